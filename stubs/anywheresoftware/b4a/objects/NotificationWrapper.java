// Stand-in for the B4A runtime class anywheresoftware.b4a.objects.NotificationWrapper (status bar notification).
package anywheresoftware.b4a.objects;

import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import anywheresoftware.b4a.AbsObjectWrapper;
import anywheresoftware.b4a.BA;

/**
 * Built by Initialize2 and the setters, or set as a ready Notification (nb6). getObject() returns the
 * android.app.Notification, which is what ServiceHelper.StartForeground receives.
 */
public class NotificationWrapper extends AbsObjectWrapper<Notification> {
    private static final String CHANNEL = "status";
    private Notification.Builder builder;
    private int importance;
    private boolean sound = true, vibrate = true;

    private static NotificationManager manager() {
        return (NotificationManager) BA.applicationContext.getSystemService(Context.NOTIFICATION_SERVICE);
    }

    public void Initialize2(int importance) {
        this.importance = importance;
        builder = new Notification.Builder(BA.applicationContext, CHANNEL);
    }

    @Override
    public boolean IsInitialized() {
        return builder != null || super.IsInitialized();
    }

    public void setSound(boolean value) {
        sound = value;
    }

    public void setVibrate(boolean value) {
        vibrate = value;
    }

    // a drawable resource of the app, by name
    public void setIcon(String name) {
        Context ctx = BA.applicationContext;
        builder.setSmallIcon(ctx.getResources().getIdentifier(name, "drawable", ctx.getPackageName()));
    }

    // activity: the Class opened when the notification is tapped
    public void SetInfoNew(BA ba, CharSequence title, CharSequence body, Object activity) {
        Context ctx = BA.applicationContext;
        builder.setContentTitle(title).setContentText(body).setContentIntent(PendingIntent.getActivity(ctx, 0,
                new Intent(ctx, (Class<?>) activity), PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE));
    }

    @Override
    public Notification getObject() {
        if (builder == null)
            return super.getObject();
        // the channel is named after the app; sound and vibration are the channel's
        Context ctx = BA.applicationContext;
        NotificationChannel channel = new NotificationChannel(CHANNEL,
                ctx.getApplicationInfo().loadLabel(ctx.getPackageManager()), importance);
        if (!sound)
            channel.setSound(null, null);
        channel.enableVibration(vibrate);
        manager().createNotificationChannel(channel);
        return builder.build();
    }

    public void Notify(int id) {
        manager().notify(id, getObject());
    }

    public void Cancel(int id) {
        manager().cancel(id);
    }
}
