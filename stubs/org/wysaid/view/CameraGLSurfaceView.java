// Stand-in for org.wysaid's CameraGLSurfaceView, written from LiveFilterActivity's calls: a plain View
// (no GL under Robolectric) over a camera with no sensor; the CGE engine is not rebuilt, so filter
// configs are kept (their LUTs still load) but nothing is rendered, and a picture is one plain grey
// (none, as from a failed capture, while no camera is open).
package org.wysaid.view;

import android.app.Activity;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.Rect;
import android.hardware.Camera;
import android.support.v4.content.ContextCompat;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;

import org.wysaid.camera.CameraInstance;
import org.wysaid.nativePort.CGENativeLibrary;

import java.util.Collections;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class CameraGLSurfaceView extends View {

    public interface TakePictureCallback {
        void takePictureOK(Bitmap bmp);
    }

    private static final Pattern LUT_PATTERN = Pattern.compile("@adjust\\s+lut\\s+(\\S+)");

    protected boolean mIsCameraBackForward = true;
    protected int mPictureWidth = 1000;
    protected int mPictureHeight = 1000;
    protected boolean mFitFullView = false;
    protected String mConfig = "";

    public CameraGLSurfaceView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public CameraInstance cameraInstance() {
        return CameraInstance.getInstance();
    }

    public void presetCameraForward(boolean isBackForward) {
        mIsCameraBackForward = isBackForward;
    }

    /**
     * The isBigger flag is ignored, so the picture is always exactly width by height; the library
     * uses the flag to pick a nearby supported size.
     */
    public void setPictureSize(int width, int height, boolean isBigger) {
        mPictureWidth = width;
        mPictureHeight = height;
    }

    public void setFitFullView(boolean fit) {
        mFitFullView = fit;
    }

    public void onResume() {
        cameraInstance().tryOpenCamera(mIsCameraBackForward
                ? Camera.CameraInfo.CAMERA_FACING_BACK : Camera.CameraInfo.CAMERA_FACING_FRONT);
    }

    public void onPause() {
        cameraInstance().stopCamera();
    }

    public void switchCamera() {
        mIsCameraBackForward = !mIsCameraBackForward;
        onResume();
    }

    public void focusAtPoint(float x, float y, Camera.AutoFocusCallback callback) {
        Camera camera = cameraInstance().getCameraDevice();
        Camera.Parameters params = camera.getParameters();
        int focusX = Math.max(-900, Math.min(900, (int) (x * 2000 - 1000)));
        int focusY = Math.max(-900, Math.min(900, (int) (y * 2000 - 1000)));
        Rect area = new Rect(focusX - 100, focusY - 100, focusX + 100, focusY + 100);
        params.setFocusAreas(Collections.singletonList(new Camera.Area(area, 1000)));
        params.setFocusMode(Camera.Parameters.FOCUS_MODE_AUTO);
        camera.setParameters(params);
        camera.autoFocus(callback);
    }

    public void setFlashLightMode(Activity activity, String mode, int iconRes, int offIconRes,
                                  int onColorRes, int offColorRes, ImageView button) {
        Camera camera = cameraInstance().getCameraDevice();
        Camera.Parameters params = camera.getParameters();
        List<String> modes = params.getSupportedFlashModes();
        if (modes != null && modes.contains(mode)) {
            params.setFlashMode(mode);
            camera.setParameters(params);
            button.setImageResource(iconRes);
            button.setColorFilter(ContextCompat.getColor(activity, onColorRes));
        } else {
            button.setImageResource(offIconRes);
            button.setColorFilter(ContextCompat.getColor(activity, offColorRes));
        }
    }

    public void setFilterWithConfig(String config) {
        mConfig = config;
        Matcher matcher = LUT_PATTERN.matcher(config);
        while (matcher.find()) {
            CGENativeLibrary.loadImage(matcher.group(1));
        }
    }

    /**
     * Unlike the library, no shot is taken. The shutter callback, config, intensity and mirror
     * flag are ignored, and the callback runs at once.
     */
    public void takePicture(TakePictureCallback callback, Camera.ShutterCallback shutterCallback,
                            String config, float intensity, boolean isFrontMirror) {
        Bitmap bmp = null;
        if (cameraInstance().getCameraDevice() != null) {
            bmp = Bitmap.createBitmap(mPictureWidth, mPictureHeight, Bitmap.Config.ARGB_8888);
            bmp.eraseColor(Color.GRAY);
        }
        callback.takePictureOK(bmp);
    }

    public void release(Runnable onReleased) {
        cameraInstance().stopCamera();
        if (onReleased != null) {
            onReleased.run();
        }
    }
}
