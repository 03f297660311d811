/*
 * Shows each draft block as either an editable text field or an image card with replace and delete
 * buttons; both use the item_publish layout and differ only in which views are visible. Typed text
 * is written straight into the shared PublishDataTemp list. Cursor moves and button clicks go out
 * through ItemListener. Any image block without item.image starts an upload, and the upload result
 * is stored back on the item. Each holder carries its own text watcher, upload subscription and
 * selection flag, and bind and recycle reset these so that a reused row does not act for its old
 * block.
 */
package com.evvarel.beauty.ui.answer.publish;

import android.support.v7.widget.RecyclerView;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ProgressBar;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.growingio.android.sdk.agent.VdsAgent;
import com.growingio.android.sdk.instrumentation.Instrumented;
import com.evvarel.baselibrary.log.Logger;
import com.evvarel.baselibrary.utils.RxUtils;
import com.evvarel.baselibrary.utils.ToastUtils;
import com.evvarel.baselibrary.view.MySelectionChangeEditText;
import com.evvarel.baselibrary.view.MyTextView;
import com.evvarel.beauty.component.FileUploadManager;
import com.evvarel.beauty.component.image.fresco.FrescoImageLoader;
import com.evvarel.beauty.data.model.Image;
import com.evvarel.beauty.data.model.UploadedImage;
import com.evvarel.beauty.ui.Base.widget.fresco.MyDefaultImageView;
import com.evvarel.meiya.R;
import com.qiniu.android.storage.UpProgressHandler;

import java.util.List;

import rx.Subscriber;
import rx.Subscription;

public class PublishItemAdapter extends RecyclerView.Adapter<PublishItemAdapter.PublishViewHolder> {
    private List<PublishDataTemp> items;
    private ItemListener listener;
    private FrescoImageLoader imageLoader;

    public PublishItemAdapter(List<PublishDataTemp> items, ItemListener listener) {
        this.items = items;
        this.listener = listener;
        this.imageLoader = new FrescoImageLoader();
    }

