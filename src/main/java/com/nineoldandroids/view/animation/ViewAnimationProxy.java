package com.nineoldandroids.view.animation;

import android.graphics.Camera;
import android.graphics.Matrix;
import android.graphics.RectF;
import android.os.Build;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.Transformation;

import java.lang.ref.WeakReference;
import java.util.WeakHashMap;

/**
 * For Gingerbread (API < 11) only.
 * <p>
 * This class is a proxy subclass of the {@link Animation} class that is associated with a
 * View object in a hierarchy. It is responsible for transforming the target view's alpha, scale,
 * rotation, etc.
 * </p>
 */
public final class ViewAnimationProxy extends Animation {

	/**
	 * whether the current device is pre API 11.
	 */
	public static final boolean PRE_HONEYCOMB = Integer.valueOf(Build.VERSION.SDK).intValue() < 11;

	/**
	 * Maintain a weak reference map to proxy instances by their view objects.
	 */
	private static final WeakHashMap<View, ViewAnimationProxy> proxies =
			new WeakHashMap<View, ViewAnimationProxy>();

	/**
	 * An instance of the Camera class used as a helper for doing 3D
	 * animation transformations.
	 */
	private final Camera camera = new Camera();

	/**
	 * Keeps a weak reference to the animated view.
	 */
	private final WeakReference<View> viewRef;

	/**
	 * Various values for the alpha property. The alpha value
	 * must be between 0 (transparent) and 1 (opaque).
	 */
	private float alpha = 1;

	/**
	 * Various values for the pivot point property. If
	 * {@link #pivotSet} is not set, the pivot point is centered on the view.
	 */
	private float pivotX, pivotY;

	/**
	 * Whether {@link #pivotX} and {@link #pivotY} are used instead of the view's center.
	 */
	private boolean pivotSet;

	/**
	 * Various values for the Transformation properties.
	 */
	private float rotationX, rotationY, rotationZ;
	private float translationX, translationY;
	private float scaleX = 1;
	private float scaleY = 1;

	private final RectF sourceRect = new RectF();
	private final RectF targetRect = new RectF();

	private final Matrix tempMatrix = new Matrix();

	/**
	 * Returns the proxy attached to the view, creating and attaching
	 * a new one if the view has no current proxy animation.
	 *
	 * @param view the animation target
	 */
	public static ViewAnimationProxy of(View view) {
		// A cached proxy is reused only while it is still the view's current animation; otherwise
		// a fresh proxy with default values replaces it.
		ViewAnimationProxy proxy = proxies.get(view);
		if (proxy == null || proxy != view.getAnimation()) {
			proxy = new ViewAnimationProxy(view);
			proxies.put(view, proxy);
		}
		return proxy;
	}

	/**
	 * This constructor associates the animation object with the view
	 * passed to this constructor. This automatically assigns the animation
	 * to the view.
	 *
	 * @param view the animation target
	 */
	private ViewAnimationProxy(View view) {
		// Zero duration with fill-after makes the transformation apply at once and stay after the
		// animation ends.
		setDuration(0);
		setFillAfter(true);
		view.setAnimation(this);
		// Weak, so the proxy stored as a WeakHashMap value does not keep its own key reachable.
		viewRef = new WeakReference<View>(view);
	}

	/**
	 * Sets the transformation value for {@code alpha}.
	 */
	public void setAlpha(float alpha) {
		// Invalidates only on change; the next draw runs applyTransformation with the new alpha.
		if (this.alpha != alpha) {
			this.alpha = alpha;
			View view = viewRef.get();
			if (view != null) {
				view.invalidate();
			}
		}
	}

	/**
	 * Sets the transformation value for {@code translationY}.
	 */
	public void setTranslationY(float translationY) {
		if (this.translationY != translationY) {
			this.translationY = translationY;
			View view = viewRef.get();
			if (view != null) {
				view.invalidate();
			}
		}
	}

	/**
	 * This method initializes the transformation {@code matrix} using
	 * the transformation properties and {@code view} that is applied.
	 *
	 * @see Camera
	 * @see Matrix
	 * @see #camera
	 */
	private void transformMatrix(Matrix matrix, View view) {
		final float w = view.getWidth();
		final float h = view.getHeight();
		final boolean pivoted = pivotSet;
		// Without an explicit pivot, a 200x100 view pivots at its center, (100, 50).
		final float pX = pivoted ? pivotX : (w / 2f);
		final float pY = pivoted ? pivotY : (h / 2f);

		final float rX = rotationX;
		final float rY = rotationY;
		final float rZ = rotationZ;
		if ((rX != 0) || (rY != 0) || (rZ != 0)) {
			final Camera camera = this.camera;
			camera.save();
			camera.rotateX(rX);
			camera.rotateY(rY);
			camera.rotateZ(-rZ);
			camera.getMatrix(matrix);
			camera.restore();
			// Moving the pivot to the origin and back makes the camera rotation turn around the
			// pivot.
			matrix.preTranslate(-pX, -pY);
			matrix.postTranslate(pX, pY);
		}

		final float sX = scaleX;
		final float sY = scaleY;
		final boolean scale = sX != 1 || sY != 1;
		if (scale) {
			matrix.postScale(sX, sY);
			// Keeps the pivot fixed while scaling: w=200, pX=100, sX=1.5 shifts by
			// -(100/200)*(300-200) = -50.
			matrix.postTranslate(-(pX / w) * ((sX * w) - w), -(pY / h) * ((sY * h) - h));
		}

		// Translation is applied last, so it is neither scaled nor rotated.
		matrix.postTranslate(translationX, translationY);
	}

	@Override
	protected void applyTransformation(float interpolatedTime, Transformation transformation) {
		// If the view was collected, the transformation is left untouched.
		View view = viewRef.get();
		if (view != null) {
			// interpolatedTime is ignored because the values are static rather than animated over
			// time.
			transformation.setAlpha(alpha);
			transformMatrix(transformation.getMatrix(), view);
		}
	}
}
