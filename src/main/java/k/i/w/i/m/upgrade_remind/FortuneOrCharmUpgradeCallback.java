/*
 * Declares no overrides, so results get RequestDataCallback's default handling.
 */
package k.i.w.i.m.upgrade_remind;

import com.app.model.net.RequestDataCallback;
import com.app.model.protocol.GeneralResultP;

public final class FortuneOrCharmUpgradeCallback extends RequestDataCallback<GeneralResultP> {

}
