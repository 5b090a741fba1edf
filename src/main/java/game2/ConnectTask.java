package game2;

import javax.microedition.io.InputConnection;
import javax.microedition.io.OutputConnection;
import javax.microedition.io.SocketConnection;

import javax.microedition.io.Connector;

/**
 * Opens the socket, starts the writer and reader threads, then sends the first packet; any
 * exception disconnects and reports onError.
 */
public final class ConnectTask implements Runnable {
   private final String address;
   final ConnectionFactory client;

   ConnectTask(ConnectionFactory client, String address) {
      this.client = client;
      this.address = address;
   }

   public final void run() {
      try {
         // The watchdog starts before Connector.open so it can interrupt a connect that hangs.
         ConnectionFactory.setWatchdog(this.client, new Thread(new ConnectWatchdog(this)));
         ConnectionFactory.getWatchdog(this.client).start();
         this.client.connectTime = System.currentTimeMillis();
         this.client.connecting = true;
         // connected is set before the socket exists, and connecting stays true until the first
         // packet is sent.
         this.client.connected = true;
         this.client.socket = (SocketConnection)Connector.open(this.address);
         this.client.out = ((OutputConnection)this.client.socket).openDataOutputStream();
         this.client.in = ((InputConnection)this.client.socket).openDataInputStream();
         ConnectionFactory.setReaderThread(this.client, new Thread(ConnectionFactory.readerTask(this.client)));
         ConnectionFactory.setWriterThread(this.client, new Thread(ConnectionFactory.writerTask(this.client)));
         ConnectionFactory.getWriterThread(this.client).start();
         ConnectionFactory.getReaderThread(this.client).start();
         ConnectionFactory.setConnectTime(this.client, System.currentTimeMillis());
         ConnectionFactory.sendPacket(this.client, new Packet((byte)-27));
         // Clearing connecting here stops the watchdog from interrupting a finished connect.
         this.client.connecting = false;
         if(this.client.listener != null) {
            this.client.listener.onConnected();
         }
      } catch (Exception e) {
         this.client.disconnect();
         if(this.client.listener != null) {
            this.client.listener.onError();
         }

      }
   }
}
