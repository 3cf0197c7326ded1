/*
 * Shows one family, identified by the id passed as the launch parameter string: its name, notice,
 * avatar, members, and the sign-in, chat, quit, delete and avatar actions. The presenter loads and
 * changes the family. It reports back through the FamilyView callbacks, which redraw the screen or
 * close it after a failed load, a quit or a delete. Sign-in is remembered twice. The server's flag
 * and a local per-family flag kept through the presenter can each hide the sign-in button.
 */
package c.m.m.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.app.activity.BaseActivity;
import com.app.model.protocol.bean.Family;
import com.app.model.protocol.bean.MemberGroup;
import com.app.util.PictureSelectUtil;
import com.luck.picture.lib.entity.LocalMedia;

import java.util.List;

import app.family.ui.FamilyMemberAdapter;
import app.family.ui.FamilyPresenter;
import app.family.ui.FamilyView;
import app.ui.ImageLoader;
import bzq.vnui.pccnth.R;
import listener.ClickListener;

/**
 * The Family Detail screen, opened with the family's id: the family and its members, sign-in,
 * quitting, deleting it, changing its avatar and opening its chat.
 */
public class FamilyDetailActivityCMM extends BaseActivity implements FamilyView {
    /**
     * Request code for the avatar picker, matched again in onActivityResult.
     */
    private static final int SELECT_AVATAR = 15;
    private FamilyPresenter presenter;
    private RecyclerView members;
    /**
     * The loader is built with the default avatar icon, which it uses for the family avatar.
     */
    private final ImageLoader imageLoader = new ImageLoader(R.mipmap.icon_default_avatar);

    @Override
    public FamilyPresenter getPresenter() {
        if (presenter == null) {
            presenter = new FamilyPresenter(this);
        }
        return presenter;
    }

    @Override
    public void onCreateContent(Bundle savedInstanceState) {
        setContentView(R.layout.activity_family_detail);
        members = findViewById(R.id.recyclerview);
        members.setLayoutManager(new LinearLayoutManager(this));
        // The adapter is handed the presenter field directly, so getPresenter must already have
        // created it. The list shows the presenter's members and is refreshed in onFamilyUpdated.
        members.setAdapter(new FamilyMemberAdapter(presenter));
    }

    @Override
    public void addViewAction() {
        // One listener is shared by all five views and dispatches on the clicked view's id.
        ClickListener listener = new ClickListener() {
            @Override
            public void onNormalClick(View v) {
                if (v.getId() == R.id.tv_sign_in) {
                    presenter.signIn();
                } else if (v.getId() == R.id.tv_open_chat) {
                    presenter.startChat();
                } else if (v.getId() == R.id.tv_quit) {
                    presenter.quitFamily();
                } else if (v.getId() == R.id.tv_delete) {
                    presenter.deleteFamily();
                } else if (v.getId() == R.id.iv_family_avatar) {
                    // The picked image returns in onActivityResult under SELECT_AVATAR.
                    PictureSelectUtil.selectImage(1, false, true, true, SELECT_AVATAR);
                }
            }
        };
        int[] ids = {R.id.tv_sign_in, R.id.tv_open_chat, R.id.tv_quit, R.id.tv_delete, R.id.iv_family_avatar};
        for (int id : ids) {
            setViewOnClick(id, listener);
        }
    }

    @Override
    public void onAfterCreate(Bundle savedInstanceState) {
        // The id must be set before the first load, because the load and signInKey both read it
        // from the presenter.
        presenter.setFamilyId(getParamStr());
        presenter.loadFamily(true);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Cancelled picks are ignored. Only the first picked image's path is uploaded.
        if (requestCode == SELECT_AVATAR && resultCode == Activity.RESULT_OK) {
            List<LocalMedia> media = PictureSelectUtil.getSelectResult(data);
            if (media != null && !media.isEmpty()) {
                presenter.uploadAvatar(media.get(0).getPath());
            }
        }
    }

    /**
     * The key is the family id appended with no separator. For example, id "42" gives
     * "family_sign_in42", so each family has its own flag.
     */
    private String signInKey() {
        return "family_sign_in" + presenter.getFamilyId();
    }

    @Override
    public void onFamilyUpdated(Family family, boolean isLocalUpdated) {
        setTitle(family.getName());
        setText(R.id.tv_family_notice, family.getNotice());
        imageLoader.loadImageDefault(family.getAvatar_url(), findViewById(R.id.iv_family_avatar));
        // Either source is enough to hide the button. The server's isSign_in is one, and the local
        // flag stored by onSignedIn is the other.
        setVisibility(R.id.tv_sign_in, family.isSign_in() || presenter.hasSignedIn(signInKey()) ? View.GONE : View.VISIBLE);
        // Only the "patriarch" role sees the delete action.
        setVisibility(R.id.tv_delete, "patriarch".equals(family.getRole()) ? View.VISIBLE : View.GONE);
        // Members live in the presenter, so the whole list is redrawn.
        members.getAdapter().notifyDataSetChanged();
    }

    private void setText(int id, String text) {
        ((android.widget.TextView) findViewById(id)).setText(text);
    }

    @Override
    public void onSignedIn(Family family) {
        // The local flag is stored so that later onFamilyUpdated calls keep the button hidden,
        // even if the family data still says not signed in.
        presenter.setSignedInFlag(signInKey(), true);
        setVisibility(R.id.tv_sign_in, View.GONE);
    }

    @Override
    public void onGroupChanged(MemberGroup group) {
        // Any member group change reloads the family, passing false instead of the true used on
        // first load.
        presenter.loadFamily(false);
    }

    @Override
    public void onLoadFailed(Family family) {
        // A failed load shows the server's reason and closes the screen, since there is nothing to
        // display.
        showToast(family.getError_reason());
        finish();
    }

    @Override
    public void onFamilyExited() {
        finish();
    }

    @Override
    public void onFamilyDeleted() {
        finish();
    }

    @Override
    public void requestDataFinish() {
        hideProgress();
    }
}
