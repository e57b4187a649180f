// Stand-in for the B4A runtime class anywheresoftware.b4a.objects.StringUtils (CSV loading).
package anywheresoftware.b4a.objects;

import java.io.IOException;
import java.io.InputStreamReader;
import java.io.Reader;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;

import anywheresoftware.b4a.AbsObjectWrapper;
import anywheresoftware.b4a.objects.collections.List;
import anywheresoftware.b4a.objects.streams.File;

public class StringUtils {
    /**
     * Reads the CSV file dir/fileName (UTF-8). The first record's fields go into headers; the other
     * records come back as String[] items. Quoted fields may hold the separator, line breaks and
     * doubled quotes; empty lines are skipped.
     */
    public List LoadCSV2(String dir, String fileName, char separator, List headers) throws IOException {
        java.util.List<Object> rows = new ArrayList<Object>();
        try (Reader r = new InputStreamReader(File.OpenInput(dir, fileName).getObject(), StandardCharsets.UTF_8)) {
            ArrayList<String> fields = new ArrayList<String>();
            StringBuilder field = new StringBuilder();
            boolean quoted = false, wasQuoted = false;
            int c = r.read();
            if (c == '\uFEFF')
                c = r.read();
            while (true) {
                if (quoted) {
                    if (c == -1)
                        throw new IOException("Unterminated quoted field in " + fileName);
                    if (c == '"') {
                        c = r.read();
                        if (c != '"') {
                            quoted = false;
                            continue;
                        }
                    }
                    field.append((char) c);
                } else if (c == '"' && field.length() == 0 && !wasQuoted) {
                    quoted = wasQuoted = true;
                } else if (c == separator) {
                    fields.add(field.toString());
                    field.setLength(0);
                    wasQuoted = false;
                } else if (c == '\r') {
                    // line ends may be CRLF; a CR outside quotes is dropped
                } else if (c == '\n' || c == -1) {
                    fields.add(field.toString());
                    if (fields.size() > 1 || wasQuoted || fields.get(0).length() > 0)
                        rows.add(fields.toArray(new String[0]));
                    fields.clear();
                    field.setLength(0);
                    wasQuoted = false;
                    if (c == -1)
                        break;
                } else {
                    field.append((char) c);
                }
                c = r.read();
            }
        }
        if (!rows.isEmpty())
            headers.setObject(new ArrayList<Object>(java.util.Arrays.asList((String[]) rows.remove(0))));
        return (List) AbsObjectWrapper.ConvertToWrapper(new List(), rows);
    }
}
