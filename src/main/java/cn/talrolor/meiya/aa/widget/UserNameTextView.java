/*
 * A single-line text view for a user's name, ellipsized at the end and capped at 11 ems, with an
 * optional badge drawn right of the text and a UserNameClickListener built from this view.
 * bindUserShowingBadge sets the text and badge and stores the user; bindUser does the same with
 * the badge shown.
 */
package cn.talrolor.meiya.aa.widget;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.widget.TextView;

import cn.talrolor.meiya.common.m.User;

import com.evvarel.meiya.R;

public class UserNameTextView extends TextView {

    User user;

    int currentShowUserId = 0;


    public UserNameTextView(Context context, AttributeSet attrs) {
        super(context, attrs);

        setOnClickListener(new UserNameClickListener(this, context));

        // Converts 5dp to pixels for the display density, e.g. 10 px at density 2.0.
        setCompoundDrawablePadding((int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 5, context.getResources().getDisplayMetrics()));

        setSingleLine(true);
        setMaxEms(11);
        setEllipsize(TextUtils.TruncateAt.END);
    }

    public void setCurrentShowUserId(int currentShowUserId) {
        this.currentShowUserId = currentShowUserId;
    }

    public final void bindUser(User user) {
        bindUserShowingBadge(user, true);
    }

    public final void bindUserShowingBadge(User user, boolean showBadge) {
        this.user = user;

        if (user == null) {
            setText(R.string.account_deleted);
            // With showBadge false the compound drawables are left as they were, so a badge from
            // an earlier bind stays.
            if (showBadge) {
                setCompoundDrawablesWithIntrinsicBounds(0, 0, 0, 0);
            }
        } else {
            setText(user.username);
            if (showBadge) {
                // Talent is checked first, so a user that is both talent and official gets the
                // talent badge.
                if (user.isTalent()) {
                    setCompoundDrawablesWithIntrinsicBounds(0, 0, R.drawable.ic_talent_v, 0);
                } else if (user.isOfficial()) {
                    setCompoundDrawablesWithIntrinsicBounds(0, 0, R.drawable.ic_talent_v_blue, 0);
                }else {
                    setCompoundDrawablesWithIntrinsicBounds(0, 0, 0, 0);
                }
            }
        }
    }
}
