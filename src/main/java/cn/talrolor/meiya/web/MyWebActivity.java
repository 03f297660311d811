/*
 * Shows a web page inside one fragment. The static start methods put a URL and an optional title
 * into the launching Intent. onCreate reads them back and adds MyWebFragment only when the
 * activity is first created. The page name taken from the title is reported to page statistics
 * from onResume to onPause.
 */
package cn.talrolor.meiya.web;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.FragmentManager;
import android.text.TextUtils;

import cn.talrolor.meiya.R;
import cn.talrolor.meiya.aa.application.APP;
import cn.talrolor.meiya.aa.base.BaseFragmentActivity;
import cn.talrolor.meiya.stats.UmengPageStatsManager;

import com.evvarel.logger.Logger;

public class MyWebActivity extends BaseFragmentActivity{
	public static final Logger logger = APP.loggerFactory.createLogger("MyWebActivity");

    String mPageName;
	
	/**
	 * Launches without a title, so onCreate falls back to the default page name;
	 * FLAG_ACTIVITY_NEW_TASK lets a non-Activity context such as the application start it.
	 */
	public static void start(Context context,String url) {
		Intent intent=new Intent(context,MyWebActivity.class);
		intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		intent.putExtra("web_url", url);
		context.startActivity(intent);
	}
	
	/**
	 * Like the two-argument start, but the title also becomes the fragment's title and the
	 * statistics page name.
	 */
	public static void start(Context context,String url,String title){
		Intent intent=new Intent(context,MyWebActivity.class);
		intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		intent.putExtra("web_url", url);
		intent.putExtra("title", title);
		context.startActivity(intent);
	}

	public Activity getActivity() {
		return MyWebActivity.this;
	}
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_talrolor_web);
		
		Intent intent=getIntent();
		final String title = intent.getStringExtra("title");
		String url=intent.getStringExtra("web_url");
			
		// With saved state the fragment manager restores the existing fragment, so a new one is
		// added only on a fresh creation instead of replacing the restored page.
		if (savedInstanceState == null) {
			FragmentManager fragmentManager = getSupportFragmentManager();
			fragmentManager.beginTransaction()
	                .replace(R.id.id_webfragment, MyWebFragment.newInstance(url, title, true))
	                .commit();
		}

        // A null or empty title falls back to a fixed label, so mPageName is non-empty once
        // onCreate has run.
        mPageName = TextUtils.isEmpty(title) ? "网页" : title;
	}

    @Override
    protected void onResume() {
        super.onResume();

        if (!TextUtils.isEmpty(mPageName)) {
            // Paired with endMobPage in onPause under the same name, so each period the page is in
            // the foreground is counted once.
            UmengPageStatsManager.getInstance().startMobPage(mPageName);
        }
    }

    @Override
    protected void onPause() {
        super.onPause();

        if (!TextUtils.isEmpty(mPageName)) {
            UmengPageStatsManager.getInstance().endMobPage(mPageName);
        }
    }
}
