/*
 * Product tag placed on one image of a good. It records the product, brand and sticker it refers
 * to, the price text, and on-image positions for the tag, price and brand label. Positions use the
 * nested Location class, whose direction fields choose which side of the point each label sits on.
 */
package com.evvarel.beauty.data.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class GoodInfo implements Serializable {

    public static class Location implements Serializable {

        /**
         * The horizontal and vertical constants share the values 0 and 1, so a Location with both
         * fields left at 0 is labeled to the left and on top.
         */
        public static final int DIRECTION_LEFT = 0;
        public static final int DIRECTION_RIGHT = 1; // direction

        public static final int DIRECTION_TOP = 0;
        public static final int DIRECTION_BOTTOM = 1; // vertical_direction

        public double x, y, x1, y1;

        /**
         * 值为0表示价格标注在标注点向左的位置，值为1表示价格标注在标注点向右的位置
         */
        public int direction;
        /**
         * 0代表在上面 1代表在下面
         */
        public int vertical_direction;

        /**
         * Expose(serialize = false) keeps this out of Gson output only when the Gson instance
         * honors Expose annotations. It is changed only through setRelative.
         */
        @Expose(serialize = false)
        private boolean isRelative = false;


        public Location() {
        }

        public Location(double x, double y) {
            this.x = x;
            this.y = y;
        }

        public boolean isDirectionLeft() {
            return direction == DIRECTION_LEFT;
        }

        public boolean isDirectionTop() {
            return vertical_direction == DIRECTION_TOP;
        }

        @Override public String toString() {
            return "LeftTop: (" + x + ", " + y + "), RightTop: (" + x1 + ", " + y + "), direction: " + direction;
        }

        public void setRelative(boolean relative) {
            isRelative = relative;
        }

        public boolean isRelative() {
            return isRelative;
        }

    }

    @SerializedName("product_id")
    public long productId = 0;

    @SerializedName("paster_id")
    public int pasterId;

    @SerializedName("brand_id")
    public long brandId;

    public String price;
    public String currency;

    public String location;

    public String other;

    public Product product;

    public Brand brand;

    public String productName;

    @SerializedName("brand_name")
    public String brandName;

    @SerializedName("paster_name")
    public String pasterName;

    @SerializedName("location_coordinate")
    public Location locationCoordinate;

    @SerializedName("price_coordinate")
    public Location priceCoordinate;

    @SerializedName("brand_coordinate")
    public Location brandCoordinate;

    //当前商品属于第几张图片(从0开始计数)
    public int image_index;
}
