package com.evvarel.meiya.cmpts.settings;

import android.content.Context;
import android.view.View;
import android.widget.ImageView;

import com.evvarel.meiya.R;
import com.evvarel.meiya.model.User;

/**
 * The badges beside a user's name: the talent V, the official (blue) V for an idol, none for others.
 */
public final class SettingsHelper {

    private static SettingsHelper sInstance;

    public static synchronized SettingsHelper getInstance(Context context) {
        if (sInstance == null) {
            sInstance = new SettingsHelper();
        }
        return sInstance;
    }

    private SettingsHelper() {
    }

    public void showTalentBadge(ImageView view) {
        view.setImageResource(R.drawable.ic_talent_v);
    }

    public void showIdolBadge(ImageView view) {
        view.setImageResource(R.drawable.ic_talent_v_blue);
    }

    /** Shows the user's badge, or hides the view when the user has none. */
    public void bindTalentIcon(ImageView view, User user) {
        if (user != null && user.isMIdol()) {
            view.setVisibility(View.VISIBLE);
            showIdolBadge(view);
        } else if (user != null && user.isTalent()) {
            view.setVisibility(View.VISIBLE);
            showTalentBadge(view);
        } else {
            view.setVisibility(View.GONE);
        }
    }

    public void showTalentIcon(ImageView view, User user) {
        bindTalentIcon(view, user);
    }
}
