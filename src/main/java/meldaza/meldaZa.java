/*
 * Wraps a vertical spinner wheel view so a B4A app can show a cyclic list of strings, add it by
 * code or through the designer, and receive an eventName_value_changed event with the selected
 * index. _initialize creates the view and hooks a change listener. That listener and
 * setSpinnerItems both call updateSpinner, which builds a new adapter from the stored items, text
 * size and color. Position and size live in BALayout layout parameters, so the wheel must sit in a
 * BALayout parent.
 */
package meldaza;

import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.view.ViewGroup;

import anywheresoftware.b4a.BA;
import anywheresoftware.b4a.BALayout;
import anywheresoftware.b4a.keywords.Common;
import anywheresoftware.b4a.objects.LabelWrapper;
import anywheresoftware.b4a.objects.PanelWrapper;
import anywheresoftware.b4a.objects.ViewWrapper;
import anywheresoftware.b4a.objects.collections.Map;

import main.java.antistatic.spinnerwheel.AbstractWheel;
import main.java.antistatic.spinnerwheel.OnWheelChangedListener;
import main.java.antistatic.spinnerwheel.WheelVerticalView;
import main.java.antistatic.spinnerwheel.adapters.ArrayWheelAdapter;

@BA.ShortName("WheelVerticalView")
@BA.Version(1.0f)
@BA.Author("Github: Alex Example; Wrapped by: Sam Sample")
public class meldaZa extends ViewWrapper<WheelVerticalView> implements Common.DesignerCustomView {
    private BA ba;
    private String eventName;
    private boolean scrolling = false;
    /**
     * Last index reported in an event; starting at -1 lets the first change, even to index 0,
     * raise the event, while repeated reports of the same index are ignored.
     */
    private int previndex = -1;
    private String[] spinnerItems = null;
    private int spinnerTextColor = Color.RED;
    private int spinnerTextSize = 18;
    private WheelVerticalView spinnerWheel;

    @Override
    public void Initialize(BA ba, String eventName) {
        _initialize(ba, null, eventName);
    }

    @Override
    public void _initialize(BA ba, Object wrapper, String eventName) {
        // Lower-cased because the event sub names checked with subExists and raised with
        // raiseEvent2 are built from it.
        this.eventName = eventName.toLowerCase(BA.cul);
        this.ba = ba;
        spinnerWheel = new WheelVerticalView(ba.context);
        setObject(spinnerWheel);
        setupSpinnerWheel();
    }

    public void setupSpinnerWheel() {
        spinnerWheel.setVisibleItems(3);
        spinnerWheel.setCyclic(true);
        spinnerWheel.addChangingListener(new OnWheelChangedListener() {
            @Override
            public void onChanged(AbstractWheel wheel, int oldValue, int newValue) {
                if (!scrolling) {
                    if (previndex != newValue) {
                        previndex = newValue;
                        // Checking subExists first means nothing is raised when the app defines no
                        // handler; the new index is passed as the only argument.
                        if (ba.subExists(eventName + "_value_changed")) {
                            ba.raiseEvent2(ba, false, eventName + "_value_changed", true, newValue);
                        }
                    }
                    // The adapter is rebuilt on every change, so text color and size set through
                    // the setters appear after the next wheel movement.
                    updateSpinner(spinnerItems, newValue);
                }
            }
        });
        // Builds the first adapter from spinnerItems, which is still null at first initialization.
        updateSpinner(spinnerItems, 0);
    }

    /**
     * Rebuilds the wheel adapter with the given list of strings
     *
     * @param items String Array of items
     * @param index currently selected index (not applied to the wheel)
     */
    private void updateSpinner(String[] items, int index) {
        ArrayWheelAdapter<String> adapter1 = new ArrayWheelAdapter<String>(ba.context, items);
        adapter1.setTextSize(spinnerTextSize);
        adapter1.setTextColor(spinnerTextColor);
        // Looks up the divider image by name in the app's own package, so the app must ship a
        // drawable with that name.
        int id = BA.applicationContext.getResources().getIdentifier("divider_dark_gradient_horizontal", "drawable", BA.packageName);
        Drawable drawable = BA.applicationContext.getResources().getDrawable(id);

        spinnerWheel.setSelectionDivider(drawable);
        spinnerWheel.setViewAdapter(adapter1);
    }

