// Stand-in for the B4A runtime's panel wrapper anywheresoftware.b4a.objects.PanelWrapper.
package anywheresoftware.b4a.objects;

import android.view.ViewGroup;

public class PanelWrapper extends ViewWrapper<ViewGroup> {
}
