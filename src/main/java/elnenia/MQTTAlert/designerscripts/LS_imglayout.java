package elnenia.MQTTAlert.designerscripts;

import android.view.View;

import anywheresoftware.b4a.BA;
import anywheresoftware.b4a.keywords.LayoutBuilder;
import anywheresoftware.b4a.keywords.LayoutValues;

import java.util.Map;

@SuppressWarnings("CodeBlock2Expr")
public class LS_imglayout {

public static void LS_general (BA ba, View _view, LayoutValues _lv, Map<String,Object> _dd, Map<String, LayoutBuilder.ViewWrapperAndAnchor> _pvwa,
    int _leftdelta, int _topdelta, float _scale) throws Exception {

 LayoutBuilder.setScaleRate(0.3);
 // Sizes must be set before positions, since the centering lines below read the new imgthumb and
 // lblselected sizes. With panel1 at 200x100, imgthumb becomes 190x95 at left 5 and top 2, because
 // the cast truncates 2.5.
 _pvwa.get("imgthumb").vw.setWidth((int)((_pvwa.get("panel1").vw.getWidth())*(0.95)));
			_pvwa.get("imgthumb").vw.setHeight((int)((_pvwa.get("panel1").vw.getHeight())*(0.95)));
			_pvwa.get("lbldelete").vw.setHeight((int)((_pvwa.get("panel1").vw.getHeight())*(0.3)));
			// This copies the height set just above, so lbldelete is square; the height must be
			// set first.
			_pvwa.get("lbldelete").vw.setWidth(_pvwa.get("lbldelete").vw.getHeight());
			_pvwa.get("lblingname").vw.setHeight((int)((_pvwa.get("panel1").vw.getHeight())*(0.1)));
			_pvwa.get("lblselected").vw.setHeight((int)((_pvwa.get("panel1").vw.getHeight())*(0.05)));
			_pvwa.get("lblingname").vw.setWidth((int)((_pvwa.get("panel1").vw.getWidth())*(0.33)));
			_pvwa.get("lblselected").vw.setWidth((int)((_pvwa.get("panel1").vw.getWidth())*(0.7)));
			_pvwa.get("imgthumb").vw.setLeft((int)(((_pvwa.get("panel1").vw.getWidth()))/2.0 - ((_pvwa.get("imgthumb").vw.getWidth()))/(2.0)));
			_pvwa.get("imgthumb").vw.setTop((int)(((_pvwa.get("panel1").vw.getHeight()))/2.0 - ((_pvwa.get("imgthumb").vw.getHeight()))/(2.0)));
			_pvwa.get("lblselected").vw.setLeft((int)(((_pvwa.get("panel1").vw.getWidth()))/2.0 - ((_pvwa.get("lblselected").vw.getWidth()))/(2.0)));
			// This bottom-aligns lblselected inside imgthumb, raised by 5 times _scale, and needs
			// imgthumb's top set first.
			_pvwa.get("lblselected").vw.setTop((int)((_pvwa.get("imgthumb").vw.getTop()+_pvwa.get("imgthumb").vw.getHeight()-_pvwa.get("lblselected").vw.getHeight()) -_scale*(5.0)));
			_pvwa.get("lbldelete").vw.setTop((_pvwa.get("imgthumb").vw.getTop()));
			_pvwa.get("lbldelete").vw.setLeft((_pvwa.get("imgthumb").vw.getLeft()+_pvwa.get("imgthumb").vw.getWidth()-_pvwa.get("lbldelete").vw.getWidth()));

    }

}
