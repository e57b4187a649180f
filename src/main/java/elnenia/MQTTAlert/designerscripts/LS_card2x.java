/*
 * Lays out a dashboard card with two side-by-side panels, each holding the same set of child
 * views, by setting the left, top, width and height of every view. The one static method looks up
 * each view by its lowercase name in nameToWrapper and places it with pixel arithmetic. Many
 * statements read sizes or positions written by earlier ones, so the order of statements is part
 * of the layout. The two panels get mirrored statements: views ending in 1 belong to panela and
 * views ending in 2 to panelb. Every fixed offset is multiplied by scale.
 */
package elnenia.MQTTAlert.designerscripts;

import android.view.View;

import anywheresoftware.b4a.keywords.LayoutBuilder;

import java.util.Map;

public class LS_card2x {
    /**
     * Reads only nameToWrapper and scale below. Every name looked up must be in the map: Map.get
     * returns null for a missing key, and the following .vw access then throws
     * NullPointerException, which stops the layout partway.
     */
    public static void LS_general(
            anywheresoftware.b4a.BA ba,
            View parent,
            anywheresoftware.b4a.keywords.LayoutValues lv,
            Map props,
            Map<String, LayoutBuilder.ViewWrapperAndAnchor> nameToWrapper,
            int width,
            int height,
            float scale) throws Exception {

        anywheresoftware.b4a.keywords.LayoutBuilder.setScaleRate(0.3);

        // The container is pinned to the origin, but its width and height are not set here. Its
        // existing size drives every panel and child size below.
        nameToWrapper.get("dashmaincontainer").vw.setLeft(0);
    nameToWrapper.get("dashmaincontainer").vw.setTop(0);
    // Each panel takes 97% of half the container width. For a 1000 px container that is
    // 1000/2*0.97 = 485, so some space is left around the panels.
    nameToWrapper.get("panela").vw.setWidth((int)((nameToWrapper.get("dashmaincontainer").vw.getWidth()/2d*0.97d)));
    nameToWrapper.get("panelb").vw.setWidth((int)((nameToWrapper.get("dashmaincontainer").vw.getWidth()/2d*0.97d)));
    // Panel height is 93% of the container height, so a 600 px container gives 558.
    nameToWrapper.get("panela").vw.setHeight((int)((nameToWrapper.get("dashmaincontainer").vw.getHeight()*0.93d)));
    nameToWrapper.get("panelb").vw.setHeight((int)((nameToWrapper.get("dashmaincontainer").vw.getHeight()*0.93d)));
    // panela is centred on the container's quarter point and then shifted left by 3*scale. With
    // width 1000 and scale 1: 250 - 242.5 - 3 = 4.5, truncated to 4. This reads the panel width,
    // so it must come after the width lines.
    nameToWrapper.get("panela").vw.setLeft((int)((nameToWrapper.get("dashmaincontainer").vw.getWidth()/4d-nameToWrapper.get("panela").vw.getWidth()/2d-3d*scale)));
    // panelb is centred on the three-quarter point with no shift: 500 + 250 - 242.5 = 507.5,
    // truncated to 507. In the running example this leaves an 18 px gap after panela's right edge
    // at 489.
    nameToWrapper.get("panelb").vw.setLeft((int)((nameToWrapper.get("dashmaincontainer").vw.getWidth()/2d+nameToWrapper.get("dashmaincontainer").vw.getWidth()/4d-nameToWrapper.get("panelb").vw.getWidth()/2d)));
    nameToWrapper.get("panela").vw.setTop((int)((2d*scale)));
    nameToWrapper.get("panelb").vw.setTop((int)((2d*scale)));
    // The title bar sits at its panel's origin and spans the full panel width. Its height is not
    // set here, and the title, action, clone and content views below all depend on that existing
    // height.
    nameToWrapper.get("pnltitle1").vw.setLeft((int)((0*scale)));
    nameToWrapper.get("pnltitle1").vw.setTop((int)((0*scale)));
    nameToWrapper.get("pnltitle1").vw.setWidth(nameToWrapper.get("panela").vw.getWidth());
    nameToWrapper.get("pnltitle2").vw.setLeft((int)((0*scale)));
    nameToWrapper.get("pnltitle2").vw.setTop((int)((0*scale)));
    nameToWrapper.get("pnltitle2").vw.setWidth(nameToWrapper.get("panelb").vw.getWidth());
    // The title label is 20*scale narrower than its bar and centred both ways. A 485 px bar at
    // scale 1 gives a 465 px label at left 10.
    nameToWrapper.get("lbldashtitle1").vw.setWidth((int)((nameToWrapper.get("pnltitle1").vw.getWidth()-20d*scale)));
    nameToWrapper.get("lbldashtitle1").vw.setTop((int)((nameToWrapper.get("pnltitle1").vw.getHeight()/2d-nameToWrapper.get("lbldashtitle1").vw.getHeight()/2d)));
    nameToWrapper.get("lbldashtitle1").vw.setLeft((int)((nameToWrapper.get("pnltitle1").vw.getWidth()/2d-nameToWrapper.get("lbldashtitle1").vw.getWidth()/2d)));
    nameToWrapper.get("lbldashtitle2").vw.setWidth((int)((nameToWrapper.get("pnltitle2").vw.getWidth()-20d*scale)));
    nameToWrapper.get("lbldashtitle2").vw.setTop((int)((nameToWrapper.get("pnltitle2").vw.getHeight()/2d-nameToWrapper.get("lbldashtitle2").vw.getHeight()/2d)));
    nameToWrapper.get("lbldashtitle2").vw.setLeft((int)((nameToWrapper.get("pnltitle2").vw.getWidth()/2d-nameToWrapper.get("lbldashtitle2").vw.getWidth()/2d)));
    // The action label's top uses the title label's height, not its own, so its top edge lines up
    // with the title label's top. Its left puts its right edge flush with the bar's right edge.
    nameToWrapper.get("lbldashaction1").vw.setTop((int)((nameToWrapper.get("pnltitle1").vw.getHeight()/2d-nameToWrapper.get("lbldashtitle1").vw.getHeight()/2d)));
    nameToWrapper.get("lbldashaction1").vw.setLeft((nameToWrapper.get("pnltitle1").vw.getWidth()-nameToWrapper.get("lbldashaction1").vw.getWidth()));
    nameToWrapper.get("lbldashaction2").vw.setTop((int)((nameToWrapper.get("pnltitle2").vw.getHeight()/2d-nameToWrapper.get("lbldashtitle2").vw.getHeight()/2d)));
    nameToWrapper.get("lbldashaction2").vw.setLeft((nameToWrapper.get("pnltitle2").vw.getWidth()-nameToWrapper.get("lbldashaction2").vw.getWidth()));
    // The clone label is made square: its height is copied from the title bar, then its width is
    // copied from that new height. Swapping these two lines would square it to its old height.
    nameToWrapper.get("lblclone1").vw.setTop((int)((nameToWrapper.get("pnltitle1").vw.getTop()+2d*scale)));
    nameToWrapper.get("lblclone1").vw.setLeft((int)((5d*scale)));
    nameToWrapper.get("lblclone1").vw.setHeight(nameToWrapper.get("pnltitle1").vw.getHeight());
    nameToWrapper.get("lblclone1").vw.setWidth(nameToWrapper.get("lblclone1").vw.getHeight());
    nameToWrapper.get("lblclone2").vw.setTop((int)((nameToWrapper.get("pnltitle2").vw.getTop()+2d*scale)));
    nameToWrapper.get("lblclone2").vw.setLeft((int)((5d*scale)));
    nameToWrapper.get("lblclone2").vw.setHeight(nameToWrapper.get("pnltitle2").vw.getHeight());
    nameToWrapper.get("lblclone2").vw.setWidth(nameToWrapper.get("lblclone2").vw.getHeight());
    // The actions panel starts 18*scale left of the action label and just below it. Its top adds
    // the action label's height to the title label's top, so it depends on the lines that place
    // those two labels.
    nameToWrapper.get("pnldashactions1").vw.setLeft((int)((nameToWrapper.get("lbldashaction1").vw.getLeft()-18d*scale)));
    nameToWrapper.get("pnldashactions1").vw.setTop((nameToWrapper.get("lbldashtitle1").vw.getTop()+nameToWrapper.get("lbldashaction1").vw.getHeight()));
    nameToWrapper.get("pnldashactions2").vw.setLeft((int)((nameToWrapper.get("lbldashaction2").vw.getLeft()-18d*scale)));
    nameToWrapper.get("pnldashactions2").vw.setTop((nameToWrapper.get("lbldashtitle2").vw.getTop()+nameToWrapper.get("lbldashaction2").vw.getHeight()));
    // The image label's position is relative to its panel: it sits 4*scale above the panel's
    // bottom edge.
    nameToWrapper.get("lbldashimg1").vw.setTop((int)((nameToWrapper.get("panela").vw.getHeight()-nameToWrapper.get("lbldashimg1").vw.getHeight()-4d*scale)));
    nameToWrapper.get("lbldashimg1").vw.setLeft((int)((1d*scale)));
    nameToWrapper.get("lbldashimg2").vw.setTop((int)((nameToWrapper.get("panelb").vw.getHeight()-nameToWrapper.get("lbldashimg2").vw.getHeight()-4d*scale)));
    nameToWrapper.get("lbldashimg2").vw.setLeft((int)((1d*scale)));
    // The content panel spans the panel width and starts right below the title bar; the 0d*scale
    // terms add nothing. Its top is set before its height because the height is the panel height
    // minus that top. With a 558 px panel and a 40 px title bar, top is 40 and height is 518.
    nameToWrapper.get("pnldashtext1").vw.setWidth((int)((nameToWrapper.get("panela").vw.getWidth()-0d*scale)));
    nameToWrapper.get("pnldashtext1").vw.setTop((int)((nameToWrapper.get("pnltitle1").vw.getTop()+nameToWrapper.get("pnltitle1").vw.getHeight()+0d*scale)));
    nameToWrapper.get("pnldashtext1").vw.setHeight((nameToWrapper.get("panela").vw.getHeight()-nameToWrapper.get("pnldashtext1").vw.getTop()));
    nameToWrapper.get("pnldashtext1").vw.setLeft(nameToWrapper.get("pnltitle1").vw.getLeft());
    nameToWrapper.get("pnldashtext2").vw.setWidth((int)((nameToWrapper.get("panelb").vw.getWidth()-0d*scale)));
    nameToWrapper.get("pnldashtext2").vw.setTop((int)((nameToWrapper.get("pnltitle2").vw.getTop()+nameToWrapper.get("pnltitle2").vw.getHeight()+0d*scale)));
    nameToWrapper.get("pnldashtext2").vw.setHeight((nameToWrapper.get("panelb").vw.getHeight()-nameToWrapper.get("pnldashtext2").vw.getTop()));
    nameToWrapper.get("pnldashtext2").vw.setLeft(nameToWrapper.get("pnltitle2").vw.getLeft());
    // The chart is inset 1*scale from the left and 2*scale from the top. It is 2*scale narrower
    // and 5*scale shorter than the content panel.
    nameToWrapper.get("xchart1").vw.setTop((int)((2d*scale)));
    nameToWrapper.get("xchart1").vw.setLeft((int)((1d*scale)));
    nameToWrapper.get("xchart1").vw.setHeight((int)((nameToWrapper.get("pnldashtext1").vw.getHeight()-5d*scale)));
    nameToWrapper.get("xchart1").vw.setWidth((int)((nameToWrapper.get("pnldashtext1").vw.getWidth()-2d*scale)));
    nameToWrapper.get("xchart2").vw.setTop((int)((2d*scale)));
    nameToWrapper.get("xchart2").vw.setLeft((int)((1d*scale)));
    nameToWrapper.get("xchart2").vw.setHeight((int)((nameToWrapper.get("pnldashtext2").vw.getHeight()-5d*scale)));
    nameToWrapper.get("xchart2").vw.setWidth((int)((nameToWrapper.get("pnldashtext2").vw.getWidth()-2d*scale)));
    // The circular bar is a square whose side is 66% of the content height, centred horizontally
    // and raised 18*scale above vertical centre. With a 518 px content height: side 341, top 259 -
    // 170.5 - 18 = 70.5, truncated to 70.
    nameToWrapper.get("circularprogressbar1").vw.setHeight((int)((nameToWrapper.get("pnldashtext1").vw.getHeight()*0.66d)));
    nameToWrapper.get("circularprogressbar1").vw.setWidth((int)((nameToWrapper.get("pnldashtext1").vw.getHeight()*0.66d)));
    nameToWrapper.get("circularprogressbar1").vw.setTop((int)((nameToWrapper.get("pnldashtext1").vw.getHeight()/2d-nameToWrapper.get("circularprogressbar1").vw.getHeight()/2d-18d*scale)));
    nameToWrapper.get("circularprogressbar1").vw.setLeft((int)((nameToWrapper.get("pnldashtext1").vw.getWidth()/2d-nameToWrapper.get("circularprogressbar1").vw.getWidth()/2d)));
    nameToWrapper.get("circularprogressbar2").vw.setHeight((int)((nameToWrapper.get("pnldashtext2").vw.getHeight()*0.66d)));
    nameToWrapper.get("circularprogressbar2").vw.setWidth((int)((nameToWrapper.get("pnldashtext2").vw.getHeight()*0.66d)));
    nameToWrapper.get("circularprogressbar2").vw.setTop((int)((nameToWrapper.get("pnldashtext2").vw.getHeight()/2d-nameToWrapper.get("circularprogressbar2").vw.getHeight()/2d-18d*scale)));
    nameToWrapper.get("circularprogressbar2").vw.setLeft((int)((nameToWrapper.get("pnldashtext2").vw.getWidth()/2d-nameToWrapper.get("circularprogressbar2").vw.getWidth()/2d)));
    // Both sides of this bar come from the content height, not the width: 0.8*h wide by 0.6*h
    // high. For h = 518 that is 414 by 310. It is centred and raised 18*scale like the circular
    // bar.
    nameToWrapper.get("horvertprogressbar1").vw.setHeight((int)((nameToWrapper.get("pnldashtext1").vw.getHeight()*0.6d)));
    nameToWrapper.get("horvertprogressbar1").vw.setWidth((int)((nameToWrapper.get("pnldashtext1").vw.getHeight()*0.8d)));
    nameToWrapper.get("horvertprogressbar1").vw.setTop((int)((nameToWrapper.get("pnldashtext1").vw.getHeight()/2d-nameToWrapper.get("horvertprogressbar1").vw.getHeight()/2d-18d*scale)));
    nameToWrapper.get("horvertprogressbar1").vw.setLeft((int)((nameToWrapper.get("pnldashtext1").vw.getWidth()/2d-nameToWrapper.get("horvertprogressbar1").vw.getWidth()/2d)));
    nameToWrapper.get("horvertprogressbar2").vw.setHeight((int)((nameToWrapper.get("pnldashtext2").vw.getHeight()*0.6d)));
    nameToWrapper.get("horvertprogressbar2").vw.setWidth((int)((nameToWrapper.get("pnldashtext2").vw.getHeight()*0.8d)));
    nameToWrapper.get("horvertprogressbar2").vw.setTop((int)((nameToWrapper.get("pnldashtext2").vw.getHeight()/2d-nameToWrapper.get("horvertprogressbar2").vw.getHeight()/2d-18d*scale)));
    nameToWrapper.get("horvertprogressbar2").vw.setLeft((int)((nameToWrapper.get("pnldashtext2").vw.getWidth()/2d-nameToWrapper.get("horvertprogressbar2").vw.getWidth()/2d)));
    // The bar label sits 15*scale below the bar's vertical midpoint and is centred horizontally.
    // It reads the bar's top and height, so it must follow the bar's lines.
    nameToWrapper.get("lblbar1").vw.setTop((int)((nameToWrapper.get("horvertprogressbar1").vw.getTop()+nameToWrapper.get("horvertprogressbar1").vw.getHeight()/2d+15d*scale)));
    nameToWrapper.get("lblbar1").vw.setLeft((int)((nameToWrapper.get("pnldashtext1").vw.getWidth()/2d-nameToWrapper.get("lblbar1").vw.getWidth()/2d)));
    nameToWrapper.get("lblbar2").vw.setTop((int)((nameToWrapper.get("horvertprogressbar2").vw.getTop()+nameToWrapper.get("horvertprogressbar2").vw.getHeight()/2d+15d*scale)));
    nameToWrapper.get("lblbar2").vw.setLeft((int)((nameToWrapper.get("pnldashtext2").vw.getWidth()/2d-nameToWrapper.get("lblbar2").vw.getWidth()/2d)));
    // The main text takes 95% of the content width and 55% of its height. It is centred and raised
    // 10*scale.
    nameToWrapper.get("lbldashmaintext1").vw.setWidth((int)((nameToWrapper.get("pnldashtext1").vw.getWidth()*0.95d)));
    nameToWrapper.get("lbldashmaintext1").vw.setHeight((int)((nameToWrapper.get("pnldashtext1").vw.getHeight()*0.55d)));
    nameToWrapper.get("lbldashmaintext1").vw.setLeft((int)((nameToWrapper.get("pnldashtext1").vw.getWidth()/2d-nameToWrapper.get("lbldashmaintext1").vw.getWidth()/2d)));
    nameToWrapper.get("lbldashmaintext1").vw.setTop((int)((nameToWrapper.get("pnldashtext1").vw.getHeight()/2d-nameToWrapper.get("lbldashmaintext1").vw.getHeight()/2d-10d*scale)));
    nameToWrapper.get("lbldashmaintext2").vw.setWidth((int)((nameToWrapper.get("pnldashtext2").vw.getWidth()*0.95d)));
    nameToWrapper.get("lbldashmaintext2").vw.setHeight((int)((nameToWrapper.get("pnldashtext2").vw.getHeight()*0.55d)));
    nameToWrapper.get("lbldashmaintext2").vw.setLeft((int)((nameToWrapper.get("pnldashtext2").vw.getWidth()/2d-nameToWrapper.get("lbldashmaintext2").vw.getWidth()/2d)));
    nameToWrapper.get("lbldashmaintext2").vw.setTop((int)((nameToWrapper.get("pnldashtext2").vw.getHeight()/2d-nameToWrapper.get("lbldashmaintext2").vw.getHeight()/2d-10d*scale)));
    // The icon is a square sized from 65% of the content height. It shares the main text's centre
    // point and its 10*scale lift.
    nameToWrapper.get("lblmainicon1").vw.setWidth((int)((nameToWrapper.get("pnldashtext1").vw.getHeight()*0.65d)));
    nameToWrapper.get("lblmainicon1").vw.setHeight((int)((nameToWrapper.get("pnldashtext1").vw.getHeight()*0.65d)));
    nameToWrapper.get("lblmainicon1").vw.setLeft((int)((nameToWrapper.get("pnldashtext1").vw.getWidth()/2d-nameToWrapper.get("lblmainicon1").vw.getWidth()/2d)));
    nameToWrapper.get("lblmainicon1").vw.setTop((int)((nameToWrapper.get("pnldashtext1").vw.getHeight()/2d-nameToWrapper.get("lblmainicon1").vw.getHeight()/2d-10d*scale)));
    nameToWrapper.get("lblmainicon2").vw.setWidth((int)((nameToWrapper.get("pnldashtext2").vw.getHeight()*0.65d)));
    nameToWrapper.get("lblmainicon2").vw.setHeight((int)((nameToWrapper.get("pnldashtext2").vw.getHeight()*0.65d)));
    nameToWrapper.get("lblmainicon2").vw.setLeft((int)((nameToWrapper.get("pnldashtext2").vw.getWidth()/2d-nameToWrapper.get("lblmainicon2").vw.getWidth()/2d)));
    nameToWrapper.get("lblmainicon2").vw.setTop((int)((nameToWrapper.get("pnldashtext2").vw.getHeight()/2d-nameToWrapper.get("lblmainicon2").vw.getHeight()/2d-10d*scale)));
    // The timestamp is right-aligned 4*scale inside the content panel. Its top is the bottom minus
    // its own height plus 4*scale, so its bottom extends 4*scale past the content panel's bottom
    // edge.
    nameToWrapper.get("lbltimestamp1").vw.setLeft((int)((nameToWrapper.get("pnldashtext1").vw.getWidth()-nameToWrapper.get("lbltimestamp1").vw.getWidth()-4d*scale)));
    nameToWrapper.get("lbltimestamp1").vw.setTop((int)((nameToWrapper.get("pnldashtext1").vw.getHeight()-nameToWrapper.get("lbltimestamp1").vw.getHeight()+4d*scale)));
    nameToWrapper.get("lbltimestamp2").vw.setLeft((int)((nameToWrapper.get("pnldashtext2").vw.getWidth()-nameToWrapper.get("lbltimestamp2").vw.getWidth()-4d*scale)));
    nameToWrapper.get("lbltimestamp2").vw.setTop((int)((nameToWrapper.get("pnldashtext2").vw.getHeight()-nameToWrapper.get("lbltimestamp2").vw.getHeight()+4d*scale)));
    // The optional text is 85% of the content width and a fixed 25*scale tall, centred
    // horizontally. It ends 1*scale above the timestamp, so it must be placed after the timestamp.
    nameToWrapper.get("lblopttext1").vw.setWidth((int)((nameToWrapper.get("pnldashtext1").vw.getWidth()*0.85d)));
    nameToWrapper.get("lblopttext1").vw.setHeight((int)((25d*scale)));
    nameToWrapper.get("lblopttext1").vw.setLeft((int)((nameToWrapper.get("pnldashtext1").vw.getWidth()/2d-nameToWrapper.get("lblopttext1").vw.getWidth()/2d)));
    nameToWrapper.get("lblopttext1").vw.setTop((int)((nameToWrapper.get("lbltimestamp1").vw.getTop()-nameToWrapper.get("lblopttext1").vw.getHeight()-1d*scale)));
    nameToWrapper.get("lblopttext2").vw.setWidth((int)((nameToWrapper.get("pnldashtext2").vw.getWidth()*0.85d)));
    nameToWrapper.get("lblopttext2").vw.setHeight((int)((25d*scale)));
    nameToWrapper.get("lblopttext2").vw.setLeft((int)((nameToWrapper.get("pnldashtext2").vw.getWidth()/2d-nameToWrapper.get("lblopttext2").vw.getWidth()/2d)));
    nameToWrapper.get("lblopttext2").vw.setTop((int)((nameToWrapper.get("lbltimestamp2").vw.getTop()-nameToWrapper.get("lblopttext2").vw.getHeight()-1d*scale)));
    // The lock label sits 27*scale in from the content panel's right edge and 2*scale below the
    // optional text's top. It therefore depends on the optional text being placed first.
    nameToWrapper.get("lbllock1").vw.setLeft((int)((nameToWrapper.get("pnldashtext1").vw.getWidth()-27d*scale)));
    nameToWrapper.get("lbllock1").vw.setTop((int)((nameToWrapper.get("lblopttext1").vw.getTop()+2d*scale)));
    nameToWrapper.get("lbllock2").vw.setLeft((int)((nameToWrapper.get("pnldashtext2").vw.getWidth()-27d*scale)));
    nameToWrapper.get("lbllock2").vw.setTop((int)((nameToWrapper.get("lblopttext2").vw.getTop()+2d*scale)));
    }
}
