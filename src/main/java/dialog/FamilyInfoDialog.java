/*
 * Shows a family's name as the title and its notice as the message; confirming hands the kept
 * family to the function router's openGalnoRio.
 */
package dialog;

import android.content.Context;

import com.app.dialog.MessageDialog;
import com.app.model.protocol.bean.Family;

import app.api.ServiceLocator;

/**
 * Shows a family; confirming enters its chat.
 */
public class FamilyInfoDialog extends MessageDialog {
    private final Family family;

    public FamilyInfoDialog(Context context, Family family) {
        super(context, family.getName(), family.getNotice());
        this.family = family;
        setConfirmText("进入家族");
    }

    @Override
    protected void onConfirm() {
        ServiceLocator.getFunctionRouter().openGalnoRio(family);
    }
}
