package app.game2;

/**
 * Sets status 0x18, sends the opcode, then sends the 3-byte offset packet
 * `count` times with a 20-ms gap between each.
 */
public final class RepeatOffsetTask implements Runnable {

    private final int count;   // So lan gui goi
    private final int offset;
    private final int value;

    RepeatOffsetTask(int count, int offset, int value) {
        this.count = count;
        this.offset = offset;
        this.value = value;
    }

    public final void run() {
        // Send the opcode byte first (0x18).
        Player.setStatus(0x18);
        // Status and opcode go out once, before the loop, even when count is zero or negative.
        PacketSender.getInstance().sendShortOp40(0x18);

        // Send the 3-byte offset packet `count` times with 20-ms gaps.
        for (int i = 0; i < count; i++) {
            PacketSender.getInstance().sendThreeBytes(0x18, offset, value);

            try {
                // Every send is followed by the gap, including the last, so count 5 spends about
                // 100 ms asleep.
                Thread.sleep(20L);
            } catch (InterruptedException ex) {
            }
        }
    }
}
