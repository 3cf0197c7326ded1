/*
 * Declares no overrides, so responses fall to RequestDataCallback defaults.
 */
package k.i.w.i.m.upgrade_remind;

import com.app.model.net.RequestDataCallback;
import com.app.model.protocol.GeneralResultP;

public final class LiveUpgradeRemindCallback extends RequestDataCallback<GeneralResultP> {

}
