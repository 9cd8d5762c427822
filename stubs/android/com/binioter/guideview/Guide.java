// Stand-in for guideview (com.binioter.guideview): an overlay added over the activity's window that
// dims everything but a rounded hole around the target view, lays out the components beside it and
// goes away on a tap.
package com.binioter.guideview;

import android.app.Activity;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.RectF;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

public class Guide {

    private final GuideBuilder builder;
    private Mask mask;

    Guide(GuideBuilder builder) {
        this.builder = builder;
    }

    public void show(Activity activity) {
        ViewGroup decor = (ViewGroup) activity.getWindow().getDecorView();
        mask = new Mask(activity);
        LayoutInflater inflater = LayoutInflater.from(activity);
        for (Component c : builder.components) {
            View v = c.getView(inflater);
            v.setTag(c);
            mask.addView(v, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        }
        mask.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });
        decor.addView(mask, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        if (builder.listener != null) builder.listener.onShown();
    }

    public void dismiss() {
        if (mask == null) return;
        ((ViewGroup) mask.getParent()).removeView(mask);
        mask = null;
        if (builder.listener != null) builder.listener.onDismiss();
    }

    private class Mask extends FrameLayout {

        private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
        private final RectF target = new RectF();
        private final float density;

        Mask(Context context) {
            super(context);
            setWillNotDraw(false);
            density = getResources().getDisplayMetrics().density;
            paint.setColor(Color.argb(builder.alpha, 0, 0, 0));
        }

        /** The target's bounds in this view's coordinates, grown by the padding. */
        private void measureTarget() {
            int[] t = new int[2];
            int[] m = new int[2];
            builder.targetView.getLocationInWindow(t);
            getLocationInWindow(m);
            float pad = builder.padding * density;
            target.set(t[0] - m[0] - pad, t[1] - m[1] - pad,
                    t[0] - m[0] + builder.targetView.getWidth() + pad, t[1] - m[1] + builder.targetView.getHeight() + pad);
        }

        @Override
        protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
            measureTarget();
            for (int i = 0; i < getChildCount(); i++) {
                View v = getChildAt(i);
                Component c = (Component) v.getTag();
                int w = v.getMeasuredWidth();
                int h = v.getMeasuredHeight();
                float x;
                float y;
                boolean horizontal = c.getAnchor() == Component.ANCHOR_TOP || c.getAnchor() == Component.ANCHOR_BOTTOM;
                // Along the target's edge: start, centre or end alignment.
                float alongStart = horizontal ? target.left : target.top;
                float alongEnd = horizontal ? target.right : target.bottom;
                int size = horizontal ? w : h;
                float along = c.getFitPosition() == Component.FIT_START ? alongStart
                        : c.getFitPosition() == Component.FIT_END ? alongEnd - size
                        : (alongStart + alongEnd - size) / 2;
                switch (c.getAnchor()) {
                    case Component.ANCHOR_LEFT: x = target.left - w; y = along; break;
                    case Component.ANCHOR_RIGHT: x = target.right; y = along; break;
                    case Component.ANCHOR_TOP: x = along; y = target.top - h; break;
                    case Component.ANCHOR_BOTTOM: x = along; y = target.bottom; break;
                    default: x = target.centerX() - w / 2f; y = target.centerY() - h / 2f; break;
                }
                x += c.getXOffset() * density;
                y += c.getYOffset() * density;
                v.layout((int) x, (int) y, (int) x + w, (int) y + h);
            }
        }

        @Override
        protected void onDraw(Canvas canvas) {
            Path path = new Path();
            path.setFillType(Path.FillType.EVEN_ODD);
            path.addRect(0, 0, getWidth(), getHeight(), Path.Direction.CW);
            float r = builder.corner * density;
            path.addRoundRect(target, r, r, Path.Direction.CW);
            canvas.drawPath(path, paint);
        }
    }
}
