/*
 * Turns GoodInfo product records into tag contents and places them on the inherited
 * ImageTagViewGroup. Each record becomes a GoodInfoTagContent holding its brandCoordinate point
 * and up to four text lines. Restored tags get a direction code derived from the stored left and
 * top flags and the line count, new tags go through addTag, and addGoodInfoWithDirection passes a
 * chosen code; applyDirection writes a code back into the record's coordinate flags.
 */
package com.evvarel.beauty.ui.Base.widget.tag;

import android.content.Context;
import android.graphics.PointF;
import android.text.TextUtils;
import android.util.AttributeSet;

import com.evvarel.beauty.data.model.GoodInfo;

import java.util.ArrayList;
import java.util.List;

/**
 * 标签管理控件--商品
 */
public class GoodInfoImageTagViewGroup extends ImageTagViewGroup {
    public GoodInfoImageTagViewGroup(Context context) {
        super(context);
    }

    public GoodInfoImageTagViewGroup(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public GoodInfoImageTagViewGroup(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    /**
     * Compares the tag's target point with the vertical center of tagStyle.bounds; a point exactly
     * on the center counts as upper half. The position must index an existing entry in tagViews.
     */
    public boolean isInUpperHalf(int position){
        PointF target = tagViews.get(position).getTargetPoint();
        return target.y <= tagStyle.bounds.exactCenterY();
    }

    /**
     * Null or empty lists add nothing; each item is restored with its stored direction.
     */
    public void addGoodInfos(List<GoodInfo> goodInfoList) {
        if (goodInfoList == null || goodInfoList.isEmpty()) {
            return;
        }
        for (GoodInfo goodInfo : goodInfoList) {
            addGoodInfo(goodInfo, false);
        }
    }

    /**
     * 添加商品信息标签
     *
     * @param goodInfo 商品信息
     * @param isNew    是否为新标签，新标签不按已有方向添加
     */
    public void addGoodInfo(GoodInfo goodInfo, boolean isNew) {
        // Records without a coordinate are dropped, since both the tag point and the direction
        // code read brandCoordinate.
        if (goodInfo == null || goodInfo.brandCoordinate == null) {
            return;
        }
        GoodInfoTagContent goodInfoTagContent = buildTagContent(goodInfo);

        if (isNew) {
            addTag(goodInfoTagContent);
        } else {
            int code = getDirectionCode(goodInfo, goodInfoTagContent.mTagContentList.size());
            restoreTag(goodInfoTagContent, code);
        }
    }

    public void addGoodInfoWithDirection(int directionCode, GoodInfo goodInfo) {
        // No null checks here, so goodInfo and its brandCoordinate must be non-null.
        GoodInfoTagContent goodInfoTagContent = buildTagContent(goodInfo);
        addTagWithDirection(goodInfoTagContent, directionCode);
    }

    private GoodInfoTagContent buildTagContent(GoodInfo goodInfo) {
        GoodInfoTagContent goodInfoTagContent = new GoodInfoTagContent();
        goodInfoTagContent.mPointF = new PointF((float) goodInfo.brandCoordinate.x, (float) goodInfo.brandCoordinate.y);
        goodInfoTagContent.mTagContentList = buildTagLines(goodInfo);
        return goodInfoTagContent;
    }

    /**
     * Lines are added in a fixed order and empty ones are skipped, so the list holds zero to four
     * entries. For brand "A", no product, price "9" with no currency and location "X", the result
     * is "A", "9" plus the default currency label, and "X".
     */
    public List<String> buildTagLines(GoodInfo goodInfo) {
        List<String> contentList = new ArrayList<>();
        String brandLine = buildBrandLine(goodInfo);
        if (!TextUtils.isEmpty(brandLine)) {
            contentList.add(brandLine);
        }
        String priceLine = buildPriceLine(goodInfo);
        if (!TextUtils.isEmpty(priceLine)) {
            contentList.add(priceLine);
        }
        if (!TextUtils.isEmpty(goodInfo.location)) {
            contentList.add(goodInfo.location);
        }
        if (!TextUtils.isEmpty(goodInfo.other)) {
            contentList.add(goodInfo.other);
        }
        return contentList;
    }

    /**
     * Multi-line tags get two-digit codes: tens digit 2 for left or 1 for right, units digit 2 for
     * top or 1 for bottom. Single-line tags get only 2 for left or 1 for right. Three lines, left
     * and not top, gives 21.
     */
    public int getDirectionCode(GoodInfo goodInfo, int lineCount) {
        int directionCode;
        if (lineCount > 1) {
            if (goodInfo.brandCoordinate.isDirectionLeft()) {
                if (goodInfo.brandCoordinate.isDirectionTop()) {
                    directionCode = 22;
                } else {
                    directionCode = 21;
                }
            } else {
                if (goodInfo.brandCoordinate.isDirectionTop()) {
                    directionCode = 12;
                } else {
                    directionCode = 11;
                }
            }
        } else {
            if (goodInfo.brandCoordinate.isDirectionLeft()) {
                directionCode = 2;
            } else {
                directionCode = 1;
            }
        }
        return directionCode;
    }

    /**
     * Reverses getDirectionCode by mutating and returning the same record; codes 1 and 2 leave
     * vertical_direction untouched, and any other code changes nothing.
     */
    public GoodInfo applyDirection(GoodInfo goodInfo, int code) {
        switch (code) {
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
            case 1:
                goodInfo.brandCoordinate.direction = GoodInfo.Location.DIRECTION_RIGHT;
                break;
            case 2:
                goodInfo.brandCoordinate.direction = GoodInfo.Location.DIRECTION_LEFT;
                break;
            default:
                break;
        }
        return goodInfo;
    }

    /**
     * The product name falls back to product.name. The " | " separator goes only between brand and
     * product, and with neither part the line is empty.
     */
    private String buildBrandLine(GoodInfo goodInfo) {
        StringBuilder sb = new StringBuilder();
        if (!TextUtils.isEmpty(goodInfo.brandName)) {
            sb.append(goodInfo.brandName);
        }
        if (!TextUtils.isEmpty(goodInfo.productName)) {
            // Brand "A" with product name "B" gives "A | B"; product name "B" alone gives "B".
            if (sb.length() > 0) sb.append(" | ");
            sb.append(goodInfo.productName);
        } else if (goodInfo.product != null && !TextUtils.isEmpty(goodInfo.product.name)) {
            if (sb.length() > 0) sb.append(" | ");
            sb.append(goodInfo.product.name);
        }
        return sb.toString();
    }

    /**
     * Empty when price is empty, even if a currency is set; otherwise the price, a space, then the
     * currency or the built-in default label.
     */
    private String buildPriceLine(GoodInfo goodInfo) {
        StringBuilder sb = new StringBuilder();
        if (!TextUtils.isEmpty(goodInfo.price)) {
            sb.append(goodInfo.price)
                    .append(" ")
                    .append(TextUtils.isEmpty(goodInfo.currency) ? "人民币" : goodInfo.currency);
        }
        return sb.toString();
    }
}
