package app.report;

import common.StringUtils;

import com.alipay.tscenter.biz.rpc.report.general.model.DataReportRequest;
import com.alipay.tscenter.biz.rpc.report.general.model.DataReportResult;

/**
 * Performs one report call and always leaves a non-null result of its own, also stored as the
 * static last result, so the waiting reporter can stop polling.
 */
public class ReportTask implements Runnable {

    public final DataReportRequest request;
    public final DataReporterImpl owner;
    public volatile DataReportResult result;

    public ReportTask(DataReporterImpl owner, DataReportRequest request) {
        this.owner = owner;
        this.request = request;
    }

    @Override
    public void run() {
        try {
            // A null result from the service leaves the poller waiting until its timeout.
            result = DataReporterImpl.getDataReportService(owner).reportData(request);
            DataReporterImpl.setLastResult(result);
        } catch (Throwable t) {
            // On any failure a result with success false is stored, carrying the stack trace in
            // resultCode.
            DataReportResult failed = new DataReportResult();
            failed.success = false;
            failed.resultCode = "static data rpc upload error, " + StringUtils.getStackTraceString(t);
            result = failed;
            DataReporterImpl.setLastResult(failed);
        }
    }
}
