package app.game2;

import javax.microedition.lcdui.Command;
import javax.microedition.lcdui.CommandListener;
import javax.microedition.lcdui.Displayable;

import javax.microedition.lcdui.Canvas;
import javax.microedition.lcdui.Display;
import javax.microedition.lcdui.TextBox;

/**
 * CommandListener for a native text box.
 * 
 * When the user hits OK, the text is passed to the owner's applyText.
 * Then the display switches back to the game canvas.
 */
public final class TextBoxListener implements CommandListener {
    TextBoxListener(ClientFlags owner, TextBox textBox) {
        this.owner = owner;
        this.textBox = textBox;
    }

    /**
     * Every command returns to the canvas and sets returning, but only OK applies the text.
     * Matching is by label text, so any command carrying the same label also applies it.
     */
    public final void commandAction(Command cmd, Displayable disp) {
        // Only apply the text if the user actually pressed OK (not some other command).
        if (cmd.getLabel().equals(ClientConstants.labelOk)) {
            owner.applyText(textBox.getString());
        }

        // Switch the emulator display back to our game canvas.
        Display.getDisplay(GameMidlet.instance).setCurrent(ScreenHolder.canvas);
        ((Canvas) ScreenHolder.canvas).setFullScreenMode(true);
        owner.returning = true;
    }

    private ClientFlags owner;
    private final TextBox textBox;
}
