/*
 * Handles commands from a native TextBox opened by Options. An OK-labelled command passes the text
 * to applyText, then any command restores the full-screen game canvas and sets textDone.
 */
package game;

import javax.microedition.lcdui.Command;
import javax.microedition.lcdui.CommandListener;
import javax.microedition.lcdui.Displayable;

import javax.microedition.lcdui.Canvas;
import javax.microedition.lcdui.Display;
import javax.microedition.lcdui.TextBox;

public final class TextBoxListener implements CommandListener {
    private Options parent;
    private final TextBox textBox;

    TextBoxListener(Options parent, TextBox textBox) {
        this.parent = parent;
        this.textBox = textBox;
    }

    public final void commandAction(Command c, Displayable d) {
        // Commands are told apart only by label text, compared with Messages.ok.
        if (c.getLabel().equals(Messages.ok)) {
            this.parent.applyText(this.textBox.getString());
        }
        Display.getDisplay(GameMidlet.instance).setCurrent(ScreenHolder.canvas);
        ((Canvas)ScreenHolder.canvas).setFullScreenMode(true);
        // textDone is set last, after the canvas is current again.
        this.parent.textDone = true;
    }
}
