/*
 * Renders one entry of a channel's introduction, either as an image or as HTML text. HTML goes
 * through HtmlCompat with a tag handler and a span processor that share the inOrderedList and
 * orderedListIndex fields. The handler flips the flag on each ol tag, and the processor replaces
 * every BulletSpan with a MyBulletSpan that is numbered inside an ordered list. The list state
 * lives in the delegate, not in one bindData call.
 */
package com.evvarel.beauty.ui.channel.detail.item;

import android.text.Editable;
import android.text.Spanned;
import android.text.method.LinkMovementMethod;
import android.text.style.BulletSpan;
import android.util.Log;
import android.view.View;

import com.evvarel.baselibrary.utils.StringUtils;
import com.evvarel.baselibrary.view.MyTextView;
import com.evvarel.baselibrary.view.recycleview.adapter.ItemViewDelegate;
import com.evvarel.beauty.MyApplication;
import com.evvarel.beauty.component.image.fresco.FrescoImageLoader;
import com.evvarel.beauty.ui.Base.widget.fresco.MyDefaultImageView;
import com.evvarel.beauty.ui.answer.detail.DetailItemModel;
import com.evvarel.htmlcompat.HtmlCompat;
import com.evvarel.htmlcompat.MyBulletSpan;
import com.evvarel.meiya.R;

import org.xml.sax.Attributes;
import org.xml.sax.XMLReader;

public class ChannelIntroductionItem implements ItemViewDelegate<DetailItemModel> {

  MyTextView contentText;
  MyDefaultImageView contentImage;
  /**
   * Flipped by every ol tag, opening or closing, so correct numbering needs ol tags that come in
   * pairs and are not nested.
   */
  private boolean inOrderedList = false;
  /**
   * Counts items in the current ordered list. It goes back to 0 when a list closes, so the next
   * list starts again at 1.
   */
  private int orderedListIndex = 0;

  FrescoImageLoader imageLoader;
  private int bulletGapWidth;
  HtmlCompat.TagHandler tagHandler;
  HtmlCompat.Processor spanFactory;

  public ChannelIntroductionItem(FrescoImageLoader imageLoader) {
    this.imageLoader = imageLoader;
    // Read once here and reused for every bullet span this delegate creates.
    bulletGapWidth = MyApplication.getInstance().getResources().getDimensionPixelOffset(R.dimen.bullet_gap_width);

    tagHandler = new HtmlCompat.TagHandler() {
      @Override
      public void handleTag(boolean opening, String tag, Attributes attributes, Editable output, XMLReader xmlReader) {
        onUnhandledTag(opening, tag, attributes, output, xmlReader);
      }
    };

    // Replaces bullet spans so that items inside <ol> are numbered
    spanFactory = new HtmlCompat.Processor() {
      @Override
      public Object process(String tag, Object span) {
        Log.d("ChannelIntroductionAdap", "New span for <" + tag + ">: " + span);
        if(span instanceof BulletSpan) {
          // Example: in an ol with three li items the index goes 1, 2, 3. Outside an ol the index
          // stays put and the span is built with inOrderedList false.
          if (inOrderedList) orderedListIndex++;
          span = new MyBulletSpan(bulletGapWidth, inOrderedList, orderedListIndex);
        }
        return span;
      }
    };
  }

  @Override
  public int getLayoutId() {
    return R.layout.item_channel_introduction;
  }

  @Override
  public void initView(View view) {
    contentText = (MyTextView) view.findViewById(R.id.tv_channel_detailIntroduction);
    contentImage = (MyDefaultImageView) view.findViewById(R.id.iv_channel_detailIntroduction);

  }

  @Override
  public void bindView(View view) {

  }

  @Override
  public void bindData(DetailItemModel detailItemModel, int position) {
    if (detailItemModel.isImage) {
      contentText.setVisibility(View.GONE);
      contentImage.setVisibility(View.VISIBLE);

      // Passes twice the channel_introduction_margin dimension as the image offset.
      imageLoader.displayImageWithOffset(contentImage, detailItemModel.image,
          MyApplication.getInstance().getResources().getDimensionPixelOffset(R.dimen.channel_introduction_margin) * 2);

    } else {
      contentImage.setVisibility(View.GONE);
      contentText.setVisibility(View.VISIBLE);

      // Content is trimmed before parsing and the resulting text trimmed again. The flag value 4
      // is passed to HtmlCompat unchanged.
      Spanned spanned = HtmlCompat.fromHtml(MyApplication.getInstance(), detailItemModel.content.trim(),
          4,
          null, tagHandler, spanFactory);

      contentText.setMovementMethod(LinkMovementMethod.getInstance());//让a标签点击生效
      contentText.setText(StringUtils.trimCharSequence(spanned));

    }
  }

  private void onUnhandledTag(boolean opening, String tag, Attributes attributes, Editable output, XMLReader xmlReader) {
    Log.d("ChannelIntroductionAdap", "Unhandled tag: " + tag);
    // Only ol changes state; every other unhandled tag is just logged.
    if(tag.equalsIgnoreCase("ol")) {
      inOrderedList = !inOrderedList;
      if(!inOrderedList) orderedListIndex = 0;
    }
  }

}
