/*
 * Shows one of several shared goods lists, scrolled to a starting item, with share and danmu
 * presenters attached. The list is chosen from intent extras that start or startByTopicales write.
 * onBaseCreate runs a fixed chain: getIntentValue reads the extras, initIntentData picks the list
 * from DataManager, and setData binds it through ListController. Each step reads fields that the
 * step before it set. The activity registers with EventBus2 and a change watcher, and onDestroy
 * undoes both. A GoodListUpdateEvent reloads the current list from the server.
 */
package com.evvarel.meiya.ui.good.list.listdetail;

import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.os.Bundle;

import butterknife.ButterKnife;
import butterknife.InjectView;

import com.evvarel.meiya.APP;
import com.evvarel.meiya.R;
import com.evvarel.meiya.cmpts.data.DataManager;
import com.evvarel.meiya.cmpts.data.ui.ListController;
import com.evvarel.meiya.cmpts.log.Logger2;
import com.evvarel.meiya.cmpts.EventBus2;
import com.evvarel.meiya.library.list.data.MeiyaListImpl;
import com.evvarel.meiya.library.list.ui.MyListView;
import com.evvarel.meiya.model.Good;
import com.evvarel.meiya.ui.base.BaseFragmentActivity;
import com.evvarel.meiya.ui.good.detail.GoodSharePresenter;
import com.evvarel.meiya.ui.good.list.listdetail.danmu.DanmuPresenter;
import com.evvarel.meiya.ui.good.list.listdetail.adapter.GoodListSelectAdapter;
import com.evvarel.meiya.ui.good.list.listdetail.event.GoodListUpdateEvent;

public class GoodListSelectActivity extends BaseFragmentActivity {
    private static final String TAG = "GoodListSelectActivity";
    /**
     * Intent extra keys written by the two start methods and read back in getIntentValue. start
     * writes the three publisher keys only when the good has a user.
     */
    public static final String EXTRA_TITLE = "title";
    public static final String EXTRA_SELECT_POSITION = "position";
    public static final String EXTRA_TYPE = "type";
    public static final String EXTRA_GOOD_TYPE = "goodType";
    public static final String EXTRA_GOOD_PUBLISHED_BY_USER_ID = "goodUserID";
    public static final String EXTRA_GOOD_PUBLISHED_BY_USER_NAME = "goodUserName";
    public static final String EXTRA_GOOD_PUBLISHED_BY_USER_IS_TALENT = "goodUserIsTalent";

    /**
     * Values for EXTRA_GOOD_TYPE. initIntentData maps each one to a DataManager list, and
     * GOOD_TYPE_PUBLISHED also switches on the title bar styling in setTitleBar.
     */
    public static final String GOOD_TYPE_PUBLISHED = "good_published";
    public static final String GOOD_TYPE_TOPICABLES = "topicables";
    public static final String GOOD_TYPE_ESSENCE = "essence_good";
    public static final String GOOD_TYPE_HOT = "hot_good";
    public static final String GOOD_TYPE_NEW = "new_good";

    /**
     * Values for EXTRA_TYPE. setData handles these four and only logs a warning for any other
     * value, including the default -1.
     */
    public static final int TYPE_TOPIC = 1;
    public static final int TYPE_GOOD = 2;
    public static final int TYPE_ESSENCE = 3;
    public static final int TYPE_USER_PUBLISHED= 4;

    //专栏
    public static final String TOPICABLES_ID = "topicalesId";
    /**
     * Read back only when the good type is GOOD_TYPE_TOPICABLES, where they select the topic list.
     */
    public static final String TOPICABLES_FILTERTYPE = "filterType";
    public static final String TOPICABLES_PARENTID = "parentId";


    /**
     * Filled by ButterKnife.inject in onBaseCreate, so it is null before that call.
     */
    @InjectView(R.id.lvGoodList)
    MyListView lvGoodList;

    /**
     * getIntentValue overwrites this field, and it becomes null if the title extra is absent. A
     * null title makes initIntentData skip choosing a list.
     */
    private String mTitle =  "";
    private int mPosition;
    private int mType;
    private String mGoodType = "";
    /**
     * Stays null when the title is null or no good type matches. setData and refresh both use it.
     */
    private MeiyaListImpl mMeiyaList;
    private GoodSharePresenter mGoodSharePresenter;
    private DanmuPresenter mDanmuPresenter;
    //商品发布者id
    private int mPublishedUserId;
    private String mPublishedUserName;
    private boolean mIsTalent = false;

    private long mTopicalesId;
    private int mFilterType;
    private String mParentId;


    GoodListSelectAdapter mGoodListSelectAdapter;

    private GoodListChangeWatcher mGoodListChangeWatcher;

