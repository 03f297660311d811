package cn.talrolor.meiya.user.v;

import android.view.View;
import android.widget.AdapterView;

import cn.talrolor.meiya.common.m.Follow;
import cn.talrolor.meiya.common.m.User;
import cn.talrolor.meiya.user.info.UserInfoFragment;

/**
 * A tap on a row opens that user's page: the fan in fans lists, the star in star lists.
 */
class FollowItemClickListener implements AdapterView.OnItemClickListener {
    private final FollowsListActivity activity;

    FollowItemClickListener(FollowsListActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        Object item = parent.getItemAtPosition(position);
        if (!(item instanceof Follow)) return;
        Follow follow = (Follow) item;
        User user = activity.isFansMode() ? follow.fan : follow.star;
        if (user != null) {
            UserInfoFragment.startAsActivity(activity, user.id);
        }
    }
}
