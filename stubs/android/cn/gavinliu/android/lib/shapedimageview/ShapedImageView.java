// Stand-in for ShapedImageView (cn.gavinliu.android.lib.shapedimageview): an ImageView clipped to a
// rounded rectangle (shape_mode 1, round_radius) or a circle (shape_mode 2). The two attributes are
// read when the app declares them; otherwise the image is drawn unclipped.
package cn.gavinliu.android.lib.shapedimageview;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Path;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.widget.ImageView;

public class ShapedImageView extends ImageView {

    private static final int SHAPE_MODE_ROUND_RECT = 1;
    private static final int SHAPE_MODE_CIRCLE = 2;

    private int shapeMode = SHAPE_MODE_ROUND_RECT;
    private float radius;
    private final Path clip = new Path();

    public ShapedImageView(Context context) {
        this(context, null);
    }

    public ShapedImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
        if (attrs == null) return;
        int modeAttr = getResources().getIdentifier("shape_mode", "attr", context.getPackageName());
        int radiusAttr = getResources().getIdentifier("round_radius", "attr", context.getPackageName());
        if (modeAttr != 0) {
            TypedArray a = context.obtainStyledAttributes(attrs, new int[]{modeAttr});
            shapeMode = a.getInt(0, shapeMode);
            a.recycle();
        }
        if (radiusAttr != 0) {
            TypedArray a = context.obtainStyledAttributes(attrs, new int[]{radiusAttr});
            radius = a.getDimension(0, radius);
            a.recycle();
        }
    }

    @Override
    protected void onDraw(Canvas canvas) {
        clip.reset();
        RectF bounds = new RectF(0, 0, getWidth(), getHeight());
        if (shapeMode == SHAPE_MODE_CIRCLE) {
            clip.addCircle(bounds.centerX(), bounds.centerY(), Math.min(getWidth(), getHeight()) / 2f, Path.Direction.CW);
        } else {
            clip.addRoundRect(bounds, radius, radius, Path.Direction.CW);
        }
        canvas.save();
        canvas.clipPath(clip);
        super.onDraw(canvas);
        canvas.restore();
    }
}
