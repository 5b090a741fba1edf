package game.core;

public final class MessageQueueWorker implements Runnable {
    private SyncVector queue;
    private ConnectionFactory owner;

    public MessageQueueWorker(ConnectionFactory owner) {
        this.owner = owner;
        this.queue = new SyncVector();
    }

    public final void clear() {
        this.queue.removeAllElements();
    }

    public final void enqueue(Packet packet) {
        this.queue.addElement(packet);
    }

    @Override
    public final void run() {
        try {
            while (this.owner.connected) {
                if (ConnectionFactory.canSend(this.owner)) {
                    while (this.queue.size() > 0) {
                        // Reads and removes index 0 under the queue's lock, so a clear() from
                        // another thread cannot come between them.
                        Packet packet;
                        synchronized (this.queue) {
                            if (this.queue.size() == 0) break;
                            packet = (Packet) this.queue.elementAt(0);
                            this.queue.removeElementAt(0);
                        }
                        ConnectionFactory.sendPacket(this.owner, packet);
                    }
                }

                Thread.sleep(10L);
            }
        } catch (InterruptedException e) {
        }
    }
}
