/*
 * Keeps one process-wide instance holding the brand and product names picked while publishing. A
 * pair of flags says whether a draft or a new post is being edited, and selecting either mode
 * first clears both names.
 */
package com.evvarel.beauty.ui.good.publish.data;

import android.text.TextUtils;

/**
 * Shared holder of the selected brand and product names and of whether a draft or a new publish is in progress.
 */

public class PublishSelection {

    private static PublishSelection instance = new PublishSelection();

    private String brandName;
    private String productName;

    private boolean publishMode;
    private boolean draftMode;

    public static PublishSelection getInstance() {
        return instance;
    }

    public void setBrandName(String brandName) {
        this.brandName = brandName;
    }

    public String getBrandName() {
        return brandName;
    }

    public boolean isBrandEmpty() {
        return TextUtils.isEmpty(brandName);
    }

    /**
     * Returns false whenever either side is null, so two null names do not count as equal;
     * isProduct works the same way.
     */
    public boolean isBrand(String brand) {
        return brandName != null && brand != null && brandName.equals(brand);
    }

    public void setProductName(String productName) {
        this.productName = productName;
    }

    public String getProductName() {
        return productName;
    }

    public boolean isProductEmpty() {
        return TextUtils.isEmpty(productName);
    }

    public boolean isProduct(String product) {
        return productName != null && product != null && productName.equals(product);
    }

    public void clearSelection() {
        setBrandName(null);
        setProductName(null);
    }

    public void selectDraftMode() {
        clearSelection();
        draftMode = true;
        publishMode = false;
    }

    public void selectPublishMode() {
        clearSelection();
        draftMode = false;
        publishMode = true;
    }

    public boolean isDraftMode() {
        // Both mode checks also require an empty brand name. Once a brand is set, neither mode
        // reports true until a mode is selected again, which clears the brand.
        return isBrandEmpty() && draftMode && !publishMode;
    }

    public boolean isPublishMode() {
        return isBrandEmpty() && !draftMode && publishMode;
    }
}
