package game;

public final class AutoQuestTask extends BaseTask {
    private String account;
    private boolean sent = !Licence.isLicensed();

    public AutoQuestTask(String account) {
        super(6);
        this.account = account;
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
            PacketSender.getInstance().sendStringTripleB(account, "YOUR_PASSWORD", "");
            try {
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
