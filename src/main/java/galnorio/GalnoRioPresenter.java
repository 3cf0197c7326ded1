/*
 * Drives a family group-chat screen together with the family voice room, on top of
 * VoiceRoomPresenter, keeping the loaded chat list, a pending buffer and an id index in step with
 * a GalnoRioView. setFamily stores the family, updates the stored chat-list entry, starts the
 * periodic report thread and loads the first page through chatListCallback, which prepends older
 * pages at index 0. Outgoing messages are built in sendMessageInternal, put into chatsById under a
 * local id, uploaded first when they are media, then sent by sendChat, whose reply rewrites the
 * chat and lets cacheChat re-key it to the server id. Pushes reach onReceived for the modules
 * registered in the constructor; family chats pass through updateTopChat, recall handling
 * (deferred while paused) and duplicate checks before joining pendingChats, which
 * refreshPendingChats throttles into view.addChats. chatLock guards chatsById and pendingChats
 * where the push and send paths write them.
 */
package galnorio;

import app.api.FamilyApi;
import app.api.ServerApi;
import app.api.ServiceFactory;
import app.api.GroupChatService;
import app.api.RedPacketService;
import app.api.ServiceLocator;
import app.api.VoiceRoomService;

import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;

import bzq.vnui.pccnth.R;

import call.CallManager;
import callback.CallListener;
import clipboard.ClipboardUtil;

import com.app.model.BaseRuntimeData;
import com.app.model.RuntimeData;
import com.app.model.dao.bean.ChatListDM;
import com.app.model.dao.bean.ChatMsgDM;
import com.app.model.dao.bean.ExtInfo;
import com.app.model.form.UserForm;
import com.app.model.net.RequestDataCallback;
import com.app.model.protocol.AbilitiesP;
import com.app.model.protocol.BaseProtocol;
import com.app.model.protocol.ClientConfigP;
import com.app.model.protocol.GroupChatMessageListP;
import com.app.model.protocol.bean.AgoraDialog;
import com.app.model.protocol.bean.AirDrop;
import com.app.model.protocol.bean.AirDropActivities;
import com.app.model.protocol.bean.Audio;
import com.app.model.protocol.bean.Banner;
import com.app.model.protocol.bean.Chat;
import com.app.model.protocol.bean.Content;
import com.app.model.protocol.bean.EmoticonImage;
import com.app.model.protocol.bean.Family;
import com.app.model.protocol.bean.FamilyVoiceRoomP;
import com.app.model.protocol.bean.Game;
import com.app.model.protocol.bean.Gift;
import com.app.model.protocol.bean.GroupAbilitie;
import com.app.model.protocol.bean.GroupChat;
import com.app.model.protocol.bean.Image;
import com.app.model.protocol.bean.MemberGroup;
import com.app.model.protocol.bean.Recall;
import com.app.model.protocol.bean.RedPacket;
import com.app.model.protocol.bean.Televisions;
import com.app.model.protocol.bean.User;
import com.app.model.protocol.bean.VoiceRoom;
import com.app.util.ImageUtil;
import com.app.util.MLog;
import com.app.util.SPManager;
import com.luck.picture.lib.entity.LocalMedia;

import common.JsonHelper;
import common.UploadResult;

import event.EventRegistry;

import executor.AppExecutors;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.locks.ReentrantLock;
import java.util.regex.Pattern;

import keyboard.ExtensionItem;

import org.greenrobot.eventbus.EventBus;

import presenter.VoiceRoomPresenter;

import app.view.IView;

import upload.UploadCallback;

public class GalnoRioPresenter extends VoiceRoomPresenter
{
    /**
     * Static, so one value is shared by all instances; setFamily writes the family id here and
     * onDestroy resets it to 0.
     */
    public static int currentFamilyId;

    /**
     * Created by startReportThread and polling once a second; stopReportThread interrupts it and
     * drops the reference.
     */
    public Thread reportThread;

    /**
     * Preference key for the newest chat time, built in setFamilyInfo from the family id and user
     * id; saveLastChatTime writes it and setFamilyInfo reads it into lastChatTime.
     */
    public String lastChatKey;

    public List<Banner> banners; //家族顶部banner

    public Family family;

    /**
     * Numeric copy of familyIdText, compared against the family id of every push; syncReportStatus
     * and enterVoiceRoom do nothing while it is below 1.
     */
    public int familyId;

    /**
     * Pinned chat kept by updateTopChat; the view shows it only when uiHandler's delayed message
     * is delivered.
     */
    public Chat topChat;

    /**
     * Stays null until loadAbilities succeeds, so findAbility returns null before then.
     */
    public AbilitiesP abilities;

    /**
     * Set in setFamily and passed to most family requests; several callers run Integer.parseInt on
     * it, so it has to hold a decimal number.
     */
    public String familyIdText;

    /**
     *最后聊天记录的时间
     */
    public long lastChatTime;

    /**
     * Batch handed to sendImages; sendChat walks it one image per reply and sets it back to null
     * when the batch ends.
     */
    public List<LocalMedia> selectedMedia;

    /**
     * Recall pushes that arrive while paused wait here and are replayed once in setPaused(false).
     */
    public List<Chat> pendingRecallChats = new ArrayList<Chat>(); //待处理的撤回消息缓存

    /**
     * Index into selectedMedia of the image now being sent; sendChat advances it and resets it to
     * 0 after the last one.
     */
    public int mediaIndex = 0;

    /**
     * Written only by setPaused; while true, recall pushes wait in pendingRecallChats instead of
     * being applied.
     */
    public boolean paused = false;

    /**
     * True from onPause to onResume; during that time gift pushes show nothing and chat pushes are
     * dropped.
     */
    public boolean ignoreMessages = false;

    /**
     * Millisecond time of the last flush or throttle reset, compared in refreshPendingChats.
     */
    public long lastRefreshTime = 0L;

    /**
     * 消息锁
     */
    public ReentrantLock chatLock = new ReentrantLock();

