// Stand-in for the spinner-wheel library's vertical wheel view: draws the current item between dividers, neighbours dimmed.
package main.java.antistatic.spinnerwheel;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.drawable.Drawable;

public class WheelVerticalView extends AbstractWheel {
    private Drawable selectionDivider;
    private int itemDimmedAlpha = 255;
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);

    public WheelVerticalView(Context context) {
        super(context);
    }

    public void setSelectionDivider(Drawable selectionDivider) {
        this.selectionDivider = selectionDivider;
        invalidate();
    }

    public void setItemDimmedAlpha(int alpha) {
        itemDimmedAlpha = alpha;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        int count = itemsCount();
        int rows = Math.max(1, visibleItems);
        float rowHeight = (float) getHeight() / rows;
        int middle = rows / 2;
        if (count > 0) {
            paint.setTextSize(adapter.getTextSize());
            paint.setTextAlign(Paint.Align.CENTER);
            for (int row = 0; row < rows; row++) {
                int item = currentItem + row - middle;
                if (cyclic)
                    item = ((item % count) + count) % count;
                else if (item < 0 || item >= count)
                    continue;
                paint.setColor(adapter.getTextColor());
                if (row != middle)
                    paint.setAlpha(itemDimmedAlpha * paint.getAlpha() / 255);
                CharSequence text = adapter.getItemText(item);
                float baseline = rowHeight * row + rowHeight / 2 - (paint.ascent() + paint.descent()) / 2;
                canvas.drawText(text, 0, text.length(), getWidth() / 2f, baseline, paint);
            }
        }
        if (selectionDivider != null) {
            int h = Math.max(1, selectionDivider.getIntrinsicHeight());
            int top = (int) (rowHeight * middle), bottom = (int) (rowHeight * (middle + 1));
            selectionDivider.setBounds(0, top - h, getWidth(), top);
            selectionDivider.draw(canvas);
            selectionDivider.setBounds(0, bottom, getWidth(), bottom + h);
            selectionDivider.draw(canvas);
        }
    }
}
