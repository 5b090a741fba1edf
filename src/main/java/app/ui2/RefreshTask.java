/*
 * Sends a refresh packet, ticks PlayerState and sleeps Settings.refreshDelay, up to count times.
 * It also stops after the pass where i first exceeds Settings.refreshCount, e.g. refreshCount 3
 * ends it after the fifth send.
 */
package app.ui2;

public final class RefreshTask implements Runnable {

    private int count;

    RefreshTask(int count) {
        this.count = count;
    }

    public final void run() {
        for (int i = 0; i < count; i++) {
            PacketSender.getInstance().sendRefresh();
            PlayerState.tick();
            try {
                Thread.sleep(Settings.refreshDelay);
            } catch (InterruptedException e) {
                e.printStackTrace();
            }
            if (i > Settings.refreshCount) {
                break;
            }
        }
    }
}
