/*
 * Drives the profile header: it binds the header views, fills them from a User and a UserStatus,
 * wires up click handling, and changes the background image for the signed-in owner. The
 * constructor injects the views, links the follow button to a FollowClickHandler, registers click
 * listeners, selects the published tab, and picks owner or visitor visibility by comparing ownerId
 * with the session user. bindUser and showStatus fill in the data later. lockIntroduction must be
 * called before bindUser for an empty talent biography to show an edit prompt instead of hiding
 * the introduction. A picked image goes through onActivityResult, then an upload, then a talent or
 * user background update over REST, and ends with a fragment refresh.
 */
package com.evvarel.meiya.ui.main.user;

import android.content.Intent;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import bolts.Task;

import butterknife.ButterKnife;
import butterknife.InjectView;

import cn.talrolor.meiya.common.m.Talent;
import cn.talrolor.meiya.common.m.User;
import cn.talrolor.meiya.common.m.UserStatus;
import cn.talrolor.meiya.aa.session.SessionManager;
import cn.talrolor.meiya.aa.util.LogUtil;
import com.evvarel.meiya.utils.ToastUtils;
import cn.talrolor.meiya.aa.widget.FollowClickHandler;
import cn.talrolor.meiya.aa.widget.MultiTextViewItem;
import cn.talrolor.meiya.aa.widget.OnFollowButtonClickExtListener;
import cn.talrolor.meiya.ui.widget.dialog.DialogBuilder;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.evvarel.meiya.utils.DisplayUtils;
import com.evvarel.meiya.R;
import com.evvarel.meiya.cmpts.rest.RestClient;
import com.evvarel.meiya.share.wechat.task.TaskCallback;
import com.evvarel.meiya.cmpts.upload.UploadManager;
import com.evvarel.meiya.cmpts.upload.UploadedImage;
import com.evvarel.meiya.library.list.ui.MyListView;
import com.evvarel.meiya.ui.follow.RemoveImageFollowButton;
import com.evvarel.meiya.ui.image.loader.glide.CircleTransformation;
import com.evvarel.meiya.ui.image.loader.glide.ImageRequests;
import com.evvarel.meiya.ui.image.square.ImagePicker;

/**
 * 1. finding views
 * 2. list header
 * 3. binding data
 * 4. event handling
 */
class UserInfoHeaderPresenter {
    @InjectView(R.id.ivAvatar)
    ImageView ivAvatar;                   //头像
    @InjectView(R.id.tvName)
    TextView tvName;                        //昵称
    @InjectView(R.id.tvFollowCount)
    MultiTextViewItem tvFollowCount;       //关注
    @InjectView(R.id.tvFansCount)
    MultiTextViewItem tvFansCount;         //粉丝
    @InjectView(R.id.tvLikedCount)
    MultiTextViewItem tvLikedCount;         //点赞
    @InjectView(R.id.llStatus)
    LinearLayout llStatus;
    @InjectView(R.id.tvIntroduction)
    TextView tvIntroduction;                //简介
    @InjectView(R.id.fbFollow)
    RemoveImageFollowButton fbFollow;       //关注按钮
    @InjectView(R.id.tvPublished)
    UserInfoTabView tvPublished;           //作品
    @InjectView(R.id.tvFavorite)
    UserInfoTabView tvFavorite;               //收藏
    @InjectView(R.id.ivTalentV)
    ImageView ivTalentV;                    //达人标志
    @InjectView(R.id.tvPoints)
    TextView tvPoints;
    @InjectView(R.id.ptrList)
    MyListView ptrList;
    @InjectView(R.id.tvPinkTitle)
    TextView tvPinkTitle;                   //粉色标题栏用户名
    @InjectView(R.id.ivTitleTalentV)
    ImageView ivTitleTalentV;               //达人标志
    @InjectView(R.id.vImageStub)
    View vImageStub;
    @InjectView(R.id.ivEditIntroduction)
    ImageView ivEditIntroduction;
    @InjectView(R.id.llIntroduction)
    View llIntroduction;
    /**
     * ownerId is fixed at construction, while user stays null until bindUser runs, so isOwner is
     * false before binding even when ownerId matches the session.
     */
    int ownerId;
    User user;

