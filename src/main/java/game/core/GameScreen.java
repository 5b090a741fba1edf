/*
 * Holds a screen's left, right and center soft keys, and shares the static layout of the bottom
 * soft-key bar with every screen. The static block registers the class and then runs initStatics.
 * show makes a screen current, and handleInput then turns key flags or pointer hits into soft key
 * activations. checkSoftKey tests the pointer against three bottom slots and records the slot it
 * found in pressedSlot. paint draws the bar for whichever of the dialog, PlayerManager or the
 * screen's own keys takes precedence.
 */
package game.core;

public class GameScreen {
    public static int menuOffset;
    public static int buttonWidth;
    public static int buttonHeight;
    /**
     * pressedSlot is -1 when no slot is set; otherwise 0 is the left slot, 1 the middle and 2 the
     * right, as assigned in checkSoftKey.
     */
    public static int pressedSlot; static {
        Static.regClass(42);
        initStatics();
    }

    public SoftKey leftKey;
   
    public SoftKey rightKey;
    public SoftKey centerKey;

    public static void initStatics() {
        // The offset is the default font height plus 8, so a font height of 16 gives 24.
        menuOffset = Resources.defaultFont.getHeight() + 8;
        // The width scales with Painter.scale, so a scale of 2 gives 140.
        buttonWidth = 70 * Painter.scale;
        buttonHeight = 22;
        pressedSlot = -1;
    }

    public static void resetStatics() {
        
        // The chained assignment also sets pressedSlot to 0, not the -1 used by initStatics.
        buttonWidth = buttonHeight = menuOffset = pressedSlot = 0;
    }

    public void show() {
        // Key and pointer state is cleared before the switch, so input left over from the previous
        // screen is not handled by this one.
        GameState.resetKeys();
        GameState.resetPointer();
        // On the first show there is no current screen, so onHidden is skipped.
        if (GameState.currentScreen != null)
            GameState.currentScreen.onHidden();
        GameState.currentScreen = this;
        ScreenHolder.canvas.setFullScreenMode(true);
    }

    public void onHidden() {
    }

    public static void updateButtonHeight() {
        // This replaces the fixed 22 set by initStatics.
        if (GameState.isSmall)
            buttonHeight = 26;
        else
            buttonHeight = 24;
    }

    public void onKeyPressed(int code) {
    }

    public void onPause() {
    }

    public void handleInput() {
        // Each of the three branches fires on a key flag (index 5, 12 or 13) or on a pointer hit.
        // The hit is tested against the current screen's keys, but activation uses this instance's
        // keys. The flag, pressedSlot and clickPending are cleared first, so one press fires only
        // once.
        if (GameState.keys[5] || checkSoftKey(GameState.currentScreen.rightKey)) {
            GameState.keys[5] = false;
            pressedSlot = -1;
            GameState.clickPending = false;
            if (rightKey != null)
                rightKey.activate();
        }

        if (GameState.keys[12] || checkSoftKey(GameState.currentScreen.leftKey)) {
            GameState.keys[12] = false;
            pressedSlot = -1;
            GameState.clickPending = false;

            // While PlayerManager is in a dialog, the left and center presses go to its buttons.
            // The right press always goes to this screen's rightKey.
            if (PlayerManager.instance().inDialog) {
                if (PlayerManager.instance().leftButton != null)
                    PlayerManager.instance().leftButton.activate();
            } else {
                if (leftKey != null)
                    leftKey.activate();
            }
        }

        if (GameState.keys[13] || checkSoftKey(GameState.currentScreen.centerKey)) {
            GameState.keys[13] = false;
            pressedSlot = -1;
            GameState.clickPending = false;

            if (PlayerManager.instance().inDialog) {
                if (PlayerManager.instance().centerButton != null)
                    PlayerManager.instance().centerButton.activate();
            } else {
                if (centerKey != null)
                    centerKey.activate();
            }
        }
    }

