package app.game2;

/**
 * Character slot selection screen with three slots.
 */
public final class ChoiceMenu extends BaseScreen implements Listener {
    private static ChoiceMenu instance;

    private int itemWidth = 48;
    private int itemHeight = 85;
    private int spacing;
    private int startX;
    private int startY;

    public int selected;

    /** Sprite indices for each slot's avatar layers. */
    public int[] iconIdsA;
    public int[] iconIdsB;
    public int[] iconIdsC;
    public int[] iconIdsD;

    /** Player name per slot (null if empty). */
    public String[] names;
    public int[] levels;
    public String[] descriptions;
    /** Fallback sprite index per slot. */
    public byte[] iconIndexes;

    private Button nameField;

    /** Pending auto-select timer (ticks down to trigger useSelected). */
    private int pendingFrames;

    /** true when all slots are empty. */
    public boolean allEmpty = true;

    public static String selectedName;

    static {
        Static.regClass(47);
        cinitclone();
    }

    public ChoiceMenu() {
        if (GameState.screenWidth < 160) {
            itemWidth = 32;
        }

        spacing = 7;
        startX = (GameState.screenWidth - 3 * itemWidth >> 1) - 5;
        startY = GameState.centerY - (itemHeight >> 1) + 10;

        if (GameState.compactMode && GameState.screenWidth > 200) {
            itemWidth = 74;
            spacing = 25;
            itemHeight = 110;
            startX = (GameState.screenWidth - 3 * itemWidth >> 1) - 20;
            startY = GameState.centerY - (itemHeight >> 1);

            if (GameState.screenWidth < 320) {
                spacing = 6;
                startX = (GameState.screenWidth - 3 * itemWidth >> 1) - 6;
            }
        }

        super.leftButton = null;
        nameField = new Button(ClientConstants.labelSelect, this, 1000, null);
        super.middleButton = new Button("", this, 1000, null);
        super.rightButton = new Button(ClientConstants.labelBack, this, 1001, null);
        super.leftButton = nameField;

        if (GameState.compactMode) {
            super.middleButton = null;
            super.leftButton = null;
        }

        if (GameState.compactMode && GameState.screenWidth >= 320) {
            super.rightButton.x = GameState.screenWidth / 2 + 88;
            super.rightButton.y = GameState.screenHeight - 26;
        }
    }

    public static ChoiceMenu getInstance() {
        if (instance == null) instance = new ChoiceMenu();
        return instance;
    }

    /**
     * Confirm the selected slot: send its name and switch state.
     * An empty slot opens the menu instead.
     */
    private void useSelected() {
        if (names[selected] != null) {
            selectedName = names[selected];
            PacketSender.getInstance().sendNameQuery(names[selected]);
            GameState.setState(ClientConstants.stateGame);
            GameState.busy = true;
            return;
        }

        Menu.getInstance().unload();
    }

    public final void handleInput() {
        super.handleInput();

        if (GameState.keys[6]) {
            selected++;
            if (selected >= 3) selected = 0;
        }

        if (GameState.keys[4]) {
            selected--;
            if (selected < 0) selected = 2;
        }

        // Pointer pressed inside the slot row: select the slot under it.
        if (GameState.pointerPressed && GameState.isInside(startX, startY,
                3 * (itemWidth + spacing), itemHeight)) {
            int slotX = GameState.pointerX - startX;
            int slotIdx = slotX / (itemWidth + spacing);
            if (slotIdx > 2) slotIdx = 2;
            if (slotIdx < 0) slotIdx = 0;
            selected = slotIdx;
        }

        // On release, if pointer is still inside selection area, confirm select
        // after a short delay (5 frames).
        if (GameState.pointerReleased) {
            if (GameState.isInside(startX, startY,
                    3 * (itemWidth + spacing), itemHeight)) {
                pendingFrames = 5;
            } else {
                selected = -1;
            }
        }

        GameState.flushInput();
        GameState.clearKeys();
    }

    public final void tick() {
        if (++Player.idleTime > GameState.screenWidth * 3 + 100) {
            Player.idleTime = 100;
        }

        if (pendingFrames > 0) {
            pendingFrames--;
            if (pendingFrames == 0 && selected >= 0) {
                useSelected();
            }
        }
    }

    public final void unload() {
        MapManager.clear();
        System.gc();
        super.unload();

        // Check if all slots are empty.
        allEmpty = true;
        for (int i = 0; i < names.length; i++) {
            if (names[i] != null) {
                allEmpty = false;
                break;
            }
        }

        if (allEmpty) {
            Menu.getInstance().unload();
        }
    }

