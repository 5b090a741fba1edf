package app.ui2;

/** Sends the owner's target id every 20 ms, up to repeatCount times, while work is pending in the game session. */
public final class PacketPumpTask implements Runnable {

    private final Item owner;

    PacketPumpTask(Item owner) {
        this.owner = owner;
    }

    public final void run() {
        // busy stays true for the whole loop. An interrupt during the sleep ends the loop early,
        // and busy is still cleared afterwards.
        GameSession.busy = true;
        try {
            for (int i = 0; i < owner.repeatCount
                            && GameWorld.pendingCount() > 0
                            && PlayerState.activeSession instanceof GameSession; i++) {
                PacketSender.getInstance().sendSelectTarget(owner.targetId);
                Thread.sleep(20L);
            }
        } catch (InterruptedException e) {
        }
        GameSession.busy = false;
    }
}
