package app.game4;

public final class MessagePump implements Runnable {
   private SyncVector queue;
   private ConnectionFactory connection;

   public MessagePump(ConnectionFactory connection) {
      this.connection = connection;
      this.queue = new SyncVector();
   }

   public final void clearQueue() {
      this.queue.removeAllElements();
   }

   public final void enqueue(Packet packet) {
      this.queue.addElement(packet);
   }

   /**
    * Loops while the connection is connected. It drains the queue in order only when hasOutgoing
    * allows and otherwise polls every 10 ms. An interrupt ends the loop.
    */
   public final void run() {
      try {
         while(this.connection.connected) {
            if(ConnectionFactory.hasOutgoing(this.connection)) {
               while(this.queue.size() > 0) {
                  Packet packet;
                  // The size check, read and remove share one lock, so clearQueue on another
                  // thread cannot empty the queue between them.
                  synchronized(this.queue) {
                     if(this.queue.size() == 0) break;
                     packet = (Packet)this.queue.elementAt(0);
                     this.queue.removeElementAt(0);
                  }
                  ConnectionFactory.sendPacket(this.connection, packet);
               }
            }

            Thread.sleep(10L);
         }
      } catch (InterruptedException e) {
      }

   }
}
