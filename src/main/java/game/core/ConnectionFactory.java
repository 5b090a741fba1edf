package game.core;

import java.io.DataInputStream;
import java.io.DataOutputStream;

import javax.microedition.io.SocketConnection;

/**
 * The connection to the game server. A frame is the command byte, the payload length as two
 * big-endian bytes, then the payload. Outgoing packets are queued for the sender thread; the
 * receiver thread hands incoming frames to the MessageHandler.
 */
public final class ConnectionFactory implements Connection, Runnable {
    /**
     * Replaced by create(); code still holding the old instance keeps using that one.
     */
    private static ConnectionFactory instance;

    public volatile boolean connected;
    public volatile boolean connecting;
    public long connectStartTime;
    public SocketConnection socket;
    public DataOutputStream out;
    public DataInputStream in;
    public ConnectionListener listener;

    private final MessageQueueWorker sender = new MessageQueueWorker(this);
    private Thread connectThread;
    private Thread watchdogThread;
    private Thread senderThread;
    private Thread receiverThread;
    private long lastActivity;

    public static ConnectionFactory getInstance() {
        if (instance == null) {
            create();
        }
        return instance;
    }

    /**
     * Makes a new connection the current one.
     */
    public static ConnectionFactory create() {
        instance = new ConnectionFactory();
        return instance;
    }

    /**
     * The server address: the game.server system property, host:port, on this machine by default.
     */
    public static String address() {
        String server = System.getProperty("game.server");
        return "socket://" + (server == null ? "127.0.0.1:19128" : server);
    }

    public void connect(ConnectionListener listener) {
        this.listener = listener;
        // The socket is opened on a separate thread, so this returns before the connection is up.
        this.connectThread = new Thread(new ConnectTask(this, address()));
        this.connectThread.start();
    }

    public void send(Packet packet) {
        // Only queues the packet; nothing is written on the caller's thread.
        this.sender.enqueue(packet);
    }

    public static boolean canSend(ConnectionFactory c) {
        // False before the output stream exists, while a connect is in progress, and after close()
        // clears the stream.
        return c.out != null && !c.connecting;
    }

    public static void sendPacket(ConnectionFactory c, Packet packet) {
        byte[] payload = packet.getPayload();
        try {
            // The lock keeps one frame's command, length and payload from interleaving with
            // another thread's frame. Example: command 5 with a 3-byte payload goes out as 5, 0,
            // 3, then the three payload bytes.
            synchronized (c) {
                c.out.writeByte(packet.command);
                // The payload must be at most 65535 bytes, since writeShort keeps only the low 16
                // bits.
                c.out.writeShort(payload.length);
                c.out.write(payload);
                c.out.flush();
            }
            c.lastActivity = System.currentTimeMillis();
        } catch (Exception e) {
            // Any write failure drops the whole connection, queued packets included.
            c.close();
        }
    }

    /**
     * The receiver: reads frames until the connection ends, then closes it.
     */
    public void run() {
        try {
            while (this.connected) {
                byte command = this.in.readByte();
                // The length is read unsigned, 0 to 65535, matching what sendPacket writes.
                byte[] payload = new byte[this.in.readUnsignedShort()];
                this.in.readFully(payload);
                this.lastActivity = System.currentTimeMillis();
                // Handled on this receiver thread, so a slow handler delays the next read.
                MessageHandler.onMessage(command, payload);
            }
        } catch (Exception e) {
        }
        // Reached both when connected is cleared and on any read error, end of stream included.
        close();
    }

    public void close() {
        this.connected = false;
        this.connecting = false;
        // Queued packets are discarded, not sent after a reconnect.
        this.sender.clear();
        try {
            if (this.socket != null) {
                this.socket.close();
            }
            if (this.in != null) {
                this.in.close();
            }
            if (this.out != null) {
                this.out.close();
            }
        } catch (Exception e) {
        }
        this.socket = null;
        this.in = null;
        this.out = null;
    }

    static Thread getConnectThread(ConnectionFactory c) {
        return c.connectThread;
    }

    static void setWatchdogThread(ConnectionFactory c, Thread t) {
        c.watchdogThread = t;
    }

    static Thread getWatchdogThread(ConnectionFactory c) {
        return c.watchdogThread;
    }

    static void setSenderThread(ConnectionFactory c, Thread t) {
        c.senderThread = t;
    }

    static Thread getSenderThread(ConnectionFactory c) {
        return c.senderThread;
    }

    static void setReceiverThread(ConnectionFactory c, Thread t) {
        c.receiverThread = t;
    }

    static Thread getReceiverThread(ConnectionFactory c) {
        return c.receiverThread;
    }

    static MessageQueueWorker getSender(ConnectionFactory c) {
        return c.sender;
    }

    static Runnable getReceiver(ConnectionFactory c) {
        return c;
    }

    static void setLastActivity(ConnectionFactory c, long time) {
        c.lastActivity = time;
    }
}
