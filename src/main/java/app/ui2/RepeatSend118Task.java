/*
 * Sends command 118 with the given text count times, one second apart; an interrupt only shortens
 * the current wait, and a count of zero or less sends nothing.
 */
package app.ui2;

public final class RepeatSend118Task implements Runnable {

    private int    count;
    private String text;

    RepeatSend118Task(int count, String text) {
        this.count = count;
        this.text  = text;
    }

    public final void run() {
        for (int i = 0; i < count; i++) {
            PacketSender.getInstance().sendCommandWithArg((short) 118, text);
            try {
                Thread.sleep(1000L);
            } catch (InterruptedException e) {
            }
        }
    }
}
