package game.core;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;

import java.io.DataInputStream;

import javax.microedition.lcdui.Command;
import javax.microedition.lcdui.Display;
import javax.microedition.lcdui.List;
import javax.microedition.lcdui.TextBox;

import org.junit.AfterClass;
import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;

/**
 * The helper menu and the Runnables it starts, against a live socket peer.
 */
public class HelperTest {
    private static Emulator peer;

    @BeforeClass
    public static void connect() throws Exception {
        peer = new Emulator().connect(Emulator.NO_LISTENER);
    }

    @AfterClass
    public static void close() throws Exception {
        Player.getInstance().activeTask = null;
        Menu.getInstance().show();
        peer.close();
    }

    @Before
    public void inGame() {
        GameCharacter.getInstance().hp = 100;
        Player.getInstance().show();
    }

    /** Marks the end of what a step sent: the next frame the peer reads must be this one. */
    private static void assertNothingMoreSent() {
        // Frames arrive in order, so anything else a step sent would be read before this -17 and
        // fail the check.
        PacketSender.getInstance().sendKeepAlive();
        assertEquals(-17, peer.next().command);
    }

    /**
     * Remembers the box last answered, so the next answer waits for a new box instead of reusing
     * it.
     */
    private static Object lastBox;

    /** Answers the helper's next question, once the text box for it is showing. */
    private static void answer(String text) throws Exception {
        java.lang.reflect.Field field = HelperMenu.class.getDeclaredField("input");
        field.setAccessible(true);
        InputField input = (InputField) field.get(HelperMenu.getInstance());
        Display display = Display.getDisplay(GameMidlet.instance);
        Emulator.await(() -> display.getCurrent() instanceof TextBox && display.getCurrent() != lastBox && !input.inputDone);
        TextBox box = (TextBox) display.getCurrent();
        lastBox = box;
        box.setString(text);
        // Fires the OK command on the box directly, as a user confirming the text would.
        new NameInputListener(input, box).commandAction(new Command(ClientConstants.okLabel, Command.OK, 1), box);
    }

    @Test
    public void repeatSenderFromTheMenuSendsItsTextCountTimes() throws Exception {
        Player.getInstance().handleEvent(1, null);
        Emulator.await(() -> Display.getDisplay(GameMidlet.instance).getCurrent() instanceof List);
        // The entry right after the tasks is the code-118 repeat sender.
        HelperMenu.getInstance().choose(HelperMenu.getInstance().tasks.length); // "118"
        answer("xin chao");
        answer("2");
        for (int i = 0; i < 2; i++) {
            Emulator.Frame f = peer.next();
            // Each send is a 92 frame holding the code as a short, then the text.
            assertEquals(92, f.command);
            DataInputStream in = f.body();
            assertEquals(118, in.readShort());
            assertEquals("xin chao", in.readUTF());
        }
        // Waits past the one-second gap, so a third send, if there were one, would already be
        // queued.
        Thread.sleep(1100);
        assertNothingMoreSent();
    }

    @Test
    public void repeatActionSendsTheModeOnceThenCountTriples() {
        new RepeatActionTask(2, 9, 7).run();
        assertEquals(24, Player.mode);
        Emulator.Frame mode = peer.next();
        assertEquals(40, mode.command);
        // The mode goes out as a big-endian short, so 24 becomes 0, 24.
        assertArrayEquals(new byte[] { 0, 24 }, mode.payload);
        for (int i = 0; i < 2; i++) {
            Emulator.Frame f = peer.next();
            assertEquals(29, f.command);
            // The payload is the mode byte followed by 7 as a short.
            assertArrayEquals(new byte[] { 24, 0, 7 }, f.payload);
        }
        assertNothingMoreSent();
    }

    @Test
    public void itemPumpStopsAtItsCountAtZeroHpOrOffTheGameScreen() {
        Unit unit = new Unit();
        unit.actionId = 5;
        unit.repeatCount = 2;
        new PacketPumpTask(unit).run();
        for (int i = 0; i < 2; i++) {
            Emulator.Frame f = peer.next();
            assertEquals(11, f.command);
            assertArrayEquals(new byte[] { 5 }, f.payload);
        }
        assertFalse(Player.busy);

        GameCharacter.getInstance().hp = 0;
        // Neither zero HP nor the menu screen lets the pump send anything.
        new PacketPumpTask(unit).run();
        GameCharacter.getInstance().hp = 100;
        Menu.getInstance().show();
        new PacketPumpTask(unit).run();
        assertNothingMoreSent();
    }

    @Test
    public void refreshStopsAfterTheSettingsLimit() {
        // The settings are restored after the runs so later tests see their usual values.
        long delay = Settings.refreshDelay;
        int limit = Settings.refreshLimit;
        Settings.refreshDelay = 1;
        Settings.refreshLimit = 1;
        Player.playerId = 4;
        new PeriodicRefreshTask(10).run();
        Settings.refreshLimit = 100;
        new PeriodicRefreshTask(0).run();
        Settings.refreshDelay = delay;
        Settings.refreshLimit = limit;
        for (int i = 0; i < 3; i++) {
            Emulator.Frame f = peer.next();
            assertEquals(-28, f.command);
            // The payload is a -72 byte followed by the player id 4; the two runs send three of
            // these in all.
            assertArrayEquals(new byte[] { -72, 4 }, f.payload);
        }
        assertNothingMoreSent();
    }

    @Test
    public void hslSwitchChangesTheHud() {
        boolean was = Settings.hslEnabled;
        int[] before = Emulator.hud();
        // The eighth entry after the tasks toggles HSL.
        HelperMenu.getInstance().choose(HelperMenu.getInstance().tasks.length + 8);
        assertEquals(!was, Settings.hslEnabled);
        assertFalse(java.util.Arrays.equals(before, Emulator.hud()));
        // Waits until the canvas is shown again before the next test.
        Emulator.await(() -> Display.getDisplay(GameMidlet.instance).getCurrent() == ScreenHolder.canvas);
    }

    @Test
    public void autoQuestIsListedAndTakenFromLevel17WithTheLicenceInForce() {
        BaseTask quest = HelperMenu.getInstance().tasks[0];
        assertEquals("Auto Nhiệm Vụ 20S", quest.toString());
        Player.getInstance().activeTask = null;
        // Level 16 is refused and level 17 is accepted.
        GameCharacter.getInstance().level = 16;
        HelperMenu.getInstance().choose(0);
        assertNull(Player.getInstance().activeTask);
        GameCharacter.getInstance().level = 17;
        HelperMenu.getInstance().choose(0);
        assertSame(quest, Player.getInstance().activeTask);

        // Without an activated licence the level-3 login does not run.
        assertFalse(Licence.isActivated());
        GameCharacter character = new GameCharacter();
        character.level = 3;
        // A level-3 tick without an activated licence must send nothing.
        quest.onTick(character, (byte) 0, (byte) 0);
        Player.getInstance().activeTask = null;
        assertNothingMoreSent();
    }
}
