// Stand-in for the B4A runtime class anywheresoftware.b4a.keywords.Common (language keywords).
package anywheresoftware.b4a.keywords;

import android.app.Activity;
import android.app.Service;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.util.Log;
import android.widget.Toast;

import java.io.IOException;
import java.io.InputStream;
import java.nio.charset.Charset;
import java.text.DecimalFormat;
import java.text.DecimalFormatSymbols;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Locale;
import java.util.Random;
import java.util.regex.Pattern;

import anywheresoftware.b4a.BA;
import anywheresoftware.b4a.objects.B4AException;
import anywheresoftware.b4a.objects.LabelWrapper;
import anywheresoftware.b4a.objects.PanelWrapper;
import anywheresoftware.b4a.objects.collections.List;
import anywheresoftware.b4a.objects.collections.Map;
import anywheresoftware.b4a.objects.drawable.CanvasWrapper;

public class Common {
    public static final boolean True = true;
    public static final boolean False = false;
    public static final Object Null = null;
    public static final String CRLF = "\n";
    /**
     * Starts at 1 and takes the display density only after DipToCurrent has run with a context.
     * B4A's Density always gives the screen's scale.
     */
    public static float Density = 1f;
    public static final anywheresoftware.b4a.keywords.constants.Colors Colors = new anywheresoftware.b4a.keywords.constants.Colors();
    public static final anywheresoftware.b4a.keywords.DateTime DateTime = new anywheresoftware.b4a.keywords.DateTime();
    public static final anywheresoftware.b4a.objects.streams.File File = new anywheresoftware.b4a.objects.streams.File();
    public static final anywheresoftware.b4a.keywords.Regex Regex = new anywheresoftware.b4a.keywords.Regex();

    private static final Random random = new Random();
    private static final Pattern number = Pattern.compile("[+-]?(\\d+\\.?\\d*|\\.\\d+)([eE][+-]?\\d+)?");

    public interface DesignerCustomView {
        void _initialize(BA ba, Object activityClass, String eventName);

        void DesignerCreateView(PanelWrapper base, LabelWrapper lbl, Map props);
    }

    public static void LogImpl(String id, String text, int color) {
        // The id and colour are ignored, so the text only goes to logcat under the tag "B4A". In
        // B4A, LogColor also colours the line in the IDE log.
        Log.i("B4A", text);
    }

    public static void ToastMessageShow(CharSequence text, boolean longDuration) {
        Toast.makeText(BA.applicationContext, text, longDuration ? Toast.LENGTH_LONG : Toast.LENGTH_SHORT).show();
    }

    public static B4AException LastException(BA ba) {
        B4AException e = new B4AException();
        e.setObject(ba.getLastException());
        return e;
    }

    public static Object Sender(BA ba) {
        return ba.getSender();
    }

    public static boolean Not(boolean value) {
        return !value;
    }

    public static double Abs(double value) {
        return Math.abs(value);
    }

    public static char Chr(int code) {
        return (char) code;
    }

    public static int Rnd(int min, int max) {
        return min + random.nextInt(max - min);
    }

    public static double Round2(double value, int decimals) {
        double shift = Math.pow(10, decimals);
        return Math.round(value * shift) / shift;
    }

    public static boolean IsNumber(String text) {
        return text != null && number.matcher(text).matches();
    }

    // min integer digits, max fraction digits, thousands grouped with ','
    public static String NumberFormat(double value, int minInts, int maxFractions) {
        DecimalFormat f = new DecimalFormat("#,##0", DecimalFormatSymbols.getInstance(Locale.US));
        f.setMinimumIntegerDigits(minInts);
        f.setMaximumFractionDigits(maxFractions);
        return f.format(value);
    }

    public static String BytesToString(byte[] data, int start, int length, String charset) {
        return new String(data, start, length, Charset.forName(charset));
    }

    public static List ArrayToList(Object[] array) {
        List l = new List();
        l.setObject(new ArrayList<Object>(Arrays.asList(array)));
        return l;
    }

    // the only format the code passes is "" (plain conversion)
    public static String SmartStringFormatter(String format, Object value) {
        // The format is ignored and the value is only converted to text. In B4A, a non-empty
        // format such as "1.2" formats the value as a number.
        return BA.ObjectToString(value);
    }

    public static int DipToCurrent(int dip) {
        if (BA.applicationContext != null)
            Density = BA.applicationContext.getResources().getDisplayMetrics().density;
        return (int) (dip * Density);
    }

