/*
 * Product tag data attached to a good: ids and names for brand, product and sticker, plus price,
 * currency and location text. A Location is held for each of the brand, price and location
 * coordinates. Each Location holds two points and a side, plus a relative flag that is kept out of
 * JSON output.
 */
package cn.talrolor.meiya.common.m;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class GoodInfo implements Serializable {
    /**
     * Fixed version id; keep it unchanged so that GoodInfo objects serialized earlier can still be
     * read.
     */
    private static final long serialVersionUID = 4069827673673858995L;

    @SerializedName(value = "product_id")
    public int productId = 0;
    @SerializedName(value = "brand_id")
    public int brandId;
    @SerializedName(value = "brand_name")
    public String brandName;
    public String price;
    public String currency;
    public String location;
    public String productName;
    @SerializedName(value = "paster_name")
    public String pasterName;
    @SerializedName(value = "paster_id")
    public int pasterId;
    @SerializedName(value = "brand_coordinate")
    public Location brandCoordinate;
    @SerializedName(value = "price_coordinate")
    public Location priceCoordinate;
    @SerializedName(value = "location_coordinate")
    public Location locationCoordinate;


    public Brand brand;

    public Product product;

    public static class Location implements Serializable {
        /**
         * Values for direction; any value other than 0 makes isDirectionLeft return false.
         */
        public static final int DIRECTION_LEFT = 0;
        public static final int DIRECTION_RIGHT = 1;

        public double x;
        public double y;
        public double x1;
        public double y1;
        public int direction;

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

        @Override
        public String toString() {
            return "LeftTop: (" + x + ", " + y + "), RightTop: (" + x1 + ", " + y + ")" + ", direction: " + direction;
        }

        public void setRelative(boolean relative) {
            this.isRelative = relative;
        }

        public boolean isRelative() {
            return isRelative;
        }
    }
}
