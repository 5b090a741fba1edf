package game.core;

/**
 * A character. getInstance() is the player's own.
 */
public final class GameCharacter {
    private static GameCharacter instance;

    /**
     * Per pose, per layer (head, body, legs, weapon): the part index, an x offset and a y offset.
     */
    public static final int[][][] partLayout = { { { 0, 0, 30 }, { 1, 0, 20 }, { 2, 0, 10 }, { 3, 8, 20 } } };

    public int id;
    public int level;
    public int hp;
    public int x;
    public int y;
    public byte selectedIndex;
    /**
     * 24 slots; each entry stays null until something fills it.
     */
    public Unit[] slots = new Unit[24];

    public static GameCharacter getInstance() {
        if (instance == null) {
            instance = new GameCharacter();
        }
        return instance;
    }

    public static int getHp() {
        return getInstance().hp;
    }

    /**
     * Builds the eight-part sprite for a sprite key; its images are blank placeholders.
     */
    public static Sprite loadSprite(byte key) {
        Sprite sprite = new Sprite();
        sprite.parts = new Part[8];
        for (int i = 0; i < 8; i++) {
            sprite.parts[i] = new Part();
            // Image ids come in blocks of eight per key: key 2 gives ids 16 to 23.
            sprite.parts[i].imageId = key * 8 + i;
        }
        return sprite;
    }
}
