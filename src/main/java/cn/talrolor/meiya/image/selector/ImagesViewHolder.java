/*
 * Caches a grid cell's image view and its selection check mark, so each inflated cell looks them
 * up only once.
 */
package cn.talrolor.meiya.image.selector;

import android.view.View;
import android.widget.ImageView;

import cn.talrolor.meiya.R;

public class ImagesViewHolder {

    ImageView image;
    ImageView checkMark;

    public ImagesViewHolder(View view) {
        image = (ImageView) view.findViewById(R.id.iv_image);
        checkMark = (ImageView) view.findViewById(R.id.iv_select_mark);
    }
}
