/*
 * Draws a seven-day chart on top of normal TextView drawing. Under each day it shows a date label
 * and a weekday label, and above them shaded bands, a connecting line, dots, and a red ring around
 * the target day. The start date, seven values and target index are set through the setters and
 * must all be in place before onDraw runs. Every coordinate is given in 720-wide virtual units and
 * converted with VirtualLayoutParam.toReal.
 */
package com.dratetia.orient.harmony;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.widget.TextView;

import com.dratetia.tools.luck.LuckUtility;
import com.dratetia.tools.view.VirtualLayoutParam;

public class LuckDailyGraph extends TextView
{
    /**
     * Only the first seven entries are read. Each value maps to y = 278 - value*240, so 0 sits on
     * the 278 baseline and 1 sits at 38.
     */
    private float[] graphValue;
    /**
     * Three-part start date passed to LuckUtility.dateAdd. Each label shows parts 1 and 2 of the
     * shifted date, two digits each, separated by a slash.
     */
    private int[] date;
    /**
     * One Path reused for every band; it is reset before each one is built.
     */
    private Path path = new Path();
    /**
     * Index (0 to 6) of the day that gets the red ring.
     */
    private int targetIndex;

    public LuckDailyGraph(Context context)
    {
        super(context);
    }

    public void setValue(float[] _value)
    {
        graphValue = _value;
    }

    public void setStartDate(int[] _date)
    {
        date = _date;
    }

    public void setTargetIndex(int idx)
    {
        targetIndex = idx;
    }

    @Override
    protected void onDraw(Canvas canvas)
    {
        super.onDraw(canvas);

        Paint paint = getPaint();
        paint.setColor(getTextColors().getDefaultColor());
        paint.setAntiAlias(true);
        // This stroke width also applies to the connecting line and the red ring drawn later.
        paint.setStrokeWidth(VirtualLayoutParam.toReal(8));
        paint.setStyle(Paint.Style.FILL);

        for(int i=0; i < 7; i++)
        {
            int[] tmp = LuckUtility.dateAdd(date[0], date[1], date[2], i);
            // Labels start at x 52 + i*80, 28 units left of each point's x at 80 + i*80, so the
            // text lines up under the dot.
            canvas.drawText(LuckUtility.fillString(tmp[1], 2)+"/"+LuckUtility.fillString(tmp[2], 2), VirtualLayoutParam.toReal(52 + i*80), VirtualLayoutParam.toReal(318), paint);
        }

        paint.setStyle(Paint.Style.FILL);
        for(int i=0; i < 7; i++)
        {
            int[] tmp = LuckUtility.dateAdd(date[0], date[1], date[2], i);
            canvas.drawText("  "+LuckUtility.getWeekName(tmp[0], tmp[1], tmp[2]), VirtualLayoutParam.toReal(52 + i*80), VirtualLayoutParam.toReal(344), paint);
        }

        int point[][] = new int[7][2];
        for(int i=0; i < 7; i++)
        {
            point[i][0] = VirtualLayoutParam.toReal(80 + i*80);
            // Worked example: a value of 0.5 gives 278 - 120 = 158 virtual units.
            point[i][1] = VirtualLayoutParam.toReal(Math.round(278f - graphValue[i]*240f));
        }

        // Six bands join seven points. Each band is a quad from the baseline up to two adjacent
        // points, and the bands alternate between two translucent blacks.
        for(int i=0; i < 6; i++)
        {
            paint.setColor(((i%2==0) ? 0x20000000 : 0x30000000));
            path.reset();
            path.moveTo(point[i][0], VirtualLayoutParam.toReal(278));
            path.lineTo(point[i][0], point[i][1]);
            path.lineTo(point[i+1][0], point[i+1][1]);
            path.lineTo(point[i+1][0], VirtualLayoutParam.toReal(278));
            path.close();
            canvas.drawPath(path, paint);
        }

        paint.setColor(Color.argb(0xff, 0x6b, 0x6b, 0x6b));
        for(int i=0; i < 6; i++)
        {
            canvas.drawLine(point[i][0], point[i][1], point[i+1][0], point[i+1][1], paint);
        }

        paint.setStyle(Paint.Style.FILL);
        paint.setColor(0xff000000);
        for(int i=0; i < 7; i++)
        {
            canvas.drawCircle(point[i][0], point[i][1], VirtualLayoutParam.toReal(15), paint);
        }

        paint.setColor(0xffff0000);
        paint.setStyle(Paint.Style.STROKE);
        // The ring has radius 24 around the target dot of radius 15. It is drawn as a stroke, so
        // only its outline shows.
        canvas.drawCircle(point[targetIndex][0], point[targetIndex][1], VirtualLayoutParam.toReal(24), paint);
    }
}
