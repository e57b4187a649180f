package elnenia.MQTTAlert.designerscripts;

import android.view.View;

import anywheresoftware.b4a.BA;
import anywheresoftware.b4a.keywords.LayoutBuilder;
import anywheresoftware.b4a.keywords.LayoutValues;

import java.util.Map;

@SuppressWarnings("CodeBlock2Expr")
public class LS_formuomedit {

public static void LS_general (BA ba, View _view, LayoutValues _lv, Map<String,Object> _props, Map<String, LayoutBuilder.ViewWrapperAndAnchor> _views,
    int _width, int _height, float _scale) throws Exception {

 // Rate must be set before scaleAll, which scales every view in _views by the current rate.
 LayoutBuilder.setScaleRate(0.3);
 LayoutBuilder.scaleAll(_views);

}

}
