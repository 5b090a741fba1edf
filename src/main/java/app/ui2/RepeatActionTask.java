/*
 * Sets action 24 and unlocks slot 24 once, then sends count moves from fromSlot to toSlot, 20 ms
 * apart. A caught interrupt only cuts the current pause short, and the loop keeps running.
 */
package app.ui2;

public final class RepeatActionTask implements Runnable {

    private final int count;
    private final int fromSlot;
    private final int toSlot;

    RepeatActionTask(int count, int fromSlot, int toSlot) {
        this.count    = count;
        this.fromSlot = fromSlot;
        this.toSlot   = toSlot;
    }

    public final void run() {
        GameSession.setAction(24);
        PacketSender.getInstance().sendUnlockSlot(24);
        for (int i = 0; i < count; i++) {
            PacketSender.getInstance().sendMoveItemBetweenSlots(24, fromSlot, toSlot);
            try {
                Thread.sleep(20L);
            } catch (InterruptedException e) {
            }
        }
    }
}
