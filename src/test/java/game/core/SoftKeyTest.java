package game.core;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;

/**
 * GameScreen's soft-key hit tests and activation, and WidgetContainer's update rules.
 */
public class SoftKeyTest {
    /**
     * Ids of fired listeners, in firing order.
     */
    private final List<Integer> events = new ArrayList<>();
    private final Listener listener = (id, data) -> this.events.add(id);
    private GameScreen screen;
    private int bottom;

    @Before
    public void quietScreen() {
        Emulator.start();
        // A screen whose tick does nothing, so the running loop leaves the input state alone.
        this.screen = new GameScreen() {
            public void handleInput() {
            }
        };
        this.screen.leftKey = new SoftKey("L", this.listener, 1, null);
        this.screen.rightKey = new SoftKey("M", this.listener, 2, null);
        this.screen.centerKey = new SoftKey("R", this.listener, 3, null);
        this.screen.show();
        // Top edge of the button bar; taps at this y fall in the bar.
        this.bottom = GameState.height - GameScreen.buttonHeight;
    }

    /**
     * GameState, dialog and player state are static and outlive a test. So each is reset and the
     * login menu shown again for whatever runs next.
     */
    @After
    public void reset() {
        GameState.toolbar = null;
        DialogState.current = null;
        PlayerManager.instance().inDialog = false;
        GameState.resetPointer();
        Menu.getInstance().show();
    }

    /**
     * Sets the pointer as a fresh click, because checkSoftKey reports a match only while
     * clickPending is set.
     */
    private static void tap(int x, int y) {
        GameState.pointerX = x;
        GameState.pointerY = y;
        GameState.pointerDown = true;
        GameState.clickPending = true;
    }

    @Test
    public void withoutToolbarLeftMiddleAndRightZones() {
        // The bar has three zones: slot 0 at the left edge, slot 1 in the middle, slot 2 at the
        // right edge. The screen's centerKey owns the right zone and rightKey the middle.
        tap(2, this.bottom);
        assertTrue(GameScreen.checkSoftKey(this.screen.leftKey));
        assertFalse(GameScreen.checkSoftKey(this.screen.centerKey));
        assertEquals(0, GameScreen.pressedSlot);

        tap(GameState.width - 2, this.bottom);
        assertTrue(GameScreen.checkSoftKey(this.screen.centerKey));
        assertEquals(2, GameScreen.pressedSlot);

        tap(GameState.width / 2, this.bottom);
        assertTrue(GameScreen.checkSoftKey(this.screen.rightKey));
        assertFalse(GameScreen.checkSoftKey(this.screen.leftKey));

        // A touch that is not a new click only marks the slot.
        GameState.clickPending = false;
        assertFalse(GameScreen.checkSoftKey(this.screen.rightKey));
        assertEquals(1, GameScreen.pressedSlot);

        // Outside the bar nothing matches.
        tap(GameState.width / 2, 0);
        assertFalse(GameScreen.checkSoftKey(this.screen.rightKey));
        // A null key never matches.
        assertFalse(GameScreen.checkSoftKey(null));
    }

    @Test
    public void keyWithOwnBoundsIsTestedByThem() {
        // A key with its own bounds is tested against its rectangle, 10 to 40 across and 10 to 30
        // down, not against the bar zones.
        SoftKey key = new SoftKey("B", this.listener, 4, null);
        key.x = 10;
        key.y = 10;
        key.width = 30;
        key.height = 20;
        tap(2, this.bottom);
        assertFalse(GameScreen.checkSoftKey(key));
        tap(20, 15);
        assertTrue(GameScreen.checkSoftKey(key));
    }

    @Test
    public void toolbarAndDialogZones() {
        Toolbar toolbar = new Toolbar();
        toolbar.leftButton = new SoftKey("TL", this.listener, 5, null);
        toolbar.rightButton = new SoftKey("TR", this.listener, 6, null);
        GameState.toolbar = toolbar;
        tap(2, this.bottom);
        assertTrue(GameScreen.checkSoftKey(toolbar.leftButton));
        // With a toolbar, its buttons take the zones and the screen's keys no longer match.
        assertFalse(GameScreen.checkSoftKey(this.screen.leftKey));
        tap(GameState.width - 2, this.bottom);
        assertTrue(GameScreen.checkSoftKey(toolbar.rightButton));
        // This is still a right-zone tap; with a toolbar, the player's center button matches there
        // too.
        PlayerManager.instance().centerButton = new SoftKey("PC", this.listener, 7, null);
        assertTrue(GameScreen.checkSoftKey(PlayerManager.instance().centerButton));
        // No center button on the toolbar: the middle zone matches nothing.
        tap(GameState.width / 2, this.bottom);
        assertFalse(GameScreen.checkSoftKey(toolbar.leftButton));

        // Without a toolbar, an open dialog makes any key match the middle zone.
        GameState.toolbar = null;
        DialogState.current = new DialogState();
        assertTrue(GameScreen.checkSoftKey(this.screen.leftKey));
    }

    @Test
    public void keysActivateTheScreenKeysOrThePlayerDialogButtons() {
        GameState.keys[12] = true;
        GameState.keys[5] = true;
        GameState.keys[13] = true;
        // The quiet screen's handleInput is empty, so a GameScreen that keeps its own handleInput
        // is needed to fire the keys.
        new GameScreenWithKeys(this.screen).handleInput();
        // Ids fire as 2, 1, 3 whatever order the flags were set in, and each flag is cleared.
        assertEquals(Arrays.asList(2, 1, 3), this.events);
        assertFalse(GameState.keys[12] || GameState.keys[5] || GameState.keys[13]);

        this.events.clear();
        PlayerManager.instance().inDialog = true;
        PlayerManager.instance().leftButton = new SoftKey("PL", this.listener, 8, null);
        PlayerManager.instance().centerButton = new SoftKey("PC", this.listener, 9, null);
        GameState.keys[12] = true;
        GameState.keys[13] = true;
        GameState.keys[5] = true;
        new GameScreenWithKeys(this.screen).handleInput();
        // In a player dialog only id 2 still comes from the screen. The other two keys fire the
        // player's left and center buttons.
        assertEquals(Arrays.asList(2, 8, 9), this.events);
    }

    /** A screen that uses its own handleInput with another screen's keys. */
    private static final class GameScreenWithKeys extends GameScreen {
        GameScreenWithKeys(GameScreen keys) {
            this.leftKey = keys.leftKey;
            this.rightKey = keys.rightKey;
            this.centerKey = keys.centerKey;
        }
    }

    @Test
    public void widgetsAreRemovedAfterTheirUpdateOrClearedByMode() {
        WidgetContainer container = new WidgetContainer();
        Widget expiring = new Widget("a", 1);
        Widget next = new Widget("b", 1);
        container.items.addElement(expiring);
        container.items.addElement(next);
        // Both widgets expire in this pass. A loop that stepped past the element shifted into a
        // removed one's place would leave "b" behind.
        container.updateAll((byte) 0, 0);
        // The expired one is dropped, and the one shifted into its place is updated in the same pass.
        assertTrue(next.removable);
        assertEquals(0, container.items.size());

        container.items.addElement(new Widget("c", 0));
        // Mode 1 with 1 keeps the widget, while mode 0 with 14 and mode 1 with 0 each drop it.
        container.updateAll((byte) 1, 1);
        assertEquals(1, container.items.size());
        container.updateAll((byte) 0, 14);
        assertEquals(0, container.items.size());
        container.items.addElement(new Widget("d", 0));
        container.updateAll((byte) 1, 0);
        assertEquals(0, container.items.size());
    }
}
