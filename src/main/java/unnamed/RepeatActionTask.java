/*
 * Selects item 24 locally and on the server, then sends a build of item 24 at the two given values
 * repeatCount times, 20 ms apart. An interrupt only cuts a pause short and does not end the loop.
 */
package unnamed;

public final class RepeatActionTask implements Runnable {

    private final int repeatCount;
    private final int firstArg;
    private final int secondArg;

    RepeatActionTask(final int repeatCount, final int firstArg, final int secondArg) {
        this.repeatCount = repeatCount;
        this.firstArg = firstArg;
        this.secondArg = secondArg;
    }

    @Override
    public final void run() {
        GameWorld.setSelectedItem(24);
        ServerSender.getInstance().sendHotbarSlot(24);
        int i = 0;
        while (i < this.repeatCount) {
            ServerSender.getInstance().sendBuildAt(24, this.firstArg, this.secondArg);
            try {
                Thread.sleep(20L);
            }
            catch (InterruptedException ex) {}
            ++i;
        }
    }
}
