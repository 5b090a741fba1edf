/*
 * Sender loop for a Network client. Other threads enqueue packets. While the client stays
 * connected, this runner polls every 10 ms; whenever Network.isReady reports true, it drains the
 * queue in FIFO order through Network.writePacket.
 */
package game;

public final class PacketQueueWorker implements Runnable {
    private SyncVector queue;
    private Network client;

    public PacketQueueWorker(Network client) {
        this.client = client;
        this.queue = new SyncVector();
    }

    public final void clear() {
        this.queue.removeAllElements();
    }

    public final void enqueue(Packet packet) {
        queue.addElement(packet);
    }

    public final void run() {
        try {
            while (this.client.connected) {
                if (Network.isReady(this.client)) {
                    while (this.queue.size() > 0) {
                        Packet p;
                        // Rechecking the size and removing the head under the queue lock stops a
                        // concurrent clear from breaking elementAt(0); the write happens outside
                        // the lock, so enqueue is not blocked.
                        synchronized (this.queue) {
                            if (this.queue.size() == 0) break;
                            p = (Packet)queue.elementAt(0);
                            queue.removeElementAt(0);
                        }
                        Network.writePacket(this.client, p);
                    }
                }
                Thread.sleep(10L);
            }
        } catch (InterruptedException e) {
        }
    }
}
