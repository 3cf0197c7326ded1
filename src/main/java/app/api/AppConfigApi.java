/*
 * Declares callback-style operations whose results are typed models such as BannerListP,
 * RedPacket, InviteShareP, PaymentsP, AppMenusP, ClientConfigP, UserAgreement, ProductChannels and
 * TelevisionsListP. All but three methods return void and hand their result to a
 * RequestDataCallback typed with that model, so callers act on results inside the callback rather
 * than on a return value. The exceptions are updateFlagState, which takes no callback, buildUrl,
 * which returns a String directly, and submitProgress, which reports through a ResultCallback and
 * also takes a CustomerProgress.
 */
package app.api;

import app.callback.ResultCallback;

import com.app.model.CustomerProgress;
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

public interface AppConfigApi {

    void fetchAppSetting(String key, RequestDataCallback<BaseProtocol> requestDataCallback);

    void loadBannerList(RequestDataCallback<BannerListP> requestDataCallback);

    /**
     * Six String parameters sit side by side and only count is an int, so swapping two of the
     * Strings still compiles; match this order exactly.
     */
    void sendRedPacket(String userId, String amount, String number, String type, String content, String extra, int count, RequestDataCallback<RedPacket> requestDataCallback);

    void loadLoveStories(String page, RequestDataCallback<LoveStoryListP> requestDataCallback);

    void sendBaseByName(String name, RequestDataCallback<BaseProtocol> requestDataCallback);

    /**
     * loadRedPacketById, loadRedPacketByName and loadRedPacketByString share this exact shape (one
     * String plus a RedPacket callback), so a call compiles against any of them; choose by name,
     * since the signature does not tell them apart.
     */
    void loadRedPacketById(String id, RequestDataCallback<RedPacket> requestDataCallback);

    void loadInviteShare(String type, String channel, RequestDataCallback<InviteShareP> requestDataCallback);

    void loadPurviewGuide(RequestDataCallback<PurviewGuide> requestDataCallback);

    void loadPayments(String type, String productId, String channel, RequestDataCallback<PaymentsP> requestDataCallback);

    /**
     * Same parameter list as sendBaseFourStrings, which despite its name also takes three Strings
     * and a BaseProtocol callback.
     */
    void submitBaseTriple(String id, String type, String content, RequestDataCallback<BaseProtocol> requestDataCallback);

    void loadAppMenus(String type, RequestDataCallback<AppMenusP> requestDataCallback);

    void loadClientConfig(RequestDataCallback<ClientConfigP> requestDataCallback);

    /**
     * loadUserAgreementAlt has the identical callback-only signature, so nothing in the types
     * separates the two.
     */
    void loadUserAgreement(RequestDataCallback<UserAgreement> requestDataCallback);

    void fetchRedPacketByPair(String id, String type, RequestDataCallback<RedPacket> requestDataCallback);

    void loadInviteShareWithFour(String type, String channel, String userId, RequestDataCallback<InviteShareP> requestDataCallback);

    void sendBaseFourStrings(String id, String type, String content, RequestDataCallback<BaseProtocol> requestDataCallback);

    void loadRedPacketByName(String id, RequestDataCallback<RedPacket> requestDataCallback);

    void loadUserAgreementAlt(RequestDataCallback<UserAgreement> requestDataCallback);

    void loadPurviewNotify(int type, int scene, RequestDataCallback<PurviewNotify> requestDataCallback);

    /**
     * No callback: a caller gets neither the outcome nor an error back through this interface.
     */
    void updateFlagState(boolean flag, String id, String type, String content);

    void loadRedPacketByString(String id, RequestDataCallback<RedPacket> requestDataCallback);

    void loadProductChannels(RequestDataCallback<ProductChannels> requestDataCallback);

    void loadTelevisions(String page, RequestDataCallback<TelevisionsListP> requestDataCallback);

    /**
     * postBaseRequest has the same one-String, BaseProtocol-callback signature.
     */
    void sendBaseRequest(String id, RequestDataCallback<BaseProtocol> requestDataCallback);

    void loadRedPacketByKey(String key, RequestDataCallback<RedPacket> requestDataCallback);

    String buildUrl(String url, String params);

    void loadBannerByName(String name, RequestDataCallback<BannerListP> requestDataCallback);

    void sendGeneralPair(String id, String type, RequestDataCallback<GeneralResultP> requestDataCallback);

    void postBaseRequest(String id, RequestDataCallback<BaseProtocol> requestDataCallback);

    void loadPaymentsByName(String name, RequestDataCallback<PaymentsP> requestDataCallback);

    void sendGeneralFour(String id, String type, String content, String extra, RequestDataCallback<GeneralResultP> requestDataCallback);

    void submitProgress(String url, String path, ResultCallback resultCallback, CustomerProgress customerProgress);

}
