/*
 * Binds a banner feed's cover image into a banner_cover_iv view. Banners span the screen width,
 * and their height is derived from that width. Only link feeds are bound; a link with no cover
 * gets the placeholder resource.
 */
package cn.talrolor.meiya.main.home;

import android.view.View;
import android.widget.ImageView;

import cn.talrolor.meiya.R;
import cn.talrolor.meiya.common.m.Feed;
import cn.talrolor.meiya.common.m.Image;
import cn.talrolor.meiya.image.loader.ImageLoadManager;
import cn.talrolor.meiya.image.loader.ViewRect;
import cn.talrolor.meiya.image.loader.ViewSize;

public class BannerViewHolder {

  public static final int coverWidth =  ViewSize.ofScreenWidth().getPixels();
  /**
   * The height is derived from coverWidth through divideBy(8) and then scale(7). Both sizes are
   * computed once when the class loads.
   */
  public static final int coverHeight = new ViewSize(coverWidth).divideBy(8).scale(7).getPixels();

  ImageView coverImage;
  int position;

  public BannerViewHolder(View view, int position) {
    coverImage = (ImageView) view.findViewById(R.id.banner_cover_iv);
    this.position = position;
  }

  public void bindFeed(Feed feed) {
    // A null or non-link feed returns early and leaves whatever image the view already held.
    if (feed == null || !feed.isLink()) {
      return;
    }

    Image cover = feed.getCoverImage();
    if (cover == null) {
      // The placeholder is shown without resizing the view. The fixed banner size is applied only
      // on the branch that loads a real cover.
      ImageLoadManager.getInstance().showResource(R.drawable.placeholder_post, coverImage);
    } else {
      ViewRect.ofPixels(coverWidth, coverHeight).applyTo(coverImage);
      ImageLoadManager.getInstance().displayThumbnail(cover.url, coverImage);
    }
  }

}
