/*
 * Describes a product linked to a tutorial. Nested types carry the link row (Pivot), the brand and
 * the chosen SKU colour. Gson fills all of them from JSON, and the two int flags are read through
 * isHot() and isOfficial().
 */
package cn.talrolor.meiya.common.m;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class Product implements Serializable {
    public static final long serialVersionUID = 1L;

    @Expose
    public Integer id;

    @Expose
    public String name;

    @Expose
    @SerializedName("brand_id")
    public Integer brandId;

    public int is_official;

    public int is_hot;

    @Expose
    public Pivot pivot;

    @Expose
    public Brand brand;

    public boolean isHot() {
        return is_hot == 1;
    }

    public boolean isOfficial() {
        return is_official == 1;
    }

    /**
     * Join row between a tutorial and a product, keyed by tutorial_id and product_id, plus the
     * category, priority and SKU for that link.
     */
    public static class Pivot implements Serializable {
        private static final long serialVersionUID = 1L;

        @Expose
        @SerializedName("tutorial_id")
        public Integer tutorialId;

        @Expose
        @SerializedName("product_id")
        public Integer productId;

        @Expose
        @SerializedName("good_id")
        public long goodId;

        @Expose
        public String category;

        @Expose
        public Integer priority;

        @Expose
        public Sku sku;
    }

    public static class Brand implements Serializable {
        private static final long serialVersionUID = 1L;

        @Expose
        public Integer id;

        @Expose
        public String name;
    }

    public static class Sku implements Serializable {
        private static final long serialVersionUID = 1L;

        @Expose
        public String color;
    }
}
