package game.core;

public final class SendCode124Task implements Runnable {
    private int count;
    private String text;

    SendCode124Task(int count, String text) {
        this.count = count;
        this.text = text;
    }

    @Override
    public final void run() {
        // Sends the text with code 124 count times, 1 s apart. Interrupts are ignored, so the loop
        // always runs to the end.
        for (int i = 0; i < this.count; ++i) {
            PacketSender.getInstance().sendShortText((short) 124, this.text);

            try {
                Thread.sleep(1000L);
            } catch (InterruptedException e) {
            }
        }
    }
}
