/*
 * Checks the MessagePack wrapper classes under Robolectric. A map packed with
 * MessageBufferPackerwrapper reads back through MessageBufferUnpackerwrapper as a JSON string, and
 * Valuewrapper keeps a large long whole.
 */
package elnenia.MQTTAlert;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import de.torviro.MessageBufferPackerwrapper;
import de.torviro.MessageBufferUnpackerwrapper;
import de.torviro.Valuewrapper;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.msgpack.core.MessagePack;
import org.robolectric.RobolectricTestRunner;

// on Android: msgpack picks its buffers by android.os.Build
@RunWith(RobolectricTestRunner.class)
public class MsgPackTest {

    @Test
    public void packedMapReadsBackAsJson() throws Exception {
        MessageBufferPackerwrapper p = new MessageBufferPackerwrapper();
        p.Initialize();
        p.packMapHeader(5).packString("temp").packDouble(21.5).packString("count").packInt(25)
                .packString("on").packBoolean(true).packString("note").packNil()
                .packString("list").packArrayHeader(2).packLong(1L << 40).packString("x");
        MessageBufferUnpackerwrapper u = new MessageBufferUnpackerwrapper();
        u.Initialize(p.toByteArray());
        // 1L << 40 is 1099511627776; the whole buffer is one map value, so nothing is left after
        // it.
        assertEquals("{\"temp\":21.5,\"count\":25,\"on\":true,\"note\":null,\"list\":[1099511627776,\"x\"]}", u.unpackValue());
        assertFalse(u.gethasNext());
    }

    @Test
    public void valueGivesLongsWhole() throws Exception {
        MessageBufferPackerwrapper p = new MessageBufferPackerwrapper();
        p.Initialize();
        // 2^53 + 1 = 9007199254740993 is the first integer a double cannot hold, so the equality
        // below shows the value never went through a double.
        p.packLong((1L << 53) + 1);
        Valuewrapper v = new Valuewrapper();
        v.setObject(MessagePack.newDefaultUnpacker(p.toByteArray()).unpackValue());
        assertTrue(v.isIntegerValue());
        assertEquals((1L << 53) + 1, v.asLongValue());
    }
}
