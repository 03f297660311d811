/*
 * Lists the channels that include a given tutorial, reusing the paginated channel list of
 * PurchasedChannelActivity. start puts the tutorial id in the Intent and onCreate reads it back.
 * loadChannels queries by that id, and refreshTitle puts the resulting count into the toolbar
 * title.
 */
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

public class ChannelListIncludeTutorialActivity extends PurchasedChannelActivity {
    public static final String EXTRA_TUTORIAL_ID = "tutorial_id";

    public static void start(Context context, long tutorialId) {
        Intent intent = new Intent(context, ChannelListIncludeTutorialActivity.class);
        intent.putExtra(EXTRA_TUTORIAL_ID, tutorialId);
        context.startActivity(intent);
    }

    private long tutorialId;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Read before the call to init; loadChannels sends this value, and a missing extra gives
        // 0.
        tutorialId = getIntent().getLongExtra(EXTRA_TUTORIAL_ID, 0);
        myToolBarFollowChannel.setTitleText(getString(R.string.channel_list));
        super.init(savedInstanceState);
    }

    @Override
    protected Observable<HttpResponseWithPagination<List<Channel>>> loadChannels(int pageSize, int page, long offset) {
        return ApiClient.getInstance().getApi().getChannelsByTutorial(tutorialId, pageSize, page, offset)
                .compose(ResponseTransformers.unwrapWithPagination());
    }

    @Override
    protected void refreshTitle(int count) {
        String title;
        // Example: a count of 3 formats channel_list_include with 3; a count of 0 or less falls
        // back to the plain channel_list title.
        if (count > 0) {
            title = getString(R.string.channel_list_include, count);
        } else {
            title = getString(R.string.channel_list);
        }
        myToolBarFollowChannel.setTitleText(title);
    }
}
