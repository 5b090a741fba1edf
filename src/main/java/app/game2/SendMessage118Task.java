package app.game2;

public final class SendMessage118Task implements Runnable {

    private String text;
    private int repeat;

    SendMessage118Task(int count, String text) {
        repeat = count; // So lan lap
        this.text = text;
    }

    public final void run() {
        // Send the text message up to `count` times with a 1-second delay between each.
        for (int i = 0; i < repeat; i++) {
            // Opcode 0x76 (118). A count of zero or less sends nothing, and the last send is still
            // followed by 1 s.
            PacketSender.getInstance().sendShortString((short) 0x76, text);

            try {
                Thread.sleep(1000L);  // 1 giay delay
            } catch (InterruptedException ex) {
            }
        }
    }
}
