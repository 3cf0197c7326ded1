/*
 * Sends the app's configuration, payment, red packet and sharing requests through the inherited
 * post, one method per path under /api/app/. Each call names the response class that matches its
 * callback's type, and the arguments follow as name and value pairs in the order shown. Only one
 * provider is made, through the synchronized getInstance, and it keeps no state between calls. Two
 * members step outside post: buildUrl appends a query string to a resolved address, and
 * submitProgress sends a file through HTTPCaller's upload.
 */
package app.core;

import com.app.model.CustomerProgress;
import com.app.model.RuntimeData;
import com.app.model.net.HTTPCaller;
import com.app.model.net.RequestDataCallback;
import com.app.model.protocol.AppMenusP;
import com.app.model.protocol.BannerListP;
import com.app.model.protocol.BaseProtocol;
import com.app.model.protocol.ClientConfigP;
import com.app.model.protocol.GeneralResultP;
import com.app.model.protocol.InviteShareP;
import com.app.model.protocol.LoveStoryListP;
import com.app.model.protocol.PaymentsP;
import com.app.model.protocol.TelevisionsListP;
import com.app.model.protocol.bean.ProductChannels;
import com.app.model.protocol.bean.PurviewGuide;
import com.app.model.protocol.bean.PurviewNotify;
import com.app.model.protocol.bean.RedPacket;
import com.app.model.protocol.bean.UserAgreement;

import java.io.File;

import app.api.AppConfigApi;
import app.callback.ResultCallback;

/**
 * The app configuration, payment and red packet requests. Each one is a request to its path, its arguments sent as form fields.
 */
public class AppConfigApiProvider extends ServiceProvider implements AppConfigApi {

    /**
     * Created on the first getInstance call and kept for the life of the process.
     */
    private static AppConfigApiProvider instance;

    /**
     * Synchronized so that two threads arriving together cannot each create a provider; every
     * later call returns the same one.
     */
    public static synchronized AppConfigApi getInstance() {
        if (instance == null) {
            instance = new AppConfigApiProvider();
        }
        return instance;
    }

    @Override
    public void fetchAppSetting(String key, RequestDataCallback<BaseProtocol> requestDataCallback) {
        post("/api/app/fetch_app_setting", BaseProtocol.class, requestDataCallback, "key", key);
    }

    @Override
    public void loadBannerList(RequestDataCallback<BannerListP> requestDataCallback) {
        post("/api/app/load_banner_list", BannerListP.class, requestDataCallback);
    }

    @Override
    public void sendRedPacket(String userId, String amount, String number, String type, String content, String extra, int count, RequestDataCallback<RedPacket> requestDataCallback) {
        // Nine fields go out in this order; count is the only one sent as an int, the others as
        // the strings the caller passed.
        post("/api/app/send_red_packet", RedPacket.class, requestDataCallback, "user_id", userId, "amount", amount, "number", number, "type", type, "content", content, "extra", extra, "count", count);
    }

    @Override
    public void loadLoveStories(String page, RequestDataCallback<LoveStoryListP> requestDataCallback) {
        post("/api/app/load_love_stories", LoveStoryListP.class, requestDataCallback, "page", page);
    }

    @Override
    public void sendBaseByName(String name, RequestDataCallback<BaseProtocol> requestDataCallback) {
        post("/api/app/send_base_by_name", BaseProtocol.class, requestDataCallback, "name", name);
    }

    @Override
    public void loadRedPacketById(String id, RequestDataCallback<RedPacket> requestDataCallback) {
        post("/api/app/load_red_packet_by_id", RedPacket.class, requestDataCallback, "id", id);
    }

    @Override
    public void loadInviteShare(String type, String channel, RequestDataCallback<InviteShareP> requestDataCallback) {
        post("/api/app/load_invite_share", InviteShareP.class, requestDataCallback, "type", type, "channel", channel);
    }

    @Override
    public void loadPurviewGuide(RequestDataCallback<PurviewGuide> requestDataCallback) {
        post("/api/app/load_purview_guide", PurviewGuide.class, requestDataCallback);
    }

    @Override
    public void loadPayments(String type, String productId, String channel, RequestDataCallback<PaymentsP> requestDataCallback) {
        // FunctionRouter.loadPayments calls this with empty product_id and channel, so only the
        // type narrows the result.
        post("/api/app/load_payments", PaymentsP.class, requestDataCallback, "type", type, "product_id", productId, "channel", channel);
    }

    @Override
    public void submitBaseTriple(String id, String type, String content, RequestDataCallback<BaseProtocol> requestDataCallback) {
        post("/api/app/submit_base_triple", BaseProtocol.class, requestDataCallback, "id", id, "type", type, "content", content);
    }

    @Override
    public void loadAppMenus(String type, RequestDataCallback<AppMenusP> requestDataCallback) {
        post("/api/app/load_app_menus", AppMenusP.class, requestDataCallback, "type", type);
    }

    @Override
    public void loadClientConfig(RequestDataCallback<ClientConfigP> requestDataCallback) {
        // FunctionRouter.reloadConfig calls this and keeps a successful answer as the
        // "auth_version" extra that isAuthBlockedByDistrict reads.
        post("/api/app/load_client_config", ClientConfigP.class, requestDataCallback);
    }

    @Override
    public void loadUserAgreement(RequestDataCallback<UserAgreement> requestDataCallback) {
        post("/api/app/load_user_agreement", UserAgreement.class, requestDataCallback);
    }

