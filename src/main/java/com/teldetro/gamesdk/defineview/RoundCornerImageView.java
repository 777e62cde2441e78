/*
 * Draws an ImageView clipped to a rounded rectangle that covers the whole view, so the image and
 * anything else the ImageView paints get rounded corners.
 */
package com.teldetro.gamesdk.defineview;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.widget.ImageView;

public class RoundCornerImageView extends ImageView {

    private Paint paint = new Paint();

    public RoundCornerImageView(Context context) {
        super(context);
        paint.setStyle(Paint.Style.STROKE);
        paint.setFlags(Paint.ANTI_ALIAS_FLAG);
        paint.setAntiAlias(true);
    }

    public RoundCornerImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
        paint.setStyle(Paint.Style.STROKE);
        paint.setFlags(Paint.ANTI_ALIAS_FLAG);
        paint.setAntiAlias(true);
    }

    public RoundCornerImageView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        paint.setStyle(Paint.Style.STROKE);
        paint.setFlags(Paint.ANTI_ALIAS_FLAG);
        paint.setAntiAlias(true);
    }

    @Override
    protected void onDraw(Canvas canvas) {

        Path clipPath = new Path();
        int w = this.getWidth();
        int h = this.getHeight();
        // The corner radius is a fixed 15 px on both axes whatever the view size, so a 30 by 30 px
        // view is clipped to a circle.
        clipPath.addRoundRect(new RectF(0, 0, w, h), 15.0f, 15.0f, Path.Direction.CW);

        // The clip has to be set before super.onDraw to affect the image; the path is rebuilt on
        // each draw so it follows size changes.
        canvas.clipPath(clipPath);
        super.onDraw(canvas);
    }
}
