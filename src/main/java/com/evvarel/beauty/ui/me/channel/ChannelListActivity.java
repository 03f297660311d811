package com.evvarel.beauty.ui.me.channel;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import com.evvarel.beauty.data.model.Channel;
import com.evvarel.beauty.data.net.ApiClient;
import com.evvarel.beauty.data.net.HttpResponseWithPagination;
import com.evvarel.beauty.data.net.ResponseTransformers;
import com.evvarel.beauty.ui.channel.purchased.PurchasedChannelActivity;
import com.evvarel.meiya.R;

import java.util.List;

import rx.Observable;

public class ChannelListActivity extends PurchasedChannelActivity {
    public static final String EXTRA_TUTORIAL_ID = "tutorial_id";
    private long tutorialId;

    public static void start(Context context, long tutorialId) {
        Intent intent = new Intent(context, ChannelListActivity.class);
        intent.putExtra(EXTRA_TUTORIAL_ID, tutorialId);
        context.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        tutorialId = getIntent().getLongExtra(EXTRA_TUTORIAL_ID, 0L);
        myToolBarFollowChannel.setTitleText(getString(R.string.channel_list));
        super.init(savedInstanceState);
    }

    @Override
    protected Observable<HttpResponseWithPagination<List<Channel>>> loadChannels(int pageSize, int page, long offset) {
        return ApiClient.getInstance().getApi().getChannelsByTutorial(tutorialId, pageSize, page, offset)
                .compose(ResponseTransformers.<List<Channel>>unwrapWithPagination());
    }

    @Override
    protected void refreshTitle(int count) {
        String title;
        if (count > 0) {
            title = getString(R.string.channel_list_include, count);
        } else {
            title = getString(R.string.channel_list);
        }
        myToolBarFollowChannel.setTitleText(title);
    }

}
