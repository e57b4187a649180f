/*
 * Checks that meldaZa, created as a designer custom view, takes the place of its placeholder panel
 * at the same bounds, draws its items and reports changes of selection to the module's event sub.
 * The BA is built for this test class, and loadHtSubs registers the static _wheel1_value_changed,
 * which the wheel raises for the event name "Wheel1"; that sub records each index in changed.
 */
package elnenia.MQTTAlert;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.robolectric.Shadows.shadowOf;

import android.graphics.Color;
import android.graphics.Canvas;
import anywheresoftware.b4a.BA;
import anywheresoftware.b4a.BALayout;
import anywheresoftware.b4a.objects.LabelWrapper;
import anywheresoftware.b4a.objects.PanelWrapper;
import anywheresoftware.b4a.objects.collections.Map;
import java.util.ArrayList;
import java.util.List;
import main.java.antistatic.spinnerwheel.WheelVerticalView;
import meldaza.meldaZa;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowCanvas;

// A wheel from the designer: its placeholder panel in a layout, a module with the event sub.
@RunWith(RobolectricTestRunner.class)
public class MeldaZaTest {
    /**
     * Static because the event sub is static; it is shared by every test in the class and never
     * cleared.
     */
    static final List<Integer> changed = new ArrayList<>();

    // the module's event sub
    public static void _wheel1_value_changed(int index) {
        changed.add(index);
    }

    @Test
    public void wheelTakesThePlaceholderAndRaisesValueChanged() throws Exception {
        BA ba = new BA(RuntimeEnvironment.getApplication(), null, null, "elnenia.MQTTAlert", "elnenia.MQTTAlert.MeldaZaTest");
        ba.loadHtSubs(MeldaZaTest.class);
        BALayout layout = new BALayout(ba.context);
        PanelWrapper base = new PanelWrapper();
        base.setObject(new BALayout(ba.context));
        layout.addView(base.getObject(), new BALayout.LayoutParams(10, 20, 150, 90));

        meldaZa wheel = new meldaZa();
        wheel._initialize(ba, null, "Wheel1");
        wheel.DesignerCreateView(base, new LabelWrapper(), new Map());
        wheel.setSpinnerTextColor(Color.BLUE);
        wheel.setSpinnerItems(new String[] {"off", "low", "high"});

        WheelVerticalView view = wheel.getObject();
        // The placeholder is detached, and the wheel now sits in its parent.
        assertNull(base.getObject().getParent());
        assertSame(layout, view.getParent());
        layout.measure(0, 0);
        layout.layout(0, 0, 320, 480);
        assertEquals("10,20 150x90", view.getLeft() + "," + view.getTop() + " " + view.getWidth() + "x" + view.getHeight());
        Canvas canvas = new Canvas();
        view.draw(canvas);
        ShadowCanvas drawn = shadowOf(canvas);
        // With item 0 current, the drawn order "high off low" shows the list wrapping around: the
        // last item above, the current one in the middle, the next one below; the middle one uses
        // the colour set above.
        assertEquals("high off low", drawn.getDrawnTextEvent(0).text + " " + drawn.getDrawnTextEvent(1).text + " " + drawn.getDrawnTextEvent(2).text);
        assertEquals(Color.BLUE, drawn.getDrawnTextEvent(1).paint.getColor());
        view.setCurrentItem(2);
        // 3 is past the last of the three items and is reported as 0.
        view.setCurrentItem(3);
        assertEquals(List.of(2, 0), changed);
    }
}
