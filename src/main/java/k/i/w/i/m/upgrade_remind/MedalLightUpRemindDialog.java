/*
 * Shows a medal light-up notice that back presses and outside touches cannot cancel. The caller
 * stores a LevelUpgradeInfo with setUpgradeInfo. bindViews colors the content and name texts from
 * the left and right colors, loads the medal image from the content URL, and shows the medal name
 * where the other dialogs show a level. Each dismiss posts the popup/upgrade request through the
 * user service with a MedalLightUpRemindCallback before closing.
 */
package k.i.w.i.m.upgrade_remind;

import app.api.ServiceFactory;

import kotlin.text.StringsKt;

import android.content.Context;
import android.graphics.Color;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.braletia.shape.AnsenTextView;
import com.app.dialog.BaseDialog;
import com.app.model.net.RequestDataCallback;
import com.app.model.protocol.GeneralResultP;
import com.app.model.protocol.bean.LevelUpgradeInfo;

import app.ui.ImageLoader;

import kotlin.jvm.internal.Intrinsics;

import listener.ClickListener;

public final class MedalLightUpRemindDialog extends BaseDialog {
    public LevelUpgradeInfo upgradeInfo;
    public TextView contentView;
    public AnsenTextView levelTextView;
    public ImageView medalView;
    public ImageLoader imageLoader;
    public final RequestDataCallback<GeneralResultP> callback = new MedalLightUpRemindCallback();

    public MedalLightUpRemindDialog(Context context) {
        super(context);
        
        setCancelable(false);
        setCanceledOnTouchOutside(false);
        imageLoader = new ImageLoader();
    }

    /**
     * Must be called before bindViews, the only reader of upgradeInfo.
     */
    public final void setUpgradeInfo(LevelUpgradeInfo mUpgradeInfo) {
        Intrinsics.checkNotNullParameter(mUpgradeInfo, "mUpgradeInfo");
        
        upgradeInfo = mUpgradeInfo;
    }

    @Override
    public void bindViews() {
        super.bindViews();
        
        contentView = findViewById(R.id.tv_content);
        Intrinsics.checkNotNullExpressionValue(contentView, "findViewById(R.id.tv_content)");
        ImageView bgView = findViewById(R.id.iv_bg);
        Intrinsics.checkNotNullExpressionValue(bgView, "findViewById(R.id.iv_bg)");
        levelTextView = findViewById(R.id.tv_level);
        Intrinsics.checkNotNullExpressionValue(levelTextView, "findViewById(R.id.tv_level)");
        medalView = findViewById(R.id.iv_medal);
        Intrinsics.checkNotNullExpressionValue(medalView, "findViewById(R.id.iv_medal)");
        LevelUpgradeInfo info = upgradeInfo;
        if (info != null) {
            String leftColor = info.getLeft_color();
            // Left color tints the content text. It is skipped when null, blank or "null" in any
            // case, and a surviving invalid color makes Color.parseColor throw
            // IllegalArgumentException.
            if (leftColor != null && !StringsKt.equals(StringsKt.trim((CharSequence) leftColor).toString(), "null", true) && StringsKt.trim((CharSequence) leftColor).toString().length() > 0) {
                if (contentView == null) {
                    Intrinsics.throwUninitializedPropertyAccessException("tvContent");
                }
                contentView.setTextColor(Color.parseColor(info.getLeft_color()));
            }
            String rightColor = info.getRight_color();
            // Right color becomes the level text's plain text color. Unlike the other dialogs, no
            // gradient is set here.
            if (rightColor != null && !StringsKt.equals(StringsKt.trim((CharSequence) rightColor).toString(), "null", true) && StringsKt.trim((CharSequence) rightColor).toString().length() > 0) {
                if (levelTextView == null) {
                    Intrinsics.throwUninitializedPropertyAccessException("tvLevel");
                }
                levelTextView.setTextColor(Color.parseColor(info.getRight_color()));
            }
            String contentUrl = info.getContent_url();
            // The medal image comes from content_url under the same filter, so " null " leaves the
            // medal view as laid out.
            if (contentUrl != null && !StringsKt.equals(StringsKt.trim((CharSequence) contentUrl).toString(), "null", true) && StringsKt.trim((CharSequence) contentUrl).toString().length() > 0) {
                if (medalView == null) {
                    Intrinsics.throwUninitializedPropertyAccessException("ivMedal");
                }
                imageLoader.loadImageDefault(info.getContent_url(), medalView);
            }
            if (levelTextView == null) {
                Intrinsics.throwUninitializedPropertyAccessException("tvLevel");
            }
            // Shows the medal name, not a level number.
            levelTextView.setText(info.getName());
        }
        // Loaded whether or not upgradeInfo is set.
        imageLoader.loadImageResIdRounded(R.mipmap.anim_bulingbuling_star, (ImageView) findViewById(R.id.iv_bulingbuling));
    }

    @Override
    public void dismiss() {
        // Same fixed request as the other upgrade dialogs, posted before super.dismiss on every
        // dismiss call.
        ServiceFactory.getUserService().postGeneralRequest("", "popup", "upgrade", 0, callback);
        super.dismiss();
    }

    @Override
    public void setListeners() {
        super.setListeners();
        setViewOnClick(findViewById(R.id.iv_close), new ClickListener() {
            @Override
            public void onNormalClick(View view) {
                Intrinsics.checkNotNullParameter(view, "view");
                MedalLightUpRemindDialog.this.dismiss();
            }
        });
    }

    @Override
    public int getLayoutId() {
        return R.layout.dialog_medal_light_up_remind;
    }
}