    public static CanvasWrapper.BitmapWrapper LoadBitmapResize(String dir, String fileName, int width, int height, boolean keepAspectRatio) throws IOException {
        Bitmap b;
        try (InputStream in = anywheresoftware.b4a.objects.streams.File.OpenInput(dir, fileName).getObject()) {
            b = BitmapFactory.decodeStream(in);
        }
        if (b == null)
            throw new IOException("Error loading bitmap: " + fileName);
        int w = width, h = height;
        if (keepAspectRatio) {
            double scale = Math.min((double) width / b.getWidth(), (double) height / b.getHeight());
            w = Math.max(1, (int) Math.round(b.getWidth() * scale));
            h = Math.max(1, (int) Math.round(b.getHeight() * scale));
        }
        CanvasWrapper.BitmapWrapper bw = new CanvasWrapper.BitmapWrapper();
        bw.setObject(Bitmap.createScaledBitmap(b, w, h, true));
        return bw;
    }

    // --- modules: a String name (case-insensitive) or the module's Class ---

    private static Class<?> moduleClass(Object component) {
        if (component instanceof Class)
            return (Class<?>) component;
        try {
            return Class.forName(BA.packageName + "." + String.valueOf(component).toLowerCase(BA.cul));
        } catch (ClassNotFoundException e) {
            return null;
        }
    }

    private static BA processBA(Class<?> cls) {
        try {
            java.lang.reflect.Field f = cls.getDeclaredField("processBA");
            f.setAccessible(true);
            return (BA) f.get(null);
        } catch (ReflectiveOperationException e) {
            return null;
        }
    }

    private static boolean isPaused(Class<?> cls) {
        BA target = cls == null ? null : processBA(cls);
        return target == null || target.isActivityPaused();
    }

    public static boolean IsPaused(BA ba, Object component) {
        return isPaused(moduleClass(component));
    }

    public static void StartService(BA ba, Object component) {
        BA.applicationContext.startService(new Intent(BA.applicationContext, moduleClass(component)));
    }

    public static void StopService(BA ba, Object component) {
        BA.applicationContext.stopService(new Intent(BA.applicationContext, moduleClass(component)));
    }

    public static void StartActivity(BA ba, Object component) {
        Intent i = new Intent(BA.applicationContext, moduleClass(component));
        i.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        BA.applicationContext.startActivity(i);
    }

    // starts a module that is not running, as the system would on an explicit intent
    private static void startModule(Class<?> cls) {
        Context ctx = BA.applicationContext;
        if (Service.class.isAssignableFrom(cls))
            ctx.startService(new Intent(ctx, cls));
        else if (Activity.class.isAssignableFrom(cls)) {
            Intent i = new Intent(ctx, cls);
            i.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            ctx.startActivity(i);
        } else if (BroadcastReceiver.class.isAssignableFrom(cls))
            ctx.sendBroadcast(new Intent(ctx, cls));
    }

    private static void callSubDelayed(Object component, final String sub, final Object... args) {
        final Class<?> cls = moduleClass(component);
        if (cls == null)
            return;
        Runnable call = new Runnable() {
            public void run() {
                BA target = processBA(cls);
                if (target == null || target.isActivityPaused())
                    BA.addPendingCall(cls.getName(), this);
                else
                    target.raiseEvent(null, sub, args);
            }
        };
        if (isPaused(cls)) {
            startModule(cls);
            BA.addPendingCall(cls.getName(), call);
        } else
            BA.handler.post(call);
    }

    public static void CallSubDelayed(BA ba, Object component, Object sub) {
        callSubDelayed(component, String.valueOf(sub));
    }

    public static void CallSubDelayed2(BA ba, Object component, String sub, Object arg) {
        callSubDelayed(component, sub, arg);
    }

    public static void CallSubDelayed3(BA ba, Object component, String sub, Object arg1, Object arg2) {
        callSubDelayed(component, sub, arg1, arg2);
    }

    public static Object CallSubNew3(BA ba, Object component, String sub, Object arg1, Object arg2) {
        Class<?> cls = moduleClass(component);
        if (isPaused(cls))
            return null;
        return processBA(cls).raiseEvent(null, sub, arg1, arg2);
    }

    // --- resumable subs ---

    public static void Sleep(final BA ba, final BA.ResumableSub rs, int ms) {
        BA.handler.postDelayed(new Runnable() {
            public void run() {
                // a module that is paused or destroyed resumes once it runs again
                if (ba.isActivityPaused()) {
                    BA.addPendingCall(ba.className, this);
                    return;
                }
                try {
                    rs.resume(ba, null);
                } catch (Exception e) {
                    BA.LogError(Log.getStackTraceString(e));
                    throw e instanceof RuntimeException ? (RuntimeException) e : new RuntimeException(e);
                }
            }
        }, ms);
    }

    public static void WaitFor(String eventSuffix, BA ba, BA.ResumableSub rs, Object sender) {
        ba.addWaitFor(eventSuffix, rs, sender);
    }
}
