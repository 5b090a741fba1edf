package app.game4;

import javax.microedition.io.InputConnection;
import javax.microedition.io.OutputConnection;
import javax.microedition.io.SocketConnection;

import javax.microedition.io.Connector;

public final class ConnectTask implements Runnable {
   private final String address;
   final ConnectionFactory connection;

   ConnectTask(ConnectionFactory connection, String address) {
      this.connection = connection;
      this.address = address;
   }

   /**
    * Starts the watchdog, opens the socket and streams, then starts the writer before the reader
    * and queues an initial packet. Any exception closes the connection and reports onFailed
    * instead of onConnected.
    */
   public final void run() {
      try {
         // The watchdog starts before Connector.open so that a hanging open can still be
         // interrupted after 20 seconds.
         ConnectionFactory.setTimeoutThread(this.connection, new Thread(new ConnectionTimeout(this)));
         ConnectionFactory.getTimeoutThread(this.connection).start();
         this.connection.connectTime = System.currentTimeMillis();
         // connected must be true before the pump threads start, or their loops exit at once.
         // connecting stays true until the first packet is sent, and the watchdog reads that flag.
         this.connection.connecting = true;
         this.connection.connected = true;
         this.connection.socket = (SocketConnection)Connector.open(this.address);
         this.connection.output = ((OutputConnection)this.connection.socket).openDataOutputStream();
         this.connection.input = ((InputConnection)this.connection.socket).openDataInputStream();
         ConnectionFactory.setReaderThread(this.connection, new Thread(ConnectionFactory.readerTask(this.connection)));
         ConnectionFactory.setWriterThread(this.connection, new Thread(ConnectionFactory.writerTask(this.connection)));
         ConnectionFactory.getWriterThread(this.connection).start();
         ConnectionFactory.getReaderThread(this.connection).start();
         ConnectionFactory.setTimestamp(this.connection, System.currentTimeMillis());
         ConnectionFactory.sendPacket(this.connection, new Packet((byte)-27));
         this.connection.connecting = false;
         if(this.connection.listener != null) {
            this.connection.listener.onConnected();
         }
      } catch (Exception e) {
         this.connection.close();
         if(this.connection.listener != null) {
            this.connection.listener.onFailed();
         }
      }

   }
}
