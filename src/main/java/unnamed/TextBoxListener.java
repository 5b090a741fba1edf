/*
 * Handles commands from a native TextBox. A command whose label equals the OK label passes the
 * entered text to the input screen. Every command returns the display to the game canvas in
 * full-screen mode and marks the input closed.
 */
package unnamed;

import javax.microedition.lcdui.Command;
import javax.microedition.lcdui.CommandListener;
import javax.microedition.lcdui.Displayable;

import javax.microedition.lcdui.Canvas;
import javax.microedition.lcdui.Display;
import javax.microedition.lcdui.TextBox;

public final class TextBoxListener implements CommandListener {

    private InputScreen screen;
    private final TextBox textBox;

    TextBoxListener(final InputScreen screen, final TextBox textBox) {
        this.screen = screen;
        this.textBox = textBox;
    }

    @Override
    public final void commandAction(final Command command, final Displayable displayable) {
        // Commands are matched by label, so any command labelled with okLabel counts as OK.
        if (command.getLabel().equals(GameText.okLabel)) {
            this.screen.onTextEntered(this.textBox.getString());
        }
        Display.getDisplay(GameMidlet.instance).setCurrent(CanvasHolder.canvas);
        ((Canvas) CanvasHolder.canvas).setFullScreenMode(true);
        this.screen.inputClosed = true;
    }
}
