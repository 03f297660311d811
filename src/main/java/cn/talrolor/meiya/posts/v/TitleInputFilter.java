package cn.talrolor.meiya.posts.v;

import cn.talrolor.meiya.aa.util.MaxLengthFilter;
import cn.talrolor.meiya.aa.util.ToastUtil;

/**
 * The title holds at most 30 Chinese characters (60 Latin ones). Longer input is cut and the user is told.
 */
class TitleInputFilter extends MaxLengthFilter {

    TitleInputFilter(PublishPostActivity activity) {
        setMaxLength(60);
    }

    @Override
    public void onTruncated() {
        ToastUtil.showToastNow("标题最多30个字");
    }
}
