/*
 * Shows three character slots side by side, lets keys or the pointer pick one, and confirms it
 * through the select button or through a pointer release followed by a five-tick delay in tick.
 * Slot contents come from the public parallel arrays, indexed 0 to 2, which must be filled before
 * render or unload run. Confirming a filled slot sends its name and switches to the game state,
 * while confirming an empty one unloads the shared Menu instead. One instance is shared through
 * getInstance until clears drops it.
 */
package app.game2;

/**
 * Character slot selection screen with three slots.
 */
public final class CharacterSelectMenu extends BaseScreen implements Listener {
    private static CharacterSelectMenu instance;

    private int itemWidth = 48;
    private int itemHeight = 85;
    /**
     * Gap between slots; the horizontal stride from one slot to the next is itemWidth + spacing.
     */
    private int spacing;
    private int startX;
    private int startY;

    /**
     * Index of the highlighted slot, 0 to 2, or -1 after a release outside the row; -1 blocks
     * confirmation in tick and handleEvent and leaves every slot unhighlighted.
     */
    public int selected;

    /** Sprite indices for each slot's avatar layers. */
    public int[] headIds;
    public int[] bodyIds;
    public int[] legIds;
    public int[] weaponIds;

    /** Player name per slot (null if empty). */
    public String[] names;
    public int[] levels;
    public String[] descriptions;
    /** Fallback sprite index per slot. */
    public byte[] iconIndexes;

    private Button selectButton;

    /** Pending auto-select timer (ticks down to trigger useSelected). */
    private int pendingFrames;

    /** true when all slots are empty. */
    public boolean allEmpty = true;

    public static String selectedName;

    static {
        Static.regClass(47);
        initStatics();
    }

    public CharacterSelectMenu() {
        if (GameState.screenWidth < 160) {
            itemWidth = 32;
        }

        spacing = 7;
        // Minus binds tighter than the shift, so this is (screenWidth - 3 * itemWidth) / 2 - 5; a
        // 176-pixel screen with 48-pixel slots gives (176 - 144) / 2 - 5 = 11.
        startX = (GameState.screenWidth - 3 * itemWidth >> 1) - 5;
        startY = GameState.centerY - (itemHeight >> 1) + 10;

        // Wide compact screens get larger slots; at a 360-pixel width startX becomes (360 - 222) /
        // 2 - 20 = 49, and the row spans 3 * 99 = 297 pixels.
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
        // The select and middle buttons share action 1000, so both confirm the slot; Back uses
        // 1001.
        selectButton = new Button(ClientConstants.labelSelect, this, 1000, null);
        super.middleButton = new Button("", this, 1000, null);
        super.rightButton = new Button(ClientConstants.labelBack, this, 1001, null);
        super.leftButton = selectButton;

        // In compact mode only Back is left, so action 1000 has no button and this class confirms
        // only through the pointer release path.
        if (GameState.compactMode) {
            super.middleButton = null;
            super.leftButton = null;
        }

        if (GameState.compactMode && GameState.screenWidth >= 320) {
            super.rightButton.x = GameState.screenWidth / 2 + 88;
            super.rightButton.y = GameState.screenHeight - 26;
        }
    }

    public static CharacterSelectMenu getInstance() {
        if (instance == null) instance = new CharacterSelectMenu();
        return instance;
    }

    /**
     * Confirm the selected slot: send its name and switch state.
     * An empty slot opens the menu instead.
     */
    private void useSelected() {
        // Precondition: selected is 0 to 2; both callers check selected >= 0 before calling.
        if (names[selected] != null) {
            selectedName = names[selected];
            PacketSender.getInstance().sendNameQuery(names[selected]);
            // The name is kept in the static field, so it outlives this screen instance.
            GameState.setState(ClientConstants.stateGame);
            GameState.busy = true;
            return;
        }

        Menu.getInstance().unload();
    }

    public final void handleInput() {
        super.handleInput();

        // Key 6 moves forward and key 4 moves back, each wrapping around the three slots, so 2
        // goes to 0 and 0 goes to 2.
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
            // The slot is the pointer offset divided by the stride, so gap pixels belong to the
            // slot on their left; with a stride of 55, an offset of 120 picks slot 2.
            int slotX = GameState.pointerX - startX;
            int slotIdx = slotX / (itemWidth + spacing);
            // Clamping keeps the index within 0..2 for the name and sprite arrays.
            if (slotIdx > 2) slotIdx = 2;
            if (slotIdx < 0) slotIdx = 0;
            selected = slotIdx;
        }

        // On release, if pointer is still inside selection area, confirm select
        // after a short delay (5 frames).
        if (GameState.pointerReleased) {
            if (GameState.isInside(startX, startY,
                    3 * (itemWidth + spacing), itemHeight)) {
                // Confirmation is deferred to tick, and useSelected runs five ticks later if
                // selected is still non-negative.
                pendingFrames = 5;
            } else {
                // A release outside the row clears the highlight, and any running countdown then
                // ends without confirming.
                selected = -1;
            }
        }

