/*
 * A text button that shows its favorite state through its selected flag and its label, switching
 * between the favorite_success and favorite strings. It returns itself as the click view, so the
 * caller owns the click handling.
 */
package com.evvarel.beauty.ui.Base.widget;

import android.content.Context;
import android.support.v7.widget.AppCompatTextView;
import android.util.AttributeSet;
import android.view.View;

import com.evvarel.beauty.common.favorite.FavoriteView;
import com.evvarel.meiya.R;

public class FavoriteButtonView extends AppCompatTextView implements FavoriteView {

    public FavoriteButtonView(Context context) {
        super(context);
    }

    public FavoriteButtonView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public FavoriteButtonView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    public void showFavorite() {
        // The selected flag and the text are always set together, so the label matches the
        // selected look.
        setSelected(true);
        setText(getResources().getString(R.string.favorite_success));
    }

    @Override
    public void showUnFavorite() {
        setSelected(false);
        setText(getResources().getString(R.string.favorite));

    }

    @Override
    public View getClickView() {
        return this;
    }
}
