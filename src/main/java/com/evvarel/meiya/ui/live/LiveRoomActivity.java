/*
 * Serves as the base for live-room screens. onBaseCreate reads the room id from the extras,
 * defaulting to -1, and keeps the screen on. The activity owns a single LiveRoomProvider that
 * getLiveRoomProvider hands out. isCreateLive reads the current id to decide between joining a
 * room and creating one. finishLive launches LiveFinishActivity with the stop event.
 */
package com.evvarel.meiya.ui.live;

import android.os.Bundle;
import android.view.WindowManager;

import com.evvarel.meiya.base.BundleReader;
import com.evvarel.meiya.base.DataProvider;
import com.evvarel.meiya.cmpts.rest.models.LiveRoom;
import com.evvarel.meiya.ui.base.BaseFragmentActivity;
import com.evvarel.meiya.ui.live.event.LiveStopEvent;
import com.evvarel.meiya.ui.live.finish.LiveFinishActivity;

/**
 * @desc 直播间底类
 * 职责：
 * 1、定义房间ID作为房间的唯一标识
 * 2、直播间内所有Fragment的数据来源，做数据统一管理，方便数据更新，数据重复利用
 */
public class LiveRoomActivity extends BaseFragmentActivity {
    public static final String EXTRA_ROOM_ID = "room_id";
    /**
     * -1 means no room yet. isCreateLive treats any value of 0 or below as "creating".
     */
    public int mRoomId = -1;

    /**
     * The provider is built during field initialisation, before onBaseCreate, and it receives this
     * activity before the room id has been read.
     */
    private DataProvider<LiveRoom> mLiveRoomProvider = new LiveRoomProvider(this);

    public boolean isRecord() {
        // Always false in this class.
        return false;
    }

    @Override
    public void onBaseCreate(Bundle savedInstanceState) {
        super.onBaseCreate(savedInstanceState);
        mRoomId = new BundleReader(getIntent().getExtras()).getInt(EXTRA_ROOM_ID, -1);
        //activity保持常亮
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
    }

    @Override
    public void setGrowingIOPs() {

    }

    public DataProvider<LiveRoom> getLiveRoomProvider() {
        return mLiveRoomProvider;
    }

    public int getRoomId() {
        return mRoomId;
    }

    public void setRoomId(int mRoomId) {
        this.mRoomId = mRoomId;
    }

    public boolean isCreateLive() {
        // For example, an id of 25 gives false, while -1 or 0 gives true.
        return getRoomId() > 0 ? false : true;
    }

    /**
     * 关闭直播间
     */
    public void finishLive(LiveStopEvent stopEvent){
        // Only starts LiveFinishActivity. It does not call finish() on this activity.
        LiveFinishActivity.startActivity(this, stopEvent);
    }

}
