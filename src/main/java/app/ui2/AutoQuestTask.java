/*
 * Becomes eligible once the world level reaches 17. At level 3 its first action sends a login plus
 * the stored account and password, then blocks the calling thread for five seconds and marks
 * itself done. Every later action goes to the base task. done starts true when Licence.isValid()
 * returns false, so that level-3 step is then skipped.
 */
package app.ui2;

/** Task eligible from level 17; at level 3 it first sends one request with the stored name. */
public final class AutoQuestTask extends BaseTask {

    private String  account;
    private String  password;
    private boolean done = !Licence.isValid();

    public AutoQuestTask(String account, String password) {
        super(6);
        this.account = account;
        this.password = password;
    }

    public final boolean isEligible(GameWorld world) {
        if (world.level >= 17) {
            return true;
        }
        return false;
    }

    public final void onAction(GameWorld world, byte type, byte subType) {
        if (world.level == 3 && !done) {
            PacketSender.getInstance().sendLogin();
            PacketSender.getInstance().sendStringTriple(account, password, "");
            try {
                Thread.sleep(5000L);
            } catch (InterruptedException e) {
                e.printStackTrace();
            }
            done = true;
            return;
        }
        super.onAction(world, type, subType);
    }

    public final String toString() {
        return "Auto Nhi\u1ec7m V\u1ee5 20S";
    }
}
