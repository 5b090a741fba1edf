package game.core;

/**
 * Screen size, input state and the current screen, shared by every screen.
 */
public final class GameState {
    public static GameMidlet app;
    public static GameScreen currentScreen;

    public static int width;
    public static int height;
    public static int screenWidth;
    public static int screenHeight;
    public static int centerX;
    public static int centerY;
    public static boolean isSmall;
    public static boolean isTouch;

    /** Set on a key press and cleared by the screen that uses it. */
    public static boolean[] keys = new boolean[14];
    public static int pointerX;
    public static int pointerY;
    public static boolean pointerDown;
    public static boolean pointerReleased;
    public static boolean clickPending;

    public static Toolbar toolbar;
    /** The loading box shown over the screen. */
    public static Widget overlay = new Widget(null, 0);
    /** Messages shown over the current screen. */
    public static WidgetContainer widgets = new WidgetContainer();
    public static volatile boolean loading;
    public static CardList selection = new CardList();

    /** Two flags sent with the client info. */
    public static boolean firstLoginFlag;
    public static boolean secondLoginFlag;

    public static void setSize(int w, int h) {
        width = screenWidth = w;
        height = screenHeight = h;
        centerX = w / 2;
        centerY = h / 2;
        // Screens narrower than 176 pixels count as small; exactly 176 does not.
        isSmall = w < 176;
    }

    public static void resetKeys() {
        for (int i = 0; i < keys.length; i++) {
            keys[i] = false;
        }
    }

    public static void resetPointer() {
        pointerDown = false;
        pointerReleased = false;
        clickPending = false;
    }

    /**
     * True when the pointer is inside the rectangle.
     */
    public static boolean isInside(int x, int y, int w, int h) {
        // Left and top edges are inside, right and bottom are not: with x 10 and w 20, pointer x
        // 10 to 29 hits.
        return pointerX >= x && pointerX < x + w && pointerY >= y && pointerY < y + h;
    }

    public static void showMessage(String text) {
        // Appended, so messages keep the order they were shown in.
        widgets.items.addElement(new Widget(text, 60));
    }

    public static void showLoading(String text) {
        overlay.text = text;
        overlay.visible = true;
    }

    /**
     * Drops the loading box and repaints.
     */
    public static void refreshView() {
        overlay.visible = false;
        // tick only asks for a repaint and does nothing before the canvas exists.
        tick();
    }

    public static void tick() {
        if (ScreenHolder.canvas != null) {
            ScreenHolder.canvas.repaint();
        }
    }

    public static void paintBackground(Painter g) {
        g.graphics.setColor(0x10203a);
        g.graphics.fillRect(0, 0, screenWidth, screenHeight);
    }
}
