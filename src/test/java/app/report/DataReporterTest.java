package app.report;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.content.Context;

import com.alipay.tscenter.biz.rpc.report.general.model.DataReportRequest;
import com.alipay.tscenter.biz.rpc.report.general.model.DataReportResult;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class DataReporterTest {
    private final Context context = RuntimeEnvironment.getApplication();

    @Test
    public void reportSendsTheDataAndReturnsTheResult() throws Exception {
        DataReportRequest request = new DataReportRequest();
        request.bizType = "device";
        DataReportResult result = ReporterProvider.createReporter(context, "app1").report(request);
        assertTrue(result.success);
        assertEquals("report accepted: device", result.resultCode);
    }

    @Test
    public void aFailingRpcGivesAFailedResult() throws Exception {
        DataReportResult result = ReporterProvider.createReporter(context, "app1").report(new DataReportRequest());
        assertFalse(result.success);
        assertTrue(result.resultCode.startsWith("static data rpc upload error, "));
        assertTrue(result.resultCode.contains("no business type"));
        assertNull(ReporterProvider.createReporter(null, "app1"));
    }

    @Test
    public void reportLogSendsTheLog() throws Exception {
        assertTrue(ReporterProvider.createLogReporter(context, "app1").reportLog("crash at start"));
        assertFalse(ReporterProvider.createReporter(context, "app1").reportLog(""));
    }
}
