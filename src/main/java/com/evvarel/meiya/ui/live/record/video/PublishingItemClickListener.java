package com.evvarel.meiya.ui.live.record.video;

import android.content.Intent;
import android.view.View;

import com.evvarel.meiya.ui.live.LiveRoomActivity;
import com.evvarel.meiya.ui.live.record.LiveRecordActivity;

/**
 * "Done": the trial went well, so the form of a real live opens; this result screen closes.
 */
class PublishingItemClickListener implements View.OnClickListener {
    private final TryRecordCompleteFragment mFragment;

    PublishingItemClickListener(TryRecordCompleteFragment fragment) {
        mFragment = fragment;
    }

    @Override
    public void onClick(View v) {
        if (mFragment.getActivity() != null) {
            Intent intent = new Intent(mFragment.getActivity(), LiveRecordActivity.class);
            intent.putExtra(LiveRoomActivity.EXTRA_ROOM_ID, -1);
            mFragment.startActivity(intent);
            mFragment.getActivity().finish();
        }
    }
}
