package game.core;

import javax.microedition.lcdui.Display;
import javax.microedition.midlet.MIDlet;

/**
 * The MIDlet: creates the game canvas, sets the screen size and input state from it, shows the
 * login screen and starts the loop. Also the app that screens go back through.
 */
public final class GameMidlet extends MIDlet {
    public static final byte CLIENT_TYPE = 4;
    public static final int VERSION_CODE = 100;
    public static final String VERSION_NAME = "1.0.0";
    public static final byte LOGIN_MODE = 0;

    public static GameMidlet instance;

    public GameMidlet() {
        instance = this;
    }

    protected void startApp() {
        // startApp runs again on every resume; the existing canvas is shown instead of building a
        // second one with a second loop.
        if (ScreenHolder.canvas != null) {
            Display.getDisplay(this).setCurrent(ScreenHolder.canvas);
            return;
        }
        GameCanvas canvas = new GameCanvas();
        ScreenHolder.canvas = canvas;
        GameState.app = this;
        // Size and touch state are set before updateButtonHeight and the first screen run.
        GameState.setSize(canvas.getWidth(), canvas.getHeight());
        GameState.isTouch = canvas.hasPointerEvents();
        InputField.loginFlag = GameState.isTouch;
        GameScreen.updateButtonHeight();
        Display.getDisplay(this).setCurrent(canvas);
        Menu.getInstance().show();
        // The loop is started last, once the login screen is current.
        new Thread(canvas).start();
    }

    protected void pauseApp() {
    }

    protected void destroyApp(boolean unconditional) {
        ((GameCanvas) ScreenHolder.canvas).running = false;
        ConnectionFactory.getInstance().close();
    }

    /**
     * Leaves the current screen for the login screen.
     */
    public final void goBack() {
        Menu.getInstance().show();
    }
}
