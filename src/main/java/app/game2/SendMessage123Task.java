/*
 * Sends the text as a short-string message with code 0x7B repeat times, pausing one second after
 * each send; a zero or negative count sends nothing.
 */
package app.game2;

public final class SendMessage123Task implements Runnable {

    private String text;  // Chuoi ky tu
    private int repeat;  // So lan lap

    SendMessage123Task(int count, String text) {
        repeat = count;
        this.text = text;
    }

    public final void run() {
        for (int i = 0; i < repeat; i++) {
            PacketSender.getInstance().sendShortString((short) 0x7B, text);

            try {
                Thread.sleep(1000L);  // 1 giay delay
            } catch (InterruptedException ex) {
            }
        }
    }
}
