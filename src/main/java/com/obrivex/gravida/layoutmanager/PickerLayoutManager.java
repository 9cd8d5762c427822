/*
 * Wheel-style picker built on LinearLayoutManager. A LinearSnapHelper snaps scrolling onto one
 * item. onMeasure sizes the RecyclerView to exactly visibleCount items and pads it so the first
 * and last items can reach the center. Vertical scrolling scales each child, and fades it when
 * alpha is enabled, by its distance from the center. When scrolling stops, the snapped view and
 * its adapter position go to the registered listener. The RecyclerView given to the constructor is
 * the one that onMeasure pads.
 */
package com.obrivex.gravida.layoutmanager;

import android.content.Context;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.LinearSnapHelper;
import androidx.recyclerview.widget.RecyclerView;
import android.view.View;

public class PickerLayoutManager extends LinearLayoutManager {
   /**
    * itemWidth and itemHeight come from the first item in onMeasure and are used for every item's
    * padding and size.
    */
   public int itemWidth;
   public int itemHeight;
   /**
    * A child at or beyond half the height from the center gets this scale, and the exact center
    * gets 1; with 0.5, a child halfway out gets 0.75.
    */
   public float scaleFactor;
   public PickerLayoutManager.OnSelectedViewListener selectedListener;
   /**
    * When true, alpha is set equal to the computed scale, so items fade as they shrink.
    */
   public boolean alphaEnabled;
   public RecyclerView mRecyclerView;
   public int visibleCount;
   /**
    * Copied from the constructor; onMeasure switches on this field rather than on
    * getOrientation().
    */
   public int orientation;
   public LinearSnapHelper snapHelper;

   public void setOnSelectedViewListener(PickerLayoutManager.OnSelectedViewListener listener) {
      this.selectedListener = listener;
   }

   @Override
   public void onAttachedToWindow(RecyclerView view) {
      // Snapping is bound as soon as this manager is attached to a RecyclerView.
      this.snapHelper.attachToRecyclerView(view);
   }

   @Override
   public void onLayoutChildren(RecyclerView.Recycler recycler, RecyclerView.State state) {
      super.onLayoutChildren(recycler, state);
      if(this.getItemCount() >= 0 && !state.isPreLayout()) {
         int currentOrientation = this.orientation;
      }

   }

   @Override
   public void onMeasure(RecyclerView.Recycler recycler, RecyclerView.State state, int widthSpec, int heightSpec) {
      if(this.getItemCount() != 0 && this.visibleCount != 0 && state.getItemCount() > 0) {
         // Only position 0 is measured, and its size is used for all items.
         View firstChild = recycler.getViewForPosition(0);
         this.measureChildWithMargins(firstChild, 0, 0);
         this.itemWidth = firstChild.getMeasuredWidth();
         this.itemHeight = firstChild.getMeasuredHeight();
         // Pad the list so the first and last items can be scrolled to the center
         switch(this.orientation) {
         case HORIZONTAL:
            int horizontalCount = this.visibleCount;
            // Integer division: visibleCount 5 and itemWidth 100 give (5-1)/2*100 = 200 px on each
            // side, and visibleCount 4 gives 1*100 = 100.
            int horizontalPadding = (horizontalCount - 1) / 2 * this.itemWidth;
            // Items drawn inside the padding would be clipped otherwise, leaving the edge slots
            // blank.
            this.mRecyclerView.setClipToPadding(false);
            this.mRecyclerView.setPadding(horizontalPadding, 0, horizontalPadding, 0);
            int horizontalWidth = this.itemWidth * horizontalCount;
            int horizontalHeight = this.itemHeight;
            // The result is exactly visibleCount items wide and one item tall, regardless of
            // widthSpec and heightSpec.
            this.setMeasuredDimension(horizontalWidth, horizontalHeight);
            break;
         case VERTICAL:
            int verticalCount = this.visibleCount;
            // Same rule along the height: visibleCount 3 and itemHeight 40 give 40 px above and
            // below.
            int verticalPadding = (verticalCount - 1) / 2 * this.itemHeight;
            this.mRecyclerView.setClipToPadding(false);
            this.mRecyclerView.setPadding(0, verticalPadding, 0, verticalPadding);
            int verticalWidth = this.itemWidth;
            int verticalHeight = this.itemHeight * verticalCount;
            this.setMeasuredDimension(verticalWidth, verticalHeight);
         }
      } else {
         super.onMeasure(recycler, state, widthSpec, heightSpec);
      }

   }

