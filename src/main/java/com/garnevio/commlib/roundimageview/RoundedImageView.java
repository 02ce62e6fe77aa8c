/*
 * Clips everything the view draws, background and image alike, to a rounded rectangle. draw
 * rebuilds the path over the view's current size on every frame and lets the normal drawing run
 * inside the clip, so a change of size needs no extra step.
 */
package com.garnevio.commlib.roundimageview;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Path;
import android.graphics.RectF;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatImageView;

/**
 * @Description: 圆角ImageView: the image (and background) is clipped to 6dp rounded corners.
 */
public class RoundedImageView extends AppCompatImageView {

    private final Path path = new Path();
    private final RectF rect = new RectF();
    private final float radius;

    public RoundedImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
        radius = 6 * getResources().getDisplayMetrics().density;
    }

    @Override
    public void draw(Canvas canvas) {
        path.reset();
        rect.set(0, 0, getWidth(), getHeight());
        path.addRoundRect(rect, radius, radius, Path.Direction.CW);
        // Saving and then restoring to that count keeps the clip from applying to whatever the
        // parent draws after this view.
        int save = canvas.save();
        canvas.clipPath(path);
        super.draw(canvas);
        canvas.restoreToCount(save);
    }
}
