// Stand-in for org.wysaid's CameraRecordGLSurfaceView, written from LiveFilterActivity's calls: the
// activity only uses what CameraGLSurfaceView (a camera with no sensor) has; nothing is recorded.
package org.wysaid.view;

import android.content.Context;
import android.util.AttributeSet;

public class CameraRecordGLSurfaceView extends CameraGLSurfaceView {

    public CameraRecordGLSurfaceView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
