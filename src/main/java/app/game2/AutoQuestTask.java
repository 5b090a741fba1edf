package app.game2;

/**
 * Task that, at step 3, sends the client info and a login for the given
 * name and password once, then waits 5 s. The login is skipped when the licence check fails.
 * Reports ready from step 17 on.
 */
public final class AutoQuestTask extends BaseTask {
    public AutoQuestTask(String username, String password) {
        super(6);
        login = username;
        this.password = password;
        done = !Licence.isValid();
    }

    /**
     * Once the state reaches step 17, this stays true for every later step.
     */
    public final boolean isReady(GameState2 state) {
        if (state.step >= 17) {
            return true;
        }

        return false;
    }

    public final void onStep(GameState2 state, byte currentStep, byte totalSteps) {
        // The login runs at most once. Any later call, including another step 3, goes to the base
        // class.
        if (state.step == 3 && !done) {
            PacketSender.getInstance().sendClientInfo();
            PacketSender.getInstance().sendLogin(login, password, "");
            // The sleep blocks the calling thread. done is set even when the sleep is interrupted.
            try {
                Thread.sleep(5000L);  // 5 giay delay
            }
            catch (InterruptedException ex) {
                ex.printStackTrace();
            }
            done = true;
        } else {
            super.onStep(state, currentStep, totalSteps);
        }
    }

    public final String toString() {
        return "Auto Nhiệm Vụ 20S";
    }

    private String login;
    private String password;
    private boolean done;
}
