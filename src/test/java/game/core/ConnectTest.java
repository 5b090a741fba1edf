package game.core;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import java.net.InetAddress;
import java.net.ServerSocket;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

import org.junit.Test;

public class ConnectTest {

    @Test
    public void connectsSendsMinus27FirstThenQueuedFramesReceivesAndCloses() throws Exception {
        CountDownLatch connected = new CountDownLatch(1);
        try (Emulator peer = new Emulator()) {
            peer.connect(new ConnectionListener() {
                public void onConnected() {
                    connected.countDown();
                }

                public void onConnectFailed() {
                }
            });
            assertTrue(connected.await(5, TimeUnit.SECONDS));

            Packet p = new Packet((byte) 7);
            p.getOutput().writeShort(300);
            ConnectionFactory.getInstance().send(p);
            Emulator.Frame f = peer.next();
            assertEquals(7, f.command);
            assertEquals(300, f.body().readShort());
            // The payload is the two bytes of the short, with nothing else added.
            assertEquals(2, f.payload.length);

            // An incoming frame reaches the message handler.
            peer.send(MessageHandler.CHARACTER_LIST, Emulator.characterList("Ana"));
            Emulator.await(() -> GameState.currentScreen instanceof CharacterSelectMenu
                    && "Ana".equals(CharacterSelectMenu.getInstance().names[0]));

            ConnectionFactory.getInstance().close();
            assertFalse(ConnectionFactory.getInstance().connected);
            // Closing the client ends the stream the peer reads.
            assertEquals(0, peer.next().command); // the peer sees the end of the stream
        }
    }

    @Test
    public void connectWithoutAListenerKeepsTheConnectionOpen() throws Exception {
        try (Emulator peer = new Emulator().connect(null)) {
            ConnectionFactory.getInstance().send(new Packet((byte) 7));
            assertEquals(7, peer.next().command);
        }
    }

    @Test
    public void refusedConnectShowsTheFailureMessage() throws Exception {
        // Binds and then frees a loopback port, so a connect to it is refused.
        int port;
        try (ServerSocket closed = new ServerSocket(0, 1, InetAddress.getLoopbackAddress())) {
            port = closed.getLocalPort();
        }
        Emulator.start();
        System.setProperty("game.server", "127.0.0.1:" + port);
        // Cleared so that the first widget after the attempt is the failure message.
        GameState.widgets.items.removeAllElements();
        Menu.getInstance().handleEvent(1, null);
        Emulator.await(() -> GameState.widgets.items.size() > 0);
        assertEquals(ClientConstants.connectFailed, ((Widget) GameState.widgets.items.elementAt(0)).text);
        assertFalse(ConnectionFactory.getInstance().connected);
    }

    @Test
    public void watchdogInterruptsOnlyAPendingConnect() throws Exception {
        ConnectionFactory pending = new ConnectionFactory();
        ConnectionFactory done = new ConnectionFactory();
        pending.connecting = true;
        CountDownLatch interrupted = new CountDownLatch(2);
        Thread[] attempts = new Thread[2];
        ConnectionFactory[] owners = { pending, done };
        for (int i = 0; i < 2; i++) {
            attempts[i] = new Thread(() -> {
                try {
                    Thread.sleep(60000);
                } catch (InterruptedException e) {
                    interrupted.countDown();
                }
            });
            attempts[i].start();
        }
        java.lang.reflect.Field thread = ConnectionFactory.class.getDeclaredField("connectThread");
        thread.setAccessible(true);
        Thread[] watchdogs = new Thread[2];
        for (int i = 0; i < 2; i++) {
            thread.set(owners[i], attempts[i]);
            watchdogs[i] = new Thread(new ConnectionWatchdog(new ConnectTask(owners[i], "socket://127.0.0.1:1")));
            watchdogs[i].start();
        }
        long start = System.currentTimeMillis();
        watchdogs[0].join();
        watchdogs[1].join();
        // Each watchdog waits at least 19 seconds before it checks.
        assertTrue(System.currentTimeMillis() - start >= 19000);
        // Gives the interrupted sleeper time to count down and exit.
        Thread.sleep(100);
        // One of the two counts is left, from the attempt that was not interrupted.
        assertEquals(1, interrupted.getCount());
        assertFalse(attempts[0].isAlive());
        assertTrue(attempts[1].isAlive());
        // Ends the remaining sleeper so it does not outlive the test.
        attempts[1].interrupt();
    }
}
