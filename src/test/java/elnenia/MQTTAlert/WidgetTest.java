/*
 * Drives the home-screen widget end to end against a real Mosquitto broker shared by the whole
 * class. start() configures the alerts, launches the app and waits for a connection, then binds
 * widget ID to widgetreceiver. update() plays the system by sending an update broadcast, view()
 * and text() read the views the shadow manager holds for that ID, and raise() publishes "ON" and
 * waits for the service's active-alert list to reach a count. The tests check paging and the
 * counters, that the service's own updates reach the widget, and that a stopped service shows as
 * disconnected.
 */
package elnenia.MQTTAlert;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.appwidget.AppWidgetManager;
import android.content.ComponentName;
import android.content.Intent;
import android.graphics.Color;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;
import org.junit.After;
import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** The home-screen widget: a widget bound to widgetreceiver, updated by the system and by the MQTT service. */
@RunWith(RobolectricTestRunner.class)
public class WidgetTest {
    /**
     * Started once in up() and closed once in down(), so every test publishes to the same broker
     * process.
     */
    static Mosquitto broker;
    /**
     * The widget id that start() binds and that every update broadcast names; views are looked up
     * by it.
     */
    static final int ID = 7;
    App app;
    AppWidgetManager awm;

    @BeforeClass public static void up() throws Exception { broker = Mosquitto.start(); }
    @AfterClass public static void down() throws Exception { broker.close(); }
    /**
     * Runs after each test, even a failed one; app is still null when start() failed before
     * launch.
     */
    @After public void end() throws Exception { if (app != null) app.close(); }

    /**
     * Builds an alert raised by the payload "ON" on its topic; the tests publish "OFF" to end one.
     */
    static main._alertobj on(String name, String topic) {
        main._alertobj a = App.alert(name, topic, 0);
        a.PayLoadCompVal = "ON";
        return a;
    }

    /** Starts the app connected to the broker, then the launcher binds a widget and the system asks for its update. */
    void start(main._alertobj... alerts) throws Exception {
        App.configure(broker.port, alerts);
        app = App.launch();
        // connected, and Service_Start has run to its end (the foreground notification)
        assertTrue(app.until(() -> mqttservice._connectedstatus
                && shadowOf(app.services.get(mqttservice.class).get()).getLastForegroundNotification() != null, 15000));
        awm = AppWidgetManager.getInstance(app.app);
        // Binding makes the shadow manager hold views for ID once widgetreceiver pushes an update,
        // which view() then reads.
        shadowOf(awm).bindAppWidgetId(ID, new ComponentName(app.app, widgetreceiver.class));
    }

    void update() throws Exception {
        // The explicit component sends the broadcast to widgetreceiver alone, and the ids extra
        // carries ID as the system's own update does.
        app.app.sendBroadcast(new Intent(AppWidgetManager.ACTION_APPWIDGET_UPDATE)
                .setComponent(new ComponentName(app.app, widgetreceiver.class))
                .putExtra(AppWidgetManager.EXTRA_APPWIDGET_IDS, new int[] {ID}));
        app.pump(200);
    }

    <T extends View> T view(int id) { return shadowOf(awm).getViewFor(ID).findViewById(id); }
    String text(int id) { return this.<TextView>view(id).getText().toString(); }

    /** A tap on a widget view: its PendingIntent broadcasts to the receiver. */
    void click(int id) throws Exception {
        view(id).performClick();
        app.pump(200);
    }

    void raise(String topic, int active) throws Exception {
        broker.publish(topic, "ON");
        // Counts are cumulative across calls, so showsAlertsAndPages passes 1, 2, then 3; the wait
        // fails if the list never reaches exactly that size.
        assertTrue(app.until(() -> mqttservice._activealertslist.getSize() == active, 10000));
    }

    @Test public void showsAlertsAndPages() throws Exception {
        start(on("Door", "w/a"), on("Window left open in the upstairs bedroom", "w/b"), on("Gate", "w/c"));
        raise("w/a", 1);
        raise("w/b", 2);
        update();
        assertEquals("Connected", text(R.id.widgetreceiver_lblbrokerok));
        assertEquals(Color.GREEN, this.<TextView>view(R.id.widgetreceiver_lblbrokerok).getCurrentTextColor());
        // The 40-character name appears as its first 38 characters followed by "...".
        assertEquals("Window left open in the upstairs bedro...", text(R.id.widgetreceiver_lblalertwdgt));
        // "shown/total": after w/a then w/b the widget shows the second of two active alerts.
        assertEquals("2/2", text(R.id.widgetreceiver_lblalertscounter));
        // No alert waits for acknowledgement yet, so this counter is hidden.
        assertEquals(View.GONE, view(R.id.widgetreceiver_lbltobeackcounter).getVisibility());

        // the service's own updates reach the widget: Gate raised, then reset and waiting for acknowledgement
        raise("w/c", 3);
        assertTrue(app.until(() -> text(R.id.widgetreceiver_lblalertscounter).equals("3/3"), 5000));
        // "OFF" ends Gate: it leaves the active list, so 3/3 drops to 2/2, and it shows as one
        // alert waiting for acknowledgement.
        broker.publish("w/c", "OFF");
        assertTrue(app.until(() -> text(R.id.widgetreceiver_lblalertscounter).equals("2/2"), 10000));
        assertEquals(View.VISIBLE, view(R.id.widgetreceiver_lbltobeackcounter).getVisibility());
        assertEquals("1", text(R.id.widgetreceiver_lbltobeackcounter));

        // Paging from 2/2: previous goes to 1/2, next back to 2/2, and next again wraps round to
        // 1/2.
        click(R.id.widgetreceiver_lblprevalert);
        assertEquals("1/2", text(R.id.widgetreceiver_lblalertscounter));
        // Compares with the service's stored value for "Door" instead of a literal.
        assertEquals(mqttservice._activealertslist.Get("Door"), text(R.id.widgetreceiver_lblalertwdgt));
        click(R.id.widgetreceiver_lblnextalert);
        assertEquals("2/2", text(R.id.widgetreceiver_lblalertscounter));
        click(R.id.widgetreceiver_lblnextalert);
        assertEquals("1/2", text(R.id.widgetreceiver_lblalertscounter));

        view(R.id.widgetreceiver_imageview1).performClick();
        // Idling the main looper lets the click's intent be delivered before
        // getNextStartedActivity reads it.
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(main.class.getName(), shadowOf(app.app).getNextStartedActivity().getComponent().getClassName());
    }

    @Test public void stoppedServiceShowsDisconnected() throws Exception {
        start(on("Door", "w/a"));
        raise("w/a", 1);
        update();
        assertEquals("1/1", text(R.id.widgetreceiver_lblalertscounter));
        app.app.stopService(new Intent(app.app, mqttservice.class));
        app.pump(300);
        // The first pass checks what the service's stop left on the widget; the loop step then
        // sends a system update, and the second pass checks that it gives the same view.
        for (int i = 0; i < 2; i++, update()) {
            assertEquals("Disconnected", text(R.id.widgetreceiver_lblbrokerok));
            assertEquals(Color.BLACK, this.<TextView>view(R.id.widgetreceiver_lblbrokerok).getCurrentTextColor());
            // With no service the counter reads "0", not "0/0", the alert text is empty and the
            // next arrow is gone.
            assertEquals("0", text(R.id.widgetreceiver_lblalertscounter));
            assertEquals("", text(R.id.widgetreceiver_lblalertwdgt));
            assertEquals(View.GONE, view(R.id.widgetreceiver_lblnextalert).getVisibility());
        }
    }
}
