/*
 * Sends the text under short code 124 repeatCount times, one second apart; an interrupt cuts a
 * pause short but the loop still runs to the end.
 */
package unnamed;

public final class SendCode124Task implements Runnable {

    private int repeatCount;
    private String text;

    SendCode124Task(final int repeatCount, final String text) {
        this.repeatCount = repeatCount;
        this.text = text;
    }

    @Override
    public final void run() {
        int i = 0;
        while (i < this.repeatCount) {
            ServerSender.getInstance().sendShortText((short) 124, this.text);
            try {
                Thread.sleep(1000L);
            }
            catch (InterruptedException ex) {}
            ++i;
        }
    }
}
