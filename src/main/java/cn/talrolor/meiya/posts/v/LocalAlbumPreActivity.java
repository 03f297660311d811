/*
 * Shows a grid of images for multi-selection. Images come from the "images" extra; when it is
 * missing or empty, every JPEG and PNG in MediaStore is loaded on a worker thread behind a
 * progress dialog, and the handler's message 1 dismisses the dialog and redraws the grid. The
 * selection lives in the static LocalAlbumPreAdapter.selectedImages, and countView shows it
 * against a limit of 8 - maxCount. Confirm posts an AddPhotoEvent and leaves, the title text just
 * leaves, and the close icon reopens the album list through onBackPressed.
 */
package cn.talrolor.meiya.posts.v;

import android.app.ProgressDialog;
import android.content.ContentResolver;
import android.content.Intent;
import android.database.Cursor;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.provider.MediaStore;
import android.view.View;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.TextView;

import cn.talrolor.meiya.R;
import cn.talrolor.meiya.aa.base.BaseActivity;
import cn.talrolor.meiya.common.m.LabelImage;
import cn.talrolor.meiya.posts.LocalAlbumPreAdapter;

import de.greenrobot.event.EventBus;

import java.util.ArrayList;
import java.util.List;

@Deprecated
public class LocalAlbumPreActivity extends BaseActivity implements View.OnClickListener {
    private GridView gridView;
    private TextView confirmButton,backButton;
    private ImageView closeButton;
    private LocalAlbumPreAdapter adapter;
    private int maxCount;
    private List<LabelImage> images;
    private EventBus eventBus;
    private TextView countView;
    private Cursor cursor;
    /**
     * Created when the activity is constructed on the main thread, so handleMessage runs there and
     * may touch the dialog and adapter.
     */
    private Handler handler = new Handler(){
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
                case 1:
                    progressDialog.dismiss();
                    refreshImages();
                    break;
                default:
                    break;
            }
        }

    };
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        eventBus = EventBus.getDefault();
        Intent intent = getIntent();
        maxCount = intent.getIntExtra("maxCount", 0);
        setContentView(R.layout.activity_local_album_pre);
    }

    @Override
    protected void initViews() {
        setTitleText("相机胶卷");
        gridView = (GridView) findViewById(R.id.activity_local_album_pre_gv);
        confirmButton = (TextView) findViewById(R.id.txttitleright);
        closeButton = (ImageView) findViewById(R.id.txttitleleft_icon);
        backButton = (TextView) findViewById(R.id.txttitleleft);
        countView = (TextView) findViewById(R.id.local_album_pre_select_count);
        confirmButton.setOnClickListener(this);
        closeButton.setOnClickListener(this);
        backButton.setOnClickListener(this);
    }
    
    @Override
    protected void initData() {
        Intent intent = getIntent();
        // Read before the adapter exists because the selection is static, e.g. 2 selected with
        // maxCount 3 shows "2/5".
        countView.setText(LocalAlbumPreAdapter.selectedImages.size() + "/" + (8 - maxCount));
        adapter = new LocalAlbumPreAdapter(this, maxCount, countView);
        images = (ArrayList<LabelImage>) intent.getSerializableExtra("images");
        if (images == null || images.size() == 0) {
            // A fresh list is assigned before the worker starts, so the thread appends into the
            // same list object the adapter gets below.
            images = new ArrayList<LabelImage>();
            loadImages();
        }
        gridView.setAdapter(adapter);
        // In the loading case this shows the list as it is now, often empty; the handler calls
        // refreshImages again once loading ends.
        refreshImages();
    }

    /**
     * Hands the adapter the current images reference and redraws; it is called both from initData
     * and from the handler.
     */
    public void refreshImages() {
        adapter.setItems(images);
        adapter.notifyDataSetChanged();
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.txttitleright:
                PublishPostActivity.AddPhotoEvent event = new PublishPostActivity.AddPhotoEvent<>(0);
                eventBus.post(event);
                // Calls the superclass directly so the override below, which would reopen the
                // album list, is skipped.
                super.onBackPressed();
                break;
            case R.id.txttitleleft:
                super.onBackPressed();
                break;
            case R.id.txttitleleft_icon:
                onBackPressed();
                break;
            default:
                break;
        }
    }

    @Override
    public void onBackPressed() {
        // Releases the cursor shared with the loader thread before leaving.
        if (cursor != null) {
            cursor.close();
        }
        // Back from this screen starts a new album list carrying maxCount unchanged, then finishes
        // this one.
        Intent intent = new Intent(this, LocalAlbumActivity.class);
        intent.putExtra("maxCount", maxCount);
        startActivity(intent);
        finish();
    }

    /**
     * Set in loadImages before the thread starts and dismissed by the handler on message 1.
     */
    private ProgressDialog progressDialog;
    private void loadImages() {
        // Shown on the main thread before the query begins; only the handler dismisses it.
        progressDialog = ProgressDialog.show(this, null, "正在加载...");
        new Thread(new Runnable() {
            @Override
            public void run() {
                Uri mImageUri = MediaStore.Images.Media.EXTERNAL_CONTENT_URI;
                ContentResolver mContentResolver = getContentResolver();
                try {
                    // A null projection returns all columns; the two placeholders bind to
                    // image/jpeg and image/png, and rows sort by DATE_MODIFIED ascending, oldest
                    // first.
                    cursor = mContentResolver.query(mImageUri, null,
                            MediaStore.Images.Media.MIME_TYPE + "=? or "
                                    + MediaStore.Images.Media.MIME_TYPE + "=?",
                            new String[]{"image/jpeg", "image/png"}, MediaStore.Images.Media.DATE_MODIFIED);
                    if (cursor == null) {
                        return;
                    }
                    while (cursor.moveToNext()) {
                        String data = cursor.getString(cursor.getColumnIndex(MediaStore.Images.Media.DATA));
                        LabelImage img = new LabelImage();
                        img.path = "file://" + data;
                        // Both fields get the same file URI built from the DATA path.
                        img.uri = "file://" + data;
                        images.add(img);
                    }
                    // Message 1 is sent after the loop and again from the catch block, so a failed
                    // query still dismisses the dialog.
                    handler.sendEmptyMessage(1);
                }catch(Exception e){
                    // loading failed; the list stays as it is
                    handler.sendEmptyMessage(1);
                }finally {
                    // Closes the cursor once the loop ends or the query throws.
                    if (cursor != null) {
                        cursor.close();
                    }
                }
            }
        }).start();
    }

    @Override
    protected void onStop() {
        // Leaving the foreground also closes the shared cursor.
        if (cursor!=null) {
            cursor.close();
        }
        super.onStop();
    }
}
