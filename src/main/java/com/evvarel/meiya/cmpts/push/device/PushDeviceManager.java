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

    public void register(String token) {
        if (token == null || token.length() == 0) {
            return;
        }
        RegisterDeviceRequest request = new RegisterDeviceRequest();
        request.device_token = token;
        RestClient.getInstance().getApiService().registerDevice(request).enqueue(new Callback<HttpResponse<RegisterDeviceResponse>>() {
            @Override
            public void onResponse(Call<HttpResponse<RegisterDeviceResponse>> call, Response<HttpResponse<RegisterDeviceResponse>> response) {
            }

            @Override
            public void onFailure(Call<HttpResponse<RegisterDeviceResponse>> call, Throwable t) {
            }
        });
    }
}