    /**
     * Set the alpha of the dimmed items
     *
     * @param alpha int [0-255] 0=completely transparent; Use int instead of hex like "#00FFFFFF"
     */
    public void setItemDimmedAlpha(int alpha) {
        spinnerWheel.setItemDimmedAlpha(alpha);
        // Invalidating redraws the wheel at once with the new alpha.
        spinnerWheel.invalidate();
    }

    /**
     * Set the used Text color [RED]
     *
     * @param spinnerTextColor color to set by int or Colors Library [RED, WHITE, Black etc]
     */
    public void setSpinnerTextColor(int spinnerTextColor) {
        // Only stored; it reaches the wheel when updateSpinner builds the next adapter, for
        // example through setSpinnerItems.
        this.spinnerTextColor = spinnerTextColor;
    }

    /**
     * Set the used Text size [DEFAULT 18]
     *
     * @param spinnerTextSize Text size as int
     */
    public void setSpinnerTextSize(int spinnerTextSize) {
        this.spinnerTextSize = spinnerTextSize;
    }

    /**
     * Set the Items in the list
     *
     * @param spinnerItems New list of String Items
     */
    public void setSpinnerItems(String[] spinnerItems) {
        // Keeps the array for the adapters rebuilt on later wheel changes and rebuilds at once,
        // which also applies any pending text size and color.
        this.spinnerItems = spinnerItems;
        updateSpinner(spinnerItems, 0);
    }

    public void AddToParent(ViewGroup p, int left, int top, int width, int height) {
        // BALayout.LayoutParams give absolute left, top, width and height, which the position
        // getters and setters below read and change.
        p.addView(spinnerWheel, new BALayout.LayoutParams(left, top, width, height));
    }

    @Override
    public void DesignerCreateView(PanelWrapper base, LabelWrapper lw, Map props) {
        // Places the wheel in the designer panel's parent with the panel's bounds, then removes
        // the panel so the wheel takes its place.
        AddToParent((ViewGroup) base.getObject().getParent(), base.getLeft(), base.getTop(),
                base.getWidth(), base.getHeight());
        base.RemoveView();
    }

    @Override
    public void setLeft(int left) {
        // The cast needs a BALayout parent; changing the params alone does not move the view, so
        // the parent is asked to lay out again.
        BALayout.LayoutParams lp = (BALayout.LayoutParams) spinnerWheel.getLayoutParams();
        lp.left = left;
        spinnerWheel.getParent().requestLayout();
    }

    @Override
    public int getLeft() {
        // Returns the stored layout value, not a measured position.
        BALayout.LayoutParams lp = (BALayout.LayoutParams) spinnerWheel.getLayoutParams();
        return lp.left;
    }

    @Override
    public void setTop(int top) {
        BALayout.LayoutParams lp = (BALayout.LayoutParams) spinnerWheel.getLayoutParams();
        lp.top = top;
        spinnerWheel.getParent().requestLayout();
    }

    @Override
    public int getTop() {
        BALayout.LayoutParams lp = (BALayout.LayoutParams) spinnerWheel.getLayoutParams();
        return lp.top;
    }

    @Override
    public void setWidth(int width) {
        BALayout.LayoutParams lp = (BALayout.LayoutParams) spinnerWheel.getLayoutParams();
        lp.width = width;
        spinnerWheel.getParent().requestLayout();
    }

    @Override
    public int getWidth() {
        BALayout.LayoutParams lp = (BALayout.LayoutParams) spinnerWheel.getLayoutParams();
        return lp.width;
    }

    @Override
    public void setHeight(int height) {
        BALayout.LayoutParams lp = (BALayout.LayoutParams) spinnerWheel.getLayoutParams();
        lp.height = height;
        spinnerWheel.getParent().requestLayout();
    }

    @Override
    public int getHeight() {
        BALayout.LayoutParams lp = (BALayout.LayoutParams) spinnerWheel.getLayoutParams();
        return lp.height;
    }

}
