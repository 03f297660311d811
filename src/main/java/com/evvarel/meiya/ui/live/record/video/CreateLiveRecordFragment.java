/*
 * Lets the user set a title and a cover image before a live session, then uploads the cover.
 * onCreateView binds the views, attaches the click listeners and the title input filter, and
 * creates the image loader. Picking a cover goes out through openImageSelect and comes back in
 * onActivityResult, which stores the path in imgCoverPath. createLive reads that path and the
 * current user and hands the upload result to LiveUploadCallback on the UI thread. onRoomIdGet
 * then removes this fragment.
 */
package com.evvarel.meiya.ui.live.record.video;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.text.InputFilter;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.evvarel.commons.view.ScreenUtils;
import com.evvarel.meiya.R;
import com.evvarel.meiya.cmpts.upload.UploadManager;
import com.evvarel.meiya.cmpts.user.UserManager;
import com.evvarel.meiya.model.User;
import com.evvarel.meiya.ui.base.BaseFragment;
import com.evvarel.meiya.ui.image.loader.fresco.FrescoImageLoader;
import com.evvarel.meiya.ui.image.loader.fresco.view.FrescoWrapContentImageView;
import com.evvarel.meiya.ui.image.square.SquareImageSelectorActivity;
import com.evvarel.meiya.utils.StringUtils;
import com.evvarel.meiya.utils.ToastUtils;

public class CreateLiveRecordFragment extends BaseFragment {

    private static final String TAG = "CreateLiveRecord";
    public static final int CREATE_LIVE_COVER = 1;
    final int MAX_LIVE_TITLE_WORDS = 15;

    private RelativeLayout rlCreateLiveRoot;
    private ImageView ivLiveBack;
    EditText etLiveTitle;
    private ImageView ivLiveSetCover;
    FrescoWrapContentImageView ivCover;
    private ImageView ivLiveChangeCover;
    private Button btnStartLive;

    /**
     * Local path of the chosen cover. It stays null until onActivityResult receives a picked
     * image, and createLive will not go on while it is empty.
     */
    private String imgCoverPath;
    private FrescoImageLoader mFrescoImageLoader;

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.my_live_create_record, container, false);
        initView(view);
        setListener();
        mFrescoImageLoader = new FrescoImageLoader();
        return view;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Posted rather than run now, so ResizeCover runs after this callback returns and the
        // cover view has gone through layout.
        ivCover.post(new ResizeCover(this));
    }

    private void initView(View view) {
        rlCreateLiveRoot = ((RelativeLayout) view.findViewById(R.id.rlCreateLiveRoot));
        ivLiveBack = (ImageView) view.findViewById(R.id.ivLiveBack);
        etLiveTitle = ((EditText) view.findViewById(R.id.etLiveTitle));
        ivLiveSetCover = ((ImageView) view.findViewById(R.id.ivLiveSetCover));
        ivCover = ((FrescoWrapContentImageView) view.findViewById(R.id.ivCover));
        ivLiveChangeCover = ((ImageView) view.findViewById(R.id.ivLiveChangeCover));
        btnStartLive = ((Button) view.findViewById(R.id.btnStartLive));
    }

    private void setListener() {
        rlCreateLiveRoot.setOnClickListener(new RootClickListener(this));
        ivLiveBack.setOnClickListener(new BackClickListener(this));
        ivLiveSetCover.setOnClickListener(new SetCoverClickListener(this));
        ivLiveChangeCover.setOnClickListener(new ChangeCoverClickListener(this));
        btnStartLive.setOnClickListener(new StartLiveClickListener(this));
        // The new array replaces any filters set on the field in the layout, so this is the only
        // filter applied to the title.
        etLiveTitle.setFilters(new InputFilter[]{new TitleInputFilter(this)});
    }


    /**
     * With no cover it only shows a toast. With a cover it uploads only when a user is signed in
     * with a positive id, so a null user or an id of 0 does nothing and shows no message.
     */
    final void createLive() {
        User currentUser = UserManager.getInstance().getCurrentUser();

        if (StringUtils.isEmpty(imgCoverPath)) {
            ToastUtils.show("还没有设置封面呢");
        } else if (currentUser != null && currentUser.id > 0) {
            // Under bolts, the continuation gets the upload task on the UI thread whether it
            // succeeded, failed or was cancelled.
            UploadManager.getInstance().upload(imgCoverPath).continueWith(new LiveUploadCallback(this, currentUser), bolts.Task.UI_THREAD_EXECUTOR);
        }
    }

    /** The room exists now: the form gives way to the live. */
    public void onRoomIdGet() {
        // getFragmentManager returns null once the fragment is detached, so the removal is skipped
        // then. commitAllowingStateLoss lets the removal go through even after the activity has
        // saved its state.
        if (getFragmentManager() != null) {
            getFragmentManager().beginTransaction().remove(this).commitAllowingStateLoss();
        }
    }

    final void openImageSelect() {
        Intent intent = new Intent(getActivity(), SquareImageSelectorActivity.class);
        // The picked image comes back to onActivityResult under this request code.
        startActivityForResult(intent, CREATE_LIVE_COVER);
    }


    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // A cancelled pick or missing data leaves the current cover, if any, as it was.
        if (resultCode == Activity.RESULT_OK && data != null) {
            if (requestCode == CREATE_LIVE_COVER) {
                imgCoverPath = data.getStringExtra("selected_image");
                ivCover.setVisibility(View.VISIBLE);
                // The cover is decoded as a square of screen width, so a 1080-pixel-wide screen
                // gives 1080 by 1080.
                int size = ScreenUtils.width().getValue();
                mFrescoImageLoader.displayImage(imgCoverPath, ivCover, size, size);
                // Once a cover exists, the set-cover icon gives way to the change-cover icon.
                ivLiveSetCover.setVisibility(View.GONE);
                ivLiveChangeCover.setVisibility(View.VISIBLE);
            }
        }
    }

}
