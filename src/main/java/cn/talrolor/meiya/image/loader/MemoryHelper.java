/*
 * Reads the app's per-process heap limit from ActivityManager, using the large-heap class when the
 * manifest enables largeHeap, and reports it as the memory class times one million.
 */
package cn.talrolor.meiya.image.loader;

import android.annotation.TargetApi;
import android.app.ActivityManager;
import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.os.Build;

@TargetApi(Build.VERSION_CODES.HONEYCOMB)
public class MemoryHelper {

    protected Context context;

    ActivityManager activityManager;

    public MemoryHelper(Context content) {
        this.context = content;
        activityManager = ((ActivityManager) this.context.getSystemService(
                Context.ACTIVITY_SERVICE));
    }

    public int getMemoryClass() {
        return activityManager.getMemoryClass();
    }

    public int getLargeMemoryClass() {
        return activityManager.getLargeMemoryClass();
    }

    public boolean isLargeHeapEnabled() {
        ApplicationInfo info = context.getApplicationInfo();
        return (info.flags & ApplicationInfo.FLAG_LARGE_HEAP) != 0;
    }

    public long getMemoryLimit() {
        int memoryClass = getMemoryClass();
        // getLargeMemoryClass needs API 11, hence the version check alongside the largeHeap flag.
        if (isHoneycombOrLater() && isLargeHeapEnabled()) {
            memoryClass = getLargeMemoryClass();
        }
        // E.g. memory class 256 gives 256,000,000.
        return memoryClass * 1000000;
    }

    private boolean isHoneycombOrLater() {
        return Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB;
    }
}
