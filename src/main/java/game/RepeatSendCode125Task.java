/*
 * Sends skill-name request 125 with the given text count times, one second apart; an interrupted
 * sleep is ignored and the loop goes on.
 */
package game;

public final class RepeatSendCode125Task implements Runnable {
    private int count;
    private String text;

    RepeatSendCode125Task(int count, String text) {
        this.count = count;
        this.text = text;
    }

    public final void run() {
        for (int i = 0; i < count; ++i) {
            PacketSender.getInstance().sendSkillName((short)125, text);
            try {
                Thread.sleep(1000L);
            } catch (InterruptedException e) {
            }
        }
    }
}
