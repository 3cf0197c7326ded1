/*
 * Robolectric tests that encode objects of the statistics classes f and d into JSON and check the
 * fields they write. They also check that d is still built and still encodes when its context's
 * getApplicationContext returns null.
 */
package com.tencent.wxop.stat;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Context;
import android.content.ContextWrapper;
import android.os.Bundle;

import com.tencent.wxop.stat.a.f;
import com.tencent.wxop.stat.b.d;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import event.EventType;

@RunWith(RobolectricTestRunner.class)
public class StatEventTest {
    private final Application app = RuntimeEnvironment.getApplication();

    @Test
    public void networkDetectorEventWritesItsAppKey() throws Exception {
        Bundle metaData = new Bundle();
        metaData.putString("TA_APPKEY", "AK123");
        // The meta-data is planted in the shadow package manager's record for the test app before
        // f is built, so its encoded actky can carry AK123.
        shadowOf(app.getPackageManager()).getInternalMutablePackageInfo(app.getPackageName()).applicationInfo.metaData = metaData;
        f event = new f(app);
        JSONObject json = new JSONObject();
        assertTrue(event.onEncode(json));
        assertEquals("AK123", json.getString("actky"));
        assertEquals(EventType.NETWORK_DETECTOR, event.getType());
    }

    @Test
    public void environmentBlockFillsItsFields() throws Exception {
        d block = new d(app);
        assertNotNull(block.threadNo);
        JSONObject event = new JSONObject();
        // With a null thread, the test expects the fields to go under an ev object.
        block.encode(event, null);
        JSONObject env = event.getJSONObject("ev");
        assertEquals("android", env.getString("os"));
        assertEquals("mobile", env.getString("cn"));
        assertEquals((int) block.threadNo, env.getInt("tn"));

        JSONObject error = new JSONObject();
        // With a thread passed, errkv is expected to hold a JSON string rather than an object, so
        // it is parsed with a second JSONObject before thn, the thread's name, is read.
        block.encode(error, new Thread("worker"));
        assertEquals("worker", new JSONObject(error.getString("errkv")).getString("thn"));
    }

    @Test
    public void environmentBlockSurvivesAFailingLookup() throws Exception {
        // The wrapper answers getApplicationContext with null. The test expects d to be built
        // anyway, with threadNo and networkName null, and encode still to write ev.
        Context broken = new ContextWrapper(app) {
            @Override
            public Context getApplicationContext() {
                return null;
            }
        };
        d block = new d(broken);
        assertNull(block.threadNo);
        assertNull(block.networkName);
        JSONObject event = new JSONObject();
        block.encode(event, null);
        assertTrue(event.has("ev"));
    }
}
