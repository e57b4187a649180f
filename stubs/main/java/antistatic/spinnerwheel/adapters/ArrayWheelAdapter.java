// Stand-in for the spinner-wheel library's array adapter (the wheel's items and their text size and colour).
package main.java.antistatic.spinnerwheel.adapters;

import android.content.Context;
import android.graphics.Color;
import android.util.TypedValue;

public class ArrayWheelAdapter<T> {
    private final Context context;
    private final T[] items;
    private int textSize = 24;
    private int textColor = Color.BLACK;

    public ArrayWheelAdapter(Context context, T[] items) {
        this.context = context;
        this.items = items;
    }

    public void setTextSize(int textSize) {
        this.textSize = textSize;
    }

    public void setTextColor(int textColor) {
        this.textColor = textColor;
    }

    public int getItemsCount() {
        return items == null ? 0 : items.length;
    }

    public CharSequence getItemText(int index) {
        return String.valueOf(items[index]);
    }

    // the size is in sp; returns pixels
    public float getTextSize() {
        return TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, textSize, context.getResources().getDisplayMetrics());
    }

    public int getTextColor() {
        return textColor;
    }
}
