/*
 * Builds image tags from GoodInfo records on top of ImageTagViewGroup, relying on its inherited
 * tag list and bounds. Each GoodInfo with a coordinate becomes a GoodInfoTagContent whose lines
 * are name, price, location and other text. A numeric tag type is derived from the coordinate's
 * horizontal and vertical direction and the line count. addGoodInfoDirection maps a type back onto
 * the coordinate's direction fields. getType and addGoodInfoDirection are paired, so their codes
 * must stay in step.
 */
package com.evvarel.meiya.view.tag;

import android.content.Context;
import android.graphics.PointF;
import android.util.AttributeSet;

import com.evvarel.meiya.model.GoodInfo;
import com.evvarel.meiya.utils.StringUtils;

import java.util.ArrayList;
import java.util.List;

public class GoodInfoImageTagViewGroup extends ImageTagViewGroup {
    public GoodInfoImageTagViewGroup(Context context) {
        super(context);
    }

    public GoodInfoImageTagViewGroup(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public GoodInfoImageTagViewGroup(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public boolean isSelectViewCenterInTop(int selectPosition)
    {
        // Uses the inherited tag list and bounds; selectPosition must be a valid index. Android y
        // grows downward, so a result of true means the tag centre is at or above the vertical
        // middle.
        float translationY = mTagItems.get(selectPosition).getCenterPointF().y;

        return translationY <= mTagFactor.rect.exactCenterY();
    }



    //添加商品信息
    public void addTagList(List<GoodInfo> infos) {
        // Null or empty input adds nothing; items without a coordinate are skipped inside addTag.
        if (infos == null || infos.isEmpty()) {
            return;
        }

        for (GoodInfo info : infos) {
            addTag(info, false);
        }
    }

    public void addTag(GoodInfo info, boolean isAdd) {
        if (info == null) {
            return;
        }
        if (info.brandCoordinate == null) {
            return;
        }

        GoodInfoTagContent tagContent = getGoodInfoTagContent(info);
        // When isAdd is set the superclass chooses the type; otherwise the type is computed here
        // from the coordinate and the number of text lines.
        if (isAdd) {
            addTag(tagContent);
        } else {
            int type = getType(info, tagContent.getTagItemContent().size());
            addTag(tagContent, type);
        }
    }

    /**
     * Unlike addTag, this does not check for null, so info and its brandCoordinate must both be
     * non-null.
     */
    public void updateTag(int editPosition, GoodInfo info) {
        updateTag(getGoodInfoTagContent(info), editPosition);
    }

    private GoodInfoTagContent getGoodInfoTagContent(GoodInfo info) {
        GoodInfoTagContent tagContent = new GoodInfoTagContent();

        tagContent.mPointF = new PointF((float) info.brandCoordinate.x, (float) info.brandCoordinate.y);
        tagContent.mTagContentList = getTagTextList(info);

        return tagContent;
    }


    /**
     * Lines keep a fixed order, and empty ones are dropped. For example, a record with only a
     * price and a location yields two lines: the price, then the location.
     */
    public List<String> getTagTextList(GoodInfo info) {

        List<String> strings = new ArrayList<>();

        String goodName = getGoodName(info);
        if (!StringUtils.isEmpty(goodName)) {
            strings.add(goodName);
        }

        String price = getPrice(info);
        if (!StringUtils.isEmpty(price)) {
            strings.add(price);
        }

        if (!StringUtils.isEmpty(info.location)) {
            strings.add(info.location);
        }

        if (!StringUtils.isEmpty(info.other)) {
            strings.add(info.other);
        }

        return strings;
    }


    /**
     * Tags with several lines get two-digit codes: a tens digit of 2 means left and 1 means right,
     * and a units digit of 2 means top and 1 means bottom. A left, bottom tag with 3 lines gives
     * 21. Single-line tags ignore the vertical direction and give 2 for left, otherwise 1.
     */
    public int getType(GoodInfo goodInfo,int size) {
        if (size > 1)
        {
            if (goodInfo.brandCoordinate.isDirectionLeft()) {
                if (goodInfo.brandCoordinate.isDirectionTop()) {
                    return 22;
                } else {
                    return 21;
                }
            } else {
                if (goodInfo.brandCoordinate.isDirectionTop()) {
                    return 12;
                } else {
                    return 11;
                }
            }
        }
        else
        {
            if (goodInfo.brandCoordinate.isDirectionLeft()) {
                return 2;
            }
        }

        return 1;
    }

    public GoodInfo addGoodInfoDirection(GoodInfo goodInfo, int tagViewType) {

        // This mutates and returns the same object. Types 1 and 2 leave vertical_direction
        // untouched, and any other type changes nothing.
        switch (tagViewType) {
            case 1:
                goodInfo.brandCoordinate.direction = GoodInfo.Location.DIRECTION_RIGHT;
                break;
            case 2:
                goodInfo.brandCoordinate.direction = GoodInfo.Location.DIRECTION_LEFT;
                break;

            case 11:
                goodInfo.brandCoordinate.direction = GoodInfo.Location.DIRECTION_RIGHT;
                goodInfo.brandCoordinate.vertical_direction = GoodInfo.Location.DIRECTION_BOTTOM;
                break;
            case 12:
                goodInfo.brandCoordinate.direction = GoodInfo.Location.DIRECTION_RIGHT;
                goodInfo.brandCoordinate.vertical_direction = GoodInfo.Location.DIRECTION_TOP;
                break;
            case 21:
                goodInfo.brandCoordinate.direction = GoodInfo.Location.DIRECTION_LEFT;
                goodInfo.brandCoordinate.vertical_direction = GoodInfo.Location.DIRECTION_BOTTOM;
                break;
            case 22:
                goodInfo.brandCoordinate.direction = GoodInfo.Location.DIRECTION_LEFT;
                goodInfo.brandCoordinate.vertical_direction = GoodInfo.Location.DIRECTION_TOP;
                break;
        }


        return goodInfo;
    }


    /**
     * 获取标签的品牌和商品名称
     *
     * @return String
     */
    private String getGoodName(GoodInfo info) {
        // Joins the brand and the product name with " | ". If productName is empty it falls back
        // to product.name, so brand "A" with product.name "B" gives "A | B".
        StringBuilder builder = new StringBuilder();
        if (!StringUtils.isEmpty(info.brandName)) {
            builder.append(info.brandName);
        }

        if (!StringUtils.isEmpty(info.productName)) {
            if (builder.length() > 0) builder.append(" | ");
            builder.append(info.productName);
        } else {
            if (info.product != null && !StringUtils.isEmpty(info.product.name)) {
                if (builder.length() > 0) builder.append(" | ");
                builder.append(info.product.name);
            }
        }

        return builder.toString();
    }

    /**
     * 获取标签的价格和币种
     *
     * @return String
     */
    private String getPrice(GoodInfo info) {

        // Gives an empty string when there is no price. Otherwise the currency is appended after a
        // space, with "人民币" used when no currency is set.
        StringBuilder builder = new StringBuilder();

        if (!StringUtils.isEmpty(info.price)) {
            builder.append(info.price).append(" ");
            builder.append(StringUtils.isEmpty(info.currency) ? "人民币" : info.currency);
        }

        return builder.toString();
    }

}
