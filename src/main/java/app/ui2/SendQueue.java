/*
 * Callers add packets with enqueue while run, on its own thread, takes them from the front in
 * arrival order and hands each to ConnectionProvider.send. It polls every 10 ms until
 * provider.connected goes false; clear drops everything still waiting.
 */
package app.ui2;

/**
 * Background thread that serializes outgoing packet writes.
 * Packets are enqueued by callers and sent in order
 * while the connection is open.
 */
public final class SendQueue implements Runnable {

    private SyncVector         queue;
    private ConnectionProvider provider;

    public SendQueue(ConnectionProvider provider)
    {
        this.provider = provider;
        this.queue    = new SyncVector();
    }

    public final void clear()
    {
        queue.removeAllElements();
    }

    public final void enqueue(OutgoingPacket pkt)
    {
        queue.addElement(pkt);
    }

    public final void run()
    {
        try {
            while (provider.connected) {
                // The queue is drained only while hasPendingOutput reports true; otherwise packets
                // wait for a later poll.
                if (ConnectionProvider.hasPendingOutput(provider)) {
                    while (queue.size() > 0) {
                        OutgoingPacket pkt;
                        // SyncVector locks on itself, so this block shares its monitor. A clear
                        // that runs between the outer size test and the removal makes the loop
                        // break instead of reading an empty vector.
                        synchronized (queue) {
                            if (queue.size() == 0) break;
                            pkt = (OutgoingPacket) queue.elementAt(0);
                            queue.removeElementAt(0);
                        }
                        ConnectionProvider.send(provider, pkt);
                    }
                }
                // An interrupt during this sleep ends the thread.
                Thread.sleep(10L);
            }
        } catch (InterruptedException e) {
        }
    }
}
