/*
 * Feeds a list of Notification rows. getView inflates a row once, caches its child views in a
 * ViewHolder stored as the view's tag, and rebinds that holder for each recycled position. bind
 * fills in the sender's avatar and name, the relative time and the content. It then picks between
 * the status label and the alternate view and shows a tappable reference block describing the
 * context through NotificationsHelper. Tapping the block opens the context unless it has been
 * deleted since.
 */
package cn.talrolor.meiya.notifications;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import cn.talrolor.meiya.R;
import cn.talrolor.meiya.aa.util.DateTimeUtil;
import cn.talrolor.meiya.aa.util.TextUtil;
import cn.talrolor.meiya.aa.util.ToastUtil;
import cn.talrolor.meiya.aa.widget.EmojiconTextView;
import cn.talrolor.meiya.aa.widget.UserAvatarImageView;
import cn.talrolor.meiya.aa.widget.UserNameTextView;
import cn.talrolor.meiya.common.CommonAdapter;
import cn.talrolor.meiya.common.m.Good;
import cn.talrolor.meiya.common.m.Notification;
import cn.talrolor.meiya.image.loader.ImageLoadManager;
import cn.talrolor.meiya.image.loader.ImageManager;

import com.nostra13.universalimageloader.core.DisplayImageOptions;

public class NotificationsListAdapter extends CommonAdapter<Notification> {
    private static DisplayImageOptions displayOptions = ImageManager.createOptions(R.drawable.icon_default_post_list);

	public NotificationsListAdapter(Context context) {
		super(context);
	}

    @Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder holder;

		// A null convertView means a new row; otherwise the holder cached in its tag is reused, so
		// bind must reset every field a previous notification may have set.
		if (convertView == null) {
			convertView = LayoutInflater.from(context).inflate(
					R.layout.notifcation_list_item, null);
			holder = new ViewHolder(context, convertView);

			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}

		final Notification notification = getItem(position);
		holder.bind(context, notification);
		return convertView;
	}

	public static class ViewHolder {

        Context context;

        UserAvatarImageView avatar;
        UserNameTextView userName;
		TextView timeText;
		TextView statusText;

		EmojiconTextView contentText;

        EmojiconTextView referenceText;
        ImageView referenceImage;

        View altView;

        View referenceContainer;

		public ViewHolder(Context context, View convertView) {
            this.context = context;

            avatar = (UserAvatarImageView) convertView.findViewById(R.id.notification_avatar_image_view);

            userName = (UserNameTextView) convertView.findViewById(R.id.notification_user_name_text_view);
			timeText = (TextView) convertView.findViewById(R.id.notification_time_text_view);
			statusText = (TextView) convertView.findViewById(R.id.notification_status_text_view);
			contentText = (EmojiconTextView) convertView.findViewById(R.id.notification_content_text_view);

            referenceText = (EmojiconTextView) convertView.findViewById(R.id.notification_reference_text_view);
            altView = convertView.findViewById(R.id.alt_view);
            referenceContainer =  convertView.findViewById(R.id.notification_reference_container);
            referenceImage = (ImageView) convertView.findViewById(R.id.notification_reference_image_view);
		}

		public void bind(final Context context, final Notification notification) {

			if (notification != null) {
                avatar.setUser(notification.sender);
                userName.bindUserShowingBadge(notification.sender, false);
				// createdTime is treated as seconds and scaled to the milliseconds
				// formatRelativeTime receives; the L suffix keeps the multiplication in long
				// arithmetic.
				timeText.setText(DateTimeUtil.formatRelativeTime(notification.createdTime * 1000L));

                // Null or empty content shows as empty text; otherwise the content is trimmed.
                contentText.setText(TextUtil.isEmptyOrNull(notification.content) ? "" : "" + notification.content.trim());

                // A comment notification whose context still exists shows the status label.
                if(NotificationsHelper.isCommentNotification(notification) && !NotificationsHelper.isContextDeleted(notification)) {
                    showStatusText();
                } else {
                    // isGood2 is true only for a non-comment notification that has a context
                    // object. A comment notification reaching here has a deleted context, so both
                    // views are hidden. A non-comment notification shows the alternate view only
                    // when it has a context type but no context object, since isContextDeleted
                    // reports a missing object as not deleted. Every other case hides both views.
                    boolean isGood2 = NotificationsHelper.isCommentNotification(notification)?false:(notification.getContextable()!=null);
                    if (!NotificationsHelper.isContextDeleted(notification) && !TextUtil.isEmptyOrNull(notification.contextableType) && !isGood2) {
                        showAltView();
                    } else {
                        hideStatusText();
                    }
                }

                // The block appears whenever a context object exists, deleted or not; for most
                // types a deleted context is then described by the deleted-content message.
                if (notification.getContextable() != null
                        ) {
                    referenceContainer.setVisibility(View.VISIBLE);
                    referenceText.setText(NotificationsHelper.getContextDescription(notification).trim());

                    if (NotificationsHelper.isGoodNotification(notification)) {
                        Good good = ((Good) notification.getContextable());

                        // Only a Good's first image is shown, as a thumbnail. A Good without
                        // images, and every other type, hides the image view so a recycled row
                        // drops its old picture.
                        if (good != null && good.images != null && good.images.size() > 0) {
                            referenceImage.setVisibility(View.VISIBLE);
                            ImageLoadManager.getInstance().displayThumbnail(good.images.get(0).url, referenceImage);
                        } else {
                            referenceImage.setVisibility(View.GONE);
                        }
                    } else {
                        referenceImage.setVisibility(View.GONE);
                    }

                    // The listener is replaced on every bind so a recycled row never opens an
                    // earlier notification. Deletion is checked again at tap time, and navigation
                    // uses the context stored by the constructor.
                    referenceContainer.setOnClickListener(new View.OnClickListener() {

                        @Override
                        public void onClick(View v) {
                            if(!NotificationsHelper.isContextDeleted(notification)) {
                                NotificationsHelper.openNotification(ViewHolder.this.context, notification);
                            } else {
                                ToastUtil.showToastNow("原内容已被删除.");
                            }
                        }
                    });
                } else {
                    referenceContainer.setVisibility(View.GONE);
                }


			}
		}

        /**
         * These three helpers keep the status label and the alternate view exclusive: at most one
         * is visible after any call.
         */
        private void showStatusText() {
            statusText.setVisibility(View.VISIBLE);
            altView.setVisibility(View.GONE);
        }
        private void hideStatusText() {
            statusText.setVisibility(View.GONE);
            altView.setVisibility(View.GONE);
        }
        private void showAltView() {
            statusText.setVisibility(View.GONE);
            altView.setVisibility(View.VISIBLE);
        }

	}
}
