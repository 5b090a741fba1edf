/*
 * Requests the player's own role and repaints the canvas once per pass, pausing
 * Settings.refreshDelay milliseconds between passes.
 */
package unnamed;

public final class RepeatRefreshTask implements Runnable {

    private int loopCount;

    RepeatRefreshTask(final int loopCount) {
        this.loopCount = loopCount;
    }

    @Override
    public final void run() {
        int i = 0;
        while (i < this.loopCount) {
            ServerSender.getInstance().sendSelfRole();
            GameCanvas.refresh();
            try {
                Thread.sleep(Settings.refreshDelay);
            }
            catch (InterruptedException ex) {
                ex.printStackTrace();
            }
            // The limit is checked after the send and pause, so with refreshLimit 3 the passes for
            // i = 0 to 4 run and the fifth breaks. That is at most refreshLimit + 2 passes, and
            // never more than loopCount.
            if (i > Settings.refreshLimit) {
                break;
            }
            ++i;
        }
    }
}
