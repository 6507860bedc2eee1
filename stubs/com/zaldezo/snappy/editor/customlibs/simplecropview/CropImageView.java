// Small replacement for the crop widget CropActivity uses, written from CropActivity's calls
// (the original widget is outside code that no registry serves): loads a picture, keeps a crop
// frame of the chosen ratio centred in it, rotates it and crops it at the picture's resolution.
package com.zaldezo.snappy.editor.customlibs.simplecropview;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.RectF;
import android.net.Uri;
import android.util.AttributeSet;
import android.widget.ImageView;

import com.zaldezo.snappy.editor.customlibs.simplecropview.callback.LoadCallback;

import java.io.IOException;
import java.io.InputStream;

/**
 * In this stub, unlike the SimpleCropView library's widget, the crop frame has no touch handling.
 * It cannot be dragged or resized and always sits centred at the largest size of the chosen ratio.
 */
public class CropImageView extends ImageView {

    public enum CropMode {
        FREE, SQUARE, FIT_IMAGE, RATIO_3_4, RATIO_4_3, RATIO_9_16, RATIO_16_9
    }

    public enum RotateDegrees {
        ROTATE_90D, ROTATE_M90D
    }

    private Bitmap mBitmap;
    // frame ratio width:height, 0:0 for the whole image
    private int mRatioX = 0;
    private int mRatioY = 0;
    private final Rect mFrame = new Rect();
    private final RectF mDrawRect = new RectF();
    private final Paint mFramePaint = new Paint();

    public CropImageView(Context context) {
        this(context, null);
    }

    public CropImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
        mFramePaint.setStyle(Paint.Style.STROKE);
        mFramePaint.setColor(Color.WHITE);
        mFramePaint.setStrokeWidth(3);
    }

    public LoadRequest load(Uri uri) {
        return new LoadRequest(uri);
    }

    public class LoadRequest {
        private final Uri mUri;

        LoadRequest(Uri uri) {
            mUri = uri;
        }

        /**
         * Decodes on the calling thread and calls back before returning, whereas the library loads
         * the image in the background.
         */
        public void execute(LoadCallback callback) {
            Bitmap bitmap;
            try (InputStream in = getContext().getContentResolver().openInputStream(mUri)) {
                bitmap = BitmapFactory.decodeStream(in);
            } catch (Exception e) {
                callback.onError(e);
                return;
            }
            if (bitmap == null) {
                callback.onError(new IOException("Cannot decode " + mUri));
                return;
            }
            setBitmap(bitmap);
            callback.onSuccess();
        }
    }

    public void setCropMode(CropMode mode) {
        switch (mode) {
            case SQUARE:
                setCustomRatio(1, 1);
                break;
            case RATIO_3_4:
                setCustomRatio(3, 4);
                break;
            case RATIO_4_3:
                setCustomRatio(4, 3);
                break;
            case RATIO_9_16:
                setCustomRatio(9, 16);
                break;
            case RATIO_16_9:
                setCustomRatio(16, 9);
                break;
            default:
                setCustomRatio(0, 0);
                break;
        }
    }

    public void setCustomRatio(int ratioX, int ratioY) {
        mRatioX = ratioX;
        mRatioY = ratioY;
        updateFrame();
    }

    public void rotateImage(RotateDegrees degrees) {
        if (mBitmap == null) {
            return;
        }
        Matrix matrix = new Matrix();
        matrix.postRotate(degrees == RotateDegrees.ROTATE_90D ? 90 : -90);
        setBitmap(Bitmap.createBitmap(mBitmap, 0, 0, mBitmap.getWidth(), mBitmap.getHeight(), matrix, true));
    }

    public Bitmap getCroppedBitmap() {
        if (mBitmap == null) {
            return null;
        }
        return Bitmap.createBitmap(mBitmap, mFrame.left, mFrame.top, mFrame.width(), mFrame.height());
    }

    private void setBitmap(Bitmap bitmap) {
        mBitmap = bitmap;
        setImageBitmap(bitmap);
        updateFrame();
    }

    // the largest rect of the ratio centred in the image, in image coordinates
    private void updateFrame() {
        if (mBitmap == null) {
            return;
        }
        int width = mBitmap.getWidth();
        int height = mBitmap.getHeight();
        int frameWidth = width;
        int frameHeight = height;
        if (mRatioX > 0 && mRatioY > 0) {
            frameHeight = width * mRatioY / mRatioX;
            if (frameHeight > height) {
                frameHeight = height;
                frameWidth = height * mRatioX / mRatioY;
            }
        }
        int left = (width - frameWidth) / 2;
        int top = (height - frameHeight) / 2;
        mFrame.set(left, top, left + frameWidth, top + frameHeight);
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        if (mBitmap == null) {
            return;
        }
        mDrawRect.set(mFrame);
        getImageMatrix().mapRect(mDrawRect);
        mDrawRect.offset(getPaddingLeft(), getPaddingTop());
        canvas.drawRect(mDrawRect, mFramePaint);
    }
}
