/*
 * Runs one connection attempt on its own thread. It starts a 20-second watchdog, opens the socket
 * through Connector, and wraps the socket's data streams. Then it starts the sender and receiver
 * threads and writes an opening packet. The listener hears onConnected on success or
 * onConnectFailed after any exception.
 */
package game;

import javax.microedition.io.InputConnection;
import javax.microedition.io.OutputConnection;
import javax.microedition.io.SocketConnection;

import javax.microedition.io.Connector;

public final class ConnectTask implements Runnable {
    private final String address;
    final Network client;

    ConnectTask(Network client, String address) {
        this.client = client;
        this.address = address;
    }

    public final void run() {
        try {
            Network.setTimeoutThread(this.client, new Thread(new ConnectTimeoutTask(this)));
            Network.getTimeoutThread(this.client).start();
            this.client.connectStart = System.currentTimeMillis();
            this.client.connecting = true;
            // PacketQueueWorker loops only while connected is true, so the flag is raised before
            // the sender thread starts.
            this.client.connected = true;
            this.client.socket = (SocketConnection)Connector.open(address);
            this.client.out = ((OutputConnection)this.client.socket).openDataOutputStream();
            this.client.in = ((InputConnection)this.client.socket).openDataInputStream();
            Network.setSendThread(this.client, new Thread(Network.getSender(client)));
            Network.setReceiveThread(this.client, new Thread(Network.getReceiver(client)));
            Network.getSendThread(this.client).start();
            Network.getReceiveThread(this.client).start();
            Network.setLastPing(this.client, System.currentTimeMillis());
            Network.writePacket(this.client, new Packet((byte)-27));
            // Clearing connecting tells ConnectTimeoutTask not to interrupt when it wakes.
            this.client.connecting = false;
            if (this.client.listener != null) {
                this.client.listener.onConnected();
            }
        } catch (Exception e) {
            this.client.close();
            if (this.client.listener != null) {
                this.client.listener.onConnectFailed();
            }
        }
    }
}
