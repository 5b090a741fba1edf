package game.core;

/**
 * The open dialog, if any; its one key takes the middle slot.
 */
public final class DialogState {
    /**
     * A single static slot, so opening another dialog replaces this one.
     */
    public static DialogState current;
    public SoftKey content;
}
