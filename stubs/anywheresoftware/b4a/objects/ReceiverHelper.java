// Stand-in for the B4A runtime's anywheresoftware.b4a.objects.ReceiverHelper (the receiver a broadcast runs in).
package anywheresoftware.b4a.objects;

import android.content.BroadcastReceiver;

public class ReceiverHelper {
    public final BroadcastReceiver receiver;

    public ReceiverHelper(BroadcastReceiver receiver) {
        this.receiver = receiver;
    }
}
