package app.game2;

import javax.microedition.lcdui.Command;
import javax.microedition.lcdui.CommandListener;
import javax.microedition.lcdui.Displayable;

import lib.Canvas;
import lib.Display;
import lib.TextBox;

/**
 * CommandListener for a native text box.
 * 
 * When the user hits OK, the text is passed to the owner's applyText.
 * Then the display switches back to the game canvas.
 */
public final class TextBoxListener implements CommandListener {
    TextBoxListener(ClientFlags canvas, TextBox textBox) {
        this.canvas = canvas;
        this.textBox = textBox;
    }

    public final void commandAction(Command cmd, Displayable disp) {
        // Only apply the text if the user actually pressed OK (not some other command).
        if (cmd.getLabel().equals(ClientConstants.labelOk)) {
            canvas.applyText(textBox.getString());
        }

        // Switch the emulator display back to our game canvas.
        Display.getDisplay(GameMidlet.AJ).setCurrent(Display2.canvas);
        ((Canvas) Display2.canvas).setFullScreenMode(true);
        canvas.returning = true;
    }

    private ClientFlags canvas;
    private final TextBox textBox;
}
