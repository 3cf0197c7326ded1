/*
 * A full-width dialog at the bottom of the screen whose web view opens the recharge address.
 * loadRecharge only stores the data, and bindViews reads it, so loadRecharge must come first.
 */
package com.bravatro.kiwi.dialog;

import android.content.Context;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.app.base.R;
import com.app.dialog.BaseDialog;
import com.app.model.protocol.bean.Recharge;

/**
 * The recharge page of paid content, in a dialog.
 */
public class WebRechargeDialog extends BaseDialog {
    private Recharge recharge;

    public WebRechargeDialog(Context context) {
        super(context, 0, android.view.Gravity.BOTTOM, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
    }

    public void loadRecharge(Recharge recharge) {
        this.recharge = recharge;
    }

    /**
     * Forwards to setOnDismissListener so the host learns when the page is closed.
     */
    public void setDismissListener(OnDismissListener listener) {
        setOnDismissListener(listener);
    }

    @Override
    public int getLayoutId() {
        return R.layout.dialog_web;
    }

    @Override
    public void bindViews() {
        WebView webView = findViewById(R.id.web_view);
        // A plain WebViewClient keeps link loads inside this web view instead of handing them to
        // another app.
        webView.setWebViewClient(new WebViewClient());
        webView.loadUrl(recharge.getRecharge_url());
    }
}