    @Override
    public void fetchRedPacketByPair(String id, String type, RequestDataCallback<RedPacket> requestDataCallback) {
        post("/api/app/fetch_red_packet_by_pair", RedPacket.class, requestDataCallback, "id", id, "type", type);
    }

    @Override
    public void loadInviteShareWithFour(String type, String channel, String userId, RequestDataCallback<InviteShareP> requestDataCallback) {
        post("/api/app/load_invite_share_with_four", InviteShareP.class, requestDataCallback, "type", type, "channel", channel, "user_id", userId);
    }

    @Override
    public void sendBaseFourStrings(String id, String type, String content, RequestDataCallback<BaseProtocol> requestDataCallback) {
        post("/api/app/send_base_four_strings", BaseProtocol.class, requestDataCallback, "id", id, "type", type, "content", content);
    }

    @Override
    public void loadRedPacketByName(String id, RequestDataCallback<RedPacket> requestDataCallback) {
        // The argument goes out under the field name "id", as in loadRedPacketById and
        // loadRedPacketByString; only the path tells these three apart.
        post("/api/app/load_red_packet_by_name", RedPacket.class, requestDataCallback, "id", id);
    }

    @Override
    public void loadUserAgreementAlt(RequestDataCallback<UserAgreement> requestDataCallback) {
        post("/api/app/load_user_agreement_alt", UserAgreement.class, requestDataCallback);
    }

    @Override
    public void loadPurviewNotify(int type, int scene, RequestDataCallback<PurviewNotify> requestDataCallback) {
        // type and scene are sent as ints rather than strings.
        post("/api/app/load_purview_notify", PurviewNotify.class, requestDataCallback, "type", type, "scene", scene);
    }

    @Override
    public void updateFlagState(boolean flag, String id, String type, String content) {
        // No callback is passed, so the answer is not reported to the caller; the boolean flag
        // goes out as a field beside the strings.
        post("/api/app/update_flag_state", BaseProtocol.class, null, "flag", flag, "id", id, "type", type, "content", content);
    }

    @Override
    public void loadRedPacketByString(String id, RequestDataCallback<RedPacket> requestDataCallback) {
        post("/api/app/load_red_packet_by_string", RedPacket.class, requestDataCallback, "id", id);
    }

    @Override
    public void loadProductChannels(RequestDataCallback<ProductChannels> requestDataCallback) {
        post("/api/app/load_product_channels", ProductChannels.class, requestDataCallback);
    }

    @Override
    public void loadTelevisions(String page, RequestDataCallback<TelevisionsListP> requestDataCallback) {
        post("/api/app/load_televisions", TelevisionsListP.class, requestDataCallback, "page", page);
    }

    @Override
    public void sendBaseRequest(String id, RequestDataCallback<BaseProtocol> requestDataCallback) {
        post("/api/app/send_base_request", BaseProtocol.class, requestDataCallback, "id", id);
    }

    @Override
    public void loadRedPacketByKey(String key, RequestDataCallback<RedPacket> requestDataCallback) {
        post("/api/app/load_red_packet_by_key", RedPacket.class, requestDataCallback, "key", key);
    }

    @Override
    public String buildUrl(String url, String params) {
        String fullUrl = RuntimeData.getInstance().getURL(url);
        // Resolves the path with RuntimeData.getURL, then joins params with '?' or, if the address
        // already has a query, with '&'; an address ending in list?page=1 with params k=v becomes
        // list?page=1&k=v. params is appended exactly as given, with no encoding applied here.
        return fullUrl + (fullUrl.contains("?") ? "&" : "?") + params;
    }

    @Override
    public void loadBannerByName(String name, RequestDataCallback<BannerListP> requestDataCallback) {
        post("/api/app/load_banner_by_name", BannerListP.class, requestDataCallback, "name", name);
    }

    @Override
    public void sendGeneralPair(String id, String type, RequestDataCallback<GeneralResultP> requestDataCallback) {
        post("/api/app/send_general_pair", GeneralResultP.class, requestDataCallback, "id", id, "type", type);
    }

    @Override
    public void postBaseRequest(String id, RequestDataCallback<BaseProtocol> requestDataCallback) {
        post("/api/app/post_base_request", BaseProtocol.class, requestDataCallback, "id", id);
    }

    @Override
    public void loadPaymentsByName(String name, RequestDataCallback<PaymentsP> requestDataCallback) {
        post("/api/app/load_payments_by_name", PaymentsP.class, requestDataCallback, "name", name);
    }

    @Override
    public void sendGeneralFour(String id, String type, String content, String extra, RequestDataCallback<GeneralResultP> requestDataCallback) {
        // FunctionRouter.submitGeneral forwards its four strings here unchanged.
        post("/api/app/send_general_four", GeneralResultP.class, requestDataCallback, "id", id, "type", type, "content", content, "extra", extra);
    }

    /**
     * Unlike the other requests this skips post: the relative url is resolved through
     * RuntimeData.getURL, the same way buildUrl does, and the file at path is handed with
     * customerProgress to HTTPCaller's upload.
     */
    @Override
    public void submitProgress(String url, String path, final ResultCallback resultCallback, CustomerProgress customerProgress) {
        // Uploads the file at path to url; the answer, or null on failure, goes to resultCallback.
        HTTPCaller.Instance().upload(BaseProtocol.class, RuntimeData.getInstance().getURL(url), new File(path), customerProgress,
                new RequestDataCallback<BaseProtocol>() {
                    @Override
                    public void dataCallback(BaseProtocol obj) {
                        // The answer goes out as a plain Object, so a receiver needing its
                        // BaseProtocol fields casts it back.
                        resultCallback.onResult(obj);
                    }
                });
    }
}
