// Stand-in for the B4A runtime class anywheresoftware.b4a.BA (module context and event dispatcher).
package anywheresoftware.b4a;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.lang.reflect.Modifier;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Locale;

public class BA {
    public static Context applicationContext;
    public static String packageName;
    public static Locale cul = Locale.US;
    public static final Handler handler = new Handler(Looper.getMainLooper());

    public final Context context;
    public Object service;
    public final HashMap<String, Method> htSubs = new HashMap<String, Method>();
    public final String className;

    private boolean paused;
    private Exception lastException;
    private Object sender;
    private final ArrayList<Object[]> waitFors = new ArrayList<Object[]>();
    // calls for modules that were not running yet, keyed by module class name
    private static final HashMap<String, ArrayList<Runnable>> pendingCalls = new HashMap<String, ArrayList<Runnable>>();

    public BA(Context ctx, Object unused, BA unused2, Object packageNameOrModuleType, String moduleClassName) {
        context = ctx;
        applicationContext = ctx.getApplicationContext();
        packageName = packageNameOrModuleType instanceof String ? (String) packageNameOrModuleType : ctx.getPackageName();
        className = moduleClassName;
    }

    public void loadHtSubs(Class<?> c) {
        for (Method m : c.getDeclaredMethods()) {
            if (Modifier.isStatic(m.getModifiers()) && m.getName().startsWith("_")) {
                m.setAccessible(true);
                htSubs.put(m.getName().substring(1).toLowerCase(cul), m);
            }
        }
    }

    public boolean subExists(String name) {
        return htSubs.containsKey(name.toLowerCase(cul));
    }

    public Object raiseEvent(Object sender, String event, Object... params) {
        return raiseEvent2(sender, false, event, false, params);
    }

    /**
     * allowDuringPause and throwErrorIfMissingSub are ignored here: events run while the BA is
     * paused and a missing sub gives null. B4A instead skips an event while paused unless
     * allowDuringPause is set, and throws for a missing sub when throwErrorIfMissingSub is true.
     */
    public Object raiseEvent2(Object sender, boolean allowDuringPause, String event, boolean throwErrorIfMissingSub, Object... params) {
        String ev = event.toLowerCase(cul);
        for (Iterator<Object[]> it = waitFors.iterator(); it.hasNext();) {
            Object[] w = it.next();
            if (w[0] == sender && ev.endsWith("_" + w[1])) {
                it.remove();
                try {
                    ((ResumableSub) w[2]).resume(this, params);
                } catch (Exception e) {
                    throw crash(e);
                }
                return null;
            }
        }
        Method m = htSubs.get(ev);
        if (m == null)
            return null;
        Object prev = this.sender;
        this.sender = sender;
        try {
            return m.invoke(null, params);
        } catch (InvocationTargetException e) {
            throw crash(e.getCause());
        } catch (IllegalAccessException e) {
            throw crash(e);
        } finally {
            this.sender = prev;
        }
    }

    private static RuntimeException crash(Throwable t) {
        LogError(Log.getStackTraceString(t));
        return t instanceof RuntimeException ? (RuntimeException) t : new RuntimeException(t);
    }

    public void raiseEventFromDifferentThread(final Object sender, final String event, final Object... params) {
        handler.post(new Runnable() {
            public void run() {
                raiseEvent(sender, event, params);
            }
        });
    }

    // used by Common.Sender
    public Object getSender() {
        return sender;
    }

    // used by Common.WaitFor: the next event of sender ending with "_" + suffix resumes rs
    public void addWaitFor(String suffix, ResumableSub rs, Object sender) {
        waitFors.add(new Object[] {sender, suffix.toLowerCase(cul), rs});
    }

    public void setActivityPaused(boolean value) {
        paused = value;
        if (!value) {
            ArrayList<Runnable> calls;
            synchronized (pendingCalls) {
                calls = pendingCalls.remove(className);
            }
            if (calls != null)
                for (Runnable r : calls)
                    handler.post(r);
        }
    }

    public boolean isActivityPaused() {
        return paused;
    }

    // used by Common.CallSubDelayed*: run r once the module's BA is unpaused
    public static void addPendingCall(String moduleClassName, Runnable r) {
        synchronized (pendingCalls) {
            ArrayList<Runnable> calls = pendingCalls.get(moduleClassName);
            if (calls == null)
                pendingCalls.put(moduleClassName, calls = new ArrayList<Runnable>());
            calls.add(r);
        }
    }

    public void setLastException(Exception e) {
        lastException = e;
    }

    public Exception getLastException() {
        return lastException;
    }

    public boolean runHook(String name, Object target, Object[] args) {
        return false;
    }

    public static boolean isShellModeRuntimeCheck(BA ba) {
        return false;
    }

    public static void LogInfo(String s) {
        Log.i("B4A", s);
    }

    public static void LogError(String s) {
        Log.e("B4A", s);
    }

    public static int switchObjectToInt(Object test, Object... values) {
        for (int i = 0; i < values.length; i++) {
            if (test == null ? values[i] == null : test.equals(values[i]))
                return i;
        }
        return -1;
    }

    public static String NumberToString(int value) {
        return String.valueOf(value);
    }

    public static String NumberToString(double value) {
        if (value == Math.rint(value) && !Double.isInfinite(value) && Math.abs(value) < 1e15)
            return String.valueOf((long) value);
        return String.valueOf(value);
    }

    public static String ObjectToString(Object o) {
        if (o instanceof Double || o instanceof Float)
            return NumberToString(((Number) o).doubleValue());
        return String.valueOf(o);
    }

    public static CharSequence ObjectToCharSequence(Object o) {
        if (o instanceof CharSequence)
            return (CharSequence) o;
        return ObjectToString(o);
    }

    public static double ObjectToNumber(Object o) {
        if (o instanceof Number)
            return ((Number) o).doubleValue();
        if (o instanceof Character)
            return (Character) o;
        return Double.parseDouble(String.valueOf(o).trim());
    }

    public static boolean ObjectToBoolean(Object o) {
        if (o instanceof Boolean)
            return (Boolean) o;
        return Boolean.parseBoolean(String.valueOf(o).trim());
    }

    public static char ObjectToChar(Object o) {
        if (o instanceof Character)
            return (Character) o;
        return String.valueOf(o).charAt(0);
    }

    public static abstract class ResumableSub {
        public int state;
        public int catchState;

        public abstract void resume(BA ba, Object[] result) throws Exception;
    }

    public static class SharedProcessBA {
        public enum ModuleType {
            RECEIVER
        }
    }

    public @interface Author {
        String value();
    }

    public @interface ShortName {
        String value();
    }

    public @interface Version {
        float value();
    }
}
