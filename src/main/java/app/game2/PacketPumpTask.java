package app.game2;

/**
 * Sends the unit's value as an unequip packet up to `count` times with a
 * 20-ms gap between each, while GameState2 still has pending entries and the
 * current screen is the Player screen.
 */
public final class PacketPumpTask implements Runnable {

    private final Unit unit;

    PacketPumpTask(Unit unit) {
        this.unit = unit;
    }

    public final void run() {
        Player.busy = true;

        try {
            // All three conditions are rechecked before each send. Leaving the Player screen or
            // running out of pending entries stops the loop, and a count of zero or less sends
            // nothing.
            for (int i = 0; i < unit.count
                    && GameState2.pendingCount() > 0
                    && GameState.screen instanceof Player; i++) {
                // Send unequip packet.
                PacketSender.getInstance().sendUnequip(unit.value);

                // Wait 20 ms before next packet.
                Thread.sleep(20L);
            }
        } catch (InterruptedException ex) {
            // Stop on interrupt.
        }

        // Also reached after an interrupt, so busy never stays set.
        Player.busy = false;
    }
}
