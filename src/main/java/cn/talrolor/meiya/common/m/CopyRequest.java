/*
 * Paging request with an order key, a skip offset that starts at 0, and 30 items per page, sent as
 * per_page.
 */
package cn.talrolor.meiya.common.m;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

/*
 * The request class used by copy request calls
 */
public class CopyRequest implements Serializable {
    private static final long serialVersionUID = 1L;

    public static String ORDER_TYPE_PRIORITY = "priority";
    public static final String ID = "id";
    /**
     * Because id is transient, both Gson and Java serialization leave it out of the body.
     */
    public transient String id;
    public String order;
    public int skip = 0;

    @SerializedName("per_page")
    public int perPage = 30;

}
