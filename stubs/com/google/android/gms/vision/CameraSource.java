// Stands in for Play Services Vision's CameraSource (only getPreviewSize, for QRCameraView): there
// is no camera here, so no source is ever built and no preview size is known.
package com.google.android.gms.vision;

import com.google.android.gms.common.images.Size;

public class CameraSource {

    private CameraSource() {
    }

    public Size getPreviewSize() {
        return null;
    }
}
