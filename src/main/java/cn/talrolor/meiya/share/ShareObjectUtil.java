/*
 * Builds ShareObject instances for sharing. Five factories, one per content kind, fill title,
 * content, a web URL made of Global.Url.webHost plus a path and the item id, a cover image and an
 * author, and tag the object with a type code from 0 to 4. Four more factories turn a
 * WebShareObject into a type 5 object for one share target, taking that target's own block when
 * present and the default block otherwise. A null post, tutorial, copy or trial yields null, while
 * a null good or web object still yields a new ShareObject.
 */
package cn.talrolor.meiya.share;

import cn.talrolor.meiya.aa.application.AppHelper;
import cn.talrolor.meiya.aa.global.Global;
import cn.talrolor.meiya.aa.util.TextUtil;
import cn.talrolor.meiya.common.m.Copy;
import cn.talrolor.meiya.common.m.Good;
import cn.talrolor.meiya.common.m.GoodInfo;
import cn.talrolor.meiya.common.m.Graphic;
import cn.talrolor.meiya.common.m.Post;
import cn.talrolor.meiya.common.m.ShareObject;
import cn.talrolor.meiya.common.m.Trial;
import cn.talrolor.meiya.common.m.Tutorial;
import cn.talrolor.meiya.common.m.Video;

public class ShareObjectUtil {
    public static ShareObject fromGood(Good good) {
        ShareObject so = new ShareObject();
        if (good != null) {
            so.setType(4);
            // The share counts as the viewer's own when the good's user_id, as text, equals the
            // logged-in user id; a guest never matches.
            if(AppHelper.isLoggedIn()&&(""+good.user_id).equals(AppHelper.getUserId())){
                so.isSelf = true;
            }
            // The title joins the brand and product name of the first GoodInfo with no separator,
            // so brand A and product B give AB. Missing parts are skipped, and with no infos the
            // title is empty.
            StringBuffer stringBuffer = new StringBuffer();
            if (good.good_infos != null && good.good_infos.size() > 0) {
                GoodInfo gi = good.good_infos.get(0);
                if (!TextUtil.isEmptyOrNull(gi.brandName)) {
                    stringBuffer.append(gi.brandName);
                }
                if(gi.product!=null&&!TextUtil.isEmptyOrNull(gi.product.name)){
                    stringBuffer.append(gi.product.name);
                }
            }
            so.setTitle(stringBuffer.toString());
            so.setContent("");
            so.setUrl(Global.Url.webHost + "/goods/" + good.id);
            // Only the first image is used, even if its url is null.
            if (good.images != null && good.images.size() > 0) {
                so.setImageUrl(good.images.get(0).url);
            }
        }
        return so;
    }

    public static ShareObject fromPost(Post post) {
        ShareObject so = new ShareObject();
        if (post != null) {
            so.setType(0);
            so.setTitle(post.title);
            so.setContent(post.content);
            so.setUrl(Global.Url.webHost + "/posts/" + post.id);
            String imageUrl = null;
            // The cover is the first non-null thumbnail url. Only when there is none are the full
            // images searched the same way, and if both searches fail the image stays null.
            if (post.thumbs != null && post.thumbs.size() > 0) {
                int index = 0;
                while (imageUrl == null && index < post.thumbs.size()) {
                    imageUrl = post.thumbs.get(index).url;
                    index++;
                }
            }
            if (imageUrl == null) {
                if (post.images != null && post.images.size() > 0) {
                    int index = 0;
                    while (imageUrl == null && index < post.images.size()) {
                        imageUrl = post.images.get(index).url;
                        index++;
                    }
                }
            }
            so.setImageUrl(imageUrl);
            if (post.user != null) {
                so.setAuthor(post.user.username);
            }
        } else {
            so = null;
        }
        return so;
    }

    public static ShareObject fromTutorial(Tutorial tutorial) {
        ShareObject so = new ShareObject();
        if (tutorial != null) {
            so.setType(1);
            so.setTitle(tutorial.title);
            String content = "";
            if (tutorial.graphics != null && tutorial.graphics.size() > 0) {
                int index = 0;
                // Content comes from the first graphic whose text is not blank, and if every text
                // is blank the last one is kept. With no graphics, content is never set.
                while (content.trim().length() == 0 && index < tutorial.graphics.size()) {
                    content = tutorial.graphics.get(index).text;
                    index++;
                }
                so.setContent(content);
            }
            so.setUrl(Global.Url.webHost + "/tutorials/" + tutorial.id);
            String imageUrl = null;
            if (tutorial.videos != null && tutorial.videos.size() > 0) {
                // Searches the videos in order for the first non-null image url. A null video, or
                // one with a null or empty image list, ends the whole video search rather than
                // moving to the next video. For example, with videos [no images, has image]
                // nothing is found here.
                for (int i = 0; imageUrl == null && i < tutorial.videos.size(); i++) {
                    Video video = tutorial.videos.get(i);
                    if (video == null) {
                        break;
                    }
                    if (video.images == null) {
                        break;
                    }
                    if (video.images.size() < 1) {
                        break;
                    }
                    int index = 0;
                    while (imageUrl == null && index < video.images.size()) {
                        imageUrl = video.images.get(index).url;
                        index++;
                    }
                }
            }
            // Falls back to graphic images under the same rule: the first graphic lacking images
            // stops the search, and with no match the image stays null.
            if (imageUrl == null &&
                    tutorial.graphics != null && tutorial.graphics.size() > 0) {
                for (int i = 0; imageUrl == null && i < tutorial.graphics.size(); i++) {
                    Graphic graphic = tutorial.graphics.get(i);
                    if (graphic == null) {
                        break;
                    }
                    if (graphic.images == null) {
                        break;
                    }
                    if (graphic.images.size() < 1) {
                        break;
                    }
                    int index = 0;
                    while (imageUrl == null && index < graphic.images.size()) {
                        imageUrl = graphic.images.get(index).url;
                        index++;
                    }
                }
            }
            so.setImageUrl(imageUrl);
            if (tutorial.user != null) {
                so.setAuthor(tutorial.user.username);
            }
        } else {
            so = null;
        }
        return so;
    }

