/*
 * Screen where the user writes a post about a product, attaches photos and topic tags, and
 * publishes it. The cover photo path and product info arrive through the launch intent, and the
 * brand name becomes the first, locked topic tag. Photos live in the images list with the cover at
 * index 0 and an "add" placeholder at the end. A horizontal RecyclerView shows that list, and its
 * clicks open menus or pickers whose results come back through onActivityResult by request code.
 * Publishing checks the text length, sends the text to the forbidden-words check, and only then
 * posts a publish event on EventBus and finishes.
 */
package cn.talrolor.meiya.good.publish;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.InputFilter;
import android.util.Log;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.PopupWindow;
import android.widget.TextView;

import cn.talrolor.meiya.aa.base.BaseActivity;
import cn.talrolor.meiya.aa.base.BaseProcess;
import cn.talrolor.meiya.aa.base.TooMuchTextInputFilter;
import cn.talrolor.meiya.aa.base.m.HttpException;
import cn.talrolor.meiya.aa.base.m.HttpResponse;
import cn.talrolor.meiya.aa.util.SensitiveWordsHelper;
import cn.talrolor.meiya.aa.util.TextUtil;
import cn.talrolor.meiya.aa.util.ToastUtil;
import cn.talrolor.meiya.aa.util.ViewUtil;
import cn.talrolor.meiya.aa.widget.DialogUtil;
import cn.talrolor.meiya.aa.widget.EmojInputLayout;
import cn.talrolor.meiya.aa.widget.EmojiconEditText;
import cn.talrolor.meiya.aa.widget.MyFlowLayout;
import cn.talrolor.meiya.aa.widget.SoftKeyboardListenResizeLinearLayout;
import cn.talrolor.meiya.aa.widget.dialog.MeiyaDialogHelper;
import cn.talrolor.meiya.common.m.GoodInfo;
import cn.talrolor.meiya.common.m.Image;
import cn.talrolor.meiya.common.m.Topic;
import cn.talrolor.meiya.common.v.ImageBrowseActivity;
import cn.talrolor.meiya.common.v.ViewCallback;
import cn.talrolor.meiya.good.cover.CoverActivity;
import cn.talrolor.meiya.good.cover.GoodInfoEditFragment;
import cn.talrolor.meiya.good.publish.m.ForbiddenWord;
import cn.talrolor.meiya.good.topic.TopicSelectWebFragment;
import cn.talrolor.meiya.image.square.SquareImageSelectorActivity;
import cn.talrolor.meiya.posts.p.GoodProcess;
import cn.talrolor.meiya.share.ShareProcess;

import de.greenrobot.event.EventBus;

import in.syvatia.widget.R;

import java.util.ArrayList;
import java.util.List;

/**
 * 发布心得
 */
public class GoodPublishActivity extends BaseActivity implements SoftKeyboardListenResizeLinearLayout.OnSoftKeyboardLinearLayoutListener {
    private ImageView backButton;

    //照片列表
    private RecyclerView photoRecyclerView;
    private LinearLayoutManager layoutManager;
    /**
     * Ordered photo list shared with the adapter: the cover is at 0, then the added photos, then a
     * trailing "add" placeholder while the list has fewer than 9 items.
     */
    private List<Image> images = new ArrayList<>();
    private ProductPhotoAdapter photoAdapter;
    private Dialog photoMenuDialog;
    /**
     * Index in images of the item whose menu is open; the menu listeners and replacePhoto read it.
     */
    private int selectedPhotoIndex;

    //话题
    private List<Topic> topics = new ArrayList<>();
    private MyFlowLayout topicFlowLayout;
    private ImageView topicButton;
    private TextView brandTagView;//品牌标签

    /**
     * 是否是更换照片操作
     */
    private boolean replacingPhoto;

    /**
     * 图片菜单
     */
    private Dialog coverMenuDialog;

