/*
 * Extends the static accessors of ServiceFactory with one getter per service. Every getter but
 * getFunctionRouter returns the getInstance result of its matching provider or repository class in
 * app.core or upload. Callers fetch services here instead of naming implementation classes, so
 * swapping an implementation means changing one return line. The inherited getUserService and
 * getImageLoader stay reachable through this class.
 */
package app.api;

import app.core.AppConfigApiProvider;
import app.core.CallServiceProvider;
import app.core.FamilyApiProvider;
import app.core.FunctionRouter;
import app.core.GiftProvider;
import app.core.GroupChatProvider;
import app.core.RedPacketRepository;
import app.core.ServerApiProvider;
import app.core.SettingProvider;
import app.core.UserListApiProvider;
import app.core.UserListRepository;
import app.core.VoiceRoomProvider;
import upload.UploadService;

/**服务工厂类。 */
public class ServiceLocator extends ServiceFactory{
    public static ServerApi getMatchService() {
        return ServerApiProvider.getInstance();
    }
    /**
     * The router comes from the navigator returned by getUserService and is cast to
     * FunctionRouter; a router of any other type throws ClassCastException here.
     */
    public static FunctionRouter getFunctionRouter() {
        return (FunctionRouter) ServiceFactory.getUserService().getRouter();
    }
    public static AppConfigApi getAppConfigApi() {
        return AppConfigApiProvider.getInstance();
    }
    public static FamilyApi getFamilyApi() {
        return FamilyApiProvider.getInstance();
    }
    public static CallService getCallService() {
        return CallServiceProvider.getInstance();
    }
    public static UserListApi getUserListApi() {
        return UserListApiProvider.getInstance();
    }
    public static UserListService getUserListService() {
        return UserListRepository.getInstance();
    }
    public static RedPacketService getRedPacketService() {
        return RedPacketRepository.getInstance();
    }
    public static GiftService getGiftService() {
        return GiftProvider.getInstance();
    }
    public static GroupChatService getGroupChatService() {
        return GroupChatProvider.getInstance();
    }
    public static VoiceRoomService getVoiceRoomService() {
        return VoiceRoomProvider.getInstance();
    }
    public static SettingService getSettingService() {
        return SettingProvider.getInstance();
    }
    public static UploadService getUploadService() {
        return UploadService.getInstance();
    }

}
