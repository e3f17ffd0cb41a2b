/*
 * A picker slot with a fixed first and last label and no wrap-around. Its reads clamp to the label
 * range, and onDraw leaves blank any row that would fall before the first label or after the last,
 * placing and shading the others on the same wheel as the looping slot.
 */
package com.dratetia.tools.view.scrollpicker;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;

class RangedSlotView extends AbstractSlotView {

    private boolean isInit = false;

    public RangedSlotView(Context context, ScrollCompleteListener listener) {
        super(context, listener);
    }

    @Override
    public int getLabelIndex() {
        // Out-of-range scroller positions are clamped: -3 gives 0, and labels.length + 2 gives the
        // last index.
        int index = scroller.getCurrentIndex();
        if (index < 0)
            return 0;

        if (index >= labels.length)
            return labels.length - 1;

        return index;
    }

    @Override
    public void scrollToLabelIndex(int labelIndex) {
        // A pending scroll callback is removed first so two are never queued; while hidden, the
        // index is stored through setInitializeIndex instead of moving the scroller.
        handler.removeCallbacks(scrollHandler);
        if(isShown()) {
            scroller.moveToIndex(labelIndex);
            handler.post(scrollHandler);
        } else {
            setInitializeIndex(labelIndex, 2);
        }
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);

        // Same range as the looping slot, labels.length - 1 rows of labelHeight, but with the last
        // flag false.
        scroller.setRange(labelHeight * (labels.length - 1), labelHeight, false);
        initialMove();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        if(!isInit) {
            initDraw();
        }

        int currentIndex = scroller.getCurrentIndex();
        int totalLabel = labels.length;
        float verticalRadius = labelHeight * (2.5f) * 1.03f;

        for (int i = -2; i <= 3; i++) {
            if(i == 3 && scroller.getCurrentLabelOffset() <= 2)
                continue;

            int index = currentIndex + i;
            // Positions beyond either end are skipped, so the wheel shows empty rows near the
            // first and last labels.
            if (index < 0 || index >= totalLabel)
                continue;

            double currentRadian = scroller.getRadian(i);
            float sine = (float) Math.sin(currentRadian);
            float cosine = (float) Math.cos(currentRadian);
            float labelY = sine * verticalRadius;
            // Cosine 1 keeps the full text size and cosine 0 halves it; the X scale restores the
            // original glyph width.
            int textWidth = Math.round((cosine + 1) * textSize / 2f);
            textPaint.setTextSize(textWidth);
            textPaint.setTextScaleX(1f * textSize / textWidth);
            int color = (int) Math.abs(sine * 255);
            color = Math.min(color, 192);
            textPaint.setColor(Color.argb(255, color, color, color));
            int baseLine = Math.round(textWidth * 0.33f);

            canvas.drawText(labels[index], centerWidth, centerOffset + baseLine + (int) labelY,
                    textPaint);
        }

        drawLine(canvas);
        processUpdate();
    }
}
