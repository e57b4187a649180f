/*
 * Runs the layout scripts from designerscripts against Robolectric views that each test builds,
 * then lays out the root and checks the positions and sizes that result. A test first registers
 * views with add, which puts each view both in the view tree and in the views map where scripts
 * look up names. It then calls a script's LS_general with that map, calls layout so the script's
 * sizes take effect, and reads the views back through v. JUnit makes a new instance for each test,
 * so views and root start empty every time; the card1x test resets both itself between its two
 * scripts.
 */
package elnenia.MQTTAlert;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.view.View;
import android.view.View.MeasureSpec;
import android.widget.TextView;
import anywheresoftware.b4a.BALayout;
import anywheresoftware.b4a.keywords.LayoutBuilder;
import anywheresoftware.b4a.keywords.LayoutValues;
import anywheresoftware.b4a.objects.ViewWrapper;
import elnenia.MQTTAlert.designerscripts.*;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.Map;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

// The designer scripts on real views under the names they look up, as LoadLayout hands them over.
@RunWith(RobolectricTestRunner.class)
public class DesignerScriptsTest {
    /**
     * Keyed by the lowercase names the scripts ask for; each entry wraps its view so a script can
     * move and resize it through the wrapper.
     */
    final Map<String, LayoutBuilder.ViewWrapperAndAnchor> views = new LinkedHashMap<>();
    /**
     * Root of every view tree a test builds, and the parent passed to each script.
     */
    final BALayout root = new BALayout(RuntimeEnvironment.getApplication());

    // a label (or a panel, for names starting "p" or "dash") in parent, at 0,0 and w x h
    View add(View parent, String name, int w, int h) {
        // Names starting with "p" or "dash" get a BALayout so more views can be added to them; the
        // cast below needs the parent to be one of these, so no label can be a parent.
        View v = name.startsWith("p") || name.startsWith("dash") ? new BALayout(root.getContext()) : new TextView(root.getContext());
        ((BALayout) parent).addView(v, new BALayout.LayoutParams(0, 0, w, h));
        ViewWrapper<View> vw = new ViewWrapper<>();
        vw.setObject(v);
        // The map entry, not the view tree, is how a script finds the view.
        views.put(name, new LayoutBuilder.ViewWrapperAndAnchor(vw));
        return v;
    }

    View v(String name) {
        // Throws a NullPointerException for a name never passed to add.
        return (View) views.get(name).vw.getObject();
    }

    void layout(int w, int h) {
        // Measuring with EXACTLY specs and then laying out at 0,0 applies the positions and sizes
        // a script set; until then getWidth and getLeft still read 0.
        root.measure(MeasureSpec.makeMeasureSpec(w, MeasureSpec.EXACTLY), MeasureSpec.makeMeasureSpec(h, MeasureSpec.EXACTLY));
        root.layout(0, 0, w, h);
    }

    @Test
    public void imglayoutCentresTheThumbnailInItsPanel() throws Exception {
        View panel = add(root, "panel1", 200, 100);
        for (String n : new String[] {"imgthumb", "lbldelete", "lblingname", "lblselected"}) add(panel, n, 10, 10);
        // The four labels start at 10 x 10 in a 200 x 100 panel, so the 190 x 95 image at (5,2)
        // checked below comes from the script alone: 5 px are left on each side across.
        LS_imglayout.LS_general(null, root, new LayoutValues(), new HashMap<>(), views, 0, 0, 1f);
        layout(400, 400);
        View img = v("imgthumb");
        assertEquals("190x95 at (5,2)", img.getWidth() + "x" + img.getHeight() + " at (" + img.getLeft() + "," + img.getTop() + ")");
        assertEquals(img.getBottom() - 5, v("lblselected").getBottom());
    }

