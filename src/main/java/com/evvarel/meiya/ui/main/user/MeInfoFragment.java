/*
 * Shows the Me tab as a shell whose child container holds a SelfUserInfoFragment once the user is
 * logged in, and forwards refresh and activity-result calls to that child. It listens on the
 * default EventBus from onCreate to onDestroy, refreshing the child on user updates and removing
 * it when the cache is cleared. Each forwarding method does nothing while no child exists.
 */
package com.evvarel.meiya.ui.main.user;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.evvarel.meiya.R;
import com.evvarel.meiya.cmpts.event.CacheClearEvent;
import com.evvarel.meiya.cmpts.event.UserUpdateEvent;
import com.evvarel.meiya.cmpts.user.UserManager;
import com.evvarel.meiya.ui.base.BaseFragment;

import de.greenrobot.event.EventBus;

import java.lang.reflect.Field;

public class MeInfoFragment extends BaseFragment {

    /**
     * The current child; set only by refreshWhenLogin and never cleared in this class.
     */
    UserInfoFragment mWrapped;

    public static MeInfoFragment create(){
        MeInfoFragment infoFragment = new MeInfoFragment();
        return infoFragment;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View v = inflater.inflate(R.layout.fragment_meiya_me_info, container, false);

        return v;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        // When logged out the container stays empty until something calls refreshWhenLogin.
        if(UserManager.getInstance().isLoggedIn()){
            refreshWhenLogin();
        }
    }

    /**
     * Each call builds a new SelfUserInfoFragment for the current user id and replaces whatever
     * R.id.container held; commitAllowingStateLoss lets it run even after state has been saved,
     * but such a transaction is not kept if state is restored.
     */
    public void refreshWhenLogin() {
        mWrapped = SelfUserInfoFragment.create();
        getChildFragmentManager().beginTransaction().replace(R.id.container, mWrapped).commitAllowingStateLoss();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        EventBus.getDefault().register(this);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();

        EventBus.getDefault().unregister(this);
    }

    /**
     * 通过反射把support库Fragment中的mChildFragmentManager置空
     */
    @Override
    public void onDetach() {
        // Runs after super so the framework's detach work finishes first; on the next attach
        // getChildFragmentManager builds a new manager instead of reusing the old one. A missing
        // field or denied access is rethrown unchecked.
        super.onDetach();
        try {
            Field childFragmentManager = Fragment.class.getDeclaredField("mChildFragmentManager");
            childFragmentManager.setAccessible(true);
            childFragmentManager.set(this, null);

        } catch (NoSuchFieldException e) {
            throw new RuntimeException(e);
        } catch (IllegalAccessException e) {
            throw new RuntimeException(e);
        }
    }


    /**
     * EventBus delivers onEventMainThread handlers on the main thread, so the child may touch its
     * views directly.
     */
    public void onEventMainThread(UserUpdateEvent evt){

        if(mWrapped != null){
            mWrapped.refreshUserInfo();
        }
    }

    public void onEventMainThread(CacheClearEvent cacheClearEvent) {
        if(mWrapped != null){
            getChildFragmentManager().beginTransaction().remove(mWrapped).commitAllowingStateLoss();
        }
    }

    public void refreshUserInfoFromServer(){
        if(mWrapped != null){
            mWrapped.refreshUserInfoFromServer();
        }
    }

    /**
     * Results other than RESULT_OK are dropped; successful ones reach the child's onActivityResult
     * with the original request code.
     */
    public void onSelectHearderBackgroundResult (int requestCode, int resultCode, Intent data) {
        if(mWrapped != null){
            mWrapped.getActivity();
            if(resultCode == Activity.RESULT_OK){
                mWrapped.onActivityResult(requestCode, resultCode, data);
            }
        }
    }


    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
    }

    @Override
    public boolean ignoreFirstLoad() {
        return true;
    }
}
