/*
 * Models a product in lists, with its brand and a nested Pivot that carries sku, image and link
 * ids. getProductImgUrl and getShowName build display values from these nested objects and
 * tolerate missing parts. Pivot and Sku are non-static inner classes.
 */
package com.evvarel.beauty.data.model;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

/**
 * 主要用于商品列表
 */
public class Product implements Serializable {

    public long id;
    @SerializedName("brand_id")
    public long brandId;
    public Brand brand;
    public String name;
    public Pivot pivot;


    /**
     * Returns "" when pivot or its image is missing; otherwise it returns the image's url as
     * stored.
     */
    public String getProductImgUrl() {
        if (pivot != null) {
            Image image1 = pivot.getImage();
            return image1 != null ? image1.url : "";
        } else {
            return "";
        }
    }

    /**
     * Example: brand "B", name "N" and sku color "C" give "B N C"; without a brand the result
     * starts at the name, and without a pivot or sku no color is added.
     */
    public String getShowName() {
        StringBuilder stringBuilder = new StringBuilder();
        if (brand != null) {
            stringBuilder.append(brand.name).append(" ");
        }
        stringBuilder.append(name);
        if (pivot != null && pivot.sku != null) {
            stringBuilder.append(" ").append(pivot.sku.color);
        }
        return stringBuilder.toString();
    }

    //商品对象
    public class Pivot implements Serializable {

        @SerializedName("tutorial_id")
        public long tutorialId;

        @SerializedName("product_good_id")
        public long productGoodId;

        @SerializedName("good_id")
        public long goodId;

        @SerializedName("product_id")
        public long productId;

        public int priority;

        public String category;

        public Sku sku;

        public Image image;

        public Image getImage() {
            return image;
        }

        public void setImage(Image image) {
            this.image = image;
        }
    }

    public class Sku implements Serializable {

        public String color;
    }
}
