package game2;

public final class PacketSenderTask implements Runnable {
   private SyncVector queue;
   private ConnectionFactory client;

   public PacketSenderTask(ConnectionFactory client) {
      this.client = client;
      this.queue = new SyncVector();
   }

   public final void clearQueue() {
      this.queue.removeAllElements();
   }

   public final void enqueue(Packet packet) {
      this.queue.addElement(packet);
   }

   /**
    * Sends queued packets oldest first only while hasOutgoing holds, polling every 10 ms until
    * connected turns false; an interrupt ends the loop.
    */
   public final void run() {
      try {
         while(this.client.connected) {
            if(ConnectionFactory.hasOutgoing(this.client)) {
               while(this.queue.size() > 0) {
                  Packet packet;
                  // Size check and removal share the queue's lock, so a concurrent clearQueue
                  // cannot make elementAt(0) fail.
                  synchronized(this.queue) {
                     if(this.queue.size() == 0) break;
                     packet = (Packet)this.queue.elementAt(0);
                     this.queue.removeElementAt(0);
                  }
                  ConnectionFactory.sendPacket(this.client, packet);
               }
            }

            Thread.sleep(10L);
         }

      } catch (InterruptedException e) {
      }
   }
}
