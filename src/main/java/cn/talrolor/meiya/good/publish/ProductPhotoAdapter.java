/*
 * Shows a list of Image items as thumbnails in a RecyclerView. An item tagged "add" shows a camera
 * icon; every other item loads its local file. Taps go to the registered listener with the item's
 * position.
 */
package cn.talrolor.meiya.good.publish;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import cn.talrolor.meiya.R;
import cn.talrolor.meiya.common.m.Image;
import cn.talrolor.meiya.image.loader.ImageLoadManager;

import java.util.List;

public class ProductPhotoAdapter extends RecyclerView.Adapter {
    private List<Image> photos;
    private Context context;

    public ProductPhotoAdapter(Context ctx, List<Image> photos) {
        this.context = ctx;
        this.photos = photos;
    }

    private void loadImage(String uri, ImageView iv) {
        ImageLoadManager.getInstance().displayThumbnail(uri, iv);
    }

    @Override
    public int getItemCount() {
        // A null list is treated as empty.
        return photos == null ? 0 : photos.size();
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder arg0, final int position) {
        Image s = photos.get(position);
        ViewHolder vh = (ViewHolder) arg0;
        vh.badgeView.setVisibility(View.GONE);
        vh.labelView.setVisibility(position == 0 ? View.VISIBLE : View.INVISIBLE);
        if (s.tag != null && s.tag.equals("add")) {
            ImageLoadManager.getInstance().showResource(R.drawable.drawable_camera, vh.photoView);
        } else {
            // Local paths are turned into file URIs for the image loader.
            loadImage("file://" + s.local_path, vh.photoView);
        }
        vh.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Needs setOnItemClickListener to have been called, or a tap throws
                // NullPointerException. The position is the one from bind time.
                itemClickListener.onItemClick(position);
            }
        });
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup arg0, int arg1) {
        View v;
        // 实例化listview_item对应的View对象
        v = LayoutInflater.from(context).inflate(
                R.layout.listview_item_grid_aa, null);
        // The view is inflated with no parent, so the layout params are set here: full width,
        // content height, and a left margin of 10 pixels.
        LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
        lp.setMargins(10, 0, 0, 0);
        v.setLayoutParams(lp);
        // 生成ViewHolder对象，传入view对象
        return new ViewHolder(v);
    }

    /**
     * Keeps the photo, badge and label views found once in the inflated item layout.
     */
    public class ViewHolder extends RecyclerView.ViewHolder {
        ImageView photoView;
        ImageView badgeView;
        TextView labelView;

        public ViewHolder(View view) {
            super(view);
            photoView = (ImageView) view.findViewById(R.id.iv);
            badgeView = (ImageView) view.findViewById(R.id.imageBadge);
            labelView = (TextView) view.findViewById(R.id.valueLabel);
        }
    }

    private OnItemClickListener itemClickListener;


    public interface OnItemClickListener {
        void onItemClick(int position);
    }

    public void setOnItemClickListener(OnItemClickListener listener) {
        itemClickListener = listener;
    }
}
