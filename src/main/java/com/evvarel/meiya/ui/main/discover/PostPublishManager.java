/*
 * Keeps a process-wide list of posts being published, newest first, and drives each post through
 * image upload and then the publish request as a chain of bolts Tasks. addPost inserts a post,
 * saves the list, starts publishing and announces it on EventBus. The chain uploads images one at
 * a time, sends the post only if every upload succeeded, and then passes through a failure handler
 * and a completion handler that run whatever the outcome. The in-memory list is mirrored to a
 * cache keyed by the logged-in user id; the list methods below save through persist, which runs in
 * the background.
 */
package com.evvarel.meiya.ui.main.discover;

import android.content.Context;

import bolts.Task;

import com.evvarel.meiya.APP;
import com.evvarel.meiya.cmpts.AppConfig;
import com.evvarel.meiya.cmpts.data.DataManager;
import com.evvarel.meiya.cmpts.event.PostKeyEvent;
import com.evvarel.meiya.cmpts.event.PostPublishedEvent;
import com.evvarel.meiya.cmpts.rest.RestClient;
import com.evvarel.meiya.cmpts.rest.callback.RestCallback;
import com.evvarel.meiya.cmpts.upload.UploadManager;
import com.evvarel.meiya.cmpts.user.UserManager;
import com.evvarel.meiya.library.list.data.cache.CacheListImpl;
import com.evvarel.meiya.library.list.data.hash.HashListImpl;
import com.evvarel.meiya.model.Image;
import com.evvarel.meiya.model.Post;
import cn.talrolor.meiya.common.m.PublishingStatus;

import de.greenrobot.event.EventBus;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

/**
 * Singleton class that processes posts to publish and maintains
 * a persistent list of posts currently being processed .
 * Uses {@link bolts.Task} to organize publishing procedures.
 */
public final class PostPublishManager {

    /**
     * Created lazily with the application context, so the singleton keeps no reference to an
     * activity.
     */
    private static PostPublishManager instance;
    private Context context;

    /**
     * Shared, mutable state: getPosts hands out this same list, and the persistent cache wraps it.
     */
    HashListImpl<Post> postList = new HashListImpl<Post>();

    private CacheListImpl<Post> persistentList = null;

    private PostPublishManager(Context context) {
        this.context = context;
    }

    private static PostPublishManager getInstance(Context context) {
        if (instance == null) {
            instance = new PostPublishManager(context.getApplicationContext());
        }
        return instance;
    }

    public static PostPublishManager getInstance() {
        return getInstance(APP.getInstance());
    }

    public final boolean removePost(PostKeyEvent event) {
        return postList.removeByKey(event.key);
    }

    public final void addPost(Post post) {
        postList.add(0, post);
        persist();
        startPublish(post);
        EventBus.getDefault().post(new PostPublishedEvent());
    }

    public final void removeSucceeded() {
        // Removing through the iterator avoids ConcurrentModificationException while the list is
        // scanned.
        Iterator<Post> iter = postList.iterator();
        while (iter.hasNext()) {
            Post post = iter.next();
            if (post.mPublishingStatus == PublishingStatus.SUCCESS) {
                iter.remove();
            }
        }
        persist();
    }

    public final ArrayList<Post> getPosts() {
        return postList;
    }

    public final void cancelPost(Post post) {
        // The status is set before removal, so code still holding the post sees it as cancelled.
        post.mPublishingStatus = PublishingStatus.CANCELED;
        postList.remove(post);
        persist();
    }

    public static class CancelledException extends Exception {}

    private Task<Void> publishWithImages(Post post) {
        Task<Void> continuation = uploadImages(post, post.images);
        continuation = continuation.onSuccessTask(new PublishWithImagesContinuation(this, post));
        // continueWithTask runs the failure handler whether the uploads or the publish step
        // succeeded, failed or were cancelled.
        return continuation.continueWithTask(new PublishFailureHandler(this, post));
    }

    private void startPublish(Post post) {
        // Checking and setting PENDING under the lock keeps a second caller from starting a
        // duplicate chain for the same post.
        synchronized (this) {
            if (post.mPublishingStatus == PublishingStatus.PENDING) {
                return;
            }
            post.mPublishingStatus = PublishingStatus.PENDING;
        }
        publishWithImages(post).continueWith(new PublishCompleteHandler(this));
    }

    final Task<Void> publishPost(Post post) {
        RestCallback<Void> callback = new RestCallback<Void>();
        RestClient.getInstance().getApi().publishPosts(post).enqueue(callback);
        // The task completes when the REST callback fires, and the result handler runs only on
        // success.
        return callback.getTask().onSuccessTask(new PublishResultHandler(this, post));
    }


    // Image uploading part

    private Task<Void> uploadImages(Post post, List<Image> images) {
        // Starting from a completed task, each image is chained with onSuccessTask, so uploads run
        // one after another. Example: with three images, if the second upload fails the third
        // never starts and the failure reaches the caller. An empty list completes at once.
        Task<Void> continuation = Task.forResult((Void) null);
        for (Image image : images) {
            continuation = continuation.onSuccessTask(new ImageUploadContinuation(this, post, image));
        }
        return continuation;
    }

    final Task<Void> uploadImage(Image image) {
        // Images whose URL already carries the remote prefix are treated as uploaded and finish
        // immediately.
        if (image.url.startsWith(AppConfig.REMOTE_IMAGE_PREFIX)) {
            // Already uploaded; skip
            return Task.forResult((Void) null);
        }
        return UploadManager.getInstance().upload(image.url).onSuccessTask(new ImageUploadResultHandler(this, image));
    }

    // Persistent layer

    final CacheListImpl<Post> getPersistentList() {
        // Returns null while logged out. Each user gets a separate cache key, "post_publishing_"
        // plus the user id.
        if (persistentList == null && UserManager.getInstance().isLoggedIn()) {
            persistentList = new CacheListImpl<Post>(postList, "post_publishing_" + UserManager.getInstance().getUserId(), DataManager.getInstance().getCache());
            persistentList.setCacheType(Post.class);
        }
        return persistentList;
    }

    public final Task<Void> resume() {
        return reloadPending();
    }

    public final Task<Void> reloadPending() {
        // Clearing the wrapper makes the next getPersistentList rebuild it for whoever is logged
        // in now.
        persistentList = null;
        return Task.callInBackground(new ReloadTask(this));
    }

    public final void clear() {
        // The in-memory list is emptied without calling persist.
        persistentList = null;
        postList.clear();
    }

    public final Task<Void> persist() {
        return Task.callInBackground(new PersistTask(this));
    }

}
