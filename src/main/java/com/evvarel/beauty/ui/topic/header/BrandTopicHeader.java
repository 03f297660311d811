/*
 * Renders a brand topic header: the explanation area is shown first, then the brand's English name
 * is appended to the header title in parentheses, tinted with the tertiary text colour.
 */
package com.evvarel.beauty.ui.topic.header;

import android.text.Spannable;
import android.text.SpannableString;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;

import com.evvarel.meiya.R;

/**
 * 品牌专题
 */

public class BrandTopicHeader extends TopicHeader {

    @Override
    public void render() {
        showExplanation();
        // This must run after showExplanation, which rebuilds headerTitle from the topic name and
        // would drop an earlier append; only the header title gets the name, not the toolbar
        // title.
        appendBrandName();
        updateTitles();
    }

    private void appendBrandName() {
        if (!TextUtils.isEmpty(topic.brand_en_name)) {
            ForegroundColorSpan fcs_third = new ForegroundColorSpan(activity.getResources().getColor(R.color.text_third));
            SpannableString spanEnName = new SpannableString("(" + topic.brand_en_name + ")");
            spanEnName.setSpan(fcs_third, 0, spanEnName.length(), Spannable.SPAN_EXCLUSIVE_INCLUSIVE);
            headerTitle.append(spanEnName);
        }
    }
}
