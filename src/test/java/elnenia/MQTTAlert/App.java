package elnenia.MQTTAlert;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.app.Notification;
import android.app.NotificationManager;
import android.app.Service;
import android.content.Intent;
import android.os.Looper;
import anywheresoftware.b4a.BA;
import anywheresoftware.b4a.objects.ServiceHelper;
import b4a.example3.keyvaluestore;
import java.lang.reflect.Field;
import java.time.Duration;
import java.util.HashMap;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.function.BooleanSupplier;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.android.controller.ServiceController;

/**
 * The app as the system runs it, for the tests and RunApp: launches Main, creates and starts the
 * services the app asks for, destroys those it stops, opens the activities it starts, and runs
 * the main looper, its fake clock moving 20 ms a step (slower than the real one while the JVM is busy).
 */
final class App {
    final Application app = RuntimeEnvironment.getApplication();
    final Map<Class<?>, ServiceController<? extends Service>> services = new HashMap<>();
    final Map<Class<?>, ActivityController<? extends Activity>> activities = new HashMap<>();
    private int startId;

    /** A new process: the statics that a fresh process would not have are cleared. */
    static App launch() throws Exception {
        for (Class<?> c : new Class<?>[] {main.class, starter.class, mqttservice.class, widgetreceiver.class}) {
            set(c, "processBA", null);
            set(c, "mostCurrent", null);
        }
        set(main.class, "processGlobalsRun", false);
        set(widgetreceiver.class, "firstTime", true);
        for (Field f : ServiceHelper.StarterHelper.class.getDeclaredFields()) {
            f.setAccessible(true);
            if (f.getType() == boolean.class) f.set(null, false);
            else if (f.get(null) instanceof java.util.Collection) ((java.util.Collection<?>) f.get(null)).clear();
        }
        for (Field f : BA.class.getDeclaredFields()) {
            f.setAccessible(true);
            if (java.lang.reflect.Modifier.isStatic(f.getModifiers()) && f.get(null) instanceof Map) ((Map<?, ?>) f.get(null)).clear();
        }
        App a = new App();
        while (shadowOf(a.app).getNextStartedService() != null || shadowOf(a.app).getNextStoppedService() != null) {
            // what the old process asked of the system ends with it
        }
        a.activities.put(main.class, Robolectric.buildActivity(main.class).setup());
        a.pump(200);
        return a;
    }

    private static void set(Class<?> c, String name, Object v) throws Exception {
        Field f = c.getDeclaredField(name);
        f.setAccessible(true);
        f.set(null, v);
    }

    /** The app's own store, as starter opens it. */
    static keyvaluestore store() throws Exception {
        keyvaluestore kvs = new keyvaluestore();
        kvs._initialize(null, RuntimeEnvironment.getApplication().getFilesDir().getPath(), "MQTTConffig");
        return kvs;
    }

    /** Puts a broker configuration and the given alerts into the store, before the app starts. */
    static keyvaluestore configure(int port, main._alertobj... alerts) throws Exception {
        keyvaluestore kvs = store();
        kvs._put("ConnectionName", "test");
        kvs._put("Address", "127.0.0.1");
        kvs._put("Port", String.valueOf(port));
        kvs._put("Protocol", 0);
        kvs._put("AutoStart", true);
        kvs._put("NoSecurity", true);
        kvs._put("CleanSession", true);
        kvs._put("ClientID", "mqttalert-test-" + System.nanoTime());
        kvs._put("Timeout", 30);
        kvs._put("Ping", 5);
        Map<Object, Object> list = new LinkedHashMap<>();
        for (main._alertobj a : alerts) list.put(a.Name, a);
        kvs._put("AlertsList", list);
        return kvs;
    }

    /** An alert with the defaults a new alert gets: silent, logged to the database. */
    static main._alertobj alert(String name, String topic, int type) {
        main._alertobj a = new main._alertobj();
        a.Initialize();
        a.Name = name;
        a.Topic = topic;
        a.AlertType = type;
        a.Hyst = "0";
        a.AlertSilence = true;
        a.LogToDB = true;
        a.DBSet = true;
        return a;
    }

    /** Runs the system and the main looper for ms of real time. */
    void pump(long ms) throws Exception {
        long end = System.currentTimeMillis() + ms;
        do {
            step();
            Thread.sleep(20);
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(20));
        } while (System.currentTimeMillis() < end);
        step();
    }

    /** Pumps until the condition holds, at most ms; returns whether it held. */
    boolean until(BooleanSupplier condition, long ms) throws Exception {
        long end = System.currentTimeMillis() + ms;
        while (!condition.getAsBoolean()) {
            if (System.currentTimeMillis() > end) return false;
            pump(50);
        }
        return true;
    }

    Notification notification(int id) {
        return shadowOf(app.getSystemService(NotificationManager.class)).getNotification(id);
    }

    void step() throws Exception {
        Intent i;
        while ((i = shadowOf(app).getNextStartedService()) != null) {
            Class<? extends Service> cls = Class.forName(i.getComponent().getClassName()).asSubclass(Service.class);
            ServiceController<? extends Service> sc = services.get(cls);
            if (sc == null) {
                sc = Robolectric.buildService(cls, i).create();
                services.put(cls, sc);
            }
            sc.withIntent(i).startCommand(0, ++startId);
        }
        while ((i = shadowOf(app).getNextStoppedService()) != null) {
            ServiceController<? extends Service> sc = services.remove(Class.forName(i.getComponent().getClassName()));
            if (sc != null) sc.destroy();
        }
        for (Iterator<ServiceController<? extends Service>> it = services.values().iterator(); it.hasNext(); ) {
            ServiceController<? extends Service> sc = it.next();
            if (shadowOf(sc.get()).isStoppedBySelf()) {
                it.remove();
                sc.destroy();
            }
        }
        while ((i = shadowOf(app).getNextStartedActivity()) != null) {
            Class<? extends Activity> cls = Class.forName(i.getComponent().getClassName()).asSubclass(Activity.class);
            if (!activities.containsKey(cls)) activities.put(cls, Robolectric.buildActivity(cls, i).setup());
        }
    }

    /** Stops the app: the services are destroyed (the MQTT client closes) and the activities end. */
    void close() throws Exception {
        for (ServiceController<? extends Service> sc : services.values()) sc.destroy();
        services.clear();
        for (ActivityController<? extends Activity> ac : activities.values()) ac.pause().stop().destroy();
        activities.clear();
        if (mqttservice._mqtt != null && mqttservice._mqtt.IsInitialized()) mqttservice._mqtt.Close();
    }
}
