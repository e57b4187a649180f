package elnenia.MQTTAlert;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.app.Notification;
import android.app.NotificationManager;
import android.app.Service;
import android.content.Intent;
import android.os.Looper;
import java.time.Duration;
import java.util.Collections;
import java.util.HashMap;
import java.util.IdentityHashMap;
import java.util.Iterator;
import java.util.Map;
import java.util.Set;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

/**
 * Not a test: starts the app under Robolectric and runs its main looper with the real clock for
 * -Drun.seconds (default 5), playing the system's part (services and activities the app asks for)
 * and printing the app's log, notifications and toasts. Excluded from `mvn test`; run it with
 *   mvn -q test -Dtest=RunApp -Drun.seconds=20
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
        Application app = RuntimeEnvironment.getApplication();
        say("package " + app.getPackageName() + ", sdk " + android.os.Build.VERSION.SDK_INT + ", running " + seconds + " s");

        Map<Class<?>, ActivityController<? extends Activity>> activities = new HashMap<>();
        activities.put(main.class, Robolectric.buildActivity(main.class).setup());
        say("activity main resumed");

        Map<Class<?>, ServiceController<? extends Service>> services = new HashMap<>();
        NotificationManager nm = app.getSystemService(NotificationManager.class);
        ShadowLooper looper = shadowOf(Looper.getMainLooper());
        Set<Notification> seen = Collections.newSetFromMap(new IdentityHashMap<>());
        int toasts = 0;
        int startId = 0;
        long end = System.currentTimeMillis() + seconds * 1000L;
        while (System.currentTimeMillis() < end) {
            Intent i;
            while ((i = shadowOf(app).getNextStartedService()) != null) {
                Class<? extends Service> cls = Class.forName(i.getComponent().getClassName()).asSubclass(Service.class);
                ServiceController<? extends Service> sc = services.get(cls);
                if (sc == null) {
                    sc = Robolectric.buildService(cls, i).create();
                    services.put(cls, sc);
                    say("service " + cls.getSimpleName() + " created");
                }
                sc.withIntent(i).startCommand(0, ++startId);
            }
            while ((i = shadowOf(app).getNextStoppedService()) != null) {
                ServiceController<? extends Service> sc = services.remove(Class.forName(i.getComponent().getClassName()));
                if (sc != null) {
                    sc.destroy();
                    say("service " + sc.get().getClass().getSimpleName() + " destroyed");
                }
            }
            for (Iterator<ServiceController<? extends Service>> it = services.values().iterator(); it.hasNext(); ) {
                ServiceController<? extends Service> sc = it.next();
                if (shadowOf(sc.get()).isStoppedBySelf()) {
                    it.remove();
                    sc.destroy();
                    say("service " + sc.get().getClass().getSimpleName() + " stopped itself");
                }
            }
            while ((i = shadowOf(app).getNextStartedActivity()) != null) {
                Class<? extends Activity> cls = Class.forName(i.getComponent().getClassName()).asSubclass(Activity.class);
                if (!activities.containsKey(cls)) {
                    activities.put(cls, Robolectric.buildActivity(cls, i).setup());
                    say("activity " + cls.getSimpleName() + " resumed");
                }
            }
            for (Notification n : shadowOf(nm).getAllNotifications()) {
                if (seen.add(n)) {
                    say("notification: " + shadowOf(n).getContentTitle() + " / " + shadowOf(n).getContentText());
                }
            }
            if (ShadowToast.shownToastCount() > toasts) {
                toasts = ShadowToast.shownToastCount();
                say("toast: " + ShadowToast.getTextOfLatestToast());
            }
            // Paused looper: run what is due, with the fake clock following the real one.
            Thread.sleep(50);
            looper.idleFor(Duration.ofMillis(50));
        }
        for (ServiceController<? extends Service> sc : services.values()) sc.destroy();
        for (ActivityController<? extends Activity> ac : activities.values()) ac.pause().stop().destroy();
        say("done");
    }
}
