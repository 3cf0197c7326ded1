/*
 * Shows a live level-upgrade notice that back presses and outside touches cannot cancel, built
 * with BaseDialog's one-argument constructor. There is no setter, so callers assign the public
 * upgradeInfo field before bindViews runs. bindViews then loads the background, applies the text
 * color and level gradient, and writes the bare level number. Each dismiss posts the same
 * popup/upgrade request through the user service with a LiveUpgradeRemindCallback before closing.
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
import com.app.model.protocol.bean.Level;
import com.app.model.protocol.bean.LevelUpgradeInfo;

import app.ui.ImageLoader;

import kotlin.jvm.internal.Intrinsics;

import listener.ClickListener;

public final class LiveUpgradeRemindDialog extends BaseDialog {
    /**
     * Assigned directly by callers; bindViews reads it once, and null skips all data-driven setup.
     */
    public LevelUpgradeInfo upgradeInfo;
    public TextView contentView;
    public ImageView bgView;
    public AnsenTextView levelTextView;
    public ImageLoader imageLoader;
    public final RequestDataCallback<GeneralResultP> callback = new LiveUpgradeRemindCallback();

    public LiveUpgradeRemindDialog(Context context) {
        super(context);
        
        setCancelable(false);
        setCanceledOnTouchOutside(false);
        imageLoader = new ImageLoader();
    }

    @Override
    public void bindViews() {
        super.bindViews();
        
        contentView = findViewById(R.id.tv_content);
        Intrinsics.checkNotNullExpressionValue(contentView, "findViewById(R.id.tv_content)");
        bgView = findViewById(R.id.iv_bg);
        Intrinsics.checkNotNullExpressionValue(bgView, "findViewById(R.id.iv_bg)");
        levelTextView = findViewById(R.id.tv_level);
        Intrinsics.checkNotNullExpressionValue(levelTextView, "findViewById(R.id.tv_level)");
        LevelUpgradeInfo info = upgradeInfo;
        if (info != null) {
            String bgUrl;
            String fontsColor;
            // Loaded only when non-null and its trimmed text is non-empty and not "null" in any
            // case, so "null" and "" leave the layout background.
            if ((bgUrl = info.getBg_url()) != null && !StringsKt.equals(StringsKt.trim((CharSequence) bgUrl).toString(), "null", true) && StringsKt.trim((CharSequence) bgUrl).toString().length() > 0) {
                if (bgView == null) {
                    Intrinsics.throwUninitializedPropertyAccessException("ivBg");
                }
                imageLoader.loadImageDefault(info.getBg_url(), bgView);
            }
            // Filtered the same way. A surviving value that is not a valid color makes
            // Color.parseColor throw IllegalArgumentException.
            if ((fontsColor = info.getFonts_color()) != null && !StringsKt.equals(StringsKt.trim((CharSequence) fontsColor).toString(), "null", true) && StringsKt.trim((CharSequence) fontsColor).toString().length() > 0) {
                if (contentView == null) {
                    Intrinsics.throwUninitializedPropertyAccessException("tvContent");
                }
                contentView.setTextColor(Color.parseColor(info.getFonts_color()));
            }
            // Needs two entries, the first as start color and the second as end color. Fewer leave
            // the gradient unchanged, and more are ignored.
            if (info.getLevel_color().size() >= 2) {
                if (levelTextView == null) {
                    Intrinsics.throwUninitializedPropertyAccessException("tvLevel");
                }
                levelTextView.setStartColor(Color.parseColor(info.getLevel_color().get(0)));
                if (levelTextView == null) {
                    Intrinsics.throwUninitializedPropertyAccessException("tvLevel");
                }
                levelTextView.setEndColor(Color.parseColor(info.getLevel_color().get(1)));
            }
            if (levelTextView == null) {
                Intrinsics.throwUninitializedPropertyAccessException("tvLevel");
            }
            Level level = info.getLevel_info();
            // No prefix is added, so level 12 shows "12". A missing Level passes a null Integer to
            // String.valueOf(Object), which gives "null".
            levelTextView.setText(String.valueOf(level != null ? Integer.valueOf(level.level) : null));
        }
        // Loaded regardless of upgradeInfo.
        imageLoader.loadImageResIdRounded(R.mipmap.anim_bulingbuling_wa_wa, (ImageView) findViewById(R.id.iv_bulingbuling));
    }

    @Override
    public void dismiss() {
        // Sent before the dialog closes, on every dismiss call, with fixed arguments and this
        // dialog's callback.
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
                LiveUpgradeRemindDialog.this.dismiss();
            }
        });
    }

    @Override
    public int getLayoutId() {
        return R.layout.dialog_live_upgrade_remind;
    }
}
