package game.core;

import java.util.Vector;

/**
 * The chat lines of the current session.
 */
public final class ChatPanel {
    /**
     * Shared by every caller; Vector synchronises each addElement, so several threads may append
     * at once.
     */
    public static final Vector messages = new Vector();

    public static void addMessage(String text) {
        messages.addElement(text);
    }
}
