/*
 * Sends data reports and log strings through two remote services obtained once in the constructor
 * and shared as a process-wide singleton through getInstance. report hands each request to a
 * ReportTask on a new thread and polls that task's result field. The task also stores every
 * outcome in the static lastResult, which report returns when there is no data service. reportLog
 * calls the bug-track service on the caller's thread and reads the success flag from the JSON it
 * returns.
 */
package app.report;

import android.content.Context;

import common.StringUtils;
import logging.LogReporter;

import com.alipay.android.phone.mrpc.core.aa;
import com.alipay.android.phone.mrpc.core.h;
import com.alipay.android.phone.mrpc.core.w;
import com.alipay.tscenter.biz.rpc.deviceFp.BugTrackMessageService;
import com.alipay.tscenter.biz.rpc.report.general.DataReportService;
import com.alipay.tscenter.biz.rpc.report.general.model.DataReportRequest;
import com.alipay.tscenter.biz.rpc.report.general.model.DataReportResult;

import org.json.JSONException;
import org.json.JSONObject;

public class DataReporterImpl implements DataReporter, LogReporter {

    public w rpcFactory = null;
    public BugTrackMessageService bugTrackService = null;
    public DataReportService dataReportService = null;

    public static volatile DataReportResult lastResult = null;

    public static DataReporterImpl instance;

    /**
     * Both service fields come from the same factory and config object; report and reportLog check
     * each for null before using it.
     */
    public DataReporterImpl(Context context, String appId) {
        aa rpcConfig = new aa();
        rpcConfig.a(appId);

        rpcFactory = new h(context);
        bugTrackService = rpcFactory.a(BugTrackMessageService.class, rpcConfig);
        dataReportService = rpcFactory.a(DataReportService.class, rpcConfig);
    }

    /**
     * Only the first call's context and appId are used; every later call returns that same
     * instance unchanged.
     */
    public static synchronized DataReporterImpl getInstance(Context context, String appId) {
        if (instance == null) {
            instance = new DataReporterImpl(context, appId) ;
        }
        return instance ;
    }

    @Override
    public DataReportResult report(DataReportRequest request) throws InterruptedException {
        if (request == null) {
            return null;
        }
        if (dataReportService != null) {
            // The poll loop waits for this call's own task, so another call's result is never taken.
            ReportTask task = new ReportTask(this, request);
            (new Thread(task)).start();
            int waitCount = 300000; // 最多等待5分钟
            // waitCount counts down the remaining milliseconds: it starts at 300000 and drops by
            // 50 per 50 ms sleep, so the loop ends on a result or after about 6001 sleeps,
            // returning null if the task is still running; the task's thread is not stopped.
            while(task.result == null && waitCount>=0) {
                Thread.sleep(50);
                waitCount-=50;
            }
            return task.result;
        }
        // Without a data service this is whatever result an earlier task stored, or null if none
        // has run.
        return lastResult;
    }



    @Override
    public boolean reportLog(String log) throws JSONException {
        if (StringUtils.isEmpty(log)) {
            return false;
        }

        boolean result = false;
        if (bugTrackService != null) {
            String json = null;
            // A failing remote call is swallowed, leaving json null and the result false; a reply
            // that is not valid JSON throws JSONException to the caller.
            try {
                json = bugTrackService.logCollect(StringUtils.encode(log));
            } catch (Throwable t) {
            }

            if (!StringUtils.isEmpty(json)) {
                JSONObject jo = new JSONObject(json);
                result = (Boolean) jo.get("success");
            }
        }

        return result;
    }

    public static DataReportResult getLastResult() {
        return lastResult;
    }

    public static DataReportService getDataReportService(DataReporterImpl reporter) {
        return reporter.dataReportService;
    }

    public static DataReportResult setLastResult(DataReportResult result) {
        lastResult = result;
        return lastResult;
    }
}
