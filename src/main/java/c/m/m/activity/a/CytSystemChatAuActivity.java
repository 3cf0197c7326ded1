package c.m.m.activity.a;

import android.content.Intent;
import android.os.Bundle;

import com.app.activity.BaseActivity;
import com.syvenex.auchat.SystemChatAuWidget;

/**
 * The System Chat Au screen, opened with the system account's user id where the district blocks
 * authentication: its chat.
 */
public class CytSystemChatAuActivity extends BaseActivity {
    private SystemChatAuWidget widget;

    @Override
    public void onCreateContent(Bundle savedInstanceState) {
        // Kept so results can be passed on to it.
        widget = new SystemChatAuWidget(this);
        setContentView(widget);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        widget.onActivityResult(requestCode, resultCode, data);
    }
}