    // Checks a soft key by its own bounds if it has them, else by its slot in the toolbar or the bottom bar
    public static boolean checkSoftKey(SoftKey button) {
        if (button == null)
            return false;

        // A key with a nonzero width and height is judged by its own bounds, through isReady, and
        // never by the bar slots.
        if ((button.width != 0) && (button.height != 0)) {
            return button.isReady();
        }
        
        // Each slot spans buttonHeight+10 pixels and starts buttonHeight+5 above the bottom edge.
        // With a width of 240 and a buttonWidth of 70, the left slot covers x 0..70, the middle x
        // 85..155 and the right x 170..240.
        if (GameState.toolbar != null) {
            if (GameState.toolbar.centerButton != null
                    && GameState.isInside((GameState.width - buttonWidth) >> 1, GameState.height - buttonHeight - 5,
                            buttonWidth, buttonHeight + 10)) {
                // pressedSlot is updated whenever the pointer is inside an occupied slot, even if
                // the key being checked is not that slot's key.
                pressedSlot = 1;
                if (button == GameState.toolbar.centerButton && GameState.pointerDown
                        && GameState.clickPending)
                    return true;
            }

            if (GameState.toolbar.leftButton != null
                    && GameState.isInside(0, GameState.height - buttonHeight - 5, buttonWidth, buttonHeight + 10)) {
                pressedSlot = 0;
                if (button == GameState.toolbar.leftButton && GameState.pointerDown && GameState.clickPending)
                    return true;
            }

            if (GameState.toolbar.rightButton != null
                    && GameState.isInside(GameState.width - buttonWidth, GameState.height - buttonHeight - 5, buttonWidth,
                            buttonHeight + 10)) {
                pressedSlot = 2;
                // The right slot also accepts PlayerManager's centerButton.
                if ((button == GameState.toolbar.rightButton || button == PlayerManager.instance().centerButton)
                        && GameState.pointerDown && GameState.clickPending)
                    return true;
            }
        } else {
            // Without a toolbar, leftKey uses the left slot, centerKey the right slot and rightKey
            // the middle slot.
            if (button == GameState.currentScreen.leftKey
                    && GameState.isInside(0, GameState.height - buttonHeight - 5, buttonWidth, buttonHeight + 10)) {
                pressedSlot = 0;
                if (GameState.pointerDown && GameState.clickPending)
                    return true;
            }

            if (button == GameState.currentScreen.centerKey
                    && GameState.isInside(GameState.width - buttonWidth, GameState.height - buttonHeight - 5, buttonWidth,
                            buttonHeight + 10)) {
                pressedSlot = 2;
                if (GameState.pointerDown && GameState.clickPending)
                    return true;
            }
            // While DialogState.current is set, any key checked here can hit the middle slot.
            if (button == GameState.currentScreen.rightKey || DialogState.current != null) {
                if (GameState.isInside((GameState.width - buttonWidth) >> 1, GameState.height - buttonHeight - 5,
                        buttonWidth, buttonHeight + 10)) {
                    pressedSlot = 1;
                    if (GameState.pointerDown && GameState.clickPending)
                        return true;
                }
            }
        }
        return false;
    }

    
    public void paint(Painter g) {
        // Translating by the negative offsets puts the origin back at the screen corner; the clip
        // reaches one row below the height.
        g.translate(-g.getOffsetX(), -g.getOffsetY());
        g.setClip(0, 0, GameState.width, GameState.height + 1);
        SoftKeyRenderer.drawBackground(g);

        if (DialogState.current != null) {
            SoftKeyRenderer.render(g, null, DialogState.current.content, null);
        } else {
            if (PlayerManager.instance().inDialog) {
                SoftKeyRenderer.render(g, PlayerManager.instance().leftButton, PlayerManager.instance().rightButton,
                        PlayerManager.instance().centerButton);
            } else {
                // When a toolbar exists or the overlay is visible, only the background is drawn.
                if ((GameState.toolbar != null) || (GameState.overlay.visible))
                    return;
                SoftKeyRenderer.render(g, leftKey, rightKey, centerKey);
            }
        }
    }
}
