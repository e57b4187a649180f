/*
 * Wraps a msgpack MessageUnpacker that reads values back from the byte array given to Initialize.
 * Each unpack, skip and read call consumes input from the current position, so calls must follow
 * the order in which the data was packed. A header call returns a count that tells how many values
 * or bytes to read next. gethasNext and getNextFormat let the caller inspect the stream before
 * choosing the matching unpack call.
 */
package de.torviro;

import anywheresoftware.b4a.AbsObjectWrapper;
import anywheresoftware.b4a.BA;

import java.io.IOException;

import org.msgpack.core.ExtensionTypeHeader;
import org.msgpack.core.MessagePack;
import org.msgpack.core.MessageUnpacker;
import org.msgpack.core.buffer.MessageBuffer;

@BA.ShortName("MessageBufferUnpacker")
public class MessageBufferUnpackerwrapper extends AbsObjectWrapper<MessageUnpacker> {

    public void Initialize(byte[] data) {
        MessageUnpacker unpacker = MessagePack.newDefaultUnpacker(data);
        setObject(unpacker);
    }

    /**
     * Reads one complete value, including any nested arrays or maps, and returns it as JSON text
     * rather than a typed object.
     */
    public String unpackValue() throws IOException {
        return getObject().unpackValue().toJson();
    }

    /**
     * Returns the name of the MessageFormat constant of the next value without consuming it.
     */
    public String getNextFormat() throws IOException {
        return getObject().getNextFormat().name();
    }

    public long getTotalReadBytes() throws IOException {
        return getObject().getTotalReadBytes();
    }

    public void close() throws IOException {
        getObject().close();
    }

    public int unpackArrayHeader() throws IOException {
        return getObject().unpackArrayHeader();
    }

    public int unpackBinaryHeader() throws IOException {
        return getObject().unpackBinaryHeader();
    }

    public boolean unpackBoolean() throws IOException {
        return getObject().unpackBoolean();
    }

    public byte unpackByte() throws IOException {
        return getObject().unpackByte();
    }

    public double unpackDouble() throws IOException {
        return getObject().unpackDouble();
    }

    public ExtensionTypeHeader unpackExtensionTypeHeader() throws IOException {
        return getObject().unpackExtensionTypeHeader();
    }

    public float unpackFloat() throws IOException {
        return getObject().unpackFloat();
    }

    public int unpackInt() throws IOException {
        return getObject().unpackInt();
    }

    public long unpackLong() throws IOException {
        return getObject().unpackLong();
    }

    /**
     * Returns the number of key/value pairs, so twice that many values follow.
     */
    public int unpackMapHeader() throws IOException {
        return getObject().unpackMapHeader();
    }

    public void unpackNil() throws IOException {
        getObject().unpackNil();
    }

    public int unpackRawStringHeader() throws IOException {
        return getObject().unpackRawStringHeader();
    }

    public String unpackString() throws IOException {
        return getObject().unpackString();
    }

    /**
     * Converts the timestamp Instant to epoch milliseconds, so any precision below a millisecond
     * is dropped.
     */
    public long unpackTimestamp() throws IOException {
        return getObject().unpackTimestamp().toEpochMilli();
    }

    /**
     * For a timestamp whose extension header was already read with unpackExtensionTypeHeader, so
     * only its payload is consumed here.
     */
    public long unpackTimestamp2(ExtensionTypeHeader extHeader) throws IOException {
        return getObject().unpackTimestamp(extHeader).toEpochMilli();
    }

    public boolean gethasNext() throws IOException {
        return getObject().hasNext();
    }

    public void readPayload(byte[] dst) throws IOException {
        getObject().readPayload(dst);
    }

    public byte[] readPayload2(int length) throws IOException {
        return getObject().readPayload(length);
    }

    public void readPayload2(byte[] dst, int off, int len) throws IOException {
        getObject().readPayload(dst, off, len);
    }

    public MessageBuffer readPayloadAsReference(int length) throws IOException {
        return getObject().readPayloadAsReference(length);
    }

    public void skipValue() throws IOException {
        getObject().skipValue();
    }

    /**
     * Skips count whole values; a nested array or map counts as one.
     */
    public void skipValues(int count) throws IOException {
        getObject().skipValue(count);
    }

}