   @Override
   public void onScrollStateChanged(int state) {
      // Report the item the snap helper centered once scrolling stops.
      if(state == RecyclerView.SCROLL_STATE_IDLE && this.selectedListener != null && this.snapHelper != null) {
         // findSnapView picks the child the snap helper treats as centered; its adapter position
         // is what the listener receives.
         View snapView = this.snapHelper.findSnapView(this);
         int position = this.getPosition(snapView);
         this.selectedListener.onItemSelected(snapView, position);
      }

   }

   @Override
   public int scrollHorizontallyBy(int dx, RecyclerView.Recycler recycler, RecyclerView.State state) {
      // A vertical picker refuses horizontal scrolling.
      return this.getOrientation() == VERTICAL?0:super.scrollHorizontallyBy(dx, recycler, state);
   }

   @Override
   public int scrollVerticallyBy(int dy, RecyclerView.Recycler recycler, RecyclerView.State state) {
      // d is half the height; it marks the center line and the distance at which scaling reaches
      // its minimum.
      float d = (float)this.getHeight() / 2.0F;
      int childCount = this.getChildCount();

      // Scale (and optionally fade) each child by its distance from the vertical center
      for(int i = 0; i < childCount; ++i) {
         View child = this.getChildAt(i);
         int startPoint = this.getDecoratedTop(child);
         int endPoint = this.getDecoratedBottom(child);
         float childCenter = ((float)startPoint + (float)endPoint) / (float)2;
         float start = -1.0F * (1.0F - this.scaleFactor);
         // The distance is capped at d, so no child scales below scaleFactor.
         float diff = Math.min(d, Math.abs(d - childCenter));
         // With height 400 (d 200) and scaleFactor 0.5 (start -0.5), a child centered at 100 has
         // diff 100, so sf = 1 - 0.5*100/200 = 0.75.
         float sf = 1.0F + start * diff / d;
         child.setScaleX(sf);
         child.setScaleY(sf);
         if(this.alphaEnabled) {
            child.setAlpha(sf);
         }
      }

      // Scaling uses child positions from before this dy is applied, and a horizontal picker
      // consumes no vertical scroll.
      return this.getOrientation() != HORIZONTAL?super.scrollVerticallyBy(dy, recycler, state):0;
   }

   public PickerLayoutManager(Context context, RecyclerView recyclerView, int orientation, boolean reverseLayout, int visibleCount, float scaleFactor, boolean alphaEnabled) {
      super(context, orientation, reverseLayout);
      this.scaleFactor = 0.5F;
      this.alphaEnabled = true;
      this.visibleCount = -1;
      // Created here but only bound to a view in onAttachedToWindow.
      this.snapHelper = new LinearSnapHelper();
      this.visibleCount = visibleCount;
      this.orientation = orientation;
      this.mRecyclerView = recyclerView;
      this.alphaEnabled = alphaEnabled;
      this.scaleFactor = scaleFactor;
      // With auto-measure off, the size that onMeasure sets becomes the RecyclerView's own size
      // instead of being found through a layout pass.
      if(this.visibleCount != 0) {
         this.setAutoMeasureEnabled(false);
      }

   }

   public interface OnSelectedViewListener {
      /**
       * Receives the snapped child view and its adapter position after scrolling stops.
       */
      void onItemSelected(View view, int position);
   }
}
