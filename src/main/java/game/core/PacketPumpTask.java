package game.core;

/**
 * Sends the owner's actionId up to repeatCount times, 20 ms apart.
 */
public final class PacketPumpTask implements Runnable { private final Unit owner;

    PacketPumpTask(Unit owner) {
        this.owner = owner;
    }

    @Override
    public final void run() {
        Player.busy = true;
        int count = 0;

        try {
            // Stops early when HP reaches 0 or the Player screen is no longer current.
            while (count < this.owner.repeatCount && GameCharacter.getHp() > 0 && GameState.currentScreen instanceof Player) {
                PacketSender.getInstance().sendActivate(this.owner.actionId);
                Thread.sleep(20L);
                ++count;
            }
        } catch (InterruptedException e) {
        }

        // Reached even after an interrupt, so busy is always cleared.
        Player.busy = false;
    }
}
