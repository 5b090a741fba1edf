/*
 * Singleton screen showing three character slots side by side. Keys or the pointer move a selected
 * index. A pointer release over the slots starts a five-tick countdown in onPause, and the Select
 * button acts at once. Either path calls activateSelected, which sends the chosen name and enters
 * the loading state, or opens the menu for an empty slot. The per-slot arrays must be filled
 * before activate and paint, which index them by slot 0 to 2.
 */
package app.ui2;

public final class CharacterSelectScreen extends Arena implements Listener {

    /**
     * Built on the first getInstance call and reused until clears sets it to null.
     */
    private static CharacterSelectScreen instance;

    /**
     * Slot box size in pixels; the constructor shrinks or enlarges it by screen size.
     */
    private int itemWidth   = 48;
    private int itemHeight  = 85;
    private int itemGap;
    private int startX;
    private int startY;
    /**
     * Highlighted slot, 0 to 2, or -1 after a pointer release outside the slots, which turns off
     * both activation and the highlight.
     */
    public  int selected;

    /**
     * Per-slot ids into GameSession.sprites, indexed like names.
     */
    public int[]    headIds;
    public int[]    bodyIds;
    public int[]    legIds;
    public int[]    weaponIds;
    public int[]    levels;
    public String[] names;
    public String[] descriptions;
    /**
     * True when every entry of names is null; recomputed in activate.
     */
    public boolean  noNames = true;
    /**
     * Per-slot sprite id loaded in place of a head sprite that is incomplete.
     */
    public byte[]   fallbackSpriteIds;

    private Button leftButton;
    /**
     * Ticks left before onPause activates the selected slot; 0 means nothing is pending.
     */
    private int    holdTimer;

    /**
     * Name of the last activated slot; the static initializer sets it to an empty string and
     * clears sets it to null.
     */
    public static String selectedName;

    public static CharacterSelectScreen getInstance()
    {
        if (instance == null) {
            instance = new CharacterSelectScreen();
        }
        return instance;
    }

    public CharacterSelectScreen()
    {
        if (PlayerState.screenWidth < 160) {
            itemWidth = 32;
        }
        itemGap = 7;
        // Shift binds after subtraction, e.g. width 176 with 48 px slots: ((176 - 144) >> 1) - 5 =
        // 11.
        startX  = (PlayerState.screenWidth - 3 * itemWidth >> 1) - 5;
        startY  = PlayerState.midY - (itemHeight >> 1) + 10;

        // Large screens wider than 200 px use 74 x 110 slots with 25 px gaps.
        if (PlayerState.largeScreen && PlayerState.screenWidth > 200) {
            itemWidth  = 74;
            itemGap    = 25;
            itemHeight = 110;
            startX     = (PlayerState.screenWidth - 3 * itemWidth >> 1) - 20;
            startY     = PlayerState.midY - (itemHeight >> 1);

            // Below 320 px the gap drops to 6 so the three slots fit, e.g. width 240: ((240 - 222)
            // >> 1) - 6 = 3.
            if (PlayerState.screenWidth < 320) {
                itemGap = 6;
                startX  = (PlayerState.screenWidth - 3 * itemWidth >> 1) - 6;
            }
        }

        super.leftItem = null;
        // Select and the blank center button both raise event 1000 and Back raises 1001, all
        // handled in onEvent.
        leftButton     = new Button(ItemCodes.labelSelect, this, 1000, null);
        centerItem     = new Button("",                    this, 1000, null);
        super.rightItem = new Button(ItemCodes.labelBack,  this, 1001, null);
        super.leftItem  = leftButton;

        // Large screens drop the center and Select buttons and keep only Back, so activation there
        // comes from a pointer release and the countdown.
        if (PlayerState.largeScreen) {
            centerItem     = null;
            super.leftItem = null;
        }

        // On wide large screens Back sits 88 px right of center and 26 px above the bottom edge.
        if (PlayerState.largeScreen && PlayerState.screenWidth >= 320) {
            super.rightItem.x = PlayerState.screenWidth / 2 + 88;
            super.rightItem.y = PlayerState.screenHeight - 26;
        }
    }

    /**
     * Expects selected in 0..2; both callers check selected >= 0 first.
     */
    private void activateSelected()
    {
        if (names[selected] != null) {
            selectedName = names[selected];
            // Stores the name, sends it with sendWhisper and enters the loading state; an empty
            // slot opens the menu instead.
            PacketSender.getInstance().sendWhisper(names[selected]);
            PlayerState.setState(ItemCodes.stateLoading);
            PlayerState.loading = true;
        } else {
            Menu.getInstance().show();
        }
    }

