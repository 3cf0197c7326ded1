/*
 * Delayed second attempt that shows the wrapped task's red packet through its presenter.
 */
package app.tellafen;

public class RetryRedPacketTask implements Runnable {
    public final RedPacketTask task;

    public RetryRedPacketTask(RedPacketTask task) {
        this.task = task;
    }

    @Override
    public void run() {
        task.presenter.showRedPacketDialog(task.packet);
    }
}