    // card2x: dashmaincontainer holds panela and panelb, each a card of the views ending 1 / 2
    @Test
    public void card2xLaysTwoCardsSideBySide() throws Exception {
        View box = add(root, "dashmaincontainer", 1000, 400);
        for (int i = 1; i <= 2; i++) {
            // The cards end in "a" and "b", while their children end in the card's number 1 or 2,
            // which are the names the script looks up.
            View card = add(box, i == 1 ? "panela" : "panelb", 100, 100);
            View title = add(card, "pnltitle" + i, 100, 40);
            for (String n : new String[] {"lbldashtitle", "lbldashaction", "lblclone"}) add(title, n + i, 30, 20);
            View text = add(card, "pnldashtext" + i, 100, 100);
            for (String n : new String[] {"xchart", "lbldashmaintext", "lblmainicon", "circularprogressbar", "horvertprogressbar", "lblbar", "lbllock", "lblopttext", "lbltimestamp"})
                add(text, n + i, 30, 20);
            add(card, "pnldashactions" + i, 30, 60);
            add(card, "lbldashimg" + i, 30, 30);
        }
        LS_card2x.LS_general(null, root, new LayoutValues(), new HashMap<>(), views, 0, 0, 1f);
        layout(1000, 400);
        View a = v("panela"), b = v("panelb");
        assertEquals(a.getTop(), b.getTop());
        assertEquals(a.getWidth() + "x" + a.getHeight(), b.getWidth() + "x" + b.getHeight());
        // Strict inequalities: both cards are inset from the container's edges and from each
        // other.
        assertTrue(a.getLeft() > 0 && a.getRight() < b.getLeft() && b.getRight() < 1000 && a.getBottom() < 400);
        for (int i = 1; i <= 2; i++) {
            View card = i == 1 ? a : b, text = v("pnldashtext" + i);
            assertEquals(card.getWidth(), v("pnltitle" + i).getWidth());
            // The text panel runs from the 40 px title down to the card's bottom edge.
            assertEquals(40 + "-" + card.getHeight(), text.getTop() + "-" + text.getBottom());
        }
    }

    // card1x and card1xlarge: one card across the container (96% / 99%), its text panel under the title
    @Test
    public void card1xScriptsCentreOneCard() throws Exception {
        for (Class<?> script : new Class<?>[] {LS_card1x.class, LS_card1xlarge.class}) {
            // Both must be reset, or the second script would find the views of the first round.
            views.clear();
            root.removeAllViews();
            View card = add(add(root, "dashmaincontainerl", 500, 300), "panelal", 100, 100);
            add(card, "pnltitle1l", 100, 40);
            add(card, "pnldashtext1l", 100, 100);
            for (String n : new String[] {"lbldashtitle", "lbldashaction", "lblclone", "pnldashactions", "lbldashimg", "xchart", "lbldashmaintext", "lblmainicon",
                    "circularprogressbar", "horvertprogressbar", "lblbar", "lbllock", "lblopttext", "lbltimestamp"})
                add(card, n + "1l", 30, 20);
            // Looked up by reflection so one loop can call the same static entry point on both
            // script classes.
            script.getMethod("LS_general", anywheresoftware.b4a.BA.class, View.class, LayoutValues.class, Map.class, Map.class, int.class, int.class, float.class)
                    .invoke(null, null, root, new LayoutValues(), new HashMap<>(), views, 0, 0, 1f);
            layout(500, 300);
            // 96% and 99% of the 500 px container are 480 and 495 px, so >= 480 holds for both
            // scripts; both give the card the same height, 279, in the 300 px container.
            assertTrue(card.getWidth() >= 480 && card.getRight() <= 500 && card.getHeight() == 279);
            assertEquals(card.getWidth(), v("pnltitle1l").getWidth());
            assertEquals(40 + "-" + 279, v("pnldashtext1l").getTop() + "-" + v("pnldashtext1l").getBottom());
        }
    }

    // the 60 other scripts: AutoScaleRate(0.3) and AutoScaleAll against the 320 x 430 dip standard
    @Test
    public void scaleAllScriptsScaleEveryView() throws Exception {
        // Lays out the empty root first so the script runs with a 640 x 860 root, twice the 320 x
        // 430 standard in each direction.
        layout(640, 860);
        View p = add(root, "panel1", 200, 100);
        View l = add(p, "label1", 100, 50);
        // Offsets inside the panel, so the scaled (13,26) below shows that positions are scaled as
        // well as sizes.
        views.get("label1").vw.setLeft(10);
        views.get("label1").vw.setTop(20);
        ((TextView) l).setTextSize(android.util.TypedValue.COMPLEX_UNIT_PX, 20);
        // Every value checked afterwards is the value set here times 1.3: the panel's 200 x 100
        // becomes 260 x 130, the label's (10,20) 100 x 50 becomes (13,26) 130 x 65, and its 20 px
        // text becomes 26.0.
        LS_alert.LS_general(null, root, new LayoutValues(), new HashMap<>(), views, 0, 0, 1f);
        layout(640, 860);
        assertEquals("260x130", p.getWidth() + "x" + p.getHeight());
        assertEquals("(13,26) 130x65 26.0", "(" + l.getLeft() + "," + l.getTop() + ") " + l.getWidth() + "x" + l.getHeight() + " " + ((TextView) l).getTextSize());
    }
}
