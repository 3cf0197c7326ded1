package event;

import android.content.Context;

import com.tencent.wxop.stat.StatSpecifyReportedInfo;

import org.json.JSONObject;

/**
 * Small working replacement for Tencent MTA's event base: an event of a session, reported under
 * the given info; onEncode writes its own fields into the event's JSON and getType names its type.
 */
public abstract class StatEvent {
    protected Context context;
    protected int sessionId;
    protected StatSpecifyReportedInfo reportedInfo;

    public StatEvent(Context context, int sessionId, StatSpecifyReportedInfo reportedInfo) {
        this.context = context;
        this.sessionId = sessionId;
        this.reportedInfo = reportedInfo;
    }

    public abstract boolean onEncode(JSONObject json);

    public abstract EventType getType();
}