    public final void handleInput()
    {
        // Base input runs first; pointer and key state is cleared at the end so each press is
        // handled once.
        super.handleInput();

        // Key index 6 steps right and wraps 2 to 0; key index 4 steps left and wraps 0 to 2.
        if (PlayerState.keysPressed[6]) {
            selected++;
            if (selected >= 3) selected = 0;
        }
        if (PlayerState.keysPressed[4]) {
            selected--;
            if (selected < 0) selected = 2;
        }

        if (PlayerState.pointerPressed
                && PlayerState.contains(startX, startY, 3 * (itemWidth + itemGap), itemHeight)) {
            // Column comes from pointer x divided by slot width plus gap, e.g. startX 11 with
            // stride 55 and x 80 gives (80 - 11) / 55 = 1; the clamp keeps points on the area's
            // edges within 0..2.
            int i = (PlayerState.pointerX - startX) / (itemWidth + itemGap);
            if (i > 2) i = 2;
            if (i < 0) i = 0;
            selected = i;
        }

        // A release inside the slots arms a 5-tick countdown; a release outside clears the
        // selection so no activation follows.
        if (PlayerState.pointerReleased) {
            if (PlayerState.contains(startX, startY, 3 * (itemWidth + itemGap), itemHeight)) {
                holdTimer = 5;
            } else {
                selected = -1;
            }
        }

        PlayerState.clearPointer();
        PlayerState.clearKeys();
    }

    public final void onPause()
    {
        // idleTicks counts up on each call and drops back to 100 once it passes screenWidth * 3 +
        // 100, which is 628 on a 176 px screen.
        if (++GameSession.idleTicks > PlayerState.screenWidth * 3 + 100) {
            GameSession.idleTicks = 100;
        }
        if (holdTimer > 0) {
            holdTimer--;
            // Activation fires on the call that brings holdTimer to 0, and only if a slot is still
            // selected.
            if (holdTimer == 0 && selected >= 0) {
                activateSelected();
            }
        }
    }

    public final void activate()
    {
        // Map data is cleared and a collection requested before the base activation.
        MapManager.clear();
        System.gc();
        super.activate();

        // With no character in any slot the menu opens right away.
        noNames = true;
        for (int i = 0; i < names.length; i++) {
            if (names[i] != null) {
                noNames = false;
                break;
            }
        }

        if (noNames) {
            Menu.getInstance().show();
        }
    }

