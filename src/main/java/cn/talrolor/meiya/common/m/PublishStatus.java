package cn.talrolor.meiya.common.m;

/**
 * 帖子发布状态
 */
public enum PublishStatus {
    /**
     * Declaration order fixes ordinal(): success is 0, pending 1, fail 2.
     */
    PublishStatusSuccess, //成功
    PublishStatusPending, //发布中
    PublishStatusFail,    //失败
}
