/*
 * Shows a pull-to-refresh list of posts under a banner header, with a radio group that picks one
 * of three list types, and tracks posts the user is publishing from this screen. Load requests go
 * out through PostsFragmentProcess, and results come back as EventBus events handled by the
 * onEventMainThread overloads, which feed updataPostsList. A newly created post is put at the top
 * and kept in publishingPosts while its local images are uploaded one at a time and the post is
 * then published. Failed posts are saved to a file, keyed by user id, and put back in front on
 * each refresh. pageIndex, timeOffset, postType and isRefreshMode are shared by the paging methods
 * and buildGetPostsRequest.
 */
package cn.talrolor.meiya.posts.v;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RadioGroup;

import cn.talrolor.meiya.R;
import cn.talrolor.meiya.aa.application.APP;
import cn.talrolor.meiya.aa.application.AppHelper;
import cn.talrolor.meiya.aa.base.BaseFragment;
import cn.talrolor.meiya.aa.base.m.HttpException;
import cn.talrolor.meiya.aa.global.Global;
import cn.talrolor.meiya.aa.util.FileUtil;
import cn.talrolor.meiya.aa.util.Loger;
import com.evvarel.commons.NetworkUtils;
import cn.talrolor.meiya.aa.util.ToastUtil;
import cn.talrolor.meiya.aa.widget.DialogUtil;
import cn.talrolor.meiya.aa.widget.MyPullToRefreshListView;
import cn.talrolor.meiya.aa.widget.PublishDialog;
import cn.talrolor.meiya.banner.MyBannerFragment;
import cn.talrolor.meiya.banner.MyBannerLoadListener;
import cn.talrolor.meiya.common.m.Banner;
import cn.talrolor.meiya.common.m.Image;
import cn.talrolor.meiya.common.m.Post;
import cn.talrolor.meiya.common.m.PublishStatus;
import cn.talrolor.meiya.common.m.PublishingStatus;
import cn.talrolor.meiya.common.p.CommonProcess;
import cn.talrolor.meiya.common.p.FileUploadProcess;
import cn.talrolor.meiya.common.v.DefaultPullEventListener;
import cn.talrolor.meiya.common.v.LayoutHelper;
import cn.talrolor.meiya.image.loader.ViewSize;
import cn.talrolor.meiya.posts.PostsListAdapter;
import cn.talrolor.meiya.posts.m.PostsRequest;
import cn.talrolor.meiya.posts.p.PostCreateProcess;
import cn.talrolor.meiya.posts.p.PostsFragmentProcess;
import cn.talrolor.meiya.user.account.LoginDialog;
import cn.talrolor.meiya.user.account.LoginSuccessEvent;

import de.greenrobot.event.EventBus;

import in.syvatia.pulltorefresh.library.PullToRefreshBase;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * The fragment is itself the listener for the publish button, the status dialog buttons, list item
 * taps, radio changes and both pull directions, so onClick also handles ids from dialogs.
 */
