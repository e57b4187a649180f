// Stand-in for IFTTT's Maker webhooks (maker.ifttt.com): /trigger/<event>/with/key/<key> fires the event.
package standin;

import java.io.IOException;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class IftttServer extends StandInServer {
    private static final Pattern TRIGGER = Pattern.compile("/trigger/([^/]+)/with/key/([^/]*)");

    public static void main(String[] args) throws IOException {
        new IftttServer().run(args);
    }

    @Override
    protected Answer answer(Request r) {
        Matcher m = TRIGGER.matcher(r.path());
        if (!m.matches()) return new Answer(404, "text/plain", "Not Found");
        if (m.group(2).isEmpty())
            return new Answer(401, "application/json", "{\"errors\":[{\"message\":\"You sent an invalid key.\"}]}");
        return new Answer(200, "text/html; charset=utf-8", "Congratulations! You've fired the " + m.group(1) + " event");
    }
}
