/*
 * A confirm dialog for recharging diamonds. Its text and the page it opens both come from the
 * Recharge set on it.
 */
package com.bravatro.kiwi.dialog;

import android.content.Context;

import com.app.dialog.MessageDialog;
import com.app.model.protocol.bean.Recharge;

import app.api.ServiceLocator;

/**
 * Asks the user to recharge diamonds; confirming opens the recharge page.
 */
public class RechargeDialog extends MessageDialog {
    /**
     * bindViews and onConfirm both read it, so it must be set before the dialog shows.
     */
    private Recharge recharge;

    public RechargeDialog(Context context) {
        super(context, "钻石不足", "");
        setConfirmText("去充值");
    }

    public void setRecharge(Recharge recharge) {
        this.recharge = recharge;
    }

    @Override
    public void bindViews() {
        super.bindViews();
        ((android.widget.TextView) findViewById(com.app.base.R.id.tv_content)).setText(recharge.getContent());
    }

    @Override
    protected void onConfirm() {
        ServiceLocator.getFunctionRouter().openWebUrl(recharge.getRecharge_url());
    }
}
