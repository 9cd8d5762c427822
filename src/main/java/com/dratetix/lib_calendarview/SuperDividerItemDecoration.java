/*
 * Draws a solid divider after each RecyclerView item and reserves room for it. The constructor
 * turns the Builder's dp values into pixels with dpToPx and sets up a shared Paint. getItemOffsets
 * adds dividerSize to each item's bottom (vertical) or right (any other orientation). onDraw then
 * paints a rectangle into that gap for items from firstIndex onward, optionally leaving out the
 * last adapter item.
 */
package com.dratetix.lib_calendarview;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import android.util.TypedValue;
import android.view.View;

public class SuperDividerItemDecoration extends RecyclerView.ItemDecoration {

    /**
     * Static, so every instance shares it and each new decoration replaces it; dpToPx reads it, so
     * dpToPx works only after a decoration has been constructed.
     */
    public static Context context;
    public Paint paint;
    public int color;
    public int defaultColor = 0xFFE1E5E8;  // 默认的分隔线颜色
    public int leftMargin, rightMargin, dividerSize, dividerPadding;      //marginLeft,marginRight,分割线宽度
    public int topMargin, bottomMargin;      //marginTop,marginBottom
    /**
     * Compared with adapter positions in onDraw; items with a lower position get no divider,
     * though their offset is still reserved.
     */
    public int firstIndex = 0;           //第一条分割线的下标
    public boolean drawLastDivider;     //是否绘制最后一条分割线
    /**
     * Only LinearLayoutManager.VERTICAL is tested for; any other value takes the horizontal
     * branches.
     */
    public int orientation; // 列表的方向：LinearLayoutManager.VERTICAL或GridLayoutManager.HORIZONTAL

    public SuperDividerItemDecoration(Builder builder) {
        // Must be assigned before the dpToPx calls below, because they read this static field.
        this.context = builder.context.getApplicationContext();
        // A colour of 0 counts as unset and selects defaultColor, so a fully transparent 0 cannot
        // be chosen.
        this.color = builder.color == 0 ? defaultColor : builder.color;
        this.dividerPadding = dpToPx(builder.dividerPadding);
        this.leftMargin = dpToPx(builder.leftMargin);
        this.rightMargin = dpToPx(builder.rightMargin);
        this.topMargin = dpToPx(builder.topMargin);
        this.bottomMargin = dpToPx(builder.bottomMargin);
        // A size of 0 falls back to 0.5dp, which dpToPx truncates to 1px at density 2.0 but to 0px
        // at density 1.0.
        this.dividerSize = dpToPx(builder.dividerSize == 0 ? 0.5f : builder.dividerSize);
        this.firstIndex = builder.firstIndex;
        this.drawLastDivider = builder.drawLastDivider;
        this.orientation = builder.orientation;
        paint = new Paint(Paint.ANTI_ALIAS_FLAG);
        paint.setColor(color);

        // A nonzero padding replaces all four margins with the same pixel value, whatever margins
        // were set.
        if (dividerPadding != 0) rightMargin = leftMargin = bottomMargin = topMargin = dividerPadding;
    }

    public static class Builder {
        public Context context;
        public int color;
        public int dividerPadding;
        public int leftMargin;
        public int rightMargin;
        public int topMargin;
        public int bottomMargin;
        public int dividerSize;
        public int firstIndex;
        public boolean drawLastDivider;
        public int orientation = LinearLayoutManager.VERTICAL;

        public Builder(Context context) {
            this.context = context;
        }

        public Builder setDividerColor(int color) {
            this.color = color;
            return this;
        }

        public Builder setDividerSize(int dividerSize) {
            this.dividerSize = dividerSize;
            return this;
        }

        public Builder setDrawLastDivider(boolean drawLastDivider) {
            this.drawLastDivider = drawLastDivider;
            return this;
        }

        public SuperDividerItemDecoration build() {
            return new SuperDividerItemDecoration(this);
        }
    }

    /**
     * Scales by the display density and truncates toward zero; for example, 1.5dp at density 3.0
     * gives 4.5, which becomes 4px.
     */
    public static int dpToPx(float dp) {
        return (int) TypedValue.applyDimension(
                TypedValue.COMPLEX_UNIT_DIP, dp, context.getResources().getDisplayMetrics()
        );
    }

    @Override
    public void onDraw(Canvas c, RecyclerView parent, RecyclerView.State state) {
        onDraw(c, parent);
        if (orientation == LinearLayoutManager.VERTICAL) {
            int childCount = parent.getChildCount();
            if (childCount > 0) {
                // Adapter positions decide which items come before firstIndex and which is the final
                // item.
                int last = drawLastDivider ? -1 : state.getItemCount() - 1;
                for (int i = 0; i < childCount; i++) {
                    View childView = parent.getChildAt(i);    //获取第几条item
                    int position = parent.getChildAdapterPosition(childView);
                    // With drawLastDivider off and 5 items, last is 4, so with firstIndex 1
                    // dividers go below positions 1, 2 and 3. With drawLastDivider on, last is -1,
                    // which no valid adapter position equals.
                    if (position < firstIndex || position == last) continue;
                    // Starts at the child's bottom edge and fills the dividerSize gap that
                    // getItemOffsets added below it, across the parent's content width less the
                    // margins.
                    int top = childView.getBottom();        //获取item 底部的坐标
                    int left = parent.getPaddingLeft() + leftMargin;
                    int right = parent.getWidth() - parent.getPaddingRight() - rightMargin;
                    int bottom = top + dividerSize;

                    c.drawRect(left, top, right, bottom, paint);
                }
            }
        } else {
            int childCount = parent.getChildCount();
            if (childCount > 0) {
                int last = drawLastDivider ? -1 : state.getItemCount() - 1;
                for (int i = 0; i < childCount; i++) {
                    View childView = parent.getChildAt(i);
                    int position = parent.getChildAdapterPosition(childView);
                    if (position < firstIndex || position == last) continue;
                    // Mirrors the vertical case: a strip dividerSize wide to the right of the
                    // child, spanning the content height less the top and bottom margins.
                    int left = childView.getRight();
                    int top = parent.getPaddingTop() + topMargin;
                    int right = left + dividerSize;
                    int bottom = parent.getHeight() - parent.getPaddingBottom() - bottomMargin;

                    c.drawRect(left, top, right, bottom, paint);
                }
            }
        }
    }

    @Override
    public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
        // Uses the layout position, unlike the adapter position in onDraw, and passes it only to
        // the overload below.
        int itemPosition = ((RecyclerView.LayoutParams) view.getLayoutParams()).getViewLayoutPosition();
        getItemOffsets(outRect, itemPosition, parent);

        if (orientation == LinearLayoutManager.VERTICAL) {
            // Reserved for every item, including those onDraw skips before firstIndex or at the
            // end.
            outRect.bottom = dividerSize;
        } else {
            outRect.right = dividerSize;
        }

    }

}