    public final void render(ClientConfig g) {
        GameState.drawBackground(g);

        // Draw 3 slot frames.
        for (int i = 0; i < 3; i++) {
            if (selected == i) {
                Drawer.drawSelected(startX + i * (itemWidth + spacing), startY,
                                    itemWidth, itemHeight, g);
            } else {
                Drawer.drawUnselected(startX + i * (itemWidth + spacing), startY,
                                      itemWidth, itemHeight, g);
            }

            Drawer.drawFrame(startX + i * (itemWidth + spacing), startY,
                             itemWidth, itemHeight, g);
        }

        // Draw avatar sprites and text for each slot.
        for (int i = 0; i < 3; i++) {
            if (names[i] != null) {
                Sprite baseA = Player.sprites[iconIdsA[i]];
                Sprite baseB = Player.sprites[iconIdsB[i]];
                Sprite baseC = Player.sprites[iconIdsC[i]];
                Sprite baseD = Player.sprites[iconIdsD[i]];

                // If the first layer's tiles are missing or invalid, fall back to the slot's icon sprite.
                if (baseA.tiles == null || baseA.tiles.length < 8) {
                    baseA = GameState2.getInstance().getSprite(iconIndexes[i]);
                } else {
                    for (int j = 0; j < baseA.tiles.length; j++) {
                        if (baseA.tiles[j] == null || !Tile.isValid(baseA.tiles[j].id)) {
                            baseA = GameState2.getInstance().getSprite(iconIndexes[i]);
                            break;
                        }
                    }
                }

                int cx = startX + i * (itemWidth + spacing) + (itemWidth / 2);

                if (!GameState.compactMode) {
                    int cy = startY + (itemHeight / 2) + 16;

                    Tile.draw(g, baseD.tiles[GameState2.layout[0][3][0]].id,
                            cx + GameState2.layout[0][3][1] + baseD.tiles[GameState2.layout[0][3][0]].offsetX,
                            cy - GameState2.layout[0][3][2] + baseD.tiles[GameState2.layout[0][3][0]].offsetY, 0, 0);
                    Tile.draw(g, baseA.tiles[GameState2.layout[0][0][0]].id,
                            cx + GameState2.layout[0][0][1] + baseA.tiles[GameState2.layout[0][0][0]].offsetX,
                            cy - GameState2.layout[0][0][2] + baseA.tiles[GameState2.layout[0][0][0]].offsetY, 0, 0);
                    Tile.draw(g, baseB.tiles[GameState2.layout[0][1][0]].id,
                            cx + GameState2.layout[0][1][1] + baseB.tiles[GameState2.layout[0][1][0]].offsetX,
                            cy - GameState2.layout[0][1][2] + baseB.tiles[GameState2.layout[0][1][0]].offsetY, 0, 0);
                    Tile.draw(g, baseC.tiles[GameState2.layout[0][2][0]].id,
                            cx + GameState2.layout[0][2][1] + baseC.tiles[GameState2.layout[0][2][0]].offsetX,
                            cy - GameState2.layout[0][2][2] + baseC.tiles[GameState2.layout[0][2][0]].offsetY, 0, 0);

                    if (selected == i) {
                        int labelY = startY - 45;

                        Fonts.fontLarge.draw(g,
                                ClientConstants.optionNames[0] + ": " + names[i],
                                GameState.centerX, labelY, 0x02);
                        Fonts.fontSmall.draw(g,
                                ClientConstants.optionNames[1] + ": " + levels[i],
                                GameState.centerX, labelY + 17, 0x02, Fonts.colors);
                        Fonts.fontSmall.draw(g,
                                descriptions[i],
                                GameState.centerX, labelY + 29, 0x02, Fonts.colors);
                    }
                } else {
                    int cy = startY + (itemHeight / 2) - 5;

                    Tile.draw(g, baseD.tiles[GameState2.layout[0][3][0]].id,
                            cx + GameState2.layout[0][3][1] + baseD.tiles[GameState2.layout[0][3][0]].offsetX,
                            cy - GameState2.layout[0][3][2] + baseD.tiles[GameState2.layout[0][3][0]].offsetY, 0, 0);
                    Tile.draw(g, baseA.tiles[GameState2.layout[0][0][0]].id,
                            cx + GameState2.layout[0][0][1] + baseA.tiles[GameState2.layout[0][0][0]].offsetX,
                            cy - GameState2.layout[0][0][2] + baseA.tiles[GameState2.layout[0][0][0]].offsetY, 0, 0);
                    Tile.draw(g, baseB.tiles[GameState2.layout[0][1][0]].id,
                            cx + GameState2.layout[0][1][1] + baseB.tiles[GameState2.layout[0][1][0]].offsetX,
                            cy - GameState2.layout[0][1][2] + baseB.tiles[GameState2.layout[0][1][0]].offsetY, 0, 0);
                    Tile.draw(g, baseC.tiles[GameState2.layout[0][2][0]].id,
                            cx + GameState2.layout[0][2][1] + baseC.tiles[GameState2.layout[0][2][0]].offsetX,
                            cy - GameState2.layout[0][2][2] + baseC.tiles[GameState2.layout[0][2][0]].offsetY, 0, 0);

                    Fonts.fontLarge.draw(g, names[i], cx,
                            startY + (itemHeight / 2) + 5, 0x02);
                    Fonts.fontSmall.draw(g,
                            ClientConstants.optionNames[1] + ": " + levels[i],
                            cx, startY + (itemHeight / 2) + 22, 0x02);

                    if (GameState.screenWidth > 200) {
                        Fonts.fontSmall.draw(g, descriptions[i], cx,
                                startY + (itemHeight / 2) + 34, 0x02);
                    }
                }
            }
        }

        super.render(g);
    }

    public final void handleEvent(int action, Object data) {
        switch (action) {
            case 1000:
                if (selected >= 0) useSelected();
                break;

            case 1001:
                ConnectionFactory.getInstance().disconnect();
                GameState.display.flush();
                break;
        }
    }

    public static void cinitclone() {
        selectedName = "";
    }

    public static void clears() {
        instance = null;
        selectedName = null;
    }
}
