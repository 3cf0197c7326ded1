/*
 * Checks the reporters that ReporterProvider creates from a context and an app id. Calls to report
 * return a result with a success flag and a result code. Two threads reporting on one reporter
 * each get the result for their own request. A request with no business type comes back as a
 * failed result rather than an exception. A null context yields no reporter, and reportLog returns
 * whether the log was sent.
 */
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

import java.util.concurrent.atomic.AtomicReference;

@RunWith(RobolectricTestRunner.class)
public class DataReporterTest {
    /**
     * Robolectric's application context, shared by every test.
     */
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
    public void reportsAtTheSameTimeEachGetTheirOwnResult() throws Exception {
        DataReporter reporter = ReporterProvider.createReporter(context, "app1");
        DataReportRequest other = new DataReportRequest();
        other.bizType = "other";
        AtomicReference<DataReportResult> otherResult = new AtomicReference<>();
        // Reports from a second thread while the main thread reports on the same reporter. If the
        // results got crossed, the bizType inside a result code would be the wrong one.
        Thread thread = new Thread(() -> {
            try {
                otherResult.set(reporter.report(other));
            } catch (InterruptedException ignored) {
            }
        });
        thread.start();
        DataReportRequest request = new DataReportRequest();
        request.bizType = "device";
        assertEquals("report accepted: device", reporter.report(request).resultCode);
        // Joining first makes the thread's write to otherResult visible before it is read.
        thread.join();
        assertEquals("report accepted: other", otherResult.get().resultCode);
    }

    @Test
    public void aFailingRpcGivesAFailedResult() throws Exception {
        DataReportResult result = ReporterProvider.createReporter(context, "app1").report(new DataReportRequest());
        assertFalse(result.success);
        // A failure code is a fixed prefix followed by the cause's message, which here names the
        // missing business type.
        assertTrue(result.resultCode.startsWith("static data rpc upload error, "));
        assertTrue(result.resultCode.contains("no business type"));
        // Without a context the provider returns null instead of a reporter.
        assertNull(ReporterProvider.createReporter(null, "app1"));
    }

    @Test
    public void reportLogSendsTheLog() throws Exception {
        assertTrue(ReporterProvider.createLogReporter(context, "app1").reportLog("crash at start"));
        // An empty log gives false.
        assertFalse(ReporterProvider.createReporter(context, "app1").reportLog(""));
    }
}
