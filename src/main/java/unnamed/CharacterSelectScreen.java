/*
 * Character selection screen with three slot boxes, laid out from the screen size and input mode.
 * Keys, taps and soft commands pick a slot, and the instance fields hold its per-slot data. A tap
 * release inside the boxes starts a short countdown; updateTimers then sends the chosen slot name
 * as a text command, or opens the menu for an empty slot. checkSlots frees map resources and opens
 * the menu when every slot is empty. render draws each occupied slot from frame ids, swapping in a
 * default head frame when the head images are not ready.
 */
package unnamed;

public final class CharacterSelectScreen extends BaseScreen implements GameEventListener {

    private static CharacterSelectScreen instance;
    private int slotWidth;
    private int slotHeight;
    private int gap;
    private int startX;
    private int startY;
    /**
     * Ranges over 0..2 for a slot, or -1 after a release outside the boxes, which leaves no box
     * highlighted and blocks the delayed selection.
     */
    public int selectedIndex;
    public int[] headFrameIds;
    public int[] bodyFrameIds;
    public int[] legFrameIds;
    public int[] weaponFrameIds;
    public int[] slotLevels;
    /**
     * Indexed by slot 0..2; a null name marks an empty slot, which render skips and selectSlot
     * answers by opening the menu.
     */
    public String[] slotNames;
    public String[] slotDescriptions;
    public byte[] slotTypes;
    private MenuItem slotButton;
    /**
     * Counts updateTimers ticks left after a tap release before the slot is selected; 0 means
     * nothing pending.
     */
    private int selectDelay;
    /**
     * True when every slot name is null; recomputed by checkSlots.
     */
    public boolean noSlotsUsed;
    public static String selectedSlotName;

    static {
        Static.regClass(47);
        initStatics();
    }

    public static CharacterSelectScreen getInstance() {
        return CharacterSelectScreen.instance == null ? (CharacterSelectScreen.instance = new CharacterSelectScreen()) : CharacterSelectScreen.instance;
    }

    public CharacterSelectScreen() {
        noSlotsUsed = true;
        slotWidth = 48;
        slotHeight = 85;
        if (GameCanvas.screenWidth < 160) {
            slotWidth = 32;
        }
        gap = 7;
        // The shift binds looser than the subtraction, so this halves the spare width. For a
        // 240-pixel non-touch screen: (240 - 144) >> 1 = 48, minus 5 gives 43.
        startX = (GameCanvas.screenWidth - 3 * slotWidth >> 1) - 5;
        startY = GameCanvas.screenHalfHeight - (slotHeight >> 1) + 10;
        // Touch screens wider than 200 pixels get larger boxes. At width 360, startX = (360 - 222)
        // >> 1 - 20 = 49; below 320 the gap shrinks to 6, so at width 240, startX = (240 - 222) >>
        // 1 - 6 = 3.
        if (GameCanvas.touchScreen && GameCanvas.screenWidth > 200) {
            slotWidth = 74;
            gap = 25;
            slotHeight = 110;
            startX = (GameCanvas.screenWidth - 3 * slotWidth >> 1) - 20;
            startY = GameCanvas.screenHalfHeight - (slotHeight >> 1);
            if (GameCanvas.screenWidth < 320) {
                gap = 6;
                startX = (GameCanvas.screenWidth - 3 * slotWidth >> 1) - 6;
            }
        }
        super.leftCommand = null;
        slotButton = new MenuItem(GameText.selectLabel, this, 1000, null);
        super.centerCommand = new MenuItem("", this, 1000, null);
        super.rightCommand = new MenuItem(GameText.backLabel, this, 1001, null);
        super.leftCommand = slotButton;
        // On touch screens only the back command stays, since slots are chosen by tapping the
        // boxes.
        if (GameCanvas.touchScreen) {
            super.centerCommand = null;
            super.leftCommand = null;
        }
        // On touch screens at least 320 wide, the back command is placed at a fixed position near
        // the bottom right.
        if (!GameCanvas.touchScreen || GameCanvas.screenWidth < 320) {
            return;
        }
        super.rightCommand.x = GameCanvas.screenWidth / 2 + 88;
        super.rightCommand.y = GameCanvas.screenHeight - 26;
    }

    /**
     * A named slot is remembered in selectedSlotName, sent to the server and the loading indicator
     * is shown; an empty slot opens the menu.
     */
    private void selectSlot() {
        if (slotNames[selectedIndex] != null) {
            CharacterSelectScreen.selectedSlotName = slotNames[selectedIndex];
            ServerSender.getInstance().sendTextCommand(slotNames[selectedIndex]);
            GameCanvas.showLoading(GameText.pleaseWait);
            GameCanvas.loading = true;
            return;
        }
        MenuManager.getInstance().show();
    }

