/*
 * Holds a synchronized message vector, four byte-buffer slots that start null, tile chunks and
 * size counters, and begins disconnected.
 */
package app.game2;

public final class PacketState {
    public PacketState() {
        messages = new SynchronizedVector();

        buffers = new byte[4][];
        connected = false;
    }

    public SynchronizedVector messages;
    public Tile[] chunks;
    public byte[][] buffers;

    public int size;
    public int count;
    public byte[] data;
    public byte[] bytes;
    public boolean connected;
}
