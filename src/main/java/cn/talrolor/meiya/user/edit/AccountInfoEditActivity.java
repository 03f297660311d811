/*
 * Collects or edits a user's avatar, nickname and birthday, either to create a profile after a
 * social login or to update the current user's profile. An AccountInfoParams arrives serialized in
 * the launching intent, and its mode chooses the save path. Pickers and activity results write
 * into the input views and into avatarPath. validateAndSave checks the inputs, then a Bolts chain
 * on the UI thread uploads the avatar, puts the resulting URL into params.avatar_url and submits
 * the create or update request. On success the stored account or login token is updated, an
 * EventBus event is posted and the screen finishes.
 */
package cn.talrolor.meiya.user.edit;

import android.annotation.TargetApi;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.DatePicker;

import bolts.Continuation;
import bolts.Task;

import butterknife.ButterKnife;

import cn.talrolor.meiya.R;
import cn.talrolor.meiya.aa.application.APP;
import cn.talrolor.meiya.aa.application.AccountManager;
import cn.talrolor.meiya.aa.application.AppHelper;
import cn.talrolor.meiya.aa.base.BaseActivity;
import cn.talrolor.meiya.aa.base.m.HttpException;
import cn.talrolor.meiya.aa.util.StorageUtil;
import cn.talrolor.meiya.aa.util.TextUtil;
import cn.talrolor.meiya.aa.util.ToastUtil;
import cn.talrolor.meiya.aa.util.ViewUtil;
import cn.talrolor.meiya.aa.widget.DialogUtil;
import cn.talrolor.meiya.aa.widget.TitledInputItemView;
import cn.talrolor.meiya.common.m.UploadedImage;
import cn.talrolor.meiya.common.m.User;
import cn.talrolor.meiya.common.m.UserRequest;
import cn.talrolor.meiya.common.p.FileUploadProcess;
import cn.talrolor.meiya.data.MeiyaDataManager;
import cn.talrolor.meiya.data.map.UserCacheMap;
import cn.talrolor.meiya.image.loader.ImageLoadManager;
import cn.talrolor.meiya.image.loader.ImageManager;
import cn.talrolor.meiya.user.account.LoginSuccessEvent;
import cn.talrolor.meiya.user.m.City;
import cn.talrolor.meiya.user.m.District;
import cn.talrolor.meiya.user.m.Province;
import cn.talrolor.meiya.user.p.UserProcess;
import cn.talrolor.meiya.user.v.MyDatePickDialog;
import cn.talrolor.meiya.user.v.SelectCityDialog;

import com.evvarel.logger.Logger;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.imageaware.ImageViewAware;
import com.nostra13.universalimageloader.core.listener.SimpleImageLoadingListener;
import com.soundcloud.android.crop.Crop;
import com.zuzhili.framework.utils.VolleyImageUtils;

import de.greenrobot.event.EventBus;

import in.syvatia.widget.CircleImageView;

import java.io.File;
import java.net.URI;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.HashMap;

public class AccountInfoEditActivity extends BaseActivity {
    public static final Logger logger = APP.loggerFactory.getLogger("AccountInfoActivity");

    /**
     * Parses the current birthday text to preset the date picker; the picker writes back in the
     * same year-month-day order but without zero padding.
     */
    public static final SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd");

    /**
     * Assigned by the generated view injector during ButterKnife.inject and set back to null by
     * its reset.
     */
    CircleImageView avatarView;
    TitledInputItemView nickNameView;
    TitledInputItemView birthdayView;
    TitledInputItemView locationView;


    /**
     * 上传的时候使用本地已选择的图片路径
     */
    String avatarPath;


    DialogUtil dialogUtil = new DialogUtil();
    FileUploadProcess fileUploadProcess = new FileUploadProcess();
    UserProcess userProcess = new UserProcess();
    City city;
    Province province;
    District district;
    /**
     * Set when the camera is started from the avatar picker, and cropped when the 10050 result
     * arrives; stays null until then.
     */
    Uri photoUri;
    /**
     * Kept so that the option click handler can dismiss the dialog it belongs to.
     */
    Dialog avatarDialog;
    /**
     * Read from the intent in onCreate; the submit and result methods cast it to CreateUserParams
     * or EditUserParams according to its mode.
     */
    AccountInfoParams params;
    UserCacheMap userCache;

