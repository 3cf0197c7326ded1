/*
 * Sends the call requests, such as call status, call settings, speed dating, reports and call
 * records, through the inherited post, one method per path under /api/calls/. A single provider is
 * made through the synchronized getInstance and holds no state between calls, so each request
 * stands alone and carries every value it needs.
 */
package app.core;

import com.app.model.net.RequestDataCallback;
import com.app.model.protocol.BaseProtocol;
import com.app.model.protocol.CallRecordListP;
import com.app.model.protocol.CommentOptionListP;
import com.app.model.protocol.GeneralResultP;
import com.app.model.protocol.bean.AgoraDialog;
import com.app.model.protocol.bean.Close;
import com.app.model.protocol.bean.ReportHeart;
import com.app.model.protocol.bean.SpeedDating;
import com.app.model.protocol.bean.ThrowBallDialogInfo;

import app.api.CallService;

/**
 * The call requests. Each one is a request to its path, its arguments sent as form fields.
 */
public class CallServiceProvider extends ServiceProvider implements CallService {

    private static CallServiceProvider instance;

    /**
     * Synchronized so that concurrent first calls cannot create two providers; later calls return
     * the same one.
     */
    public static synchronized CallService getInstance() {
        if (instance == null) {
            instance = new CallServiceProvider();
        }
        return instance;
    }

    @Override
    public void requestUserList(int level, String userId, String paymentId, RequestDataCallback<BaseProtocol> callback) {
        post("/api/calls/request_user_list", BaseProtocol.class, callback, "level", level, "user_id", userId, "payment_id", paymentId);
    }

    @Override
    public void requestCommentOptions(String userId, RequestDataCallback<CommentOptionListP> callback) {
        post("/api/calls/request_comment_options", CommentOptionListP.class, callback, "user_id", userId);
    }

    @Override
    public void requestCloseInfo(String callId, String functionName, RequestDataCallback<Close> callback) {
        // functionName is sent as a form field beside the call id; it does not choose the path.
        post("/api/calls/request_close_info", Close.class, callback, "call_id", callId, "function_name", functionName);
    }

    @Override
    public void requestAgoraDialog(String toUserId, RequestDataCallback<AgoraDialog> callback) {
        post("/api/calls/request_agora_dialog", AgoraDialog.class, callback, "to_user_id", toUserId);
    }

    @Override
    public void requestSpeedDating(String fakeId, RequestDataCallback<SpeedDating> dialogCallback) {
        post("/api/calls/request_speed_dating", SpeedDating.class, dialogCallback, "fake_id", fakeId);
    }

    @Override
    public void requestCallSetting(String callId, String params, String sign, int duration, RequestDataCallback<BaseProtocol> callback) {
        // duration goes out as an int, after the call id, params and sign strings.
        post("/api/calls/request_call_setting", BaseProtocol.class, callback, "call_id", callId, "params", params, "sign", sign, "duration", duration);
    }

    @Override
    public void requestCallStatus(String callId, RequestDataCallback<BaseProtocol> chatStatusCallback) {
        post("/api/calls/request_call_status", BaseProtocol.class, chatStatusCallback, "call_id", callId);
    }

    @Override
    public void saveAgoraDialog(AgoraDialog response, RequestDataCallback<AgoraDialog> callback) {
        // The whole response object is sent as one field, "response"; how it is written into the
        // form is left to post.
        post("/api/calls/save_agora_dialog", AgoraDialog.class, callback, "response", response);
    }

    @Override
    public void requestCallRecords(CallRecordListP response, RequestDataCallback<CallRecordListP> callback) {
        // Only the page is sent, worked out by nextPage from the previous page's answer; nothing
        // else in response goes out.
        post("/api/calls/request_call_records", CallRecordListP.class, callback, "page", nextPage(response));
    }

    @Override
    public void requestReportHeart(String message, RequestDataCallback<ReportHeart> callback) {
        post("/api/calls/request_report_heart", ReportHeart.class, callback, "message", message);
    }

    @Override
    public void requestAgoraInfo(String target, String type, RequestDataCallback<AgoraDialog> callback) {
        post("/api/calls/request_agora_info", AgoraDialog.class, callback, "target", target, "type", type);
    }

    @Override
    public void requestThrowBallInfo(String type, RequestDataCallback<ThrowBallDialogInfo> callback) {
        post("/api/calls/request_throw_ball_info", ThrowBallDialogInfo.class, callback, "type", type);
    }

    @Override
    public void requestSpeedDatingInfo(String callId, String type, RequestDataCallback<SpeedDating> callback) {
        post("/api/calls/request_speed_dating_info", SpeedDating.class, callback, "call_id", callId, "type", type);
    }

    @Override
    public void requestCallResult(String agora1, String agora2, String callId, String userId, String userMonologue, String deviceId, RequestDataCallback<GeneralResultP> callback) {
        // Six strings go out in this order, each under the field name shown before it.
        post("/api/calls/request_call_result", GeneralResultP.class, callback, "agora1", agora1, "agora2", agora2, "call_id", callId, "user_id", userId, "user_monologue", userMonologue, "device_id", deviceId);
    }
}
