/*
 * Places a card's views by hand from the sizes of their parents: a panel inside the container,
 * then a title bar, then a body holding a chart, a text label and an icon. The steps must stay in
 * this order, because each one reads widths, heights or tops that earlier lines set. Every key
 * must be present in vws, or get returns null and the call throws.
 */
package elnenia.MQTTAlert.designerscripts;

import android.view.View;

import anywheresoftware.b4a.BA;
import anywheresoftware.b4a.keywords.LayoutBuilder;
import anywheresoftware.b4a.keywords.LayoutValues;

import java.util.Map;

public class LS_card1x { 

public static void LS_general(BA ba, View vw, LayoutValues lv, Map props, Map<String, LayoutBuilder.ViewWrapperAndAnchor> vws, int width, int height, float scale) throws Exception{
 LayoutBuilder.setScaleRate(0.3); 
vws.get("dashmaincontainerl").vw.setLeft(0);
vws.get("dashmaincontainerl").vw.setTop(0);
// The panel takes 96% of the container's width and 93% of its height, so a container 500 wide
// gives a panel 480 wide.
vws.get("panelal").vw.setWidth((int)(vws.get("dashmaincontainerl").vw.getWidth()*0.96d));
vws.get("panelal").vw.setHeight((int)(vws.get("dashmaincontainerl").vw.getHeight()*0.93d));
// Centers the panel and shifts it right by one scale unit: (500/2 - 480/2) + 1*scale, so with
// scale 2 the left edge is 12.
vws.get("panelal").vw.setLeft((int)((vws.get("dashmaincontainerl").vw.getWidth()/2d-vws.get("panelal").vw.getWidth()/2d)+(1d*scale)));
vws.get("panelal").vw.setTop((int)(scale*2d));
vws.get("pnltitle1l").vw.setLeft((int)(0*scale));
vws.get("pnltitle1l").vw.setTop((int)(0*scale));
vws.get("pnltitle1l").vw.setWidth(vws.get("panelal").vw.getWidth());
// The title label is 20 scale units narrower than the title bar. The next lines center it in both
// directions, using the width set here.
vws.get("lbldashtitle1l").vw.setWidth((int)(vws.get("pnltitle1l").vw.getWidth()-20d*scale));
vws.get("lbldashtitle1l").vw.setTop((int)(vws.get("pnltitle1l").vw.getHeight()/2d-vws.get("lbldashtitle1l").vw.getHeight()/2d));
vws.get("lbldashtitle1l").vw.setLeft((int)(vws.get("pnltitle1l").vw.getWidth()/2d-vws.get("lbldashtitle1l").vw.getWidth()/2d));
// Uses the title label's height in the same formula, so the action label gets the same top as the
// title label. Its left edge puts it flush with the bar's right edge.
vws.get("lbldashaction1l").vw.setTop((int)(vws.get("pnltitle1l").vw.getHeight()/2d-vws.get("lbldashtitle1l").vw.getHeight()/2d));
vws.get("lbldashaction1l").vw.setLeft((int)(vws.get("pnltitle1l").vw.getWidth()-vws.get("lbldashaction1l").vw.getWidth()));
vws.get("lblclone1l").vw.setTop((int)(vws.get("pnltitle1l").vw.getTop()+(2d*scale)));
vws.get("lblclone1l").vw.setLeft((int)(5d*scale));
// The action panel sits 10 scale units left of the action label and just below it, so these lines
// must run after the label is placed.
vws.get("pnldashactions1l").vw.setLeft((int)(vws.get("lbldashaction1l").vw.getLeft()-10d*scale));
vws.get("pnldashactions1l").vw.setTop((int)(vws.get("lbldashtitle1l").vw.getTop()+vws.get("lbldashaction1l").vw.getHeight()));
vws.get("lbldashimg1l").vw.setTop((int)((vws.get("panelal").vw.getHeight()-vws.get("lbldashimg1l").vw.getHeight())-4d*scale));
vws.get("lbldashimg1l").vw.setLeft((int)(1d*scale));
vws.get("pnldashtext1l").vw.setWidth((int)(vws.get("panelal").vw.getWidth()-0d*scale));
// The body starts right under the title bar, and its height fills the rest of the panel: a panel
// 300 high with the title ending at 40 leaves 260.
vws.get("pnldashtext1l").vw.setTop((int)((vws.get("pnltitle1l").vw.getTop()+vws.get("pnltitle1l").vw.getHeight())+0d*scale));
vws.get("pnldashtext1l").vw.setHeight((int)(vws.get("panelal").vw.getHeight()-vws.get("pnldashtext1l").vw.getTop()));
vws.get("pnldashtext1l").vw.setLeft(vws.get("pnltitle1l").vw.getLeft());
vws.get("xchart1l").vw.setTop((int)(2d*scale));
vws.get("xchart1l").vw.setLeft((int)(1d*scale));
// The chart is inset a few scale units inside the body, which needs the body's size set first.
vws.get("xchart1l").vw.setHeight((int)(vws.get("pnldashtext1l").vw.getHeight()-5d*scale));
vws.get("xchart1l").vw.setWidth((int)(vws.get("pnldashtext1l").vw.getWidth()-2d*scale));
// The main text takes 95% of the body's width and 55% of its height. It is centered, then raised
// by 10 scale units.
vws.get("lbldashmaintext1l").vw.setWidth((int)(vws.get("pnldashtext1l").vw.getWidth()*0.95d));
vws.get("lbldashmaintext1l").vw.setHeight((int)(vws.get("pnldashtext1l").vw.getHeight()*0.55d));
vws.get("lbldashmaintext1l").vw.setLeft((int)(vws.get("pnldashtext1l").vw.getWidth()/2d-vws.get("lbldashmaintext1l").vw.getWidth()/2d));
vws.get("lbldashmaintext1l").vw.setTop((int)((vws.get("pnldashtext1l").vw.getHeight()/2d-vws.get("lbldashmaintext1l").vw.getHeight()/2d)-10d*scale));
// The icon is square, with each side 65% of the body's height (a body 260 high gives 169). It is
// centered across and raised like the text.
vws.get("lblmainicon1l").vw.setWidth((int)(vws.get("pnldashtext1l").vw.getHeight()*0.65d));
vws.get("lblmainicon1l").vw.setHeight((int)(vws.get("pnldashtext1l").vw.getHeight()*0.65d));
vws.get("lblmainicon1l").vw.setLeft((int)(vws.get("pnldashtext1l").vw.getWidth()/2d-vws.get("lblmainicon1l").vw.getWidth()/2d));
vws.get("lblmainicon1l").vw.setTop((int)((vws.get("pnldashtext1l").vw.getHeight()/2d-vws.get("lblmainicon1l").vw.getHeight()/2d)-10d*scale));
 
}
}
