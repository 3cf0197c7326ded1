package k.i.w.i.m.upgrade_remind;

import android.annotation.SuppressLint;
import android.content.Context;
import android.view.Gravity;
import android.view.View;
import android.widget.TextView;

import com.app.dialog.BaseDialog;
import com.app.model.protocol.bean.LevelUpgradeInfo;
import com.app.util.BaseUtil;
import com.app.views.LevelView;

import kotlin.jvm.internal.Intrinsics;

import listener.ClickListener;

/**
 * Shows a family level-up notice; it can only be closed with the close button, never by back press
 * or an outside touch.
 */
public final class FamilyUpgradeRemindDialog extends BaseDialog {

    public LevelUpgradeInfo upgradeInfo;
    public LevelView levelView;
    public TextView weekRankView;
    public TextView allRankView;
    public TextView activeValueView;

    public FamilyUpgradeRemindDialog(Context context) {
        // The -1, -1 and 6 arguments are passed to BaseDialog as given; their meaning lives there.
        super(context, 0, Gravity.CENTER, -1, -1);
        
        setCancelable(false);
        setCanceledOnTouchOutside(false);
    }

    /**
     * Must be called before the views are bound, because bindViews reads upgradeInfo only once; a
     * later call does not refresh the text.
     */
    public final void setUpgradeInfo(LevelUpgradeInfo info) {
        Intrinsics.checkNotNullParameter(info, "info");
        
        upgradeInfo = info;
    }

    @Override
    @SuppressLint("SetTextI18n")
    public void bindViews() {
        super.bindViews();
        
        View findViewById = findViewById(R.id.lv_family);
        Intrinsics.checkNotNullExpressionValue(findViewById, "findViewById(R.id.lv_family)");
        levelView = (LevelView) findViewById;
        View findViewById2 = findViewById(R.id.tv_week_rank);
        Intrinsics.checkNotNullExpressionValue(findViewById2, "findViewById(R.id.tv_week_rank)");
        weekRankView = (TextView) findViewById2;
        View findViewById3 = findViewById(R.id.tv_all_rank);
        Intrinsics.checkNotNullExpressionValue(findViewById3, "findViewById(R.id.tv_all_rank)");
        allRankView = (TextView) findViewById3;
        View findViewById4 = findViewById(R.id.tv_level_text_value);
        Intrinsics.checkNotNullExpressionValue(findViewById4, "findViewById(R.id.tv_level_text_value)");
        activeValueView = (TextView) findViewById4;
        // With no info set, the views are found but left with their layout defaults.
        LevelUpgradeInfo info = upgradeInfo;
        if (info != null) {
            LevelView levelView1 = levelView;
            if (levelView1 == null) {
                Intrinsics.throwUninitializedPropertyAccessException("levelView");
            }
            levelView1.setLevel(info.getLevel_info());
            TextView textView = activeValueView;
            if (textView == null) {
                Intrinsics.throwUninitializedPropertyAccessException("activeValue");
            }
            textView.setText(info.getDiffer_score_text());
            TextView textView2 = weekRankView;
            if (textView2 == null) {
                Intrinsics.throwUninitializedPropertyAccessException("weekRank");
            }
            // The rank goes on the first line and the label on the second. "未上榜" (not ranked) gets
            // the paler colour so an unranked entry reads differently.
            textView2.setText(BaseUtil.getShipString(info.getDay_rank() + "\n", "日榜", Intrinsics.areEqual("未上榜", info.getDay_rank()) ? "#D88E8E" : "#FF2929", "#FB9D9D", 25, 12, true, false));
            TextView textView3 = allRankView;
            if (textView3 == null) {
                Intrinsics.throwUninitializedPropertyAccessException("allRank");
            }
            // Same layout as the day rank, built from the total rank.
            textView3.setText(BaseUtil.getShipString(info.getTotal_rank() + "\n", "总榜", Intrinsics.areEqual("未上榜", info.getTotal_rank()) ? "#D88E8E" : "#FF2929", "#FB9D9D", 25, 12, true, false));
        }
    }

    @Override
    public void cancel() {
        super.cancel();
    }

    @Override
    public void setListeners() {
        super.setListeners();
        // This button is the only way the dialog closes, since cancelling is turned off in the
        // constructor.
        setViewOnClick(findViewById(R.id.tv_close), new ClickListener() {
            @Override
            public void onNormalClick(View view) {
                Intrinsics.checkNotNullParameter(view, "view");
                FamilyUpgradeRemindDialog.this.dismiss();
            }
        });
    }

    @Override
    public int getLayoutId() {
        return R.layout.dialog_family_upgrade_remind;
    }
}
