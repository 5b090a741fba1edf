/*
 * Screen for choosing one of three character slots. Other code fills per-slot name, level,
 * description and part-id arrays; paint draws each filled slot's figure from part sprites, and
 * update turns keys and taps into selectedIndex. A slot is confirmed either by the select button
 * or by a pointer release inside the slots, which starts a five-tick countdown in tick. Both paths
 * end in connectSelected, which sends the slot's name. The screen is a lazily built singleton that
 * clears drops together with the static selectedName.
 */
package game;

public final class CharacterSelectScreen extends BaseScreen implements Listener {
    private static CharacterSelectScreen instance;
    /**
     * Slot geometry is fixed in the constructor; slot i spans originX + i*(itemWidth+gap) across
     * and itemHeight down from originY.
     */
    private int itemWidth;
    private int itemHeight;
    private int gap;
    private int originX;
    private int originY;
    /**
     * Index 0 to 2 of the highlighted slot, or -1 after a release outside the slots, which blocks
     * both confirm paths.
     */
    public int selectedIndex;
    /**
     * Parallel per-slot arrays indexed 0 to 2; a null names[i] marks an empty slot, and the id
     * arrays index Player.partSprites.
     */
    public int[] headIds;
    public int[] bodyIds;
    public int[] legIds;
    public int[] weaponIds;
    public int[] levels;
    public String[] names;
    public String[] descriptions;
    /**
     * Per-slot argument to Session.getDefaultSprite, used when the head sprite cannot be drawn.
     */
    public byte[] fallbackIds;
    private Button okCommand;
    /**
     * Ticks left before a tap-release confirms the slot; 0 means no confirm is pending.
     */
    private int selectDelay;
    public boolean noCharacters = true;
    public static String selectedName;

    public CharacterSelectScreen() {
        itemWidth = 48;
        itemHeight = 85;
        if (ClientState.screenWidth < 160) {
            itemWidth = 32;
        }
        gap = 7;
        // The shift binds after the subtraction, so the three item widths are centred and then
        // moved left; a 176-pixel screen gives (176 - 144) / 2 - 5 = 11.
        originX = (ClientState.screenWidth - 3 * itemWidth >> 1) - 5;
        originY = ClientState.halfHeight - (itemHeight >> 1) + 10;
        // Touch layout on wider screens: 320 pixels gives originX (320 - 222) / 2 - 20 = 29, while
        // 240 pixels takes the narrow branch with gap 6 and originX (240 - 222) / 2 - 6 = 3.
        if (ClientState.touchMode && ClientState.screenWidth > 200) {
            itemWidth = 74;
            gap = 25;
            itemHeight = 110;
            originX = (ClientState.screenWidth - 3 * itemWidth >> 1) - 20;
            originY = ClientState.halfHeight - (itemHeight >> 1);
            if (ClientState.screenWidth < 320) {
                gap = 6;
                originX = (ClientState.screenWidth - 3 * itemWidth >> 1) - 6;
            }
        }
        super.leftCommand = null;
        okCommand = new Button(Messages.select, this, 1000, null);
        super.centerCommand = new Button("", this, 1000, null);
        super.rightCommand = new Button(Messages.back, this, 1001, null);
        // In key mode the left soft key is the select button; touch mode keeps only back, placed
        // near the bottom centre on screens 320 or more wide.
        super.leftCommand = okCommand;
        if (ClientState.touchMode) {
            super.centerCommand = null;
            super.leftCommand = null;
        }
        if (ClientState.touchMode && ClientState.screenWidth >= 320) {
            super.rightCommand.x = ClientState.screenWidth / 2 + 88;
            super.rightCommand.y = ClientState.screenHeight - 26;
        }
    }

    public static CharacterSelectScreen getInstance() {
        if (instance == null) {
            instance = new CharacterSelectScreen();
        }
        return instance;
    }

    /**
     * Sends the chosen name and shows the wait overlay; an empty slot opens the menu instead.
     */
    private void connectSelected() {
        if (names[selectedIndex] != null) {
            selectedName = names[selectedIndex];
            PacketSender.getInstance().sendCommand(names[selectedIndex]);
            ClientState.showLoading(Messages.pleaseWait);
            ClientState.loading = true;
            return;
        }
        Menu.getInstance().onShow();
    }

