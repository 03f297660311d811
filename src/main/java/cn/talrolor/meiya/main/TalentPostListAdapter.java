/*
 * Shows a list of Feed rows in the simple_feeds_item layout. getView inflates a row only when no
 * recycled view is given and keeps a ViewHolder in the view's tag. ViewHolder.bind then fills that
 * holder. The holder picks what to show from feedableType: "Post" rows show only the type icon,
 * and "Tutorial" rows show a cover thumbnail and a video duration. Every row gets date, title,
 * view count and comment count from the FeedModel. Cover sizes are static and computed once when
 * the class loads, so all rows request thumbnails of the same size.
 */
package cn.talrolor.meiya.main;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import cn.talrolor.meiya.R;
import cn.talrolor.meiya.aa.application.APP;
import cn.talrolor.meiya.aa.util.DateTimeUtil;
import cn.talrolor.meiya.aa.util.PixelUtil;
import cn.talrolor.meiya.aa.util.UrlUtil;
import cn.talrolor.meiya.common.CommonAdapter;
import cn.talrolor.meiya.common.m.Feed;
import cn.talrolor.meiya.common.m.FeedModel;
import cn.talrolor.meiya.common.m.Image;
import cn.talrolor.meiya.common.m.Video;
import cn.talrolor.meiya.image.loader.ImageManager;

import java.util.List;

@Deprecated
public class TalentPostListAdapter extends CommonAdapter<Feed> {

  /**
   * Computed once at class initialisation through APP.getContext(); imageWidth is the screen width
   * less this margin.
   */
  static int margin = (int) PixelUtil.dpScale(20, APP.getContext());
  static int imageWidth = PixelUtil.getScreenWidth() - margin;
  /**
   * imageWidth and imageHeight are only used to size the thumbnail URL requested for Tutorial
   * covers.
   */
  static int imageHeight = (int) PixelUtil.dpScale(197, APP.getContext());

  public TalentPostListAdapter(Context context) {
    super(context);
  }

  @Override
  public View getView(int position, View convertView, ViewGroup parent) {
    final Feed item = getItem(position);
    ViewHolder holder;
    // The holder is stored as the view's tag, so recycled rows reuse it without repeating the
    // findViewById lookups.
    if (convertView == null) {
      convertView = LayoutInflater.from(context).inflate(R.layout.simple_feeds_item, parent, false);
      holder = new ViewHolder(convertView);
      convertView.setTag(holder);
    } else {
      holder = (ViewHolder) convertView.getTag();
    }

    holder.bind(position, item);
    return convertView;
  }

  static class ViewHolder {

    ImageView coverImage;
    ImageView typeIcon;
    TextView durationText;
    TextView titleText;
    TextView dateText;
    TextView viewCountText;
    TextView commentCountText;

    public ViewHolder(View view) {
      coverImage = (ImageView) view.findViewById(R.id.feeds_cover_img);
      typeIcon = (ImageView) view.findViewById(R.id.type_icon);
      durationText = (TextView) view.findViewById(R.id.feeds_duration_text);
      titleText = (TextView) view.findViewById(R.id.home_feeds_title_text);
      dateText = (TextView) view.findViewById(R.id.home_feeds_date_text);
      viewCountText = (TextView) view.findViewById(R.id.home_feeds_view_count_text);
      commentCountText = (TextView) view.findViewById(R.id.home_feeds_comment_count_text);
    }

    /**
     * Rows are recycled, so each visibility must be set on every branch. A feed type other than
     * Post or Tutorial hides cover, duration and icon.
     */
    public void bind(int position, Feed feed) {
      // The model is cast to FeedModel and dereferenced below for every feed type, so getModel()
      // must return a non-null FeedModel here.
      FeedModel model = (FeedModel) feed.getModel();
      if ("Post".equals(feed.feedableType)) {
        coverImage.setVisibility(View.GONE);
        durationText.setVisibility(View.GONE);
        typeIcon.setVisibility(View.VISIBLE);
      } else if ("Tutorial".equals(feed.feedableType)) {

        Image cover = feed.getCoverImage();
        if (cover != null && !TextUtils.isEmpty(cover.url)) {
          // A placeholder drawable is shown while the sized thumbnail loads.
          ImageManager.display(UrlUtil.thumbnailUrl(cover.url, imageWidth, imageHeight), coverImage, R.drawable.placeholder_post);
          coverImage.setVisibility(View.VISIBLE);
          // Duration is shown together with the cover, but the video check below can hide it
          // again.
          durationText.setVisibility(View.VISIBLE);
        } else {
          coverImage.setVisibility(View.GONE);
          durationText.setVisibility(View.GONE);
        }

        List<Video> list = model.videos();
        if (list != null && !list.isEmpty()) {
          // Only the first video is used; its duration is multiplied by 1000 before formatting, so
          // 95 is passed as 95000.
          String duration = DateTimeUtil.formatDuration(list.get(0).duration * 1000);
          durationText.setText(duration);
        } else {
          // With no videos this overrides a VISIBLE set by the cover branch above, so a covered
          // Tutorial without video shows no duration.
          durationText.setVisibility(View.GONE);
        }
        typeIcon.setVisibility(View.GONE);
      } else {
        coverImage.setVisibility(View.GONE);
        durationText.setVisibility(View.GONE);
        typeIcon.setVisibility(View.GONE);
      }
      String date = DateTimeUtil.formatTimeFromSeconds(model.createdTime());

      dateText.setText(date);
      titleText.setText(model.title());
      viewCountText.setText(model.viewCount());
      commentCountText.setText(model.commentCount());
    }
  }

}
