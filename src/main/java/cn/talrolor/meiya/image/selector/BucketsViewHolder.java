/*
 * Caches a row's cover and title views, so each inflated row looks them up only once.
 */
package cn.talrolor.meiya.image.selector;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import cn.talrolor.meiya.R;

public class BucketsViewHolder {

    ImageView cover;
    TextView title;

    public BucketsViewHolder(View view) {
        cover = (ImageView) view.findViewById(R.id.iv_cover);
        title = (TextView) view.findViewById(R.id.tv_title);
    }

}
