package com.evvarel.meiya.ui.main.user.adapter;

import com.evvarel.meiya.model.Good;

/**
 * Gets the feed's list index, not the row position, together with the tapped good.
 */
public interface UserPublishHolder$OnGoodsItemListener {
    void onItemClick(int position, Good good);
}
