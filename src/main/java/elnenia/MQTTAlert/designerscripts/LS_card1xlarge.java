/*
 * Sizes and positions the views of one card layout, fetching each view from _mp by key and setting
 * its bounds. Fixed offsets are multiplied by PlatformScaleFactor, while proportions are read from
 * views placed earlier. The statements therefore form a chain: dashmaincontainerl feeds panelal,
 * which feeds pnltitle1l and pnldashtext1l, which in turn feed the labels, chart and progress
 * bars. Moving a statement earlier makes it read a stale size. A key absent from _mp yields null
 * and throws on .vw.
 */
package elnenia.MQTTAlert.designerscripts;

import anywheresoftware.b4a.keywords.LayoutBuilder;

public class LS_card1xlarge {

public static void LS_general(anywheresoftware.b4a.BA ba, android.view.View _parent, anywheresoftware.b4a.keywords.LayoutValues _lv,
            java.util.Map _props, java.util.Map<String, anywheresoftware.b4a.keywords.LayoutBuilder.ViewWrapperAndAnchor>_mp,
			int _width, int _height, float PlatformScaleFactor) throws Exception{
// This only sets the rate; no scaleAll follows, so every view here is placed by the explicit
// arithmetic below.
LayoutBuilder.setScaleRate(0.300); 
//dashmaincontainerl
_mp.get("dashmaincontainerl").vw.setLeft( (int)(0d * PlatformScaleFactor));
_mp.get("dashmaincontainerl").vw.setTop( (int)(0d * PlatformScaleFactor));
//panelal
_mp.get("panelal").vw.setWidth( (int)( (_mp.get("dashmaincontainerl").vw.getWidth()) * (0.99)));
_mp.get("panelal").vw.setHeight( (int)( (_mp.get("dashmaincontainerl").vw.getHeight()) * (0.93)));
_mp.get("panelal").vw.setLeft( (int)(0d * PlatformScaleFactor));
_mp.get("panelal").vw.setTop( (int)(2d * PlatformScaleFactor));
//pnltitle1l
_mp.get("pnltitle1l").vw.setLeft( (int)(0d * PlatformScaleFactor));
_mp.get("pnltitle1l").vw.setTop( (int)(0d * PlatformScaleFactor));
// Copies panelal's width, so panelal has to be sized first.
_mp.get("pnltitle1l").vw.setWidth( _mp.get("panelal").vw.getWidth());
//lbldashtitle1l
_mp.get("lbldashtitle1l").vw.setWidth( (int)( (_mp.get("pnltitle1l").vw.getWidth()) - (20d * PlatformScaleFactor)));
_mp.get("lbldashtitle1l").vw.setTop( (int)( ((_mp.get("pnltitle1l").vw.getHeight()) / (2d)) - ( (_mp.get("lbldashtitle1l").vw.getHeight()) / (2d))));
_mp.get("lbldashtitle1l").vw.setLeft( (int)( ((_mp.get("pnltitle1l").vw.getWidth()) / (2d)) - ( (_mp.get("lbldashtitle1l").vw.getWidth()) / (2d))));
//lbldashaction1l
_mp.get("lbldashaction1l").vw.setTop( (int)( ((_mp.get("pnltitle1l").vw.getHeight()) / (2d)) - ( (_mp.get("lbldashtitle1l").vw.getHeight()) / (2d))));
// Right-aligns the label by putting its right edge on the title panel's width.
_mp.get("lbldashaction1l").vw.setLeft( (int)( (_mp.get("pnltitle1l").vw.getWidth()) - (_mp.get("lbldashaction1l").vw.getWidth())));
//lblclone1l
_mp.get("lblclone1l").vw.setTop( (int)( (_mp.get("pnltitle1l").vw.getTop()) + (2d * PlatformScaleFactor)));
_mp.get("lblclone1l").vw.setLeft( (int)(5d * PlatformScaleFactor));
_mp.get("lblclone1l").vw.setHeight( _mp.get("pnltitle1l").vw.getHeight());
// Width copies the height just taken from the title panel, which makes the label square.
_mp.get("lblclone1l").vw.setWidth( _mp.get("lblclone1l").vw.getHeight());
//pnldashactions1l
_mp.get("pnldashactions1l").vw.setLeft( (int)( (_mp.get("lbldashaction1l").vw.getLeft()) - (18d * PlatformScaleFactor)));
_mp.get("pnldashactions1l").vw.setTop( (int)( (_mp.get("lbldashtitle1l").vw.getTop()) + (_mp.get("lbldashaction1l").vw.getHeight())));
//lbldashimg1l
_mp.get("lbldashimg1l").vw.setTop( (int)( ( (_mp.get("panelal").vw.getHeight()) - (_mp.get("lbldashimg1l").vw.getHeight())) - (4d * PlatformScaleFactor)));
_mp.get("lbldashimg1l").vw.setLeft( (int)(1d * PlatformScaleFactor));
//pnldashtext1l
_mp.get("pnldashtext1l").vw.setWidth( (int)( (_mp.get("panelal").vw.getWidth()) - (0d * PlatformScaleFactor)));
// The text area starts at the title panel's bottom edge, and its height is the rest of panelal.
// Top must therefore be set before height: a top of 40 in a 186-high panel leaves 146.
_mp.get("pnldashtext1l").vw.setTop( (int)( ( (_mp.get("pnltitle1l").vw.getTop()) + (_mp.get("pnltitle1l").vw.getHeight())) + (0d * PlatformScaleFactor)));
_mp.get("pnldashtext1l").vw.setHeight( (int)( (_mp.get("panelal").vw.getHeight()) - (_mp.get("pnldashtext1l").vw.getTop())));
_mp.get("pnldashtext1l").vw.setLeft( (int)(_mp.get("pnltitle1l").vw.getLeft()));
//xchart1l
_mp.get("xchart1l").vw.setTop( (int)(2d * PlatformScaleFactor));
_mp.get("xchart1l").vw.setLeft( (int)(3d * PlatformScaleFactor));
_mp.get("xchart1l").vw.setHeight( (int)( (_mp.get("pnldashtext1l").vw.getHeight()) - (5d * PlatformScaleFactor)));
_mp.get("xchart1l").vw.setWidth( (int)( (_mp.get("pnldashtext1l").vw.getWidth()) - (3d * PlatformScaleFactor)));
//circularprogressbar1l
_mp.get("circularprogressbar1l").vw.setHeight( (int)( (_mp.get("pnldashtext1l").vw.getHeight()) * (0.68)));
_mp.get("circularprogressbar1l").vw.setWidth( (int)( (_mp.get("pnldashtext1l").vw.getHeight()) * (0.68)));
_mp.get("circularprogressbar1l").vw.setTop( (int)( ((_mp.get("pnldashtext1l").vw.getHeight()) / (2d)) - ((_mp.get("circularprogressbar1l").vw.getHeight()) / (2d)) - (18d * PlatformScaleFactor)));
_mp.get("circularprogressbar1l").vw.setLeft( (int)( ((_mp.get("pnldashtext1l").vw.getWidth()) / (2d)) - ((_mp.get("circularprogressbar1l").vw.getWidth()) / (2d))));
//horvertprogressbar1l
_mp.get("horvertprogressbar1l").vw.setHeight( (int)( (_mp.get("pnldashtext1l").vw.getHeight()) * (0.60)));
_mp.get("horvertprogressbar1l").vw.setWidth( (int)( (_mp.get("pnldashtext1l").vw.getWidth()) * (0.80)));
_mp.get("horvertprogressbar1l").vw.setTop( (int)( ((_mp.get("pnldashtext1l").vw.getHeight()) / (2d)) - ((_mp.get("horvertprogressbar1l").vw.getHeight()) / (2d)) - (18d * PlatformScaleFactor)));
_mp.get("horvertprogressbar1l").vw.setLeft( (int)( ((_mp.get("pnldashtext1l").vw.getWidth()) / (2d)) - ((_mp.get("horvertprogressbar1l").vw.getWidth()) / (2d))));
//lblbar1l
_mp.get("lblbar1l").vw.setTop( (int)( ( (_mp.get("horvertprogressbar1l").vw.getTop()) + ((_mp.get("horvertprogressbar1l").vw.getHeight()) / (2d))) + (15d * PlatformScaleFactor)));
_mp.get("lblbar1l").vw.setLeft( (int)( ((_mp.get("pnldashtext1l").vw.getWidth()) / (2d)) - ((_mp.get("lblbar1l").vw.getWidth()) / (2d))));
//lbldashmaintext1l
_mp.get("lbldashmaintext1l").vw.setWidth( (int)( (_mp.get("pnldashtext1l").vw.getWidth()) * (0.95)));
_mp.get("lbldashmaintext1l").vw.setHeight( (int)( (_mp.get("pnldashtext1l").vw.getHeight()) * (0.55)));
_mp.get("lbldashmaintext1l").vw.setLeft( (int)( ((_mp.get("pnldashtext1l").vw.getWidth()) / (2d)) - ((_mp.get("lbldashmaintext1l").vw.getWidth()) / (2d))));
_mp.get("lbldashmaintext1l").vw.setTop( (int)( ( ((_mp.get("pnldashtext1l").vw.getHeight()) / (2d)) - ((_mp.get("lbldashmaintext1l").vw.getHeight()) / (2d))) - (10d * PlatformScaleFactor)));
//lblmainicon1l
_mp.get("lblmainicon1l").vw.setWidth( (int)( (_mp.get("pnldashtext1l").vw.getWidth()) * (0.85)));
_mp.get("lblmainicon1l").vw.setHeight( (int)( (_mp.get("pnldashtext1l").vw.getHeight()) * (0.85)));
_mp.get("lblmainicon1l").vw.setLeft( (int)( ((_mp.get("pnldashtext1l").vw.getWidth()) / (2d)) - ((_mp.get("lblmainicon1l").vw.getWidth()) / (2d))));
_mp.get("lblmainicon1l").vw.setTop( (int)( ( ((_mp.get("pnldashtext1l").vw.getHeight()) / (2d)) - ((_mp.get("lblmainicon1l").vw.getHeight()) / (2d))) - (10d * PlatformScaleFactor)));
//lbltimestamp1l
_mp.get("lbltimestamp1l").vw.setLeft( (int)( ( (_mp.get("pnldashtext1l").vw.getWidth()) - (_mp.get("lbltimestamp1l").vw.getWidth())) - (4d * PlatformScaleFactor)));
// Adding 4 instead of subtracting puts the label's bottom 4 units beyond the text area's height.
_mp.get("lbltimestamp1l").vw.setTop( (int)( ( (_mp.get("pnldashtext1l").vw.getHeight()) - (_mp.get("lbltimestamp1l").vw.getHeight())) + (4d * PlatformScaleFactor)));
//lblopttext1l
_mp.get("lblopttext1l").vw.setWidth( (int)( (_mp.get("pnldashtext1l").vw.getWidth()) * (0.85)));
// Fixed height. The top then overlaps the timestamp by 7 units, so the timestamp must be placed
// first.
_mp.get("lblopttext1l").vw.setHeight( (int)(25d * PlatformScaleFactor));
_mp.get("lblopttext1l").vw.setLeft( (int)( ((_mp.get("pnldashtext1l").vw.getWidth()) / (2d)) - ((_mp.get("lblopttext1l").vw.getWidth()) / (2d))));
_mp.get("lblopttext1l").vw.setTop( (int)( ( (_mp.get("lbltimestamp1l").vw.getTop()) - (_mp.get("lblopttext1l").vw.getHeight())) + (7d * PlatformScaleFactor)));
//lbllock1l
_mp.get("lbllock1l").vw.setLeft( (int)( (_mp.get("pnldashtext1l").vw.getWidth()) - (27d * PlatformScaleFactor)));
_mp.get("lbllock1l").vw.setTop( (int)( (_mp.get("lblopttext1l").vw.getTop()) + (2d * PlatformScaleFactor)));

}
}
