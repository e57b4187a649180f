// Stand-in for the B4A runtime class anywheresoftware.b4a.keywords.Bit (number and stream helpers).
package anywheresoftware.b4a.keywords;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;

public class Bit {
    public static int ParseInt(String value, int radix) {
        return Integer.parseInt(value, radix);
    }

    // reads the stream to its end and closes it
    public static byte[] InputStreamToBytes(InputStream in) throws IOException {
        try {
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            byte[] buffer = new byte[8192];
            int n;
            while ((n = in.read(buffer)) > 0)
                out.write(buffer, 0, n);
            return out.toByteArray();
        } finally {
            in.close();
        }
    }
}
