/*
 * Lists local photo albums in a grid. Each cell shows the album cover, loaded with Universal Image
 * Loader using options built around a failure drawable, plus the album name and the number of
 * images in it.
 */
package cn.talrolor.meiya.posts;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import cn.talrolor.meiya.R;
import cn.talrolor.meiya.common.CommonAdapter;
import cn.talrolor.meiya.common.m.AlbumEntity;
import cn.talrolor.meiya.image.loader.DefaultImageLoadingListener;
import cn.talrolor.meiya.image.loader.ImageManager;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;

@Deprecated
public class LocalAlbumAdapter extends CommonAdapter<AlbumEntity> {

    private ImageLoader imageLoader;
    private DisplayImageOptions displayOptions;

    private Context albumContext;

    public LocalAlbumAdapter(Context context) {
        super(context);
        this.albumContext = context;
        imageLoader = ImageLoader.getInstance();
        int defaultImageRes = R.drawable.ic_photo_load_failed_default;
        // Built once in the constructor and reused for every cover load.
        displayOptions = ImageManager.createOptions(defaultImageRes);
    }

    public class ViewHolder {
        ImageView cover;
        TextView nameText;
        TextView countText;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder viewHolder;
        if (convertView == null) {
            viewHolder = new ViewHolder();
            convertView = LayoutInflater.from(albumContext).inflate(R.layout.image_album_grid_item, null);
            viewHolder.cover = (ImageView) convertView.findViewById(R.id.cover);
            viewHolder.countText = (TextView) convertView.findViewById(R.id.album_imgage_count);
            viewHolder.nameText = (TextView) convertView.findViewById(R.id.album_image_name);
            convertView.setTag(viewHolder);
        } else {
            viewHolder = (ViewHolder) convertView.getTag();
        }
        AlbumEntity albumEntity = getItem(position);

        loadCover(albumEntity.coverUri, viewHolder.cover);
        // The cover view is tagged with the album name.
        viewHolder.cover.setTag(albumEntity.name);
        // Concatenating with "" passes text; setText with a bare int would treat the number as a
        // string resource id.
        viewHolder.countText.setText("" + albumEntity.images.size());
        viewHolder.nameText.setText(albumEntity.name);
        return convertView;
    }

    /**
     * Protected so subclasses can change how covers load. When imageLoader is null, nothing is
     * loaded and the view keeps its current image.
     */
    protected void loadCover(String data, ImageView cover) {
        if (imageLoader != null) {
            imageLoader.displayImage(data, cover, displayOptions, new DefaultImageLoadingListener());
        }

    }

}
