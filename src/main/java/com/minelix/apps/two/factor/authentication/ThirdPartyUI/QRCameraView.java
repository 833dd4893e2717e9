/*
 * Surface view for a camera preview that resizes itself to the preview's aspect ratio once a
 * CameraSource is given. setCameraSource reads the preview size and asks for a new layout.
 * onMeasure then enlarges one side so the surface covers the offered area at that ratio, and
 * translates the view to centre the overflow. Before a source is set, it measures like a plain
 * view.
 */
package com.minelix.apps.two.factor.authentication.ThirdPartyUI;

import android.content.Context;
import android.util.AttributeSet;
import android.view.SurfaceView;

import com.google.android.gms.common.images.Size;
import com.google.android.gms.vision.CameraSource;

public class QRCameraView extends SurfaceView {
    private Size mPreviewSize;

    public QRCameraView(Context context) {
        super(context);
    }

    public QRCameraView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public QRCameraView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public QRCameraView(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
    }

    public void setCameraSource(CameraSource src) {
        mPreviewSize = src.getPreviewSize();
        requestLayout();
    }

    @Override
    public void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int width = resolveSize(getSuggestedMinimumWidth(), widthMeasureSpec);
        int height = resolveSize(getSuggestedMinimumHeight(), heightMeasureSpec);

        if (mPreviewSize != null) {
            // For example, a 1280x720 preview has a ratio of about 1.78; in a 1080x1080 area the
            // else branch sets the width to 1920 and translationX to (1080-1920)/2 = -420.
            float previewRatio = (float)mPreviewSize.getWidth() / mPreviewSize.getHeight();

            // When the view is wider than the preview, height is scaled from width; otherwise
            // width is scaled from height.
            // The grown side is centred by half its growth, set anew on each pass.
            if (previewRatio < (float)width / height) {
                setTranslationY((height - width / previewRatio) * 0.5f);
                height = (int)(width / previewRatio);
            } else {
                setTranslationX((width - height * previewRatio) * 0.5f);
                width = (int)(height * previewRatio);
            }
        }

        // The measured size may exceed the parent's spec; the negative translation keeps the
        // middle of the preview visible.
        setMeasuredDimension(width, height);
    }
}
