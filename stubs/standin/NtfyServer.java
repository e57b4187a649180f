// Stand-in for the ntfy server (ntfy.sh): a POST or PUT to /<topic> publishes the body, answered with ntfy's JSON message.
package standin;

import java.io.IOException;
import java.security.SecureRandom;
import java.util.List;

public class NtfyServer extends StandInServer {
    private static final String JSON = "application/json";
    private static final List<String> NAMES = List.of("min", "low", "default", "high", "max", "urgent");
    private final SecureRandom random = new SecureRandom();

    public static void main(String[] args) throws IOException {
        new NtfyServer().run(args);
    }

    @Override
    protected Answer answer(Request r) {
        String topic = r.path().substring(1);
        if (!topic.matches("[-_A-Za-z0-9]{1,64}") || !(r.method().equals("POST") || r.method().equals("PUT")))
            return new Answer(404, JSON, "{\"code\":40401,\"http\":404,\"error\":\"page not found\"}");
        int priority = priority(r);
        if (priority == 0)
            return new Answer(400, JSON, "{\"code\":40007,\"http\":400,\"error\":\"invalid request: priority invalid\"}");
        StringBuilder id = new StringBuilder();
        for (int i = 0; i < 12; i++) id.append("abcdefghijklmnopqrstuvwxyzABCDEFGHIJKLMNOPQRSTUVWXYZ0123456789".charAt(random.nextInt(62)));
        long now = System.currentTimeMillis() / 1000;
        return new Answer(200, JSON, "{\"id\":\"" + id + "\",\"time\":" + now + ",\"expires\":" + (now + 43200)
                + ",\"event\":\"message\",\"topic\":" + quote(topic) + (priority == 3 ? "" : ",\"priority\":" + priority)
                + ",\"message\":" + quote(r.body().isEmpty() ? "triggered" : r.body()) + "}");
    }

    /** The priority 1..5 from the X-Priority, Priority, prio or p header (3 without one; 0 when invalid). */
    private static int priority(Request r) {
        String p = null;
        for (String h : new String[] {"X-Priority", "Priority", "prio", "p"}) if (p == null) p = r.header(h);
        if (p == null || p.isEmpty()) return 3;
        int i = NAMES.indexOf(p.toLowerCase());
        if (i >= 0) return Math.min(i + 1, 5);
        return p.matches("[1-5]") ? Integer.parseInt(p) : 0;
    }
}