    /**
     * Keys 6 and 4 step the selection right and left with wrap-around, for example 2 to 0 and 0 to
     * 2. Taps pick a box by column; key and pointer state is cleared at the end so each press is
     * handled once.
     */
    public final void handleInput() {
        super.handleInput();
        if (GameCanvas.keyPressed[6]) {
            ++selectedIndex;
            if (selectedIndex >= 3) {
                selectedIndex = 0;
            }
        }
        if (GameCanvas.keyPressed[4]) {
            --selectedIndex;
            if (selectedIndex < 0) {
                selectedIndex = 2;
            }
        }
        // The hit area is three box pitches wide, so it includes the gap after the last box.
        if (GameCanvas.pointerDown && GameCanvas.isPointerIn(startX, startY, 3 * (slotWidth + gap), slotHeight)) {
            int i;
            // Column is the offset divided by the pitch. With startX 43 and pitch 55, pointerX 150
            // gives 107 / 55 = 1; the clamp keeps the result within 0..2.
            if ((i = (GameCanvas.pointerX - startX) / (slotWidth + gap)) > 2) {
                i = 2;
            }
            if (i < 0) {
                i = 0;
            }
            selectedIndex = i;
        }
        // A release inside the boxes arms a 5-tick delay before selection rather than selecting at
        // once.
        if (GameCanvas.pointerReleased) {
            if (GameCanvas.isPointerIn(startX, startY, 3 * (slotWidth + gap), slotHeight)) {
                selectDelay = 5;
            }
            else {
                selectedIndex = -1;
            }
        }
        GameCanvas.clearKeys();
        GameCanvas.clearPointer();
    }

    /**
     * Runs each tick. It scrolls the background offset and fires the pending selection on the tick
     * the delay reaches 0, five ticks after the release.
     */
    public final void updateTimers() {
        // After passing three screen widths plus 100, the offset wraps back to 100.
        if (++GameWorld.backgroundOffset > GameCanvas.screenWidth * 3 + 100) {
            GameWorld.backgroundOffset = 100;
        }
        if (selectDelay > 0) {
            --selectDelay;
            if (selectDelay == 0 && selectedIndex >= 0) {
                this.selectSlot();
            }
        }
    }

    /**
     * slotNames must already be filled here, since the scan reads its length.
     */
    public final void checkSlots() {
        MapManager.releaseResources();
        System.gc();
        super.checkSlots();
        noSlotsUsed = true;
        int i = 0;
        while (i < slotNames.length) {
            if (slotNames[i] != null) {
                noSlotsUsed = false;
                break;
            }
            ++i;
        }
        if (noSlotsUsed) {
            MenuManager.getInstance().show();
        }
    }

