package game.core;

public final class SendCode125Task implements Runnable {
    private int count;
    private String text;

    SendCode125Task(int count, String text) {
        this.count = count;
        this.text = text;
    }

    @Override
    public final void run() {
        // Sends the text with code 125 count times, 1 s apart. Interrupts are ignored, so the loop
        // always runs to the end.
        for (int i = 0; i < this.count; ++i) {
            PacketSender.getInstance().sendShortText((short) 125, this.text);

            try {
                Thread.sleep(1000L);
            } catch (InterruptedException e) {
            }
        }
    }
}