        // Input is cleared after each pass, so one press is handled once.
        GameState.flushInput();
        GameState.clearKeys();
    }

    public final void tick() {
        // idleTime counts ticks and drops back to 100 once it passes screenWidth * 3 + 100; on a
        // 176-pixel screen it climbs to 629 and then restarts at 100.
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
        // names must be non-null here; one filled slot keeps the screen, and otherwise the Menu is
        // unloaded too.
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
            // Only the selected slot gets the highlighted background, and every slot then gets a
            // frame drawn over it.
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
                // The four ids index Player.sprites directly, so each must be in range; only the
                // head layer is checked below.
                Sprite head = Player.sprites[headIds[i]];
                Sprite body = Player.sprites[bodyIds[i]];
                Sprite leg = Player.sprites[legIds[i]];
                Sprite weapon = Player.sprites[weaponIds[i]];

                // If the first layer's tiles are missing or invalid, fall back to the slot's icon sprite.
                if (head.tiles == null || head.tiles.length < 8) {
                    head = GameState2.getInstance().getSprite(iconIndexes[i]);
                } else {
                    // Any null or invalid tile anywhere in the array, not only the one the layout
                    // picks, triggers the icon fallback.
                    for (int j = 0; j < head.tiles.length; j++) {
                        if (head.tiles[j] == null || !Tile.isValid(head.tiles[j].id)) {
                            head = GameState2.getInstance().getSprite(iconIndexes[i]);
                            break;
                        }
                    }
                }

                // Horizontal centre of slot i: with startX 11, a stride of 55 and width 48, slot 1
                // centres at 11 + 55 + 24 = 90.
                int cx = startX + i * (itemWidth + spacing) + (itemWidth / 2);

                if (!GameState.compactMode) {
                    int cy = startY + (itemHeight / 2) + 16;

                    // Each layer uses GameState2.layout[0][k] as tile index, x shift and y shift,
                    // and adds the tile's own offsets. The y shift is subtracted, so positive
                    // values raise the tile. The weapon is drawn first, so head, body and legs
                    // cover it.
                    Tile.draw(g, weapon.tiles[GameState2.layout[0][3][0]].id,
                            cx + GameState2.layout[0][3][1] + weapon.tiles[GameState2.layout[0][3][0]].offsetX,
                            cy - GameState2.layout[0][3][2] + weapon.tiles[GameState2.layout[0][3][0]].offsetY, 0, 0);
                    Tile.draw(g, head.tiles[GameState2.layout[0][0][0]].id,
                            cx + GameState2.layout[0][0][1] + head.tiles[GameState2.layout[0][0][0]].offsetX,
                            cy - GameState2.layout[0][0][2] + head.tiles[GameState2.layout[0][0][0]].offsetY, 0, 0);
                    Tile.draw(g, body.tiles[GameState2.layout[0][1][0]].id,
                            cx + GameState2.layout[0][1][1] + body.tiles[GameState2.layout[0][1][0]].offsetX,
                            cy - GameState2.layout[0][1][2] + body.tiles[GameState2.layout[0][1][0]].offsetY, 0, 0);
                    Tile.draw(g, leg.tiles[GameState2.layout[0][2][0]].id,
                            cx + GameState2.layout[0][2][1] + leg.tiles[GameState2.layout[0][2][0]].offsetX,
                            cy - GameState2.layout[0][2][2] + leg.tiles[GameState2.layout[0][2][0]].offsetY, 0, 0);

                    if (selected == i) {
                        // In the wide layout, details appear only for the selected slot, in one
                        // centred block whose lines sit 45, 28 and 16 pixels above startY.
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
                    // Compact slots are taller, so the figure sits 5 pixels above the slot centre
                    // and the name, level and description follow below it at +5, +22 and +34.
                    int cy = startY + (itemHeight / 2) - 5;

                    Tile.draw(g, weapon.tiles[GameState2.layout[0][3][0]].id,
                            cx + GameState2.layout[0][3][1] + weapon.tiles[GameState2.layout[0][3][0]].offsetX,
                            cy - GameState2.layout[0][3][2] + weapon.tiles[GameState2.layout[0][3][0]].offsetY, 0, 0);
                    Tile.draw(g, head.tiles[GameState2.layout[0][0][0]].id,
                            cx + GameState2.layout[0][0][1] + head.tiles[GameState2.layout[0][0][0]].offsetX,
                            cy - GameState2.layout[0][0][2] + head.tiles[GameState2.layout[0][0][0]].offsetY, 0, 0);
                    Tile.draw(g, body.tiles[GameState2.layout[0][1][0]].id,
                            cx + GameState2.layout[0][1][1] + body.tiles[GameState2.layout[0][1][0]].offsetX,
                            cy - GameState2.layout[0][1][2] + body.tiles[GameState2.layout[0][1][0]].offsetY, 0, 0);
                    Tile.draw(g, leg.tiles[GameState2.layout[0][2][0]].id,
                            cx + GameState2.layout[0][2][1] + leg.tiles[GameState2.layout[0][2][0]].offsetX,
                            cy - GameState2.layout[0][2][2] + leg.tiles[GameState2.layout[0][2][0]].offsetY, 0, 0);

                    Fonts.fontLarge.draw(g, names[i], cx,
                            startY + (itemHeight / 2) + 5, 0x02);
                    Fonts.fontSmall.draw(g,
                            ClientConstants.optionNames[1] + ": " + levels[i],
                            cx, startY + (itemHeight / 2) + 22, 0x02);

                    // The description line is dropped on compact screens 200 pixels wide or less.
                    if (GameState.screenWidth > 200) {
                        Fonts.fontSmall.draw(g, descriptions[i], cx,
                                startY + (itemHeight / 2) + 34, 0x02);
                    }
                }
            }
        }

        // The base render runs after the slots, so whatever it draws lies on top of them.
        super.render(g);
    }

    public final void handleEvent(int action, Object data) {
        switch (action) {
            case 1000:
                // Guards against the -1 state left by a release outside the row.
                if (selected >= 0) useSelected();
                break;

            case 1001:
                // Back closes the connection and then flushes the display.
                ConnectionFactory.getInstance().disconnect();
                GameState.display.flush();
                break;
        }
    }

    public static void initStatics() {
        // Resets the shared name to empty when the class loads.
        selectedName = "";
    }

    public static void clears() {
        // Dropping the instance makes the next getInstance rebuild the layout from the current
        // screen size.
        instance = null;
        selectedName = null;
    }
}
