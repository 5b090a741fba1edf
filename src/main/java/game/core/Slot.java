package game.core;

public final class Slot {
    /**
     * A byte, so the index is at most 127.
     */
    public byte index;
}