    /**
     * Boxes are drawn first, then the characters and text, and the base render last so the
     * commands sit on top.
     */
    public final void render(final GameVersion ctx) {
        GameCanvas.paintBackground(ctx);
        for (int i = 0; i < 3; ++i) {
            if (selectedIndex == i) {
                SlotRenderer.drawSelectedBox(startX + i * (slotWidth + gap), startY, slotWidth, slotHeight, ctx);
            }
            else {
                SlotRenderer.drawBox(startX + i * (slotWidth + gap), startY, slotWidth, slotHeight, ctx);
            }
            SlotRenderer.drawBorder(startX + i * (slotWidth + gap), startY, slotWidth, slotHeight, ctx);
        }
        for (int slot = 0; slot < 3; ++slot) {
            // Only occupied slots get a character. The body, leg and weapon frames are used as
            // looked up; only the head has a fallback.
            if (slotNames[slot] != null) {
                Frame headFrame = GameWorld.frames[headFrameIds[slot]];
                final Frame bodyFrame = GameWorld.frames[bodyFrameIds[slot]];
                final Frame legFrame = GameWorld.frames[legFrameIds[slot]];
                final Frame weaponFrame = GameWorld.frames[weaponFrameIds[slot]];
                // If the head frame has no parts or fewer than 8, or any part is null or its image
                // is not ready, the default head for the slot type is used instead.
                if (headFrame.parts == null || headFrame.parts.length < 8) {
                    headFrame = Player.getDefaultHeadFrame(slotTypes[slot]);
                }
                else {
                    for (int j = 0; j < headFrame.parts.length; ++j) {
                        if (headFrame.parts[j] == null || !SpriteDrawer.isImageReady(headFrame.parts[j].image)) {
                            headFrame = Player.getDefaultHeadFrame(slotTypes[slot]);
                            break;
                        }
                    }
                }
                // Horizontal center of this slot's box; each part is drawn at this center plus its
                // layout x offset and own offset.
                final int centerX = startX + slot * (slotWidth + gap) + slotWidth / 2;
                // Parts are drawn weapon, head, body, leg, so later parts cover earlier ones.
                // frameLayout[0][k] gives the part index and the x and y offsets, and the y offset
                // is subtracted from baseY.
                if (!GameCanvas.touchScreen) {
                    final int baseY = startY + slotHeight / 2 + 16;
                    SpriteDrawer.drawImage(ctx, weaponFrame.parts[Player.frameLayout[0][3][0]].image, centerX + Player.frameLayout[0][3][1] + weaponFrame.parts[Player.frameLayout[0][3][0]].offsetX, baseY - Player.frameLayout[0][3][2] + weaponFrame.parts[Player.frameLayout[0][3][0]].offsetY, 0, 0);
                    SpriteDrawer.drawImage(ctx, headFrame.parts[Player.frameLayout[0][0][0]].image, centerX + Player.frameLayout[0][0][1] + headFrame.parts[Player.frameLayout[0][0][0]].offsetX, baseY - Player.frameLayout[0][0][2] + headFrame.parts[Player.frameLayout[0][0][0]].offsetY, 0, 0);
                    SpriteDrawer.drawImage(ctx, bodyFrame.parts[Player.frameLayout[0][1][0]].image, centerX + Player.frameLayout[0][1][1] + bodyFrame.parts[Player.frameLayout[0][1][0]].offsetX, baseY - Player.frameLayout[0][1][2] + bodyFrame.parts[Player.frameLayout[0][1][0]].offsetY, 0, 0);
                    SpriteDrawer.drawImage(ctx, legFrame.parts[Player.frameLayout[0][2][0]].image, centerX + Player.frameLayout[0][2][1] + legFrame.parts[Player.frameLayout[0][2][0]].offsetX, baseY - Player.frameLayout[0][2][2] + legFrame.parts[Player.frameLayout[0][2][0]].offsetY, 0, 0);
                    // Without touch, only the selected slot's name, level and description appear,
                    // centered above the boxes.
                    if (selectedIndex == slot) {
                        Fonts.boldFont.drawString(ctx, GameText.characterInfoLabels[0] + ": " + slotNames[slot], GameCanvas.screenHalfWidth, startY - 45, 2);
                        Fonts.normalFont.drawString(ctx, GameText.characterInfoLabels[1] + ": " + slotLevels[slot], GameCanvas.screenHalfWidth, startY - 28, 2, Fonts.highlightColor);
                        Fonts.normalFont.drawString(ctx, slotDescriptions[slot], GameCanvas.screenHalfWidth, startY - 16, 2, Fonts.highlightColor);
                    }
                }
                else {
                    // In touch mode the figure sits higher in the box, with name and level printed
                    // under it in every occupied slot.
                    final int baseY = startY + slotHeight / 2 - 5;
                    SpriteDrawer.drawImage(ctx, weaponFrame.parts[Player.frameLayout[0][3][0]].image, centerX + Player.frameLayout[0][3][1] + weaponFrame.parts[Player.frameLayout[0][3][0]].offsetX, baseY - Player.frameLayout[0][3][2] + weaponFrame.parts[Player.frameLayout[0][3][0]].offsetY, 0, 0);
                    SpriteDrawer.drawImage(ctx, headFrame.parts[Player.frameLayout[0][0][0]].image, centerX + Player.frameLayout[0][0][1] + headFrame.parts[Player.frameLayout[0][0][0]].offsetX, baseY - Player.frameLayout[0][0][2] + headFrame.parts[Player.frameLayout[0][0][0]].offsetY, 0, 0);
                    SpriteDrawer.drawImage(ctx, bodyFrame.parts[Player.frameLayout[0][1][0]].image, centerX + Player.frameLayout[0][1][1] + bodyFrame.parts[Player.frameLayout[0][1][0]].offsetX, baseY - Player.frameLayout[0][1][2] + bodyFrame.parts[Player.frameLayout[0][1][0]].offsetY, 0, 0);
                    SpriteDrawer.drawImage(ctx, legFrame.parts[Player.frameLayout[0][2][0]].image, centerX + Player.frameLayout[0][2][1] + legFrame.parts[Player.frameLayout[0][2][0]].offsetX, baseY - Player.frameLayout[0][2][2] + legFrame.parts[Player.frameLayout[0][2][0]].offsetY, 0, 0);
                    Fonts.boldFont.drawString(ctx, slotNames[slot], centerX, startY + slotHeight / 2 + 5, 2);
                    Fonts.normalFont.drawString(ctx, GameText.characterInfoLabels[1] + ": " + slotLevels[slot], centerX, startY + slotHeight / 2 + 22, 2);
                    // The description line is left out on screens 200 pixels wide or narrower.
                    if (GameCanvas.screenWidth > 200) {
                        Fonts.normalFont.drawString(ctx, slotDescriptions[slot], centerX, startY + slotHeight / 2 + 34, 2);
                    }
                }
            }
        }
        super.render(ctx);
    }

    /**
     * Command 1000 selects the current slot. Command 1001 closes the connection before returning
     * to login, so going back drops the session.
     */
    public final void onCommand(final int commandId, final Object o) {
        switch (commandId) {
            case 1000: {
                this.selectSlot();
                return;
            }
            case 1001: {
                ConnectionFactory.getInstance().close();
                GameCanvas.instance.returnToLogin();
                return;
            }
            default: {
            }
        }
    }

    // Resets the static state to its initial values.
    public static void initStatics() {
        CharacterSelectScreen.selectedSlotName = "";
    }

    // Releases the static state.
    public static void clears() {
        CharacterSelectScreen.instance = null;
        CharacterSelectScreen.selectedSlotName = null;
    }
}
