package game.core;

public final class RepeatActionTask implements Runnable {
    private final int count;
    private final int zero;
    private final int arg;

    /**
     * The second argument is ignored, so zero is always 0.
     */
    RepeatActionTask(int count, int unused, int arg) {
        this.count = count;
        this.zero = 0;
        this.arg = arg;
    }

    @Override
    public final void run() {
        // Mode 24 and its request are sent once before the repeated sends, which are 20 ms apart.
        Player.setMode(24);
        PacketSender.getInstance().sendRequestShort(24);

        for (int i = 0; i < this.count; ++i) {
            PacketSender.getInstance().sendTripleBytes(24, this.zero, this.arg);

            try {
                Thread.sleep(20L);
            } catch (InterruptedException e) {
            }
        }
    }
}
