/*
 * Shows a family level-upgrade notice in a centered, full-size dialog that back presses and
 * outside touches cannot cancel. The caller stores a LevelUpgradeInfo through setUpgradeInfo.
 * bindViews then looks up the level, rank and active-value views and fills them only when that
 * info is present. The close view's click dismisses the dialog, and this dialog posts no request
 * on dismiss.
 */
package k.i.w.i.m.upgrade_remind;

import android.annotation.SuppressLint;
import android.content.Context;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.app.dialog.BaseDialog;
import com.app.model.protocol.bean.LevelUpgradeInfo;
import com.app.util.BaseUtil;
import com.app.views.LevelView;

import kotlin.jvm.internal.Intrinsics;

import listener.ClickListener;

public final class FamilyUpgradeRemindDialog extends BaseDialog {

    /**
     * Read only in bindViews, so it has an effect only if assigned before bindViews runs; while it
     * is null the views keep what the layout gives them.
     */
    public LevelUpgradeInfo upgradeInfo;
    public LevelView levelView;
    public TextView weekRankView;
    public TextView allRankView;
    public TextView activeValueView;

    public FamilyUpgradeRemindDialog(Context context) {
        super(context, 0, Gravity.CENTER, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        
        // With both flags off, only an explicit dismiss closes the dialog, such as the close
        // view's listener from setListeners.
        setCancelable(false);
        setCanceledOnTouchOutside(false);
    }

    public final void setUpgradeInfo(LevelUpgradeInfo info) {
        Intrinsics.checkNotNullParameter(info, "info");
        
        upgradeInfo = info;
    }

    @Override
    @SuppressLint("SetTextI18n")
    public void bindViews() {
        super.bindViews();
        
        levelView = findViewById(R.id.lv_family);
        Intrinsics.checkNotNullExpressionValue(levelView, "findViewById(R.id.lv_family)");
        weekRankView = findViewById(R.id.tv_week_rank);
        Intrinsics.checkNotNullExpressionValue(weekRankView, "findViewById(R.id.tv_week_rank)");
        allRankView = findViewById(R.id.tv_all_rank);
        Intrinsics.checkNotNullExpressionValue(allRankView, "findViewById(R.id.tv_all_rank)");
        activeValueView = findViewById(R.id.tv_level_text_value);
        Intrinsics.checkNotNullExpressionValue(activeValueView, "findViewById(R.id.tv_level_text_value)");
        LevelUpgradeInfo info = upgradeInfo;
        // Without info, the views stay as the layout defines them.
        if (info != null) {
            if (levelView == null) {
                Intrinsics.throwUninitializedPropertyAccessException("levelView");
            }
            levelView.setLevel(info.getLevel_info());
            if (activeValueView == null) {
                Intrinsics.throwUninitializedPropertyAccessException("activeValue");
            }
            activeValueView.setText(info.getDiffer_score_text());
            if (weekRankView == null) {
                Intrinsics.throwUninitializedPropertyAccessException("weekRank");
            }
            // The text is the day rank, a newline and the label 日榜, joined by
            // BaseUtil.getShipString. The first color is #D88E8E when the rank equals 未上榜 and
            // #FF2929 otherwise, so a rank of "12" gets #FF2929.
            weekRankView.setText(BaseUtil.getShipString(info.getDay_rank() + "\n", "日榜", Intrinsics.areEqual("未上榜", info.getDay_rank()) ? "#D88E8E" : "#FF2929", "#FB9D9D", 25, 12, true, false));
            if (allRankView == null) {
                Intrinsics.throwUninitializedPropertyAccessException("allRank");
            }
            // Same scheme as the week rank, but with the total rank and the label 总榜.
            allRankView.setText(BaseUtil.getShipString(info.getTotal_rank() + "\n", "总榜", Intrinsics.areEqual("未上榜", info.getTotal_rank()) ? "#D88E8E" : "#FF2929", "#FB9D9D", 25, 12, true, false));
        }
    }

    @Override
    public void cancel() {
        super.cancel();
    }

    @Override
    public void setListeners() {
        super.setListeners();
        setViewOnClick(findViewById(R.id.tv_close), new ClickListener() {
            @Override
            public void onNormalClick(View view) {
                Intrinsics.checkNotNullParameter(view, "view");
                // Dismisses without posting any request, unlike the other upgrade dialogs.
                FamilyUpgradeRemindDialog.this.dismiss();
            }
        });
    }

    @Override
    public int getLayoutId() {
        // checkNotNullExpressionValue makes bindViews fail if this layout lacks lv_family,
        // tv_week_rank, tv_all_rank or tv_level_text_value.
        return R.layout.dialog_family_upgrade_remind;
    }
}
