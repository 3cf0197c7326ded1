package event;

import android.content.Context;

import com.tencent.wxop.stat.WM24_2;

import org.json.JSONObject;

/**
 * Small working replacement for Tencent MTA's event base (its obfuscated member names kept): an
 * event of a session, reported under the given info; YX6 writes its own fields into the event's
 * JSON and uc2 names its type.
 */
public abstract class StatEvent {
    protected Context context;
    protected int sessionId;
    protected WM24_2 reportedInfo;

    public StatEvent(Context context, int sessionId, WM24_2 reportedInfo) {
        this.context = context;
        this.sessionId = sessionId;
        this.reportedInfo = reportedInfo;
    }

    public abstract boolean YX6(JSONObject json);

    public abstract EventType uc2();
}
