package game.core;

import javax.microedition.io.InputConnection;
import javax.microedition.io.OutputConnection;
import javax.microedition.io.SocketConnection;

import javax.microedition.io.Connector;

public final class ConnectTask implements Runnable {
    private final String address;
    final ConnectionFactory owner;

    ConnectTask(ConnectionFactory owner, String address) {
        this.owner = owner;
        this.address = address;
    }

    @Override
    public final void run() {
        try {
            // The watchdog starts before Connector.open, so an open that hangs is interrupted
            // after 20 s.
            ConnectionFactory.setWatchdogThread(this.owner, new Thread(new ConnectionWatchdog(this)));
            ConnectionFactory.getWatchdogThread(this.owner).start();

            this.owner.connectStartTime = System.currentTimeMillis();
            this.owner.connecting = true;
            // This must be true before the sender thread starts, because its loop exits as soon as
            // connected is false.
            this.owner.connected = true;
            this.owner.socket = (SocketConnection) Connector.open(this.address);
            this.owner.out = ((OutputConnection) this.owner.socket).openDataOutputStream();
            this.owner.in = ((InputConnection) this.owner.socket).openDataInputStream();

            ConnectionFactory.setSenderThread(this.owner, new Thread(ConnectionFactory.getSender(this.owner)));
            ConnectionFactory.setReceiverThread(this.owner, new Thread(ConnectionFactory.getReceiver(this.owner)));

            ConnectionFactory.getSenderThread(this.owner).start();
            ConnectionFactory.getReceiverThread(this.owner).start();
            ConnectionFactory.setLastActivity(this.owner, System.currentTimeMillis());
            // The first packet, code -27, goes out directly instead of through the queue.
            ConnectionFactory.sendPacket(this.owner, new Packet((byte) -27));

            // connecting is cleared only after all setup succeeds, so the watchdog can still
            // interrupt a slow step.
            this.owner.connecting = false;
            if (this.owner.listener != null) {
                this.owner.listener.onConnected();
            }
        } catch (Exception e) {
            // On any failure the connection is closed first, and the listener is notified only if
            // one is set.
            this.owner.close();

            if (this.owner.listener != null) {
                this.owner.listener.onConnectFailed();
            }
        }
    }
}
