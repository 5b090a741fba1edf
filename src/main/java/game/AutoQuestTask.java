/*
 * Sends login data once when the session reaches state 3, then defers to the base task; the task
 * is eligible only from session state 17 upward.
 */
package game;

public final class AutoQuestTask extends BaseTask {
    private String account;
    private String password;
    /**
     * Starts true when Licence.isLicensed() is false, so an unlicensed build skips the one-time
     * send in onAction entirely.
     */
    private boolean sent = !Licence.isLicensed();

    public AutoQuestTask(String account, String password) {
        super(6);
        this.account = account;
        this.password = password;
    }

    public final boolean isEligible(Session session) {
        if (session.state >= 17) {
            return true;
        }
        return false;
    }

    public final void onAction(Session session, byte a, byte b) {
        if (session.state == 3 && !this.sent) {
            PacketSender.getInstance().sendClientInfo();
            PacketSender.getInstance().sendStringTripleB(account, password, "");
            try {
                // Blocks the calling thread for five seconds before marking the send done; an
                // interrupt is printed and the flag is still set.
                Thread.sleep(5000L);
            } catch (InterruptedException e) {
                e.printStackTrace();
            }
            sent = true;
            return;
        }
        super.onAction(session, a, b);
    }

    public final String toString() {
        return "Auto Nhiệm Vụ 20S";
    }
}
