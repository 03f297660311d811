/*
 * GoodInfo describes one product tag on a good's picture. It holds the product and brand it names,
 * the price and currency, a paster, the picture it sits on, and three Location points for the
 * brand, place and price labels. Location holds one point, a second point, and horizontal and
 * vertical direction flags. It also has a private relative flag reached only through its setter
 * and getter.
 */
package com.evvarel.meiya.model;

import cn.talrolor.meiya.common.m.Product;
import cn.talrolor.meiya.common.m.Brand;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class GoodInfo implements Serializable {

    /**
     * A fixed serialVersionUID keeps Java-serialized instances readable after recompiling, as long
     * as the fields stay compatible.
     */
    private static final long serialVersionUID = 4069827673673858995L;

    @SerializedName("product_id")
    public int productId = 0;

    public Product product;

    @SerializedName("brand_id")
    public int brandId;

    public Brand brand;

    @SerializedName("brand_coordinate")
    public Location brandCoordinate;

    @SerializedName("location_coordinate")
    public Location locationCoordinate;

    @SerializedName("price_coordinate")
    public Location priceCoordinate;

    public String price;

    @SerializedName("paster_name")
    public String pasterName;

    @SerializedName("paster_id")
    public int pasterId;

    @SerializedName("brand_name")
    public String brandName;

    public String productName;

    public int image_index;

    /** The id of the picture the tag stands on. */
    public Integer image_id;

    public String currency;

    public String location;

    public String other;

    public static class Location implements Serializable {

        public static final int DIRECTION_LEFT = 0;
        public static final int DIRECTION_RIGHT = 1;

        public static final int DIRECTION_TOP = 0;
        public static final int DIRECTION_BOTTOM = 1;

        public int direction;
        public int vertical_direction;

        public double x;
        public double y;
        public double x1;
        public double y1;

        @Expose(serialize = false)
        private boolean isRelative = false;

        public Location() {
        }

        /**
         * Sets only the first point, so x1, y1 and both direction fields stay 0; new Location(0.3,
         * 0.5) therefore reports isDirectionLeft and isDirectionTop as true.
         */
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

        @Override
        public String toString() {
            return "LeftTop: (" + x + ", " + y + "), RightTop: (" + x1 + ", " + y + "), direction: " + direction;
        }

        public void setRelative(boolean isRelative) {
            this.isRelative = isRelative;
        }

        public boolean isRelative() {
            return isRelative;
        }
    }
}
