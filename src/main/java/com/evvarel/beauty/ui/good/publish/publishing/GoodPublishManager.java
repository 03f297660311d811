/*
 * Keeps one process-wide list of goods being published, starts each publish through GoodPublisher,
 * and saves the failed ones per user so they can be restored later. publish puts a new IDLE item
 * at the head of the list and gives it a fresh id. When the publisher's task ends on the UI
 * thread, publish drops the item if it succeeded and rewrites the failure file. saveFailedToFile
 * takes a snapshot of the list and, on the IO scheduler, serializes only the entries that failed
 * and are neither removed nor canceled. loadFailedFromFile reads that file back, replaces the list
 * and moves the id counter up to the highest restored id.
 */
package com.evvarel.beauty.ui.good.publish.publishing;

import android.content.Context;

import bolts.Continuation;
import bolts.Task;

import com.evvarel.baselibrary.log.Logger;
import com.evvarel.beauty.data.AccountManager;
import com.evvarel.beauty.ui.good.publish.data.GoodPublishData;
import com.evvarel.beauty.ui.good.publish.data.PublishingStatus;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.util.ArrayList;

import rx.Observable;
import rx.Subscriber;
import rx.functions.Func1;
import rx.schedulers.Schedulers;

public class GoodPublishManager {
    /**
     * Lazily created singleton that holds the application context, so it outlives any activity.
     */
    private static GoodPublishManager instance;

    public static GoodPublishManager getInstance(Context context) {
        if (instance == null) {
            instance = new GoodPublishManager(context.getApplicationContext());
        }
        return instance;
    }

    protected Context context;
    /**
     * Newest first. getPublishingList returns this live list, not a copy.
     */
    private ArrayList<GoodPublishData> publishingList = new ArrayList<>();

    private GoodPublishManager(Context context) {
        this.context = context;
    }

    /**
     * One file per user id in the app's private files directory, so each account restores only its
     * own failures.
     */
    protected String getFailedFilePath() {
        return new File(context.getFilesDir(), "failed.good-" + AccountManager.getInstance().getUserId()).getAbsolutePath();
    }

    /**
     * Counter behind nextId. Ids start at 1, and loadFailedFromFile may raise the counter so
     * restored ids stay unique.
     */
    private int idSequence = 0;

    public int nextId() {
        idSequence++;
        return idSequence;
    }

    public ArrayList<GoodPublishData> getPublishingList() {
        return publishingList;
    }

    public boolean publish(final GoodPublishData data) {
        // Only IDLE items are accepted. GoodPublisher sets PENDING at once, so publishing the same
        // object a second time is refused and returns false.
        if (data.status != PublishingStatus.IDLE) {
            Logger.error("GoodPublishManager", "publish: illegal status " + data.status);
            return false;
        }
        Logger.debug("GoodPublishManager", data.id + "publish: ");
        // Added before publishing starts so the list shows the item while its images upload.
        publishingList.add(0, data);

        new GoodPublisher(context, data).publish(nextId()).continueWith(new Continuation<Void, Object>() {
            @Override
            public Object then(Task<Void> task) throws Exception {
                // Failed items stay in the list for display. The file is rewritten whether the
                // publish succeeded or failed, so it follows the list after each finished publish.
                if (!task.isFaulted()) {
                    //成功则立即从发布列表中清除
                    publishingList.remove(data);
                }
                // 写文件是异步的
                saveFailedToFile();
                return null;
            }
        }, Task.UI_THREAD_EXECUTOR);

        return true;
    }