    private CheckBox shareWeiboBox;
    private EmojiconEditText contentEditText;

    private Button publishButton;

    private EventBus eventBus;
    private PopupWindow tagPopup;
    private TextView selectedTagView;
    private View touchMask;

    private ForbiddenWordsManager forbiddenWordsManager;
    private ShareProcess shareProcess;
    private CheckBox shareWechatBox;

    private final int maxPhotoCount=4;

    /**
     * Launches the screen; the extras keys "image_path" and "good_info" are the ones onCreate
     * reads back.
     */
    public static void start(Activity activity, String cleanPhotoPath, GoodInfo goodInfo){
        Intent intent=new Intent(activity,GoodPublishActivity.class);
        intent.putExtra("image_path",cleanPhotoPath);
        intent.putExtra("good_info",goodInfo);
        activity.startActivity(intent);
    }

    private GoodInfo goodInfo;
    private String imagePath;
    private DialogUtil dialogUtil;
    private EmojInputLayout emojiInputLayout;
    private MeiyaDialogHelper dialogHelper;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Read before the topics are built, because addBrandTopic needs goodInfo.brandName.
        goodInfo = (GoodInfo) getIntent().getSerializableExtra("good_info");
        imagePath = getIntent().getStringExtra("image_path");
        forbiddenWordsManager = new ForbiddenWordsManager();

        setContentView(R.layout.activity_talrolor_good_publish);
        showDivideLineBelowActionBar();
        eventBus=EventBus.getDefault();

