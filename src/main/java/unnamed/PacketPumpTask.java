/*
 * Sends an interact request for the card's target up to count times, 20 ms apart. It stops early
 * when HP reaches 0 or the game world is no longer the current screen, and an interrupt ends it;
 * repeatRunning is true while it runs.
 */
package unnamed;

public final class PacketPumpTask implements Runnable {

    private final Card request;

    PacketPumpTask(final Card request) {
        this.request = request;
    }

    @Override
    public final void run() {
        GameWorld.repeatRunning = true;
        int i = 0;
        try {
            while (i < this.request.count && Player.getHp() > 0 && GameCanvas.currentScreen instanceof GameWorld) {
                ServerSender.getInstance().sendInteract(this.request.targetId);
                Thread.sleep(20L);
                ++i;
            }
        }
        catch (InterruptedException ex) {}
        GameWorld.repeatRunning = false;
    }
}