    @Override
    public PublishViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return inflateViewHolder(parent, viewType);
    }

    public PublishViewHolder inflateViewHolder(ViewGroup parent, int viewType) {
        return new PublishViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.item_publish, parent, false), new ContentTextWatcher());
    }

    @Override
    public void onBindViewHolder(final PublishViewHolder holder, final int position) {
        bindItem(holder, position);
    }

    public void bindItem(final PublishViewHolder holder, final int position) {
        final PublishDataTemp item = items.get(position);
        // A reused holder may still be uploading for its previous block, so that upload is
        // cancelled before rebinding.
        cancelUpload(holder);
        holder.clearSelectionChanged();
        if (item.isImage) {
            holder.etPublishItem.setVisibility(View.GONE);
            holder.flPublishImage.setVisibility(View.VISIBLE);
            // The locally picked image is shown while present; otherwise the uploaded one is
            // shown.
            imageLoader.displayImage(holder.ivPublishItem, item.imageLocal != null ? item.imageLocal : item.image);
            // 图片尚未上传时开始上传
            if (item.image == null) {
                // The subscription is kept on the holder so that cancelUpload can stop it. The
                // progress fraction maps to 0..100, so 0.42 shows 42.
                holder.uploadSubscription = FileUploadManager.getDefaultInstance().uploadImage(item.imageLocal.url, new UpProgressHandler() {
                    @Override
                    public void progress(String arg0, double arg1) {
                        holder.progressPublishItem.setProgress((int) (100 * arg1));
                    }
                })
                        .compose(RxUtils.subscribeIoObserveMain())
                        .subscribe(new Subscriber<UploadedImage>() {
                            @Override
                            public void onCompleted() {
                            }

                            @Override
                            public void onError(Throwable e) {
                                holder.progressPublishItem.setVisibility(View.INVISIBLE);
                                ToastUtils.showToast("图片上传失败");

                                Logger.errorWithThrowable("PublishItemAdapter", "onError: ", e);
                            }

                            @Override
                            public void onNext(UploadedImage image) {
                                holder.progressPublishItem.setVisibility(View.INVISIBLE);
                                // Setting item.image marks the block as uploaded: later binds skip
                                // the upload, and buildDetails includes the image.
                                item.image = Image.newImage(image.upload_url, image.width, image.height);
                            }

                            @Override
                            public void onStart() {
                                holder.progressPublishItem.setVisibility(View.VISIBLE);
                                // The bar starts at 10 before any progress callback arrives.
                                holder.progressPublishItem.setProgress(10);
                            }
                        });
            }

            holder.tvPublishReplaceImage.setOnClickListener(new View.OnClickListener() {
                @Override
                @Instrumented
                public void onClick(View v) {
                    VdsAgent.onClick(this, v);
                    listener.onReplaceImage(position);
                }
            });
            holder.tvPublishDelImage.setOnClickListener(new View.OnClickListener() {
                @Override
                @Instrumented
                public void onClick(View v) {
                    VdsAgent.onClick(this, v);
                    listener.onDeleteImage(position);
                }
            });

        } else {
            holder.etPublishItem.setVisibility(View.VISIBLE);
            holder.flPublishImage.setVisibility(View.GONE);
            if (item.isShowQuestionHint) {
                holder.etPublishItem.setHint(R.string.publish_question_content_hint);
            } else {
                holder.etPublishItem.setHint("");
            }

            // The watcher is shared by every bind of this holder, so it is pointed at this
            // position before setText. setText then writes the trimmed text back into the same
            // block.
            holder.textWatcher.setPosition(position);
            holder.etPublishItem.setText(item.content);
            // isSelected is a one-shot request: the cursor moves to the end, the field takes
            // focus, and the flag is cleared so later binds do not take focus again.
            if (item.isSelected) {
                holder.etPublishItem.setSelection(item.content.length());
                holder.etPublishItem.requestFocus();
                item.isSelected = false;
            }
            holder.etPublishItem.addOnSelectionChanged(null);
            holder.etPublishItem.setOnTouchListener(null);
            // A selection change reports itself and sets selectionChanged. A touch reports the
            // current selection start only if no change was seen since the last touch or bind, so
            // one cursor move is not reported twice.
            holder.etPublishItem.addOnSelectionChanged(new MySelectionChangeEditText.OnSelectionChangedListener() {
                @Override
                public void onSelectionChanged(int selStart, int selEnd) {
                    holder.selectionChanged = true;
                    listener.onSelectionChanged(position, selStart);
                }
            });
            holder.etPublishItem.setOnTouchListener(new View.OnTouchListener() {
                @Override
                public boolean onTouch(View view, MotionEvent motionEvent) {
                    if (!holder.selectionChanged) {
                        listener.onSelectionChanged(position, holder.etPublishItem.getSelectionStart());
                    }
                    holder.clearSelectionChanged();
                    // Returning false lets the EditText still handle the touch itself.
                    return false;
                }
            });
        }
    }

    /**
     * Does something only while an upload is in flight; it also hides the progress bar that upload
     * left visible.
     */
    private void cancelUpload(PublishViewHolder holder) {
        if (holder.uploadSubscription != null) {
            holder.uploadSubscription.unsubscribe();
            holder.uploadSubscription = null;
            holder.progressPublishItem.setVisibility(View.INVISIBLE);
        }
    }

    public void releaseHolder(PublishViewHolder holder) {
        cancelUpload(holder);
        holder.etPublishItem.addOnSelectionChanged(null);
        holder.etPublishItem.setOnTouchListener(null);
    }

    @Override
    public void onViewRecycled(PublishViewHolder holder) {
        releaseHolder(holder);
    }

    @Override
    public int getItemCount() {
        // A null list counts as empty.
        return items != null ? items.size() : 0;
    }

    /**
     * Swaps the list reference and redraws all rows.
     */
    public void setItems(List<PublishDataTemp> newItems) {
        this.items = newItems;

        notifyDataSetChanged();
    }

    /**
     * Each holder has one watcher, and bindItem sets its position. Text is trimmed before it is
     * stored, so " hi " is saved as "hi".
     */
    private class ContentTextWatcher implements TextWatcher {
        private int position;

        public void setPosition(int position) {
            this.position = position;
        }

        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {
        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {
            // Image blocks are never overwritten by the hidden text field.
            if (!items.get(position).isImage)
                items.get(position).content = s.toString().trim();
        }

        @Override
        public void afterTextChanged(Editable s) {
        }
    }

    public class PublishViewHolder extends RecyclerView.ViewHolder {
        @BindView(R.id.et_publish_item)
        MySelectionChangeEditText etPublishItem;

        @BindView(R.id.iv_publish_item)
        MyDefaultImageView ivPublishItem;

        @BindView(R.id.tv_publish_replaceImage)
        MyTextView tvPublishReplaceImage;

        @BindView(R.id.tv_publish_delImage)
        MyTextView tvPublishDelImage;

        @BindView(R.id.progress_publish_item)
        ProgressBar progressPublishItem;

        @BindView(R.id.fl_publish_image)
        FrameLayout flPublishImage;

        ContentTextWatcher textWatcher;

        /**
         * Upload started by bindItem for this holder's image; null when there is none.
         */
        Subscription uploadSubscription;

        /**
         * Set by the selection listener; cleared on touch and on bind.
         */
        boolean selectionChanged;

        /**
         * The watcher is attached once here and retargeted by position on each bind.
         */
        public PublishViewHolder(View itemView, ContentTextWatcher textWatcher) {
            super(itemView);
            ButterKnife.bind(this, itemView);
            this.textWatcher = textWatcher;
            etPublishItem.addTextChangedListener(this.textWatcher);
        }

        public void clearSelectionChanged() {
            selectionChanged = false;
        }
    }

    public interface ItemListener {
        void onSelectionChanged(int position, int selStart);

        void onDeleteImage(int position);

        void onReplaceImage(int position);
    }
}
