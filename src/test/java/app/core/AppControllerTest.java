/*
 * Tests the Navigator that ServiceFactory.getUserService returns: starting activities with a form,
 * a string or flags, keeping extras until they are taken, posting the popup report, the update
 * check through to its dialog, and building H5 URLs. Activity starts are read back from the
 * Robolectric shadows of the activity or the application, and server calls from the backend's last
 * request for a path.
 */
package app.core;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.Intent;
import android.os.Looper;

import com.app.model.RuntimeData;
import com.app.model.form.Form;
import com.app.model.net.HTTPCaller;
import com.app.model.net.RequestDataCallback;
import com.app.model.protocol.GeneralResultP;
import com.bravatro.assemble.BackendTest;
import com.bravatro.assemble.activity.LoginActivity;
import com.bravatro.assemble.activity.MainActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowAlertDialog;

import java.util.Map;
import java.util.concurrent.atomic.AtomicReference;

import app.api.Navigator;
import app.api.ServiceFactory;

@RunWith(RobolectricTestRunner.class)
public class AppControllerTest extends BackendTest {
    /**
     * JUnit makes a new test instance for each test, so this is fetched again each time.
     */
    private final Navigator navigator = ServiceFactory.getUserService();

    @Test
    public void startsActivitiesWithAFormOrAString() {
        // The started activity is read from this activity's shadow, so this activity must be the
        // one in front.
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        ShadowActivity shadow = shadowOf(activity);
        Form form = new Form();

        navigator.startActivityWithForm(MainActivity.class, form, 7);
        ShadowActivity.IntentForResult started = shadow.getNextStartedActivityForResult();
        assertEquals(MainActivity.class.getName(), started.intent.getComponent().getClassName());
        // Request code 7 passes through, so this is a start for a result.
        assertEquals(7, started.requestCode);
        // The form is kept by the app, not in the Intent, and can be taken once.
        assertSame(form, navigator.getExtra(started.intent));
        assertNull(navigator.getExtra(started.intent));

        navigator.startActivityWithString(MainActivity.class, "family:12");
        // The string comes back from the started Intent through getIntentUrl.
        assertEquals("family:12", navigator.getIntentUrl(shadow.getNextStartedActivity()));
    }

    @Test
    public void startingWithoutAnActivityUsesANewTask() {
        Form form = new Form();
        form.isOpenNewTask = true;
        // No activity is built in this test, so the start is read from the application's shadow;
        // isOpenNewTask gives NEW_TASK together with CLEAR_TASK.
        navigator.startActivityFull(MainActivity.class, form, false, -1);
        Intent started = shadowOf((android.app.Application) RuntimeData.getInstance().getContext()).getNextStartedActivity();
        assertEquals(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK, started.getFlags());

        // A caller's own flag still starts from the application context in a new task.
        navigator.startActivityFull(MainActivity.class, null, false, Intent.FLAG_ACTIVITY_CLEAR_TOP);
        started = shadowOf((android.app.Application) RuntimeData.getInstance().getContext()).getNextStartedActivity();
        // Exactly these two flags: without the form's isOpenNewTask there is no CLEAR_TASK.
        assertEquals(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP, started.getFlags());
    }

    @Test
    public void keepsExtrasUntilTaken() {
        navigator.putExtra("family_list", "page");
        // false reads without taking, true takes it, so the read after that gives null.
        assertEquals("page", navigator.getExtra("family_list", false));
        assertEquals("page", navigator.getExtra("family_list", true));
        assertNull(navigator.getExtra("family_list", false));
    }

    @Test
    public void postsThePopupReport() throws Exception {
        AtomicReference<GeneralResultP> answer = new AtomicReference<>();
        // User 5, source "upgrade" and status 0 show up as posted fields, with type "popup" added
        // by the navigator.
        navigator.postGeneralRequest("5", "", "upgrade", 0, new RequestDataCallback<GeneralResultP>() {
            @Override
            public void dataCallback(GeneralResultP p) {
                answer.set(p);
            }
        });
        await(() -> answer.get() != null);
        // The backend's reason for the report is compared as text.
        assertEquals("已上报", answer.get().getError_reason());
        Map<String, String> fields = server.lastRequest("/api/users/report").fields;
        assertEquals("5", fields.get("user_id"));
        assertEquals("popup", fields.get("type"));
        assertEquals("upgrade", fields.get("from"));
        assertEquals("0", fields.get("status"));
    }

    /** The progress of the check shows first, then the offer of the update. */
    private AlertDialog awaitUpdateOffer() throws Exception {
        // Waits past the progress dialog to the dialog whose title is the one
        // UpgradeHelper.showUpgradeDialog sets.
        await(() -> ShadowAlertDialog.getLatestAlertDialog() != null
                && "发现新版本".equals(String.valueOf(shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getTitle())));
        return ShadowAlertDialog.getLatestAlertDialog();
    }

    @Test
    public void updateCheckThroughTheRouterOffersTheUpdate() throws Exception {
        // A LoginActivity in front lets the dialog show, and the download's start is read from its
        // shadow.
        LoginActivity activity = Robolectric.buildActivity(LoginActivity.class).setup().get();
        navigator.checkUpdate(true);
        AlertDialog offer = awaitUpdateOffer();
        // The backend's answer asks for a manual download, so the upgrade button starts an
        // ACTION_VIEW of the file's address rather than a DownloadManager request.
        offer.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        // Runs the work queued on the main looper so the click's effects happen before the
        // asserts.
        shadowOf(Looper.getMainLooper()).idle();
        Intent download = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, download.getAction());
        assertEquals("http://127.0.0.1/app.apk", download.getDataString());

        navigator.checkUpdate(true);
        // Waits for a new dialog first, since the first offer has the same title and
        // awaitUpdateOffer would return it again.
        await(() -> ShadowAlertDialog.getLatestAlertDialog() != offer);
        // The cancel button exists only when the update is not forced, so this answer must offer
        // an optional update.
        awaitUpdateOffer().getButton(AlertDialog.BUTTON_NEGATIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        // The report is posted asynchronously after the click, so the wait matches on a report
        // whose source is "upgrade".
        await(() -> server.lastRequest("/api/users/report") != null && "upgrade".equals(server.lastRequest("/api/users/report").fields.get("from")));
        assertEquals("popup", server.lastRequest("/api/users/report").fields.get("type"));
    }

    @Test
    public void buildsSettingUrls() {
        // lang becomes a common field that getUrl with true and getUrlWithSdks add as a query.
        HTTPCaller.Instance().updateCommonField("lang", "zh");
        String base = RuntimeData.getInstance().getURL("/h5/help");
        assertEquals(server.getUrl() + "/h5/help", base);
        assertEquals(base + "?lang=zh", navigator.getUrl("/h5/help", true));
        assertEquals(base + "?lang=zh", navigator.getUrlWithSdks("/h5/help"));

        // Logged in and with sdks set, getUrlWithSdks puts support_sdks=qq ahead of the common
        // fields.
        RuntimeData.getInstance().setLoginStatus(true);
        RuntimeData.getInstance().getAppConfig().sdks = "qq";
        assertEquals(base + "?support_sdks=qq&lang=zh", navigator.getUrlWithSdks("/h5/help"));
    }
}