    /**
     * The intent is built from the application context rather than an activity, which is why
     * FLAG_ACTIVITY_NEW_TASK is set. good may be null, and then only the title, position and type
     * extras are sent. A non-null good is marked isShowAllContent in place.
     */
    public static void start(int type, String title, Good good, int position, String goodType) {
        if (good != null) {
            good.isShowAllContent = true;
        }
        Intent intent = new Intent(APP.getInstance(), GoodListSelectActivity.class);
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        intent.putExtra(EXTRA_TITLE, title);
        intent.putExtra(EXTRA_SELECT_POSITION, position);
        intent.putExtra(EXTRA_TYPE, type);
        intent.putExtra(EXTRA_GOOD_TYPE, goodType);
        if (good != null && good.user != null) {
            intent.putExtra(EXTRA_GOOD_PUBLISHED_BY_USER_ID, good.user.id);
            intent.putExtra(EXTRA_GOOD_PUBLISHED_BY_USER_NAME, good.user.username);
            intent.putExtra(EXTRA_GOOD_PUBLISHED_BY_USER_IS_TALENT, good.user.isTalent());
        }
        APP.getInstance().startActivity(intent);
    }

    /**
     * Unlike start, this dereferences good without a check, so good must be non-null. It sends the
     * topic keys instead of the publisher keys.
     */
    public static void startByTopicales(int type, String title, Good good, int position, String goodType,
                                        long topicalesId, int filterType, String parentId) {
        good.isShowAllContent = true;
        Intent intent = new Intent(APP.getInstance(), GoodListSelectActivity.class);
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        intent.putExtra(EXTRA_TITLE, title);
        intent.putExtra(EXTRA_SELECT_POSITION, position);
        intent.putExtra(EXTRA_TYPE, type);
        intent.putExtra(EXTRA_GOOD_TYPE, goodType);
        intent.putExtra(TOPICABLES_ID, topicalesId);
        intent.putExtra(TOPICABLES_FILTERTYPE, filterType);
        intent.putExtra(TOPICABLES_PARENTID, parentId);
        APP.getInstance().startActivity(intent);
    }

    @Override
    public void onBaseCreate(final Bundle savedInstanceState) {
        // The presenters must exist before setData, which hands mGoodSharePresenter to the adapter
        // and then calls mDanmuPresenter. The list must also be chosen before setData binds it.
        super.onBaseCreate(savedInstanceState);
        setContentView(R.layout.activity_good_list_select);
        ButterKnife.inject(this);
        EventBus2.getInstance().register(this);
        getIntentValue();
        mGoodListChangeWatcher = new SelectListChangeWatcher(this);
        mGoodListChangeWatcher.register();

        initIntentData();

        mGoodSharePresenter = new GoodSharePresenter(this);
        addPresenterOnCreate(mGoodSharePresenter,savedInstanceState);
        mGoodSharePresenter.setCallback(new SharePresenterCallback(this));
        lvGoodList.getPtrLayout().disableWhenHorizontalMove(true);
        mDanmuPresenter = new DanmuPresenter(lvGoodList);
        addPresenterOnCreate(mDanmuPresenter,savedInstanceState);

        setData();
        setTitleBar();
    }

