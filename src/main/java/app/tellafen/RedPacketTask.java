/*
 * Shows a pushed red packet on the main thread. If the current activity is usable it asks the
 * presenter for the dialog; otherwise it retries once after 300 ms through RetryRedPacketTask,
 * which reads this task's presenter and packet.
 */
package app.tellafen;

import androidx.appcompat.app.AppCompatActivity;

import com.app.model.RuntimeData;
import com.app.model.protocol.bean.RedPacket;
import com.app.util.MLog;
import com.app.util.Util;

import executor.AppExecutors;

public class RedPacketTask implements Runnable {
    public final BaseRoomPresenter presenter;
    public final RedPacket packet;

    public RedPacketTask(BaseRoomPresenter presenter, RedPacket redPacket) {
        this.presenter = presenter;
        this.packet = redPacket;
    }

    @Override
    public void run() {
        final AppCompatActivity top = RuntimeData.getInstance().getCurrentActivity();
        if (packet != null) {
            MLog.i("isActivityUseable : " + Util.isActivityUseable(top) + " showRedPacketDialog: " + packet.toString());
        }
        if (Util.isActivityUseable(top)) {
            presenter.showRedPacketDialog(packet);
        } else {
            // The retry does not recheck usability, but showRedPacketDialog still returns when
            // there is no current activity.
            AppExecutors.getInstance().mainThread().executeDelayed(new RetryRedPacketTask(this), 300);
        }
    }
}
