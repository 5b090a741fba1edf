/*
 * Opens the provider's socket on a background thread. It starts a 20-second watchdog, opens the
 * connection and its data streams, starts the writer and reader threads, and queues an opening
 * packet. It then clears connecting and reports onConnected. Any exception along the way calls
 * disconnect, then onFailed.
 */
package app.ui2;

import javax.microedition.io.InputConnection;
import javax.microedition.io.OutputConnection;
import javax.microedition.io.SocketConnection;

import javax.microedition.io.Connector;

/** Background connect thread. */
public final class ConnectTask implements Runnable {

    private final String              address;
          final ConnectionProvider    provider;

    ConnectTask(ConnectionProvider provider, String address) {
        this.provider = provider;
        this.address  = address;
    }

    public final void run() {
        try {
            /* watchdog: interrupts the connect thread after 20s if still connecting */
            ConnectionProvider.setTimeoutThread(provider, new Thread(new ConnectTimeoutTask(this)));
            // The watchdog starts before the blocking open and only acts while connecting is true,
            // so clearing that flag after the opening packet is sent is what stops it.
            ConnectionProvider.getTimeoutThread(provider).start();

            provider.connectTime = System.currentTimeMillis();
            provider.connecting = true;
            provider.connected  = true;
            // Connector.open blocks here until the socket opens or fails.
            provider.socket     = (SocketConnection) Connector.open(address);
            provider.out        = ((OutputConnection) provider.socket).openDataOutputStream();
            provider.in         = ((InputConnection) provider.socket).openDataInputStream();
            ConnectionProvider.setReaderThread(provider, new Thread(ConnectionProvider.readerTask(provider)));
            ConnectionProvider.setWriterThread(provider, new Thread(ConnectionProvider.writerTask(provider)));
            ConnectionProvider.getWriterThread(provider).start();
            ConnectionProvider.getReaderThread(provider).start();
            ConnectionProvider.setLastTime(provider, System.currentTimeMillis());
            // Opening packet with code -27, sent once both threads are running.
            ConnectionProvider.send(provider, new OutgoingPacket((byte) -27));
            provider.connecting = false;
            if (provider.callback != null) {
                provider.callback.onConnected();
            }
        } catch (Exception e) {
            // Cleanup runs before the callback hears of the failure.
            provider.disconnect();
            if (provider.callback != null) {
                provider.callback.onFailed();
            }
        }
    }
}
