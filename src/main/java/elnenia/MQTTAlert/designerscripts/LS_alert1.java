/*
 * Sets LayoutBuilder's scale rate to 0.3, then scales the views in vws. The rate is set first so
 * that scaleAll works with it.
 */
package elnenia.MQTTAlert.designerscripts;

import android.view.View;

import anywheresoftware.b4a.BA;
import anywheresoftware.b4a.keywords.LayoutBuilder;
import anywheresoftware.b4a.keywords.LayoutValues;

import java.util.Map;

public class LS_alert1 { 

public static void LS_general(BA ba, View vw, LayoutValues lv, Map props, Map<String, LayoutBuilder.ViewWrapperAndAnchor> vws, int width, int height, float scale) throws Exception{
 LayoutBuilder.setScaleRate(0.3); 
LayoutBuilder.scaleAll(vws);
 
}
}
