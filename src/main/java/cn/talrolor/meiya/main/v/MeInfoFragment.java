/*
 * Hosts a UserInfoFragment child for a given user id and asks it to refresh its user info whenever
 * a LoginUserEditEvent arrives on the EventBus.
 */
package cn.talrolor.meiya.main.v;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import cn.talrolor.meiya.R;
import cn.talrolor.meiya.aa.base.BaseFragment;
import cn.talrolor.meiya.user.edit.LoginUserEditEvent;
import cn.talrolor.meiya.user.info.UserInfoFragment;

import de.greenrobot.event.EventBus;

public class MeInfoFragment extends BaseFragment {

	/**
	 * Stores the id under "user_id", which onViewCreated reads to create the child.
	 */
	public static MeInfoFragment create(int id) {
		Bundle bundle = new Bundle();
		bundle.putInt("user_id", id);
		MeInfoFragment fragment = new MeInfoFragment();
		fragment.setArguments(bundle);
		return fragment;
	}

	/**
	 * No child is shown until changeUserId is called.
	 */
	public static MeInfoFragment create() {
		MeInfoFragment fragment = new MeInfoFragment();
		return fragment;
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		View root = inflater.inflate(R.layout.fragment_me_base, container, false);
		return root;
	}

	@Override
	public void onViewCreated(View view, Bundle savedInstanceState) {
		super.onViewCreated(view, savedInstanceState);

		Bundle extra = getArguments();
		if (extra != null) {
			// -1 is the default for a missing key, so an id of -1 never creates a child.
			int userId = extra.getInt("user_id", -1);
			if (userId != -1) {
				changeUserId(userId);
			}
		}
	}

	UserInfoFragment mWrapped;

	/**
	 * Each call builds a new child and replaces the old one; commitAllowingStateLoss lets this run
	 * even after the state has been saved.
	 */
	public void changeUserId(int id) {
		mWrapped = UserInfoFragment.create(id);
		getChildFragmentManager().beginTransaction().replace(R.id.me_detail_placeholder, mWrapped).commitAllowingStateLoss();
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
	 * Does nothing until a child exists.
	 */
	public void onEventMainThread(LoginUserEditEvent event) {
		if (mWrapped != null) {
			mWrapped.refreshUserInfo();
		}
	}

}
