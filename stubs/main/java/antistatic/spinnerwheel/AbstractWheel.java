// Stand-in for the spinner-wheel library's wheel base view (current item, cyclic wrap, change listeners).
package main.java.antistatic.spinnerwheel;

import android.content.Context;
import android.view.View;

import main.java.antistatic.spinnerwheel.adapters.ArrayWheelAdapter;

import java.util.ArrayList;

public abstract class AbstractWheel extends View {
    protected int visibleItems = 1;
    protected boolean cyclic;
    protected ArrayWheelAdapter<?> adapter;
    protected int currentItem;
    private final ArrayList<OnWheelChangedListener> changingListeners = new ArrayList<OnWheelChangedListener>();

    public AbstractWheel(Context context) {
        super(context);
    }

    public void setVisibleItems(int count) {
        visibleItems = count;
        invalidate();
    }

    public void setCyclic(boolean isCyclic) {
        cyclic = isCyclic;
    }

    public void addChangingListener(OnWheelChangedListener listener) {
        changingListeners.add(listener);
    }

    // a new adapter keeps the current item while it still has that many items
    public void setViewAdapter(ArrayWheelAdapter<?> viewAdapter) {
        adapter = viewAdapter;
        if (currentItem >= itemsCount())
            currentItem = 0;
        invalidate();
    }

    protected int itemsCount() {
        return adapter == null ? 0 : adapter.getItemsCount();
    }

    // turning the wheel: a cyclic wheel wraps, another ignores items out of range
    public void setCurrentItem(int index) {
        int count = itemsCount();
        if (count == 0)
            return;
        if (cyclic)
            index = ((index % count) + count) % count;
        else if (index < 0 || index >= count)
            return;
        if (index == currentItem)
            return;
        int old = currentItem;
        currentItem = index;
        invalidate();
        for (OnWheelChangedListener l : new ArrayList<OnWheelChangedListener>(changingListeners))
            l.onChanged(this, old, index);
    }
}
