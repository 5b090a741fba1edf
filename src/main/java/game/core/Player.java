package game.core;

/**
 * The in-game screen: the map's placeholder background, the character and the HUD. Its left key
 * opens the helper menu, and the task chosen there is ticked with the player's character.
 */
public final class Player extends GameScreen implements Listener {
    private static Player instance;
    public static byte playerId;
    public static Sprite[] sprites = new Sprite[16];
    public static int scrollX = 100;
    /**
     * Volatile so a change made on another thread is seen here without locking.
     */
    public static volatile boolean busy;
    public static int mode;
    public BaseTask activeTask;

    static {
        // All 16 sprites, ids 0 to 15, are loaded once when the class is first used.
        for (int i = 0; i < sprites.length; i++) {
            sprites[i] = GameCharacter.loadSprite((byte) i);
        }
    }

    public static Player getInstance() {
        if (instance == null) {
            instance = new Player();
        }
        return instance;
    }

    public Player() {
        this.leftKey = new SoftKey(ClientConstants.helperLabel, this, 1, null);
    }

    public static void setMode(int newMode) {
        mode = newMode;
    }

    public final void refresh() {
        GameState.tick();
    }

    public final void handleInput() {
        super.handleInput();
        // Input is cleared every frame so one press is not handled twice.
        GameState.resetKeys();
        GameState.resetPointer();
    }

    /**
     * Each pause polls the helper menu first, then runs one step of the chosen task with zero for
     * both byte arguments.
     */
    public final void onPause() {
        HelperMenu.getInstance().poll();
        if (this.activeTask != null) {
            this.activeTask.onTick(GameCharacter.getInstance(), (byte) 0, (byte) 0);
        }
    }

    public final void paint(Painter g) {
        g.graphics.setColor(0x2f5a2f);
        g.graphics.fillRect(0, 0, GameState.screenWidth, GameState.screenHeight);
        g.graphics.setColor(0xffffff);
        // A 10 px circle centred on the screen marks the character.
        g.graphics.fillArc(GameState.centerX - 5, GameState.centerY - 5, 10, 10, 0, 360);
        MapLoadTask.drawDebugHud(g);
        super.paint(g);
    }

    /**
     * Only the left key is set, so every event opens the helper menu.
     */
    public final void handleEvent(int eventId, Object data) {
        HelperMenu.getInstance().show();
    }
}
