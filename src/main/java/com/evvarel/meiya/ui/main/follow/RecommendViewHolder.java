package com.evvarel.meiya.ui.main.follow;

import android.view.View;
import android.widget.CheckBox;
import android.widget.RelativeLayout;
import android.widget.TextView;
import com.evvarel.meiya.view.UserAvatarWithVIconView;

/**
 * The views of one recommended user's row, kept as the row's tag.
 */
class RecommendViewHolder {
    final RecommendUserAdapter adapter;
    TextView desc;
    TextView name;
    UserAvatarWithVIconView avatar;
    CheckBox follow;
    RelativeLayout top;
    View itemClick;

    RecommendViewHolder(RecommendUserAdapter adapter) {
        this.adapter = adapter;
    }
}
