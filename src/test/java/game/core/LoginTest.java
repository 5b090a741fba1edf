package game.core;

import static org.junit.Assert.assertEquals;

import javax.microedition.lcdui.Command;
import javax.microedition.lcdui.Display;
import javax.microedition.lcdui.TextBox;

import org.junit.Test;

public class LoginTest {

    /**
     * Opens the field, then confirms the text with an OK command through NameInputListener, the
     * path the OK soft key takes on a device.
     */
    private static void type(InputField field, String text) {
        field.open();
        TextBox box = new TextBox(field.label, "", 64, 0);
        box.setString(text);
        new NameInputListener(field, box).commandAction(new Command(ClientConstants.okLabel, Command.OK, 1), box);
    }

    @Test
    public void sendsClientInfoThenTypedCredentials() throws Exception {
        try (Emulator peer = new Emulator()) {
            Menu menu = Menu.getInstance();
            menu.show();
            type(menu.fields[0], "demo");
            type(menu.fields[1], "secret");
            // Back keeps what was typed before.
            menu.fields[1].open();
            TextBox box = new TextBox("", "", 64, 0);
            box.setString("other");
            new NameInputListener(menu.fields[1], box).commandAction(new Command(ClientConstants.backLabel, Command.BACK, 1), box);
            assertEquals("secret", menu.fields[1].text);

            // The peer must accept before any frame can be read. The frames must then arrive in
            // this order: -27, client info, credentials.
            menu.handleEvent(1, null);
            peer.accept();
            assertEquals(-27, peer.next().command);

            Emulator.Frame info = peer.next();
            assertEquals(-29, info.command);
            assertEquals(-125, info.payload[0]);
            assertEquals(GameMidlet.CLIENT_TYPE, info.payload[1]);

            Emulator.Frame credentials = peer.next();
            assertEquals(-29, credentials.command);
            java.io.DataInputStream in = credentials.body();
            // After sub-command -127 come the two fields in field order, each as a UTF string.
            assertEquals(-127, in.readByte());
            assertEquals("demo", in.readUTF());
            assertEquals("secret", in.readUTF());
            assertEquals(ScreenHolder.canvas, Display.getDisplay(GameMidlet.instance).getCurrent());
        }
    }
}
