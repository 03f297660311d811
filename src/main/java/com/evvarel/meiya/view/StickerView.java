/*
 * Keeps one bitmap and a Matrix that maps bitmap coordinates into view coordinates. addSticker
 * fits and centres the bitmap, touches hit-test and drag it, and onDraw paints it, with the frame
 * in edit mode. drawSticker uses the same matrix on any canvas, so the saved picture matches the
 * view. Removal and selection are only reported to the listener; this view does not act on them
 * itself.
 */
package com.evvarel.meiya.view;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.TypedValue;
import android.view.MotionEvent;
import android.view.View;

import com.evvarel.meiya.cmpts.user.UserManager;
import com.evvarel.beauty.data.model.PersonalPaster;

/**
 * One sticker laid over the image being edited. In edit mode it can be dragged, shows a frame and
 * a delete corner (top left); a personal sticker carries the user's name at its text point.
 */
public class StickerView extends View {

    private Bitmap sticker;
    private PersonalPaster personalPaster;
    /**
     * Holds the sticker's scale and position; dragging adds translations to it.
     */
    private final Matrix matrix = new Matrix();
    /**
     * A scratch rectangle that currentBounds refills with the sticker's mapped frame before each
     * draw and each touch.
     */
    private final RectF bounds = new RectF();
    private final Paint framePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint textPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final float deleteRadius;
    private boolean inEdit;
    private float lastX, lastY;
    private boolean dragging;
    private OnOperationListener operationListener;

    public StickerView(Context context) {
        super(context);
        deleteRadius = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 12, getResources().getDisplayMetrics());
        framePaint.setStyle(Paint.Style.STROKE);
        framePaint.setColor(Color.WHITE);
        framePaint.setStrokeWidth(2);
        textPaint.setColor(Color.WHITE);
        textPaint.setTextSize(TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, 14, getResources().getDisplayMetrics()));
    }

    public void setOperationListener(OnOperationListener listener) {
        operationListener = listener;
    }

    /** A sticker fitted into the centre of an image of the given size. */
    public void addSticker(Bitmap bitmap, int imageWidth, int imageHeight) {
        addSticker(bitmap, null, imageWidth, imageHeight);
    }

    /** As addSticker, with the personal sticker whose text point the user's name is drawn at. */
    public void addSticker(Bitmap bitmap, PersonalPaster paster, int imageWidth, int imageHeight) {
        sticker = bitmap;
        personalPaster = paster;
        matrix.reset();
        // With no bitmap or an image of zero size, the matrix stays at identity and the bitmap
        // draws at its own size from the top left.
        if (bitmap != null && imageWidth > 0 && imageHeight > 0) {
            // Fits the sticker within half the image on both sides and never enlarges it. For a
            // 1000x800 image and a 600x200 bitmap, min(500/600, 400/200) is about 0.833, so it is
            // drawn at 500x167 and placed at (250, 316.7).
            float scale = Math.min(1f, Math.min(imageWidth / 2f / bitmap.getWidth(), imageHeight / 2f / bitmap.getHeight()));
            matrix.postScale(scale, scale);
            matrix.postTranslate((imageWidth - bitmap.getWidth() * scale) / 2, (imageHeight - bitmap.getHeight() * scale) / 2);
        }
        invalidate();
    }

    public void removeSticker() {
        sticker = null;
        personalPaster = null;
        invalidate();
    }

    public boolean hasSticker() {
        return sticker != null;
    }

    public void setInEdit(boolean inEdit) {
        this.inEdit = inEdit;
        invalidate();
    }

    /** Draws the sticker (without frame) onto a canvas of the image's size, for the saved picture. */
    public void drawSticker(Canvas canvas) {
        if (sticker == null) {
            return;
        }
        canvas.drawBitmap(sticker, matrix, null);
        if (personalPaster != null) {
            // A user name is drawn only when someone is signed in and the current user is known;
            // otherwise the personal sticker shows no text.
            String name = UserManager.getInstance().isLoggedIn() && UserManager.getInstance().getCurrentUser() != null
                    ? UserManager.getInstance().getCurrentUser().username : null;
            if (name != null) {
                float[] point = {personalPaster.textCoordinateX, personalPaster.textCoordinateY};
                // The text point is stored in bitmap coordinates, so mapping it through the matrix
                // makes the name follow the sticker's scale and dragging.
                matrix.mapPoints(point);
                // When centred, the point marks the middle of the name, so the text starts half
                // its measured width to the left.
                float x = personalPaster.isHorizontalCenter ? point[0] - textPaint.measureText(name) / 2 : point[0];
                canvas.drawText(name, x, point[1], textPaint);
            }
        }
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        if (sticker == null) {
            return;
        }
        drawSticker(canvas);
        if (inEdit) {
            // Recomputed on each draw because dragging changes the matrix.
            currentBounds();
            canvas.drawRect(bounds, framePaint);
            // The delete corner is a circle around the frame's top-left point; the touch code
            // hit-tests the same point and radius.
            canvas.drawCircle(bounds.left, bounds.top, deleteRadius, framePaint);
        }
    }

    private void currentBounds() {
        bounds.set(0, 0, sticker.getWidth(), sticker.getHeight());
        matrix.mapRect(bounds);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (sticker == null) {
            return false;
        }
        // Refreshes bounds for the hit tests, since the matrix may have moved since the last draw.
        currentBounds();
        float x = event.getX();
        float y = event.getY();
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                // Checked before the frame test because half of the circle lies outside the frame.
                // The tap is consumed and reported, and the sticker itself is left in place.
                if (inEdit && Math.hypot(x - bounds.left, y - bounds.top) <= deleteRadius) {
                    if (operationListener != null) {
                        operationListener.onStickerRemoved();
                    }
                    return true;
                }
                // Returning false outside the sticker lets the touch reach the views below.
                if (!bounds.contains(x, y)) {
                    return false;
                }
                if (operationListener != null) {
                    operationListener.onStickerSelected(this);
                }
                // A tap selects the sticker in any mode, but dragging starts only in edit mode.
                dragging = inEdit;
                lastX = x;
                lastY = y;
                return true;
            case MotionEvent.ACTION_MOVE:
                if (dragging) {
                    // Moves by the finger's change in view coordinates since the last event, so
                    // the sticker keeps its offset under the finger.
                    matrix.postTranslate(x - lastX, y - lastY);
                    lastX = x;
                    lastY = y;
                    invalidate();
                }
                return true;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                dragging = false;
                return true;
            default:
                // Consuming the other actions keeps the rest of the gesture delivered to this
                // view.
                return true;
        }
    }

    public interface OnOperationListener {
        void onStickerRemoved();

        void onStickerSelected(StickerView stickerView);
    }
}
