/*
 * Tests of the broker connection, each starting its own broker so it can stop, restart, or require
 * a login. The app is launched against a stored configuration and observed through mqttservice's
 * static flags and the status notification 1. Other checks use the B4A log tag, toasts, and the
 * shadow media player.
 */
package elnenia.MQTTAlert;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Notification;
import android.app.NotificationManager;
import android.content.Intent;
import android.net.Uri;
import b4a.example3.keyvaluestore;
import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.util.DataSource;

/** Broker connection: connect, subscribe, reconnect, login, status notification, service stop. */
@RunWith(RobolectricTestRunner.class)
public class ConnectionTest {
    /**
     * One broker per test, closed in tearDown after the app, so the client disconnects before the
     * broker goes.
     */
    private Mosquitto broker;
    private App app;

    @After
    public void tearDown() throws Exception {
        if (app != null) app.close();
        if (broker != null) broker.close();
    }

    private static main._alertobj alert(String name, String topic) {
        main._alertobj a = App.alert(name, topic, 0);
        a.PayLoadCompVal = "ON";
        return a;
    }

    private static String live(String name) {
        return ((main._alertobj) mqttservice._alertslist.Get(name)).LiveValue;
    }

    /**
     * Joins the text and the small icon id, so one assert checks both; returns "" when
     * notification 1 is absent.
     */
    private String status() {
        Notification n = app.notification(1);
        return n == null ? "" : shadowOf(n).getContentText() + " @" + n.getSmallIcon().getResId();
    }

    /**
     * Searches everything logged under the B4A tag so far in this test.
     */
    private static boolean logged(String text) {
        return ShadowLog.getLogsForTag("B4A").stream().anyMatch(l -> l.msg.contains(text));
    }

    private App launchConnected(main._alertobj... alerts) throws Exception {
        App.configure(broker.port, alerts);
        app = App.launch();
        assertTrue(app.until(() -> mqttservice._mqttclientconnected, 15000));
        return app;
    }

    @Test
    public void connectsSubscribesBothTopicsAndShowsConnected() throws Exception {
        broker = Mosquitto.start();
        launchConnected(alert("door", "home/door"), alert("bell", "home/bell"));
        assertEquals("Connected to MQTT broker @" + R.drawable.service_conn, status());
        // The service must have put itself in the foreground with the status notification's id 1.
        assertTrue(app.until(() -> shadowOf(app.services.get(mqttservice.class).get()).getLastForegroundNotificationId() == 1, 2000));
        broker.publish("home/door", "ON");
        broker.publish("home/bell", "ON");
        assertTrue(app.until(() -> "ON".equals(live("door")) && "ON".equals(live("bell")), 5000));
    }

    @Test
    public void noticesTheLossAndReconnectsWhenTheBrokerIsBack() throws Exception {
        broker = Mosquitto.start();
        launchConnected(alert("door", "home/door"));
        String down = "content://media/internal/audio/media/1", up = "content://media/internal/audio/media/2";
        for (String t : new String[] {down, up})
            ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(app.app, Uri.parse(t)), new ShadowMediaPlayer.MediaInfo(600000, 0));
        // Set after launch and read at the next disconnect or reconnect; both URIs were registered
        // above, so the players can open them.
        mqttservice._brokerdisconnectalarm = mqttservice._brokerreconnectalarm = true;
        mqttservice._brokerdisconnecturi = down;
        mqttservice._brokerreconnecturi = up;
        broker.stop();
        assertTrue(app.until(() -> !mqttservice._mqttclientconnected, 5000));
        assertEquals("Disconnected from MQTT broker. Trying to reconnect... @" + R.drawable.service_discon, status());
        // the attempt made at the loss fails: from here on only the connection timer (ping, connect) retries
        assertTrue(app.until(() -> logged("Could not connect"), 20000));
        broker.restart();
        assertTrue(app.until(() -> mqttservice._mqttclientconnected, 30000));
        // The reconnect sound plays on _mp2, and its data source must be the reconnect URI, not
        // the disconnect one.
        assertTrue(app.until(() -> mqttservice._mp2.IsPlaying()
                && DataSource.toDataSource(app.app, Uri.parse(up)).equals(shadowOf(mqttservice._mp2.mp).getDataSource()), 3000));
        assertTrue(logged("pingok"));
        assertEquals("Connected to MQTT broker @" + R.drawable.service_conn, status());
        broker.publish("home/door", "ON");
        assertTrue(app.until(() -> "ON".equals(live("door")), 5000));
        // a loss after 60 direct attempts switches to slow retries and says so
        mqttservice._retrytoconnect = 60;
        broker.stop();
        assertTrue(app.until(() -> "MQTT broker not reachable. Retrying every 10 seconds".equals(ShadowToast.getTextOfLatestToast()), 5000));
    }

    @Test
    public void logsInWithUserAndPasswordAndNotWithAWrongOne() throws Exception {
        broker = Mosquitto.start("alice", "s3cret");
        // Each pass rewrites the store and launches a fresh process; only the right password may
        // connect within 8 s.
        for (String pw : new String[] {"s3cret", "wrong"}) {
            keyvaluestore kvs = App.configure(broker.port, alert("door", "home/door"));
            kvs._put("NoSecurity", false);
            kvs._put("User", "alice");
            kvs._putencrypted("Password", pw, "KVS_PASSWORD_PLACEHOLDER");
            app = App.launch();
            boolean connected = app.until(() -> mqttservice._mqttclientconnected, 8000);
            assertEquals(pw, pw.equals("s3cret"), connected);
            app.close();
        }
        assertTrue(logged("Could not connect: Not authorized"));
        // Already closed in the loop, so tearDown must not close it again.
        app = null;
    }

    @Test
    public void resetButtonReachesTheServiceAndStoppingCancelsTheNotifications() throws Exception {
        broker = Mosquitto.start();
        launchConnected(alert("door", "home/door"));
        broker.publish("home/door", "ON");
        assertTrue(app.until(() -> app.notification(2) != null, 5000));
        Notification.Action reset = app.notification(2).actions[0];
        assertEquals("Reset", reset.title);
        reset.actionIntent.send();
        assertTrue(app.until(() -> "manual reset".equals(live("door")), 5000));
        NotificationManager nm = app.app.getSystemService(NotificationManager.class);
        // App.step destroys the stopped service during the pump, which must cancel every
        // notification and disconnect the client.
        app.app.stopService(new Intent(app.app, mqttservice.class));
        app.pump(500);
        assertEquals(0, shadowOf(nm).getAllNotifications().size());
        assertFalse(mqttservice._mqtt.getConnected());
    }
}
