/*
 * Request parameters for a paged favorites query over three comma-separated item types.
 */
package cn.talrolor.meiya.user.m;

import java.io.Serializable;

public class GeFavoriteRequest implements Serializable {
    public String favoriteable_types = "Tutorial,Post,Good";
    public int per_page = 30;
    public int page;
}
