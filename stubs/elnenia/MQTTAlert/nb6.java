// Stand-in for the B4X class module NB6 (notification builder), over Notification.Builder and NotificationChannel.
package elnenia.MQTTAlert;

import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.Icon;
import android.media.AudioAttributes;
import android.net.Uri;
import anywheresoftware.b4a.AbsObjectWrapper;
import anywheresoftware.b4a.BA;
import anywheresoftware.b4a.objects.NotificationWrapper;
import anywheresoftware.b4a.objects.drawable.CanvasWrapper;

/**
 * Wraps one Notification.Builder and one NotificationChannel, both created by _initialize, which
 * must come first. The fluent setters fill the builder or only record the sound, light and
 * vibration choices. _build applies those choices to the channel, registers it, and sets the
 * title, the text and a tap intent whose request code is the tag's hash. It then returns the built
 * notification wrapped.
 */
public class nb6 {
    private Context ctx;
    private Notification.Builder builder;
    private NotificationChannel channel;
    private boolean sound, light, vibrate;
    private Uri customSound;

    // importance: "LOW", "DEFAULT" or "HIGH"
    public nb6 _initialize(BA ba, String channelId, String channelName, String importance) {
        ctx = BA.applicationContext;
        int level;
        switch (importance) {
            case "LOW": level = NotificationManager.IMPORTANCE_LOW; break;
            case "HIGH": level = NotificationManager.IMPORTANCE_HIGH; break;
            default: level = NotificationManager.IMPORTANCE_DEFAULT;
        }
        channel = new NotificationChannel(channelId, channelName, level);
        builder = new Notification.Builder(ctx, channelId);
        sound = light = vibrate = true;
        customSound = null;
        return this;
    }

    public nb6 _smallicon(CanvasWrapper.BitmapWrapper icon) {
        builder.setSmallIcon(Icon.createWithBitmap(icon.getObject()));
        return this;
    }

    public nb6 _largeicon(CanvasWrapper.BitmapWrapper icon) {
        builder.setLargeIcon(icon.getObject());
        return this;
    }

    // module: a service module (Class or name); the Intent with the action starts it
    private PendingIntent serviceIntent(Object module, String action) throws ClassNotFoundException {
        Class<?> c = module instanceof Class ? (Class<?>) module
                : Class.forName(BA.packageName + "." + String.valueOf(module).toLowerCase(BA.cul));
        return PendingIntent.getService(ctx, 0, new Intent(ctx, c).setAction(action),
                PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE);
    }

    // the icon may hold no bitmap: the button then shows its title only
    public nb6 _addbuttonaction(CanvasWrapper.BitmapWrapper icon, String title, Object targetModule, String action)
            throws ClassNotFoundException {
        Icon i = icon.getObject() == null ? null : Icon.createWithBitmap(icon.getObject());
        builder.addAction(new Notification.Action.Builder(i, title, serviceIntent(targetModule, action)).build());
        return this;
    }

    // sent to the module when the user dismisses the notification
    public nb6 _deleteaction(Object targetModule, String action) throws ClassNotFoundException {
        builder.setDeleteIntent(serviceIntent(targetModule, action));
        return this;
    }

    public nb6 _bigtextstyle(Object title, Object summary, Object text) {
        builder.setStyle(new Notification.BigTextStyle().setBigContentTitle((CharSequence) title)
                .setSummaryText((CharSequence) summary).bigText((CharSequence) text));
        return this;
    }

    public nb6 _showwhen(long time) {
        builder.setShowWhen(true).setWhen(time);
        return this;
    }

    public nb6 _subtext(String text) {
        builder.setSubText(text);
        return this;
    }

    // applied to the channel, which carries sound, lights and vibration
    public nb6 _setdefaults(boolean sound, boolean light, boolean vibrate) {
        this.sound = sound;
        this.light = light;
        this.vibrate = vibrate;
        return this;
    }

    // uri: a content Uri (FileProvider) of the channel's sound
    public nb6 _customsound(Object uri) {
        customSound = (Uri) uri;
        return this;
    }

    // activity: the Class opened on tap; it gets the tag as the extra "Notification_Tag"
    public NotificationWrapper _build(String title, String content, String tag, Object activity) {
        if (customSound != null)
            channel.setSound(customSound, new AudioAttributes.Builder().setUsage(AudioAttributes.USAGE_NOTIFICATION).build());
        else if (!sound)
            channel.setSound(null, null);
        channel.enableLights(light);
        channel.enableVibration(vibrate);
        ((NotificationManager) ctx.getSystemService(Context.NOTIFICATION_SERVICE)).createNotificationChannel(channel);
        Intent intent = new Intent(ctx, (Class<?>) activity).putExtra("Notification_Tag", tag);
        builder.setContentTitle(title).setContentText(content).setContentIntent(PendingIntent.getActivity(ctx,
                tag.hashCode(), intent, PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE));
        return (NotificationWrapper) AbsObjectWrapper.ConvertToWrapper(new NotificationWrapper(), builder.build());
    }
}
