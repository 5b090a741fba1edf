package game.core;

/**
 * Screen with three character slots side by side. Arrow keys, taps or soft keys pick a slot, and
 * activating a filled slot sends a lookup for its name. One shared instance comes from
 * getInstance().
 */
public final class CharacterSelectMenu extends GameScreen implements Listener {

    private static CharacterSelectMenu instance;
    private SoftKey menuButton;
    public int selected;
    private int startX;
    private int startY;
    private int pendingTicks;
    private int spacing;
    private int panelWidth;
    private int panelHeight;
    public int[] levels;
    public int[] headSprites;
    public int[] bodySprites;
    public int[] legSprites;
    public int[] weaponSprites;
    public byte[] spriteKeys;
    public String[] names;
    public String[] details;
    public static String selectedName;
    public boolean canExit;

    public static CharacterSelectMenu getInstance() {
        if (instance == null) {
            instance = new CharacterSelectMenu();
        }
        return instance;
    }

    /**
     * Layout is three panels of panelWidth, each followed by spacing, centred and then nudged
     * left. Since "-" binds tighter than ">>", startX is ((width - 3 * w) >> 1) - 5. For example,
     * at width 240 that is (240 - 144 >> 1) - 5 = 43.
     */
    public CharacterSelectMenu() {
        this.panelWidth = 48;
        this.panelHeight = 85;
        // canExit starts true and is recomputed on every show().
        this.canExit = true;

        if (GameState.screenWidth < 160) {
            this.panelWidth = 32;
        }

        this.spacing = 7;
        this.startX = (GameState.screenWidth - 3 * this.panelWidth >> 1) - 5;
        this.startY = GameState.centerY - (this.panelHeight >> 1) + 10;

        // Wide touch screens get larger panels. At width 240 the spacing drops to 6, so startX =
        // (240 - 222 >> 1) - 6 = 3.
        if (GameState.isTouch && GameState.screenWidth > 200) {
            this.panelWidth = 74;
            this.spacing = 25;
            this.panelHeight = 110;
            this.startX = (GameState.screenWidth - 3 * this.panelWidth >> 1) - 20;
            this.startY = GameState.centerY - (this.panelHeight >> 1);

            if (GameState.screenWidth < 320) {
                this.spacing = 6;
                this.startX = (GameState.screenWidth - 3 * this.panelWidth >> 1) - 6;
            }
        }

        // The left soft key ends up as the select button. The right key is a blank button that
        // raises the same event 1000.
        this.leftKey = null;
        this.menuButton = new SoftKey(ClientConstants.selectLabel, this, 1000, null);
        this.rightKey = new SoftKey("", this, 1000, null);
        // centerKey carries the back label and event 1001.
        this.centerKey = new SoftKey(ClientConstants.backLabel, this, 1001, null);
        this.leftKey = this.menuButton;

        // On touch screens only the back key stays, because slots are chosen by tapping the
        // panels.
        if (GameState.isTouch) {
            this.rightKey = null;
            this.leftKey = null;
        }

        if (GameState.isTouch && GameState.screenWidth >= 320) {
            // At width 320 this is x = 248, 26 pixels above the bottom edge.
            this.centerKey.x = GameState.screenWidth / 2 + 88;
            this.centerKey.y = GameState.screenHeight - 26;
        }
    }

    /**
     * Needs selected to be a valid index into names. An empty (null) slot returns to the
     * main Menu instead of sending a lookup.
     */
    private void activateSelected() {
        if (this.names[this.selected] != null) {
            // selectedName is set before the lookup goes out and the loading text is shown.
            selectedName = this.names[this.selected];
            PacketSender.getInstance().sendLookup(this.names[this.selected]);
            GameState.showLoading(ClientConstants.loadingText);
            GameState.loading = true;
        } else {
            Menu.getInstance().show();
        }
    }

    @Override
    public final void handleInput() {
        super.handleInput();

        // maxSelect is set to 3 again in each branch and carries nothing between them.
        int maxSelect;

        // Key 6 steps forward and key 4 steps back, wrapping within the three slots.
        if (GameState.keys[6]) {
            // Both keys in one call leave a valid index unchanged. From -1, key 6 gives 0 and key
            // 4 gives 2.
            this.selected++;
            maxSelect = 3;

            if (this.selected >= maxSelect) {
                this.selected = 0;
            }
        }

        if (GameState.keys[4]) {
            this.selected--;
            maxSelect = 3;

            if (this.selected < 0) {
                this.selected = maxSelect - 1;
            }
        }

        // The tapped slot is the offset divided by the panel stride. For example, with stride 55
        // an offset of 120 gives slot 2. The result is clamped to 0..2 so a tap on the hit box
        // edge still maps to a real slot.
        if (GameState.pointerDown && GameState.isInside(this.startX, this.startY, 3 * (this.panelWidth + this.spacing), this.panelHeight)) {
            // Integer division truncates, so each slot covers its panel plus the spacing after it.
            int idx = (GameState.pointerX - this.startX) / (this.panelWidth + this.spacing);
            maxSelect = 3;

            if (idx > maxSelect - 1) {
                idx = maxSelect - 1;
            }
            if (idx < 0) {
                idx = 0;
            }
            this.selected = idx;
        }

        // A release inside the panels arms a 5-tick countdown. A release outside sets selected to
        // -1, which also stops onPause from activating anything.
        if (GameState.pointerReleased) {
            // A press and a release in the same call both pick the slot and arm the countdown.
            // Each release inside restarts it at 5.
            if (GameState.isInside(this.startX, this.startY, 3 * (this.panelWidth + this.spacing), this.panelHeight)) {
                // activate after a short delay so the highlight is visible
                this.pendingTicks = 5;
            } else {
                this.selected = -1;
            }
        }

        // Keys and pointer are cleared every call, so each press is handled only once.
        GameState.resetKeys();
        GameState.resetPointer();
    }

