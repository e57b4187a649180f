// Stand-in for the B4A runtime's anywheresoftware.b4a.keywords.LayoutBuilder (designer-script helpers: auto-scale).
package anywheresoftware.b4a.keywords;

import android.util.DisplayMetrics;
import android.util.TypedValue;
import android.view.View;
import android.widget.TextView;

import anywheresoftware.b4a.objects.ViewWrapper;

import java.util.HashSet;
import java.util.Map;

public class LayoutBuilder {
    private static double rate;

    public static void setScaleRate(double scaleRate) {
        rate = scaleRate;
    }

    // Scales every view against the standard variant (320 x 430 dip) by 1 + rate * ((width + height) / (320dip + 430dip) - 1).
    public static void scaleAll(Map<String, ViewWrapperAndAnchor> views) {
        HashSet<View> own = new HashSet<View>();
        for (ViewWrapperAndAnchor v : views.values())
            own.add(v.vw.getObject());
        if (own.isEmpty())
            return;
        View parent = null;
        DisplayMetrics dm = null;
        for (View v : own) {
            dm = v.getResources().getDisplayMetrics();
            if (v.getParent() instanceof View && !own.contains(v.getParent()))
                parent = (View) v.getParent();
        }
        // width/height: the layout's parent (the one view group holding the map's top views) once laid out, else the screen
        boolean laidOut = parent != null && parent.getWidth() > 0 && parent.getHeight() > 0;
        double width = laidOut ? parent.getWidth() : dm.widthPixels;
        double height = laidOut ? parent.getHeight() : dm.heightPixels;
        double f = 1 + rate * ((width + height) / ((320 + 430) * dm.density) - 1);
        for (ViewWrapperAndAnchor v : views.values()) {
            ViewWrapper<?> vw = v.vw;
            vw.setLeft((int) Math.round(vw.getLeft() * f));
            vw.setTop((int) Math.round(vw.getTop() * f));
            // MATCH_PARENT / WRAP_CONTENT stay as they are
            if (vw.getWidth() > 0)
                vw.setWidth((int) Math.round(vw.getWidth() * f));
            if (vw.getHeight() > 0)
                vw.setHeight((int) Math.round(vw.getHeight() * f));
            if (vw.getObject() instanceof TextView) {
                TextView t = (TextView) vw.getObject();
                t.setTextSize(TypedValue.COMPLEX_UNIT_PX, (float) (t.getTextSize() * f));
            }
        }
    }

    public static class ViewWrapperAndAnchor {
        public ViewWrapper<?> vw;

        public ViewWrapperAndAnchor(ViewWrapper<?> vw) {
            this.vw = vw;
        }
    }
}
