package com.evvarel.meiya.ui.webdialog;

import com.evvarel.meiya.cmpts.rest.RestClient;
import com.evvarel.meiya.library.list.base.HttpResponse;
import com.evvarel.meiya.model.PopupInfo;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * Records which pages were shown, so a popup web dialog is offered only on a page's first visit,
 * and fetches the popup configuration from the server (first request of this run asks for the
 * first-time popups).
 */
public final class PageRecorder {

    public interface GetTaskConfigurationListener {
        void onGetTaskConfigurationSuccess(ArrayList<PopupInfo> popupInfoArrayList);

        void onGetTaskConfigurationFailure();
    }

    private static PageRecorder sInstance;
    private static boolean sRequested;

    private final Set<String> mRecorded = new HashSet<>();
    private final Set<String> mPopupShown = new HashSet<>();

    public static synchronized PageRecorder getInstance() {
        if (sInstance == null) {
            sInstance = new PageRecorder();
        }
        return sInstance;
    }

    private PageRecorder() {
    }

    public void recordPage(Class<?> page) {
        mRecorded.add(page.getName());
    }

    public void record(Class<?> page) {
        recordPage(page);
    }

    /** True once a recorded page asks for the first time; later asks for the same page are false. */
    public boolean shouldShowPopup(Class<?> page) {
        String name = page.getName();
        return mRecorded.contains(name) && mPopupShown.add(name);
    }

    public static void requestTaskConfiguration(final GetTaskConfigurationListener listener) {
        int firstTime = sRequested ? 0 : 1;
        sRequested = true;
        RestClient.getInstance().getApiService().getPopupActivities(firstTime)
                .enqueue(new Callback<HttpResponse<List<PopupInfo>>>() {
                    @Override
                    public void onResponse(Call<HttpResponse<List<PopupInfo>>> call,
                                           Response<HttpResponse<List<PopupInfo>>> response) {
                        HttpResponse<List<PopupInfo>> body = response.body();
                        if (body != null && body.isSuccess()) {
                            listener.onGetTaskConfigurationSuccess(body.data == null
                                    ? new ArrayList<PopupInfo>() : new ArrayList<>(body.data));
                        } else {
                            listener.onGetTaskConfigurationFailure();
                        }
                    }

                    @Override
                    public void onFailure(Call<HttpResponse<List<PopupInfo>>> call, Throwable t) {
                        listener.onGetTaskConfigurationFailure();
                    }
                });
    }
}
