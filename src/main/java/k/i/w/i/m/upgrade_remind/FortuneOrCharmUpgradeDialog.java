package k.i.w.i.m.upgrade_remind;

import app.api.ServiceFactory;

import kotlin.text.StringsKt;

import android.content.Context;
import android.view.Gravity;
import android.graphics.Color;
import android.view.View;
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

/**
 * Level-up notice for either fortune or charm. Closing it always reports the popup as handled to
 * the user service.
 */
public final class FortuneOrCharmUpgradeDialog extends BaseDialog {
    public AnsenImageView avatarView;
    public AnsenTextView levelTextView;
    public LevelView levelView;
    public TextView contentView;
    public ImageView bgView;
    public ImageLoader imageLoader;
    public LevelUpgradeInfo upgradeInfo;
    /**
     * Defaults to fortune, so the fortune wording shows unless setInteraction says otherwise.
     */
    public boolean isFortuneUpgrade = true;
    public final RequestDataCallback<GeneralResultP> callback = new FortuneOrCharmUpgradeCallback();

    public FortuneOrCharmUpgradeDialog(Context context) {
        super(context, 0, Gravity.CENTER, -1, -1);
        
        setCancelable(false);
        setCanceledOnTouchOutside(false);
        imageLoader = new ImageLoader();
    }

    /**
     * Call before the views are bound. A null upgrade info from the interaction leaves every level
     * field at its layout default.
     */
    public final void setInteraction(InterAction info) {
        Intrinsics.checkNotNullParameter(info, "info");
        
        isFortuneUpgrade = info.isFortuneUpgradePopup();
        upgradeInfo = info.getUpgrade_info();
    }

    @Override
    public void bindViews() {
        super.bindViews();
        
        View findViewById = findViewById(R.id.iv_avatar);
        Intrinsics.checkNotNullExpressionValue(findViewById, "findViewById(R.id.iv_avatar)");
        avatarView = (AnsenImageView) findViewById;
        View findViewById2 = findViewById(R.id.tv_level);
        Intrinsics.checkNotNullExpressionValue(findViewById2, "findViewById(R.id.tv_level)");
        levelTextView = (AnsenTextView) findViewById2;
        View findViewById3 = findViewById(R.id.lv_fortune_charm);
        Intrinsics.checkNotNullExpressionValue(findViewById3, "findViewById(R.id.lv_fortune_charm)");
        levelView = (LevelView) findViewById3;
        View findViewById4 = findViewById(R.id.tv_content);
        Intrinsics.checkNotNullExpressionValue(findViewById4, "findViewById(R.id.tv_content)");
        contentView = (TextView) findViewById4;
        View findViewById5 = findViewById(R.id.iv_bg);
        Intrinsics.checkNotNullExpressionValue(findViewById5, "findViewById(R.id.iv_bg)");
        bgView = (ImageView) findViewById5;
        LevelUpgradeInfo info = upgradeInfo;
        if (info != null) {
            LevelView lv = levelView;
            if (lv == null) {
                Intrinsics.throwUninitializedPropertyAccessException("lvLevel");
            }
            lv.setLevel(info.getLevel_info());
            String avatarUrl = info.getAvatar_url();
            // Skips a null, blank or literal "null" URL (any case, after trimming), so a "null"
            // string sent by the server never reaches the loader.
            if (avatarUrl != null && !StringsKt.equals(StringsKt.trim((CharSequence) avatarUrl).toString(), "null", true) && StringsKt.trim((CharSequence) avatarUrl).toString().length() > 0) {
                ImageLoader il = imageLoader;
                String avatar_url = info.getAvatar_url();
                AnsenImageView sivAvatar = avatarView;
                if (sivAvatar == null) {
                    Intrinsics.throwUninitializedPropertyAccessException("ivAvatar");
                }
                il.loadImageDefault(avatar_url, sivAvatar);
            }
            String bgUrl = info.getBg_url();
            if (bgUrl != null && !StringsKt.equals(StringsKt.trim((CharSequence) bgUrl).toString(), "null", true) && StringsKt.trim((CharSequence) bgUrl).toString().length() > 0) {
                ImageLoader il2 = imageLoader;
                String bg_url = info.getBg_url();
                ImageView ivBg = bgView;
                if (ivBg == null) {
                    Intrinsics.throwUninitializedPropertyAccessException("ivBg");
                }
                il2.loadImageDefault(bg_url, ivBg);
            }
            String fontsColor = info.getFonts_color();
            if (fontsColor != null && !StringsKt.equals(StringsKt.trim((CharSequence) fontsColor).toString(), "null", true) && StringsKt.trim((CharSequence) fontsColor).toString().length() > 0) {
                TextView tvContent = contentView;
                if (tvContent == null) {
                    Intrinsics.throwUninitializedPropertyAccessException("tvContent");
                }
                // Color.parseColor throws IllegalArgumentException on an unknown colour string, so
                // a bad value here makes binding fail.
                tvContent.setTextColor(Color.parseColor(info.getFonts_color()));
            }
            TextView tvContent2 = contentView;
            if (tvContent2 == null) {
                Intrinsics.throwUninitializedPropertyAccessException("tvContent");
            }
            tvContent2.setText(isFortuneUpgrade ?  "财富等级已升到" : "魅力等级已升到");
            // A gradient needs both ends; with fewer than two colours the layout's default colours
            // stay.
            if (info.getLevel_color().size() >= 2) {
                AnsenTextView levelView2 = levelTextView;
                if (levelView2 == null) {
                    Intrinsics.throwUninitializedPropertyAccessException("tvLevel");
                }
                levelView2.setStartColor(Color.parseColor(info.getLevel_color().get(0) ));
                AnsenTextView levelView3 = levelTextView;
                if (levelView3 == null) {
                    Intrinsics.throwUninitializedPropertyAccessException("tvLevel");
                }
                levelView3.setEndColor(Color.parseColor(info.getLevel_color().get(1) ));
            }
            TextView levelView4 = levelTextView;
            if (levelView4 == null) {
                Intrinsics.throwUninitializedPropertyAccessException("tvLevel");
            }
            Level level = info.getLevel_info();
            // A missing level shows as "LVnull", because string concatenation prints the null
            // Integer.
            levelView4.setText("LV" + (level != null ? Integer.valueOf(level.level) : null));
        }
        // The sparkle animation loads even when there is no info.
        imageLoader.loadImageResIdRounded(R.mipmap.anim_bulingbuling, (ImageView) findViewById(R.id.iv_bulingbuling));
    }

    @Override
    public void dismiss() {
        // Runs on every dismiss, from the close button or from code, so the server is told the
        // popup was shown before the dialog goes away.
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
