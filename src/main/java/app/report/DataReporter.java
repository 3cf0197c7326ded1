/*
 * Declares two reporting calls: a data report request whose wait can be interrupted, and a raw log
 * upload that answers true or false.
 */
package app.report;

import com.alipay.tscenter.biz.rpc.report.general.model.DataReportRequest;
import com.alipay.tscenter.biz.rpc.report.general.model.DataReportResult;

import org.json.JSONException;

public interface DataReporter {

    public DataReportResult report(DataReportRequest request) throws InterruptedException;

    public boolean reportLog(String log) throws JSONException;
}