    private FollowClickHandler followHelper = new FollowClickHandler();
    ImagePicker imagePicker;
    //是否需要编辑简介锁定状态，刚进入时为false
    private boolean introEditLocked = false;
    UserInfoFragment fragment;

    @SuppressWarnings("ConstantConditions")
    UserInfoHeaderPresenter(View header, int ownerId, UserInfoFragment fragment) {
        // Must run first, because every later statement in the constructor dereferences an
        // injected field.
        ButterKnife.inject(this, header);
        this.ownerId = ownerId;
        // The button and the handler reference each other: the button reports clicks to
        // followHelper, and followHelper holds the button.
        fbFollow.setCallback(followHelper);
        followHelper.setFollowButton(fbFollow);

        this.fragment = fragment;
        imagePicker = new ImagePicker(this.fragment.getActivity());

        setFansClickListener(new FansClickListener(this));
        setFollowCountClickListener(new FollowCountClickListener(this));
        setTalentClickListener(new TalentClickListener(this));
        setPointsClickListener(new PointsClickListener(this));
        // The published tab starts checked and the favorite tab unchecked.
        selectPublishedTab(true);
        setFavoriteClickListener(new FavoriteClickListener(this));
        setPublishedClickListener(new PublishedClickListener(this));

        // This uses ownerId rather than user because no user is bound yet. The owner gets the
        // follow button hidden, the introduction area gone and points shown; a visitor gets the
        // introduction area shown and points gone.
        if (SessionManager.getInstance().getUserId() == this.ownerId) {
            hideFollowButton();
        }
        if (this.ownerId == SessionManager.getInstance().getUserId()) {
            llIntroduction.setVisibility(View.GONE);
            tvPoints.setVisibility(View.VISIBLE);
        } else {
            llIntroduction.setVisibility(View.VISIBLE);
            tvPoints.setVisibility(View.GONE);
        }
    }

    public void showStatus(UserStatus userStatus) {
        // Returns early once reset has nulled the views, so a status that arrives after teardown
        // changes nothing.
        if (tvFansCount == null) return;

        tvFansCount.setTextRight("" + userStatus.fanCount);
        tvFollowCount.setTextRight("" + userStatus.starCount);
        tvLikedCount.setTextRight("" + userStatus.likedCount);
        tvPublished.setNumber(userStatus.postCount);
        tvFavorite.setNumber(userStatus.favoriteCount);
        // A followed user sets state 2 and anyone else state 0; no other value is produced here.
        if (userStatus.isFollowed()) {
            fbFollow.setFollowState(2);
        } else {
            fbFollow.setFollowState(0);
        }
    }

    public void bindUser(User user) {
        // A null user or cleared views make this a no-op, and the header keeps its previous data.
        if (user == null || tvPinkTitle == null || ivTitleTalentV == null) return;

        this.user = user;
        Talent talent = user.talent;
        // followHelper gets the user id here, before any follow click can act on this user.
        followHelper.setUserId(user.id);

        loadAvatar(user.avatarUrl);

        tvName.setText(user.username);
        tvPinkTitle.setText(user.username);

        if (user.isTalent()) {
            bindTalentIntroduction(talent);
            ivTalentV.setVisibility(View.VISIBLE);
            ivTitleTalentV.setVisibility(View.VISIBLE);
        } else {
            hideEditIcon();
            hideIntroduction();
            ivTalentV.setVisibility(View.GONE);
            ivTitleTalentV.setVisibility(View.INVISIBLE);
        }

        // Applied after the talent branch, so for official accounts both badges show with the blue
        // icon and the fixed introduction text replaces any talent biography.
        if (user.isOfficial()) {
            ivTalentV.setVisibility(View.VISIBLE);
            ivTitleTalentV.setVisibility(View.VISIBLE);
            ivTalentV.setImageResource(R.drawable.ic_talent_v_blue);
            ivTitleTalentV.setImageResource(R.drawable.ic_talent_v_blue);
            setIntroductionText("示例官方帐号");
        }
        
        if (user != null) {
            // A talent with a non-empty biography makes the introduction area visible, overriding
            // the GONE state the constructor sets for the owner.
            if (user.isTalent() && !(TextUtils.isEmpty(user.talent.biography) || user.talent.biography.length() == 0))
                llIntroduction.setVisibility(View.VISIBLE);
        }
        tvPoints.setText(user.point + "");
    }

