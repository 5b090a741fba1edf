/*
 * Sleeps 20 seconds (an interrupt only shortens the wait), then interrupts the provider's connect
 * thread if connecting is still true; any exception from that step is ignored.
 */
package app.ui2;

/** Watchdog thread: after 20s, interrupts the connect thread if still connecting. */
public final class ConnectTimeoutTask implements Runnable {

    private ConnectTask connectTask;

    ConnectTimeoutTask(ConnectTask task) {
        this.connectTask = task;
    }

    public final void run() {
        try {
            Thread.sleep(20000L);
        } catch (InterruptedException e) {
        }
        try {
            if (!connectTask.provider.connecting) {
                return;
            }
            ConnectionProvider.getConnectThread(connectTask.provider).interrupt();
        } catch (Exception e) {
        }
    }
}
