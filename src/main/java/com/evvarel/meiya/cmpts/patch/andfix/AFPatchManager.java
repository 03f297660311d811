/*
 * Process-wide manager for patch files built on AndFix's PatchManager and bolts Tasks. Its three
 * entry points load all stored patches, check for and download a newer patch, and load one patch
 * file; each returns a Task chain of named callables and continuations that receive this instance.
 * Each entry point guards against re-entry with its own boolean flag, set before its chain starts,
 * and the package-visible store, context and flags are what those continuation classes can reach.
 */
package com.evvarel.meiya.cmpts.patch.andfix;

import android.content.Context;
import android.util.Log;

import bolts.Task;

import com.alipay.euler.andfix.patch.PatchManager;
import com.evvarel.commons.log.Logger;
import com.evvarel.meiya.APP;
import com.evvarel.meiya.base.DontPrintException;
import com.evvarel.meiya.base.FileDownloader;
import com.evvarel.meiya.cmpts.AppInfo;
import com.evvarel.meiya.cmpts.patch.Patch;
import com.evvarel.meiya.cmpts.patch.PatchStore;

import java.io.File;

public final class AFPatchManager {
    /**
     * Has no members; only its type sets it apart.
     */
    public static class NoPatchException extends Exception {

    }
    public final static Logger logger = APP.LogFactory.create("AFPatchManager");
    /**
     * Created on the first getInstance call and kept in this static field from then on.
     */
    private static AFPatchManager instance;

    Context context;
    PatchStore store;
    private PatchManager patchManager;
    private boolean loadingAll = false;
    boolean checkingUpdate = false;
    boolean loadingPatch = false;

    private AFPatchManager(Context context) {
        this.context = context;
        this.store = new PatchStore(this.context);
    }

    private static AFPatchManager getOrCreateInstance(Context context) {
        if (AFPatchManager.instance == null) {
            // Keeping the application context stops the singleton from holding whichever Activity
            // or other context was passed.
            AFPatchManager.instance = new AFPatchManager(context.getApplicationContext());
        }
        return AFPatchManager.instance;
    }

    public static AFPatchManager getInstance() {
        return AFPatchManager.getOrCreateInstance(APP.getInstance());
    }

    public final Task<Void> loadAllPatches() {

        Log.d("AFPatchManager", "loadAllAddedPatch: " + loadingAll);
        // A repeat call while the flag is set gets an already-completed null task, not the error
        // the other two entry points return.
        if (loadingAll) {
            return Task.forResult(null);
        }
        loadingAll = true;

        // Read once so the add and save steps both receive the same key.
        final String storeKey = this.store.getStoreKey();
        return Task.b(new PrepareAllPatchesCallable(this))
                .d(new AddAllPatchesContinuation(this, storeKey))
                .c(new SaveAllPatchesContinuation(this, storeKey))
                .b(new LoadAllFinishContinuation(this));
    }

    /**
     * Built and initialised with the app version name on first call only; later calls reuse it,
     * and any exception propagates to the caller.
     */
    final PatchManager getPatchManager() throws Exception {
        if (patchManager == null) {
            patchManager = new PatchManager(context);
            String appVersion = AppInfo.getInstance().getVersionName();
            Log.d("AFPatchManager", "getPatchManager: " + appVersion);
            patchManager.init(appVersion);
        }
        return patchManager;
    }

    public final Task<Void> checkForUpdates(final boolean force) {

        if (checkingUpdate) {
            // DontPrintException lets logFailure skip the error logger for these expected
            // rejections.
            return Task.forError(new DontPrintException("Checking update."));
        }
        long lastCheckTime = this.store.getLastCheckTime();
        // at most one check every 30 minutes unless forced
        if (!force && System.currentTimeMillis() - lastCheckTime < 1800000) {
            return Task.forError(new DontPrintException("too soon to check update."));
        }
        // Set only after both guards pass, so refused calls never leave the flag set.
        checkingUpdate = true;

        Log.d("AFPatchManager", "checkUpdateAndLoadLatestPatch: ");
        return Task.delay(3000) //Wait for 3 seconds
                .d(new LatestPatchContinuation(this))
                .b(new DownloadPatchContinuation(this))
                .d(new AddDownloadedPatchContinuation(this))
                .a(new CheckUpdateFinishContinuation(this));
    }

    public final Task<Void> loadPatch(final String filepath) {
        Log.d("AFPatchManager", "loadPatch: " + filepath);
        if (loadingPatch) {
            return Task.forError(new DontPrintException("Already loading patch."));
        }
        loadingPatch = true;

        return Task.a(new LoadPatchCallable(this, filepath))
                .a(new LoadPatchFinishContinuation(this));

    }

    final Task<Patch> fetchLatestPatch() {
        Log.d("AFPatchManager", "httpGetLatestPatch: ");
        return Task.a(new LatestPatchRequestCallable(this))
                .c(new LatestPatchFilterContinuation(this), Task.a);
    }

    private Task<File> downloadPatch(final Patch patch) {
        // The version names the cache file, e.g. version "12" gives meiya-af-patch-12.apatch; a
        // null version puts "null" in the name.
        final String filename = "meiya-af-patch-" + patch.version + ".apatch";
        File out = new File(this.context.getCacheDir(), filename);
        // FileDownloader is given the patch's url, md5 and the cache-dir target;
        // DownloadedFileContinuation then receives both the filename and the File.
        return new FileDownloader()
                .client(APP.getInstance().getHttpClient())
                .url(patch.url)
                .md5(patch.md5)
                .file(out)
                .start()
                .d(new DownloadedFileContinuation(this, filename, out));
    }

    /**
     * When task.d() is true, records task.f(): the error logger is skipped for a
     * DontPrintException, while Log.e records every such case with its stack trace.
     */
    static void logFailure(String name, Task task) {
        if (task.d()) {
            if (!DontPrintException.class.isInstance(task.f())) {
                logger.error(name + ": " + task.f().getMessage());
            }
            Log.e("AFPatchManager", name + ": ", task.f());
        }
    }
}
