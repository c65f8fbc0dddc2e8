/*
 * Represents one protocol message as a one-byte type code plus a payload. The static factories
 * build each kind, and the is* predicates test the code. The codes are 0 idle, 1 version request,
 * 2 accept, 3 for ofString, which isProtocolRejected tests, 4 error, 5 close and 6 data. toBytes
 * writes the type byte followed by the payload, and fromBytes splits them again.
 */
package de.renlezo.generalclasses.net;

import de.renlezo.generalclasses.basics.ByteUtil;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.Serializable;
import java.io.UnsupportedEncodingException;

public final class Message implements Serializable {    
    public static Message ofVersion(byte version) throws  UnsupportedEncodingException {
        byte[] payload = new byte[1];
        payload[0] = version;
        return new Message((byte) 1, payload);        
    }

    public static Message ofAccept() throws  UnsupportedEncodingException {
        return new Message((byte) 2, new byte[0]);        
    }

    public static Message ofString(String errorMessage) throws  UnsupportedEncodingException {
        // Java's "UTF-16" charset writes a byte-order mark before the big-endian characters, and
        // decoding with the same charset reads that mark back.
        return new Message((byte) 3, errorMessage.getBytes("UTF-16"));        
    }

    public static Message ofClose() throws  UnsupportedEncodingException {
        return new Message((byte) 5, new byte[0]);        
    }

    public static Message ofData(byte[] data) throws  UnsupportedEncodingException {
        return new Message((byte) 6, data);        
    }

    public static Message ofIdle() throws  UnsupportedEncodingException {
        return new Message((byte) 0, new byte[0]);        
    }
    
    private byte type = 0;
    private byte[] payload = new byte[0];
    private Message(byte type, byte[] payload) {
        this.type = type;
        this.payload = payload;
    }

    public boolean isVersionRequest() {
        return type == 1;
    }
    
    /**
     * Reads the first payload byte, which is the version number only for messages built by
     * ofVersion.
     */
    public byte getVersion() {
        return payload[0];
    }

    public String getErrorText() throws UnsupportedEncodingException {
        // Any type other than 4 yields an empty string instead of decoding the payload.
        if(type != 4) return "";
        return new String(payload, "UTF-16");
    }

    public boolean isVersionAccept() {
        return type == 2;
    }

    public boolean isProtocolRejected() {
        return type == 3;
    }

    public boolean isError() {
        return type == 4;
    }

    public boolean isClose() {
        return type == 5;
    }

    public boolean isData() {
        return type == 6;
    }

    public byte[] getData() {
        return payload;
    }

    public boolean isIdle() {
        return type == 0;
    }
    
    /**
     * The framing length is not part of this form; SocketConnection.send adds it.
     */
    public byte[] toBytes() throws IOException {
        ByteArrayOutputStream baos = new ByteArrayOutputStream();
        baos.write(type);
        baos.write(payload);
        return baos.toByteArray();
    }
    
    public static Message fromBytes(byte[] data) {
        // Requires at least one byte for the type; the payload is built from the bytes after it,
        // so a one-byte input gives an empty payload.
        return new Message(data[0], ByteUtil.subArray(data, 1, data.length - 1));
    }

}
