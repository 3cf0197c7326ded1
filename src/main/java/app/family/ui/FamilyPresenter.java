/*
 * Drives a family screen by holding the family id set from outside, the last loaded Family and a
 * member list that FamilyMemberAdapter reads. It sends each family request through FamilyApi and
 * reports the result to FamilyView. setFamilyId must come before any request, because every call
 * passes familyId. Saving an avatar runs the upload, then updateFamily, then a quiet loadFamily.
 * It registers for "family" events on creation, unregisters in onDestroy, and passes matching
 * group changes to the view.
 */
package app.family.ui;

import android.text.TextUtils;

import bzq.vnui.pccnth.R;

import com.app.model.net.RequestDataCallback;
import com.app.model.protocol.BaseProtocol;
import com.app.model.protocol.bean.Family;
import com.app.model.protocol.bean.MemberGroup;
import com.app.model.protocol.bean.User;
import com.app.util.MLog;
import com.app.util.SPManager;

import java.util.ArrayList;
import java.util.List;

import app.view.IView;

import event.EventRegistry;
import event.EventListener;

import app.api.FamilyApi;
import app.api.ServiceLocator;
import app.ui.BaseUserPresenter;
import common.UploadResult;
import upload.UploadCallback;

/**
 * 家族公共
 */
public class FamilyPresenter extends BaseUserPresenter implements EventListener {
    public FamilyView view;
    public String familyId;//家族ID
    public Family family;
    public List<User> members;
    public FamilyApi api;

    public FamilyPresenter(FamilyView view) {
        this.view = view;
        members = new ArrayList<>();
        api =  ServiceLocator.getFamilyApi();
        EventRegistry.getInstance().register(FamilyPresenter.class, "family", true, this);
    }


    public void uploadAvatar(final String filePath) {
        getView().showProgress();
        // updateFamily is called once the upload answers with the avatar's url; a failed upload
        // sends nothing and says so.
        ServiceLocator.getUploadService().upload(filePath, "family", new UploadCallback() {
            @Override
            public void onResult(String url, UploadResult result) {
                if (TextUtils.isEmpty(url)) {
                    MLog.i("tobin", "阿里云上传失败");
                    view.requestDataFinish();
                    view.showToast("上传失败");
                    return;
                }
                updateFamily(url, null, null);
            }
        }, null);
    }


    public boolean hasSignedIn(String key) {
        // The flag is stored per user: the key is suffixed with the current user's id, and a
        // missing flag reads as false.
        return SPManager.getInstance().getBoolean(key + getCurrentUser().getId(), false);
    }

    public void signIn() {
        api.loadFamilyByName(familyId, new RequestDataCallback<Family>(this) {
            @Override
            public void dataCallback(Family family) {
                if (handleProtocol(family, true)) {
                    // error_reason is toasted for any response that handleProtocol accepts,
                    // whether it succeeded or not.
                    view.showToast(family.getError_reason());
                    if (family.isSuccess()) {
                        // An already loaded family is kept and only marked as signed in; the
                        // response replaces it only when nothing was loaded yet.
                        if (getFamily() != null) {
                            getFamily().setSign_in(true);
                        } else {
                            setFamily(family);
                        }
                        // isLocalUpdated is true here, unlike the false that is passed after a
                        // full load.
                        view.onFamilyUpdated(getFamily(), true);
                        view.onSignedIn(getFamily());
                    }
                }
            }
        });
    }

    public void setFamilyId(String familyId) {
        this.familyId = familyId;
    }

    @Override
    public IView getView() {
        return view;
    }

    public User getMember(int position) {
        // List.get throws IndexOutOfBoundsException for a position outside the current list.
        return members.get(position);
    }

    public void deleteFamily() {

        api.sendFamilyByName(familyId, new RequestDataCallback<BaseProtocol>() {
            @Override
            public void dataCallback(BaseProtocol protocol) {
                if (handleProtocol(protocol, true)) {
                    // The message is shown on every accepted response, and onFamilyDeleted follows
                    // only on success.
                    view.showToast(protocol.getError_reason());
                    if (protocol.isSuccess()) {
                        view.onFamilyDeleted();
                    }
                }
            }
        });
    }

