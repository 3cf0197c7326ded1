/*
 * Shows the level and progress of the activities given to setData in its title, and closes from
 * its close button. It tells the listener after every dismiss that goes through this class.
 */
package t.fasdf.dasd.asd.adfsfasdf.airdrop;

import android.content.Context;
import android.view.View;
import android.widget.TextView;

import com.app.dialog.BaseDialog;
import com.app.model.protocol.bean.AirDropActivities;

/**
 * The airdrop of a scene: its level and how far it has come; the listener hears when it closes.
 */
public class AirDropDialog extends BaseDialog {
    private DismissListener dismissListener;
    private AirDropActivities activities;

    public interface DismissListener {
        void onDismissed();
    }

    public AirDropDialog(Context context) {
        super(context);
    }

    public void setDismissListener(DismissListener dismissListener) {
        this.dismissListener = dismissListener;
    }

    /**
     * Only the activities are kept; they must be set before initViews, which reads them.
     */
    public void setData(String scene, String sceneId, AirDropActivities activities) {
        this.activities = activities;
    }

    @Override
    public int getLayoutId() {
        return R.layout.dialog_air_drop;
    }

    /**
     * Fills the title from a string resource, with level and progress bar as its arguments;
     * activities must not be null here.
     */
    @Override
    public void initViews() {
        ((TextView) findViewById(R.id.tv_title)).setText(getContext().getString(R.string.airdrop_progress, activities.getLevel(), activities.getProgress_bar()));
        findViewById(R.id.iv_close).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });
    }

    @Override
    public void dismiss() {
        // The dialog is dismissed first and the listener is told after; with no listener set, it
        // is only dismissed.
        super.dismiss();
        if (dismissListener != null) {
            dismissListener.onDismissed();
        }
    }
}
