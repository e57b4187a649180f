// Stand-in for the B4A Phone library class anywheresoftware.b4a.phone.Phone (volume, device data, shell, wake lock).
package anywheresoftware.b4a.phone;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.concurrent.FutureTask;

import android.content.Context;
import android.media.AudioManager;
import android.os.Build;
import android.os.PowerManager;
import anywheresoftware.b4a.BA;

/**
 * Volume and device fields come from Android system services and Build; ShellAsync runs the
 * command on a thread of its own.
 */
public class Phone {

    private static AudioManager audio() {
        return (AudioManager) BA.applicationContext.getSystemService(Context.AUDIO_SERVICE);
    }

    public static int GetMaxVolume(int channel) {
        return audio().getStreamMaxVolume(channel);
    }

    public static int GetVolume(int channel) {
        return audio().getStreamVolume(channel);
    }

    public static void SetVolume(int channel, int volume, boolean showUI) {
        audio().setStreamVolume(channel, volume, showUI ? AudioManager.FLAG_SHOW_UI : 0);
    }

    public static String getManufacturer() {
        return Build.MANUFACTURER;
    }

    public static String getModel() {
        return Build.MODEL;
    }

    public static int getSdkVersion() {
        return Build.VERSION.SDK_INT;
    }

    /**
     * Runs the command on a background thread. When it ends, "shell_complete" (Success, ExitValue, StdOut, StdErr)
     * is raised with the returned object as sender, so Wait For (sender) Complete resumes with those values.
     */
    public Object ShellAsync(final BA ba, String command, String[] args) {
        final Object sender = new Object();
        final ArrayList<String> cmd = new ArrayList<String>();
        cmd.add(command);
        cmd.addAll(Arrays.asList(args));
        new Thread(() -> {
            try {
                Process p = new ProcessBuilder(cmd).start();
                FutureTask<String> err = new FutureTask<String>(() -> read(p.getErrorStream()));
                new Thread(err).start();
                String out = read(p.getInputStream());
                int exit = p.waitFor();
                ba.raiseEventFromDifferentThread(sender, "shell_complete", true, exit, out, err.get());
            } catch (Exception e) {
                ba.raiseEventFromDifferentThread(sender, "shell_complete", false, -1, "", String.valueOf(e));
            }
        }).start();
        return sender;
    }

    private static String read(InputStream in) throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        in.transferTo(out);
        return out.toString();
    }

    /**
     * Empty in this stub, unlike the Phone library's PhoneId, which has GetDeviceId and similar
     * readers.
     */
    public static class PhoneId {
    }

    /**
     * Empty in this stub, unlike the Phone library's PhoneVibrate, which has Vibrate.
     */
    public static class PhoneVibrate {
    }

    public static class PhoneWakeState {
        private static PowerManager.WakeLock partialLock;

        public static void PartialLock(BA ba) {
            if (partialLock == null) {
                PowerManager pm = (PowerManager) BA.applicationContext.getSystemService(Context.POWER_SERVICE);
                partialLock = pm.newWakeLock(PowerManager.PARTIAL_WAKE_LOCK, BA.packageName + ":partial");
                partialLock.setReferenceCounted(false);
            }
            partialLock.acquire();
        }

        public static void ReleasePartialLock() {
            if (partialLock != null)
                partialLock.release();
        }
    }
}
