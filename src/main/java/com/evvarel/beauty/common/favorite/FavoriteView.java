/*
 * Lets a favorite presenter find its clickable view and switch its shown state.
 */
package com.evvarel.beauty.common.favorite;

import android.view.View;

public interface FavoriteView {

    View getClickView();
    void showFavorite();
    void showUnFavorite();
}
