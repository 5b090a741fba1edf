/*
 * Drains queued packets in FIFO order to ConnectionFactory.writePacket, polling every 10 ms while
 * the client stays connected and writing only when the client reports ready; an interrupt ends the
 * loop.
 */
package app.game2;

public final class MessageQueueWorker implements Runnable {
    public MessageQueueWorker(ConnectionFactory client) {
        queue = new SynchronizedVector();
        this.client = client;
    }

    public final void clearQueue() {
        queue.removeAllElements();
    }

    public final void enqueue(Packet packet) {
        queue.addElement(packet);
    }

    public final void run() {
        try {
            while (client.connected) {
                if (ConnectionFactory.isReady(client)) {
                    while (queue.size() > 0) {
                        Packet packet;
                        synchronized (queue) {
                            // Size is checked again under the lock because clearQueue may empty
                            // the queue after the outer check.
                            if (queue.size() == 0) break;
                            packet = (Packet) queue.elementAt(0);
                            queue.removeElementAt(0);
                        }
                        // Writing outside the lock lets enqueue and clearQueue proceed while a
                        // packet is being sent.
                        ConnectionFactory.writePacket(client, packet);
                    }
                }

                Thread.sleep(10L);
            }
        } catch (InterruptedException ex) {
        }
    }

    private SynchronizedVector queue;
    private ConnectionFactory client;
}
