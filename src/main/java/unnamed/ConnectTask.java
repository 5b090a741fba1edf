/*
 * Connect-thread job for a ConnectionFactory. It first starts a 20-second watchdog, then opens the
 * socket and its data streams, starts the send and receive threads, and writes an opening packet.
 * It then clears the connecting flag and calls onConnectOK. Any exception along the way closes the
 * connection and calls onConnectFail instead.
 */
package unnamed;

import javax.microedition.io.InputConnection;
import javax.microedition.io.OutputConnection;
import javax.microedition.io.SocketConnection;

import javax.microedition.io.Connector;

public final class ConnectTask implements Runnable {

    private final String address;
    final ConnectionFactory connection;

    ConnectTask(final ConnectionFactory connection, final String address) {
        this.connection = connection;
        this.address = address;
    }

    @Override
    public final void run() {
        try {
            ConnectionFactory.setWatchdogThread(this.connection, new Thread(new TimeoutWatchdog(this)));
            ConnectionFactory.getWatchdogThread(this.connection).start();
            this.connection.connectStartTime = System.currentTimeMillis();
            // connecting must be true before the blocking open, because the watchdog checks it
            // after its sleep to decide whether to interrupt this thread.
            this.connection.connecting = true;
            this.connection.running = true;
            this.connection.socket = (SocketConnection) Connector.open(this.address);
            this.connection.output = ((OutputConnection) this.connection.socket).openDataOutputStream();
            this.connection.input = ((InputConnection) this.connection.socket).openDataInputStream();
            ConnectionFactory.setSendThread(this.connection, new Thread(ConnectionFactory.getSendTask(this.connection)));
            ConnectionFactory.setReceiveThread(this.connection, new Thread(ConnectionFactory.getReceiveTask(this.connection)));
            ConnectionFactory.getSendThread(this.connection).start();
            ConnectionFactory.getReceiveThread(this.connection).start();
            // The activity time is set once the worker threads are running, before the first
            // packet goes out.
            ConnectionFactory.setLastActivityTime(this.connection, System.currentTimeMillis());
            ConnectionFactory.writePacket(this.connection, new Packet((byte) (-27)));
            // Clearing the flag after the first write tells the watchdog the connect finished, so
            // it will not interrupt.
            this.connection.connecting = false;
            if (this.connection.listener != null) {
                this.connection.listener.onConnectOK();
            }
        }
        catch (Exception ex) {
            this.connection.close();
            if (this.connection.listener != null) {
                this.connection.listener.onConnectFail();
            }
        }
    }
}
