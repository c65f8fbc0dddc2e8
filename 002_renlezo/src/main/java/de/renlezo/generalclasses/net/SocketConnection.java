/*
 * Runs one message-based session over a TCP socket on a background thread, either as a server that
 * accepts a single client or as a client. After a version handshake, each loop pass receives one
 * framed Message and then sends exactly one, so the peers take strict turns. Outgoing data is
 * added with queueMessage, wrapped with a target name and ciphered with the shared key. Incoming
 * data is deciphered, unwrapped and handed to applet.onDataReceived. stop() sets a flag that makes
 * the loop send a close message and end, and isConnected reports whether the handshake succeeded
 * and the session is still running.
 */
package de.renlezo.generalclasses.net;

import de.renlezo.generalclasses.basics.ByteUtil;
import de.renlezo.spacelord.gui.SpaceLordApplet;

import java.io.BufferedInputStream;
import java.io.BufferedOutputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.io.UnsupportedEncodingException;
import java.net.InetAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.net.UnknownHostException;
import java.util.ArrayList;
import java.util.List;
import java.util.SortedSet;
import java.util.TreeSet;

public final class SocketConnection {
    
    /**
     * Each anonymous Runnable does its setup in an instance initializer and starts its own thread,
     * so the constructor returns once the server socket is bound or the client socket is
     * connected. The session itself runs in runProtocol on that thread.
     */
    public SocketConnection(int port, String host, final SpaceLordApplet applet, byte[] key, boolean server, final SpaceLordApplet errorReporter) throws Exception {
        this.applet = applet;
        this.key = key;
        this.errorReporter = errorReporter;
        if(server){
            try{
                new Runnable(){
                    private Socket clientSocket;
                    private ServerSocket serverSocket = null;
                    private SocketConnection node = SocketConnection.this;
                    private SpaceLordApplet reporter = errorReporter;

                    {
                        listen: {
                            try {
                                // A bind failure is only reported to errorReporter, and no thread
                                // is started, so the constructor still returns normally in that
                                // case.
                                serverSocket = new ServerSocket(port);
                            } catch (IOException e) {
                              closeSockets();
                              errorReporter.reportError("Could not listen on port: " + port + ".", e);
                              break listen;
                            }
                            (new Thread(this)).start();
                        }
                    }
                    
                    // Each close sits in its own try block, so a socket that is null or already
                    // closed does not keep the other one open.
                    private void closeSockets() {
                        try {
                            clientSocket.close();
                        } catch (Exception e) {
                            ; // ignore
                        }
                        
                        try {
                            serverSocket.close();
                        } catch (Exception e) {
                            ; // ignore
                        }
                        
                    }

                    private void acceptClient() throws Exception {
                        clientSocket = null;
                        try {
                            // Blocks the session thread until exactly one client connects.
                            clientSocket = serverSocket.accept();
                        } catch(IOException e) {
                            closeSockets();
                            throw new Exception("Error while waiting for client");
                        }
                        // Only one client is served, so the port is free again for the next server.
                        serverSocket.close();
                    }

                    public final void run() {
                        try {
                            acceptClient();
                        } catch (Exception e) {
                            reporter.reportError("Could not start listening", e);
                            return;
                        }
                        try {
                            node.runProtocol(clientSocket, false);
                        } catch (Exception e) {
                            // EOFException and SocketException mean that the peer or the local
                            // side closed the connection, so they end the session without a
                            // report.
                            if(!(e instanceof java.io.EOFException) &&
                                !(e instanceof java.net.SocketException)) {
                            	reporter.reportError("Error during communication", e);
                            }
                        }
                        // The session is over, also after an error: the client's socket is closed.
                        closeSockets();
                    }
                    
                };
            } catch (Exception e) {
                throw new Exception("Could not start server at port " + port, e);
            }
        } else {
            try{
                new Runnable(){
                    private Socket socket = null;
                    private SocketConnection node = null;
                    private SpaceLordApplet reporter = errorReporter;

                    {
                        node = SocketConnection.this;
                        try {
                            // The connection is made on the caller's thread, so the constructor
                            // blocks until connecting succeeds or fails. Checked exceptions thrown
                            // in an anonymous class initializer propagate out of the new
                            // expression and are wrapped below.
                            socket = new Socket(host, port);
                        } catch (UnknownHostException e) {
                            throw new Exception("Unknown host: '" + host + "'.", e);
                        } catch (IOException e) {
                            throw new Exception("Couldn't get I/O for the connection to:'" + host + "'.", e);
                        }
                        (new Thread(this)).start();
                    }

                    private void closeSocket() {
                        try {
                            socket.close();
                        } catch (Exception e) {
                            ; // ignore
                        }
                    }

                    public final void run() {
                        try {
                            node.runProtocol(socket, true);
                        } catch (Exception e) {
                            if(!(e instanceof java.io.EOFException) &&
                                !(e instanceof java.net.SocketException)) {
                            	reporter.reportError("Error during communication", e);
                            }
                        }
                        closeSocket();
                    }
                    
                };
            } catch (Exception e) {
                throw new Exception("Could not start client at port " + port + ", IP-Adresse = '" + host, e);
            }
            
        }
        
    }
    
