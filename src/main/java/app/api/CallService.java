/*
 * Declares the call-related requests: user lists, comment options, close info, Agora dialogs,
 * speed dating, call settings and status, call records, ReportHeart, throw-ball info and the call
 * result. Every method returns nothing and hands its outcome to a RequestDataCallback typed with
 * the expected protocol or bean class.
 */
package app.api;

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

public interface CallService {

    void requestUserList(int level, final String userId, final String paymentId, final RequestDataCallback<BaseProtocol> callback);

    void requestCommentOptions(String userId, final RequestDataCallback<CommentOptionListP> callback);

    void requestCloseInfo(String callId, String functionName, final RequestDataCallback<Close> callback);

    void requestAgoraDialog(String toUserId, RequestDataCallback<AgoraDialog> callback);

    void requestSpeedDating(String fakeId, RequestDataCallback<SpeedDating> dialogCallback);

    void requestCallSetting(String callId, String params, String sign, int duration, final RequestDataCallback<BaseProtocol> callback);

    void requestCallStatus(String callId, final RequestDataCallback<BaseProtocol> chatStatusCallback);

    /**
     * Takes an object of the same type its callback delivers, so a caller can pass back an earlier
     * result, as FollowPresenter does with pageUserList; requestCallRecords below follows the same
     * shape.
     */
    void saveAgoraDialog(AgoraDialog response, final RequestDataCallback<AgoraDialog> callback);

    void requestCallRecords(CallRecordListP response, final RequestDataCallback<CallRecordListP> callback);

    void requestReportHeart(String message, RequestDataCallback<ReportHeart> callback);

    void requestAgoraInfo(String target, String type, RequestDataCallback<AgoraDialog> callback);

    void requestThrowBallInfo(String type, RequestDataCallback<ThrowBallDialogInfo> callback);

    void requestSpeedDatingInfo(String callId, String type, RequestDataCallback<SpeedDating> callback);

    /**
     * The widest call request: both Agora values, the call and user ids, the monologue text and a
     * device id all travel in this one call.
     */
    void requestCallResult(final String agora1, final String agora2, final String callId, final String userId, String userMonologue, String deviceId, RequestDataCallback<GeneralResultP> callback);
}
