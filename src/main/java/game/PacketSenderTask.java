/*
 * Uses item sender.id up to sender.count times, 20 ms apart, stopping early when HP hits 0 or the
 * screen stops being a Player; Player.usingItems is true throughout.
 */
package game;

public final class PacketSenderTask implements Runnable {
    private final Item sender;

    PacketSenderTask(Item sender) {
        this.sender = sender;
    }

    public final void run() {
        Player.usingItems = true;
        int attempt = 0;
        try {
            while (attempt < sender.count && Session.getHp() > 0 && ClientState.currentScreen instanceof Player) {
                PacketSender.getInstance().sendUseItem(sender.id);
                Thread.sleep(20L);
                ++attempt;
            }
        } catch (InterruptedException e) {
        }
        Player.usingItems = false;
    }
}
