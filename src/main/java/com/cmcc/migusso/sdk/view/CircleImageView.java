/*
 * Clips the canvas to a centred circle before the normal image drawing, so a centre-cropped
 * picture appears round.
 */
package com.cmcc.migusso.sdk.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Path;
import android.widget.ImageView;

/**
 * An image cut to the largest circle its view holds (the avatar).
 */
public class CircleImageView extends ImageView {

    /**
     * Reused across draws so no new Path is allocated on every frame.
     */
    private final Path circle = new Path();

    public CircleImageView(Context context) {
        super(context);
        setScaleType(ScaleType.CENTER_CROP);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        circle.reset();
        // The radius is half the shorter side: a 200×100 view gives a circle of radius 50 centred
        // at (100, 50).
        circle.addCircle(getWidth() / 2f, getHeight() / 2f, Math.min(getWidth(), getHeight()) / 2f, Path.Direction.CW);
        canvas.clipPath(circle);
        super.onDraw(canvas);
    }
}
