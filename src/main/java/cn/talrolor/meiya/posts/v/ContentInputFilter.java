package cn.talrolor.meiya.posts.v;

import cn.talrolor.meiya.aa.util.MaxLengthFilter;
import cn.talrolor.meiya.aa.util.ToastUtil;

/**
 * The content holds at most 1000 Chinese characters (2000 Latin ones). Longer input is cut and the user is told.
 */
class ContentInputFilter extends MaxLengthFilter {

    ContentInputFilter(PublishPostActivity activity) {
        setMaxLength(2000);
    }

    @Override
    public void onTruncated() {
        ToastUtil.showToastNow("正文最多1000个字");
    }
}
