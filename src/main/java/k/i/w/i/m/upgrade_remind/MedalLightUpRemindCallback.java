/*
 * An empty subclass, so it handles results only through RequestDataCallback defaults.
 */
package k.i.w.i.m.upgrade_remind;

import com.app.model.net.RequestDataCallback;
import com.app.model.protocol.GeneralResultP;

public final class MedalLightUpRemindCallback extends RequestDataCallback<GeneralResultP> {

}
