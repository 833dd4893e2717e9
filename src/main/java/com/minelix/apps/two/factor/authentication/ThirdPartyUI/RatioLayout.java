/*
 * Frame layout that sizes itself to a width-to-height ratio, capped on each side by the
 * max_viewfinder dimension. It passes that exact size on to FrameLayout's measuring of its
 * children.
 */
package com.minelix.apps.two.factor.authentication.ThirdPartyUI;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.FrameLayout;

import com.minelix.apps.two.factor.authentication.R;

public class RatioLayout extends FrameLayout {
    private float ratio = 1f;

    public RatioLayout(Context context) {
        this(context, null);
    }

    public RatioLayout(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public RatioLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public void setRatio(float ratio) {
        this.ratio = ratio;
        requestLayout();
    }

    @Override
    public void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int maxSize = getResources().getDimensionPixelSize(R.dimen.max_viewfinder);
        // Only the size of the width spec is used and its mode is ignored, so an UNSPECIFIED spec
        // of 0 gives a width of 0.
        int width = Math.min(maxSize, View.MeasureSpec.getSize(widthMeasureSpec));
        // For example, with a max of 600, an offered width of 1080 and a ratio of 1.5, the result
        // is 600x400; a ratio of 0.5 hits the height cap and gives 600x600.
        int height = Math.min(maxSize, (int)(width / ratio));
        // Both specs become EXACTLY, so this layout takes these sizes whatever mode the parent
        // offered.
        widthMeasureSpec = View.MeasureSpec.makeMeasureSpec(width, View.MeasureSpec.EXACTLY);
        heightMeasureSpec = View.MeasureSpec.makeMeasureSpec(height, View.MeasureSpec.EXACTLY);
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
    }
}
