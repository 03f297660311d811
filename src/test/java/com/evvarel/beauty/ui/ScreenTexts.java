/*
 * Collects the non-empty texts of every visible TextView in a view tree, walking depth first from
 * an activity's decor view or from a given view, so tests can ask whether a screen shows some
 * text. Matching in contains is by substring, not by whole text.
 */
package com.evvarel.beauty.ui;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;

/**
 * Test helper: the texts a screen shows right now (every shown TextView under the window).
 */
public final class ScreenTexts {

    public static List<String> of(Activity activity) {
        List<String> texts = new ArrayList<>();
        collect(activity.getWindow().getDecorView(), texts);
        return texts;
    }

    public static boolean shows(Activity activity, String text) {
        return contains(of(activity), text);
    }

    /** The texts shown under one view (a fragment's, say). */
    public static List<String> of(View view) {
        List<String> texts = new ArrayList<>();
        // A null view, such as a fragment's before its view is created, gives an empty list rather
        // than throwing.
        if (view != null) {
            collect(view, texts);
        }
        return texts;
    }

    public static boolean contains(List<String> texts, String text) {
        for (String shown : texts) {
            // Substring match: a search for "10" is found in "Price 10.00".
            if (shown.contains(text)) {
                return true;
            }
        }
        return false;
    }

    private static void collect(View view, List<String> texts) {
        // A view that is not VISIBLE hides its whole subtree, so its children are skipped too;
        // only each view's own flag is checked on the way down.
        if (view.getVisibility() != View.VISIBLE) {
            return;
        }
        if (view instanceof TextView) {
            CharSequence text = ((TextView) view).getText();
            if (text != null && text.length() > 0) {
                texts.add(text.toString());
            }
        }
        if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                collect(group.getChildAt(i), texts);
            }
        }
    }

    private ScreenTexts() {
    }
}