    /**
     * Must run before any send or receive; runProtocol calls it first.
     */
    private void initStreams(Socket socket) throws Exception {

        output = new BufferedOutputStream(socket.getOutputStream());
        input = new BufferedInputStream(socket.getInputStream());        
    }

    private SpaceLordApplet errorReporter = null;

    private MessageQueue messageQueue = new MessageQueue();
    
    /**
     * Frames each message as a length prefix followed by the type byte and payload, and flushes so
     * the peer's blocking receive gets the whole frame at once.
     */
    private void send(Message message) throws Exception {
        byte[] data = message.toBytes();
        output.write(ByteUtil.toBytes(data.length));
        output.write(data);
        output.flush();
    }

    private void closeOutput() throws Exception {
        output.close();
    }
    
    private void closeInput() throws Exception {
        input.close();
    }

    private Message receive() throws Exception {
        // The length may arrive split over several reads, like the data.
        byte[] lengthBytes = readData(4);
        int length = ByteUtil.toInt(lengthBytes);
        // A negative length would make readData allocate a negative-sized array, so it is rejected
        // before reading.
        if(length < 0) {
            throw new Exception("Received invalid data length " + length + "!");
        }
        byte[] data = readData(length);
        return Message.fromBytes(data);
    }

    /**
     * Reads exactly length bytes in chunks of at most 8192, because a single read may return fewer
     * bytes. For example, a length of 20000 needs at least the reads 8192, 8192 and 3616. End of
     * stream stops the loop, and the size check then throws.
     */
    private byte[] readData(int length) throws Exception {
        byte[] chunk = new byte[Math.min(length, 8192)];
        ByteArrayOutputStream buffer = new ByteArrayOutputStream(chunk.length);
        int total = 0;
        while(total < length) {
            int count = input.read(chunk, 0, Math.min(chunk.length, length - total));
            if(count < 0) break;
            buffer.write(chunk, 0, count);
            total += count;
        }
        if(total != length) {
            throw new Exception("Read only " + total + " bytes as data. Expected " + length + "!");
        }
        return buffer.toByteArray();
    }
        
    private void runProtocol(final Socket socket, boolean isClient) throws Exception {
        boolean stop = false;
        
        initStreams(socket);

        
        Message message = null;
        if(isClient) {
            send(Message.ofVersion((byte)1));
            message = receive();
            if(message.isVersionAccept()) {
                // After the accept, the client sends an idle message because both sides begin the
                // loop by receiving; this gives the server the first turn.
                send(Message.ofIdle());
                connected = true;
            } else if(message.isProtocolRejected()) {
                applet.showProblem("Client did not accept protocol version");
                stop = true;
            } else {
                applet.showProblem("Server did not answer handshake correctly");
                stop = true;
            }
        } else {
            message = receive();
            if(message.isVersionRequest()) {
                byte version = message.getVersion();
                // Only version 1 is accepted. Any other version gets a type-3 string message,
                // which the client sees as isProtocolRejected.
                if(version == 1) {
                    send(Message.ofAccept());
                    connected = true;
                } else {    
                    send(Message.ofString("Illigal protocol version: " + version));
                    applet.showProblem("Illigal protocol version.  Expeceted: 1. Received: " + version + ".");
                    stop = true;
                    
                }
            }
        }


        boolean waitForTimeout = false;
        // Each pass receives at most one message and then sends exactly one (data, idle or close),
        // which keeps the two peers alternating; receive blocks until the peer takes its turn.
        while(!stop) {
            Thread.yield();
            waitForTimeout = false;
            // Once stop() has been called, the pass skips receiving and goes straight to sending
            // the close message.
            if(!stopped) {
                
                message = receive();
    
                if(message.isData()) {
                    deliverMessage(message.getData());
                } else if(message.isError()) {
                    applet.showProblem("Received error message: '" + message.getErrorText() + "'");
                } else if(message.isClose()) {
                    stop = true;
                } else if(message.isIdle()) {
                    // An idle message from the peer means it had nothing to send, so the reply is
                    // delayed a little by awaitData instead of sending idle back at once.
                    waitForTimeout = true;
                } else {
                    applet.showProblem("Unexpected communication type received");
                }
            }
            if(stopped) {
                send(Message.ofClose());
                stop = true;
            } else { 
                
                if(!messageQueue.isEmpty()) {
                    QueuedMessage messageToSend = messageQueue.take();
                    byte[] data =  messageToSend.wireBytes();
                    // The whole wire form, target included, is ciphered; deliverMessage reverses
                    // this with the same key.
                    send(Message.ofData(cipher(data, data.length, 0, key, true)));
                } else {
                    if(waitForTimeout) {
                        awaitData();
                    }
                    send(Message.ofIdle());
                }
                
            }
        }
        
        
        // The close is sent again as a last step, and failures are ignored, because the peer may
        // already have closed the connection.
        try {
            send(Message.ofClose());
        } catch (Exception e) {
            ; // ignore
        }
        
        try{
            closeOutput();
        } catch (Exception e) {
            errorReporter.reportError("Could not close output stream", e);
        }
        
        try{
            closeInput();
        } catch (Exception e) {
            errorReporter.reportError("Could not close input stream", e);
        }
        
        // Reset only after both streams are closed, so isConnected stays true for the whole
        // session.
        connected = false;
    }    

