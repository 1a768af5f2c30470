package com.brirovo.mobilemanager.util;

import java.nio.Buffer;
import java.nio.ByteBuffer;

/**
 * A simple byte level data writer implementation using {@link ByteBuffer}
 * 
 */
public final class ByteWriter {
    public ByteBuffer buffer;
    private int capacity = 4;
    public int size = 0; // starts at position 0
    
    public ByteWriter() {
        buffer = ByteBuffer.allocate(capacity);
        buffer.clear();
    }
    
    /**
     * Pads trailing spaces to a string to bring it to the required length
     */
    public static byte[] padToLength(String value, int length) {
        while (value.getBytes().length < length) {
            value = value + " ";
        }
        return value.getBytes();
    }
    
    private boolean ensureCapacity(int sizeToAdd) {
        if (size + sizeToAdd > capacity) {
            
            byte[] oldDataBuffer = buffer.array();
            
            // increase capacity by exactly sizeToAdd
            capacity += sizeToAdd;
            
            // create a new larger buffer
            buffer = ByteBuffer.allocate(capacity);
            
            // copy the existing data to the new buffer
            buffer.put(oldDataBuffer);
            
            // reset the pointer to the last
            ((Buffer) buffer).position(size);
            
        }
        return true;
    }
    
    public final void writeInt(final int value) {
        ensureCapacity(4);
        buffer.put(new byte[] { (byte) (0xFF & value),
                (byte) (0xFF & value >> 8), (byte) (0xFF & value >> 16),
                (byte) (0xFF & value >> 24) });
        size += 4;
    }
    
    public final void writeString(final String value) {
        byte[] bytes = value.getBytes();
        ensureCapacity(bytes.length);
        buffer.put(bytes);
        size += bytes.length;
    }
    
    public final void writeBytes(final byte[] value) {
        ensureCapacity(value.length);
        buffer.put(value);
        size += value.length;
    }
    
    public final byte[] toByteArray() {
        byte[] srcBytes = buffer.array();
        byte[] dstBytes = new byte[size];
        System.arraycopy(srcBytes, 0, dstBytes, 0, size);
        return dstBytes;
    }
}
