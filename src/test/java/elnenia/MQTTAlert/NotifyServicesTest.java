/*
 * Checks that evaluated alerts post to ntfy and trigger IFTTT over HTTP, using local NtfyServer
 * and IftttServer instances that record each request. One mosquitto broker serves the whole class.
 * Each test starts its HTTP server on a free port, builds alerts that fire above 20 and calls run,
 * which launches the app, points the service's endpoints at the servers, waits for the connection
 * and publishes. The test then waits for the requests, closes the app and the server, and inspects
 * the recorded paths, headers and bodies.
 */
package elnenia.MQTTAlert;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import java.net.ServerSocket;
import java.util.List;
import org.json.JSONObject;
import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLog;
import standin.IftttServer;
import standin.NtfyServer;
import standin.StandInServer.Request;

/** ntfy posts and IFTTT triggers for evaluated alerts, at the stand-in servers of stubs/standin. */
@RunWith(RobolectricTestRunner.class)
public class NotifyServicesTest {
    /**
     * Started once for the class and shared by all its tests.
     */
    static Mosquitto broker;

    @BeforeClass
    public static void up() throws Exception {
        broker = Mosquitto.start();
    }

    @AfterClass
    public static void down() throws Exception {
        broker.close();
    }

    /** Starts the app with the alerts, points the services at ntfy and ifttt, publishes topic=payload pairs. */
    static App run(String ntfy, String ifttt, String key, main._alertobj[] alerts, String... publish) throws Exception {
        App.configure(broker.port, alerts);
        App app = App.launch();
        // Set after launch but before any message is published, so every post goes to these
        // addresses.
        mqttservice._ntfyserver = ntfy;
        mqttservice._iftttserver = ifttt;
        mqttservice._iftttkey = key;
        // Waits up to 15 s for the service to connect, then pumps for 1 s before the first
        // publish.
        assertTrue(app.until(() -> mqttservice._connectedstatus, 15000));
        app.pump(1000);
        // The arguments after alerts are topic, payload pairs; each publish is followed by 1.5 s
        // of pumping, so messages are handled one at a time and in order.
        for (int i = 0; i < publish.length; i += 2) {
            broker.publish(publish[i], publish[i + 1]);
            app.pump(1500);
        }
        return app;
    }

    static main._alertobj temp(String name, String topic) {
        // Type 1 with ">" and "20": the alert is raised for payloads above 20.
        main._alertobj a = App.alert(name, topic, 1);
        a.AlertOper = ">";
        a.PayLoadCompVal = "20";
        return a;
    }

    @Test
    public void ntfyGetsTheMessageOnTheTopicWithThePriority() throws Exception {
        NtfyServer ntfy = new NtfyServer();
        ntfy.start(0);
        // only while raised, high priority, on <client id>_alerts
        main._alertobj raised = temp("Temp", "t/temp");
        raised.NtfyEnable = raised.NtfyUseClientID = raised.NtfyOnlyAlerts = raised.HighPriority = true;
        raised.NtfyTopic = "alerts";
        raised.AlertPrefix = "Temp";
        raised.AlertSuffix = "C";
        // every evaluated value, default priority, on its own topic
        main._alertobj every = temp("Hum", "t/hum");
        every.NtfyEnable = true;
        every.NtfyTopic = "hum";
        // Port 1 gives IFTTT an address where nothing is expected to answer; neither alert has
        // IFTTT enabled.
        App app = run(ntfy.url(), "http://127.0.0.1:1", "k", new main._alertobj[] {raised, every},
                "t/temp", "25", "t/temp", "15", "t/hum", "10");
        assertTrue(app.until(() -> ntfy.received.size() >= 2, 5000));
        app.pump(500);
        app.close();
        ntfy.stop();
        List<Request> got = ntfy.received;
        assertEquals(2, got.size());
        Request a = got.get(0), b = got.get(1);
        assertEquals("/" + mqttservice._brokerclientid + "_alerts", a.path());
        assertTrue(a.body(), a.body().startsWith("Temp 25 C received on the topic t/temp from "));
        assertTrue(a.body(), a.body().endsWith("connected to the broker test running at 127.0.0.1"));
        assertEquals("high", a.header("Priority"));
        assertEquals("/hum", b.path());
        // The empty prefix and suffix leave the spaces around 10.
        assertTrue(b.body(), b.body().startsWith(" 10  received on the topic t/hum "));
        // Default priority sends no Priority header.
        assertNull(b.header("Priority"));
    }

    @Test
    public void iftttEventFiresWithNameValueAndTopic() throws Exception {
        IftttServer ifttt = new IftttServer();
        ifttt.start(0);
        main._alertobj a = temp("Temp", "t/temp");
        a.IFTTTEnable = true;
        a.IFTTTEvent = "temp_high";
        App app = run("http://127.0.0.1:1", ifttt.url(), "k3y", new main._alertobj[] {a}, "t/temp", "25");
        assertTrue(app.until(() -> ifttt.received.size() >= 1, 5000));
        app.close();
        ifttt.stop();
        Request r = ifttt.received.get(0);
        assertEquals("POST", r.method());
        assertEquals("/trigger/temp_high/with/key/k3y", r.path());
        JSONObject v = new JSONObject(r.body());
        assertEquals("Temp 25 t/temp", v.get("value1") + " " + v.get("value2") + " " + v.get("value3"));
    }

    /** ntfy's server down, IFTTT without a key: both failures are logged and the alert is still raised. */
    @Test
    public void failedPostsAreLoggedAndTheAlertCompletes() throws Exception {
        int closed;
        // Closing the socket leaves a port where nothing listens, so the ntfy post cannot connect.
        try (ServerSocket s = new ServerSocket(0)) {
            closed = s.getLocalPort();
        }
        IftttServer ifttt = new IftttServer();
        ifttt.start(0);
        main._alertobj a = temp("Temp", "t/temp");
        a.NtfyEnable = a.IFTTTEnable = true;
        a.NtfyTopic = "alerts";
        a.IFTTTEvent = "temp_high";
        // With an empty key, the IFTTT server answers HTTP 401, as asserted below.
        App app = run("http://127.0.0.1:" + closed, ifttt.url(), "", new main._alertobj[] {a}, "t/temp", "25");
        assertTrue(app.until(() -> log("ntfy: ") != null && log("ifttt: ") != null, 5000));
        // Notification 2 still appears although both posts failed.
        assertNotNull(app.notification(2));
        app.close();
        ifttt.stop();
        assertTrue(log("ntfy: "), log("ntfy: ").contains("ConnectException"));
        assertTrue(log("ifttt: "), log("ifttt: ").contains("HTTP 401"));
    }

    static String log(String prefix) {
        // Returns the first message logged under the tag B4A that starts with the prefix, or null
        // if there is none.
        for (ShadowLog.LogItem i : ShadowLog.getLogsForTag("B4A")) if (i.msg.startsWith(prefix)) return i.msg;
        return null;
    }
}