    public static ShareObject fromCopy(Copy copy) {
        ShareObject so = new ShareObject();
        if (copy != null) {
            so.setType(2);
            // The message serves as both title and content.
            so.setTitle(copy.message);
            so.setContent(copy.message);
            so.setUrl(Global.Url.webHost + "/copies/" + copy.id);
            String url = null;
            // The cover is the first image whose priority is exactly 1; without one the image
            // stays null.
            if (copy.images != null && copy.images.size() > 0) {
                for (int i = 0; url == null && i < copy.images.size(); i++) {
                    if (copy.images.get(i).priority == 1) {
                        url = copy.images.get(i).url;
                    }
                }
            }
            so.setImageUrl(url);
            if (copy.user != null) {
                so.setAuthor(copy.user.username);
            }
        } else {
            so = null;
        }
        return so;
    }

    public static ShareObject fromTrial(Trial trial) {
        ShareObject so = new ShareObject();
        if (trial != null) {
            so.setType(3);
            so.setTitle(trial.title);
            so.setContent(trial.shareContent);
            so.setUrl(Global.Url.webHost + "/trials/" + trial.id);
            // The trial's own share image is used first; when it is null, the first image with
            // priority 1 is taken instead.
            String url = trial.shareImgUrl;
            if(TextUtil.isEmptyOrNull(url)){
                if (trial.images != null && trial.images.size() > 0) {
                    for (int i = 0; url == null && i < trial.images.size(); i++) {
                        if (trial.images.get(i).priority == 1) {
                            url = trial.images.get(i).url;
                        }
                    }
                }
            }
            so.setImageUrl(url);
            // Trials always get an empty author.
            so.setAuthor("");
        } else {
            so = null;
        }


        return so;
    }

    /**
     * Type 5 is set even for a null wsObject. The wechat_session block takes precedence over
     * default_share, and when both are missing the object carries only its type.
     */
    public static ShareObject toWechatSessionShare(WebShareObject wsObject) {
        ShareObject so = new ShareObject();
        so.setType(5);
        if(wsObject!=null){
            if(wsObject.wechat_session!=null) {
                so.setTitle(wsObject.wechat_session.title);
                so.setContent(wsObject.wechat_session.content);
                so.setUrl(wsObject.wechat_session.url);
                so.setImageUrl(wsObject.wechat_session.image_url);
            }else if(wsObject.default_share!=null){
                fillDefaultShare(wsObject, so);
            }
        }
        return so;
    }

    /**
     * Requires default_share to be non-null; each caller checks this before calling.
     */
    private static void fillDefaultShare(WebShareObject wsObject, ShareObject so) {
        so.setTitle(wsObject.default_share.title);
        so.setContent(wsObject.default_share.content);
        so.setUrl(wsObject.default_share.url);
        so.setImageUrl(wsObject.default_share.image_url);
    }

    /**
     * Uses the same precedence as the session variant, with the wechat_timeline block.
     */
    public static ShareObject toWechatTimelineShare(WebShareObject wsObject) {
        ShareObject so = new ShareObject();
        so.setType(5);
        if(wsObject!=null){
            if(wsObject.wechat_timeline!=null){
                so.setTitle(wsObject.wechat_timeline.title);
                so.setContent(wsObject.wechat_timeline.content);
                so.setUrl(wsObject.wechat_timeline.url);
                so.setImageUrl(wsObject.wechat_timeline.image_url);
            }else if(wsObject.default_share!=null){
                fillDefaultShare(wsObject, so);
            }
        }
        return so;
    }

    /**
     * Uses the same precedence, with the weibo block.
     */
    public static ShareObject toWeiboShare(WebShareObject wsObject) {
        ShareObject so = new ShareObject();
        so.setType(5);
        if(wsObject!=null){
            if(wsObject.weibo!=null){
                so.setTitle(wsObject.weibo.title);
                so.setContent(wsObject.weibo.content);
                so.setUrl(wsObject.weibo.url);
                so.setImageUrl(wsObject.weibo.image_url);
            }else if(wsObject.default_share!=null){
                fillDefaultShare(wsObject, so);
            }
        }
        return so;
    }

    /**
     * Uses the same precedence, with the qzone block.
     */
    public static ShareObject toQzoneShare(WebShareObject wsObject) {
        ShareObject so = new ShareObject();
        so.setType(5);
        if(wsObject!=null){
            if(wsObject.qzone!=null){
                so.setTitle(wsObject.qzone.title);
                so.setContent(wsObject.qzone.content);
                so.setUrl(wsObject.qzone.url);
                so.setImageUrl(wsObject.qzone.image_url);
            }else if(wsObject.default_share!=null){
                fillDefaultShare(wsObject, so);
            }
        }
        return so;
    }
}
