/*
 * Send-thread job that writes queued packets in first-in, first-out order. Other threads add
 * packets with enqueue or drop them with clearQueue. Every 10 ms while the connection is running
 * and ready, the queue is drained through ConnectionFactory.writePacket. An interrupt during the
 * sleep ends the thread.
 */
package unnamed;

public final class SendQueueTask implements Runnable {

    private SyncVector queue;
    private ConnectionFactory connection;

    public SendQueueTask(final ConnectionFactory connection) {
        this.connection = connection;
        this.queue = new SyncVector();
    }

    public final void clearQueue() {
        this.queue.removeAllElements();
    }

    public final void enqueue(final Packet packet) {
        this.queue.addElement(packet);
    }

    @Override
    public final void run() {
        try {
            while (this.connection.running) {
                if (ConnectionFactory.isReady(this.connection)) {
                    while (this.queue.size() > 0) {
                        Packet packet;
                        synchronized (this.queue) {
                            // The size is checked again under the queue lock, so a clearQueue
                            // between the outer check and the fetch ends the drain instead of
                            // reading a missing element.
                            if (this.queue.size() == 0) break;
                            packet = (Packet) this.queue.elementAt(0);
                            this.queue.removeElementAt(0);
                        }
                        // The write happens outside the lock, so enqueue and clearQueue are not
                        // held up while a packet is written.
                        ConnectionFactory.writePacket(this.connection, packet);
                    }
                }
                Thread.sleep(10L);
            }
        }
        catch (InterruptedException ex) {}
    }
}
