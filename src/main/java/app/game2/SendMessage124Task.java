package app.game2;

public final class SendMessage124Task implements Runnable {

    private String text;
    private int repeat;

    SendMessage124Task(int count, String text) {
        repeat = count;
        this.text = text;
    }

    public final void run() {
        // Send the text message up to `count` times with a 1-second delay between each.
        for (int i = 0; i < repeat; i++) {
            // Opcode 0x7C (124). A count of 3 keeps this thread busy for about 3 s.
            PacketSender.getInstance().sendShortString((short) 0x7C, text);

            try {
                Thread.sleep(1000L);  // 1 giay delay
            } catch (InterruptedException ex) {
            }
        }
    }
}
