/*
 * Flattens a list of Detail blocks into one ordered list of text and image items for display. For
 * each Detail, a text item comes first if its content is non-blank once HTML is stripped and it is
 * trimmed, followed by one item per attached image. For example, a Detail with blank text and two
 * images yields two image items.
 */
package com.evvarel.beauty.ui.answer.detail;

import android.text.TextUtils;

import com.evvarel.baselibrary.utils.StringUtils;
import com.evvarel.beauty.data.model.Detail;
import com.evvarel.beauty.data.model.Image;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class DetailItemModel implements Serializable {
    /**
     * isImage tells which field is set: image when true, content when false.
     */
    public boolean isImage;
    public String content;
    public Image image;

    public static DetailItemModel newContent(String content) {
        DetailItemModel detailItemModel = new DetailItemModel();
        detailItemModel.isImage = false;
        detailItemModel.content = content;
        return detailItemModel;
    }

    public static DetailItemModel newImage(Image image) {
        DetailItemModel detailItemModel = new DetailItemModel();
        detailItemModel.isImage = true;
        detailItemModel.image = image;
        return detailItemModel;
    }

    public static List<DetailItemModel> transformToDetailItemModel(List<Detail> details) {
        List<DetailItemModel> detailItemModels = new ArrayList<>();
        for (Detail detail : details) {
            // The blank check uses stripped text, but a kept item stores the original HTML
            // content.
            if (!TextUtils.isEmpty(StringUtils.stripHtml(detail.content).trim())) {
                detailItemModels.add(DetailItemModel.newContent(detail.content));
            }
            // A null or empty image list adds nothing.
            if (detail.images != null && !detail.images.isEmpty()) {
                for (Image image : detail.images) {
                    detailItemModels.add(DetailItemModel.newImage(image));
                }
            }
        }
        return detailItemModels;
    }
}
