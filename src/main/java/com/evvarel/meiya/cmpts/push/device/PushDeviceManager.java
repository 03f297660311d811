package com.evvarel.meiya.cmpts.push.device;

import com.evvarel.meiya.library.list.base.HttpResponse;
import com.evvarel.meiya.cmpts.rest.RestClient;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * Registers this device's push token with the API, so that pushes reach it.
 */
public final class PushDeviceManager {
    private static final PushDeviceManager INSTANCE = new PushDeviceManager();

    public static PushDeviceManager getInstance() {
        return INSTANCE;
    }

    /** The id the API gave this device when it was registered; null before. */
    private volatile String deviceId;

    /**
     * Takes this device off the API (no more pushes reach it, the session ends); done at once when
     * it was never registered.
     */
    public bolts.Task<Object> unregisterDevice() {
        final String id = deviceId;
        if (id == null) {
            return bolts.Task.forResult(null);
        }
        final bolts.TaskCompletionSource<Object> source = new bolts.TaskCompletionSource<>();
        RestClient.getInstance().getApiService().unregisterDevice(id).enqueue(new Callback<HttpResponse<Object>>() {
            @Override
            public void onResponse(Call<HttpResponse<Object>> call, Response<HttpResponse<Object>> response) {
                if (!response.isSuccessful()) {
                    source.trySetError(new Exception("Unregister failed with HTTP " + response.code()));
                    return;
                }
                deviceId = null;
                source.trySetResult(null);
            }

            @Override
            public void onFailure(Call<HttpResponse<Object>> call, Throwable t) {
                source.trySetError(t instanceof Exception ? (Exception) t : new Exception(t));
            }
        });
        return source.getTask();
    }

    /** This device as the push service knows it. */
    public static final class Device {
        private final String token;

        Device(String token) {
            this.token = token;
        }

        /** The push token, "" before the push service gave one. */
        public String getToken() {
            return token == null ? "" : token;
        }
    }

    private volatile String pushToken;

    public Device getDevice() {
        return new Device(pushToken);
    }

    public void register(String token) {
        if (token == null || token.length() == 0) {
            return;
        }
        pushToken = token;
        RegisterDeviceRequest request = new RegisterDeviceRequest();
        request.device_token = token;
        RestClient.getInstance().getApiService().registerDevice(request).enqueue(new Callback<HttpResponse<RegisterDeviceResponse>>() {
            @Override
            public void onResponse(Call<HttpResponse<RegisterDeviceResponse>> call, Response<HttpResponse<RegisterDeviceResponse>> response) {
                HttpResponse<RegisterDeviceResponse> body = response.body();
                if (body != null && body.data != null) {
                    deviceId = body.data.id;
                }
            }

            @Override
            public void onFailure(Call<HttpResponse<RegisterDeviceResponse>> call, Throwable t) {
            }
        });
    }
}