    /**
     * 延迟刷新置顶消息
     */
    public final Handler uiHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            // Message 1003 is queued by updateTopChat with a 500 ms delay; topChat is read at
            // delivery, so the newest value is the one shown.
            if (msg.what == 1003 && view != null) {
                view.showTopChat(topChat);
            }
        }
    };

    /**
     * Throttle flag for refreshPendingChats: cleared after each flush and set again once 1500 ms
     * have gone by, or directly by setRefreshEnabled.
     */
    public boolean canRefresh = true;

    /**
     * Shared by loadLatestChats and loadMoreChats, so one handler builds the first page and every
     * older page.
     */
    public RequestDataCallback<GroupChatMessageListP> chatListCallback = new RequestDataCallback<GroupChatMessageListP>() {
        @Override
        public void dataCallback(GroupChatMessageListP object) {
            if (view != null) view.requestDataFinish();
            // A failed check stops here, after the view's loading state has already been ended.
            if (!checkCallbackData(object, true)) return;
            if (object.getError() == 0) {
                boolean isFirst = false;
                // loadLatestChats nulls the stored list before asking, so a null list marks this
                // reply as the first page and the old chats are dropped.
                if (chatListP.getFamily_chats() == null) {
                    chats.clear();
                    isFirst = true;
                }
                // Keeping the reply is what loadMoreChats reads later: an empty or null page there
                // stops any further paging.
                chatListP = object;
                if (object.getFamily_chats() != null) {
                    // For the first page only the last element of the page is indexed by id.
                    if (isFirst && object.getFamily_chats().size() > 0){
                        Chat chat = object.getFamily_chats().get(object.getFamily_chats().size() -1);
                        chatsById.put(chat.getId(), chat);
                    }
                    // Inserting the whole page at index 0 keeps older pages above the ones already
                    // loaded, so chats runs from oldest to newest.
                    chats.addAll(0,object.getFamily_chats());
                    // position is the index inside this page; on the first page it is also the
                    // index in chats, since chats was just cleared.
                    int position = 0;
                    for (Chat chat :object.getFamily_chats()) {

                        // Because mentionIds must be empty, at most one mention is picked up: the
                        // first chat of the first page that is a text mention aimed at the current
                        // user and newer than the stored last-chat time.
                        if (mentionIds.size() == 0 && isFirst && chat.isTextMention() && chat.getCreated_at() > lastChatTime && chat.isAtOwn(getCurrentUser().getId())){
                            mentionIds.put(chat.getId(),position);
                        }
                        position ++ ;
                    }
                    if (mentionIds.size() > 0 ){
                        if (view != null) view.showMentionTip();
                    }

                }
                // The first page tells the view whether the list is empty; later pages ask it to
                // insert that many rows at the top.
                if (isFirst) {
                    if (view != null) view.onChatsLoaded(chats.isEmpty(), true);
                }else {
                    if (object.getFamily_chats() != null && view != null)
                        view.insertChats(0, object.getFamily_chats().size());
                }
            } else {
                // A non-zero error in the reply only shows its reason; the chat list is left as it
                // was.
                showErrorText(object.getError_reason());
            }
        }
    };

    /**
     * Filled by the family_chats push with the position the red-packet chat is expected to take;
     * updateRedPacket reads and removes it.
     */
    public HashMap<String,Integer> redPacketIndex = new HashMap<>(); //红包id与消息位置的映射

    /**
     * Room id of the last join or switch request; joinVoiceRoom, acceptCall and switchVoiceRoom
     * return early when asked for the same id.
     */
    public int voiceRoomId  = 0;

    /**
     * Seconds counted by the report thread, taken modulo the report intervals to decide when to
     * sync.
     */
    public int reportCounter = 0;

    public GalnoRioView view;

    /**
     * Ordered oldest first, newest last; saveLastChatTime and recallChatContent rely on the last
     * element being the newest.
     */
    public List<Chat> chats; //聊天列表

    /**
     * Written under chatLock by queuePendingChat and the push path; flushChats hands the list
     * itself to the view.
     */
    public List<Chat> pendingChats; //待更新的缓存列表,通过timeout 加入消息列表

    /**
     * Only counted by getTotalChatCount, returned by getLocalChats and cleared in onDestroy.
     */
    public List<Chat> localChats;

    /**
     * Keyed by server id, or by the local id as a string while a sent chat has no server id yet;
     * cacheChat moves an entry from one key to the other.
     */
    public HashMap<String,Chat> chatsById; //消息id 与 消息的映射

    public List<ExtensionItem> extensionItems ; //扩展工具列表

    /**
     * The last page reply; a null chat list in it means the next reply is treated as a first page.
     */
    public GroupChatMessageListP chatListP;

    /**
     * Chat id to list position; insertion order lets getFirstMentionPosition return the earliest
     * mention added.
     */
    public LinkedHashMap<String,Integer> mentionIds;

    public GroupChatService groupChatService;

    /**
     * 家族相关
     */
    public FamilyApi familyService;

    /**
     * 红包相关
     */
    public RedPacketService redPacketService;

    /**
     * 语音房间服务
     */
    public VoiceRoomService voiceRoomService;

    public ServerApi airdropService;

    /**
     * Read once in the constructor; when it says live is not supported, room-notify chats in
     * family_chats pushes are skipped.
     */
    public ClientConfigP clientConfig; //客户端配置信息

    public GalnoRioPresenter(GalnoRioView view) {
        this.view = view;
        chats = new ArrayList<Chat>();
        pendingChats = new ArrayList<Chat>();
        localChats = new ArrayList<Chat>();
        chatsById = new HashMap<String,Chat>();
        extensionItems = new ArrayList<ExtensionItem>();
        chatListP = new GroupChatMessageListP();
        mentionIds = new LinkedHashMap<>();
        groupChatService = ServiceLocator.getGroupChatService();
        familyService = ServiceLocator.getFamilyApi();
        redPacketService = ServiceLocator.getRedPacketService();
        voiceRoomService =  ServiceLocator.getVoiceRoomService();
        airdropService = ServiceLocator.getMatchService();
        // Each registration routes pushes for its module name to onReceived; the voice_room module
        // is registered separately in registerVoiceRoom.
        EventRegistry.getInstance().register(GalnoRioPresenter.class,"family",true,this);
        EventRegistry.getInstance().registerList(GalnoRioPresenter.class,"family_chats",true,false,this);
        EventRegistry.getInstance().register(GalnoRioPresenter.class,"gift",false,this);
        EventRegistry.getInstance().registerList(GalnoRioPresenter.class,"red",false,false,this);
        EventRegistry.getInstance().registerList(GalnoRioPresenter.class,"chat",false,false,this);
        EventRegistry.getInstance().registerList(GalnoRioPresenter.class,"television",false,false,this);
        EventRegistry.getInstance().register(GalnoRioPresenter.class,"airdrop",false,this);
        // The extension list is ready as soon as the presenter exists, before any family is set.
        initExtensions();
        clientConfig = ServiceFactory.getUserService().getExtra("auth_version", false);
    }

    /**
     * 发送失败重发
     * @param position
     */
    public void resendChat(int position) {
        // A position out of range gives null, so a stale position does nothing.
        Chat chat = getChatAt(position);
        if(chat==null) return;
        // Status 0 marks the chat as sending again and the row is redrawn before the request goes
        // out.
        chat.setStatus(0);
        if(view != null) view.updateChatItem(position);
        // An image or audio with no file_oss_url never finished uploading, so the upload is
        // repeated; anything else, emoticon images included, is sent again directly.
        if ((chat.isAudio()&&TextUtils.isEmpty(chat.getAudio().getFile_oss_url()))||(chat.isImage()&&TextUtils.isEmpty(chat.getImage().getFile_oss_url()))){
            uploadChatMedia(chat);
        }else{
            sendChat(chat);
        }
    }

    /**
     * 清空家族聊天记录
     */
    public void clearGalnoRioList(){
        // Without a family there is no stored entry to pick, so nothing is deleted or posted.
        if (family == null) return;
        // A tourist family has one stored entry to delete; a member family has the entry keyed by
        // its own id plus a second one.
        if (family.isTourist()) {
            ChatListDM.deleteByUserId(4);
        }else {
            ChatListDM.deleteByUserId(Integer.parseInt(getFamilyIdText()));
            ChatListDM.deleteByUserId(3);
        }
        // The posted event is sent after the deletions so that listeners see the entries already
        // gone.
        EventBus.getDefault().post(24);
    }

    /**
     * 发送消息
     */
    public void sendMessage(String contentType, String content, String src, long duration,String size,int top){

        // Empty mention and emoticon fields send the message as plain text, media or game content.
        sendMessageInternal(contentType,content,src,duration,size,top,"","","");
    }

    public String getFamilyIdText() {
        return familyIdText;
    }

    /**
     * Redraws the chat where it is in the list, the top one included; a chat not in it is skipped.
     */
    public final void notifyChatUpdated(Chat pending){

        // A chat that is not in the list gives -1 and no row is redrawn.
        int position = chats.indexOf(pending);
        if (position >= 0) {
            if(view != null) view.updateChatItem(position);
        }

    }

    public void scrollToBottom() {
        MLog.d("morgan", "GalnoRioPresenter 滚动到底部");
        if (view == null) return;
        view.scrollToBottom();
    }

    public void showUserProfile(User user){
        if (view == null) return;
        view.showUserDialog(user);
    }

    public void showDialog(int id,String content, String hint){
        view.showTipDialog(id,content,hint);
    }

    public void removeChatAt(int position){
        // An out-of-range position is ignored rather than throwing.
        if(position<0||position>=chats.size()) return;
        Chat chat = chats.remove(position);
        // Clears both id keys and any mention entry, and hides the mention tip when none remain.
        removeChatFromMaps(chat);
    }

    /**
     * synchronized with acceptCall and switchVoiceRoom, so these calls do not read and write
     * voiceRoomId at the same time.
     */
    public synchronized void joinVoiceRoom(int roomId) {

        if (voiceRoomId == roomId) return;
        // The id is stored before the request, so calling again with the same id returns at once
        // even if this request fails.
        voiceRoomId = roomId;

        voiceRoomService.requestVoiceRoomByType(roomId, FamilyVoiceRoomP.class, new RequestDataCallback<FamilyVoiceRoomP>() {
            @Override
            public void dataCallback(FamilyVoiceRoomP voiceRoom) {
                super.dataCallback(voiceRoom);
                // The reason toast appears only when the reply passes checkCallbackData.
                if (checkCallbackData(voiceRoom,false)) {
                    view.showToast(voiceRoom.getError_reason());
                }
            }
        });

        // The room view is reset right after the request is sent, without waiting for its reply.
        view.updateVoiceRoom(null,null);
    }

    public void updateMemberRole(int status) {
        view.showProgress();
        // familyIdText is parsed here, so it must be numeric; the progress shown first is ended in
        // the reply.
        familyService.sendFamilyBaseInts(Integer.parseInt(familyIdText), status, new RequestDataCallback<BaseProtocol>(this) {
            @Override
            public void dataCallback(BaseProtocol object) {
                view.requestDataFinish();
                if (!checkCallbackData(object, false)) return;
                if (object.isSuccess()) {
                    showErrorText(object.getError_reason());
                } else {
                    showErrorText(object.getError_reason());
                }
            }
        });
    }

    public void respondCall(String id, final String action) {
        // A rejection is reported to the call listener locally before the server request.
        if (action.equals("reject")) {
            CallListener listener = CallManager.listener;
            if (listener != null) {
                listener.onReject(id);
            }
        }
        // Accepting updates the view at once, before the server reply.
        if (view != null && action.equals("accept")) {
            view.onAcceptCall();
        }
        MLog.r("response:" + action + " " + id);
        ServiceLocator.getCallService().requestAgoraInfo(id, action, new RequestDataCallback<AgoraDialog>() {
            @Override
            public void dataCallback(int status, AgoraDialog dialog) {
                MLog.r("response data callback  status=" + status + " ;iview:" + (view != null));
                // A status of -2 ends the callback, skipping even requestDataFinish.
                if (status == -2) return;
                if (checkCallbackData(dialog, true)) {
                    MLog.r("response code:" + dialog.getError() + " " + dialog.getError_reason());
                    // Only the accept path acts on a valid reply: a call dialog starts a call, any
                    // other opens the call room, and an error dismisses the dialog.
                    if (action.equals("accept")) {
                        if (dialog.getError() == 0) {
                            if (dialog.isCall()) {
                                view.startCall(dialog);
                            } else {
                                view.openCallRoom(dialog);
                            }
                        } else {
                            view.showToast(dialog.getError_reason());
                            view.dismissCallDialog();
                        }
                    }
                } else if (dialog == null) {
                    MLog.r("接听访问服务器失败:" + action);
                    if (action.equals("accept")) {
                        view.showToast(R.string.get_voice_dialog_accept_fail);
                    }
                    view.dismissCallDialog();
                }
                view.requestDataFinish();
            }
        });
    }

    public boolean getBooleanSetting(String key) {
        // The key is suffixed with the user id, so each account keeps its own value; key "x" for
        // user 12 reads "x12", false when absent.
        key = key + getCurrentUser().getId();
        return SPManager.getInstance().getBoolean(key, false);
    }

    public final String getImageSize(LocalMedia media) {

        // With both sizes known the text is built directly, e.g. 1080 by 1920 gives "1080X1920";
        // if either is 0 the image file at the path is measured.
        if (media.getWidth() != 0 && media.getHeight() != 0){
            return media.getWidth() + "X" + media.getHeight();
        }else {
            return ImageUtil.getBitmapSize(media.getPath());
        }
    }

    public boolean isPaused() {
        return paused;
    }

    public void loadLatestChats() {
        // Nulling the stored list makes chatListCallback treat the reply as a first page; the
        // empty id asks for the newest messages.
        chatListP.setFamily_chats(null);
        familyService.loadGroupChatMessages(familyIdText, "", chatListCallback);
    }

    public void updateRoomOption(int option){

        // The request uses the room id from VoiceRoomPresenter, so it refers to the room presently
        // held there.
        voiceRoomService.requestVoiceRoomSetting(getRoomId(), option, new RequestDataCallback<BaseProtocol>() {
            @Override
            public void dataCallback(BaseProtocol object) {
                super.dataCallback(object);
                if (!checkCallbackData(object, false)) return;
                view.showToast(object.getError_reason());
            }
        });
    }

    public void forwardMessage(String content,String content_type, String action){

        // Fire-and-forget: no callback is passed, so the result is never seen.
        ServiceLocator.getMatchService().sendBaseWithThreeStrings(content,content_type,action,null);
    }

    /**
     * 刷新缓存的聊天消息
     */
    public final void refreshPendingChats() {
        // Flushes at most once per 600 ms. A flush at t=0 sets canRefresh false; a call at 1000
        // does nothing; one at 1600 only sets canRefresh true and the time to 1600; a later call
        // from 2200 with chats waiting flushes.
        double currentTime = System.currentTimeMillis();
        if (canRefresh && pendingChats.size() > 0 && currentTime - lastRefreshTime >= 600) {
            lastRefreshTime = System.currentTimeMillis();
            canRefresh = false;
            flushChats();

        }else if (!canRefresh && (currentTime - lastRefreshTime >  1500)) {
            canRefresh = true;
            lastRefreshTime = System.currentTimeMillis();
        }
    }

    /**
     * 查看家族用户或语音房麦位
     * @param uid
     */
    public void loadUser(int uid) {
        // While the voice room data is present the user is looked up as a room member, otherwise
        // as a family member.
        if (getVoiceRoomP() != null) {
            loadUserByTarget(uid);
        }else {
            loadMember(uid);
        }
    }

    public final void showErrorText(String message) {
        if (view != null) view.showToast(message);
    }

    @Override
    public IView getIView() {
        return view;
    }

    public final void recallChatContent(Chat recalled, Chat chat,int position) {

        // With no server chat the tip text is a fixed message; otherwise the server chat's content
        // becomes the tip, and in both cases the recalled chat's old content is kept inside the
        // Recall object.
        if (chat == null) {
            recalled.setContent(JsonHelper.toJSONString(new Recall("您撤回了一条消息",recalled.getContent(),1)));
            recalled.setAction("recall");
        }else{
            recalled.setContent(JsonHelper.toJSONString(new Recall(chat.getContent(),recalled.getContent(),1)));
            recalled.setAction(chat.getAction());
        }
        // Switching the content type makes the row render as a tip rather than as the original
        // message.
        recalled.setContent_type("tip/normal");
        // Only when the recalled chat is the newest is the stored chat-list preview rewritten,
        // with the server chat's content and action.
        if (position == chats.size()-1) {
            ChatListDM dm = getGalnoRioListDM();
            if (dm != null) {
                dm.setContent(chat.getContent());
                dm.setAction(chat.getAction());
                if (family != null)dm.getExtInfo().setFamily_id(family.getId());
                dm.extInfoToJsonString();
                dm.update();
            }
        }
    }

    /**
     * 与上一条消息间隔超过5分钟时显示时间
     */
    public boolean shouldShowTime(int position) {
        // Position 0 always shows the time; an out-of-range position or missing neighbour gives
        // false.
        Chat chat = getChatAt(position);
        if (position == 0) return true;
        // Gaps strictly over 300000 ms show the time: 1000000 then 1300001 shows it, while exactly
        // 300000 does not.
        if (chat != null && getChatAt(position - 1) != null && chat.getCreated_at() - getChatAt(position - 1).getCreated_at() > 300000L) {
            return true;
        }
        return false;
    }

    public void banMember(int uid) {
        // Only the reason toast is shown; the chat list is not changed here.
        familyService.sendFamilyIntBase(familyIdText, uid, new RequestDataCallback<BaseProtocol>() {
            @Override
            public void dataCallback(BaseProtocol object) {

                if (!checkCallbackData(object, false)) return;
                view.showToast(object.getError_reason());
            }
        });
    }

    public void recallChat(final Chat chat, final int position) {
        if (chat == null) return;
        // A chat without a server id was never confirmed, so there is nothing on the server to
        // recall.
        if (TextUtils.isEmpty(chat.getId())) {
            showErrorText("撤回失败请重试");
            return;
        }
        familyService.loadGalnoRio(familyIdText, chat.getId(), new RequestDataCallback<Chat>() {
            @Override
            public void dataCallback(Chat object) {
                if (view != null) view.requestDataFinish();
                if (!checkCallbackData(object, false)) return;
                if (object.getError() == 0) {
                    // The reply's content object is flattened into plain content before
                    // recallChatContent uses it as the tip text.
                    object.setContent(object.getContentObject().getContent());
                    recallChatContent(chat, object, position);
                    // The view is told whether the list is empty so it can redraw the rewritten
                    // row.
                    if (view != null) view.onChatRecalled(chats.isEmpty());
                } else {
                    showErrorText(object.getError_reason());
                }
            }
        });
    }

    /**
     * 举报消息发送者
     */
    public final void reportChat(Chat pending){
        // Up to 10 chat ids ending at the reported chat go with the form as context.
        String chatIds = collectReportIds(pending);
        UserForm form = new UserForm();
        form.setFrom("report_user");
        form.setUserid(pending.getSender().getId());
        HashMap<String, String> map = new HashMap<String, String>();
        map.put("scene", "family");
        map.put("chat_ids", chatIds);
        // family must already be set, since its id is read here.
        map.put("scene_id", ""+ family.getId());
        map.put("user_id", ""+pending.getSender().getId());
        form.setForm(map);

        // The form is handed to the router, which opens the report screen with it.
        getRouter().openReport(form);
    }

    public void removeMember(int uid) {
        familyService.sendFamilyByInts(Integer.parseInt(familyIdText), uid, new RequestDataCallback<BaseProtocol>(this) {
            @Override
            public void dataCallback(BaseProtocol object) {
                if (!checkCallbackData(object, true)) return;
                // The reply's reason is shown whether or not the removal succeeded.
                showErrorText(object.getError_reason());
            }
        });
    }

    public void stopReportThread() {

        // Only a live thread is interrupted; the counter is reset so a restarted thread syncs on
        // its first second.
        if (reportThread!=null && reportThread.isAlive()){
            reportThread.interrupt();
            reportThread = null;
            reportCounter = 0;
        }
    }

    public void setCurrentRoomId(int roomId){
        voiceRoomId= roomId;
    }

    public void loadAbilities(){

        // Abilities are stored only on success; a failure keeps any earlier list.
        ServiceLocator.getMatchService().loadAbilities(Integer.parseInt(familyIdText),"family",new RequestDataCallback<AbilitiesP>(this) {
            @Override
            public void dataCallback(AbilitiesP object) {

                if (!checkCallbackData(object,true)) return;
                if (object.isSuccess()){
                    abilities = object;
                } else {
                    showErrorText(object.getError_reason());
                }
            }
        });
    }

    public void loadMember(int uid) {

        familyService.loadFamilyUser(familyIdText, String.valueOf(uid), new RequestDataCallback<User>(this) {
            @Override
            public void dataCallback(User object) {
                // The view is checked after checkCallbackData, so a detached view shows nothing.
                if (!checkCallbackData(object, true)) return;
                if (view == null) return;
                if (object.isSuccess()) {
                    view.showMemberDialog(object);
                } else {
                    showErrorText(object.getError_reason());
                }
            }
        });
    }

    public final void queuePendingChat(Chat chat)
    {
        // The lock is held only for the add; refreshPendingChats runs after unlock so the flush
        // does not run while the lock is held.
        chatLock.lock();
        pendingChats.add(chat);
        chatLock.unlock();
        refreshPendingChats();
    }

    /**
     * 加载更早的消息
     */
    public void loadMoreChats() {

        // Paging stops once the last page came back empty or null.
        if (chatListP.getFamily_chats() != null && chatListP.getFamily_chats().size() > 0) {
            if (chats != null && !chats.isEmpty()) {
                // The oldest loaded chat's id is the paging cursor; a null entry falls back to "",
                // which asks for the newest page.
                Chat chat = chats.get(0);
                String id = "";
                if (chat != null) id = chat.getId();
                familyService.loadGroupChatMessages(familyIdText, id, chatListCallback);

            } else {
                // With nothing loaded yet, the first page is fetched instead.
                loadLatestChats();
            }
        } else {
            // Ends the view's loading state even though no request is sent.
            if(view != null) view.requestDataFinish();
        }
    }

    public void loadGroupChat(String username,String id){
        groupChatService.requestGroupChat(username, id, new RequestDataCallback<GroupChat>() {
            @Override
            public void dataCallback(GroupChat object) {
                if (!checkCallbackData(object, true)) return;
                if (object.isSuccess()) {
                    // A found group chat is opened through the router; failures only show the
                    // reason.
                    getRouter().openGroupChat(object);
                } else {
                    view.showToast(object.getError_reason());
                }
            }
        });
    }

    public void sendAudio(String url,long duration){

        // duration is in milliseconds; sendMessageInternal converts it to whole seconds.
        sendMessage("audio/normal","",url,duration,"",0);
    }

    public void updateRedPacket(RedPacket redPacket){
        // A packet with no stored position is searched from the oldest chat upward and the first
        // match is updated.
        if (!redPacketIndex.containsKey(String.valueOf(redPacket.getId()))) {
            for (int i = 0; i < chats.size();i++) {
                Chat chat = chats.get(i);
                if (chat.isRedPacket() && chat.getRedPacket().getId() == redPacket.getId()) {
                    updateRedPacketStatus(redPacket,i);
                    return;
                }
            }
            return;
        }
        // The stored position may no longer point at this packet, so the chat there is checked by
        // packet id before updating.
        int position = redPacketIndex.get(String.valueOf(redPacket.getId()));

        Chat chat = getChatAt(position);
        if (chat == null) return;
        RedPacket dm = chat.getRedPacket();
        if (dm == null) return;
        if (dm.getId() != redPacket.getId()) return;
        updateRedPacketStatus(redPacket,position);
        // The mapping is dropped only after a matching update; on a mismatch it stays in the map.
        redPacketIndex.remove(String.valueOf(redPacket.getId()));
    }

    @Override
    public void onPause() {

        // Gift and chat pushes are ignored from here until onResume.
        ignoreMessages = true;
        ServiceLocator.getFunctionRouter().onRefreshRequested();
        super.onPause();
    }

    public void loadAirDrop(){

        // Before setFamily there is no family id, so no request is made.
        if (TextUtils.isEmpty(familyIdText)) return;
        airdropService.loadAirDropActivities("family", familyIdText, new RequestDataCallback<AirDropActivities>(this) {
            @Override
            public void dataCallback(AirDropActivities object) {
                view.showAirDrop(object);
            }
        });
    }

    public void setBooleanSetting(String key, boolean value) {
        // Uses the same per-user key scheme as getBooleanSetting.
        key = key + getCurrentUser().getId();
        SPManager.getInstance().putBoolean(key, value);
    }

    public void sendImage(String path ,String size){

        // Images start with no mention, emoticon or pin, so they take the upload path before
        // sending.
        sendMessage("image/normal", "", path, 0,size,0);
    }

    /**
     * 签到
     */
    public void signIn() {
        familyService.loadFamilyByName(familyIdText, new RequestDataCallback<Family>(this) {
            @Override
            public void dataCallback(Family object) {

                if (!checkCallbackData(object, true)) return;
                if (object.isSuccess()) {
                    // Local state is marked signed in only on success, but the reason toast shows
                    // in both cases.
                    if (family != null) family.setSign_in(true);

                    if (view != null) view.onSignInSuccess(object);
                }
                showErrorText(object.getError_reason());

            }
        });
    }

    public void refreshFamilyInfo(){
        familyService.joinFamily(familyIdText, BaseRuntimeData.getInstance().getUserId(), new RequestDataCallback<Family>() {
            @Override
            public void dataCallback(Family object) {
                // The reply is only checked; nothing is stored from it.
                checkCallbackData(object, true);
            }
        });
    }

    public void sendMessageInternal(String contentType, String content, String src, long duration, String size, int top,String mention_ids,String emoticon_id,String emoticon_keyword){

        Chat chat = new Chat();
        chat.setTop(top);
        chat.setContent_type(contentType);
        // Any non-empty mention ids mark the chat's action as a mention.
        if (!TextUtils.isEmpty(mention_ids)) chat.setAction("mention");
        chat.setMention_ids(mention_ids);
        // Text is wrapped in a Content JSON object, the form the rest of the code reads back
        // through getContentObject.
        if(chat.isText()||chat.isTextMention()) {
            Content contentObject = new Content();
            contentObject.setContent(content);
            chat.setContent(JsonHelper.toJSONString(contentObject));
        } else if (chat.isImage()) {

            Image imageObject = new Image();
            imageObject.setBig_url(src);
            imageObject.setPreview_url(src);
            imageObject.setLocal_url(src);
            imageObject.setSize(size);
            // An emoticon image is already hosted, so its source doubles as file_oss_url and no
            // upload is needed.
            if (!TextUtils.isEmpty(emoticon_id)){
                imageObject.setFile_oss_url(src);
                imageObject.setContent(content);
            }
            imageObject.setEmoticon_keyWord(emoticon_keyword);
            imageObject.setEmoticonId(emoticon_id);
            chat.setContent(JsonHelper.toJSONString(imageObject));

        } else if (chat.isAudio()) {
            Audio audioObject = new Audio();
            audioObject.setAudio_url(src);
            // Milliseconds become seconds with a floor of 1: 4500 gives 4, while 800 and 1000 both
            // give 1.
            audioObject.setDuration(duration > 1000 ? duration / 1000 : 1);
            chat.setContent(JsonHelper.toJSONString(audioObject));

        }

        // Game messages replace any content with a fixed label; the real result comes from the
        // server reply.
        if(chat.isGameFinger()) {
            Game contentObject = new Game();
            contentObject.setContent("猜拳");
            chat.setContent(JsonHelper.toJSONString(contentObject));

        }else if(chat.isGameDice()) {
            Game contentObject = new Game();
            contentObject.setContent("骰子");
            chat.setContent(JsonHelper.toJSONString(contentObject));

        }

        chat.setCreated_at(System.currentTimeMillis());
        chat.setSender(getCurrentUser());
        chat.setFamily_id(familyId);
        // After the line above created_at is never 0, so this fallback does not change it.
        if(chat.getCreated_at()==0) chat.setCreated_at(System.currentTimeMillis());
        // The current millisecond is the local id, and the chat is indexed under it until the
        // server id arrives.
        chat.setLocal_id(System.currentTimeMillis());
        chatsById.put(String.valueOf(chat.getLocal_id()),chat);

        // Dice, finger-guessing and pinned chats are not queued now; sendChat queues them after a
        // successful reply carrying the server's data.
        if (!chat.isGameDice() && !chat.isGameFinger() && top != 1) {
            queuePendingChat(chat);
        }
        // The view gets the chat before it is sent, so it can show it at once.
        if (view != null) view.onSendChat(chat);

        if (chat.isGameDice() ) {
        }else if (chat.isGameFinger()){
        }
        // Non-media chats are sent directly; games also show a blocking progress that sendChat
        // hides.
        if (!chat.isImage() && !chat.isAudio()) {
            if (chat.isGameDice() ||chat.isGameFinger() ){
                if(view != null) view.showProgress(R.string.loading,false,true);
            }
            sendChat(chat);
        }else if (TextUtils.isEmpty(emoticon_id)){
            uploadChatMedia(chat);
        }else{
            sendChat(chat);
        }

    }

    public GroupAbilitie findAbility(String name){

        // Returns null until abilities are loaded, when the family list is missing, or when no
        // type equals the name.
        if (abilities == null)  return  null;
        List<GroupAbilitie> list = abilities.getFamily();
        if (list == null) return null;

        for (GroupAbilitie item : list){

            if (TextUtils.equals(name,item.getType())) return item;
        }

        return null;
    }

    public int getTotalChatCount(){
        // Counts loaded, pending and local chats; the push path uses this total to estimate a
        // mention's position.
        int count = 0;
        if (chats != null) count += chats.size();
        if (pendingChats != null) count += pendingChats.size();
        if (localChats != null) count += localChats.size();
        return count;
    }

    public List<Chat> getLocalChats(){

        return localChats;
    }

    /**
     *扩展键盘信息
     */
    public  void  initExtensions() {
        // Clearing first keeps repeated calls from adding the same items again.
        extensionItems.clear();
        extensionItems.add(new ExtensionItem("send_redpacket", R.mipmap.icon_extension_redpacket, R.string.send_redpacket));
        extensionItems.add(new ExtensionItem("camera", R.mipmap.icon_extension_camera, R.string.take_photo));
        extensionItems.add(new ExtensionItem("image", R.mipmap.icon_extension_image, R.string.image));
        extensionItems.add(new ExtensionItem("guessing_game", R.mipmap.icon_guessing_game, R.string.guessing_game));
        extensionItems.add(new ExtensionItem("dice", R.mipmap.icon_dice, R.string.dice));
    }

    public ChatListDM getGalnoRioListDM(){
        // Tourist and member families use different stored entries; without a family there is
        // none.
        if (family == null) return null;
        return (family.isTourist() ?  ChatListDM.getFamilyTourist() :ChatListDM.getGalnoRioList());
    }

    /**
     * 上传图片或语音
     * @param pending
     */
    public void uploadChatMedia(final Chat pending) {
        // The local file path is taken from the image's big url or the audio url.
        String url = "";
        if(pending.isImage()) {
            url = pending.getImage().getBig_url();
        } else if (pending.isAudio()) {
            url = pending.getAudio().getAudio_url();
        }
        // Other chat types or an empty path return without uploading, and the chat's status is
        // left as it was.
        if(TextUtils.isEmpty(url)) return;

        ServiceLocator.getUploadService().upload(url, "chat", new UploadCallback() {
            @Override
            public void onResult(String ossUrl, UploadResult result) {
                // An empty URL means the upload failed: the chat is marked failed and the toast is
                // posted to the main thread.
                if(TextUtils.isEmpty(ossUrl)) {
                    MLog.i("morgan","阿里云上传失败");
                    pending.setStatus(-1);
                    AppExecutors.getInstance().mainThread()
                            .execute(new Runnable() {
                                @Override
                                public void run() {
                                    showErrorText("上传失败");
                                }
                            });
                } else {
                    // The hosted URL is written into the media object and content is re-serialized
                    // before sending, so the server gets the hosted file.
                    if(pending.isImage()) {
                        Image imageObject = pending.getImage();
                        imageObject.setFile_oss_url(ossUrl);
                        pending.setContent(JsonHelper.toJSONString(imageObject));
                    } else if (pending.isAudio()) {
                        Audio audioObject = pending.getAudio();
                        audioObject.setFile_oss_url(ossUrl);
                        pending.setContent(JsonHelper.toJSONString(audioObject));
                    }
                    sendChat(pending);
                }
            }
        }, null);
    }

    public void sendMessageWithEmoticon(String type, String message, String imgurl, long duration, String imgSize, int top, String emoticonId, String emoticonKeyword){
        // Empty mention ids go through, so the emoticon fields are the only extras.
        sendMessageInternal(type,message,imgurl,duration,imgSize,top,"",emoticonId,emoticonKeyword);
    }

    @Override
    public void registerVoiceRoom() {
        // Voice room pushes for this presenter arrive in onReceived, where they are filtered by
        // family.
        EventRegistry.getInstance().register(GalnoRioPresenter.class, "voice_room", false, this);
    }

    public void setRoomPermission(int type ){

        voiceRoomService.requestVoiceRoomPermission(getRoomId(), type, new RequestDataCallback<BaseProtocol>() {
            @Override
            public void dataCallback(BaseProtocol object) {
                super.dataCallback(object);
                if (!checkCallbackData(object, false)) return;
                view.showToast(object.getError_reason());
            }
        });

    }

    public void forbidMember(int uid) {
        familyService.sendFamilyInts(Integer.parseInt(familyIdText), uid, new RequestDataCallback<BaseProtocol>(this) {
            @Override
            public void dataCallback(BaseProtocol object) {
                if (!checkCallbackData(object, true)) return;
                showErrorText(object.getError_reason());
            }
        });
    }

    public int findRedPacketIndex(int redPacketId){

        // Scans from the newest chat down, so the newest chat holding that packet wins; -1 when
        // none matches.
        for (int i = chats.size()-1; i >= 0;i--) {

            Chat chat = chats.get(i);

            if (chat != null && chat.isRedPacket() && chat.getRedPacket().getId() == redPacketId) {

                return i;
            }
        }
        return -1;
    }

    public boolean isIgnoringMessages() {
        return ignoreMessages;
    }

    //文字信息
    public void sendText(String content,int top,String user_ids){

        // The user ids become the mention ids, so a non-empty list sends the text as a mention.
        sendMessageWithType("text/normal", content, "", 0,"", top , user_ids);
    }

    public final void syncReportStatus(int roomId) {
        int id = familyId;
        // With no family id the report thread is stopped instead of syncing.
        if (1 > id){
            stopReportThread();
            return;
        }

        // The reply is ignored; only the request itself matters.
        familyService.sendFamilyIntsAlt(id, roomId, new RequestDataCallback<BaseProtocol>(true) {
            @Override
            public void dataCallback(BaseProtocol object) {

            }
        });
    }

    public void showUserCard(User user) {
        if (view == null) return;
        view.showUserInfo(user);
    }

    public void setFamilyInfo(Family family) {
        this.family = family;

        // Family 7 and user 12 give the key "7FamilyRedLastChat12", so each family and account
        // keep their own time.
        lastChatKey = family.getId()+"FamilyRedLastChat"+getCurrentUser().getId();
        lastChatTime = SPManager.getInstance().getLong(lastChatKey);

        ChatListDM dm = getGalnoRioListDM();

        if(dm != null) {
            ExtInfo extInfo = dm.getExtInfo();

            dm.setNickName(family.getName());
            dm.setAvatar_url(family.getAvatar_url());
            dm.setLevel(family.getLevel_info());
            // The tourist entry is shared across families: when its stored family id differs, its
            // unread count is taken off the total and its preview cleared.
            if (dm.isFamilyTourist() &&extInfo.getFamily_id() != family.getId()){ //家族改变的时候清空数据

                ChatListDM.updateTotalUnreadCount(dm, -dm.getUnReadCount(), false);
                dm.setUnReadCount(0);
                dm.setLastMsgId("");
                dm.setContent("");
            }
            extInfo.setFamily_id(family.getId());

            // The flag is 1 when the family has a voice room id above 0, else 0.
            extInfo.setVoice_room_status(family.getVoice_room_id()> 0 ? 1:0);
            dm.extInfoToJsonString();
            dm.update();
            // The event is posted only after the entry is updated.
            EventBus.getDefault().post(24);
        }
        // 标记聊天
        if (family.isTourist()){
            // Tourist and member families mark different current chat ids; onDestroy resets it to
            // 0.
            ChatListDM.setCurrentChatUserId(4);
        }else {
            ChatListDM.setCurrentChatUserId(3);

        }
    }

    public void sendImages(List<LocalMedia> media) {
        selectedMedia = media;
        // Starts from mediaIndex, which is 0 unless a batch is already running.
        LocalMedia item = media.get(mediaIndex);
        String size = getImageSize(item);
        // Only one image is sent here; sendChat sends the rest one by one as each reply arrives.
        sendImage(item.getPath(), size);
    }

    /**
     * 收集最多10条消息id用于举报
     * @param pending
     * @return
     */
    public final String collectReportIds(Chat pending) {

        // Walks back from the reported chat toward older ones; a chat not in the list gives -1 and
        // an empty string.
        int position = chats.indexOf(pending);
        String ids = "";
        int count = 0;
        while (position >= 0) {
            Chat chat = chats.get(position);
            // Tips other than recalls and failed chats are skipped and do not count toward the 10.
            if (!chat.isRecall() && chat.isTip()) {
                position--;
                continue;
            }
            if (chat.getStatus() == -1){
                position--;
                continue;
            }
            count++;
            if (count == 1) {
                ids = chat.getId();
            }else {
                // Each older id is put in front, so the result reads oldest first: reported id c,
                // a tip, a failed chat, then id b gives "b,c".
                ids = chat.getId()+","+ids;
            }
            if (count == 10) break;
            position--;
        }
        MLog.d("morgan","举报id:"+ids);
        return ids;
    }

    public void handleAirDrop(List chats) {
        MLog.d("quill", "AIRDROP");
        for (Object object : chats) {
            AirDropActivities airDrop = (AirDropActivities) object;
            if (airDrop == null) continue;
            // Activities for another family or another scene are skipped.
            if (airDrop.isNotSameId(getFamilyIdText()) || !airDrop.isFamily()) {
                MLog.d("quill", "familyid " + getFamilyIdText() + " ?= " + airDrop.getScene_id());
                continue;
            } else {
                // Progress 100 marks the drop as received.
                airDrop.setReceive_status(airDrop.getProgress_bar() == 100 ? true : false);
                airDrop.setWs(true);
                view.showAirDrop(airDrop);
            }
        }

    }

    public void updateRedPacketStatus(RedPacket redPacket,int position) {
        if (redPacket == null) return;
        Chat chat = getChatAt(position);
        if (chat == null) return;
        RedPacket chatRedPacket = chat.getRedPacket();
        // A status equal to the current one changes nothing and skips the redraw.
        if (chatRedPacket.getStatus() == redPacket.getStatus()) return;
        chatRedPacket.setStatus(redPacket.getStatus());
        chatRedPacket.setStatus_text(redPacket.getStatus_text());
        chatRedPacket.setDescription(redPacket.getDescription());
        chatRedPacket.setNow_at(redPacket.getNow_at());
        // The changed packet is written back as the chat's JSON content so later reads see it.
        getChatAt(position).setContent(JsonHelper.toJSONString(chatRedPacket));
        view.updateChatItem(position);
    }

    public void enterVoiceRoom(){

        // No family id means no room to enter.
        if (familyId < 1) return;
        voiceRoomService.requestVoiceRoomWithClass(familyId, "", FamilyVoiceRoomP.class, new RequestDataCallback<FamilyVoiceRoomP>() {
            @Override
            public void dataCallback(FamilyVoiceRoomP object) {
                if (!checkCallbackData(object, false)) return;
                if (object.isSuccess()) {
                    // The room data is stored before the view is told, so the view can read it.
                    setVoiceRoomP(object);

                    view.onEnterVoiceRoom(object);
                    view.showToast(object.getError_reason());

                }else {
                    MLog.i("galnorio","enterVoiceRoomFail Error_code: "+object.getError_code()+object.getError_reason());
                    // On failure the room view is reset and the entered flag cleared.
                    updateVoiceRoomView();
                    voiceRoomEntered = false;
                }

            }
        });

    }

    /**
     * 切换频道
     */
    public synchronized void switchVoiceRoom(final int newRoomId){

        // Switching to the room already held does nothing.
        if (voiceRoomId == newRoomId) return;

        voiceRoomService.requestVoiceRoomByClass(newRoomId, FamilyVoiceRoomP.class, new RequestDataCallback<FamilyVoiceRoomP>() {
            @Override
            public void dataCallback(FamilyVoiceRoomP object) {
                if (!checkCallbackData(object, true)) return;
                if (object.isErrorNone()) {

                    // Unlike joinVoiceRoom, the id changes only after a successful reply, and the
                    // old room data is cleared.
                    voiceRoomId = newRoomId;
                    setVoiceRoomP(null);
                    view.updateVoiceRoom(null,null);

                }
                // The reason toast shows for both success and error replies.
                view.showToast(object.getError_reason());
            }
        });
    }

    public void sendSystemMessage(String contentType){
        // Only the content type is given, so content, source and duration are empty.
        sendMessage(contentType,"","",0,"",0);
    }

    public void updateRoomTitle(int type ){

        voiceRoomService.requestVoiceRoomFlag(getRoomId(), type, new RequestDataCallback<BaseProtocol>() {
            @Override
            public void dataCallback(BaseProtocol object) {
                super.dataCallback(object);
                if (!checkCallbackData(object, false)) return;
                view.showToast(object.getError_reason());
            }
        });
    }

    public int getFirstMentionPosition(){

        if (mentionIds == null || mentionIds.size() == 0) return -1;
        // The LinkedHashMap yields its oldest entry first, so this is the first mention recorded.
        Map.Entry<String,Integer> entry = mentionIds.entrySet().iterator().next();
        if (entry != null) {
            return entry.getValue();
        }else {
            return -1;
        }
    }

    public void sendMessageWithType(String contentType, String content, String src, long duration,String size,int top,String mention_ids){

        sendMessageInternal(contentType,content,src,duration,size,top,mention_ids,"","");

    }

    public void setFamily(Family family) {
        // The static and instance ids are set before anything below reads them.
        currentFamilyId = family.getId();
        this.familyIdText = String.valueOf(family.getId());
        // Parsing the text back gives the numeric id compared against every push.
        this.familyId = Integer.parseInt(familyIdText);
        this.family = family;
        // Must run before loadLatestChats so lastChatTime is loaded before the first page checks
        // mentions.
        setFamilyInfo(family);

        if (view != null) {

            // Banners are replaced only when the family has some, so an empty list keeps the
            // earlier ones.
            if (family.getBanners() != null  && family.getBanners().size() > 0) {

                this.banners = family.getBanners();
                view.showBanners(family.getBanners());
            }
        }
        // Started after family is stored, since the thread reads its report intervals.
        startReportThread();

        // Needs familyIdText set above, since it is the request's family id.
        loadLatestChats(); // 家族信息读完 去读消息
        if (view != null) view.showFamily(family);
    }

    public void onChatClick(View view,int position) {

        if (this.view == null) return;
        // The view gets the position together with the clicked view.
        this.view.onChatItemClick(position,view);

    }

    public void onChatMenuClick(String action, Chat chat, int position) {
        // Recall goes to the server; copy, delete and report act locally or through the router.
        if (action.equals("recall")) {
            recallChat(chat, position);
        } else if (TextUtils.equals(action, "copy")) {
            if (chat.isText()) {
                // Plain text is copied as is; mention text has its HTML tags stripped first.
                if (!chat.isTextMention() && TextUtils.isEmpty(chat.getMention_ids())) {
                    ClipboardUtil.copy(chat.getContentObject().getContent());
                } else {
                    ClipboardUtil.copy(stripHtml(chat.getContentObject().getContent()));
                }
            }
            if (view != null) view.showToast(R.string.copy_success);
        } else if (TextUtils.equals(action, "delete")) {
            // Delete removes the chat from the list and maps only; no request is sent.
            chats.remove(chat);
            removeChatFromMaps(chat);
        } else if (TextUtils.equals(action, "report")) {
            reportChat(chat);
        }
    }

    public void setPaused(boolean paused) {

        this.paused = paused;
        // Resuming flushes waiting chats and replays deferred recalls in arrival order before
        // clearing them.
        if (!paused) { //恢复时立即处理缓存消息

            refreshPendingChats();
            for (Chat chat :pendingRecallChats) {

                handleRecall(chat);

            }
            pendingRecallChats.clear();
        }
    }

    public List<ExtensionItem> getExtensions() {
        return extensionItems;
    }

    public void clearChatHistory(){
        clearGalnoRioList();
    }

    /**
     * 查询Chat
     * @param position
     * @return
     */
    public Chat getChatAt(int position){

        Chat chat = null;
        // An out-of-range position is logged and gives null, so callers check for null.
        try {
            chat = chats.get(position);
        }catch (Exception e) {
            MLog.e("tobin",e.getMessage());
            return chat;
        }
        return chat;
    }

    public void removeChatFromMaps(Chat pending){
        if(pending!=null) {
            // Both the server id key and the local id key are removed, since a chat may sit under
            // either.
            chatsById.remove(pending.getId());
            mentionIds.remove(pending.getId());
            if(pending.getLocal_id()>0) {
                chatsById.remove(String.valueOf(pending.getLocal_id()));
            }
        }

        // Runs even for null input, hiding the mention tip when no mentions remain.
        if (mentionIds.size()<1){
            if (view != null) view.hideMentionTip();
        }

    }

    public void loadUserByTarget(int uid){
        // Looks the user up in the current voice room rather than in the family.
        voiceRoomService.requestVoiceRoomUserInfo(getRoomId(), uid, new RequestDataCallback<User>(this) {
            @Override
            public void dataCallback(User object) {

                if (!checkCallbackData(object, true)) return;
                if (view == null) return;
                if (object.isSuccess()) {
                    view.showMemberDialog(object);
                } else {
                    showErrorText(object.getError_reason());
                }

            }
        });
    }

    @Override
    public void onDestroy() {
        // Unregistering stops further pushes, and the static family id and current chat id are
        // reset.
        super.onDestroy();
        currentFamilyId = 0;
        EventRegistry.getInstance().unregister(GalnoRioPresenter.class);
        ChatListDM.setCurrentChatUserId(0);
        ServiceLocator.getFunctionRouter().onRefreshRequested();
        chats.clear();
        pendingChats.clear();
        localChats.clear();
        // The report thread is stopped last, after the lists are cleared.
        stopReportThread();
    }

    public void startReportThread() {

        // With no family or a report time below 1, a running thread is interrupted and none is
        // started.
        if (family == null || family.getReport_time()<1) {
            if (reportThread!=null && reportThread.isAlive()){
                reportThread.interrupt();
            }
            return ;
        }
        reportThread = new Thread(){
            @Override
            public void run() {
                try {
                    // Loops only while the user is logged in, checking once per second.
                    while (RuntimeData.getInstance().isLogin) {
                        // Inside a room with its own interval the room id is synced every that
                        // many seconds; otherwise id 0 every report_time seconds, e.g. 30 gives
                        // calls at seconds 0, 30, 60.
                        if (isInVoiceRoom() && family.getVoice_room_report_time() > 0) {
                            if (reportCounter % family.getVoice_room_report_time() == 0) {

                                syncReportStatus(getRoomId());
                            }
                        }else {
                            if (reportCounter % family.getReport_time() == 0) {
                                syncReportStatus(0);
                            }
                        }
                        // Sleep comes before the increment, so the first sync happens at once when
                        // the counter is 0.
                        Thread.sleep(1000);
                        reportCounter++;
                    }
                } catch (Exception e) {
                    // Interrupting the sleep throws, which resets the counter and ends the thread.
                    reportCounter = 0;
                    e.printStackTrace();
                }

            }
        };
        reportThread.start();

    }

    /**
     * Finds the recalled chat by action_chat_id and rewrites it as a recall tip. If the current
     * user recalled a chat that is still only local, just the recall push's content is updated.
     * A recalled chat that mentions the user leaves the mentions, by its own id.
     */
    public final void handleRecall(Chat chat) {
        if (chat==null) return;
        if (!chat.isRecall()) return; // 不是撤回消息
        Chat recalled = chatsById.get(chat.getAction_chat_id()); //获取被撤回的消息
        if (recalled == null) return;
        // The current user's own recall is handled apart from recalls by others.
        if (chat.getSender() != null && getCurrentUser() != null && chat.getSender().getId() == getCurrentUser().getId()) {
            // A local id above 0 means the chat was sent from this presenter, so its row is
            // rewritten as a tip.
            if (recalled.getLocal_id() > 0) {
                int position = chats.indexOf(recalled);
                try {
                    chat.setContent(chat.getContentObject().getContent());
                    recallChatContent(recalled,chat,position);
                    // Only positions above 0 get a single-row redraw; refreshChats below redraws
                    // the list anyway.
                    if (position > 0 ) if (view != null) view.updateChatItem(position);
                }catch (Exception e) {}
            }else {
                // Otherwise only the recall push takes over the recalled chat's content.
                chat.setContent(recalled.getContent());
            }
        }else {
            int position = chats.indexOf(recalled);
            try {
                // Flattening the content object gives recallChatContent the plain tip text.
                chat.setContent(chat.getContentObject().getContent());
                recallChatContent(recalled,chat,position);
                if (position > 0 ) if (view != null) view.updateChatItem(position);
            }catch (Exception e) {

            }
        }
        // Refreshes the whole list after any of the branches above.
        if(view != null) view.refreshChats();
        // A recalled mention leaves the mention map, and the tip hides when it was the last.
        if (mentionIds.containsKey(recalled.getId())) {
            mentionIds.remove(recalled.getId());
            if (mentionIds.size() <= 0) {
                if(view != null) view.hideMentionTip();
            }
        }

    }

    public final void updateTopChat(Chat chat){

        // An expired pin, a recall of the pinned chat, or an empty set-top chat clears the pin; a
        // set-top chat with content becomes it.
        if (chat.isTopPast()) {
            topChat = null;
        }else if (chat.isRecall() && topChat != null && TextUtils.equals(chat.getAction_chat_id(),topChat.getId())){
            topChat = null;
        }else if (chat.isSetTop()) {
            if (TextUtils.isEmpty(chat.getContent())) {
                topChat = null;
            }else {
                topChat = chat;
            }
        }else {
            // Any other chat leaves the pin unchanged and schedules no redraw.
            return ;
        }

        // An update already waiting is not queued again: changes at t=0 and t=200 give one redraw
        // at 500 with the later value.
        if (uiHandler.hasMessages(1003))return;
        uiHandler.sendEmptyMessageDelayed(1003,500);
    }

    public Map<String,Integer> getMentionMap(){

        return mentionIds;

    }

    public Family getCurrentFamily() {
        return family;
    }

    /**
     * 发送数据到服务器端
     */
    public final void sendChat(final Chat pending){
        familyService.sendChatMessage(pending, new RequestDataCallback<Chat>() {
            @Override
            public void dataCallback(Chat object) {
                checkCallbackData(object, true);
                // On success the local chat takes the server's time, sender, id and tag.
                if (object!= null&& object.getError()==0) {
                    pending.setStatus(1);
                    long time = pending.getCreated_at();
                    pending.setCreated_at(object.getCreated_at());
                    pending.setSender(object.getSender());
                    pending.setId(object.getId());
                    pending.setTag(object.getTag());
                    // Media chats take the server's URLs and re-serialize their content.
                    if(pending.isAudio()) {
                        Audio contentObject = pending.getAudio();
                        contentObject.setAudio_url(object.getAudio().getAudio_url());
                        pending.setContent(JsonHelper.toJSONString(contentObject));

                    } else if (pending.isImage()) {
                        Image contentObject = pending.getImage();
                        Image imageObject = object.getImage();
                        contentObject.setPreview_url(imageObject.getPreview_url());
                        contentObject.setBig_url(imageObject.getBig_url());
                        pending.setContent(JsonHelper.toJSONString(contentObject));

                    }else if (pending.isGameDice() || pending.isGameFinger()) {
                        Game contentObject = pending.getGame();
                        Game oldObject = object.getGame();

                        contentObject.setContent(oldObject.getContent());
                        contentObject.setResult(oldObject.getResult());

                        pending.setContent(JsonHelper.toJSONString(contentObject));

                        queuePendingChat(pending);
                    }

                    // The user's diamond amount is updated from the reply.
                    if (getCurrentUser() !=null && getCurrentUser().getDiamond_info()!=null) getCurrentUser().getDiamond_info().setAmount(object.getDiamond());
                    // Pinned chats are also queued only after the server confirms them.
                    if (pending.getTop() == 1) {
                        queuePendingChat(pending);
                    }
                    // Re-keys the chat from its local id to its server id, so a later push of the
                    // same chat is recognised.
                    cacheChat(pending);
                    if (view!= null) view.onSendSuccess(object);
                } else {
                    // Failure marks the chat failed; only error code -1 shows the server's reason.
                    pending.setStatus(-1);
                    pending.setCreated_at(pending.getCreated_at());
                    if (object != null && object.getError_code() ==-1) showErrorText(object.getError_reason());
                    if (view != null) view.onSendFail();
                }
                // The row is redrawn after both success and failure.
                notifyChatUpdated(pending);
                // Hides the progress that sendMessageInternal showed for games.
                if (pending.isGameDice() || pending.isGameFinger()) {
                    if (view != null) view.hideProgress();
                }
                if (pending.isImage()) {
                    // The next image goes only after this reply, so a batch of three sends index
                    // 0, 1, then 2, and then resets.
                    if (selectedMedia != null && mediaIndex < selectedMedia.size() -1){
                        mediaIndex += 1;
                        sendImage(selectedMedia.get(mediaIndex).getPath(),getImageSize(selectedMedia.get(mediaIndex)));
                    }else {
                        selectedMedia = null;
                        mediaIndex = 0;
                    }
                }

            }
        });
    }

    /**
     * 去掉HTML标签
     */
    public final String stripHtml(String html) {
        // Tags are removed and the result trimmed: "<b>@user</b> hello " becomes "@user hello".
        return Pattern.compile("<[^>]+>", Pattern.CASE_INSENSITIVE).matcher(html).replaceAll("").trim();
    }

    public void dismissMember(int uid) {
        familyService.dismissFamily(familyIdText, uid, new RequestDataCallback<BaseProtocol>() {
            @Override
            public void dataCallback(BaseProtocol object) {
                if (!checkCallbackData(object, false)) return;
                view.showToast(object.getError_reason());
            }
        });
    }

    public void updateMemberPermission(int position,int role) {
        if(view != null) view.showProgress();
        // familyIdText is parsed here; the progress shown first is ended in the reply.
        familyService.sendFamilyBase(Integer.parseInt(familyIdText),position,role, new RequestDataCallback<BaseProtocol>(this) {
            @Override
            public void dataCallback(BaseProtocol object) {
                if(view != null) view.requestDataFinish();
                if (!checkCallbackData(object, false)) return;
                if (object.isSuccess()) {
                    showErrorText(object.getError_reason());
                } else {
                    showErrorText(object.getError_reason());
                }
            }
        });
    }

    public void leaveVoiceRoom(){

        // Leaving uses the room id held now; only the reason toast is shown.
        voiceRoomService.requestVoiceRoomExit(getRoomId(), new RequestDataCallback<BaseProtocol>() {
            @Override
            public void dataCallback(BaseProtocol object) {
                super.dataCallback(object);
                if (!checkCallbackData(object, false)) return;
                view.showToast(object.getError_reason());
            }
        });
    }

    public void saveLastChatTime(){

        // The newest chat's time is saved, so the next first page only picks up mentions newer
        // than it.
        if (chats.isEmpty()) return;
        Chat lastChat = chats.get(chats.size()-1);
        SPManager.getInstance().putLong(lastChatKey,lastChat.getCreated_at());
    }

    public void updateRoomMute(int state ){

        // Only the reason toast is shown; room state is not changed here.
        voiceRoomService.requestVoiceRoomMute(getRoomId(), state, new RequestDataCallback<BaseProtocol>() {
            @Override
            public void dataCallback(BaseProtocol object) {
                super.dataCallback(object);
                if (!checkCallbackData(object, false)) return;
                view.showToast(object.getError_reason());
            }
        });
    }

    /**
     * 更新群聊天，给chat界面更新数据源
     */
    synchronized public void flushChats() {

        // synchronized; the pending list itself goes to the view and is not cleared here, which
        // clearPending does.
        if (pendingChats.size() > 0) {
            if(view != null) view.addChats(pendingChats);
        }
    }

    /**
     * 清除所有Pending记录
     */
    public void clearPending() {
        pendingChats.clear();
    }

    @Override
    public FamilyVoiceRoomP getVoiceRoomP() {

        // The cast holds because this presenter stores FamilyVoiceRoomP objects through
        // setVoiceRoomP.
        return (FamilyVoiceRoomP) super.getVoiceRoomP();
    }

    public List<Chat> getChatMessages(){

        return chats;

    }

    public void updateVoiceRoomView(){
        view.updateVoiceRoom(null,null);
    }

    public void openRedPacket(final int position){

        // The chat at the position must be a red packet, since its id is read before the request.
        redPacketService.requestRedPacket(String.valueOf(getChatAt(position).getRedPacket().getId()), new RequestDataCallback<RedPacket>() {
            @Override
            public void dataCallback(RedPacket object) {
                if (!checkCallbackData(object, true)) return;
                if (object.isErrorNone()) {
                    // A successful open updates the chat's packet status before the view is told.
                    updateRedPacketStatus(object,position);
                    if (view != null) view.onRedPacketOpened(object,position);
                }else {
                    showErrorText(object.getError_reason());
                }
            }
        });
    }

    public synchronized void acceptCall(final AgoraDialog dialog) {

        // Compares against the room held now; the id is stored before the request so repeated
        // calls return early.
        if (voiceRoomId == getRoomId()) return;
        voiceRoomId = getRoomId();
        voiceRoomService.requestVoiceRoomByType(getRoomId(), FamilyVoiceRoomP.class, new RequestDataCallback<FamilyVoiceRoomP>() {
            @Override
            public void dataCallback(FamilyVoiceRoomP object) {
                if (checkCallbackData(object,false)) {
                    // The call dialog is passed along so the view can show it with the room.
                    view.updateVoiceRoom(null,dialog);
                }
            }
        });
    }

    @Override
    public void onResume() {
        super.onResume();
        // Pushes are handled again once the screen resumes.
        ignoreMessages = false;
    }

    public void disbandFamily() {
        familyService.sendFamilyByName(familyIdText, new RequestDataCallback<BaseProtocol>() {
            @Override
            public void dataCallback(BaseProtocol object) {
                if (!checkCallbackData(object, true)) return;
                view.showToast(object.getError_reason());
                // The disbanded callback runs only on success, after the toast.
                if (object.isSuccess()) view.onFamilyDisbanded();
            }
        });
    }

    public void sendPlainText(String text,int top){

        sendMessage("text/normal",text,"",0,"",top);
    }

    /**
     * The refresh runs on the main thread, where pendingChats and the view's list are changed.
     */
    public void setRefreshEnabled(boolean canRefresh) {

        // Setting true lets the next refresh flush at once if 600 ms have passed since the last
        // one.
        this.canRefresh = canRefresh;
        AppExecutors.getInstance().mainThread().execute(new Runnable() {
            @Override
            public void run() {
                refreshPendingChats();
            }
        });
    }

    /**
     * 缓存消息，已存在时返回 true
     * @param pending
     * @return
     */
    public final boolean cacheChat(Chat pending) {
        if(pending==null) return false;
        boolean isUpdated = false;
        chatLock.lock();
        // Looks up by server id first.
        Chat old = chatsById.get(pending.getId());

        // Not found but with a local id: the entry under the local key is taken as the old chat
        // and moved to the server id.
        if (old == null && pending.getLocal_id()>0) {
            old = chatsById.get(String.valueOf(pending.getLocal_id()));
            chatsById.put(pending.getId(),pending);
            chatsById.remove(String.valueOf(pending.getLocal_id()));
        }

        // An unknown chat is added and false returned; a known one returns true so the push path
        // skips it, e.g. a sent chat re-keyed here makes its later push with the same server id
        // return true.
        if (old == null) {
            chatsById.put(pending.getId(),pending);
        }else{
            isUpdated = true;
        }
        chatLock.unlock();
        return isUpdated;
    }

    public void claimAirDrop(AirDropActivities activities){
        ServiceLocator.getMatchService().loadAirDrop(activities.getId(), new RequestDataCallback<AirDrop>(this) {
            @Override
            public void dataCallback(AirDrop object) {
                if (!checkCallbackData(object,true)) return;
                // The claim result is shown after the reply passes its check.
                view.showAirDropResult(object);
            }
        });
    }

    public ReentrantLock getChatLock() {
        return chatLock;
    }

    /**
     * 接收推送消息
     * @param list
     */
    @Override
    public void onReceived(String modulename, List list) {

        // Voice room pushes go on to the parent only for families that support voice rooms and
        // only when the family id matches.
        if (TextUtils.equals(modulename,"voice_room")) {
            if(family ==null) return;
            if (!family.isIs_support_voice_room()) return;
            VoiceRoom voiceRoom = ((VoiceRoom) list.get(0));
            if (voiceRoom == null || voiceRoom.getFamily_id() != family.getId()) {
                MLog.i("voice_room","家族id不一致");
                return ;
            }
        }

        // Every other module reaches the parent handler first, then is handled below.
        super.onReceived(modulename, list);
        if ( TextUtils.equals(modulename,"family")){
            for (int i = 0; i < list.size(); i++) {
                MemberGroup member = (MemberGroup) list.get(i);
                // Member group updates for other families are ignored.
                if (familyId == member.getFamily_id() && view!= null) {

                    view.updateMemberGroup(member);
                }
            }
            return;
        }

        if(TextUtils.equals(modulename,"family_chats")) {

            // The lock covers the whole batch, so chatsById and pendingChats change together.
            chatLock.lock();
            for (int i = 0; i < list.size(); i++) {

                Chat c = (Chat) list.get(i);
                if (clientConfig != null && !clientConfig.isIs_support_live() && c.isRoomNotify()) continue;
                if (c == null) continue;
                // Chats from other families are skipped.
                if (c.getFamily_id() != familyId) continue;
                // The pin is updated before the recall, pin and duplicate checks, so it sees every
                // chat of this family.
                updateTopChat(c);
                if (c.isRecall()){

                    // While paused, recalls wait for setPaused(false).
                    if (paused) {
                        pendingRecallChats.add(c);
                    }else {
                        handleRecall(c);
                    }
                    continue;
                }
                // Pinned chats change only the pin and are not added to the list.
                if (c.isTop()) continue;
                //更新缓存消息,已经返回缓存列表中
                if (cacheChat(c)) continue;

                pendingChats.add(c);

                // The mention's position is estimated as the total chat count minus one; the tip
                // shows when this is the first mention.
                if (c.isTextMention() && c.isAtOwn(getCurrentUser().getId())) {
                    mentionIds.put(c.getId(),getTotalChatCount()-1);
                    if (mentionIds.size() == 1) {
                        if (view != null) view.showMentionTip();
                    }
                }

                if (c.isRedPacket()) {
                    // The expected index after pending chats are appended: 20 loaded and 3 pending
                    // gives 22.
                    redPacketIndex.put(String.valueOf(c.getRedPacket().getId()), chats.size()-1+pendingChats.size());
                }
            }
            // The lock is released before the view calls and the refresh.
            chatLock.unlock();

            // The view is told even when every chat in the batch was filtered out.
            view.onChatsReceived();
            refreshPendingChats();
            return;
        }

        if(TextUtils.equals(modulename,"gift")) {
            for (int i = 0; i < list.size(); i++) {
                Gift gift = (Gift) list.get(i);
                // Gifts show only for this family, when it is a family gift, and while messages
                // are not ignored.
                if (familyId == gift.getFamily_id() && gift.isFamilyGift()&& !ignoreMessages) {
                    if (String.valueOf(gift.getFamily_id()).equals(getFamilyIdText())) {
                        ServiceLocator.getFunctionRouter().showGift(gift);
                    }
                }
            }
            return;
        }

        if(TextUtils.equals(modulename,"red")) {
            // Only the first packet of the list is read.
            RedPacket redPacket = (RedPacket) list.get(0);
            if (redPacket == null) return;
            if (redPacket.isUserRedPacket() && redPacket.isFromFamily()) {
                if (String.valueOf(redPacket.getFamily_id()).equals(getFamilyIdText())) {
                    view.showRedPacket(redPacket);
                }
            }

            return;
        }

        if(TextUtils.equals(modulename,"chat")) {

            // Chat messages are dropped while paused or without a view.
            if (ignoreMessages) return;
            if (view == null) return;
            for (int i = 0; i < list.size(); i++) {
                ChatMsgDM chat = (ChatMsgDM) list.get(i);
                view.showChatMessage(chat);
            }
            return;
        }

        if (TextUtils.equals(modulename,"television")) {
            // Broadcasts are not shown while a voice room is held.
            if (getRoomId() > 0)return;
            Televisions tv = (Televisions) list.get(0);
            if (tv != null) view.showTelevision(tv);
            return;
        }

        if (TextUtils.equals(modulename,"voice_room")) { //家族语音房间

            VoiceRoom object = (VoiceRoom) list.get(0);
            if (object== null) return;
            // A closing room clears the family's room id when it is this family, then resets the
            // room view and shows the message.
            if (object.isClose()) {
                if (object.getFamily_id() == familyId) {
                    family.setVoice_room_id(0);
                }

                updateVoiceRoomView();
                showErrorText(object.getContent());
            }
            return;
        }

        if (TextUtils.equals(modulename,"airdrop")) {
            // Each activity is filtered by family and scene inside handleAirDrop.
            handleAirDrop(list);
            return;
        }

    }

    public void sendEmoticon(EmoticonImage emoticonImage) {

        // The emoticon's width and height form the size text, e.g. 120 by 80 gives "120X80", and
        // its id routes it past the upload.
        sendMessageWithEmoticon("image/normal",emoticonImage.getContent(),emoticonImage.getFile_url(),0,emoticonImage.getWidth()+"X"+emoticonImage.getHeight(),0,emoticonImage.getId(),emoticonImage.getEmoticon_keyword());
    }

    @Override
    public void onStatusChanged(int status) {

    }

}
