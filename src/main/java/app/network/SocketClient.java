/*
 * Runs one TCP request/response exchange when used as a Runnable. run calls communicate, which
 * connects, writes sendData once and then calls readResponse in a loop until a framed reply is
 * complete or the connection fails. Replies carry a 7-byte header whose bytes 3 to 6 give the
 * payload length, and bytes pile up in receiveBuffer until header plus payload have arrived or the
 * stream ends. The streams and socket are then closed and the gathered bytes are handed to the
 * handler reached through Global. receiveBuffer and receiveComplete are never reset, so each
 * instance serves one exchange.
 */
package app.network;

import com.sylarex.old.data.Global;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.Socket;
import java.util.ArrayList;

public class SocketClient implements Runnable {
   private Socket socket;
   private boolean connected = false;
   private OutputStream outputStream;
   private InputStream inputStream;
   /**
    * Holds boxed bytes that grow with every read; they are copied into a byte[] only once reading
    * stops.
    */
   private final ArrayList<Byte> receiveBuffer = new ArrayList();
   /**
    * Set on a full frame or at end of stream; the read loop in communicate exits on it.
    */
   private boolean receiveComplete;
   private final byte[] sendData;
   private final String host;
   private final short port;

   public SocketClient(byte[] sendData, String host, short port) {
      this.sendData = sendData;
      this.host = host;
      this.port = port;
   }

   /**
    * Closes the output stream, then the input stream, then the socket while it reports connected.
    * Each failure is only logged.
    */
   private void closeStreams() {
      if (this.outputStream != null) {
         try {
            this.outputStream.close();
         } catch (IOException e) {
            e.printStackTrace();
         }
      }

      if (this.inputStream != null) {
         try {
            this.inputStream.close();
         } catch (IOException e) {
            e.printStackTrace();
         }
      }

      if (this.socket.isInputShutdown()) {
         try {
            this.socket.shutdownInput();
         } catch (IOException e) {
            e.printStackTrace();
         }
      }

      if (this.socket.isOutputShutdown()) {
         try {
            this.socket.shutdownOutput();
         } catch (IOException e) {
            e.printStackTrace();
         }
      }

      if (this.socket.isConnected()) {
         try {
            this.socket.close();
         } catch (IOException e) {
            e.printStackTrace();
         }
      }

   }

   private void communicate() {
      this.connect();
      // If connecting failed, nothing is sent and nothing is delivered.
      if (this.connected) {
         this.sendBytes(this.sendData, this.socket);

         // Reads until readResponse marks the reply complete, the connection drops or a read fails.
         while(!this.receiveComplete && this.connected && !this.socket.isClosed()) {
            if (!this.socket.isClosed()) {
               this.readResponse(this.socket);
            }
         }

         this.closeStreams();
         int receiveRealLength = this.receiveBuffer.size();
         byte[] received = new byte[receiveRealLength];

         for(int index = 0; index < receiveRealLength; ++index) {
            received[index] = this.receiveBuffer.get(index);
         }

         // Incomplete frames and frames under 7 bytes are dropped. The full buffer, header included,
         // is what gets passed on, and body is not used.
         if (this.receiveComplete && receiveRealLength >= 7) {
            int bodyLength = receiveRealLength - 7;
            byte[] body = new byte[bodyLength];
            System.arraycopy(received, 7, body, 0, bodyLength);
            // Also reached when the stream ended early, because end of stream sets
            // receiveComplete. A reply cut short after 7 or more bytes is therefore still passed
            // on.
            Global.soLib.homeHandle.homeRecvTCPData(received);
         }
      }

   }

   /**
    * Reads one blocking byte and then whatever is already available, appending both to
    * receiveBuffer. It returns the extra bytes from this call, or null when only one byte came or
    * reading stopped. communicate ignores the return value.
    */
   public byte[] readResponse(Socket socket) {
      byte[] data = null;
      try {
         if (!socket.isConnected() || socket.isInputShutdown()) {
            this.connected = false;
            return data;
         }

         if (this.inputStream == null) {
            this.inputStream = socket.getInputStream();
         }

         // Blocks for the first byte until the 10 s socket timeout. On timeout the IOException is
         // logged and reading stops.
         int first = this.inputStream.read();
         if (first != -1) {
            this.receiveBuffer.add((byte)first);
            // available() counts only bytes readable without blocking, so one frame may take
            // several calls to assemble.
            int available = this.inputStream.available();

            if (available > 0) {
               data = new byte[available];
               this.inputStream.read(data);
               this.connected = true;
               for(int index=0;index<available;index++) {
                  byte value = data[index];
                  this.receiveBuffer.add(value);
               }
            }

            // bytes 3..6 of the 7-byte header hold the payload length, big-endian
            if (this.receiveBuffer.size() >= 7) {
               byte[] lengthBytes = new byte[]{this.receiveBuffer.get(3), this.receiveBuffer.get(4), this.receiveBuffer.get(5), this.receiveBuffer.get(6)};
               // For example, bytes 3 to 6 of 00 00 00 05 give 5, so the frame is complete once 12
               // bytes are buffered. Masking with 0xFFFFFFFFL treats the length as unsigned, so a
               // set top bit cannot turn negative and end reading early.
               int payloadLength = (lengthBytes[0] & 255) << 24 | (lengthBytes[1] & 255) << 16 | (lengthBytes[2] & 255) << 8 | lengthBytes[3] & 255;
               if ((payloadLength & 0xFFFFFFFFL) + 7L <= this.receiveBuffer.size()) {
                  this.receiveComplete = true;
               }
            }
         } else {
            // A result of -1 means the peer closed the stream.
            this.receiveComplete = true;
         }

      } catch (IOException e) {
         this.connected = false;
         e.printStackTrace();
      }
      return data;
   }

   /**
    * Socket's constructor connects or throws, so the IOException branch covers refused or
    * unreachable hosts. The 10 s timeout applies to reads. The sleep-and-retry branch makes at
    * most one further attempt.
    */
   public void connect() {
      try {
         this.socket = new Socket(this.host, this.port);
         this.socket.setSoTimeout(10000);
         if (this.socket.isConnected() && !this.socket.isClosed()) {
            this.connected = true;
         } else {
            try {
               Thread.sleep(1000L);
               this.socket = new Socket(this.host, this.port);
               if (this.socket.isConnected() && !this.socket.isClosed()) {
                  this.connected = true;
               } else {
                  this.connected = false;
               }
            } catch (InterruptedException e) {
               this.connected = false;
               e.printStackTrace();
            }
         }
      } catch (IOException e) {
         this.connected = false;
         e.printStackTrace();
      }

   }

   /**
    * Locks on this instance. A closed socket makes it return without writing. The output stream
    * kept here is the one closeStreams closes later. Write errors are logged and swallowed, so
    * communicate still goes on to read.
    */
   public void sendBytes(byte[] data, Socket socket) {
      synchronized(this) {
         try {
            if (socket.isClosed()) {
               socket.close();
               return;
            }

            this.outputStream = socket.getOutputStream();
            this.outputStream.write(data);
         } catch (IOException e) {
            e.printStackTrace();
         }

      }
   }

   @Override
   public void run() {
      this.communicate();
   }

}
