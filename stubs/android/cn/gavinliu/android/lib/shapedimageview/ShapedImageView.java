// Stand-in for ShapedImageView (cn.gavinliu.android.lib.shapedimageview): an ImageView. The app's one
// layout sets no shape attributes, so the image is drawn unclipped.
package cn.gavinliu.android.lib.shapedimageview;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ImageView;

public class ShapedImageView extends ImageView {

    public ShapedImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
