/*
 * Sends the local role request and repaints up to count times, sleeping Settings.repeatDelay
 * between rounds.
 */
package game;

public final class RepeatUpdateTask implements Runnable {
    private int count;

    RepeatUpdateTask(int count) {
        this.count = count;
    }

    public final void run() {
        int i = 0;
        while (i < count) {
            PacketSender.getInstance().sendLocalRole();
            ClientState.repaint();
            try {
                Thread.sleep(Settings.repeatDelay);
            } catch (InterruptedException e) {
                e.printStackTrace();
            }
            // Also caps the rounds: with repeatLimit 3 and a larger count, sends happen at i = 0
            // through 4, five in all.
            if (i > Settings.repeatLimit) break;
            ++i;
        }
    }
}
