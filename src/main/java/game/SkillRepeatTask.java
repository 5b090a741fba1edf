/*
 * Selects skill 24 and sends a target request for it, then sends count cast requests 20 ms apart
 * with the stored offset and value.
 */
package game;

public final class SkillRepeatTask implements Runnable {
    private final int count;
    private final int offset;
    private final int value;

    SkillRepeatTask(int count, int offset, int value) {
        this.count = count;
        // the passed offset is ignored; always 0
        this.offset = 0;
        this.value = value;
    }

    public final void run() {
        Player.selectSkill(24);
        PacketSender.getInstance().sendTarget(24);
        for (int i = 0; i < count; ++i) {
            PacketSender.getInstance().sendCast(24, offset, value);
            try {
                Thread.sleep(20L);
            } catch (InterruptedException e) {
            }
        }
    }
}
