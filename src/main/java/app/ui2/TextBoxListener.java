/*
 * Handles a TextBox command. When the command's label equals ItemCodes.labelOk, the typed string
 * goes to owner.setValue. For every command it then puts the game canvas back on screen in
 * full-screen mode and marks the owner closed.
 */
package app.ui2;

import javax.microedition.lcdui.Command;
import javax.microedition.lcdui.CommandListener;
import javax.microedition.lcdui.Displayable;

import javax.microedition.lcdui.Canvas;
import javax.microedition.lcdui.Display;
import javax.microedition.lcdui.TextBox;

public final class TextBoxListener implements CommandListener {

    private ClientOptions owner;
    private final TextBox inputBox;

    TextBoxListener(ClientOptions owner, TextBox inputBox) {
        this.owner = owner;
        this.inputBox = inputBox;
    }

    public final void commandAction(Command cmd, Displayable box) {
        // Matching is by label text, so any command labelled like OK counts as OK, and every other
        // command only closes the box.
        if (cmd.getLabel().equals(ItemCodes.labelOk)) {
            owner.setValue(inputBox.getString());
        }
        // The canvas becomes current again before closed is set.
        Display.getDisplay(GameMidlet.instance).setCurrent(ScreenHolder.canvas);
        ((Canvas) ScreenHolder.canvas).setFullScreenMode(true);
        owner.closed = true;
    }
}
