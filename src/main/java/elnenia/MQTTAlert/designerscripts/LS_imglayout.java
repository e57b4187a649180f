/*
 * Lays out a thumbnail cell inside panel1, sizing each view as a fraction of panel1 and then
 * positioning from those sizes: imgthumb centered, lblselected centered near its bottom, lbldelete
 * at its top-right corner. Sizes must be set before positions, which read the new widths and
 * heights.
 */
package elnenia.MQTTAlert.designerscripts;

import android.view.View;

import anywheresoftware.b4a.BA;
import anywheresoftware.b4a.keywords.LayoutBuilder;
import anywheresoftware.b4a.keywords.LayoutValues;

import java.util.Map;

@SuppressWarnings("CodeBlock2Expr")
public class LS_imglayout {

public static void LS_general (BA ba, View _view, LayoutValues _lv, Map<String,Object> _props, Map<String, LayoutBuilder.ViewWrapperAndAnchor> _views,
    int _width, int _height, float _scale) throws Exception {

 LayoutBuilder.setScaleRate(0.3);
 // With panel1 at 200x100, imgthumb becomes 190x95.
 _views.get("imgthumb").vw.setWidth((int)((_views.get("panel1").vw.getWidth())*(0.95)));
			_views.get("imgthumb").vw.setHeight((int)((_views.get("panel1").vw.getHeight())*(0.95)));
			_views.get("lbldelete").vw.setHeight((int)((_views.get("panel1").vw.getHeight())*(0.3)));
			_views.get("lbldelete").vw.setWidth(_views.get("lbldelete").vw.getHeight());
			_views.get("lblingname").vw.setHeight((int)((_views.get("panel1").vw.getHeight())*(0.1)));
			_views.get("lblselected").vw.setHeight((int)((_views.get("panel1").vw.getHeight())*(0.05)));
			_views.get("lblingname").vw.setWidth((int)((_views.get("panel1").vw.getWidth())*(0.33)));
			_views.get("lblselected").vw.setWidth((int)((_views.get("panel1").vw.getWidth())*(0.7)));
			// With the example, left = 100 - 95 = 5 and top = 50 - 47.5 = 2.5, truncated to 2.
			_views.get("imgthumb").vw.setLeft((int)(((_views.get("panel1").vw.getWidth()))/2.0 - ((_views.get("imgthumb").vw.getWidth()))/(2.0)));
			_views.get("imgthumb").vw.setTop((int)(((_views.get("panel1").vw.getHeight()))/2.0 - ((_views.get("imgthumb").vw.getHeight()))/(2.0)));
			_views.get("lblselected").vw.setLeft((int)(((_views.get("panel1").vw.getWidth()))/2.0 - ((_views.get("lblselected").vw.getWidth()))/(2.0)));
			// This is imgthumb's bottom edge minus lblselected's height, raised by a further 5
			// times _scale.
			_views.get("lblselected").vw.setTop((int)((_views.get("imgthumb").vw.getTop()+_views.get("imgthumb").vw.getHeight()-_views.get("lblselected").vw.getHeight()) -_scale*(5.0)));
			_views.get("lbldelete").vw.setTop((_views.get("imgthumb").vw.getTop()));
			// With the example, left = 5 + 190 - 30 = 165, so both right edges meet.
			_views.get("lbldelete").vw.setLeft((_views.get("imgthumb").vw.getLeft()+_views.get("imgthumb").vw.getWidth()-_views.get("lbldelete").vw.getWidth()));

    }

}
