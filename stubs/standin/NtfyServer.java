// Stand-in for the ntfy server (ntfy.sh): a POST to /<topic> publishes the body, answered with ntfy's JSON message.
package standin;

import java.io.IOException;
import java.security.SecureRandom;
import java.util.List;

public class NtfyServer extends StandInServer {
    private static final String JSON = "application/json";
    private static final List<String> NAMES = List.of("min", "low", "default", "high", "max");
    private final SecureRandom random = new SecureRandom();

    public static void main(String[] args) throws IOException {
        new NtfyServer().run(args);
    }

    @Override
    protected Answer answer(Request r) {
        String topic = r.path().substring(1);
        if (topic.isEmpty() || topic.contains("/") || !r.method().equals("POST"))
            return new Answer(404, JSON, "{\"code\":40401,\"http\":404,\"error\":\"page not found\"}");
        // the Priority header: a name (min .. max) or 1..5; 3 without one
        String p = r.header("Priority");
        int priority = p == null ? 3 : p.matches("[1-5]") ? Integer.parseInt(p) : NAMES.indexOf(p.toLowerCase()) + 1;
        StringBuilder id = new StringBuilder();
        for (int i = 0; i < 12; i++) id.append("abcdefghijklmnopqrstuvwxyzABCDEFGHIJKLMNOPQRSTUVWXYZ0123456789".charAt(random.nextInt(62)));
        long now = System.currentTimeMillis() / 1000;
        return new Answer(200, JSON, "{\"id\":\"" + id + "\",\"time\":" + now + ",\"expires\":" + (now + 43200)
                + ",\"event\":\"message\",\"topic\":" + quote(topic) + (priority == 3 ? "" : ",\"priority\":" + priority)
                + ",\"message\":" + quote(r.body().isEmpty() ? "triggered" : r.body()) + "}");
    }
}
