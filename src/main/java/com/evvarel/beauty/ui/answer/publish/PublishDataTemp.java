/*
 * Holds one item of a text-and-image answer being edited, either a text block or an image that is
 * local until an uploaded version is set. Factory methods create text, a first text with a
 * question hint, local images and server images. transformToPublishDataTemp flattens server
 * details into items so that every image follows a text item and the list ends in text. Static
 * helpers join all text and check whether any image exists and whether every image has an uploaded
 * version.
 */
package com.evvarel.beauty.ui.answer.publish;

import android.text.TextUtils;

import com.evvarel.beauty.data.model.Detail;
import com.evvarel.beauty.data.model.Image;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/**
 * 发布图文的临时使用的项
 */
public class PublishDataTemp implements Serializable {

    //是否已经上传
    public Image image;
    /**
     * The picked image built from a path and size; isImageAllPostToServer looks only at image, so
     * an item holding only imageLocal counts as not uploaded.
     */
    public Image imageLocal;

    //这里为图片填写的文字或者纯文字

    public String content;
    //是否是图片
    public boolean isImage;
    //是否获得焦点
    public boolean isSelected = false;
    //是否有问题提示的标题
    public boolean isShowQuestionHint = false;




    /**
     * Same as newContent, with the question hint flag also set.
     */
    public static PublishDataTemp newFirstContent(String content, boolean isSelected) {
        PublishDataTemp temp = new PublishDataTemp();

        temp.isImage = false;
        temp.content = content;
        temp.isSelected = isSelected;
        temp.isShowQuestionHint=true; //这里是一开始有标题的


        return temp;
    }

    public static PublishDataTemp newContent(String content, boolean isSelected) {
        PublishDataTemp temp = new PublishDataTemp();

        temp.isImage = false;
        temp.content = content;
        temp.isSelected = isSelected;

        return temp;
    }

    /**
     * image stays null here, so this item makes isImageAllPostToServer return false until it is
     * set.
     */
    public static PublishDataTemp newImage(String path, int width, int height) {
        PublishDataTemp temp = new PublishDataTemp();

        temp.isImage = true;
        temp.imageLocal = Image.newImage(path, width, height);

        return temp;
    }


    /**
     * 加载服务器数据，转换时调用
     */
    public static PublishDataTemp newImage(Image image) {
        // A server image fills image and leaves imageLocal null.
        PublishDataTemp temp = new PublishDataTemp();
        temp.isImage = true;
        temp.image = image;
        return temp;
    }

    /**
     * 服务器数据转换
     */
    public static List<PublishDataTemp> transformToPublishDataTemp(List<Detail> details) {
        List<PublishDataTemp> temps = new ArrayList<>();


        // Example: one detail with text "a" and images x and y gives "a", x, "", y, "": y follows
        // an image, so a blank text goes before it, and the trailing blank is added after the
        // loop.
        for (Detail detail : details) {

            // Null or empty text is skipped.
            if (!TextUtils.isEmpty(detail.content)) {
                temps.add(PublishDataTemp.newContent(detail.content, false));
            }

            if (detail.images != null && !detail.images.isEmpty()) {
                for (Image image : detail.images) {
                    //一张图片前必须要有内容
                    if (temps.isEmpty() || temps.get(temps.size() - 1).isImage) {
                        temps.add(PublishDataTemp.newContent("", false));
                    }

                    temps.add(PublishDataTemp.newImage(image));
                }
            }
        }

        //最后一项是图片时，在后面加一条空白内容
        if (!temps.isEmpty() && temps.get(temps.size() - 1).isImage) {
            temps.add(PublishDataTemp.newContent("", false));
        }

        return temps;
    }

    /**
     * 拼接所有文字内容
     */
    public static String getContent(List<PublishDataTemp> items) {
        StringBuilder stringBuilder = new StringBuilder();
        for (PublishDataTemp tmp : items) {
            // Images and empty text are skipped, and each text is trimmed and joined with no
            // separator, so " hi " and "there" give "hithere".
            if (!tmp.isImage && !TextUtils.isEmpty(tmp.content)) {
                stringBuilder.append(tmp.content.trim());
            }
        }
        return stringBuilder.toString();
    }

    public static boolean hasImage(List<PublishDataTemp> items) {
        for (PublishDataTemp item : items) {
            if (item.isImage) {
                return true;
            }
        }

        return false;
    }

    /**
     * 获取解答中的图片是否上传成功，
     * 如果上传成功，isImageAllPostToServer=true
     */
    public static boolean isImageAllPostToServer(List<PublishDataTemp> items) {
        for (PublishDataTemp item : items) {
            // Returns true for an empty list or a list with no images.
            if (item.isImage && item.image == null) {
                return false;
            }
        }
        return true;
    }


}