    public final void update() {
        super.update();
        // Key index 6 steps forward and 4 steps back, both wrapping among the three slots.
        if (ClientState.keyPressed[6]) {
            ++selectedIndex;
            if (selectedIndex >= 3) {
                selectedIndex = 0;
            }
        }
        if (ClientState.keyPressed[4]) {
            --selectedIndex;
            if (selectedIndex < 0) {
                selectedIndex = 2;
            }
        }
        if (ClientState.pointerPressed && ClientState.isPointerIn(originX, originY, 3 * (itemWidth + gap), itemHeight)) {
            // The slot under the pointer is the offset divided by the slot pitch, clamped to 0..2;
            // with originX 11 and pitch 55, x = 80 gives 69 / 55 = slot 1.
            int i = (ClientState.pointerX - originX) / (itemWidth + gap);
            if (i > 2) {
                i = 2;
            }
            if (i < 0) {
                i = 0;
            }
            selectedIndex = i;
        }
        if (ClientState.pointerReleased) {
            // a release inside the slots confirms the choice after a short delay
            if (ClientState.isPointerIn(originX, originY, 3 * (itemWidth + gap), itemHeight)) {
                selectDelay = 5;
            } else {
                selectedIndex = -1;
            }
        }
        // Input is cleared every frame so each press or tap is handled once.
        ClientState.clearKeys();
        ClientState.clearPointer();
    }

    public final void tick() {
        // Scrolls the shared background offset one pixel per tick, wrapping to 100 once it passes
        // three screen widths plus 100.
        ++Player.backgroundX;
        if (Player.backgroundX > ClientState.screenWidth * 3 + 100) {
            Player.backgroundX = 100;
        }
        if (selectDelay > 0) {
            --selectDelay;
            // Connects only if a selection still holds when the five ticks run out.
            if (selectDelay == 0 && selectedIndex >= 0) {
                connectSelected();
            }
        }
    }

    public final void onShow() {
        // Drops cached maps and requests garbage collection, then goes straight to the menu when
        // every name is null; names must already be assigned.
        MapManager.clearCache();
        System.gc();
        super.onShow();
        noCharacters = true;
        for (int i = 0; i < names.length; ++i) {
            if (names[i] != null) {
                noCharacters = false;
                break;
            }
        }
        if (noCharacters) {
            Menu.getInstance().onShow();
        }
    }