public class PostsFragment extends BaseFragment implements View.OnClickListener,
        AdapterView.OnItemClickListener, RadioGroup.OnCheckedChangeListener,
        PullToRefreshBase.OnRefreshListener2<ListView> {
    private final static String TAG = "PostsFragment";
    /**
     * File key under which FileUtil stores a map from user id to that user's failed posts;
     * getFailedPost reads it and saveFailedPost rewrites it.
     */
    private final static String POST_FAILED = "failpublish";
    private View vPostsView;
    private ImageView btnPublish;
    private PublishDialog publishDialog;
    /**
     * Posts created on this screen whose publish has not finished; updataPostsList puts them back
     * in front on refresh, so a server reload does not drop them.
     */
    private List<Post> publishingPosts = new ArrayList<Post>();
    /**
     * Scratch list: saveFailedPost clears it before and after each save, so it holds nothing
     * between calls.
     */
    private List<Post> publishFailedPosts = new ArrayList<Post>();
    private View vBannerHeader;
    private MyBannerFragment mMyBannerFragment;
    private View loadingLayout;
    private MyPullToRefreshListView vPostsListView;
    private Dialog dialogBottom;
    private DialogUtil dialogBottomUtil;
    private PostsListAdapter mPostsListViewAdapter;
    private PostsFragmentProcess process;
    /**
     * True means the next loaded list replaces the adapter contents; false means it is appended,
     * and a failed load then rolls pageIndex back.
     */
    private boolean isRefreshMode = true;

    public static PostsFragment newInstance(Bundle args){
        PostsFragment fragment = new PostsFragment();
        // With null args, no arguments are set on the fragment.
        if(args != null)
            fragment.setArguments(args);
        return fragment;
    }

    /**
     * process must exist before loadCachedPosts, which uses it to load the cached list.
     */
    private void initData() {
        // process has to exist before loadCachedPosts, which builds a request and hands it to
        // process.
        process = new PostsFragmentProcess();
        // 读取缓存列表
        loadCachedPosts();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        initData();
        // Registration here is paired with unregister in onDestroy; events reach the
        // onEventMainThread overloads below.
        eventBus = EventBus.getDefault();
        eventBus.register(this);
    }

    @Override
    public void onAttach(Activity activity) {
        Loger.warn(TAG, "onAttach");
        super.onAttach(activity);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Passing null takes the empty branch of updataPostsList: it hides the loading layout and
        // ends any refresh, while real data arrives later through a SuccessEvent.
        updataPostsList(null);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
            Bundle savedInstanceState) {
        Loger.warn(TAG, "onCreateView");
        // The view is kept across onCreateView calls; it is detached from its old parent first,
        // because Android throws if a view that already has a parent is added again. If there is
        // no parent, the exception is caught and only printed.
        if (vPostsView != null) {
            try {
                ((ViewGroup) vPostsView.getParent()).removeView(vPostsView);
            } catch (Exception e) {
                e.printStackTrace();
            }
        } else {
            vPostsView = inflater.inflate(R.layout.posts_view, container, false);
            // Runs only on the first inflation, so listeners, the adapter and the banner fragment
            // are set up once.
            initView();
        }
        return vPostsView;
    }

    private LayoutHelper mLayoutHelper;

    private PostCreateProcess processGetUserStatus;
    private PostCreateProcess publishProcess;
    private RadioGroup PostCategory;
    private EventBus eventBus;

    private void initView() {
    	Loger.warn(TAG, "initView");
        mLayoutHelper= new LayoutHelper();
        dialogBottomUtil = new DialogUtil();
        publishProcess = new PostCreateProcess();
        mPostsListViewAdapter = new PostsListAdapter(getActivity());
        btnPublish = (ImageView) vPostsView.findViewById(R.id.btn_publish_posts);
        vPostsListView = (MyPullToRefreshListView) vPostsView
                .findViewById(R.id.listView_postsView);
        loadingLayout = vPostsView
                .findViewById(R.id.fl_add_loading_layout_page);
        PostCategory = (RadioGroup) vPostsView
                .findViewById(R.id.group_posts_state);
        publishingPosts = new ArrayList<Post>();
        PostCategory.setOnCheckedChangeListener(this);
        vPostsListView.setOnItemClickListener(this);
        vPostsListView.setOnRefreshListener(this);
        vPostsListView.setOnPullEventListener(new DefaultPullEventListener<ListView>());
        // Empty labels make the pull header show no text in any of its states.
        vPostsListView.getLoadingLayoutProxy().setPullLabel("");
        vPostsListView.getLoadingLayoutProxy().setRefreshingLabel("");
        vPostsListView.getLoadingLayoutProxy().setReleaseLabel("");
        vPostsListView.setOnItemClickListener(this);
        btnPublish.setOnClickListener(this);
        // inflate banner
        vBannerHeader = LayoutInflater.from(getActivity()).inflate(
                R.layout.common_banner, vPostsListView.getRefreshableView(), false);
        // The banner header is added before setAdapter; older ListView versions reject
        // addHeaderView after an adapter is set.
        vPostsListView.getRefreshableView().addHeaderView(vBannerHeader);
        // setAdapter to listView
        vPostsListView.setAdapter(mPostsListViewAdapter);
        // initMyBannerFragment
        initMyBannerFragment();
        // add BannerFragment to FrameLayout
        getChildFragmentManager().beginTransaction()
                .replace(R.id.fl_bannerFragment, mMyBannerFragment)
                .commitAllowingStateLoss();
        // show progress
        showProgress(vPostsView, true);
    }

    private void initMyBannerFragment() {
        // The banner height comes from a dimension resource and is passed in pixels.
        ViewSize viewSize = ViewSize
                .fromDimenRes(R.dimen.banner_image_preview_height);
        mMyBannerFragment = MyBannerFragment.newInstance(2,
                viewSize.getPixels());
        mMyBannerFragment
                .setMyBannerLoadListener(new MyBannerLoadListener() {

                    @Override
                    public void onBannerFetched(List<Banner> data) {
                        if (data == null || data.isEmpty()) {
                            // hide banner
                            PostsFragment.this.hideBannerHeader();
                        } else {
                            // show banner
                            PostsFragment.this.showBannerHeader();
                        }
                    }

                    @Override
                    public void onFetchBannerFailed(HttpException err) {
                        PostsFragment.this.hideBannerHeader();
                    }
                });
    }

    void showBannerHeader() {
        vBannerHeader.getLayoutParams().height = ViewGroup.LayoutParams.WRAP_CONTENT;
        vBannerHeader.invalidate();
        vBannerHeader.requestLayout();
    }

    void hideBannerHeader() {
        // The header stays in the list at a height of 1 pixel instead of being removed, so
        // showBannerHeader can bring it back just by restoring WRAP_CONTENT; invalidate and
        // requestLayout apply the new height.
        vBannerHeader.getLayoutParams().height = 1;
        vBannerHeader.invalidate();
        vBannerHeader.requestLayout();
    }

    private void loadCachedPosts() {
        process.loadCachedPosts(buildGetPostsRequest());
    }

    /**
     * Every request asks for group 1, 30 per page, with the current cursor and type. Only type 2
     * also sends a page number; the other types page by timeOffset alone.
     */
    private PostsRequest buildGetPostsRequest() {
        PostsRequest ret = new PostsRequest();
        ret.groupId = 1;
        ret.perPage = 30;
        ret.timeOffset = timeOffset;
        ret.type = postType;

        if (ret.type == 2) {
            ret.page = pageIndex;
        }
        return ret;
    }

    private int pageIndex = 1;
    private String timeOffset = "0";

    /**
     * pageIndex goes up before the request, and onLoadFailed or loadFailed undo that if nothing
     * comes back.
     */
    private void loadMore() {
        isRefreshMode = false;
        pageIndex++;
        int count = mPostsListViewAdapter.getCount();

        if (count > 0) {
            Post last = mPostsListViewAdapter.getItem(count - 1);
            // The cursor is the last item's time: createdTime when postType is 0, touchTime
            // otherwise. For example, with postType 2 and pageIndex 1, a pull-up sends page 2
            // together with the last item's touchTime.
            timeOffset = "" + last.createdTime;
            if (postType != 0) {
                timeOffset = last.touchTime;
            }

            process.requestPosts(buildGetPostsRequest());
        } else {
            // With an empty list there is no cursor, so the increment is undone and no request is
            // made.
            loadFailed();
            vPostsListView.showNoMoreData();
            vPostsListView.onRefreshComplete();

            mPostsListViewAdapter.notifyDataSetChanged();
        }
    }

    /**
     * Undoes a load-more increment, never below 1: pageIndex 2 becomes 1, and 1 becomes 0, which
     * is clamped back to 1. In refresh mode nothing changes.
     */
    private void onLoadFailed() {
       if (!isRefreshMode) {
            pageIndex--;
            if (pageIndex <= 0) {
                pageIndex = 1;
            }
        }
    }

    private void loadFailed() {
        if (!isRefreshMode) {
            pageIndex--;
            if (pageIndex <= 0) {
                pageIndex = 1;
            }
        }
    }

    /**
     * Resets paging to the first page and cursor "0"; the result arrives as SuccessEvent
     * POST_LOAD_REFRESH. The banner is refreshed along with the list.
     */
    private void refresh() {
        isRefreshMode = true;
        pageIndex = 1;
        timeOffset = "0";
        process.refreshPosts(buildGetPostsRequest());
        // Refresh banner
        mMyBannerFragment.refreshBanners();
    }

    /**
     * 打开发布页面之前先请求接口,获取当前用户状态
     */
    public void toPublish() {
        // A new instance per call; the btn_authority_goToGet click reuses this field, so toPublish
        // must have run before that click.
        processGetUserStatus = new PostCreateProcess();
        progressShow("请稍后..");
        processGetUserStatus.loadUserStatus();
    }

    /**
     * On refresh, the passed list is changed in place: publishing posts and then failed posts are
     * put in front. For example, posts [A,B], publishing [P] and failed [F] give [F,P,A,B]. In
     * load-more mode, posts are only appended. A null or empty list leaves the adapter untouched
     * and rolls the page back.
     */
    public void updataPostsList(List<Post> posts) {
        List<Post> getFailedPost=getFailedPost();
        loadingLayout.setVisibility(View.GONE);
        if (posts != null && posts.size() > 0) {
            if (isRefreshMode) {
                posts.addAll(0, publishingPosts);
                if(getFailedPost!=null){
                	posts.addAll(0, getFailedPost);
                }
                mPostsListViewAdapter.setItems(posts);
            } else {
                mPostsListViewAdapter.addAll(posts);
            }

            Loger.warn("postUpdadte", "update===");
            vPostsListView.onRefreshComplete();
            mPostsListViewAdapter.notifyDataSetChanged();
        } else {
            onLoadFailed();
            vPostsListView.showNoMoreData();
            vPostsListView.onRefreshComplete();
        }

    }
    
    /**
     * 获取发帖失败的数据
     */
    private List<Post> getFailedPost(){
    	// Returns null when logged out, when readObject gives null, or when reading throws
    	// IOException. Otherwise it returns the entry for the current user's id, which may also be
    	// null.
    	if(AppHelper.isLoggedIn()){
			try {
    			Map<Integer, List<Post>> PublishFailedPost = (Map<Integer, List<Post>>) FileUtil.readObject(this.getActivity(), POST_FAILED);
	    		if(PublishFailedPost!=null){
	    			return PublishFailedPost.get(AppHelper.getUser().id);
	    		}
			} catch (IOException e) {
				
				e.printStackTrace();
			}
    	}
    	return null;
    }

   

    private int selectedIndex;

    /**
     * 发送失败的时候,保存失败的列表到磁盘
     */
    private void saveFailedPost() {
        // The failed list is rebuilt from the adapter items whose status is FAIL, so whatever was
        // added to publishFailedPosts before this call is discarded. When logged out, nothing is
        // written.
        publishFailedPosts.clear();
        if (AppHelper.isLoggedIn()) {
            for (Post post : mPostsListViewAdapter.getItems()) {
                if (post.mPublishingStatus == PublishingStatus.FAIL) {
                    publishFailedPosts.add(post);
                }

            }

            Map<Integer, List<Post>> map = null;
            try {
                map = (Map<Integer, List<Post>>) FileUtil.readObject(this.getActivity(), POST_FAILED);
            } catch (IOException e) {
                e.printStackTrace();
            }
            // With no stored map, or after a read error, the save starts from a new empty map.
            if (map == null) {
                map = new HashMap<Integer, List<Post>>();
            }
            // Only the current user's entry is replaced; other users' entries read from the file
            // are written back unchanged.
            map.put(AppHelper.getUser().id, publishFailedPosts);
            try {
                FileUtil
                        .saveObject(this.getActivity(), POST_FAILED, map);
            } catch (IOException e) {

                e.printStackTrace();
            }
        }
        // The map held this same list object, but it has already been written, so clearing only
        // resets the scratch list.
        publishFailedPosts.clear();
    }

    /**
     * The post from the most recent POST_PUBLISH_FAILED event.
     */
    private Post FailedPostTemp;

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position,
            long id) {
        // ListView positions count header views such as the banner, so they are subtracted to get
        // the adapter index; with 2 headers, position 2 is item 0.
        int refreshPosition = position - vPostsListView.getRefreshableView().getHeaderViewsCount();
        Post post = mPostsListViewAdapter.getItem(refreshPosition);
        if (post != null) {
            if (post.mPublishingStatus == PublishingStatus.SUCCESS) {
                // 打开详情页
                PostDetailActivity.startWithPost(getActivity(), post);
            } else if (post.mPublishingStatus == PublishingStatus.FAIL) {

                // Remembered for the dialog buttons handled in onClick. FAIL and PENDING posts
                // open the same dialog with a different status, and this fragment is its click
                // listener.
                selectedIndex = refreshPosition;
                dialogBottom = dialogBottomUtil.createPublishStatusDialog(this
                        .getActivity(), 2131296285, this,PublishStatus.PublishStatusFail);
                dialogBottom.show();
            }else if(post.mPublishingStatus == PublishingStatus.PENDING){
            	dialogBottom = dialogBottomUtil.createPublishStatusDialog(this
                        .getActivity(), 2131296285, this,PublishStatus.PublishStatusPending);
            	selectedIndex=refreshPosition;
            	dialogBottom.show();
            }
        }
    }

    private FileUploadProcess fileProcess;

    /**
     * 发布帖子
     * 
     * @param post
     */
    private void publishPost(final Post post) {
        // Marked PENDING first so the list shows it as sending. Posts with images upload them
        // before publishing, which needs images to be non-null.
        post.mPublishingStatus = PublishingStatus.PENDING;
        if (post.images.size() > 0) {
            postImage(post, 0);
        } else {
            publishProcess.publishPost(post);
        }
    }

    private void postImage(final Post post, final int index) {

        // Uploads run one after another: each callback starts the next index, and only after the
        // last one does the post itself go out. For example, with 3 images where image 1 is
        // already remote, the chain is upload 0, skip 1, upload 2, then publish.
        fileProcess = new FileUploadProcess();
        String localPath = post.images.get(index).url;

        // An image already under the upload host is skipped, so a retried post does not upload
        // twice what it already sent.
        if (localPath.startsWith(Global.Url.qiniuHost)) {
            int nextIndex = index + 1;
            if (nextIndex <= post.images.size() - 1) {
                postImage(post, nextIndex);
            } else {
                publishProcess.publishPost(post);
            }
            return;
        }

        String imageKey = FileUploadProcess.buildImageKey(localPath);

        fileProcess.uploadImage(localPath, imageKey,
                new FileUploadProcess.ImageFileUploadCallback() {

                    @Override
                    public void onUploaded(String remotePath, int w, int h) {
                        int nextIndex = index + 1;
                        Image image = post.images.get(index);
                        // On Android, File.separator is "/", which joins the host and the remote
                        // key into a URL.
                        String newUrl = Global.Url.qiniuHost + File.separator
                                + remotePath;

                        // The url is replaced in place, so a later retry sees it as already
                        // uploaded.
                        image.url = newUrl;

                        image.height = h;
                        image.width = w;
                        if (nextIndex <= post.images.size() - 1) {
                            Loger.warn("position", nextIndex + "");
                            postImage(post, nextIndex);
                        } else {
                            publishProcess.publishPost(post);
                        }

                    }

                    @Override
                    public void onError(String code, String message) {
                        // One failed image stops the chain, and the post is not published. The
                        // failure goes through the same FailEvent path as a failed publish.
                        post.mPublishingStatus = PublishingStatus.FAIL;
                        PostsFragmentProcess.FailEvent evt = new PostsFragmentProcess.FailEvent(PostsFragmentProcess.POST_PUBLISH_FAILED);
                        evt.message = message;
                        evt.post = post;
                        eventBus.post(evt);
                    }

                });
    
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
        case R.id.btn_publish_posts:
            // Logged-out users get the login dialog. Logged-in users go straight to
            // PublishPostActivity when AlphaControl allows POST on "v1/posts"; otherwise toPublish
            // asks the server for their status.
            if (AppHelper.isLoggedIn()) {
                CommonProcess.loadStartupData();
                if (CommonProcess.AlphaControl.isAllowed("v1/posts",
                        "POST")) {
                    Intent intent = new Intent(getActivity(),
                            PublishPostActivity.class);
                    this.getActivity().startActivity(intent);
                } else {
                	toPublish();
                }
            } else {
                new LoginDialog(getActivity()).show();
            }

            break;
        // The post is removed from publishingPosts and from the adapter before saveFailedPost
        // rebuilds the file from the remaining FAIL items, so the cancelled post also leaves the
        // disk copy.
        case R.id.btn_send_failed_cancel:
            dialogBottom.dismiss();
            Post postRemove=mPostsListViewAdapter.getItem(selectedIndex);
            publishingPosts.remove(postRemove);
            mPostsListViewAdapter.removeAt(selectedIndex);
            mPostsListViewAdapter.notifyDataSetChanged();
            saveFailedPost();
            break;
        // Retrying sends the selected post through publishPost again; notifyDataSetChanged redraws
        // it as pending.
        case R.id.tv_tv_update:
            dialogBottom.dismiss();
            Post post = mPostsListViewAdapter.getItem(selectedIndex);
            post.mPublishingStatus = PublishingStatus.PENDING;
            publishPost(post);
            mPostsListViewAdapter.notifyDataSetChanged();
            break;
        case R.id.btn_send_failed_continue:
            dialogBottom.dismiss();
            break;
        case R.id.btn_authority_goToGet:
            processGetUserStatus.refreshUserStatus();
            break;
        case R.id.btn_authority_cancel:
            if (publishDialog != null)
                publishDialog.dismiss();
            break;
        default:
            break;
        }
    }

    @Override
    public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
        refresh();
    }

    @Override
    public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
        loadMore();
    }

    public void onEventMainThread(PostsFragmentProcess.FailEvent event) {
        switch (event.type) {
        case PostsFragmentProcess.POST_LOAD_REFRESH:
        	// Only for this code: if items are already shown, a toast reports a timeout or no
        	// network; otherwise the empty layout appears. Every load failure then rolls the page
        	// back.
        	if(event.code.equals( ""+ Global.Code.codeThree)){
        		if (mPostsListViewAdapter.getCount() > 0) {

        			if (NetworkUtils
							.isNetworkAvailable(getActivity())) {
    					ToastUtil.showToastNow("连接超时,请重试");
    				} else {
    					ToastUtil.showToastNow(getResources().getString(R.string.check_net));
    				}
        		} else {

        			mLayoutHelper.showEmpty(APP.getInstance()
    						.getApplicationContext());
            }
        		
        	}
        	
        	loadFailed();
            break;// 加载出错
        case PostsFragmentProcess.POST_PUBLISH_FAILED:
            ToastUtil.showToastNow(event.message);
            // The post is no longer publishing; saveFailedPost finds it by its FAIL status in the
            // adapter, so it is saved even though the scratch list is cleared there.
            FailedPostTemp = event.post;
            publishFailedPosts.add(FailedPostTemp);
            publishingPosts.remove(FailedPostTemp);
            mPostsListViewAdapter.notifyDataSetChanged();
            // 保存到本地
            saveFailedPost();
            break;
        case PostsFragmentProcess.POST_CAN_PUBLISH:
            progressHide();
            ToastUtil.showToastNow("请检查网络");
            break;
        default:
            break;
        }
        // Every event, whatever its type, ends the pull state and hides the progress view.
        if (vPostsListView != null) {
            vPostsListView.onRefreshComplete();
        }

        showProgress(vPostsView, false);
    }
    
    public void onEventMainThread(LoginSuccessEvent event) {
        CommonProcess.loadStartupData();
        List<Post>Posts=mPostsListViewAdapter.getItems();
        // Failed posts are removed back to front, so removeAt does not shift indexes not yet
        // visited.
        for(int index = Posts.size() - 1 ; index >= 0; index--) {
        	Post post=Posts.get(index);
            if(post!=null&&post.mPublishingStatus == PublishingStatus.FAIL){
            	mPostsListViewAdapter.removeAt(index);
            }
        }
       // A copy without the publishing posts is reloaded in forced refresh mode, so
       // updataPostsList adds back the publishing posts and the new user's failed posts from disk.
       // For example, [F1,P,A] becomes [P,A], the copy is [A], and the result is [F2,P,A]. The
       // earlier mode is restored afterwards.
       Posts = new ArrayList<Post>(mPostsListViewAdapter.getItems());
       Posts.removeAll(publishingPosts);
       boolean wasRefreshMode = isRefreshMode;
       isRefreshMode = true;
       updataPostsList(Posts);
       isRefreshMode = wasRefreshMode;
       Loger.warn("Posts", Posts.size()+"=====");
    }
    
    public void onEventMainThread(PostDetailActivity.DeleteSuccessEvent<Post> event) {
        Post deletePost = event.data;
        if(deletePost != null){
            Post find = null;
            for(Post p : mPostsListViewAdapter.getItems()){
                // Matched by id rather than by identity, because the event carries its own Post
                // object; if several match, the last one is removed.
                if(p.id == deletePost.id){
                    find = p;
                }
            }
            if(find != null){
                mPostsListViewAdapter.remove(find);
                mPostsListViewAdapter.notifyDataSetChanged();
            }
        }
        
    }

    @SuppressWarnings("unchecked")
    public void onEventMainThread(PostsFragmentProcess.SuccessEvent<?> event) {
        // Type 1 is a loaded list. Type 4 is a newly created post, shown on top and published at
        // once. Type 6 is a publish that succeeded; it leaves the publishing list and the failed
        // file is rewritten. Type 7 is the user status toPublish loaded; the publish dialog is
        // DiscoverFragment's, so here it only hides the wait. Type 8 is an accepted permission request.
        switch (event.type) {
        case PostsFragmentProcess.POST_LOAD_REFRESH:
            Loger.warn("GetPostSuccessEvent", "SuccessEvent==========");
            List<Post> posts = (List<Post>) event.data;
            updataPostsList(posts);
            break;
        case 4:
            Post postReceive = (Post) event.data;
            List<Post> receive = mPostsListViewAdapter.getItems();
            receive.add(0, postReceive);
            publishingPosts.add(postReceive);
            mPostsListViewAdapter.setItems(receive);
            mPostsListViewAdapter.notifyDataSetChanged();
            publishPost(postReceive);
            break;
        case PostsFragmentProcess.POST_PUBLISH_SUCCESS:
            Post retryPost = (Post) event.data;
            publishingPosts.remove(retryPost);
            mPostsListViewAdapter.notifyDataSetChanged();
            // 刷新本地失败列表
            saveFailedPost();
            break;
        case PostsFragmentProcess.POST_CAN_PUBLISH:
            progressHide();
            break;
        case PostsFragmentProcess.REFRESH_GET_CAN_PUBLISH:
            if (publishDialog != null&&publishDialog.isShowing()) {
                publishDialog.dismiss();
            } 
            ToastUtil.showToastNow("申请成功,耐心等待小芽审核吧.");
            break;
        default:
            break;
        }
        if (vPostsListView != null) {
            vPostsListView.onRefreshComplete();
        }
        showProgress(vPostsView, false);
    }

    @Override
    public void onDestroy() {
        // Paired with the register in onCreate; the in-memory lists are emptied, while the
        // failed-post file is kept.
        eventBus.unregister(this);
        publishingPosts.clear();
        publishFailedPosts.clear();

        super.onDestroy();
    }

    /**
     * List type sent in requests: 1 for latest (the default), 0 for hot, 2 for top. Type 2 adds
     * page numbers, and type 0 pages by createdTime.
     */
    private int postType = 1;
    @Override
    public void onCheckedChanged(RadioGroup group, int checkedId) {
        Loger.warn("RadioGrouponCheckedChanged", "onCheckedChanged----");
        // Any pull in progress is ended before setRefreshing puts the list into its refreshing
        // state with the new type. An unknown id leaves postType unchanged.
        vPostsListView.onRefreshComplete();
        switch (checkedId) {
        case R.id.rb_latest_posts:
            postType = 1;
            break;
        case R.id.rb_hot_posts:
            postType = 0;
            break;
        case R.id.rb_top_posts:
            postType = 2;
            break;
        }
        vPostsListView.setRefreshing();
    }

}
