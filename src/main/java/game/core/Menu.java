package game.core;

import javax.microedition.lcdui.TextField;

/**
 * The login screen: account and password fields and the login key. Keys 2 and 8 move between the
 * fields, fire or a tap types into one, and login connects and sends the credentials.
 */
public final class Menu extends GameScreen implements Listener, ConnectionListener {
    private static Menu instance;
    /**
     * Account first, password second; paint masks index 1 and onConnected sends them in this
     * order.
     */
    public final InputField[] fields = { new InputField(ClientConstants.loginFields[0], TextField.ANY),
            new InputField(ClientConstants.loginFields[1], TextField.PASSWORD) };
    public int focus;

    public static Menu getInstance() {
        if (instance == null) {
            instance = new Menu();
        }
        return instance;
    }

    public Menu() {
        this.leftKey = new SoftKey(ClientConstants.loginLabel, this, 1, null);
        this.rightKey = new SoftKey(ClientConstants.editLabel, this, 2, null);
    }

    /**
     * Rows are 45 px apart, starting 50 px above centre. With centerY 160, row 0 has its label at
     * 110 and its box at 126 to 148, and row 1 its label at 155.
     */
    private int fieldY(int i) {
        return GameState.centerY - 50 + i * 45;
    }

    public final void handleInput() {
        super.handleInput();
        // With two fields, either key simply toggles focus between 0 and 1.
        if (GameState.keys[2] || GameState.keys[8]) {
            this.focus = 1 - this.focus;
        }
        for (int i = 0; i < this.fields.length; i++) {
            // Same box as paint draws: 16 px below the label, 22 px high, 20 px in from each side.
            if (GameState.pointerDown && GameState.clickPending && GameState.isInside(20, fieldY(i) + 16, GameState.width - 40, 22)) {
                this.focus = i;
                this.fields[i].open();
            }
        }
        GameState.resetKeys();
        GameState.resetPointer();
    }

    public final void paint(Painter g) {
        GameState.paintBackground(g);
        for (int i = 0; i < this.fields.length; i++) {
            int y = fieldY(i);
            Fonts.normal.drawString(g, this.fields[i].label, 20, y, 0);
            if (this.focus == i) {
                Drawer.drawSelectedPanel(20, y + 16, GameState.width - 40, 22, g);
            } else {
                Drawer.drawPanel(20, y + 16, GameState.width - 40, 22, g);
            }
            Drawer.drawPanelBorder(20, y + 16, GameState.width - 40, 22, g);
            String text = this.fields[i].text;
            if (i == 1) {
                // One star per character, never more than 16, so the password length shows but not
                // its text.
                text = "****************".substring(0, Math.min(16, text.length()));
            }
            Fonts.normal.drawString(g, text, 24, y + 19, 0);
        }
        super.paint(g);
    }

    public final void handleEvent(int eventId, Object data) {
        switch (eventId) {
            case 1:
                PacketSender.clears();
                PacketSender.getInstance();
                ConnectionFactory.getInstance().connect(this);
                break;
            case 2:
                this.fields[this.focus].open();
        }
    }

    public final void onConnected() {
        // Runs only after the connection succeeds. The third credential is always empty here.
        PacketSender.getInstance().sendCredentials(this.fields[0].text, this.fields[1].text, "");
    }

    public final void onConnectFailed() {
        GameState.showMessage(ClientConstants.connectFailed);
    }
}
