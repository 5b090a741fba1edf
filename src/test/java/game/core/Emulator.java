package game.core;

import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;
import java.net.InetAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.util.concurrent.BlockingQueue;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.TimeUnit;
import java.util.function.BooleanSupplier;

import org.microemu.app.Headless;

/**
 * Test helper: starts the MIDlet once in MicroEmulator's headless mode, on the test's own class
 * loader, and plays the server side of a connection on a loopback port.
 */
final class Emulator implements AutoCloseable {
    /**
     * Guards the single MIDlet start, so later peers in the same JVM reuse the running instance.
     */
    private static boolean started;
    /** The screen the MIDlet opened on. */
    static GameScreen firstScreen;

    static synchronized void start() {
        if (!started) {
            System.setProperty("java.awt.headless", "true");
            // The shared class loader lets tests read and set the MIDlet's static state directly.
            Headless.main(new String[] { "--usesystemclassloader", "--quiet", "game.core.GameMidlet" });
            started = true;
            await(() -> GameState.currentScreen != null);
            firstScreen = GameState.currentScreen;
        }
    }

    /**
     * Polls every 10 ms and fails after 5 seconds.
     */
    static void await(BooleanSupplier condition) {
        long end = System.currentTimeMillis() + 5000;
        while (!condition.getAsBoolean()) {
            if (System.currentTimeMillis() > end) {
                throw new AssertionError("timed out");
            }
            try {
                Thread.sleep(10);
            } catch (InterruptedException e) {
                throw new AssertionError(e);
            }
        }
    }

    /** A frame the peer received: command and payload. */
    static final class Frame {
        final byte command;
        final byte[] payload;

        Frame(byte command, byte[] payload) {
            this.command = command;
            this.payload = payload;
        }

        DataInputStream body() {
            return new DataInputStream(new java.io.ByteArrayInputStream(this.payload));
        }
    }

    private final ServerSocket server;
    private Socket socket;
    private DataOutputStream out;
    final BlockingQueue<Frame> frames = new LinkedBlockingQueue<>();

    /** Opens the peer's port and points the client's server setting at it. */
    Emulator() throws IOException {
        start();
        // Port 0 picks a free port, with a backlog of one, on loopback only.
        this.server = new ServerSocket(0, 1, InetAddress.getLoopbackAddress());
        // This must be set before the client connects, because it is how the client finds this
        // port.
        System.setProperty("game.server", "127.0.0.1:" + this.server.getLocalPort());
    }

    /** Accepts the client and reads its frames on a thread. */
    void accept() throws IOException {
        this.socket = this.server.accept();
        this.out = new DataOutputStream(this.socket.getOutputStream());
        DataInputStream in = new DataInputStream(this.socket.getInputStream());
        Thread reader = new Thread(() -> {
            try {
                while (true) {
                    // Each frame is one command byte, an unsigned 16-bit length, then the payload.
                    // For example, command 7 with the short 300 arrives as 07 00 02 01 2C.
                    byte command = in.readByte();
                    byte[] payload = new byte[in.readUnsignedShort()];
                    in.readFully(payload);
                    this.frames.add(new Frame(command, payload));
                }
            } catch (IOException e) {
                // Any read failure, end of stream included, queues one command-0 frame with a null
                // payload, which tests treat as the close marker.
                this.frames.add(new Frame((byte) 0, null));
            }
        });
        // Daemon, so a reader blocked on the socket never keeps the JVM running.
        reader.setDaemon(true);
        reader.start();
    }

    /** Connects a new PacketSender the way the login key does, and takes its -27 frame. */
    Emulator connect(ConnectionListener listener) throws IOException {
        PacketSender.clears();
        PacketSender.getInstance();
        ConnectionFactory.getInstance().connect(listener);
        accept();
        if (next().command != -27) {
            throw new AssertionError("first frame is not -27");
        }
        return this;
    }

    Frame next() {
        try {
            // Waits at most 5 seconds for each frame.
            Frame f = this.frames.poll(5, TimeUnit.SECONDS);
            if (f == null) {
                throw new AssertionError("no frame");
            }
            return f;
        } catch (InterruptedException e) {
            throw new AssertionError(e);
        }
    }

    void send(byte command, byte[] payload) throws IOException {
        this.out.writeByte(command);
        // Uses the same framing the reader expects: the length as a 16-bit value before the bytes.
        this.out.writeShort(payload.length);
        this.out.write(payload);
        this.out.flush();
    }

    public void close() throws IOException {
        // The client side is closed first, so the reader sees end of stream.
        ConnectionFactory.getInstance().close();
        this.server.close();
        if (this.socket != null) {
            this.socket.close();
        }
    }

    /** A character list frame's payload: level 10 + index, sprites 0-3, key 1 for each name. */
    static byte[] characterList(String... names) throws IOException {
        java.io.ByteArrayOutputStream bytes = new java.io.ByteArrayOutputStream();
        DataOutputStream p = new DataOutputStream(bytes);
        // An empty call writes only a zero count byte.
        p.writeByte(names.length);
        for (int i = 0; i < names.length; i++) {
            p.writeUTF(names[i]);
            p.writeInt(10 + i);
            p.writeUTF("details");
            for (int s = 0; s < 4; s++) {
                p.writeShort(s);
            }
            p.writeByte(1);
        }
        return bytes.toByteArray();
    }

    /** The pixels of the in-game HUD drawn on a blank screen-sized image. */
    static int[] hud() {
        javax.microedition.lcdui.Image image = javax.microedition.lcdui.Image.createImage(GameState.screenWidth, GameState.screenHeight);
        // Drawing onto a fresh blank image means two calls differ only where the HUD differs.
        MapLoadTask.drawDebugHud(new Painter(image.getGraphics()));
        int[] pixels = new int[GameState.screenWidth * GameState.screenHeight];
        image.getRGB(pixels, 0, GameState.screenWidth, 0, 0, GameState.screenWidth, GameState.screenHeight);
        return pixels;
    }

    static final ConnectionListener NO_LISTENER = new ConnectionListener() {
        public void onConnected() {
        }

        public void onConnectFailed() {
        }
    };
}
