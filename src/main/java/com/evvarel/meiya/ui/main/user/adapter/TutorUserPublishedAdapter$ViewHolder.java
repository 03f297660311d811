package com.evvarel.meiya.ui.main.user.adapter;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.InjectView;

import com.evvarel.meiya.R;
import com.evvarel.meiya.ui.image.loader.fresco.view.FrescoWrapContentImageView;

/**
 * Stored as the row's tag so a recycled row skips the view lookups; field names must match the
 * injector.
 */
class TutorUserPublishedAdapter$ViewHolder {
    @InjectView(R.id.previewImage)
    FrescoWrapContentImageView previewImage;
    @InjectView(R.id.tvTutor)
    TextView tvTutor;
    @InjectView(R.id.tvTimeTag)
    TextView tvTimeTag;
    final TutorUserPublishedAdapter adapter;

    TutorUserPublishedAdapter$ViewHolder(TutorUserPublishedAdapter adapter, View view) {
        this.adapter = adapter;
        ButterKnife.inject(this, view);
    }
}
