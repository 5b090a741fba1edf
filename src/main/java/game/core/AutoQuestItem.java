package game.core;

public final class AutoQuestItem extends BaseTask {

    private String text;
    private String password;
    /**
     * Starts as true unless Licence.isActivated(), so the login branch runs only when that returns
     * true.
     */
    private boolean sent = !Licence.isActivated();

    public AutoQuestItem(String text, String password) {
        super(6);
        this.text = text;
        this.password = password;
    }

    @Override
    public final boolean isUnlocked(GameCharacter character) {
        // Unlocked only from level 17 up.
        if (character.level >= 17) {
            return true;
        }
        return false;
    }

    @Override
    public final void onTick(GameCharacter character, byte var2, byte var3) {
        // At exactly level 3 the send happens once, and it blocks the calling thread for 5 s.
        // Every other tick goes to the base task.
        if (character.level == 3 && !this.sent) {
            PacketSender.getInstance().sendClientInfo();
            PacketSender.getInstance().sendTriText(this.text, this.password, "");

            try {
                Thread.sleep(5000L);
            } catch (InterruptedException e) {
                e.printStackTrace();
            }

            this.sent = true;
        } else {
            super.onTick(character, var2, var3);
        }
    }

    @Override
    public final String toString() {
        return "Auto Nhiệm Vụ 20S";
    }
}
