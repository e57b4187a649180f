/*
 * Applies a layout's general script step by setting a fixed scale rate, then rescaling every view
 * in the supplied map; the other parameters go unused.
 */
package elnenia.MQTTAlert.designerscripts;

import android.view.View;

import anywheresoftware.b4a.BA;
import anywheresoftware.b4a.keywords.LayoutBuilder;
import anywheresoftware.b4a.keywords.LayoutValues;

import java.util.Map;

public class LS_qqq {

public static void LS_general(BA ba, View v, anywheresoftware.b4a.keywords.LayoutValues lv, Map options,
        Map<String, LayoutBuilder.ViewWrapperAndAnchor> views,int w, int h, float scale) throws Exception {
    // The rate is set before the scaling call below so that call uses this value.
    LayoutBuilder.setScaleRate(0.3);
    LayoutBuilder.scaleAll(views);
    }
}
