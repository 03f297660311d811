package com.evvarel.meiya.ui.tutorial.detail;

import android.view.View;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.InjectView;

import com.evvarel.meiya.R;
import com.evvarel.meiya.ui.image.loader.fresco.view.FrescoWrapContentImageView;

class TutorialRecommendPlayAdapter$ViewHolder {

    @InjectView(R.id.ivRecommend)
    FrescoWrapContentImageView ivRecommend;

    @InjectView(R.id.tvRecommend) TextView tvRecommend;

    /**
     * The row view must contain ivRecommend and tvRecommend, or binding fails here.
     */
    TutorialRecommendPlayAdapter$ViewHolder(View view){
        ButterKnife.inject(this,view);
    }
}
