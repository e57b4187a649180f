// Stand-in for the B4A runtime class anywheresoftware.b4a.objects.IntentWrapper (wraps an android.content.Intent).
package anywheresoftware.b4a.objects;

import android.content.Intent;

import anywheresoftware.b4a.AbsObjectWrapper;

public class IntentWrapper extends AbsObjectWrapper<Intent> {
    public String getAction() {
        return getObject().getAction();
    }
}
