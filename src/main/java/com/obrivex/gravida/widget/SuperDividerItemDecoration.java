/*
 * Draws flat colored divider bars between RecyclerView items in a vertical or horizontal list.
 * Builder collects color, size and paddings in dp, and the constructor converts them to pixels
 * through dpToPx. dpToPx reads the static context that the constructor itself assigns, so it works
 * only after one decoration has been built. getItemOffsets reserves dividerSize below each item,
 * or to its right when horizontal, and onDraw paints rectangles into that space. onDraw skips
 * header items and, unless drawLast is set, the final item.
 */
package com.obrivex.gravida.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import android.util.TypedValue;
import android.view.View;

public class SuperDividerItemDecoration extends RecyclerView.ItemDecoration{
    public static Context context;
    public Paint paint;
    public int color;
    /**
     * Opaque ARGB color used when the builder's color is 0, so a color value of 0 can never be
     * chosen.
     */
    public int defaultColor = 0xffe1e5e8;
    public int dividerPadding;
    public int leftPadding;
    public int topPadding;
    public int rightPadding;
    public int bottomPadding;
    public int dividerSize;
    public int headerCount = 0;
    public boolean drawLast;
    public int orientation;

    public SuperDividerItemDecoration(Builder builder) {
        // Stored statically because dpToPx is static; it must be set before the dpToPx calls that
        // follow.
        context = builder.context.getApplicationContext();
        this.color = builder.color == 0 ? defaultColor : builder.color;
        this.dividerPadding = dpToPx(builder.dividerPadding);
        this.leftPadding = dpToPx(builder.leftPadding);
        this.rightPadding = dpToPx(builder.rightPadding);
        this.topPadding = dpToPx(builder.topPadding);
        this.bottomPadding = dpToPx(builder.bottomPadding);
        // An unset size of 0 becomes 0.5 dp. That is 1 px at density 2.0, but 0 px at density 1.0
        // after truncation.
        this.dividerSize = dpToPx(builder.dividerSize == 0 ? 0.5f : builder.dividerSize);
        this.headerCount = builder.headerCount;
        this.drawLast = builder.drawLast;
        this.orientation = builder.orientation;
        paint = new Paint(Paint.ANTI_ALIAS_FLAG);
        paint.setColor(this.color);
        // A nonzero dividerPadding replaces all four side paddings set above.
        if (dividerPadding != 0) {
            leftPadding = rightPadding = topPadding = bottomPadding = dividerPadding;
        }
    }

    /**
     * 将 dp 转化为 px
     *
     * @param value Dimension in DP to be converted into pixels
     * @return Return dimension in pixels
     */
    public static int dpToPx(float value) {
        // applyDimension multiplies by the display density, and the cast truncates: 0.5 dp at
        // density 3.0 gives 1.5, then 1 px.
        return (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, value,
                context.getResources().getDisplayMetrics());
    }

    @Override
    public void onDraw(Canvas c, RecyclerView parent, RecyclerView.State state) {
        onDraw(c, parent);
        // one divider after each item from headerCount on; the last item only when drawLast is set
        int size = parent.getChildCount();
        if (orientation == LinearLayoutManager.VERTICAL) {
            int i = 0;
            if (size > 0) {
                // Adapter positions decide which items are headers and which is the final item.
                int last = drawLast ? -1 : state.getItemCount() - 1;
                for (i = 0; i < size; i++) {
                    View view = parent.getChildAt(i);
                    int position = parent.getChildAdapterPosition(view);
                    if (position < headerCount || position == last) continue;
                    // The bar starts at the child's bottom edge, inside the bottom offset that
                    // getItemOffsets reserved.
                    int top = view.getBottom();
                    // The horizontal extent subtracts both the RecyclerView's own padding and the
                    // decoration's side paddings.
                    int left = leftPadding + parent.getPaddingLeft();
                    int right = parent.getWidth() - rightPadding - parent.getPaddingRight();
                    c.drawRect(left, top, right, top + dividerSize, paint);
                }
            }
        } else {
            if (size > 0) {
                int last = drawLast ? -1 : state.getItemCount() - 1;
                for (int i = 0; i < size; i++) {
                    View view = parent.getChildAt(i);
                    int position = parent.getChildAdapterPosition(view);
                    if (position < headerCount || position == last) continue;
                    int right = view.getRight();
                    // Vertical extent is inset by the list's padding plus topPadding and
                    // bottomPadding, mirroring the vertical case.
                    int top = parent.getPaddingTop() + topPadding;
                    int bottom = parent.getHeight() - bottomPadding - parent.getPaddingBottom();
                    c.drawRect(right, top, right + dividerSize, bottom, paint);
                }
            }
        }
    }

    @Override
    public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
        int position = ((RecyclerView.LayoutParams) view.getLayoutParams()).getViewLayoutPosition();
        getItemOffsets(outRect, position, parent);
        // The offset is applied to every item, headers and the last included, so space is reserved
        // even where onDraw paints nothing.
        if (orientation == LinearLayoutManager.VERTICAL)
            outRect.bottom = dividerSize;
        else
            outRect.right = dividerSize;
    }

    public static class Builder {
        public Context context;
        public int color;
        public int dividerPadding;
        public int leftPadding;
        public int topPadding;
        public int rightPadding;
        public int bottomPadding;
        public int dividerSize;
        public int headerCount;
        public boolean drawLast;
        /**
         * Builder has no setter for orientation, headerCount, dividerPadding, topPadding or
         * bottomPadding, so those are set through its public fields.
         */
        public int orientation = LinearLayoutManager.VERTICAL;

        public Builder(Context context) {
            this.context = context;
        }

        /**
         * true also draws a bar after the last item; onDraw uses it to choose the position to
         * skip.
         */
        public Builder setIncludeLast(boolean include) {
            drawLast = include;
            return this;
        }

        /**
         * Passing 0 selects defaultColor in the constructor.
         */
        public Builder setDividerColor(int color) {
            this.color = color;
            return this;
        }

        public Builder setDividerSize(int dividerSize) {
            this.dividerSize = dividerSize;
            return this;
        }

        public Builder setLeftPadding(int leftPadding) {
            this.leftPadding = leftPadding;
            return this;
        }

        public Builder setRightPadding(int rightPadding) {
            this.rightPadding = rightPadding;
            return this;
        }

        /**
         * The builder's context must be non-null, because the constructor calls
         * getApplicationContext on it.
         */
        public SuperDividerItemDecoration build() {
            return new SuperDividerItemDecoration(this);
        }
    }
}