    public final void paint(ClientSettings g) {
        ClientState.paintBackground(g);
        // The first pass draws all three boxes with the selected one highlighted, so the figures
        // from the second pass sit on top.
        for (int i = 0; i < 3; ++i) {
            if (selectedIndex == i) {
                Drawer.fillSelectedBox(originX + i * (itemWidth + gap), originY, itemWidth, itemHeight, g);
            } else {
                Drawer.fillBox(originX + i * (itemWidth + gap), originY, itemWidth, itemHeight, g);
            }
            Drawer.drawBoxBorder(originX + i * (itemWidth + gap), originY, itemWidth, itemHeight, g);
        }
        for (int i = 0; i < 3; ++i) {
            if (names[i] != null) {
                Sprite head = Player.partSprites[headIds[i]];
                Sprite body = Player.partSprites[bodyIds[i]];
                Sprite leg = Player.partSprites[legIds[i]];
                Sprite weapon = Player.partSprites[weaponIds[i]];
                // fall back to the default head when its frames are missing or not loaded
                if (head.frames == null || head.frames.length < 8) {
                    head = Session.getDefaultSprite(fallbackIds[i]);
                } else {
                    for (int j = 0; j < head.frames.length; ++j) {
                        if (head.frames[j] == null || !Tile.isLoaded(head.frames[j].image)) {
                            head = Session.getDefaultSprite(fallbackIds[i]);
                            break;
                        }
                    }
                }
                int cx = originX + i * (itemWidth + gap) + itemWidth / 2;
                if (!ClientState.touchMode) {
                    int cy = originY + itemHeight / 2 + 16;
                    // Each part uses row partOffsets[0][part] as frame index, x shift and upward y
                    // shift; the draw order is weapon, head, body, leg, so later parts overlap
                    // earlier ones.
                    Tile.drawImage(g, weapon.frames[Session.partOffsets[0][3][0]].image, cx + Session.partOffsets[0][3][1] + weapon.frames[Session.partOffsets[0][3][0]].offsetX, cy - Session.partOffsets[0][3][2] + weapon.frames[Session.partOffsets[0][3][0]].offsetY, 0, 0);
                    Tile.drawImage(g, head.frames[Session.partOffsets[0][0][0]].image, cx + Session.partOffsets[0][0][1] + head.frames[Session.partOffsets[0][0][0]].offsetX, cy - Session.partOffsets[0][0][2] + head.frames[Session.partOffsets[0][0][0]].offsetY, 0, 0);
                    Tile.drawImage(g, body.frames[Session.partOffsets[0][1][0]].image, cx + Session.partOffsets[0][1][1] + body.frames[Session.partOffsets[0][1][0]].offsetX, cy - Session.partOffsets[0][1][2] + body.frames[Session.partOffsets[0][1][0]].offsetY, 0, 0);
                    Tile.drawImage(g, leg.frames[Session.partOffsets[0][2][0]].image, cx + Session.partOffsets[0][2][1] + leg.frames[Session.partOffsets[0][2][0]].offsetX, cy - Session.partOffsets[0][2][2] + leg.frames[Session.partOffsets[0][2][0]].offsetY, 0, 0);
                    // Key mode shows details only for the selected slot, centred above the boxes.
                    if (selectedIndex == i) {
                        Fonts.nameFont.drawString(g, Messages.charLabels[0] + ": " + names[i], ClientState.halfWidth, originY - 45, 2);
                        Fonts.infoFont.drawString(g, Messages.charLabels[1] + ": " + levels[i], ClientState.halfWidth, originY - 28, 2, Fonts.highlightColor);
                        Fonts.infoFont.drawString(g, descriptions[i], ClientState.halfWidth, originY - 16, 2, Fonts.highlightColor);
                    }
                } else {
                    // Touch mode draws the figures higher and labels each filled slot under its
                    // own centre; the description appears only on screens wider than 200 pixels.
                    int cy = originY + itemHeight / 2 - 5;
                    Tile.drawImage(g, weapon.frames[Session.partOffsets[0][3][0]].image, cx + Session.partOffsets[0][3][1] + weapon.frames[Session.partOffsets[0][3][0]].offsetX, cy - Session.partOffsets[0][3][2] + weapon.frames[Session.partOffsets[0][3][0]].offsetY, 0, 0);
                    Tile.drawImage(g, head.frames[Session.partOffsets[0][0][0]].image, cx + Session.partOffsets[0][0][1] + head.frames[Session.partOffsets[0][0][0]].offsetX, cy - Session.partOffsets[0][0][2] + head.frames[Session.partOffsets[0][0][0]].offsetY, 0, 0);
                    Tile.drawImage(g, body.frames[Session.partOffsets[0][1][0]].image, cx + Session.partOffsets[0][1][1] + body.frames[Session.partOffsets[0][1][0]].offsetX, cy - Session.partOffsets[0][1][2] + body.frames[Session.partOffsets[0][1][0]].offsetY, 0, 0);
                    Tile.drawImage(g, leg.frames[Session.partOffsets[0][2][0]].image, cx + Session.partOffsets[0][2][1] + leg.frames[Session.partOffsets[0][2][0]].offsetX, cy - Session.partOffsets[0][2][2] + leg.frames[Session.partOffsets[0][2][0]].offsetY, 0, 0);
                    Fonts.nameFont.drawString(g, names[i], cx, originY + itemHeight / 2 + 5, 2);
                    Fonts.infoFont.drawString(g, Messages.charLabels[1] + ": " + levels[i], cx, originY + itemHeight / 2 + 22, 2);
                    if (ClientState.screenWidth > 200) {
                        Fonts.infoFont.drawString(g, descriptions[i], cx, originY + itemHeight / 2 + 34, 2);
                    }
                }
            }
        }
        super.paint(g);
    }

    public final void handleEvent(int id, Object command) {
        switch (id) {
            case 1000: {
                // Select does nothing without a highlighted slot.
                if (selectedIndex >= 0) {
                    connectSelected();
                }
                break;
            }
            case 1001: {
                // Back closes the connection and returns to login.
                Network.getInstance().close();
                ClientState.main.showLogin();
                break;
            }
        }
    }

    static {
        // Registration with Static and the empty initial selectedName run once, when the class
        // loads.
        Static.regClass(47);
        initStatics();
    }

    public static void initStatics() {
        selectedName = "";
    }

    /**
     * Drops the singleton and the selected name, so the next getInstance builds a fresh screen.
     */
    public static void clears() {
        instance = null;
        selectedName = null;
    }
}
