/*
 * A picker slot whose labels wrap around, so scrolling past the last label shows the first again.
 * Index reads and writes are reduced modulo the label count before reaching the base class. onDraw
 * paints up to six rows around the current index, placed on a wheel by the scroller's angles: sine
 * sets the vertical offset and shade, cosine the glyph height.
 */
package com.dratetia.tools.view.scrollpicker;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;

class LoopSlotView extends AbstractSlotView{

    private boolean isInit = false;

    public LoopSlotView(Context context, ScrollCompleteListener listener) {
        super(context, listener);
    }

    @Override
    public int getLabelIndex() {
        int total = labels.length;
        // Java's % keeps the sign, so a scroller index of -1 with 5 labels gives -1 and is shifted
        // to 4.
        int index = scroller.getCurrentIndex() % total;
        return index < 0 ? index + total : index;
    }

    @Override
    public void setLabelIndex(int labelIndex) {
        int total = labels.length;
        // Only values of labels.length or more are wrapped; a negative index keeps its sign
        // through %.
        labelIndex %= total;

        super.setLabelIndex(labelIndex);
    }

    @Override
    public void scrollToLabelIndex(int labelIndex) {
        int total = labels.length;
        labelIndex %= total;

        super.scrollToLabelIndex(labelIndex);
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);

        scroller.setRange(labelHeight * (labels.length - 1), labelHeight, true);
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
        // Rows i = -2 to 3 surround the current one; row 3 is left out while the scroller's label
        // offset is 2 or less.
        for (int i = -2; i <= 3; i++) {
            if(i == 3 && scroller.getCurrentLabelOffset() <= 2)
                continue;

            int index = currentIndex + i;

            index %= totalLabel;
            if (index < 0) {
                index += totalLabel;
            }

            double currentRadian = scroller.getRadian(i);
            float sine = (float) Math.sin(currentRadian);
            float cosine = (float) Math.cos(currentRadian);
            float labelY = sine * verticalRadius;
            // Cosine 1 gives the full text size and cosine 0 half of it; with textSize 40 and
            // cosine 0, size is 20 and scaleX is 2, so glyphs shrink in height but keep their
            // width.
            int textWidth = Math.round((cosine + 1) * textSize / 2f);
            textPaint.setTextSize(textWidth);
            textPaint.setTextScaleX(1f * textSize / textWidth);
            // Sine 0 gives black and larger |sine| lighter grey, capped at 192.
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
