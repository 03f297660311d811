/*
 * Maps internal page names to analytics page names read from a raw key=value resource, and reports
 * page starts and ends to MobclickAgent. The map is loaded once, when the singleton is built.
 * startPage and endPage translate a name and skip unmapped ones. startMobPage and endMobPage track
 * the single open page in currentPage, and switchPage ends that page before it starts the next
 * one.
 */
package cn.talrolor.meiya.stats;

import android.content.Context;
import android.text.TextUtils;

import cn.talrolor.meiya.R;
import cn.talrolor.meiya.aa.application.APP;
import cn.talrolor.meiya.aa.util.IOUtils;

import com.evvarel.logger.Logger;
import com.umeng.analytics.MobclickAgent;

import java.io.InputStream;
import java.util.HashMap;
import java.util.List;

public class UmengPageStatsManager {
    public static final Logger logger = APP.loggerFactory.getLogger("UmengPageStatsManager");
    private static UmengPageStatsManager instance;
    protected Context context;
    HashMap<String, String> pageStatsMap;

    private UmengPageStatsManager(Context context) {
        this.context = context;
        loadPageStats();
    }

    public static UmengPageStatsManager getInstance(Context context) {
        if (instance == null) {
            instance = new UmengPageStatsManager(context.getApplicationContext());
        }
        return instance;
    }

    public static UmengPageStatsManager getInstance() {
        return getInstance(APP.getInstance());
    }

    /**
     * Builds a local map and assigns it only after parsing, so pageStatsMap is never half-filled.
     * When the read fails, the method returns early and leaves pageStatsMap unassigned.
     */
    private void loadPageStats() {
        HashMap<String, String> map = new HashMap<>();
        List<String> lines = readPageStatsLines();
        if (null == lines || lines.isEmpty()) {
            logger.debug("initPageStatsMap: read R.raw.umeng_page_stats failed.");
            return;
        }

        for (String line : lines) {
            if (line == null) continue;
            line = line.trim();
            if (TextUtils.isEmpty(line) || line.startsWith("#")) continue;
            if (!line.contains("=")) {
                logger.error("initPageStatsMap: illegal property " + line + ", no = is given.");
                continue;
            }
            // split drops trailing empty strings. "home=" gives one part and "a=b=c" gives three,
            // so both are rejected, while "home=Home" gives ["home","Home"]. Keys and values are
            // not trimmed around =, so "home = Home" maps "home " to " Home".
            String[] splits = line.split("=");
            if (splits.length != 2) {
                logger.error("initPageStatsMap: illegal property " + line + ", wrong split size.");
                continue;
            }
            map.put(splits[0], splits[1]);
        }
        //替换当前的
        pageStatsMap = map;
    }

    /**
     * Any exception while opening or reading is logged, and null is returned. The stream is closed
     * in finally either way.
     */
    private List<String> readPageStatsLines() {
        List<String> lines = null;
        InputStream inputStream = null;
        try {
            inputStream = context.getResources().openRawResource(R.raw.umeng_page_stats);
            lines = IOUtils.readLines(inputStream);
        } catch (Exception e) {
            logger.errorWithThrowable("readLinesFromPagesStats: ", e);
        } finally {
            IOUtils.closeQuietly(inputStream);
        }
        return lines;
    }

    /**
     * Returns null for a null name, for a name not in the map, or for a name mapped to an empty
     * value, and logs each case.
     */
    public String getPageName(String name) {
        if (null == name) {
            logger.error("getPageName: name is null.");
            return null;
        }
        String pageName = pageStatsMap.get(name);
        if (TextUtils.isEmpty(pageName)) {
            logger.error("getPageName: NoPageNameSpecified." + name);
            return null;
        }
        return pageName;
    }

    public void startPage(String name) {
        String pageName = getPageName(name);
        if (null != pageName) {
            startMobPage(pageName);
        }
    }

    public void endPage(String name) {
        String pageName = getPageName(name);
        if (null != pageName) {
            endMobPage(pageName);
        }
    }

    /**
     * synchronized, so ending the old page and starting the new one run as one step for concurrent
     * callers of this method.
     */
    public synchronized void switchPage(String name) {
        endCurrentPage();
        startPage(name);
    }

    /**
     * currentPage already holds the translated name, so it goes straight to endMobPage without a
     * lookup.
     */
    public void endCurrentPage() {
        if (null != currentPage) {
            endMobPage(currentPage);
        }
    }

    private String currentPage = null;

    public String getCurrentPage() {
        return currentPage;
    }

    public void startMobPage(String pageName) {
        if (TextUtils.isEmpty(pageName)) {
            return;
        }
        // Starting the page that is already current is ignored, so repeated starts record it only
        // once. Starting a different page does not end the current one; only switchPage does that.
        if (pageName.equals(currentPage)) {
            return;
        }
        logger.debug("onMobPageStart: --> " + pageName);
        MobclickAgent.onPageStart(pageName);
        currentPage = pageName;
    }

    public void endMobPage(String pageName) {
        if (TextUtils.isEmpty(pageName)) {
            return;
        }
        logger.debug("onMobPageEnd: <-- " + pageName);
        MobclickAgent.onPageEnd(pageName);
        // Cleared whatever pageName was, so ending a page other than the current one also forgets
        // the current one.
        currentPage = null;
    }

}
