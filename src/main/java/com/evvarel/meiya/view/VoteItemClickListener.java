package com.evvarel.meiya.view;

import android.view.View;

import com.evvarel.meiya.cmpts.rest.RestClient;
import com.evvarel.meiya.cmpts.user.UserManager;
import com.evvarel.meiya.library.list.base.HttpResponse;
import com.evvarel.meiya.model.Vote;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * Votes for the tapped item (once per vote; asks to sign in first). The counts and the leading
 * items are shown at once; the vote is then sent to the API, and taken back if it is not recorded.
 */
class VoteItemClickListener implements View.OnClickListener {
    private final VoteGroupLayout layout;
    private final com.evvarel.meiya.model.VoteItem item;

    VoteItemClickListener(VoteGroupLayout layout, com.evvarel.meiya.model.VoteItem item) {
        this.layout = layout;
        this.item = item;
    }

    @Override
    public void onClick(View v) {
        if (layout.mVote == null || layout.mVote.is_vote != 0) {
            return;
        }
        if (!UserManager.getInstance().isLoggedIn()) {
            UserManager.getInstance().showLogin(v.getContext());
            return;
        }
        // The list may rebind this layout to another vote before the answer comes.
        final Vote vote = layout.mVote;
        layout.mVote.is_vote = 1;
        layout.mVote.vote_num++;
        item.vote_num++;
        layout.checkMaxItem();
        layout.refresh();
        RestClient.getInstance().getApiService()
                .postVote(layout.mVote.id, item.id, UserManager.getInstance().getUserId())
                .enqueue(new Callback<HttpResponse<Object>>() {
                    @Override
                    public void onResponse(Call<HttpResponse<Object>> call, Response<HttpResponse<Object>> response) {
                        if (!response.isSuccessful() || response.body() == null || !response.body().isSuccess()) {
                            rollbackVote(vote);
                        }
                    }

                    @Override
                    public void onFailure(Call<HttpResponse<Object>> call, Throwable t) {
                        rollbackVote(vote);
                    }
                });
    }

    private void rollbackVote(Vote vote) {
        vote.is_vote = 0;
        vote.vote_num--;
        item.vote_num--;
        // bindData redraws the rows unvoted (refresh leaves them as they are when the total is 0).
        if (layout.mVote == vote) {
            layout.bindData(vote);
        }
    }
}
