package app.game2;

public final class RefreshLoop implements Runnable {

    private int loops; // So vong lap

    RefreshLoop(int loops) {
        this.loops = loops;
    }

    public final void run() {
        for (int i = 0; i < loops; i++) {
            PacketSender.getInstance().sendTradeByteMinus72();
            GameState.refreshScreen();

            try {
                Thread.sleep(Settings.delay);  // Delay tu cau hinh
            } catch (InterruptedException ex) {
                ex.printStackTrace();
            }

            // The check comes after the sleep, so at most maxLoops + 2 rounds run, and never more
            // than loops.
            if (i > Settings.maxLoops) {  // Neu vuot qua maxloop cau hinh thi ngung
                break;
            }
        }
    }
}
