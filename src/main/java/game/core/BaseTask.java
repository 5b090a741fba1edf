package game.core;

/**
 * An auto-play task in the helper menu, ticked with the player's character while it is active.
 * A task is open to every character unless it says otherwise, and does nothing on a tick it does
 * not handle.
 */
public class BaseTask {
    public final int id;

    public BaseTask(int id) {
        this.id = id;
    }

    public boolean isUnlocked(GameCharacter character) {
        return true;
    }

    /**
     * The base implementation ignores all three arguments. A subclass overrides this to act on a
     * tick.
     */
    public void onTick(GameCharacter character, byte var2, byte var3) {
    }
}