    /**
     * Only the published type changes the title bar. The publisher's name, in pink, replaces the
     * title set in initIntentData. For a talent user a badge is appended on the right.
     */
    private void setTitleBar() {
        if(GOOD_TYPE_PUBLISHED.equals(mGoodType)){
            getBaseTitleBar().getTitleTextView().setText(mPublishedUserName);
            getBaseTitleBar().getTitleTextView().setTextColor(getResources().getColor(R.color.pink));
            if(mIsTalent){
                Drawable drawable = getResources().getDrawable(R.drawable.ic_talen_v1_m);
                // setCompoundDrawables draws with the bounds it is given, so the bounds are set to
                // the drawable's minimum size first.
                drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight());
                getBaseTitleBar().getTitleTextView().setCompoundDrawablePadding(getResources().getDimensionPixelSize(R.dimen.iv_talent_padding));
                getBaseTitleBar().getTitleTextView().setCompoundDrawables(null, null, drawable, null);
            }

            setPageName(this.getResources().getString(R.string.umeng_pages_title_good_list_selector));
        }


    }

    /**
     * EventBus delivers this on the main thread. Any update event reloads the whole current list.
     */
    public void onEventMainThread(GoodListUpdateEvent goodListUpdateEvent){
        refresh();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        EventBus2.getInstance().unregister(this);
        mGoodListChangeWatcher.unregister();
    }

    @Override
    protected void initView() {
        getBaseTitleBar().showDivideLine();
        getBaseTitleBar().hiddenRightTextView();
    }

    /**
     * Defaults when extras are missing are position 0, type -1 and user id 0. Missing strings come
     * back as null.
     */
    private void getIntentValue() {
        Intent intent = getIntent();
        if (intent != null) {
            mTitle = intent.getStringExtra(EXTRA_TITLE);
            mPosition =  intent.getIntExtra(EXTRA_SELECT_POSITION,0);
            mType = intent.getIntExtra(EXTRA_TYPE,-1);
            mGoodType = intent.getStringExtra(EXTRA_GOOD_TYPE);
            mPublishedUserId = intent.getIntExtra(EXTRA_GOOD_PUBLISHED_BY_USER_ID,0);
            mIsTalent = intent.getBooleanExtra(EXTRA_GOOD_PUBLISHED_BY_USER_IS_TALENT,false);
            mPublishedUserName = intent.getStringExtra(EXTRA_GOOD_PUBLISHED_BY_USER_NAME);
            if(GOOD_TYPE_TOPICABLES.equals(mGoodType)){
                mTopicalesId = intent.getLongExtra(TOPICABLES_ID,0);
                mFilterType = intent.getIntExtra(TOPICABLES_FILTERTYPE,0);
                mParentId = intent.getStringExtra(TOPICABLES_PARENTID);
            }
        }
    }



    private void initIntentData() {
        if(mTitle != null){
            getBaseTitleBar().setTitleText(mTitle);
            if(GOOD_TYPE_ESSENCE.equals(mGoodType)){
                mMeiyaList = DataManager.getInstance(getApplicationContext()).getEssenceList();
            }else if(GOOD_TYPE_HOT.equals(mGoodType)){
                mMeiyaList = DataManager.getInstance(getApplicationContext()).getHotList();
            }else if(GOOD_TYPE_NEW.equals(mGoodType)){
                mMeiyaList = DataManager.getInstance(getApplicationContext()).getNewList();
            }else if(GOOD_TYPE_TOPICABLES.equals(mGoodType)){
                mMeiyaList = DataManager.getInstance().getTopicableList(mTopicalesId, mFilterType,mParentId);
            }else if(GOOD_TYPE_PUBLISHED.equals(mGoodType)){
                // The int user id is widened to long for the lookup.
                mMeiyaList = DataManager.getInstance().getPublishedList((long)mPublishedUserId);
            }

        }
    }


    @Override
    protected void onResume() {
        super.onResume();

    }

    /**
     * All four cases build the same adapter with mType. Only the first three register the list
     * with the change watcher.
     */
    private void setData() {
        switch (mType) {
            case TYPE_TOPIC:
                Logger2.info(TAG, "TYPE_TOPIC");
                mGoodListSelectAdapter = new GoodListSelectAdapter(this,mType,mGoodSharePresenter);
                mGoodListChangeWatcher.setMeiyaList(mMeiyaList);
                new ListController().setDataList(mMeiyaList).setListView(lvGoodList).setAdapter(mGoodListSelectAdapter).start();
                break;
            case TYPE_GOOD:
                Logger2.info(TAG, "TYPE_GOOD");
                mGoodListSelectAdapter = new GoodListSelectAdapter(this,mType,mGoodSharePresenter);
                mGoodListChangeWatcher.setMeiyaList(mMeiyaList);
                new ListController().setDataList(mMeiyaList).setListView(lvGoodList).setAdapter(mGoodListSelectAdapter).start();
                break;
            case TYPE_ESSENCE:
                Logger2.info(TAG, "TYPE_ESSENCE");
                mGoodListSelectAdapter = new GoodListSelectAdapter(this,mType,mGoodSharePresenter);
                mGoodListChangeWatcher.setMeiyaList(mMeiyaList);
                new ListController().setDataList(mMeiyaList).setListView(lvGoodList).setAdapter(mGoodListSelectAdapter).start();
                break;
            case TYPE_USER_PUBLISHED:
                Logger2.info(TAG, "TYPE_USER_PUBLISHED");
                mGoodListSelectAdapter = new GoodListSelectAdapter(this,mType,mGoodSharePresenter);
                new ListController().setDataList(mMeiyaList).setListView(lvGoodList).setAdapter(mGoodListSelectAdapter).start();
                break;
            default:
                Logger2.warn(TAG,"不支持该mType类型");
                break;
        }

        // For example, with mPosition 2 and 20 items, the list selects row 12 and the danmu
        // presenter gets 12. With mPosition -1 the check passes, and both get 0.
        if (mPosition < lvGoodList.getListView().getAdapter().getCount()) {
            lvGoodList.getListView().setSelection(mPosition<0?0:mPosition * 6);
        }

        showProgress(false);

        mDanmuPresenter.setPosition(mPosition>=0?mPosition*6:0);
    }

    private void refresh(){
        Logger2.info(TAG,"refresh");
        // bolts onSuccess runs RefreshCallback on the UI thread, and only when the server task
        // succeeds.
        mMeiyaList.refreshFromServer().onSuccess(new RefreshCallback(this), bolts.Task.UI_THREAD_EXECUTOR);
    }

}
