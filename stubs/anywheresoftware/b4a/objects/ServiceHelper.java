// Stand-in for the B4A runtime class anywheresoftware.b4a.objects.ServiceHelper (foreground state and start-up order of services).
package anywheresoftware.b4a.objects;

import android.app.Notification;
import android.app.Service;
import android.content.Context;
import android.content.Intent;

import java.util.ArrayList;

import anywheresoftware.b4a.BA;

public class ServiceHelper {
    private final Service service;
    /**
     * Nothing in this stub reads this field, so setting it changes nothing. In B4A it decides
     * whether the service is put in the foreground automatically.
     */
    public int AutomaticForegroundMode;

    public ServiceHelper(Service service) {
        this.service = service;
    }

    // nothing process-wide to set up
    public static void init() {
    }

    public void StartForeground(int id, Notification notification) {
        service.startForeground(id, notification);
    }

    public void StopAutomaticForeground() {
        service.stopForeground(Service.STOP_FOREGROUND_REMOVE);
    }

    // Starts of other services wait until the starter service has been created.
    public static class StarterHelper {
        private static boolean starterCreated;
        private static final ArrayList<Runnable> waiting = new ArrayList<Runnable>();

        // called by the starter once created: runs what waited; false when nothing did
        public static boolean runWaitForLayouts() {
            starterCreated = true;
            ArrayList<Runnable> toRun = new ArrayList<Runnable>(waiting);
            waiting.clear();
            for (Runnable r : toRun)
                r.run();
            return !toRun.isEmpty();
        }

        public static boolean startFromServiceCreate(BA ba, boolean unused) {
            if (starterCreated)
                return true;
            try {
                Class<?> starter = Class.forName(BA.packageName + ".starter");
                BA.applicationContext.startService(new Intent(BA.applicationContext, starter));
            } catch (ClassNotFoundException e) {
                throw new RuntimeException(e);
            }
            return false;
        }

        public static boolean onStartCommand(BA ba, Runnable handleStart) {
            if (!starterCreated)
                return false;
            handleStart.run();
            return true;
        }

        public static void addWaitForLayout(Runnable r) {
            waiting.add(r);
        }

        // runWaitForLayouts already dropped the entry that just ran
        public static void removeWaitForLayout() {
        }

        public static IntentWrapper handleStartIntent(Intent intent, ServiceHelper helper, BA ba) {
            IntentWrapper w = new IntentWrapper();
            if (intent != null && intent.hasExtra("b4a_internal_intent"))
                intent = intent.getParcelableExtra("b4a_internal_intent", Intent.class);
            w.setObject(intent);
            return w;
        }

        public static void startServiceFromReceiver(Context ctx, Intent intent, boolean foreground, Class<?> unused) {
            ctx.startService(intent);
        }
    }
}