    @Override
    public final void onPause() {
        // Player.scrollX wraps back to 100 once it passes three screen widths plus 100.
        if (++Player.scrollX > GameState.screenWidth * 3 + 100) {
            Player.scrollX = 100;
        }

        // Activation fires on the tick the countdown reaches 0, and only if a slot is still
        // selected.
        if (this.pendingTicks > 0) {
            this.pendingTicks--;
            if (this.pendingTicks == 0 && this.selected >= 0) {
                this.activateSelected();
            }
        }
    }

    @Override
    public final void show() {
        // Map resources are released before the screen is shown.
        MapManager.releaseResources();
        System.gc();
        super.show();

        // canExit becomes false as soon as any slot has a name. If every slot is empty, the screen
        // passes straight on to the main Menu.
        this.canExit = true;
        // names must not be null here, or this loop throws.
        for (int i = 0; i < this.names.length; i++) {
            if (this.names[i] != null) {
                this.canExit = false;
                break;
            }
        }

        if (this.canExit) {
            // This runs after super.show(), so the Menu comes after this screen's own show.
            Menu.getInstance().show();
        }
    }

    @Override
    public final void paint(Painter g) {
        GameState.paintBackground(g);

        int spriteIdx;
        // The first pass draws all panel backgrounds, so the sprites from the second pass sit on
        // top of them.
        for (spriteIdx = 0; spriteIdx < 3; spriteIdx++) {
            if (this.selected == spriteIdx) {
                Drawer.drawSelectedPanel(this.startX + spriteIdx * (this.panelWidth + this.spacing), this.startY, this.panelWidth, this.panelHeight, g);
            } else {
                Drawer.drawPanel(this.startX + spriteIdx * (this.panelWidth + this.spacing), this.startY, this.panelWidth, this.panelHeight, g);
            }

            Drawer.drawPanelBorder(this.startX + spriteIdx * (this.panelWidth + this.spacing), this.startY, this.panelWidth, this.panelHeight, g);
        }

        // names, headSprites, bodySprites, legSprites, weaponSprites, spriteKeys, levels and
        // details are parallel arrays and need at least three entries.
        for (spriteIdx = 0; spriteIdx < 3; spriteIdx++) {
            if (this.names[spriteIdx] != null) {
                // The four sprite ids must be valid indices into Player.sprites.
                Sprite sprite = Player.sprites[this.headSprites[spriteIdx]];
                Sprite sprite2 = Player.sprites[this.bodySprites[spriteIdx]];
                Sprite sprite3 = Player.sprites[this.legSprites[spriteIdx]];
                Sprite sprite4 = Player.sprites[this.weaponSprites[spriteIdx]];

                // fall back to a generated sprite when parts are missing or not loaded
                if (sprite.parts != null && sprite.parts.length >= 8) {
                    // One missing or unloaded part is enough to replace the whole sprite with the
                    // one built from spriteKeys.
                    for (int k = 0; k < sprite.parts.length; k++) {
                        if (sprite.parts[k] == null || !Tile.isLoaded(sprite.parts[k].imageId)) {
                            sprite = GameCharacter.loadSprite(this.spriteKeys[spriteIdx]);
                            break;
                        }
                    }
                } else {
                    // This branch is also taken when parts is null or has fewer than 8 entries.
                    sprite = GameCharacter.loadSprite(this.spriteKeys[spriteIdx]);
                }

                // posX is the horizontal centre of this slot's panel.
                int posX = this.startX + spriteIdx * (this.panelWidth + this.spacing) + this.panelWidth / 2;

                if (!GameState.isTouch) {
                    // Per layer, partLayout[0][n] gives the part index, an x offset that is added
                    // and a y offset that is subtracted. Layers are drawn in the order 3, 0, 1, 2.
                    int posY = this.startY + this.panelHeight / 2 + 16;
                    // The weapon is drawn first, so the head, body and legs cover it.
                    Tile.draw(g,
                            sprite4.parts[GameCharacter.partLayout[0][3][0]].imageId,
                            posX + GameCharacter.partLayout[0][3][1] + sprite4.parts[GameCharacter.partLayout[0][3][0]].offsetX,
                            posY - GameCharacter.partLayout[0][3][2] + sprite4.parts[GameCharacter.partLayout[0][3][0]].offsetY,
                            0,
                            0
                    );
                    Tile.draw(g, sprite.parts[GameCharacter.partLayout[0][0][0]].imageId, posX + GameCharacter.partLayout[0][0][1] + sprite.parts[GameCharacter.partLayout[0][0][0]].offsetX, posY - GameCharacter.partLayout[0][0][2] + sprite.parts[GameCharacter.partLayout[0][0][0]].offsetY, 0, 0);
                    Tile.draw(g, sprite2.parts[GameCharacter.partLayout[0][1][0]].imageId, posX + GameCharacter.partLayout[0][1][1] + sprite2.parts[GameCharacter.partLayout[0][1][0]].offsetX, posY - GameCharacter.partLayout[0][1][2] + sprite2.parts[GameCharacter.partLayout[0][1][0]].offsetY, 0, 0);
                    Tile.draw(g, sprite3.parts[GameCharacter.partLayout[0][2][0]].imageId, posX + GameCharacter.partLayout[0][2][1] + sprite3.parts[GameCharacter.partLayout[0][2][0]].offsetX, posY - GameCharacter.partLayout[0][2][2] + sprite3.parts[GameCharacter.partLayout[0][2][0]].offsetY, 0, 0);

                    // On non-touch screens the text appears above the panels, and only for the
                    // selected slot.
                    if (this.selected == spriteIdx) {
                        Fonts.bold.drawString(g, ClientConstants.slotLabels[0] + ": " + this.names[spriteIdx], GameState.centerX, this.startY - 45, 2);
                        Fonts.normal.drawColoredString(g, ClientConstants.slotLabels[1] + ": " + this.levels[spriteIdx], GameState.centerX, this.startY - 28, 2, Fonts.colorHint);
                        Fonts.normal.drawColoredString(g, this.details[spriteIdx], GameState.centerX, this.startY - 16, 2, Fonts.colorHint);
                    }
                } else {
                    // On touch screens every filled slot shows its text inside its panel. The
                    // details line is drawn only when the screen is wider than 200.
                    int posY = this.startY + this.panelHeight / 2 - 5;
                    Tile.draw(g, sprite4.parts[GameCharacter.partLayout[0][3][0]].imageId, posX + GameCharacter.partLayout[0][3][1] + sprite4.parts[GameCharacter.partLayout[0][3][0]].offsetX, posY - GameCharacter.partLayout[0][3][2] + sprite4.parts[GameCharacter.partLayout[0][3][0]].offsetY, 0, 0);
                    Tile.draw(g, sprite.parts[GameCharacter.partLayout[0][0][0]].imageId, posX + GameCharacter.partLayout[0][0][1] + sprite.parts[GameCharacter.partLayout[0][0][0]].offsetX, posY - GameCharacter.partLayout[0][0][2] + sprite.parts[GameCharacter.partLayout[0][0][0]].offsetY, 0, 0);
                    Tile.draw(g, sprite2.parts[GameCharacter.partLayout[0][1][0]].imageId, posX + GameCharacter.partLayout[0][1][1] + sprite2.parts[GameCharacter.partLayout[0][1][0]].offsetX, posY - GameCharacter.partLayout[0][1][2] + sprite2.parts[GameCharacter.partLayout[0][1][0]].offsetY, 0, 0);
                    Tile.draw(g, sprite3.parts[GameCharacter.partLayout[0][2][0]].imageId, posX + GameCharacter.partLayout[0][2][1] + sprite3.parts[GameCharacter.partLayout[0][2][0]].offsetX, posY - GameCharacter.partLayout[0][2][2] + sprite3.parts[GameCharacter.partLayout[0][2][0]].offsetY, 0, 0);

                    Fonts.bold.drawString(g, this.names[spriteIdx], posX, this.startY + this.panelHeight / 2 + 5, 2);
                    Fonts.normal.drawString(g, ClientConstants.slotLabels[1] + ": " + this.levels[spriteIdx], posX, this.startY + this.panelHeight / 2 + 22, 2);

                    if (GameState.screenWidth > 200) {
                        Fonts.normal.drawString(g, this.details[spriteIdx], posX, this.startY + this.panelHeight / 2 + 34, 2);
                    }
                }
            }
        }

        // The base screen paints last, so the soft keys overlay the panels.
        super.paint(g);
    }

    @Override
    public final void handleEvent(int eventId, Object data) {
        // Event 1000 comes from both select buttons and activates the selected slot, if any. Event
        // 1001 closes the connection before navigating back.
        switch (eventId) {
            case 1000:
                if (this.selected >= 0) {
                    this.activateSelected();
                }
                break;
            case 1001:
                // Nothing follows case 1001, so it needs no break.
                ConnectionFactory.getInstance().close();
                GameState.app.goBack();
        }
    }

    public static void initStatics() {
        // After clears(), selectedName stays null until it is assigned again.
        selectedName = "";
    }

    /**
     * After this, the next getInstance() builds a new menu with a layout based on the current
     * screen size.
     */
    public static void clears() {
        instance = null;
        selectedName = null;
    }

    static {
        // Registers class id 47 and starts selectedName as an empty string.
        Static.regClass(47);
        initStatics();
    }
}
