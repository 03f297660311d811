/*
 * Two text views with top icons, inflated from a layout, show a choice between agree and object
 * for the LikeView2 contract. Callers set the display through showAgree, showObject and
 * showAllNoSelected, and each of these sets both views through setAgreeState and setObjectState,
 * so at most one of the pair shows as selected. Taps on either view are throttled and forwarded to
 * the LikeClickListener registered last. A tap never changes the view's own state.
 */
package com.evvarel.beauty.ui.Base.widget;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.support.v7.content.res.AppCompatResources;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.FrameLayout;

import com.jakewharton.rxbinding.view.RxView;
import com.evvarel.baselibrary.view.MyTextView;
import com.evvarel.beauty.common.like.LikeClickListener;
import com.evvarel.beauty.common.like.LikeView2;
import com.evvarel.meiya.R;

import java.util.concurrent.TimeUnit;

import rx.functions.Action1;

public class AgreeAndObjectView extends FrameLayout implements LikeView2{
    private MyTextView agreeView;
    private MyTextView objectView;
    /**
     * Read at click time, so a listener registered after construction still receives taps; while
     * it is null, taps are dropped.
     */
    private LikeClickListener clickListener;
    public AgreeAndObjectView(Context context) {
        this(context, null);
    }

    public AgreeAndObjectView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public AgreeAndObjectView(final Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);

        // Inflation must come before the lookups below, because both ids live in the layout
        // attached to this frame.
        LayoutInflater.from(context).inflate(R.layout.view_agree_and_object, this, true);
        agreeView = (MyTextView) findViewById(R.id.tv_like_agree);
        objectView = (MyTextView) findViewById(R.id.tv_like_object);

        // Ignore repeated taps within two seconds
        RxView.clicks(agreeView).throttleFirst(2, TimeUnit.SECONDS).subscribe(new Action1<Void>() {

            @Override
            public void call(Void aVoid) {

                if (clickListener != null) {
                    clickListener.onLikeClick(agreeView);
                }
            }
        });

        // Same throttling as the agree view: only the first tap in each two-second window reaches
        // onObjectClick.
        RxView.clicks(objectView).throttleFirst(2, TimeUnit.SECONDS).subscribe(new Action1<Void>() {
            @Override
            public void call(Void aVoid) {

                if (clickListener != null) {
                    clickListener.onObjectClick(objectView);
                }
            }
        });

    }


    @Override
    public void showAllNoSelected() {
        setAgreeState(true);
        setObjectState(true);
    }

    @Override
    public void showLike() {

    }

    @Override
    public void showAgree(){
        setAgreeState(false);
        setObjectState(true);
    }

    @Override
    public void showObject() {
        setObjectState(false);
        setAgreeState(true);
    }

    @Override
    public void addOnClickListener(LikeClickListener clickListener) {
        this.clickListener = clickListener;
    }

    /**
     * true shows the normal icon and the plain agree text; false shows the selected icon and the
     * agree_success text.
     */
    private void setAgreeState(boolean isDefault){

        Drawable drawable = loadIcon(isDefault ? R.mipmap.ic_agree_normal : R.mipmap.ic_agree_selected);

        agreeView.setCompoundDrawables(null, drawable, null, null);

        String text = getContext().getString(isDefault ? R.string.agree : R.string.agree_success);

        agreeView.setText(text);

    }


    private void setObjectState(boolean isDefault){

        Drawable drawable = loadIcon(isDefault ? R.mipmap.ic_object_normal : R.mipmap.ic_object_selected);

        objectView.setCompoundDrawables(null, drawable, null, null);

        String text = getContext().getString(isDefault ? R.string.object : R.string.object_success);

        objectView.setText(text);
    }


    private Drawable loadIcon(int res) {
        // setCompoundDrawables draws with the drawable's current bounds, so without setBounds to
        // its intrinsic size the icon would have empty bounds and draw nothing.
        Drawable drawable = AppCompatResources.getDrawable(getContext(),res);
        drawable.setBounds(0, 0, drawable.getIntrinsicWidth(), drawable.getIntrinsicHeight());
        return drawable;
    }



}