        // addTopicTag adds views to topicFlowLayout, so initViews must already have set that field
        // here. The brand goes first so it lands at index 0 of topics.
        addBrandTopic();
        // A topic held by GoodPublishManager is added after the brand; if its name matches one
        // already present, addTopicTag skips it.
        Topic topic=GoodPublishManager.getInstance(this).getTopic();
        if(topic!=null){
            addTopicTag(topic);
        }
    }

    @Override
    protected void initViews() {
        backButton = (ImageView) findViewById(R.id.back_image_view);
        photoRecyclerView = (RecyclerView) findViewById(R.id.product_photos);
        topicFlowLayout = (MyFlowLayout) findViewById(R.id.product_tag_container);
        contentEditText =(EmojiconEditText) findViewById(R.id.product_content_edittext);
        publishButton = (Button) findViewById(R.id.product_publish_btn);
        topicButton = (ImageView) findViewById(R.id.add_tag_btn);
        contentEditText = (EmojiconEditText) findViewById(R.id.product_content_edittext);
        shareWechatBox = (CheckBox) findViewById(R.id.product_share_wechat);
        shareWeiboBox=(CheckBox) findViewById(R.id.product_share_weibo);
        touchMask=findViewById(R.id.publish_touch_mask);
        // Returning false leaves the touch unconsumed, so views below still receive it; the mask
        // only closes an open tag popup.
        touchMask.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                if(tagPopup!=null&&tagPopup.isShowing()){
                    tagPopup.dismiss();
                }
                return false;
            }
        });
        shareProcess =new ShareProcess(this);
        sensitiveWordsHelper = SensitiveWordsHelper.getInstance(this);

        // Pre-checks the Weibo box when authorization already exists.
        if(ShareProcess.isWeiboAuthorized(getApplicationContext())){
            shareWeiboBox.setChecked(true);
        }
        shareWeiboBox.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                // Checking the box without authorization starts the authorization flow. The
                // callback's showToast unchecks the box again, and the other two callbacks do
                // nothing.
                if(isChecked&&!ShareProcess.isWeiboAuthorized(getApplicationContext())){
                    ShareProcess weiboObtainProcess=new ShareProcess(getApplicationContext());
                    weiboObtainProcess.authorizeWeibo(new ViewCallback() {
                        @Override
                        public void showToast(String string) {
                            shareWeiboBox.setChecked(false);
                        }

                        @Override
                        public void showToastByRes(int stringRes) {

                        }

                        @Override
                        public void updateField(String fieldName, Object value) {

                        }
                    });
                }
            }
        });
        dialogHelper = new MeiyaDialogHelper(this);
        dialogUtil = new DialogUtil();
        emojiInputLayout = (EmojInputLayout) findViewById(R.id.emoji_input_layout);
        emojiInputLayout.setInputVisibility(View.INVISIBLE);
        emojiInputLayout.setTakePhotoVisible(false);
        emojiInputLayout.setEditText(contentEditText);
        shareWechatBox.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                // Unchecks the box at once if WeChat is not installed, so it can only stay checked
                // when that share is possible.
                if(isChecked &&!shareProcess.isWechatInstalled()){
                    shareWechatBox.setChecked(false);
                }
            }
        });
        contentEditText.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                // Shows the emoji bar, toggles the soft keyboard and hides the emoji pager.
                // Returning false lets the EditText still handle the touch for focus and cursor.
                emojiInputLayout.setVisibility(View.VISIBLE);
                ViewUtil.toggleSoftInputFromFocus(GoodPublishActivity.this);
                emojiInputLayout.setPagerVisibility(View.GONE);
                emojiInputLayout.showTipText();
                return false;
            }
        });

        topicButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // 10017 is the request code that onActivityResult matches for the chosen topic.
                TopicSelectWebFragment.startAsActivityForResult(GoodPublishActivity.this, 10017);
            }
        });

        backButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showCancelPublishDialog();
            }
        });
        publishButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Ignores taps within 3000 ms of the last accepted one. Example: accepted at
                // t=10000; a tap at t=12500 gives 2500 and is dropped, while a tap at t=13000
                // gives 3000 and goes through.
                if(System.currentTimeMillis()-lastPublishTime>=3000){
                    lastPublishTime=System.currentTimeMillis();
                    checkAndPublish();
                }
            }
        });
        // Caps the content at 1000 characters; the overridden hook shows a toast when the limit is
        // reached.
        contentEditText.setFilters(new InputFilter[]{new TooMuchTextInputFilter(1000) {
            @Override
            protected void onInputLimitReached() {
                ToastUtil.showToastNow("超过最大1000字啦。");
            }
        }});
        // The root layout reports the keyboard showing and hiding to onKeyboardShown and
        // onKeyboardHidden.
        SoftKeyboardListenResizeLinearLayout layout=(SoftKeyboardListenResizeLinearLayout) findViewById(R.id.root_linear_layout);
        layout.setOnSoftKeyboardLinearLayoutListener(this);

        // Fills images with the cover and the trailing "add" placeholder.
        initCoverImage();
    }

    @Override
    protected void initData() {
        initImageList();
    }

    private void initImageList() {
        photoRecyclerView.setHasFixedSize(true);
        layoutManager= new LinearLayoutManager(this, LinearLayoutManager.HORIZONTAL,false);
        layoutManager.setOrientation(LinearLayoutManager.HORIZONTAL);
        photoRecyclerView.setLayoutManager(layoutManager);
        photoRecyclerView.setHasFixedSize(false);
        photoAdapter = new ProductPhotoAdapter(this, images);
        // Routes clicks by the item's tag. "add" opens the picker with code 9089, "cover" opens
        // the cover menu, and any other photo opens the photo menu; both menus act on
        // selectedPhotoIndex.
        photoAdapter.setOnItemClickListener(new ProductPhotoAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(int position) {
                Image image = images.get(position);
                if("add".equals(image.tag)){
                    Intent intent = new Intent(GoodPublishActivity.this, SquareImageSelectorActivity.class);
                    startActivityForResult(intent,9089);
                }else {
                    if("cover".equals(image.tag)){
                        selectedPhotoIndex = position;
                        showCoverMenu();
                    }else {
                        selectedPhotoIndex = position;
                        showPhotoMenu();
                    }
                }
            }
        });
        photoRecyclerView.setAdapter(photoAdapter);
    }

    /**
     * 放入封面图片和添加占位图片
     */
    private void initCoverImage() {
        Image image = new Image();
        image.local_path=imagePath;
        image.tag="cover";
        // Index 0 is reserved for the cover: an existing first entry is overwritten, otherwise the
        // cover becomes the first item. The placeholder is appended after it.
        if(images.size()>0){
            images.set(0,image);
        }else {
            images.add(image);
        }
        images.add(createAddImage());
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Any result other than RESULT_OK, including a cancelled picker, only clears
        // replacingPhoto and is otherwise ignored for every request code.
        if (resultCode != RESULT_OK) {
            replacingPhoto = false;
            return;
        }
        // 9089 is the image picker. The result is appended, or written over the selected photo
        // when replacingPhoto is set; the list then refreshes and scrolls to its end.
        if(requestCode==9089&&data!=null){
            String path = data.getStringExtra("selected_image");
            handleSelectedImage(path);
            photoAdapter.notifyDataSetChanged();
            photoRecyclerView.scrollToPosition(images.size()-1);
        }else if(requestCode==10017&&data!=null){
            addTopicTag((Topic) data.getSerializableExtra("topic"));
            if(topicFlowLayout.getChildCount()==4){
                topicButton.setEnabled(false);
            }
        }else if(requestCode==9087&&data!=null){
            goodInfo= (GoodInfo) data.getSerializableExtra("good_info");
            imagePath = data.getStringExtra("image_path");
            images.get(0).local_path = imagePath;
            photoAdapter.notifyDataSetChanged();
            Topic brandTopic=new Topic();
            brandTopic.name=goodInfo.brandName;
            replaceBrandTopic(brandTopic);
        }else if(requestCode==9088&&data!=null){
            goodInfo=(GoodInfo) data.getSerializableExtra("good_info");
            Topic topic=new Topic();
            topic.name=goodInfo.brandName;
            replaceBrandTopic(topic);
        }
    }

    private void addTopicTag(final Topic topic){
        // Topics are unique by name; a second topic with the same name is dropped and no view is
        // added.
        if(!hasTopic(topic.name)){
            topics.add(topic);
            final TextView tagView = new TextView(this);
            ViewGroup.MarginLayoutParams params = ViewUtil.createMarginParams(5, 10, 10, 5);
            // The brand tag is orange and disabled, so it gets no popup, and is kept in
            // brandTagView for replaceBrandTopic. Every other tag opens a removal popup on click.
            if(topic.name.equals(goodInfo.brandName)){
                tagView.setTextColor(getResources().getColor(R.color.aa_main_orange));
                tagView.setEnabled(false);
                brandTagView=tagView;
            }else {
                tagView.setTextColor(getResources().getColor(R.color.aa_text_grey));
                tagView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        selectedTagView=tagView;
                        if (tagPopup != null && tagPopup.isShowing()) {
                            tagPopup.dismiss();
                        }
                        // Only one popup shows at a time. The background drawable and
                        // outside-touchable settings let a tap outside the popup close it.
                        tagPopup= ViewUtil.showPopup(tagView, GoodPublishActivity.this, tagMenuListener);
                        tagPopup.setBackgroundDrawable(new BitmapDrawable());
                        tagPopup.setOutsideTouchable(true);
                    }
                });
            }
            // The Topic is stored as the view's tag. The view's text is the name with a "#"
            // prefix, which tagMenuListener strips again.
            tagView.setTag(topic);
            tagView.setText("#"+topic.name);
            tagView.setBackgroundDrawable(getResources().getDrawable(R.drawable.item_circle_tag));
            topicFlowLayout.addView(tagView,params);
        }
    }

    /**
     * Overwrites index 0 of topics and the brand view's text; addBrandTopic must have run first so
     * that both exist.
     */
    void replaceBrandTopic(Topic topic){
        topics.remove(0);
        topics.add(0,topic);
        brandTagView.setText("#"+topic.name);
    }

    private void addBrandTopic(){
        Topic topic=new Topic();
        topic.name=goodInfo.brandName;
        addTopicTag(topic);
    }

    /**
     * 处理选择的照片
     */
    private void handleSelectedImage(String path) {
        if(!replacingPhoto){//追加照片
            appendPhoto(path);
        }else {//更换照片
            replacePhoto(path);
        }
        // Reset after either branch, so the next pick appends by default.
        replacingPhoto = false;
    }
    /**
     * Only the path changes; the Image keeps its tag, so a replaced cover stays the cover.
     */
    private void replacePhoto(String path){
        Image image = images.get(selectedPhotoIndex);
        image.local_path=path;
    }

    /**
     * 追加照片
     */
    private void appendPhoto(String path){
        if (images != null) {
            // Drops the trailing placeholder, appends the photo, then re-adds the placeholder
            // while there are fewer than 9 items. Example: [cover, add] becomes [cover, p1, add].
            // From [cover, p1..p7, add] the pick makes 9 items, and no placeholder is added.
            images.remove(images.size() - 1);
            Image image = new Image();
            image.local_path = path;
            images.add(image);
            if (images != null && images.size() < 9) {
                images.add(createAddImage());
            }
        }
    }
    /**
     * 移除占位图片
     */
    private void removeAddPlaceholder(){
        //移除占位图片
        if (images != null) {
            // Removes the last item only when it is the "add" placeholder, so a second call leaves
            // real photos in place.
            Image image=images.get(images.size()-1);
            if(image!=null &&image.tag!=null&&image.tag.equals("add")){
                images.remove(images.size() - 1);
            }
        }
    }

    /**
     * 创建添加图片占位图片
     */
    private Image createAddImage(){
        Image image = new Image();
        image.tag = "add";
        return image;
    }

    /**
     * 导航返回
     */
    @Override
    public void onBackPressed() {
        // Hides the keyboard before the activity finishes.
        hideSoftKeyboard();
        super.onBackPressed();
    }

    /**
     * 照片菜单点击
     */
    View.OnClickListener photoMenuListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            switch (v.getId()){
                case R.id.menu_view_big_iamge:
                    //查看大图
                    ImageBrowseActivity.start(GoodPublishActivity.this,getPhotoPaths(),selectedPhotoIndex);
                    overridePendingTransition(R.anim.scale_enter,R.anim.hold);
                    break;
                case R.id.menu_select_from_local:
                    //重新选择
                    replacingPhoto = true;
                    Intent intent = new Intent(GoodPublishActivity.this,SquareImageSelectorActivity.class);
                    startActivityForResult(intent, 9089);
                    break;
                case R.id.menu_delete_photo:
                    //删除照片
                    images.remove(selectedPhotoIndex);
                    if(!images.isEmpty()&&images.size()<9&&!"add".equals(images.get(images.size() - 1).tag)){
                        images.add(createAddImage());
                    }
                    photoAdapter.notifyDataSetChanged();
                    break;
            }
            dismissPhotoMenu();
        }
    };
    /**
     * 图片菜单点击
     */
    View.OnClickListener coverMenuListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            switch (v.getId()){
                case R.id.menu_cover_view_big_image:
                    //查看大图
                    ImageBrowseActivity.start(GoodPublishActivity.this,getPhotoPaths(),selectedPhotoIndex);
                    overridePendingTransition(R.anim.scale_enter,R.anim.hold);
                    break;
                case R.id.menu_reselect_cover:
                    //选择封面
                    CoverActivity.startByReselectCover(GoodPublishActivity.this, 9087);
                    break;
                case R.id.menu_edit_year:
                    // Opens the product info editor on the current cover; its result returns with
                    // code 9088.
                    GoodInfoEditFragment.startAsActivityForResult(GoodPublishActivity.this, imagePath, 9088, goodInfo);
                    break;
                default:
                    break;
            }
            dismissCoverMenu();
        }
    };

    //tagPopup点击
    View.OnClickListener tagMenuListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            // position 0 stands for "nothing to remove", since index 0 is the brand topic.
            int position = 0;
            String tagName = selectedTagView.getText().toString();
            // The text shown is "#" plus the name, so dropping the first character recovers the
            // name, e.g. "#abc" gives "abc".
            String subtagName=tagName.substring(1,tagName.length());
            if (selectedTagView != null){
                if (!tagName.equals(goodInfo.brandName)){
                    topicFlowLayout.removeView(selectedTagView);
                    topicFlowLayout.requestLayout();
                    // If several topics match, the last match wins; addTopicTag keeps names
                    // unique, so at most one matches.
                    for (int i = 0; i < topics.size(); i++) {
                        if (topics.get(i).name.equals(subtagName)){
                            position=i;
                        }
                    }
                }
            }
            if (position!=0)
                topics.remove(position);
            // Removing a tag frees a slot, so the add-topic button is enabled again.
            topicButton.setEnabled(true);
            if (tagPopup.isShowing()) {
                tagPopup.dismiss();
            }
        }
    };

    private void showPhotoMenu(){
        // Each menu dialog is built once on first use and reused; later calls show it only if it
        // is hidden.
        if(photoMenuDialog==null){
            photoMenuDialog=dialogUtil.createFourChoiceDialog(this, R.layout.layout_product_photo_menu, photoMenuListener, null, true);
        }else {
            if(!photoMenuDialog.isShowing()){
                photoMenuDialog.show();
            }
        }
    }

    private void showCoverMenu(){
        if(coverMenuDialog==null){
            coverMenuDialog=dialogUtil.createFourActionDialog(this, R.layout.layout_product_photo_menu, coverMenuListener, null, true);
        }else {
            if(!coverMenuDialog.isShowing()){
                coverMenuDialog.show();
            }
        }
    }

    private void dismissCoverMenu(){
        if(coverMenuDialog!=null&&coverMenuDialog.isShowing()){
            coverMenuDialog.dismiss();
        }
    }

    private void dismissPhotoMenu(){
        if(photoMenuDialog!=null&&photoMenuDialog.isShowing()){
            photoMenuDialog.dismiss();
        }
    }

    /**
     * 构建发布心得请求
     */
    private GoodsPublishRequest buildPublishRequest() {
        //1、移除占位图
        removeAddPlaceholder();

        // The placeholder was just removed from images, and request.images refers to that same
        // list, not a copy.
        GoodsPublishRequest request = new GoodsPublishRequest();
        ArrayList<GoodInfo> goodInfos=new ArrayList<>();
        goodInfos.add(goodInfo);
        request.goodInfo=goodInfos;
        request.images = images;
        for(Topic topic:topics){
            // Each topic is copied with only its name and id.
            Topic t=new Topic();
            t.name=topic.name;
            t.id=topic.id;
            request.topics.add(t);
        }
        request.content = contentEditText.getText().toString();
        request.shareWechat=shareWechatBox.isChecked();
        request.shareWeibo=shareWeiboBox.isChecked();

        return request;
    }

    private ArrayList<String> getPhotoPaths(){
        ArrayList<String> paths=new ArrayList<>();
        int len=images.size();
        for(int i=0;i<len;i++){
            //跳过添加图片占位图片
            if(!"add".equals(images.get(i).tag)){
                paths.add("file://"+images.get(i).local_path);
            }
        }
        return paths;
    }

    private void checkAndPublish(){
        String content=contentEditText.getText().toString();
        // Empty content or content under 4 characters is rejected with a toast. Otherwise progress
        // shows and the server check runs, which publishes on success.
        if(TextUtil.isEmptyOrNull(content)||content.length()<4){
            ToastUtil.showToastNow("心得内容不少于4个字哦");
            showProgress(false);
        }else {
            showProgress(true);
            checkForbiddenWords();
        }
    }

    /**
     * 是否有此标签
     */
    public boolean hasTopic(String str){
        boolean containTag =   false;
        // Matching is by name only, so topics with equal names and different ids count as one.
        for(Topic topic : topics)
            if(str.equals(topic.name)){
                containTag =   true;
                break;
            }
        return containTag;
    }

    /**
     * Time of the last accepted publish tap in milliseconds; the starting value of 0 lets the
     * first tap through.
     */
    private long lastPublishTime=0;

    private void publish(){
        // Topic mode picks which EventBus event is posted; both carry the same request built from
        // the screen's current state.
        if(!GoodPublishManager.getInstance(this).isTopicMode()){
            eventBus.post(new GoodProcess.GoodPublishEvent<>(buildPublishRequest()));
        }else {
            eventBus.post(new GoodProcess.GoodPublishFromTopicsEvent<>(buildPublishRequest()));
        }

        finish();
        // The saved request in GoodPublishManager is cleared after finishing.
        GoodPublishManager.getInstance(this).setPublishRequest(null);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }

    @Override
    protected void onStop() {
        super.onStop();
    }

    private void checkForbiddenWords(){
        // A false result shows a toast and keeps the screen open for editing, while true
        // publishes. On a request failure the post is published anyway and the error message is
        // shown. Progress is hidden on every path.
        forbiddenWordsManager.checkWords(buildForbiddenWord(), new BaseProcess.ResponseCallBack<ForbiddenWord>() {
            @Override
            public void onResponse(HttpResponse<ForbiddenWord> response) {
                if (!response.data.result) {
                    ToastUtil.showToastNow("发布心得含有违禁信息请修改后提交");
                }else {
                    publish();
                }
                Log.i("forbbidden",response.data.toString());
                showProgress(false);
            }
            @Override
            public void onException(HttpException httpException) {
                showProgress(false);
                publish();
                ToastUtil.showToastNow(httpException.message);
            }
        });
    }

    private SensitiveWordsHelper sensitiveWordsHelper;

    /**
     * 构建检测敏感词
     */
    private ForbiddenWord buildForbiddenWord() {
        // Topic names and content are joined with no separator: topics "A" and "B" with content
        // "hello" give "ABhello".
        StringBuffer contents = new StringBuffer();
        ForbiddenWord forbiddenWord = new ForbiddenWord();
        for(Topic topic : topics)
            contents.append(topic.name);
        forbiddenWord.content=contents.append(contentEditText.getText().toString()).toString();
        forbiddenWord.types = "0";
        return forbiddenWord;
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // The back key opens the confirm dialog instead of leaving; returning false reports the
        // key as not handled here.
        if(keyCode == KeyEvent.KEYCODE_BACK){
            showCancelPublishDialog();

        }
        return false;
    }
    public void showCancelPublishDialog(){
        // Confirming clears the saved request and leaves through onBackPressed, which also hides
        // the keyboard.
        dialogHelper.showDialog("是否取消发布?", "取消发布", new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                GoodPublishManager.getInstance(GoodPublishActivity.this).setPublishRequest(null);
                onBackPressed();
            }
        }, "继续",null);
    }

    @Override
    public void onKeyboardShown() {
        // The emoji bar appears whenever the keyboard shows.
        emojiInputLayout.setVisibility(View.VISIBLE);
    }

    @Override
    public void onKeyboardHidden() {
        // If the keyboard hid because the face button was tapped, the bar stays up for the emoji
        // pager. The flag is then reset for the next hide.
        if (!emojiInputLayout.isBtnFaceClicked()) {
            emojiInputLayout.setVisibility(View.GONE);
        }
        emojiInputLayout.setBtnFaceIsClick(false);
    }
}
