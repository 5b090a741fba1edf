/*
 * Watchdog for ConnectTask: sleeps 20 seconds, then interrupts the connect thread if the client
 * still has connecting set, swallowing any exception from that check.
 */
package game;

public final class ConnectTimeoutTask implements Runnable {
    private ConnectTask connection;

    ConnectTimeoutTask(ConnectTask connection) {
        this.connection = connection;
    }

    public final void run() {
        try {
            Thread.sleep(20000L);
        } catch (InterruptedException e) {
        }
        try {
            // abort the attempt if it is still connecting after 20 seconds
            if (!this.connection.client.connecting) {
                return;
            }
            Network.getConnectThread(connection.client).interrupt();
        } catch (Exception e) {
        }
    }
}
