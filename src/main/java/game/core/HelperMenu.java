package game.core;

import javax.microedition.lcdui.Choice;
import javax.microedition.lcdui.Command;
import javax.microedition.lcdui.CommandListener;
import javax.microedition.lcdui.Display;
import javax.microedition.lcdui.Displayable;
import javax.microedition.lcdui.List;
import javax.microedition.lcdui.TextField;

/**
 * The helper menu: the auto-play tasks, then the helpers. A helper asks for its inputs one by one
 * through the native text box, then starts on a new thread.
 */
public final class HelperMenu implements CommandListener {
    private static HelperMenu instance;
    private static final String[] helpers = { "Gửi 118", "Gửi 123", "Gửi 124", "Gửi 125", "Lặp hành động 24",
            "Dùng vật phẩm", "Làm mới", "Đổi bản đồ", "HSL" };
    private static final String[][] questions = { { "Nội dung", "Số lần" }, { "Nội dung", "Số lần" },
            { "Nội dung", "Số lần" }, { "Nội dung", "Số lần" }, { "Số lần", "Tham số" }, { "Ô", "Số lần" },
            { "Giới hạn" }, { "Số thứ tự" }, {} };

    /**
     * Built when the instance is first made, so the task gets the login fields' text as it stands
     * at that moment.
     */
    public final BaseTask[] tasks = { new AutoQuestItem(Menu.getInstance().fields[0].text, Menu.getInstance().fields[1].text) };
    private final Command back = new Command(ClientConstants.backLabel, Command.BACK, 1);
    private final InputField input = new InputField("", TextField.ANY);
    /**
     * -1 means no helper is asking for input, and poll then does nothing.
     */
    private int helper = -1;
    private int step;
    private String[] answers;

    public static HelperMenu getInstance() {
        if (instance == null) {
            instance = new HelperMenu();
        }
        return instance;
    }

    public void show() {
        List list = new List(ClientConstants.helperLabel, Choice.IMPLICIT);
        // Tasks come first, then helpers; choose relies on this order to split the index.
        for (int i = 0; i < this.tasks.length; i++) {
            list.append(this.tasks[i].toString(), null);
        }
        for (int i = 0; i < helpers.length; i++) {
            list.append(helpers[i], null);
        }
        list.addCommand(this.back);
        list.setCommandListener(this);
        Display.getDisplay(GameMidlet.instance).setCurrent(list);
    }

    public void commandAction(Command command, Displayable displayable) {
        // Any other command is Back and returns to the game canvas.
        if (command == List.SELECT_COMMAND) {
            choose(((List) displayable).getSelectedIndex());
        } else {
            Display.getDisplay(GameMidlet.instance).setCurrent(ScreenHolder.canvas);
        }
    }

    /**
     * A task is taken only when the player's character unlocks it; a helper starts asking for
     * its inputs.
     */
    public void choose(int index) {
        // Indexes below tasks.length are tasks; the rest are helpers, so index tasks.length is
        // helper 0.
        if (index < this.tasks.length) {
            // A locked task does nothing and leaves the list open.
            if (this.tasks[index].isUnlocked(GameCharacter.getInstance())) {
                Player.getInstance().activeTask = this.tasks[index];
                Display.getDisplay(GameMidlet.instance).setCurrent(ScreenHolder.canvas);
            }
            return;
        }
        this.helper = index - this.tasks.length;
        this.step = 0;
        // One answer per question; the last helper asks none, so next() starts it at once.
        this.answers = new String[questions[this.helper].length];
        next();
    }

    /**
     * Called each tick: takes the answer once the text box has closed, then asks the next
     * question. Back on the text box drops the helper.
     */
    public void poll() {
        // inputDone is set by the text box's command, outside this tick, so it is checked here
        // each time.
        if (this.helper < 0 || !this.input.inputDone) {
            return;
        }
        this.input.inputDone = false;
        // Back cancels the whole helper and drops the answers given so far.
        if (!this.input.submitted) {
            this.helper = -1;
            return;
        }
        this.answers[this.step++] = this.input.text;
        next();
    }

    private void next() {
        if (this.step < this.answers.length) {
            this.input.label = questions[this.helper][this.step];
            this.input.text = "";
            this.input.open();
            return;
        }
        // helper is cleared before starting, so a later poll cannot run the same helper again.
        int chosen = this.helper;
        this.helper = -1;
        Display.getDisplay(GameMidlet.instance).setCurrent(ScreenHolder.canvas);
        // Only parse errors are caught; they show a message and start nothing.
        try {
            start(chosen, this.answers);
        } catch (NumberFormatException e) {
            GameState.showMessage(ClientConstants.notANumber);
        }
    }

    static void start(int helper, String[] answers) {
        Runnable task = null;
        switch (helper) {
            case 0:
                // The four send helpers ask for content first and count second, so answers[1] is
                // the count.
                task = new SendCode118Task(Integer.parseInt(answers[1]), answers[0]);
                break;
            case 1:
                task = new SendCode123Task(Integer.parseInt(answers[1]), answers[0]);
                break;
            case 2:
                task = new SendCode124Task(Integer.parseInt(answers[1]), answers[0]);
                break;
            case 3:
                task = new SendCode125Task(Integer.parseInt(answers[1]), answers[0]);
                break;
            case 4:
                // The middle argument is always 0 here.
                task = new RepeatActionTask(Integer.parseInt(answers[0]), 0, Integer.parseInt(answers[1]));
                break;
            case 5:
                Unit unit = new Unit();
                // The one slot answer sets both slot and actionId.
                unit.slot = unit.actionId = Integer.parseInt(answers[0]);
                unit.repeatCount = Integer.parseInt(answers[1]);
                task = new PacketPumpTask(unit);
                break;
            case 6:
                task = new PeriodicRefreshTask(Integer.parseInt(answers[0]));
                break;
            case 7:
                task = new MapSwitchTask(Integer.parseInt(answers[0]));
                break;
            case 8:
                // This helper only flips a setting, so no thread is started.
                Settings.hslEnabled = !Settings.hslEnabled;
        }
        // Each started helper gets its own thread, so several may run at once.
        if (task != null) {
            new Thread(task).start();
        }
    }
}
