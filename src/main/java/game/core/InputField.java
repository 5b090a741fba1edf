package game.core;

import javax.microedition.lcdui.Command;
import javax.microedition.lcdui.Display;
import javax.microedition.lcdui.TextBox;

/**
 * A text field typed through the phone's native text box, which NameInputListener answers.
 */
public final class InputField {
    /** Sent in the client info: whether the phone has a touch screen. */
    public static boolean loginFlag;

    public String label;
    public String text = "";
    private final int constraints;
    /** Set when the text box closes, by either command. */
    public volatile boolean inputDone;
    /** Set when the text box closed with OK. */
    public boolean submitted;

    public InputField(String label, int constraints) {
        this.label = label;
        this.constraints = constraints;
    }

    public void open() {
        // Both flags are reset before the box shows so a poll cannot read the previous box's
        // answer.
        this.inputDone = false;
        this.submitted = false;
        // The text box holds at most 64 characters.
        TextBox box = new TextBox(this.label, this.text, 64, this.constraints);
        box.addCommand(new Command(ClientConstants.okLabel, Command.OK, 1));
        box.addCommand(new Command(ClientConstants.backLabel, Command.BACK, 1));
        box.setCommandListener(new NameInputListener(this, box));
        Display.getDisplay(GameMidlet.instance).setCurrent(box);
    }

    void submitText(String text) {
        this.text = text;
        // Sets submitted but not inputDone; a poll takes the text only once inputDone is set as
        // well.
        this.submitted = true;
    }
}
