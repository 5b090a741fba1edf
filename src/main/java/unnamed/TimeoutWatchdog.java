/*
 * Sleeps 20 seconds, or less if interrupted, then interrupts the connect thread only if the
 * connection is still connecting; any exception in that check is swallowed.
 */
package unnamed;

public final class TimeoutWatchdog implements Runnable {

    private ConnectTask owner;

    TimeoutWatchdog(final ConnectTask owner) {
        this.owner = owner;
    }

    @Override
    public final void run() {
        try {
            Thread.sleep(20000L);
        }
        catch (InterruptedException ex) {}
        try {
            if (!this.owner.connection.connecting) {
                return;
            }
            ConnectionFactory.getConnectThread(this.owner.connection).interrupt();
        }
        catch (Exception ex2) {}
    }
}