    /**
     * Prefills the form from the logged-in user held by AppHelper, so it opens with the current
     * avatar URL, name and birthday, and launches the screen in edit mode.
     */
    public static void startEdit(Context ctx) {
        EditUserParams params = new EditUserParams();
        User user = AppHelper.getUser();
        params.userId = user.id;
        params.avatar_url = user.avatarUrl;
        params.nick_name = user.username;
        params.birthday = user.birthday;
        params.city_id = user.cityId;
        params.province_id = user.provinceId;
        params.title = "个人资料修改";
        ctx.startActivity(AccountInfoEditActivity.createIntent(ctx, params));
    }

    public static void startCreate(Context ctx, HashMap<String, Object> loginInfo) {
        startCreateWithTitle(ctx, loginInfo, null);
    }

    public static void startCreateWithTitle(Context ctx, HashMap<String, Object> loginInfo, String title) {
        ctx.startActivity(createIntentFromLogin(ctx, loginInfo, title));
    }

    public static Intent createIntentFromLogin(Context ctx, HashMap<String, Object> loginInfo, String title) {
        return createIntent(ctx, new CreateUserParams(ctx, loginInfo, title));
    }

    /**
     * Every launcher passes its parameters under the "params" extra, which onCreate requires.
     */
    public static Intent createIntent(Context ctx, AccountInfoParams params) {
        Intent intent = new Intent(ctx, AccountInfoEditActivity.class);
        intent.putExtra("params", params);
        return intent;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_edit_account_info);
        // Injection must run before bindParams, which writes into the injected views; without it
        // those fields would still be null.
        ButterKnife.inject(this);

        params = (AccountInfoParams) getIntent().getSerializableExtra("params");
        // A launch without the extra fails at once, instead of leaving every later method to
        // dereference a null params.
        if (params == null) {
            throw new IllegalArgumentException("No Param given.");
        }

        userCache = MeiyaDataManager.getInstance(this).getUserCacheMap();
        
        bindParams();
        
