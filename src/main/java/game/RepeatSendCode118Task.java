/*
 * Sends skill-name request 118 with the given text count times, one second apart; an interrupted
 * sleep is ignored and the loop goes on.
 */
package game;

public final class RepeatSendCode118Task implements Runnable {
    private int count;
    private String text;

    RepeatSendCode118Task(int count, String text) {
        this.count = count;
        this.text = text;
    }

    public final void run() {
        for (int i = 0; i < count; ++i) {
            PacketSender.getInstance().sendSkillName((short)118, text);
            try {
                Thread.sleep(1000L);
            } catch (InterruptedException e) {
            }
        }
    }
}
