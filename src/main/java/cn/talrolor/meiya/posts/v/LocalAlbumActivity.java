/*
 * Lists the device's images as albums and opens one of them for picking. loadAlbums reads the
 * external images table from MediaStore and groups the rows by bucket name into AlbumEntity
 * objects, which initData hands to LocalAlbumAdapter for the list. Tapping a row looks its album
 * up in the shared albums map and starts LocalAlbumPreActivity with that album's name, images and
 * the maxCount this screen received, then closes this screen. Going back posts a PhotoBackEvent on
 * the default EventBus.
 */
package cn.talrolor.meiya.posts.v;

import android.content.Intent;
import android.database.Cursor;
import android.os.Bundle;
import android.provider.MediaStore;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import cn.talrolor.meiya.R;
import cn.talrolor.meiya.aa.base.BaseActivity;
import cn.talrolor.meiya.common.m.AlbumEntity;
import cn.talrolor.meiya.common.m.LabelImage;
import cn.talrolor.meiya.posts.LocalAlbumAdapter;

import de.greenrobot.event.EventBus;

import java.util.ArrayList;
import java.util.Collection;
import java.util.HashMap;

@Deprecated
public class LocalAlbumActivity extends BaseActivity implements View.OnClickListener,AdapterView.OnItemClickListener{

    private ListView listView;
    private TextView  backButton;
    private LocalAlbumAdapter adapter;
    /**
     * Keyed by bucket display name and filled once in initData; onItemClick reads it again to find
     * the tapped album.
     */
    private HashMap<String, AlbumEntity> albums;
    private EventBus eventBus;
    private final static String[] queryColumns={
            MediaStore.Images.Media.DISPLAY_NAME,
            MediaStore.Images.Media.BUCKET_DISPLAY_NAME,
            MediaStore.Images.Media.DATA
    };
    private int maxCount;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        eventBus = EventBus.getDefault();
        Intent intent = getIntent();
        // Defaults to 0 when the extra is absent and is only forwarded, never used here; the
        // picker screen shows 8 - maxCount as its limit.
        maxCount = intent.getIntExtra("maxCount",0);
        setContentView(R.layout.activity_local_album);
    }

    @Override
    protected void initViews() {
        listView = (ListView) findViewById(R.id.local_album_listview);
        listView.setOnItemClickListener(this);
        backButton = (TextView) findViewById(R.id.txttitleleft);
        setTitleText("相册");
        showBackBtn(false);
        backButton.setOnClickListener(this);
    }

    /**
     * Builds one entity per bucket in a single cursor pass, e.g. rows (Camera, a.jpg), (Camera,
     * b.jpg), (Screenshots, c.png) give Camera with cover a.jpg and images [a, b] plus Screenshots
     * with [c]. The cover is the first row of the bucket in the provider's default order, since no
     * sort order is passed.
     */
    private HashMap<String,AlbumEntity> loadAlbums() {
        HashMap<String, AlbumEntity> albumEntityHashMap = new HashMap<String, AlbumEntity>();
        Cursor cursor = getContentResolver().query(MediaStore.Images.Media.EXTERNAL_CONTENT_URI,queryColumns,null,null,null);
        while (cursor.moveToNext()) {
            String data = cursor.getString(cursor.getColumnIndex(MediaStore.Images.Media.DATA));
            String bucketName = cursor.getString(cursor.getColumnIndex(MediaStore.Images.Media.BUCKET_DISPLAY_NAME));
            String displayName = cursor.getString(cursor.getColumnIndex(MediaStore.Images.Media.DISPLAY_NAME));
            // Turns the raw DATA file path into a file URI string, used both as the cover and as
            // each image's path.
            String uri = "file://" + data;
            AlbumEntity entity = null;
            // The first row of a bucket creates the entity and its list; later rows append to that
            // same list.
            if (!albumEntityHashMap.containsKey(bucketName)) {
                entity = new AlbumEntity();
                entity.name = bucketName;
                entity.coverUri = uri;
                ArrayList<LabelImage> images = new ArrayList<LabelImage>();
                LabelImage img = new LabelImage();
                img.Name = displayName;
                img.path = uri;
                images.add(img);
                entity.images = images;

            } else {
                entity = albumEntityHashMap.get(bucketName);
                ArrayList<LabelImage> images = entity.images;
                LabelImage img = new LabelImage();
                img.Name = displayName;
                img.path = uri;
                images.add(img);

            }
            // For an existing bucket this re-puts the same object, so the map is unchanged.
            albumEntityHashMap.put(bucketName, entity);

        }
        cursor.close();
        return albumEntityHashMap;
    }

    @Override
    protected void initData() {
        adapter = new LocalAlbumAdapter(this);
        // initData relies on listView, so initViews must already have run.
        albums = loadAlbums();
        ArrayList<AlbumEntity> albumEntities = new ArrayList<AlbumEntity>();
        // Album order follows HashMap iteration of the bucket names, not the cursor order.
        Collection<AlbumEntity> albumEntitiesCollection = albums.values();
        ArrayList<AlbumEntity> list = new ArrayList<AlbumEntity>();
        for (AlbumEntity entity : albumEntitiesCollection) {
            list.add(entity);
        }
        adapter.setItems(list);
        listView.setAdapter(adapter);
        adapter.notifyDataSetChanged();
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // The cover view's tag is used as the map key, so the lookup only finds an album when the
        // adapter tagged the cover with its bucket name.
        ImageView imageView = (ImageView) view.findViewById(R.id.cover);
        String tag = (String) imageView.getTag();
        AlbumEntity albumEntity = albums.get(tag);
        Intent intent = new Intent(this, LocalAlbumPreActivity.class);
        intent.putExtra("name", albumEntity.name);
        // The ArrayList goes as a Serializable extra, so its LabelImage elements must be
        // serializable; the picker reads it back with getSerializableExtra.
        intent.putExtra("images", albumEntity.images);
        intent.putExtra("maxCount",maxCount);
        startActivity(intent);
        // This screen leaves the stack; the picker's own back handling starts a fresh
        // LocalAlbumActivity.
        finish();
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.txttitleleft:
                onBackPressed();
                break;
            default:
                break;
        }
    }

    public class PhotoBackEvent{
        /**
         * Fixed at 1 for every instance; the event carries no other data.
         */
        int code = 1;
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
        // Posted after the default back handling has started finishing the activity.
        eventBus.post(new PhotoBackEvent());
    }
}
