/*
 * Applies one fixed scale rate to every view in the supplied layout map.
 */
package elnenia.MQTTAlert.designerscripts;

import anywheresoftware.b4a.keywords.LayoutBuilder;

import java.util.LinkedHashMap;

public class LS_watchtopic{

public static void LS_general(LinkedHashMap<String, LayoutBuilder.ViewWrapperAndAnchor> views, int width, int height, float scale) {
// Must run first so scaleAll uses this rate.
LayoutBuilder.setScaleRate(0.3);
LayoutBuilder.scaleAll(views);
}
}
