/*
 * Wraps a msgpack MessageBufferPacker for B4A so values can be serialized into an in-memory
 * buffer. Initialize creates the packer and every other method forwards to it, so Initialize must
 * run first. The pack, header and payload methods append in call order and return the same
 * wrapper, which lets calls be chained; toByteArray, toBufferList or toMessageBuffer then read out
 * what has been written. Headers only announce a size, so the caller must follow each one with the
 * matching number of values or bytes.
 */
package de.torviro;

import anywheresoftware.b4a.AbsObjectWrapper;
import anywheresoftware.b4a.BA;

import java.io.IOException;
import java.util.List;

import org.msgpack.core.MessageBufferPacker;
import org.msgpack.core.MessagePack;
import org.msgpack.core.buffer.MessageBuffer;
import org.msgpack.value.Value;

/**
 * Wraps a msgpack MessageBufferPacker that collects packed data in memory. The pack calls return
 * this wrapper so they can be chained.
 */
@BA.Author("TorviRo")
@BA.ShortName("MessageBufferPacker")
@BA.Version(0.01f)
public class MessageBufferPackerwrapper extends AbsObjectWrapper<MessageBufferPacker> {

    /**
     * Creates a packer with the default msgpack configuration and makes it the wrapped object;
     * calling it again replaces the packer, leaving anything packed earlier behind with the old
     * one.
     */
    public void Initialize() {
        MessageBufferPacker packer = MessagePack.newDefaultBufferPacker();
        setObject(packer);
    }

    public void flush() throws IOException {
        getObject().flush();
    }

    public void clear() throws IOException {
        getObject().clear();
    }

    public void close() throws IOException {
        getObject().close();
    }

    public int getBufferSize() throws IOException {
        return getObject().getBufferSize();
    }

    @Override
    public String toString() {
        return getObject().toString();
    }

    public MessageBufferPackerwrapper packBoolean(boolean b) throws IOException {
        getObject().packBoolean(b);
        return this;
    }

    public MessageBufferPackerwrapper packByte(byte b) throws IOException {
        getObject().packByte(b);
        return this;
    }

    public MessageBufferPackerwrapper packDouble(double v) throws IOException {
        getObject().packDouble(v);
        return this;
    }

    public MessageBufferPackerwrapper packFloat(float v) throws IOException {
        getObject().packFloat(v);
        return this;
    }

    public MessageBufferPackerwrapper packInt(int i) throws IOException {
        getObject().packInt(i);
        return this;
    }

    public MessageBufferPackerwrapper packLong(long l) throws IOException {
        getObject().packLong(l);
        return this;
    }

    public MessageBufferPackerwrapper packString(String s) throws IOException {
        getObject().packString(s);
        return this;
    }

    /**
     * Writes only the array length; exactly x values must be packed after it, for example
     * packArrayHeader(2) followed by packInt(1) and packString("a").
     */
    public MessageBufferPackerwrapper packArrayHeader(int x) throws IOException {
        getObject().packArrayHeader(x);
        return this;
    }

    /**
     * Writes the extension type b and the payload length i; the i payload bytes must follow
     * through writePayload or addPayload.
     */
    public MessageBufferPackerwrapper packExtensionTypeHeader(byte b, int i) throws IOException {
        getObject().packExtensionTypeHeader(b, i);
        return this;
    }

    public MessageBufferPackerwrapper packBinaryHeader(int i) throws IOException {
        getObject().packBinaryHeader(i);
        return this;
    }

    public MessageBufferPackerwrapper addPayload(byte[] src) throws IOException {
        getObject().addPayload(src);
        return this;
    }

    /**
     * Takes len bytes of src starting at off; the suffix 2 separates it from the one-argument
     * form.
     */
    public MessageBufferPackerwrapper addPayload2(byte[] src, int off, int len) throws IOException {
        getObject().addPayload(src, off, len);
        return this;
    }

    public MessageBufferPackerwrapper writePayload(byte[] src) throws IOException {
        getObject().writePayload(src);
        return this;
    }

    public MessageBufferPackerwrapper writePayload2(byte[] src, int off, int len) throws IOException {
        getObject().writePayload(src, off, len);
        return this;
    }

    public long getTotalWrittenBytes() throws IOException {
        return getObject().getTotalWrittenBytes();
    }

    /**
     * A map of i entries needs 2*i following values, each key then its value, so packMapHeader(2)
     * is followed by four pack calls.
     */
    public MessageBufferPackerwrapper packMapHeader(int i) throws IOException {
        getObject().packMapHeader(i);
        return this;
    }

    public MessageBufferPackerwrapper packNil() throws IOException {
        getObject().packNil();
        return this;
    }

    /**
     * Announces a string of i raw bytes, which the caller then supplies through writePayload or
     * addPayload.
     */
    public MessageBufferPackerwrapper packRawStringHeader(int i) throws IOException {
        getObject().packRawStringHeader(i);
        return this;
    }

    public MessageBufferPackerwrapper packTimestamp(long unixTimeMillis) throws IOException {
        getObject().packTimestamp(unixTimeMillis);
        return this;
    }

    public MessageBufferPackerwrapper packValue(Value v) throws IOException {
        getObject().packValue(v);
        return this;
    }

    public List<MessageBuffer> toBufferList() throws IOException {
        return getObject().toBufferList();
    }

    public byte[] toByteArray() throws IOException {
        return getObject().toByteArray();
    }

    public MessageBuffer toMessageBuffer() throws IOException {
        return getObject().toMessageBuffer();
    }
}