    public final void paint(ProtocolConstants g)
    {
        // Frame first; then each slot box is drawn highlighted or plain, and bordered, at startX
        // plus index times width plus gap.
        PlayerState.drawFrame(g);

        /* draw three item boxes */
        for (int i = 0; i < 3; i++) {
            if (selected == i) {
                Drawer.drawSelected(startX + i * (itemWidth + itemGap), startY, itemWidth, itemHeight, g);
            } else {
                Drawer.drawNormal(startX + i * (itemWidth + itemGap), startY, itemWidth, itemHeight, g);
            }
            Drawer.drawBorder(startX + i * (itemWidth + itemGap), startY, itemWidth, itemHeight, g);
        }

        /* draw character sprites and labels */
        for (int i = 0; i < 3; i++) {
            if (names[i] != null) {
                // Only slots with a name are drawn.
                Sprite head = GameSession.sprites[headIds[i]];
                Sprite body = GameSession.sprites[bodyIds[i]];
                Sprite leg = GameSession.sprites[legIds[i]];
                Sprite weapon = GameSession.sprites[weaponIds[i]];

                // A head with no frame array, fewer than 8 frames, or any null or unloaded frame
                // is replaced by the slot's fallback sprite.
                if (head.frames == null || head.frames.length < 8) {
                    GameWorld.getPlayer();
                    head = GameWorld.loadSprite(fallbackSpriteIds[i]);
                } else {
                    for (int j = 0; j < head.frames.length; j++) {
                        if (head.frames[j] == null || !Tile.isLoaded(head.frames[j].data)) {
                            GameWorld.getPlayer();
                            head = GameWorld.loadSprite(fallbackSpriteIds[i]);
                            break;
                        }
                    }
                }

                // Horizontal center of slot i.
                int cx = startX + i * (itemWidth + itemGap) + itemWidth / 2;

                if (!PlayerState.largeScreen) {
                    int cy = startY + itemHeight / 2 + 16;

                    // spriteMap[0][part] gives the frame index, the x offset and the y offset
                    // (subtracted) for part 0 head, 1 body, 2 leg and 3 weapon. Drawing in the
                    // order weapon, head, body, leg puts each later part over the earlier ones.
                    Tile.draw(g, weapon.frames[GameWorld.spriteMap[0][3][0]].data,
                            cx + GameWorld.spriteMap[0][3][1] + weapon.frames[GameWorld.spriteMap[0][3][0]].offsetX,
                            cy - GameWorld.spriteMap[0][3][2] + weapon.frames[GameWorld.spriteMap[0][3][0]].offsetY,
                            0, 0);
                    Tile.draw(g, head.frames[GameWorld.spriteMap[0][0][0]].data,
                            cx + GameWorld.spriteMap[0][0][1] + head.frames[GameWorld.spriteMap[0][0][0]].offsetX,
                            cy - GameWorld.spriteMap[0][0][2] + head.frames[GameWorld.spriteMap[0][0][0]].offsetY,
                            0, 0);
                    Tile.draw(g, body.frames[GameWorld.spriteMap[0][1][0]].data,
                            cx + GameWorld.spriteMap[0][1][1] + body.frames[GameWorld.spriteMap[0][1][0]].offsetX,
                            cy - GameWorld.spriteMap[0][1][2] + body.frames[GameWorld.spriteMap[0][1][0]].offsetY,
                            0, 0);
                    Tile.draw(g, leg.frames[GameWorld.spriteMap[0][2][0]].data,
                            cx + GameWorld.spriteMap[0][2][1] + leg.frames[GameWorld.spriteMap[0][2][0]].offsetX,
                            cy - GameWorld.spriteMap[0][2][2] + leg.frames[GameWorld.spriteMap[0][2][0]].offsetY,
                            0, 0);

                    // Small screens show name, level and description for the selected slot only,
                    // centered above the row.
                    if (selected == i) {
                        Fonts.titleFont.drawText(g, ItemCodes.labels[0] + ": " + names[i],
                                PlayerState.midX, startY - 45, 2);
                        Fonts.textFont.drawText(g, ItemCodes.labels[1] + ": " + levels[i],
                                PlayerState.midX, startY - 28, 2, Fonts.outlineColor);
                        Fonts.textFont.drawText(g, descriptions[i],
                                PlayerState.midX, startY - 16, 2, Fonts.outlineColor);
                    }
                } else {
                    // Large screens label every slot under its figure; the description appears
                    // only when the screen is wider than 200 px.
                    int cy = startY + itemHeight / 2 - 5;

                    Tile.draw(g, weapon.frames[GameWorld.spriteMap[0][3][0]].data,
                            cx + GameWorld.spriteMap[0][3][1] + weapon.frames[GameWorld.spriteMap[0][3][0]].offsetX,
                            cy - GameWorld.spriteMap[0][3][2] + weapon.frames[GameWorld.spriteMap[0][3][0]].offsetY,
                            0, 0);
                    Tile.draw(g, head.frames[GameWorld.spriteMap[0][0][0]].data,
                            cx + GameWorld.spriteMap[0][0][1] + head.frames[GameWorld.spriteMap[0][0][0]].offsetX,
                            cy - GameWorld.spriteMap[0][0][2] + head.frames[GameWorld.spriteMap[0][0][0]].offsetY,
                            0, 0);
                    Tile.draw(g, body.frames[GameWorld.spriteMap[0][1][0]].data,
                            cx + GameWorld.spriteMap[0][1][1] + body.frames[GameWorld.spriteMap[0][1][0]].offsetX,
                            cy - GameWorld.spriteMap[0][1][2] + body.frames[GameWorld.spriteMap[0][1][0]].offsetY,
                            0, 0);
                    Tile.draw(g, leg.frames[GameWorld.spriteMap[0][2][0]].data,
                            cx + GameWorld.spriteMap[0][2][1] + leg.frames[GameWorld.spriteMap[0][2][0]].offsetX,
                            cy - GameWorld.spriteMap[0][2][2] + leg.frames[GameWorld.spriteMap[0][2][0]].offsetY,
                            0, 0);

                    Fonts.titleFont.drawText(g, names[i], cx,
                            startY + itemHeight / 2 + 5, 2);
                    Fonts.textFont.drawText(g, ItemCodes.labels[1] + ": " + levels[i],
                            cx, startY + itemHeight / 2 + 22, 2);
                    if (PlayerState.screenWidth > 200) {
                        Fonts.textFont.drawText(g, descriptions[i],
                                cx, startY + itemHeight / 2 + 34, 2);
                    }
                }
            }
        }

        // The base class paints last, over the slots.
        super.paint(g);
    }

    public final void onEvent(int eventId, Object source)
    {
        switch (eventId) {
        case 1000:
            // Select does nothing when no slot is selected.
            if (selected >= 0)
                activateSelected();
            break;
        case 1001:
            // Back disconnects, then refreshes the game screen.
            ConnectionProvider.getInstance().disconnect();
            PlayerState.gameScreen.refresh();
            break;
        }
    }

    public static void initStatics()
    {
        selectedName = "";
    }

    /**
     * Drops the singleton so the next getInstance rebuilds the layout from the current screen
     * size; selectedName stays null until initStatics runs again.
     */
    public static void clears()
    {
        instance     = null;
        selectedName = null;
    }

    static {
        // Runs once when the class loads: registers id 47 with Static, then sets selectedName.
        Static.regClass(47);
        initStatics();
    }
}
