/*
 * Exposes a msgpack Value to B4A through typed accessors. The is methods test the kind of the
 * wrapped value and the as methods convert it, failing when the kind does not match, so the
 * matching is check should come first. Maps and nil come back as JSON text and arrays as a plain
 * List of Values.
 */
package de.torviro;

import anywheresoftware.b4a.AbsObjectWrapper;
import anywheresoftware.b4a.BA;

import java.io.IOException;
import java.util.List;

import org.msgpack.value.Value;
import org.msgpack.value.ValueType;

@BA.ShortName("Value")
public class Valuewrapper extends AbsObjectWrapper<Value> {

    public ValueType getValueType() throws IOException {
        return getObject().getValueType();
    }

    public List<Value> asArrayValue() throws IOException {
        return getObject().asArrayValue().list();
    }

    /**
     * Goes through the raw form of the value to get the bytes of a binary value.
     */
    public byte[] asBinaryValue() throws IOException {
        return getObject().asBinaryValue().asRawValue().asByteArray();
    }

    public boolean asBooleanValue() throws IOException {
        return getObject().asBooleanValue().getBoolean();
    }

    /**
     * Returns only the extension data bytes; the extension type byte is not returned.
     */
    public byte[] asExtensionValue() throws IOException {
        return getObject().asExtensionValue().getData();
    }

    public float asFloatValue() throws IOException {
        return getObject().asFloatValue().toFloat();
    }

    public int asIntegerValue() throws IOException {
        return getObject().asIntegerValue().toInt();
    }

    /**
     * Returns the whole map, nested contents included, as JSON text.
     */
    public String asMapValue() throws IOException {
        return getObject().asMapValue().toJson();
    }

    public String asNilValue() throws IOException {
        return getObject().asNilValue().toJson();
    }

    /**
     * This and asLongValue both go through the number view, so they accept integer and float
     * values alike, converting between them.
     */
    public double asDoubleValue() throws IOException {
        return getObject().asNumberValue().toDouble();
    }

    public long asLongValue() throws IOException {
        return getObject().asNumberValue().toLong();
    }

    public void close() throws IOException {
        getObject().isBooleanValue();
    }

    public boolean isExtensionValue() throws IOException {
        return getObject().isExtensionValue();
    }

    public boolean isFloatValue() throws IOException {
        return getObject().isFloatValue();
    }

    public boolean isIntegerValue() throws IOException {
        return getObject().isIntegerValue();
    }

    public boolean isMapValue() throws IOException {
        return getObject().isMapValue();
    }

    public boolean isNilValue() throws IOException {
        return getObject().isNilValue();
    }

    /**
     * True for both integer and float values, which is what asDoubleValue and asLongValue accept.
     */
    public boolean isNumberValue() throws IOException {
        return getObject().isNumberValue();
    }

    public boolean isRawValue() throws IOException {
        return getObject().isRawValue();
    }

    public boolean isStringValue() throws IOException {
        return getObject().isStringValue();
    }

    public boolean isTimestampValue() throws IOException {
        return getObject().isTimestampValue();
    }

}
