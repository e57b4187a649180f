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
        BA.applicationContext.registerReceiver(new BroadcastReceiver() {
            public void onReceive(Context context, Intent intent) {
                NetworkInfo info = intent.getParcelableExtra(ConnectivityManager.EXTRA_NETWORK_INFO);
                if (info == null)
                    info = ((ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE)).getActiveNetworkInfo();
                // no network at all reads as disconnected
                String type = info == null ? "" : info.getTypeName();
                String state = info == null ? NetworkInfo.State.DISCONNECTED.name() : info.getState().name();
                ba.raiseEvent(PhoneEvents.this, event, type, state, AbsObjectWrapper.ConvertToWrapper(new IntentWrapper(), intent));
            }
        }, new IntentFilter(ConnectivityManager.CONNECTIVITY_ACTION));
    }
}
