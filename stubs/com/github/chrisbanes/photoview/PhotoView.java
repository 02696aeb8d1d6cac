// Replacement for PhotoView com.github.chrisbanes.photoview.PhotoView (not served on Maven Central): a small
// working zoomable ImageView. The displayed matrix is the scale type's base matrix followed by the user's zoom
// and pan; the code can set and read the scale and the display matrix, pinch, drag and double tap change them,
// and the OnMatrixChangedListener is told the displayed rect on every change.
package com.github.chrisbanes.photoview;

import android.animation.ValueAnimator;
import android.content.Context;
import android.graphics.Matrix;
import android.graphics.RectF;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.util.AttributeSet;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.ScaleGestureDetector;

import androidx.appcompat.widget.AppCompatImageView;

/**
 * 可缩放的图片视图。缩放范围为 [最小, 最大]，默认 1 到 3，双击在 1、1.75、3 之间切换。
 */
public class PhotoView extends AppCompatImageView {
    private static final float MIN_SCALE = 1.0f;
    private static final float MEDIUM_SCALE = 1.75f;
    private static final float MAX_SCALE = 3.0f;
    private static final long ZOOM_DURATION = 200L;

    // Assigned in init(), after ImageView's constructor, which may already call the overrides below.
    private Matrix baseMatrix;
    private Matrix suppMatrix;
    private Matrix drawMatrix;
    private ScaleType scaleType;
    private boolean ready;

    private final RectF displayRect = new RectF();
    private final float[] matrixValues = new float[9];
    private OnMatrixChangedListener matrixChangeListener;
    private ScaleGestureDetector scaleDetector;
    private GestureDetector gestureDetector;
    private ValueAnimator zoomAnimator;
    private boolean gestureMoved;

    public PhotoView(Context context) {
        this(context, null);
    }

