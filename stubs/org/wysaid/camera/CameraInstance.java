// Stand-in for org.wysaid's CameraInstance (the native CGE camera engine is not rebuilt), written from
// LiveFilterActivity's calls: a singleton holding the android.hardware.Camera; nothing is previewed.
package org.wysaid.camera;

import android.hardware.Camera;

/**
 * Holds one shared android.hardware.Camera; tryOpenCamera releases any open one, then opens the
 * first camera with the given facing, else camera 0.
 */
public class CameraInstance {

    private static CameraInstance mThisInstance;
    private Camera mCameraDevice;

    public static synchronized CameraInstance getInstance() {
        if (mThisInstance == null) {
            mThisInstance = new CameraInstance();
        }
        return mThisInstance;
    }

    public void tryOpenCamera(int facing) {
        stopCamera();
        int cameraId = 0;
        Camera.CameraInfo info = new Camera.CameraInfo();
        for (int i = 0; i < Camera.getNumberOfCameras(); i++) {
            Camera.getCameraInfo(i, info);
            if (info.facing == facing) {
                cameraId = i;
                break;
            }
        }
        mCameraDevice = Camera.open(cameraId);
    }

    public Camera getCameraDevice() {
        return mCameraDevice;
    }

    public void stopCamera() {
        if (mCameraDevice != null) {
            mCameraDevice.release();
            mCameraDevice = null;
        }
    }

    public void setFocusMode(String focusMode) {
        Camera.Parameters params = mCameraDevice.getParameters();
        params.setFocusMode(focusMode);
        mCameraDevice.setParameters(params);
    }
}
