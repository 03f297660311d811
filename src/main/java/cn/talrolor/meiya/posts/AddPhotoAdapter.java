/*
 * Shows the user's chosen local photos in a grid, together with an "add" placeholder item that the
 * constructor places in the list as its only entry. Each real photo row has a delete button. Its
 * click handler removes that item and then does one of two things: it calls the no-image callback
 * when a single item is left, or it appends a fresh placeholder when the last item is not one.
 * getPhotoCount reports how many real photos there are by ignoring a trailing placeholder.
 */
package cn.talrolor.meiya.posts;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import cn.talrolor.meiya.R;
import cn.talrolor.meiya.aa.widget.EmojInputLayout;
import cn.talrolor.meiya.common.CommonAdapter;
import cn.talrolor.meiya.common.m.LabelImage;
import cn.talrolor.meiya.image.loader.ImageLoadManager;

import java.util.ArrayList;
import java.util.List;

public class AddPhotoAdapter extends CommonAdapter<LabelImage> {

    EmojInputLayout.OnNoImageCallBack noImageCallback;

    public AddPhotoAdapter(Context context, EmojInputLayout.OnNoImageCallBack noImageCallback) {
        super(context);
        this.noImageCallback = noImageCallback;
        ArrayList<LabelImage> items = new ArrayList<LabelImage>();
        items.add(createAddImage());
        setItems(items);
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        LabelImage image = getItem(position);
        ViewHolder viewHolder = null;
        if (convertView == null) {
            viewHolder = new ViewHolder();
            convertView = LayoutInflater.from(context).inflate(R.layout.image_photo_grid_item, null);
            viewHolder.photo = (ImageView) convertView.findViewById(R.id.photo);
            viewHolder.deleteButton = (ImageView) convertView.findViewById(R.id.delete);
            convertView.setTag(viewHolder);
        } else {
            viewHolder = (ViewHolder) convertView.getTag();
        }
        // The placeholder's delete button is made INVISIBLE rather than GONE, so it keeps its
        // space in the cell. The photo's "add" tag is cleared in the other branch because recycled
        // cells can still carry it.
        if (image.isAddImage()) {
            viewHolder.deleteButton.setVisibility(View.INVISIBLE);
            ImageLoadManager.getInstance().showResource(R.drawable.icon_photo_loading, viewHolder.photo);
            viewHolder.photo.setTag("add");
        } else {
            viewHolder.photo.setTag(null);
            viewHolder.deleteButton.setVisibility(View.VISIBLE);
            loadImage("file://" + image.path, viewHolder.photo);
        }
        // A new listener is set on every bind so that it captures this row's current position.
        // notifyDataSetChanged then rebinds every row, which replaces positions made stale by the
        // removal.
        viewHolder.deleteButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                List<LabelImage> list = getItems();
                list.remove(position);
                int count = list.size();
                // Example: [a, add] minus a leaves [add], so the size is 1 and onNoImage fires.
                // The lone placeholder stays in the list.
                if (count == 1) {
                    noImageCallback.onNoImage();
                } else {
                    // Example: [a, b, c] with no placeholder, deleting b, gives [a, c]. The last
                    // item c is not a placeholder, so one is appended, giving [a, c, add].
                    LabelImage lastImage = list.get(count - 1);
                    if (!lastImage.isAddImage()) {
                        list.add(createAddImage());
                    }
                }
                notifyDataSetChanged();
            }
        });
        return convertView;
    }

    public LabelImage createAddImage() {
        LabelImage image = new LabelImage();
        image.path = "drawable://" + R.drawable.icon_default_loading;
        image.tag = "add";
        return image;
    }

    public class ViewHolder {
        ImageView photo;
        ImageView deleteButton;
    }

    private void loadImage(String url, ImageView imageView) {
        ImageLoadManager.getInstance().displayThumbnail(url, imageView);
    }

    /**
     * Example: [a, b, add] gives 3 − 1 = 2. When there is no last item the raw count is returned
     * unchanged.
     */
    public int getPhotoCount() {
        int count = getCount();
        LabelImage image = getLastItem();
        if (image != null && image.isAddImage()) count--;
        return count;
    }
}
