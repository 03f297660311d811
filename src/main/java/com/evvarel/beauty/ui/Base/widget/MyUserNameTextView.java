/*
 * Shows a user's name and opens that user's person page when tapped. setUser sets the text from
 * User.getUserName. A tap opens nothing until a user is set, or after setIsCanClickToUser(false)
 * has been called.
 */
package com.evvarel.beauty.ui.Base.widget;

import android.content.Context;
import android.support.v7.widget.AppCompatTextView;
import android.util.AttributeSet;
import android.view.View;

import com.growingio.android.sdk.agent.VdsAgent;
import com.growingio.android.sdk.instrumentation.Instrumented;
import com.evvarel.beauty.data.model.User;
import com.evvarel.beauty.ui.me.person.PersonPageActivity;

public class MyUserNameTextView extends AppCompatTextView {
    private User mUser;
    /**
     * Clicks navigate by default; callers turn this off with setIsCanClickToUser.
     */
    private boolean mIsCanClickToUser = true;
    public MyUserNameTextView(Context context) {
        super(context);
        init();
    }

    public MyUserNameTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public MyUserNameTextView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
    }

    private void init(){
        setOnClickListener(new OnClickListener() {
            @Override
            @Instrumented
            public void onClick(View view) {
                // Every tap is passed to VdsAgent before the navigation check, even when no page
                // opens.
                VdsAgent.onClick(this, view);
                if(mUser != null && mIsCanClickToUser){
                    PersonPageActivity.start(getContext(),mUser.id);
                }
            }
        });
    }

    public void setUser(User user){
        mUser = user;
        setText(User.getUserName(mUser));
    }
    public void setIsCanClickToUser(boolean isCanClickToUser){
        mIsCanClickToUser = isCanClickToUser;
    }
}