    public void showIntroductionArea() {
        llIntroduction.setVisibility(View.VISIBLE);
    }

    public void bindTalentIntroduction(Talent talent) {
        // The biography counts as absent when it is null, empty or only whitespace. If unlocked,
        // the edit icon and text are hidden; if locked, the prompt with the edit icon is shown.
        if (talent == null || talent.biography == null || TextUtils.isEmpty(talent.biography.trim())) {
            if (!introEditLocked) {
                //不需要编辑
                hideEditIcon();
                hideIntroduction();
                return;
            }
            //我的页面显示编辑入口
            showIntroductionPrompt();
        } else {
            hideEditIcon();
            setIntroductionText(talent.biography);
        }
    }

    private void loadAvatar(String avatarUrl) {
        // Skips the load when there is no fragment or activity, since the bitmap pool below is
        // fetched with fragment.getActivity().
        if (fragment == null || fragment.getActivity() == null) {
            return;
        }
        ImageRequests.with(fragment)
                .a(avatarUrl)
                .j()
                .a(R.drawable.ic_default_header)
                .a(new CircleTransformation(Glide.get(fragment.getActivity()).getBitmapPool(),
                        DisplayUtils.fromDp(3).toPixels()))
                .a(DiskCacheStrategy.ALL)
                .a(ivAvatar);
    }

    /**
     * Owner mode hides follow, shows points, and gives the avatar and the image stub click
     * listeners.
     */
    public void showOwnProfile() {
        hideFollowButton();

        tvPoints.setVisibility(View.VISIBLE);
        setAvatarClickListener(new OwnAvatarClickListener(this));
        vImageStub.setOnClickListener(new ImageStubClickListener(this));
    }

    public void refreshProfile() {
        // isOwner depends on the bound user, so calling this before bindUser always sets the
        // visitor avatar listener.
        if (isOwner()) {
            showOwnProfile();
        } else {
            setAvatarClickListener(new AvatarClickListener(this));
        }
    }

    private void showIntroductionPrompt() {
        setIntroductionText("写一句话来介绍自己吧");
        ivEditIntroduction.setVisibility(View.VISIBLE);
        // The edit icon only gets its listener once the prompt is shown; the other paths only hide
        // it.
        ivEditIntroduction.setOnClickListener(new EditIntroductionClickListener(this));
    }

    public void hideEditIcon() {
        ivEditIntroduction.setVisibility(View.GONE);
    }

    private void setIntroductionText(String string) {
        tvIntroduction.setVisibility(View.VISIBLE);
        tvIntroduction.setText(string);
    }

    public void hideIntroduction() {
        tvIntroduction.setVisibility(View.GONE);
    }

    private boolean isOwner() {
        return user != null && user.id == SessionManager.getInstance().getUserId();
    }

    private void hideFollowButton() {
        // INVISIBLE keeps the button's space in the layout, unlike GONE.
        fbFollow.setVisibility(View.INVISIBLE);
    }

    private void setTalentClickListener(View.OnClickListener listener) {
        ivTalentV.setOnClickListener(listener);
    }

    private void setAvatarClickListener(View.OnClickListener listener) {
        ivAvatar.setOnClickListener(listener);
    }

    private void setFansClickListener(View.OnClickListener listener) {
        tvFansCount.setOnClickListener(listener);
    }

    private void setFollowCountClickListener(View.OnClickListener listener) {
        tvFollowCount.setOnClickListener(listener);
    }

    private void setPublishedClickListener(View.OnClickListener listener) {
        tvPublished.setOnClickListener(listener);
    }

    private void setFavoriteClickListener(View.OnClickListener listener) {
        tvFavorite.setOnClickListener(listener);
    }

