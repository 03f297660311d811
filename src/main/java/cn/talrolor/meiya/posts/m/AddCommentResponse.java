/*
 * Serializable holder that pairs an id and a floor number with the AddCommentsRequest it belongs
 * to.
 */
package cn.talrolor.meiya.posts.m;

import java.io.Serializable;

public class AddCommentResponse implements Serializable {

    private static final long serialVersionUID = 1L;
    public int             id;
    public AddCommentsRequest    request;
    public int             floor;

}
