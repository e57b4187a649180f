// Stand-in for the B4A Phone library class anywheresoftware.b4a.phone.PhoneEvents (connectivity broadcasts as events).
package anywheresoftware.b4a.phone;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import anywheresoftware.b4a.AbsObjectWrapper;
import anywheresoftware.b4a.BA;
import anywheresoftware.b4a.objects.IntentWrapper;

public class PhoneEvents {

    // raises <event>_connectivitychanged(NetworkType, State, Intent) for each connectivity broadcast
    @SuppressWarnings("deprecation")
    public void InitializeWithPhoneState(final BA ba, String eventName, Phone.PhoneId phoneId) {
        final String event = eventName.toLowerCase(BA.cul) + "_connectivitychanged";
        final BroadcastReceiver receiver = new BroadcastReceiver() {
            public void onReceive(Context context, Intent intent) {
                NetworkInfo info = intent.getParcelableExtra(ConnectivityManager.EXTRA_NETWORK_INFO);
                if (info == null)
                    info = ((ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE)).getActiveNetworkInfo();
                // no network at all reads as disconnected
                String type = info == null ? "" : info.getTypeName();
                String state = info == null ? NetworkInfo.State.DISCONNECTED.name() : info.getState().name();
                ba.raiseEvent(PhoneEvents.this, event, type, state, AbsObjectWrapper.ConvertToWrapper(new IntentWrapper(), intent));
            }
        };
        // the system's connectivity broadcast is sticky: a new receiver hears the current state at once
        if (BA.applicationContext.registerReceiver(receiver, new IntentFilter(ConnectivityManager.CONNECTIVITY_ACTION)) == null)
            BA.handler.post(new Runnable() {
                public void run() {
                    receiver.onReceive(BA.applicationContext, new Intent(ConnectivityManager.CONNECTIVITY_ACTION));
                }
            });
    }
}