    public PhotoView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public PhotoView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context);
    }

    private void init(Context context) {
        baseMatrix = new Matrix();
        suppMatrix = new Matrix();
        drawMatrix = new Matrix();
        if (scaleType == null) scaleType = ScaleType.FIT_CENTER;
        super.setScaleType(ScaleType.MATRIX);
        scaleDetector = new ScaleGestureDetector(context, new ScaleGestureDetector.SimpleOnScaleGestureListener() {
            @Override
            public boolean onScale(ScaleGestureDetector detector) {
                // A pinch is held between the minimum and maximum scale while it runs, whereas the
                // library's PhotoView lets it go past them and animates back to the limit on
                // release.
                float target = clamp(getScale() * detector.getScaleFactor());
                applyScale(target, detector.getFocusX(), detector.getFocusY());
                gestureMoved = true;
                return true;
            }
        });
        // There is no onFling handler here, so the image stops as soon as the finger lifts; the
        // library's PhotoView keeps scrolling it after a fling.
        gestureDetector = new GestureDetector(context, new GestureDetector.SimpleOnGestureListener() {
            @Override
            public boolean onScroll(MotionEvent e1, MotionEvent e2, float distanceX, float distanceY) {
                if (scaleDetector.isInProgress()) return false;
                suppMatrix.postTranslate(-distanceX, -distanceY);
                applyMatrix();
                gestureMoved = true;
                return true;
            }

            @Override
            public boolean onDoubleTap(MotionEvent e) {
                float scale = getScale();
                float target = scale < MEDIUM_SCALE ? MEDIUM_SCALE : scale < MAX_SCALE ? MAX_SCALE : MIN_SCALE;
                setScale(target, e.getX(), e.getY(), true);
                return true;
            }
        });
        ready = true;
        update();
    }

    public void setOnMatrixChangeListener(OnMatrixChangedListener listener) {
        this.matrixChangeListener = listener;
    }

    @Override
    public ScaleType getScaleType() {
        return scaleType == null ? ScaleType.FIT_CENTER : scaleType;
    }

    /** MATRIX 不支持，忽略。 */
    @Override
    public void setScaleType(ScaleType scaleType) {
        // The library's PhotoView throws IllegalStateException when given MATRIX; here MATRIX is
        // dropped without any error.
        if (scaleType == null || scaleType == ScaleType.MATRIX || scaleType == this.scaleType) return;
        this.scaleType = scaleType;
        update();
    }

    @Override
    public Matrix getImageMatrix() {
        return ready ? drawMatrix : super.getImageMatrix();
    }

    @Override
    public void setImageDrawable(Drawable drawable) {
        super.setImageDrawable(drawable);
        update();
    }

    @Override
    public void setImageResource(int resId) {
        super.setImageResource(resId);
        update();
    }

    @Override
    public void setImageURI(Uri uri) {
        super.setImageURI(uri);
        update();
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        update();
    }

    /**
     * The three limits are constants here, whereas the library's PhotoView starts from these same
     * values and lets setMinimumScale, setMediumScale and setMaximumScale change them.
     */
    public float getMinimumScale() {
        return MIN_SCALE;
    }

    public float getMediumScale() {
        return MEDIUM_SCALE;
    }

    public float getMaximumScale() {
        return MAX_SCALE;
    }

    /** 当前缩放倍数（相对于缩放类型的基础显示）。 */
    public float getScale() {
        if (!ready) return 1f;
        suppMatrix.getValues(matrixValues);
        return (float) Math.hypot(matrixValues[Matrix.MSCALE_X], matrixValues[Matrix.MSKEW_Y]);
    }

    public void setScale(float scale) {
        setScale(scale, false);
    }

    public void setScale(float scale, boolean animate) {
        setScale(scale, getWidth() / 2f, getHeight() / 2f, animate);
    }

    /**
     * 以 (focalX, focalY) 为中心缩放到 scale 倍。
     *
     * @throws IllegalArgumentException scale 超出最小、最大缩放倍数
     */
    public void setScale(float scale, final float focalX, final float focalY, boolean animate) {
        if (scale < MIN_SCALE || scale > MAX_SCALE) {
            throw new IllegalArgumentException("Scale must be within the range of minScale and maxScale");
        }
        if (zoomAnimator != null) zoomAnimator.cancel();
        if (!animate) {
            applyScale(scale, focalX, focalY);
            return;
        }
        ValueAnimator animator = ValueAnimator.ofFloat(getScale(), scale);
        animator.setDuration(ZOOM_DURATION);
        animator.addUpdateListener(animation -> applyScale((Float) animation.getAnimatedValue(), focalX, focalY));
        zoomAnimator = animator;
        animator.start();
    }

    /** 当前图片的显示区域；没有图片时为 null。 */
    public RectF getDisplayRect() {
        return computeDisplayRect(drawMatrix) ? new RectF(displayRect) : null;
    }

    public void getDisplayMatrix(Matrix matrix) {
        matrix.set(drawMatrix);
    }

    /** 以给定矩阵作为用户缩放和平移部分。 */
    public boolean setDisplayMatrix(Matrix finalMatrix) {
        if (finalMatrix == null) throw new IllegalArgumentException("Matrix cannot be null");
        if (getDrawable() == null) return false;
        suppMatrix.set(finalMatrix);
        applyMatrix();
        return true;
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (!ready || getDrawable() == null) return super.onTouchEvent(event);
        if (event.getActionMasked() == MotionEvent.ACTION_DOWN) gestureMoved = false;
        scaleDetector.onTouchEvent(event);
        gestureDetector.onTouchEvent(event);
        if (gestureMoved && event.getActionMasked() == MotionEvent.ACTION_UP) {
            // A drag or pinch is not a click: the view sees a cancel instead of the release.
            MotionEvent cancel = MotionEvent.obtain(event);
            cancel.setAction(MotionEvent.ACTION_CANCEL);
            super.onTouchEvent(cancel);
            cancel.recycle();
            return true;
        }
        super.onTouchEvent(event);
        return true;
    }

    private static float clamp(float scale) {
        return Math.max(MIN_SCALE, Math.min(MAX_SCALE, scale));
    }

    private void applyScale(float scale, float focalX, float focalY) {
        float current = getScale();
        if (current <= 0f) return;
        float factor = scale / current;
        suppMatrix.postScale(factor, factor, focalX, focalY);
        applyMatrix();
    }

    /** 重新按缩放类型计算基础矩阵，并清除用户的缩放和平移。 */
    private void update() {
        if (!ready) return;
        if (zoomAnimator != null) zoomAnimator.cancel();
        updateBaseMatrix(getDrawable());
        suppMatrix.reset();
        applyMatrix();
    }

    private int contentWidth() {
        return getWidth() - getPaddingLeft() - getPaddingRight();
    }

    private int contentHeight() {
        return getHeight() - getPaddingTop() - getPaddingBottom();
    }

    private void updateBaseMatrix(Drawable drawable) {
        baseMatrix.reset();
        if (drawable == null) return;
        float viewWidth = contentWidth();
        float viewHeight = contentHeight();
        int drawableWidth = drawable.getIntrinsicWidth();
        int drawableHeight = drawable.getIntrinsicHeight();
        if (viewWidth <= 0 || viewHeight <= 0 || drawableWidth <= 0 || drawableHeight <= 0) return;
        float widthScale = viewWidth / drawableWidth;
        float heightScale = viewHeight / drawableHeight;
        ScaleType type = getScaleType();
        if (type == ScaleType.CENTER) {
            baseMatrix.postTranslate((viewWidth - drawableWidth) / 2f, (viewHeight - drawableHeight) / 2f);
        } else if (type == ScaleType.CENTER_CROP) {
            float scale = Math.max(widthScale, heightScale);
            baseMatrix.postScale(scale, scale);
            baseMatrix.postTranslate((viewWidth - drawableWidth * scale) / 2f, (viewHeight - drawableHeight * scale) / 2f);
        } else if (type == ScaleType.CENTER_INSIDE) {
            float scale = Math.min(1.0f, Math.min(widthScale, heightScale));
            baseMatrix.postScale(scale, scale);
            baseMatrix.postTranslate((viewWidth - drawableWidth * scale) / 2f, (viewHeight - drawableHeight * scale) / 2f);
        } else {
            RectF source = new RectF(0, 0, drawableWidth, drawableHeight);
            RectF target = new RectF(0, 0, viewWidth, viewHeight);
            Matrix.ScaleToFit fit = type == ScaleType.FIT_START ? Matrix.ScaleToFit.START
                    : type == ScaleType.FIT_END ? Matrix.ScaleToFit.END
                    : type == ScaleType.FIT_XY ? Matrix.ScaleToFit.FILL
                    : Matrix.ScaleToFit.CENTER;
            baseMatrix.setRectToRect(source, target, fit);
        }
    }

    /** 把图片限制在视图内（比视图小时按缩放类型对齐），再显示并通知监听器。 */
    private void applyMatrix() {
        drawMatrix.set(baseMatrix);
        drawMatrix.postConcat(suppMatrix);
        if (computeDisplayRect(drawMatrix)) {
            float viewWidth = contentWidth();
            float viewHeight = contentHeight();
            float dx = 0f;
            float dy = 0f;
            ScaleType type = getScaleType();
            if (displayRect.height() <= viewHeight) {
                dy = type == ScaleType.FIT_START ? -displayRect.top
                        : type == ScaleType.FIT_END ? viewHeight - displayRect.height() - displayRect.top
                        : (viewHeight - displayRect.height()) / 2f - displayRect.top;
            } else if (displayRect.top > 0) {
                dy = -displayRect.top;
            } else if (displayRect.bottom < viewHeight) {
                dy = viewHeight - displayRect.bottom;
            }
            if (displayRect.width() <= viewWidth) {
                dx = type == ScaleType.FIT_START ? -displayRect.left
                        : type == ScaleType.FIT_END ? viewWidth - displayRect.width() - displayRect.left
                        : (viewWidth - displayRect.width()) / 2f - displayRect.left;
            } else if (displayRect.left > 0) {
                dx = -displayRect.left;
            } else if (displayRect.right < viewWidth) {
                dx = viewWidth - displayRect.right;
            }
            if (viewWidth > 0 && viewHeight > 0 && (dx != 0f || dy != 0f)) {
                suppMatrix.postTranslate(dx, dy);
                drawMatrix.set(baseMatrix);
                drawMatrix.postConcat(suppMatrix);
            }
        }
        super.setImageMatrix(new Matrix(drawMatrix));
        OnMatrixChangedListener listener = matrixChangeListener;
        if (listener != null && computeDisplayRect(drawMatrix)) listener.onMatrixChanged(new RectF(displayRect));
    }

    private boolean computeDisplayRect(Matrix matrix) {
        Drawable drawable = getDrawable();
        if (drawable == null) return false;
        displayRect.set(0, 0, drawable.getIntrinsicWidth(), drawable.getIntrinsicHeight());
        matrix.mapRect(displayRect);
        return true;
    }
}
