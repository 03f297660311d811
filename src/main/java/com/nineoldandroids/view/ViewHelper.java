package com.nineoldandroids.view;

import android.view.View;

import com.nineoldandroids.view.animation.ViewAnimationProxy;

/**
 * <p>
 * A set of convenience methods for setting properties that exist in {@link android.view.ViewPropertyAnimator}
 * but not in {@link android.view.View}. This will delegate to their {@link View#setAlpha(float)}, etc.
 * counterparts on devices that are on API 11 or higher, and use a {@link ViewAnimationProxy}
 * on older devices.
 * </p>
 */
public final class ViewHelper {

	/**
	 * Uses the animation proxy below API 11, where View.setAlpha does not exist.
	 */
	public static void setAlpha(View view, float alpha) {
		if (ViewAnimationProxy.PRE_HONEYCOMB) {
			ViewAnimationProxy.of(view).setAlpha(alpha);
		} else {
			HoneycombHelper.setAlpha(view, alpha);
		}
	}

	public static void setTranslationY(View view, float translationY) {
		if (ViewAnimationProxy.PRE_HONEYCOMB) {
			ViewAnimationProxy.of(view).setTranslationY(translationY);
		} else {
			HoneycombHelper.setTranslationY(view, translationY);
		}
	}

	/**
	 * Nested class keeps the API 11 call out of the outer class, so older runtimes never load it.
	 */
	private static final class HoneycombHelper {

		static void setAlpha(View view, float alpha) {
			view.setAlpha(alpha);
		}

		static void setTranslationY(View view, float translationY) {
			view.setTranslationY(translationY);
		}

	}
}
