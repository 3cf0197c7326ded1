/*
 * Hosts the call record fragment inside a frame built in code rather than from a layout.
 */
package c.m.m.activity.a;

import android.os.Bundle;
import android.widget.FrameLayout;

import com.app.activity.BaseActivity;
import com.draviria.callrecord.CallRecordFragment;

/**
 * The Call Log screen: the user's calls.
 */
public class CallLogActivity extends BaseActivity {

    @Override
    public void onCreateContent(Bundle savedInstanceState) {
        FrameLayout content = new FrameLayout(this);
        // Gives the frame a framework id so the fragment transaction below can find it as its
        // container.
        content.setId(android.R.id.custom);
        setContentView(content);
        // commitNow adds the fragment at once rather than later, so it exists when this method
        // returns.
        getSupportFragmentManager().beginTransaction().add(android.R.id.custom, new CallRecordFragment()).commitNow();
    }
}
