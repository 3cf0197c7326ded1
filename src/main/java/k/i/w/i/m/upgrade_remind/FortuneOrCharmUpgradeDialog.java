/*
 * Shows a fortune or charm level-upgrade notice in a centered, full-size dialog that back presses
 * and outside touches cannot cancel. setInteraction takes an InterAction and keeps its upgrade
 * info plus the flag that picks fortune or charm wording. bindViews reads both to load the avatar
 * and background images, apply the text and gradient colors, and show the level. Each call to
 * dismiss, including the one from the close view's click, first posts a popup/upgrade request
 * through the user service with this dialog's callback.
 */
package k.i.w.i.m.upgrade_remind;

import app.api.ServiceFactory;

import kotlin.text.StringsKt;

import android.content.Context;
import android.view.Gravity;
import android.graphics.Color;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.braletia.shape.AnsenImageView;
import com.braletia.shape.AnsenTextView;
import com.app.dialog.BaseDialog;
import com.app.model.net.RequestDataCallback;
import com.app.model.protocol.GeneralResultP;
import com.app.model.protocol.bean.InterAction;
import com.app.model.protocol.bean.Level;
import com.app.model.protocol.bean.LevelUpgradeInfo;
import com.app.views.LevelView;

import app.ui.ImageLoader;

import kotlin.jvm.internal.Intrinsics;

import listener.ClickListener;

public final class FortuneOrCharmUpgradeDialog extends BaseDialog {
    public AnsenImageView avatarView;
    public AnsenTextView levelTextView;
    public LevelView levelView;
    public TextView contentView;
    public ImageView bgView;
    public ImageLoader imageLoader;
    public LevelUpgradeInfo upgradeInfo;
    /**
     * Picks the content wording in bindViews. It stays true unless setInteraction copies another
     * value from the InterAction.
     */
    public boolean isFortuneUpgrade = true;
    /**
     * Created once per dialog and passed to every dismiss request; it has no overrides of its own.
     */
    public final RequestDataCallback<GeneralResultP> callback = new FortuneOrCharmUpgradeCallback();

    public FortuneOrCharmUpgradeDialog(Context context) {
        super(context, 0, Gravity.CENTER, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        
        setCancelable(false);
        setCanceledOnTouchOutside(false);
        // One loader serves the avatar, background and animation loads in bindViews.
        imageLoader = new ImageLoader();
    }

    public final void setInteraction(InterAction info) {
        Intrinsics.checkNotNullParameter(info, "info");
        
        // Both values are read only in bindViews, so this call must come first to have any effect.
        isFortuneUpgrade = info.isFortuneUpgradePopup();
        upgradeInfo = info.getUpgrade_info();
    }

    @Override
    public void bindViews() {
        super.bindViews();
        
        avatarView = findViewById(R.id.iv_avatar);
        Intrinsics.checkNotNullExpressionValue(avatarView, "findViewById(R.id.iv_avatar)");
        levelTextView = findViewById(R.id.tv_level);
        Intrinsics.checkNotNullExpressionValue(levelTextView, "findViewById(R.id.tv_level)");
        levelView = findViewById(R.id.lv_fortune_charm);
        Intrinsics.checkNotNullExpressionValue(levelView, "findViewById(R.id.lv_fortune_charm)");
        contentView = findViewById(R.id.tv_content);
        Intrinsics.checkNotNullExpressionValue(contentView, "findViewById(R.id.tv_content)");
        bgView = findViewById(R.id.iv_bg);
        Intrinsics.checkNotNullExpressionValue(bgView, "findViewById(R.id.iv_bg)");
        LevelUpgradeInfo info = upgradeInfo;
        if (info != null) {
            if (levelView == null) {
                Intrinsics.throwUninitializedPropertyAccessException("lvLevel");
            }
            levelView.setLevel(info.getLevel_info());
            String avatarUrl = info.getAvatar_url();
            // The URL is loaded only if it is non-null and its trimmed text is non-empty and not
            // "null" in any case. For example, " NULL " and "  " are skipped, and the avatar keeps
            // its layout image.
            if (avatarUrl != null && !StringsKt.equals(StringsKt.trim((CharSequence) avatarUrl).toString(), "null", true) && StringsKt.trim((CharSequence) avatarUrl).toString().length() > 0) {
                if (avatarView == null) {
                    Intrinsics.throwUninitializedPropertyAccessException("ivAvatar");
                }
                imageLoader.loadImageDefault(info.getAvatar_url(), avatarView);
            }
            String bgUrl = info.getBg_url();
            // Uses the same filter as the avatar: a skipped URL leaves the background as laid out.
            if (bgUrl != null && !StringsKt.equals(StringsKt.trim((CharSequence) bgUrl).toString(), "null", true) && StringsKt.trim((CharSequence) bgUrl).toString().length() > 0) {
                if (bgView == null) {
                    Intrinsics.throwUninitializedPropertyAccessException("ivBg");
                }
                imageLoader.loadImageDefault(info.getBg_url(), bgView);
            }
            String fontsColor = info.getFonts_color();
            // Filtered like the URLs. A value that passes but is not a color Color.parseColor
            // understands, such as "abc", makes it throw IllegalArgumentException.
            if (fontsColor != null && !StringsKt.equals(StringsKt.trim((CharSequence) fontsColor).toString(), "null", true) && StringsKt.trim((CharSequence) fontsColor).toString().length() > 0) {
                if (contentView == null) {
                    Intrinsics.throwUninitializedPropertyAccessException("tvContent");
                }
                contentView.setTextColor(Color.parseColor(info.getFonts_color()));
            }
            if (contentView == null) {
                Intrinsics.throwUninitializedPropertyAccessException("tvContent");
            }
            // Set whenever info exists, whatever the font color: true gives 财富等级已升到, false gives
            // 魅力等级已升到.
            contentView.setText(isFortuneUpgrade ?  "财富等级已升到" : "魅力等级已升到");
            // At least two entries are needed for the start and end colors, and any extra entries
            // are ignored. With ["#FF0000","#00FF00","#0000FF"] only the first two are used; with
            // one entry the gradient is left untouched.
            if (info.getLevel_color().size() >= 2) {
                if (levelTextView == null) {
                    Intrinsics.throwUninitializedPropertyAccessException("tvLevel");
                }
                levelTextView.setStartColor(Color.parseColor(info.getLevel_color().get(0) ));
                if (levelTextView == null) {
                    Intrinsics.throwUninitializedPropertyAccessException("tvLevel");
                }
                levelTextView.setEndColor(Color.parseColor(info.getLevel_color().get(1) ));
            }
            if (levelTextView == null) {
                Intrinsics.throwUninitializedPropertyAccessException("tvLevel");
            }
            Level level = info.getLevel_info();
            // Prefixes "LV" to the number, so level 7 shows "LV7". Missing level info concatenates
            // a null Integer and shows "LVnull".
            levelTextView.setText("LV" + (level != null ? Integer.valueOf(level.level) : null));
        }
        // Runs even when upgradeInfo is null, so the animation view is always filled.
        imageLoader.loadImageResIdRounded(R.mipmap.anim_bulingbuling, (ImageView) findViewById(R.id.iv_bulingbuling));
    }

    @Override
    public void dismiss() {
        // Posted before super.dismiss with fixed arguments, and the response goes only to
        // callback.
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
                FortuneOrCharmUpgradeDialog.this.dismiss();
            }
        });
    }

    @Override
    public int getLayoutId() {
        return R.layout.dialog_fortune_upgrade_remind;
    }
}
