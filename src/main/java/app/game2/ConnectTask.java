package app.game2;

import javax.microedition.io.InputConnection;
import javax.microedition.io.OutputConnection;
import javax.microedition.io.SocketConnection;

import javax.microedition.io.Connector;

/**
 * Opens the connection for ConnectionFactory on a background thread.
 * 
 * It:
 *   1. Starts a watchdog that interrupts the connection if it is still connecting after 20 s.
 *   2. Opens the SocketConnection to the given URI.
 *   3. Grabs its input/output streams.
 *   4. Starts the input and output threads.
 *   5. Sends the initial handshake packet (0xE5).
 *   6. Tells the listener whether we connected or failed.
 */
public final class ConnectTask implements Runnable {
    ConnectTask(ConnectionFactory client, String url) {
        owner = client;
        address = url;
    }

    /**
     * Any exception before onConnected, whether from the open, the stream setup, starting the
     * threads or the handshake write, is handled by disconnect and then onFailed.
     */
    public final void run() {
        try {
            // Start the watchdog before we open the socket.
            ConnectionFactory.setWatchdog(owner, new Thread(new ConnectionWatchdog(this)));
            // The watchdog starts before Connector.open, so a blocking open is still covered;
            // after 20 s it checks only the connecting flag.
            ConnectionFactory.getWatchdog(owner).start();

            // Timestamp when this connection started.
            owner.connectedAt = System.currentTimeMillis();

            // Flip the flags so other parts of the code know we're trying to connect.
            owner.connecting = true;
            // connected becomes true before the socket exists, so it reads true during the attempt
            // as well as after it.
            owner.connected = true;

            // Open the raw socket. Cast to SocketConnection so we can ask for streams.
            owner.socket = (SocketConnection) Connector.open(address);

            // OutputConnection.openDataOutputStream gives us a stream we can write
            // raw bytes into. (Note: it takes no arguments.)
            owner.output = ((OutputConnection) owner.socket).openDataOutputStream();

            // InputConnection.openDataInputStream gives us a stream we can read from.
            owner.input = ((InputConnection) owner.socket).openDataInputStream();

            // Launch the input and output client threads that actually do the reading/writing.
            ConnectionFactory.setInputThread(owner, new Thread(ConnectionFactory.inputTask(owner)));
            ConnectionFactory.setOutputThread(owner, new Thread(ConnectionFactory.outputTask(owner)));
            // Both I/O threads are running before the handshake packet is written.
            ConnectionFactory.getOutputThread(owner).start();
            ConnectionFactory.getInputThread(owner).start();

            // Record the current time as the last ping.
            ConnectionFactory.setLastPing(owner, System.currentTimeMillis());

            // Send the initial handshake packet (ID 0xE5).
            ConnectionFactory.writePacket(owner, new Packet((byte) -27));

            // Successfully connected. Turn off the connecting flag and notify the listener.
            owner.connecting = false;
            // connecting is cleared before this callback, so a watchdog that wakes later returns
            // without interrupting.
            if (owner.listener != null) {
                owner.listener.onConnected();
            }
        } catch (Exception ex) {
            // On any failure, disconnect and tell the listener we couldn't connect.
            owner.disconnect();

            if (owner.listener != null) {
                owner.listener.onFailed();
            }
        }
    }

    final ConnectionFactory owner;
    private final String address;
}