    public Family getFamily() {
        return family;
    }


    public String getFamilyId() {
        return familyId;
    }

    /**
     * 改变手机上签到状态
     */
    public void setSignedInFlag(String key, boolean isSignedIn) {
        // Uses the same per-user key as hasSignedIn, so both must be given the same key.
        SPManager.getInstance().putBoolean(key + getCurrentUser().getId(), isSignedIn);
    }

    public void updateFamily( String avatar, String family_name, String announcement) {
        // Null arguments are passed on as given, as uploadAvatar does for the name and
        // announcement.
        api.createFamilyFive(familyId, avatar, family_name, announcement, "", new RequestDataCallback<Family>(false, true, this) {
            @Override
            public void dataCallback(Family family) {
                // This runs before handleProtocol, so it happens even for rejected responses.
                view.requestDataFinish();
                if (handleProtocol(family, false)) {
                    // A successful edit reloads the family without the loading indicator, so the
                    // view and members pick up the new values.
                    if (family.isSuccess()) loadFamily(false);
                    view.showToast(family.getError_reason());
                }
            }
        });

    }

    public List<User> getMembers() {
        return members;
    }

    public void quitFamily() {
        api.sendFamilyBaseAlt(familyId, new RequestDataCallback<BaseProtocol>() {
            @Override
            public void dataCallback(BaseProtocol protocol) {
                if (handleProtocol(protocol, true)) {
                    if (protocol.isSuccess()) {
                        view.onFamilyExited();
                    } else {
                        // Unlike deleteFamily, the message is toasted only on failure.
                        view.showToast(protocol.getError_reason());
                    }
                }
            }
        });
    }

    public void loadFamily(boolean showLoading) {
        // Without an id nothing is requested, and the view gets no callback.
        if (TextUtils.isEmpty(familyId)) {
            return;
        }
        //加载条
        if (showLoading) {
            view.showProgress(R.string.loading, false, true);
        }
        api.loadFamilyByKey(familyId, new RequestDataCallback<Family>() {
            @Override
            public void dataCallback(final Family family) {
                view.requestDataFinish();
                if (handleProtocol(family, true)) {
                    if (family.isSuccess()) {
                        setFamily(family);
                        // The shared list is cleared and refilled in place, so the adapter keeps
                        // reading the same object.
                        getMembers().clear();
                        if (getFamily().getMembers() != null) {
                            getMembers().addAll(getFamily().getMembers());
                            // When more than one member comes back, the first is dropped: [A, B,
                            // C] leaves [B, C], a lone [A] stays, and a null list leaves the list
                            // empty.
                            if (getFamily().getMembers().size() > 1) {
                                getMembers().remove(0);
                            }
                        }
                        view.onFamilyUpdated(family, false);
                    } else {
                        view.onLoadFailed(family);
                    }
                }
            }
        });
    }

    private Family setFamily(Family family) {
        this.family = family;
        return family;
    }



    @Override
    public void onDestroy() {
        super.onDestroy();
        EventRegistry.getInstance().unregister(FamilyPresenter.class);
    }

    public void startChat() {
        // familyId must be a decimal integer, because Integer.parseInt throws
        // NumberFormatException otherwise, including for null.
        getRouter().openGalnoRioById(Integer.parseInt(familyId), "");
    }

    @Override
    public void onEvent(String key, final List value) {
        if (TextUtils.equals(key, "family")) {
            // Only the first element is read, and it must be a MemberGroup; events for other
            // families are ignored by comparing familyId with the group's id as text.
            final MemberGroup group = (MemberGroup) value.get(0);
            if (TextUtils.equals(familyId, "" + group.getFamily_id())) {
                view.onGroupChanged(group);
            }
        }
    }

    @Override
    public void onResult(int taskId) {
    }
}
