package game.core;

import javax.microedition.lcdui.Command;
import javax.microedition.lcdui.CommandListener;
import javax.microedition.lcdui.Displayable;

import javax.microedition.lcdui.Display;
import javax.microedition.lcdui.TextBox;

public final class NameInputListener implements CommandListener {
    private InputField owner;
    private final TextBox textBox;

    NameInputListener(InputField owner, TextBox textBox) {
        this.owner = owner;
        this.textBox = textBox;
    }

    @Override
    public final void commandAction(Command command, Displayable displayable) {
        if (command.getLabel().equals(ClientConstants.okLabel)) {
            owner.submitText(this.textBox.getString());
        }

        Display.getDisplay(GameMidlet.instance).setCurrent(ScreenHolder.canvas);
        ScreenHolder.canvas.setFullScreenMode(true);

        owner.inputDone = true;
    }
}