    public void saveFailedToFile() {
        Logger.debug("GoodPublishManager", "writeAllFailedToFile");
        // The snapshot is taken on the calling thread so the IO work does not iterate the live
        // list while it changes.
        final ArrayList<GoodPublishData> copy = new ArrayList<>(publishingList);

        Observable.create(new Observable.OnSubscribe<Object>() {

            @Override
            public void call(Subscriber<? super Object> subscriber) {
                //发布列表全部拷贝，过滤出来失败的数据
                //写完后subscriber设置onNext,onCompleted

                ArrayList<GoodPublishData> failedList = new ArrayList<>();
                for (GoodPublishData data : copy) {
                    // Canceled and removed items are left out even when marked FAIL, so only
                    // failures the user can still act on are restored.
                    if (data.status == PublishingStatus.FAIL && !data.isRemoved && !data.isCanceled) {
                        failedList.add(data);
                    }
                }

                ObjectOutputStream objectOut = null;
                try {
                    // Opening the stream replaces the previous file contents. An empty failedList
                    // is still written, and loadFailedFromFile reports it as an error.
                    objectOut = new ObjectOutputStream(new FileOutputStream(getFailedFilePath()));
                } catch (IOException e) {
                    e.printStackTrace();
                    subscriber.onError(e);
                }

                if (objectOut == null) {
                    subscriber.onError(new IOException("ObjectOutputStream is null"));
                } else {
                    try {
                        // The whole list is serialized as one object, so GoodPublishData and
                        // everything it references must be Serializable.
                        objectOut.writeObject(failedList);
                        subscriber.onNext("");
                        subscriber.onCompleted();
                    } catch (IOException e) {
                        e.printStackTrace();
                        subscriber.onError(e);
                    } finally {
                        try {
                            objectOut.close();
                        } catch (IOException e) {
                            e.printStackTrace();
                        }
                    }
                }
            }
        })
                .subscribeOn(Schedulers.io())
                .subscribe(new Subscriber<Object>() {
                    @Override
                    public void onCompleted() {
                    }

                    @Override
                    public void onError(Throwable e) {
                        // Write errors are only logged; the in-memory list is unchanged.
                        Logger.errorWithThrowable("GoodPublishManager", "writeAllFailedToFile onError: ", e);
                    }

                    @Override
                    public void onNext(Object o) {

                    }
                });
    }

    public Observable<Object> loadFailedFromFile() {
        // Nothing is read until subscription. The restore into publishingList happens in flatMap
        // on the subscribing thread, since no scheduler is set here.
        return Observable.create(new Observable.OnSubscribe<ArrayList<GoodPublishData>>() {
            @Override
            public void call(Subscriber<? super ArrayList<GoodPublishData>> subscriber) {
                ObjectInputStream objectIn = null;
                FileInputStream fileIn = null;
                try {
                    // A missing file, for example for a user with no saved failures, arrives as an
                    // IOException error.
                    fileIn = new FileInputStream(getFailedFilePath());
                    objectIn = new ObjectInputStream(fileIn);
                } catch (IOException e) {
                    if (fileIn != null) {
                        try {
                            fileIn.close();
                        } catch (IOException closeError) {
                            closeError.printStackTrace();
                        }
                    }
                    subscriber.onError(e);
                }

                if (objectIn == null) {
                    subscriber.onError(new IOException("ObjectInputStream in null"));
                } else {
                    try {
                        // Unchecked cast: the file holds the ArrayList written by
                        // saveFailedToFile.
                        subscriber.onNext((ArrayList<GoodPublishData>) objectIn.readObject());
                        subscriber.onCompleted();
                    } catch (ClassNotFoundException | IOException e) {
                        subscriber.onError(e);
                    } finally {
                        try {
                            objectIn.close();
                        } catch (IOException e) {
                            e.printStackTrace();
                        }
                    }
                }
            }
        })
                .flatMap(new Func1<ArrayList<GoodPublishData>, Observable<Object>>() {
                    @Override
                    public Observable<Object> call(ArrayList<GoodPublishData> list) {
                        Observable<Object> result;
                        // An empty or null list becomes an error, so subscribers handle "nothing
                        // to restore" the same way as a missing file.
                        if (list == null || list.isEmpty()) {
                            result = Observable.error(new IOException("GoodPublishData is null"));
                        } else {
                            // Replaces the current list with the restored items in file order,
                            // rather than merging them.
                            publishingList.clear();

                            // Example: with idSequence 3 and restored ids 2 and 7, idSequence
                            // becomes 7, so the next nextId returns 8.
                            int maxId = idSequence;
                            for (GoodPublishData d : list) {
                                publishingList.add(d);
                                if (d.id > maxId) {
                                    maxId = d.id;
                                }
                            }
                            idSequence = maxId;

                            result = Observable.just(null);
                        }
                        return result;
                    }
                });
    }
}
