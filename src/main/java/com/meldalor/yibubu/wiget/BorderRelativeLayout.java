/*
 * Paints an L-shaped bracket at each of the four corners of a RelativeLayout in the colorMain
 * resource color. Each bracket is two overlapping filled rectangles, drawn in onDraw from the
 * view's current width and height.
 */
package com.meldalor.yibubu.wiget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.widget.RelativeLayout;

import com.meldalor.yibubu.R;

public class BorderRelativeLayout extends RelativeLayout {

    Context context;

    public BorderRelativeLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.context = context;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        int width = this.getWidth();
        int height = this.getHeight();
        // w is the length of each bracket arm and h its thickness.
        int w = 60;
        int h = 10;

        Paint paint = new Paint();
        paint.setColor(context.getResources().getColor(R.color.colorMain));

        //左上角
        canvas.drawRect(0, 0, w, h, paint);
        canvas.drawRect(0, 0, h, w, paint);

        //右上角
        canvas.drawRect(width - w, 0, width, h, paint);
        // Right-side arms start at width - w or width - h. For a 300 px wide view, the top-right
        // horizontal arm spans x 240 to 300 and its vertical arm spans x 290 to 300.
        canvas.drawRect(width - h, 0, width, w, paint);

        //左下角
        canvas.drawRect(0, height - w, h, height, paint);
        canvas.drawRect(0, height - h, w, height, paint);

        //右下角
        canvas.drawRect(width - h, height - w, width, height, paint);
        canvas.drawRect(width - w, height - h, width, height, paint);

    }
}
