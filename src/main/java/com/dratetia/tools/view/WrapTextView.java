/*
 * A TextView that draws its own justified text instead of letting the widget paint it; onDraw
 * never calls super.onDraw. setText keeps the caller's string and gives the built-in layout a copy
 * with spaces, dots, commas and slashes turned into backquotes, so the layout does not break lines
 * at those characters. getLineArray then cuts the kept string at the layout's line ends, and
 * onDraw2 paints each slice, widening the gaps between words to fill the width. The first draw is
 * put off while the view is off screen, and onMeasure sizes the height from the layout's line
 * count.
 */
package com.dratetia.tools.view;

import android.app.Activity;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.text.Layout;
import android.view.View;
import android.widget.TextView;

import com.dratetia.tools.common.Utility;

import java.util.Timer;
import java.util.TimerTask;

public class WrapTextView extends TextView {

    private Rect clipRect = new Rect();
    private String originalText = null;
    private Drawable foregroundDrawable = null;
    private Rect rect = new Rect();
    private boolean isFirstDraw = true;
    private Activity activity;

    private Timer invalidateTimer = null;

    public WrapTextView(Activity context) {
        super(context);
        activity = context;
    }

    public void setText(String text) {
        originalText = text;

        // Each replace swaps one character for one, so the shown text keeps the same length and
        // the layout's offsets index originalText directly.
        text = text.replace(' ', '`');
        text = text.replace('.', '`');
        text = text.replace(',', '`');
        text = text.replace('/', '`');
        super.setText(text);
    }

    @Override
	public CharSequence getText() {
        // Returns the caller's string, not the backquoted copy the layout holds.
        return originalText;
    }

    public void setForegroundDrawable(Drawable d) {
        foregroundDrawable = d;
    }

    /**
     * Returns null when there is no text; otherwise it needs a built layout, since it reads
     * getLayout() and getLineCount().
     */
    protected String[] getLineArray() {
        String[] lineArray = null;
        if (originalText == null || originalText.length() <= 0)
            return lineArray;

        int lineCount = getLineCount();
        Layout layout = getLayout();
        lineArray = new String[lineCount];
        int index = 0;
        for (int i = 0; i < lineArray.length; i++) {
            // getLineEnd gives the offset just past line i, so lines ending at 10 and 18 yield the
            // slices [0,10) and [10,18).
            final int start = layout.getLineEnd(i);
            lineArray[i] = originalText.substring(index, start);
            index = start;
        }
        return lineArray;
    }

    @Override
	protected void onDraw(Canvas canvas) {
        // The flag is cleared before the visibility check, so only the very first call can be put
        // off.
        boolean firstDraw = isFirstDraw;
        isFirstDraw = false;

        stopInvalidateTimer();

        if (firstDraw) {
            boolean isVisible = false;
            isVisible = getLocalVisibleRect(rect);

            // Off screen on the first draw, nothing is painted and a 100 ms timer triggers another
            // invalidate, which draws normally.
            if (!isVisible) {
                startInvalidateTimer();
                return;
            }
        }

        onDraw2(canvas);
    }

    protected void onDraw2(Canvas canvas) {
        String[] lineArray = getLineArray();
        if (lineArray == null)
            return;

        float y = getPaddingTop();
        int lineHeight = getLineHeight();
        int left = getPaddingLeft();

        float textSize = getTextSize();
        // y is a text baseline, so the first line's baseline is placed one text size below the top
        // padding.
        y += textSize;  // for first line
        int x = left;
        int textMaxWidth = getWidth() - x - getPaddingRight();
        boolean hasClipRect = canvas.getClipBounds(clipRect);

        Paint paint = getPaint();
        paint.setColor(getTextColors().getDefaultColor());
        for (int i = 0; i < lineArray.length; i++) {
            if (hasClipRect) {
                // Lines wholly outside the canvas clip are skipped, but y still advances so later
                // lines stay in place.
                if (y < clipRect.top || y - textSize > clipRect.bottom) {
                    y += lineHeight;
                    continue;
                }
            }

            String currentText = lineArray[i].trim();
            boolean drawClearText = false;
            // An empty slice or one ending in a newline closes a paragraph and is drawn as is,
            // like the final line.
            if (lineArray[i].length() == 0 || lineArray[i].charAt(lineArray[i].length() - 1) == '\n')  {
                drawClearText = true;
            }
            else if (i != lineArray.length -1 && currentText.length() > 0 && currentText.indexOf(' ') >= 0) {
                String[] strParts = Utility.strSplit(currentText, " ");
                float[] strWidths = new float[strParts.length];
                float totalPartWidth = 0.0f;
                for(int j=0;j<strWidths.length;j++) {
                    strWidths[j] = paint.measureText(strParts[j]);
                    totalPartWidth += strWidths[j];
                }

                // Width 300, words measuring 240 in total, four words: three gaps of (300 - 240) /
                // 3 = 20 px each.
                float partOffset = (textMaxWidth - totalPartWidth) / (strWidths.length - 1);
                // A gap wider than the text size would look stretched, so such a line is drawn
                // unjustified.
                if (partOffset > textSize) {
                    drawClearText = true;
                }
                else {
                    float offX = x;
                    for(int j=0;j<strWidths.length;j++) {
                        canvas.drawText(strParts[j], offX, y, paint);
                        offX += strWidths[j] + partOffset;
                    }
                }
            }
            else {
                drawClearText = true;
            }

            if (drawClearText) {
                canvas.drawText(currentText, x, y, paint);
            }
            y += lineHeight;
        }

        if (foregroundDrawable != null) {
            // The foreground drawable is stretched over the whole view and painted on top of the
            // text.
            foregroundDrawable.setBounds(0, 0, getWidth(), getHeight());
            foregroundDrawable.draw(canvas);
        }
    }

    private void startInvalidateTimer() {
        TimerTask task = new TimerTask() {
            @Override
            public void run() {
                // The timer fires once, so it is cancelled and dropped first; invalidate must run
                // on the UI thread, hence runOnUiThread.
                stopInvalidateTimer();
                activity.runOnUiThread( new Runnable() {

                    @Override
                    public void run() {
                        invalidate();
                    }});
            }
        };

        invalidateTimer = new Timer();
        invalidateTimer.schedule(task, 100);
    }

    /**
     * Any exception from cancel is swallowed, and the field is cleared in every case.
     */
    public void stopInvalidateTimer() {
        try {
            if (invalidateTimer != null)
                invalidateTimer.cancel();
        } catch (Exception e) {
        }

        invalidateTimer = null;
    }

    @Override
    protected void onDetachedFromWindow() {
        stopInvalidateTimer();

        super.onDetachedFromWindow();
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);

        // Width is the spec size as given; height is the padding plus one line height per laid-out
        // line.
        final int width = View.MeasureSpec.getSize(widthMeasureSpec);
        final int height = getPaddingTop() + getPaddingBottom() + getLineHeight()
                * getLineCount();
        setMeasuredDimension(width, height);
    }
}
