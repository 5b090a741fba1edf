package game.core;

public final class PeriodicRefreshTask implements Runnable {
    private int limit;

    PeriodicRefreshTask(int limit) {
        this.limit = limit;
    }

    @Override
    public final void run() {
        // Runs limit times, but stops after i passes refreshLimit. For example, limit 10 with
        // refreshLimit 3 gives 5 sends.
        for (int i = 0; i < this.limit; ++i) {
            PacketSender.getInstance().sendItemRole();
            GameState.tick();

            try {
                Thread.sleep(Settings.refreshDelay);
            } catch (InterruptedException e) {
                e.printStackTrace();
            }

            if (i > Settings.refreshLimit) {
                break;
            }
        }
    }
}
