// Stand-in for the HttpUtils2 HttpJob class: one POST through HttpURLConnection on a background thread, then JobDone.
package elnenia.MQTTAlert;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.util.LinkedHashMap;

import anywheresoftware.b4a.BA;

/**
 * Sends one POST on a new thread, fills _success, _response and _errormessage, then raises jobdone
 * and complete through the BA stored by _initialize.
 */
public class httpjob {
    public String _jobname = "";
    public boolean _success;
    public String _errormessage = "";
    public String _response = "";
    private BA ba;
    private final LinkedHashMap<String, String> headers = new LinkedHashMap<String, String>();

    // the events are raised through ba, the BA of the target module
    public String _initialize(BA ba, String name, Object target) {
        // target is ignored here, so the events go to the module of ba, unlike the B4X HttpJob,
        // which sends JobDone to the target.
        this.ba = ba;
        _jobname = name;
        return "";
    }

    // headers are set before _poststring, which sends the request
    public String _setheader(String name, String value) {
        headers.put(name, value);
        return "";
    }

    public String _poststring(final String link, final String text) {
        new Thread(new Runnable() {
            public void run() {
                int code = -1;
                String responseHeaders = "";
                try {
                    HttpURLConnection c = (HttpURLConnection) new URL(link).openConnection();
                    c.setRequestMethod("POST");
                    c.setDoOutput(true);
                    for (java.util.Map.Entry<String, String> h : headers.entrySet())
                        c.setRequestProperty(h.getKey(), h.getValue());
                    OutputStream out = c.getOutputStream();
                    out.write(text.getBytes(StandardCharsets.UTF_8));
                    out.close();
                    code = c.getResponseCode();
                    _success = code >= 200 && code < 300;
                    InputStream in = _success ? c.getInputStream() : c.getErrorStream();
                    _response = in == null ? "" : read(in);
                    responseHeaders = String.valueOf(c.getHeaderFields());
                    c.disconnect();
                    if (!_success)
                        _errormessage = "HTTP " + code + " " + _response;
                } catch (Exception e) {
                    _success = false;
                    _errormessage = e.toString();
                }
                ba.raiseEventFromDifferentThread(httpjob.this, "jobdone", httpjob.this);
                ba.raiseEventFromDifferentThread(httpjob.this, "complete", _success, code, _response, responseHeaders);
            }
        }).start();
        return "";
    }

    private static String read(InputStream in) throws java.io.IOException {
        ByteArrayOutputStream b = new ByteArrayOutputStream();
        byte[] buf = new byte[4096];
        for (int n; (n = in.read(buf)) > 0;)
            b.write(buf, 0, n);
        in.close();
        return new String(b.toByteArray(), StandardCharsets.UTF_8);
    }
}