    private volatile boolean connected = false;
    
    /**
     * Waits for one timeout period at most. With timeout 200, it checks the stop flag, the input
     * and the queue, sleeps 200 ms, reduces the remaining time to 0 and returns on the next pass.
     * A timeout of 0 or less returns without sleeping.
     */
    private void awaitData() throws Exception {
        long recordedTimeout = timeout; 
        while(true) {
            if(stopped) return;
            if(recordedTimeout <= 0) break;
            
            if(input.available() > 0) return;
            if(!messageQueue.isEmpty()) return;

            try {
                Thread.sleep(timeout);
            } catch(Exception e) {
                throw new Exception("Error during sleeping...");
            }
            recordedTimeout-=timeout;
        }
    }
    
    private void deliverMessage(byte[] _data) { 
        // A data part that cannot be parsed is reported and dropped, and the session goes on with
        // the next message.
        byte[] wireBytes = cipher(_data, _data.length, 0, key, false);
        QueuedMessage receivedQueuedMessage = null;
        try{
            receivedQueuedMessage = new QueuedMessage(wireBytes);
        } catch(Exception e) {
            errorReporter.reportException(e);
            return;
        }
        byte[] data = receivedQueuedMessage.data();
        applet.onDataReceived(receivedQueuedMessage.target(), data);
    }


    
    /**
     * Wraps the target and data into wire form right away. Any thread may call this because the
     * MessageQueue methods are synchronized.
     */
    public void queueMessage(int priority, String toTarget, byte[] data) throws Exception {
        messageQueue.add(new QueuedMessage(toTarget, data));        
    }
    
    /**
     * Drops every still-unsent message whose target equals the given one; messages already sent
     * are not affected.
     */
    public void removeQueued(String target) {
        messageQueue.removeQueued(target);
    }

    
    /**
     * Sorted queue shared by callers of queueMessage and removeQueued and by the session thread,
     * which alone calls take; every method locks the queue. No shown code sets
     * QueuedMessage.priority, so items order by sequence and take returns the oldest.
     */
    private static final class MessageQueue{
        private final SortedSet<QueuedMessage> items = new TreeSet<QueuedMessage>();
        private long counter = 0;

        synchronized void add(QueuedMessage e) {
            // The sequence must be set before insertion because the TreeSet places items with
            // compareTo; two items both left at sequence 0 would compare equal, and the second
            // would be dropped as a duplicate.
            e.sequence = counter;
            counter++;
            items.add(e);
        }
        

        synchronized void removeQueued(String target) {
            List<QueuedMessage> itemsToRemove = new ArrayList<QueuedMessage>();
            // Matches are collected first and removed afterwards, because removing from the
            // TreeSet during the for-each loop would throw ConcurrentModificationException.
            for(QueuedMessage item : items){
                if(item.target().equals(target)) itemsToRemove.add(item);
            }
            for(QueuedMessage item : itemsToRemove) {
                items.remove(item);
            }
        }

        synchronized QueuedMessage take() {
            // first() throws NoSuchElementException on an empty set, so runProtocol checks isEmpty
            // before calling take.
            QueuedMessage res = items.first();
            items.remove(res);
            return res;
        }

        synchronized boolean isEmpty() {
            return items.isEmpty();
        }

    }
    /**
     * Wire form: a four-byte target length, the UTF-16 target bytes, then the data. The parsing
     * constructor leaves wireBytes null; only the sending constructor fills it.
     */
    private static final class QueuedMessage implements Comparable {
        int priority = 0;
        long sequence = 0;
        byte[] data;
        String target;
        byte[] wireBytes;
        
