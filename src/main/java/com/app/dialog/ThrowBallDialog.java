package com.app.dialog;

import android.content.Context;
import android.view.View;

import com.app.model.protocol.bean.ThrowBallDialogInfo;

/**
 * Shows a thrown ball: its title and content.
 */
public class ThrowBallDialog extends MessageDialog {

    /**
     * The info must be non-null. Only the confirm button shows.
     */
    public ThrowBallDialog(Context context, ThrowBallDialogInfo info) {
        super(context, info.getTitle(), info.getContent());
        setCancelVisibility(View.GONE);
    }
}
