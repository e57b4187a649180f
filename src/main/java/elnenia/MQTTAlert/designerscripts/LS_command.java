/*
 * Lays out a screen only by proportional scaling of every view in _mp, with no per-view
 * positioning.
 */
package elnenia.MQTTAlert.designerscripts;

import anywheresoftware.b4a.keywords.LayoutBuilder;

public class LS_command {

public static void LS_general(anywheresoftware.b4a.BA ba, android.view.View _parent, anywheresoftware.b4a.keywords.LayoutValues _lv,
            java.util.Map _props, java.util.Map<String, anywheresoftware.b4a.keywords.LayoutBuilder.ViewWrapperAndAnchor>_mp,
			int _width, int _height, float PlatformScaleFactor) throws Exception{
// Set first, because scaleAll applies this 0.3 rate.
LayoutBuilder.setScaleRate(0.300); 
LayoutBuilder.scaleAll(_mp);
}
}