        QueuedMessage(byte[] wireBytes) throws UnsupportedEncodingException {
            byte[] lengthBytes = new byte[4];
            lengthBytes[0] = wireBytes[0];
            lengthBytes[1] = wireBytes[1];
            lengthBytes[2] = wireBytes[2];
            lengthBytes[3] = wireBytes[3];
            int targetLength = ByteUtil.toInt(lengthBytes);
            // A declared target length that is negative or longer than the bytes after the prefix
            // is rejected. Fewer than four bytes in total already fail above with
            // ArrayIndexOutOfBoundsException, which deliverMessage also catches.
            if(targetLength < 0 || targetLength > wireBytes.length - 4) {
                throw new IllegalArgumentException("Invalid target length " + targetLength);
            }
            byte[] targetBytes = new byte[targetLength];
            
            for(int i = 0; i < targetLength; i++) {
                targetBytes[i] = wireBytes[i + 4];
            }
            target = new String(targetBytes, "UTF-16");
            
            // The data is everything after the target; for example, 12 wire bytes with a target
            // length of 4 leave 12 - 4 - 4 = 4 data bytes.
            this.data = new byte[wireBytes.length - targetLength - 4];
            
            int dataSourceOffset = targetLength + 4;
            for(int i = 0; i < data.length; i++) {
                data[i] = wireBytes[i + dataSourceOffset];
            }
        }

        // builds the wire form: target length, UTF-16 target, data
        QueuedMessage(String target, byte[] data) throws UnsupportedEncodingException {
            this.target = target;
            this.data = data;
            // The "UTF-16" charset adds a byte-order mark, so the target "A" becomes 4 bytes and
            // its length prefix holds 4.
            byte[] targetBytes = target.getBytes("UTF-16");
            byte[] lengthBytes = ByteUtil.toBytes(targetBytes.length);
            wireBytes = new byte[lengthBytes.length + targetBytes.length + data.length];
            System.arraycopy(lengthBytes, 0, wireBytes, 0, lengthBytes.length);
            System.arraycopy(targetBytes, 0, wireBytes, lengthBytes.length, targetBytes.length);
            System.arraycopy(data, 0, wireBytes, lengthBytes.length + targetBytes.length, data.length);
        }
        
        public byte[] wireBytes() {
            return wireBytes;
        }
        @Override
         public int compareTo(Object other) {
             if(!(other instanceof QueuedMessage)){
                 return -1;
             }
             
             int priorityOrder = new Integer(priority).compareTo(((QueuedMessage)other).priority);
             
             priorityOrder = - priorityOrder;
             if(priorityOrder == 0) {
                 // Equal priorities order by ascending sequence, so earlier additions come first.
                 return new Long(sequence).compareTo(((QueuedMessage)other).sequence);
             } else {
                 return -1;
             }
         }

        public byte[] data() {
            return data;
        }

        public String target() {
            return target;
        } 
         
     }


    private volatile boolean stopped = false;
    /**
     * The volatile flag is read by the session thread at its next loop check, so stopping can wait
     * until a blocking receive returns.
     */
    public void stop(){
        stopped = true;
    }

    public static String getLocalIp() throws Exception
    {
        try {
            InetAddress address = InetAddress.getLocalHost();
            return address.getHostAddress();
        } catch (Exception e) {
            throw new Exception("Could not get IP-Address", e);
        }

    }
    
    private byte[] key = null;
    private SpaceLordApplet applet = null;

    private OutputStream output;
    private InputStream input;

    private int timeout = 200; 

    /**
     * Encoding adds the key bytes cyclically and decoding subtracts them, with the byte cast
     * wrapping modulo 256. For example, 250 + 10 stores 4, and 4 - 10 stores -6, which is 250 as
     * an unsigned byte. A null key returns the input array unchanged, and because positionInStream
     * is 0 in every call here, each message starts again at key index 0.
     */
    private static byte[] cipher(byte[] originalData, int amount,
            long positionInStream, byte[] key, boolean encode)
    {
        if(key == null) return originalData;
        int keyLength = key.length;
        byte[] result = new byte[amount];

        int multi = 1;
        if(!encode) {
        	multi = -1;
        }
        
        for (int i = 0; i < amount; i++)
        {
            int keyIndex = (int)((positionInStream + i) % keyLength);
            result[i] = (byte)(originalData[i] + multi * key[keyIndex]);
        }

        return result;
    }
    
    /**
     * Volatile, so other threads see the value set by the session thread once the handshake
     * succeeds and cleared when the session ends.
     */
    public boolean isConnected()
    {
        return connected;
    }

    /**
     * In milliseconds; read at the start of each awaitData call, which uses it both as the sleep
     * length and as the total wait.
     */
    public void setTimeout(int timeout)
    {
        this.timeout = timeout;
    }

}
