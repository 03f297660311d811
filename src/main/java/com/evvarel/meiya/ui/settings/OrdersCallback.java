/*
 * Shows or hides the orders row from the fetched order list: a non-empty list shows it and an
 * empty one hides it.
 */
package com.evvarel.meiya.ui.settings;

import android.view.View;
import com.evvarel.meiya.library.list.base.HttpResponse;
import com.google.gson.JsonObject;
import java.util.List;
import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * The user's orders: the orders row shows only when there is one.
 */
final class OrdersCallback implements Callback<HttpResponse<List<JsonObject>>> {
    private final SettingsFragment fragment;

    OrdersCallback(SettingsFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onResponse(Call<HttpResponse<List<JsonObject>>> call, Response<HttpResponse<List<JsonObject>>> response) {
        HttpResponse<List<JsonObject>> body = response.body();
        // With no body, no data or no row, the visibility stays as it was, so an error never
        // changes the row.
        if (body == null || body.data == null || fragment.liMyOrder == null) {
            return;
        }
        fragment.liMyOrder.setVisibility(body.data.isEmpty() ? View.GONE : View.VISIBLE);
    }

    /**
     * A network failure likewise leaves the row as it is.
     */
    @Override
    public void onFailure(Call<HttpResponse<List<JsonObject>>> call, Throwable t) {
    }
}