    private void setPointsClickListener(View.OnClickListener listener) {
        tvPoints.setOnClickListener(listener);
    }

    public void selectPublishedTab(boolean isPublished) {
        // The two tabs are always set to opposite checked states.
        tvPublished.setChecked(isPublished);
        tvFavorite.setChecked(!isPublished);
    }

    public void setFollowListener(OnFollowButtonClickExtListener listener) {
        this.followHelper.setFollowListener(listener);
    }


    final void showBackgroundDialog() {
        // Only a bound user who is the signed-in user gets the dialog; everyone else returns
        // silently.
        if (user == null || user.id != SessionManager.getInstance().getUserId()) {
            return;
        }
        // The title is the replace-background text when either the talent URL or the user URL is
        // non-empty, and the set-background text otherwise.
        boolean isUserChanged = (user.talent != null && !TextUtils.isEmpty(user.talent.background_image_url));
        boolean isTalentChanged = !TextUtils.isEmpty(user.background_image_url);
        String title = isUserChanged || isTalentChanged ? "替换背景图" : "设置背景图";
        new DialogBuilder(fragment.getActivity())
                .setPositiveButton(title, new ChangeBackgroundClickListener(this))
                .setNegativeButton("关闭", null)
                .show();
    }

    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Only image pick results are handled; any other request is ignored.
        if (ImagePicker.isPickResult(requestCode, resultCode)) {
            String path = ImagePicker.getImagePath(data);
            Log.d("UserInfoHeaderPresenter", "onActivityResult: " + path);
            uploadBackground(path);
        }
    }

    private void uploadBackground(String path) {
        // The progress dialog shown here is hidden by handleUploadResult on the task.d() path and
        // by onBackgroundUpdated on the other.
        fragment.showProgressDialog("");
        UploadManager.getInstance()
                .uploadImage(path)
                .continueWithTask(new UploadResultContinuation(this), bolts.Task.BACKGROUND_EXECUTOR)
                .a(new BackgroundUpdatedContinuation(this), Task.b_3);
    }

    private Task<Object> handleUploadResult(Task<UploadedImage> task) {
        // When task.d() is true, the method shows a toast, hides progress and returns null without
        // calling the REST service.
        if (task.d()) {
            ToastUtils.showToast("图片上传失败,请重试.");
            fragment.hideProgressDialog();
            return null;
        }

        UploadedImage uploadedImage = task.getResult();

        //更新达人信息
        if (this.user != null && this.user.isTalent()) {
            this.user.talent.background_image_url = uploadedImage.upload_url;
            LogUtil.i("talent_bg_upload:" + uploadedImage.upload_url);
            return updateTalentBackground(user.talentId, user.talent.biography, uploadedImage.upload_url);
        } else {
            this.user.background_image_url = uploadedImage.upload_url;
            LogUtil.i("user_bg_upload:" + uploadedImage.upload_url);
            return updateUserBackground(user.id, uploadedImage.upload_url);
        }
    }

    private static Task<Object> updateTalentBackground(long id, String bio, String backgroundImageUrl) {
        // The REST call receives the TaskCallback, and its task is returned at once so the caller
        // can chain on it.
        TaskCallback<Object> task = new TaskCallback<>();
        RestClient.getInstance()
                .getService()
                .updateTalent(id, bio, backgroundImageUrl, task);
        return task.getTask();
    }

    private static Task<Object> updateUserBackground(long id, String backgroundImageUrl) {
        TaskCallback<Object> task = new TaskCallback<>();
        RestClient.getInstance()
                .getService()
                .editUserBackgroundImg(id, backgroundImageUrl, task);
        return task.getTask();
    }

    private void onBackgroundUpdated(Task<Object> task) {
        // Logs the result, hides the progress dialog and asks the fragment to refresh.
        LogUtil.i("talent_bg_update:" + task.getResult().toString());
        this.fragment.hideProgressDialog();
        fragment.autoRefresh();
    }

    public void lockIntroduction() {
        // The lock is never cleared, so it holds for every later bindTalentIntroduction call.
        introEditLocked = true;
    }
}
