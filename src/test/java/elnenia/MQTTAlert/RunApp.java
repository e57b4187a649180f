package elnenia.MQTTAlert;

import static org.robolectric.Shadows.shadowOf;

import android.app.Notification;
import android.app.NotificationManager;
import java.util.ArrayList;
import java.util.Collections;
import java.util.IdentityHashMap;
import java.util.Set;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowToast;

/**
 * Not a test: starts the app under Robolectric for -Drun.seconds (default 5) of real time, playing
 * the system's part, and prints the app's log, notifications and toasts. Excluded from `mvn test`:
 *   mvn -q test -Dtest=RunApp -Drun.seconds=20 [-Drun.port=1883 -Drun.alerts=home/door,home/bell]
 * With run.port the store gets a broker at 127.0.0.1:port and, for each topic in run.alerts, an
 * alert that is raised by the payload "ON". With -Drun.ntfy=URL (-Drun.ifttt=URL -Drun.iftttkey=KEY) the
 * alerts also post to that ntfy server on the topic "mqttalert" (fire the IFTTT event "mqttalert").
 */
@RunWith(RobolectricTestRunner.class)
public class RunApp {
    private static final long T0 = System.currentTimeMillis();

    private static void say(String s) {
        System.out.printf("[run %6.2fs] %s%n", (System.currentTimeMillis() - T0) / 1000.0, s);
    }

    @Test
    public void run() throws Exception {
        ShadowLog.stream = System.out;
        int seconds = Integer.getInteger("run.seconds", 5);
        String ntfy = System.getProperty("run.ntfy"), ifttt = System.getProperty("run.ifttt");
        if (System.getProperty("run.port") != null) {
            ArrayList<main._alertobj> alerts = new ArrayList<>();
            for (String topic : System.getProperty("run.alerts", "").split(",")) {
                if (topic.isEmpty()) continue;
                main._alertobj a = App.alert(topic, topic, 0);
                a.PayLoadCompVal = "ON";
                a.NtfyEnable = ntfy != null;
                a.NtfyTopic = a.IFTTTEvent = "mqttalert";
                a.IFTTTEnable = ifttt != null;
                alerts.add(a);
            }
            App.configure(Integer.getInteger("run.port"), alerts.toArray(new main._alertobj[0]));
        }
        App app = App.launch();
        if (ntfy != null) mqttservice._ntfyserver = ntfy;
        if (ifttt != null) mqttservice._iftttserver = ifttt;
        mqttservice._iftttkey = System.getProperty("run.iftttkey", "");
        say("activity main resumed");
        NotificationManager nm = app.app.getSystemService(NotificationManager.class);
        Set<Notification> seen = Collections.newSetFromMap(new IdentityHashMap<>());
        int toasts = 0;
        long end = System.currentTimeMillis() + seconds * 1000L;
        while (System.currentTimeMillis() < end) {
            app.pump(100);
            for (Notification n : shadowOf(nm).getAllNotifications()) {
                if (seen.add(n)) say("notification: " + shadowOf(n).getContentTitle() + " / " + shadowOf(n).getContentText());
            }
            if (ShadowToast.shownToastCount() > toasts) {
                toasts = ShadowToast.shownToastCount();
                say("toast: " + ShadowToast.getTextOfLatestToast());
            }
        }
        app.close();
        say("done");
    }
}