        // 返回键简单用返回键模拟
        findViewById(R.id.advanced_action_but).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                AccountInfoEditActivity.this.onBackPressed();
                ViewUtil.hideSoftInput(AccountInfoEditActivity.this);
            }
        });
    }

    /**
     * Only the avatar, nickname and birthday come from params; the location item is filled only by
     * the city picker.
     */
    void bindParams() {
        showTitle();
        
        loadAvatar();
        nickNameView.setContent(params.nick_name);
        birthdayView.setContent(params.birthday);
    }
    
    /**
     * Falls back to the title_init_user_info string when the title is null or empty, which is what
     * startCreate passes.
     */
    void showTitle() {
        if (!TextUtils.isEmpty(params.title)) {
            setTitleText(params.title);
        } else {
            setTitleText(R.string.title_init_user_info);
        }

    }

    /**
     * Nothing is loaded when avatar_url is null or empty. The listener runs once the remote image
     * has finished loading.
     */
    void loadAvatar() {
        if (!TextUtils.isEmpty(params.avatar_url)) {
            ImageViewAware imageViewAware = new ImageViewAware(avatarView, false);
            DisplayImageOptions options = ImageManager.createOptions(R.drawable.def_avatar);
            ImageLoader.getInstance().displayImage(params.avatar_url, imageViewAware, options, new SimpleImageLoadingListener() {

                @Override
                public void onLoadingComplete(String imageUri, View view, Bitmap loadedImage) {
                    // In create mode the downloaded social avatar is compressed into a new file at
                    // quality 60, so it can be uploaded like a locally chosen image. Edit mode
                    // skips this and keeps the remote URL.
                    if (loadedImage != null && !params.isEditMode()) {
                        try {
                            File file = FileUploadProcess.newCompressedFile();
                            VolleyImageUtils.compressBitmapToFile(loadedImage, file, 60);
                            // A path already set by a crop result wins, so a late download never
                            // replaces the user's own choice. Once set, this path also lets the
                            // create-mode avatar check pass.
                            if (TextUtils.isEmpty(avatarPath)) {
                                avatarPath = file.getPath();
                            }
                            logger.debug("displayAndDownloadUserInfoAvatar: Save file success.");
                        } catch (Exception e) {
                            logger.errorWithThrowable("displayAndDownloadUserInfoAvatar: ", e);
                        }
                    }
                }

            });
        }
    }


    /**
     * The created dialog is kept in avatarDialog; the shared click handler dismisses it before
     * starting either the camera or the gallery.
     */
    void showAvatarPicker() {
        avatarDialog = dialogUtil.createOptionDialog(this, R.array.avatar_picker_option,
                false,
                new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (avatarDialog != null) {
                            avatarDialog.dismiss();
                            avatarDialog = null;
                        }
                        switch (v.getId()) {
                            case R.id.tvOption1: // 拍照
                                photoUri = StorageUtil.startCamera(AccountInfoEditActivity.this);
                                break;

                            case R.id.tvOption2: // 图库
                                // Request code 10 is the value onActivityResult checks to send the
                                // picked image to the cropper.
                                StorageUtil.pickImage(AccountInfoEditActivity.this, 10);
                                break;
                        }
                    }
                });
    }

    /**
     * Checks run in a fixed order and only the first failure is toasted: avatar (create mode
     * only), non-empty nickname, nickname length, nickname characters, birthday. If the params are
     * in neither mode, nothing is saved.
     */
    void validateAndSave() {
        if (TextUtils.isEmpty(avatarPath) && params.isCreateMode()) {
            ToastUtil.showToastNow("请上传头像");
        } else if (TextUtils.isEmpty(nickNameView.getInputted())) {
            ToastUtil.showToastNow("请填写昵称");
        } else {
            String nick_name = nickNameView.getInputted();
            if (!isNicknameValid(nick_name)) {
                ToastUtil.showToastNow("中文昵称2-10字\n英文昵称4-20字");
            } else if (!nick_name.matches("^[a-zA-Z0-9_\\u4e00-\\u9fa5]+$")) {
                ToastUtil.showToastNow("昵称只能是汉字、字母、数字、下划线组成");
            } else if (TextUtils.isEmpty(birthdayView.getInputted())) {
                ToastUtil.showToastNow("请选择生日");
            } else if (params.isCreateMode()) {
                saveNewUser();
            } else if (params.isEditMode()) {
                saveEditedUser();
            }
        }
    }

    /**
     * 验证昵称
     */
    boolean isNicknameValid(String satring) {
        try {
            char[] array = satring.toCharArray();
            int count = 0;
            for (int i = 0; i < array.length; i++) {
                char current = array[i];
                // Casting to byte and back leaves only chars 0 to 127 unchanged, so those count 1
                // and every other char counts 2. Example: "ab" counts 2 and fails, "张三" counts 4
                // and passes, ten CJK chars count 20 and pass, eleven count 22 and fail.
                if ((char)((byte) current) == current) {
                    count += 1;
                } else {
                    // more than one byte so add extra count
                    count += 2;
                }
            }
            return count <= 20 && count >= 4;
        } catch (Exception e) {
            // A null string throws inside the try and is reported as invalid.
            return  false;
        }
    }
    
    /**
     * Both continuations run on the UI thread because they touch views, toasts and dialogs. A
     * failed upload reaches onSaveEditResult as a faulted task, which logs it; onAvatarUploaded
     * has already shown the avatar toast.
     */
    private void saveEditedUser() {
        showProgressDialog("正在保存...");
        uploadAvatar().continueWithTask(new Continuation<UploadedImage, Task<Object>>() {
            @Override
            public Task<Object> then(Task<UploadedImage> task)
                            throws Exception {
                // Submission continues only when onAvatarUploaded returns true. Otherwise the
                // upload's error is passed on, so the edit is not reported saved.
                if (onAvatarUploaded(task)) {
                    return submitEditUser();
                } else {
                    return Task.forError(task.getError());
                }
            }
        }, Task.UI_THREAD_EXECUTOR).continueWith(new Continuation<Object, Void>() {

            @Override
            public Void then(Task<Object> task) throws Exception {
                onSaveEditResult(task);
                return null;
            }
        }, Task.UI_THREAD_EXECUTOR);
    }

    /**
     * With no locally chosen file, the existing URL is wrapped in an already-completed task. The
     * later steps then take the same path as after a real upload and keep the current avatar.
     */
    Task<UploadedImage> uploadAvatar() {
        Task<UploadedImage> avatarTask;

        if (TextUtils.isEmpty(avatarPath)) { // 没重新选择图片
            UploadedImage uploadedImage = new UploadedImage();
            uploadedImage.avatar_url = params.avatar_url;
            avatarTask = Task.forResult(uploadedImage);
        } else { // 有重新选择图片， 上传本地图片
            avatarTask = fileUploadProcess.uploadImageAsTask(avatarPath);
        }

        return avatarTask;
    }

    /**
     * Only an HttpException shows its message to the user, as an empty toast when that message is
     * null; other errors are just logged. On success the account's user is updated from params and
     * the inputs, then the cache and the stored account, before the edit event is posted and the
     * screen closes.
     */
    void onSaveEditResult(Task<Object> task) {
        hideProgressDialog();
        if (task.isFaulted() && task.getError() != null) {
            logger.errorWithThrowable("postUserInfo.onFailed: ", task.getError());
            if (task.getError() instanceof HttpException) {
                ToastUtil.showToast(TextUtil.nullToEmpty(((HttpException) task.getError()).message));
            }
        } else {
            AccountManager manager = AccountManager.getDefaultInstance();
            User user = manager.getUser();
            user.avatarUrl = params.avatar_url;
            user.birthday = birthdayView.getInputted();
            // City and province are stored as 0, the same ids that submitEditUser sends.
            user.cityId = 0L;
            user.provinceId = 0L;
            user.username = nickNameView.getInputted();
            updateCachedUser(user);
            manager.updateUser(user);
            EventBus.getDefault().post(new LoginUserEditEvent());
            ToastUtil.showToast("保存成功");
            setResult(RESULT_OK);
            ViewUtil.hideSoftInput(this);
            finish();
        }
    }

    /**
     * 修改后更新缓存数据
     */
    void updateCachedUser(User user) {
        // Does nothing when the cache has no entry for the user's key. Otherwise it copies the
        // edited fields onto the cached object and persists the map with saveToCache.
        User cachedUser = userCache.get(user.getKey());
        if (cachedUser != null) {
            cachedUser.avatarUrl = user.avatarUrl;
            cachedUser.birthday = user.birthday;
            cachedUser.cityId = user.cityId;
            cachedUser.provinceId = user.provinceId;
            cachedUser.username = user.username;
            userCache.saveToCache();
        }
    }

    /**
     * Returns true only when the upload task did not fault, and then copies the uploaded URL into
     * params.avatar_url, which both submit methods read. On a fault it toasts, hides the progress
     * dialog and returns false.
     */
    boolean onAvatarUploaded(Task<UploadedImage> task) {
        boolean hasError = false;
        if (task.isFaulted()) {
            ToastUtil.showToast("保存头像失败, 请重试。");
            hideProgressDialog();
        } else {
            hasError = true;
            UploadedImage uploadedImage = task.getResult();
            params.avatar_url = uploadedImage.avatar_url;
        }

        return hasError;
    }

    /**
     * Unlike editing, this always uploads avatarPath, which validateAndSave has already required
     * to be non-empty in create mode.
     */
    private void saveNewUser() {
        showProgressDialog("正在保存...");
        fileUploadProcess.uploadImageAsTask(avatarPath).continueWithTask(new Continuation<UploadedImage, Task<User>>() {
            @Override
            public Task<User> then(Task<UploadedImage> task)
                            throws Exception {
                if (onAvatarUploaded(task)) {
                    return submitCreateUser();
                } else {
                    return Task.forError(task.getError());
                }
            }
        }, Task.UI_THREAD_EXECUTOR).continueWith(new Continuation<User, Void>() {
            @Override
            public Void then(Task<User> task) throws Exception {
                onCreateResult(task);
                return null;
            }
        }, Task.UI_THREAD_EXECUTOR);
    }

    /**
     * Error handling matches onSaveEditResult. On success the new server id is written into the
     * token, and into the request that submitCreateUser placed on it, before the token is saved.
     */
    void onCreateResult(Task<User> task) {
        hideProgressDialog();
        if (task.isFaulted() && task.getError() != null) {
            logger.errorWithThrowable("postUserInfo.onFailed: ", task.getError());
            if (task.getError() instanceof HttpException) {
                ToastUtil.showToast(TextUtil.nullToEmpty(((HttpException) task.getError()).message));
            }
        } else {
            // add new user
            CreateUserParams cParams = (CreateUserParams) params;
            User user = task.getResult();
            cParams.token.userId = "" + user.id;
            cParams.token.user.id = user.id;
            userProcess.saveToken(cParams.token);
            
            ToastUtil.showToast("保存成功");
            setResult(RESULT_OK);
            ViewUtil.hideSoftInput(this);
            finish();
            // The login event is posted only after the token has been saved.
            EventBus.getDefault().post(new LoginSuccessEvent());
        }
    }

    /**
     * Builds the create request from the uploaded avatar URL, the inputs and the login token's id,
     * with the city and province ids sent as 0.
     */
    Task<User> submitCreateUser() {
        CreateUserParams cParams = (CreateUserParams) params;
        UserRequest request = new UserRequest();
        request.avatarUrl = cParams.avatar_url;
        request.birthday = birthdayView.getInputted();
        request.cityId = 0L;
        request.provinceId = 0L;
        request.tokenId = "" + cParams.token.id;
        request.username = nickNameView.getInputted();
        // The request is stored on the token so that onCreateResult can give it the new user's id
        // before saving the token.
        cParams.token.user = request;
        return userProcess.createUserTask(request);
    }

    /**
     * Targets eParams.userId; avatar_url is the value onAvatarUploaded just wrote, either the new
     * upload's URL or the unchanged old one.
     */
    Task<Object> submitEditUser() {
        EditUserParams eParams = (EditUserParams) params;
        UserRequest request = new UserRequest();
        request.id = eParams.userId;
        request.avatarUrl = eParams.avatar_url;
        request.birthday = birthdayView.getInputted();
        request.cityId = 0L;
        request.provinceId = 0L;
        request.username = nickNameView.getInputted();
        return userProcess.updateUserTask(request);
    }

    /**
     * The callback reads province.name and city.name, so both must be non-null; only district may
     * be null, which leaves an empty last part in the "province city district" text.
     */
    void showCityPicker() {
        SelectCityDialog dialogFragment = new SelectCityDialog(this);
        dialogFragment.setCallback(new SelectCityDialog.Callback() {
            @Override
            public void onCitySelected(Province province, City city, District district) {
                AccountInfoEditActivity.this.province = province;
                AccountInfoEditActivity.this.city = city;
                AccountInfoEditActivity.this.district = district;
                locationView.setContent(AccountInfoEditActivity.this.province.name + " " + AccountInfoEditActivity.this.city.name + " " + (district == null ? "" : district.name));
            }
        });
        dialogFragment.show();
    }

    @TargetApi(Build.VERSION_CODES.HONEYCOMB)
    void showBirthdayPicker() {
        // The picker opens on the current birthday when it parses as year-month-day, and otherwise
        // on 1 January 1990; months are zero-based, as in Calendar.
        Calendar cal = Calendar.getInstance();
        int year = 1990;
        int month = Calendar.JANUARY;
        int day = 1;
        
        String birthday = birthdayView.getInputted();
        if (!TextUtils.isEmpty(birthday)) {
            try {
                cal.setTime(dateFormat.parse(birthday));
                year = cal.get(Calendar.YEAR);
                month = cal.get(Calendar.MONTH);
                day = cal.get(Calendar.DAY_OF_MONTH);
            } catch (ParseException e) {
                year = 1990;
                month = Calendar.JANUARY;
                day = 1;
            }
        }


        MyDatePickDialog dialog = new MyDatePickDialog(this, new MyDatePickDialog.OnDateSetListener() {
            @Override
            public void onDateSet(DatePicker view, int year, int month,
                            int day) {
                // The listener's month is zero-based, so it is shifted by one and not zero-padded:
                // year 1995, month 2, day 7 gives "1995-3-7".
                birthdayView.setContent(year + "-" + (month + 1) + "-" + day);
            }
        },
        year, month, day);
        // 86400000 ms is 24 hours, so the latest selectable date is one day before now and today
        // cannot be picked.
        dialog.setMaxDate(System.currentTimeMillis() - 86400000L);

        dialog.show();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode,
                    Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        logger.debug("onActivityResult: " + resultCode + ", " + requestCode);

        // Cancelled results are ignored. Code 10 is the gallery request from showAvatarPicker, and
        // its returned image Uri goes to the cropper.
        if (resultCode == RESULT_OK) {
            if (requestCode == 10) {
                startCrop(data.getData());
            } else if (requestCode == Crop.REQUEST_CROP) {
                try {
                    // The crop output Uri is turned into a java.net.URI and then a File to get a
                    // local path. That path becomes avatarPath for upload, and the cropped image
                    // is shown in the avatar view. Any failure here, such as a non-file Uri, is
                    // only logged.
                    URI selectedImageUri = new URI(Crop.getOutput(data).toString());
                    File f = new File(selectedImageUri);
                    avatarPath = f.getAbsolutePath();
                    ImageLoadManager.getInstance().display(Uri.fromFile(f).toString(),
                                    avatarView);
                } catch (Exception e) {
                    logger.errorWithThrowable("onActivityResult: ", e);
                }
            } else if (requestCode == 10050 && photoUri != null) {
                startCrop(photoUri);
            }

        }
    }

    /**
     * The crop is written to a new file from newCompressedFile and forced square. Its result comes
     * back through onActivityResult with Crop.REQUEST_CROP.
     */
    void startCrop(Uri photoUri) {
        Uri destination = Uri.fromFile(FileUploadProcess.newCompressedFile());
        Crop.of(photoUri, destination).asSquare().start(this);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        ViewUtil.hideSoftInput(this);
    }
}
