/*
 * Loads posts of one type using a string time offset. Each next request takes its offset from the
 * last post loaded: the created time for type 0, the touch time for any other type. The first
 * request uses the offset set through setFirstParam, which the constructor sets to "0".
 */
package com.evvarel.meiya.cmpts.data.list;

import com.evvarel.meiya.cmpts.data.MeiyaTimeOffsetListWithApiService;
import com.evvarel.meiya.cmpts.data.callback.ListLoadCallback;
import com.evvarel.meiya.library.list.data.cache.Cache;
import com.evvarel.meiya.library.list.data.http.HttpList;
import com.evvarel.meiya.library.list.data.http.HttpListLoadListener;
import com.evvarel.meiya.model.Post;
import com.evvarel.meiya.utils.StringUtils;

import java.lang.reflect.Type;

public class PostList extends MeiyaTimeOffsetListWithApiService<Post> {

    private int mType;
    /**
     * The offset sent on the first request, that is, when createNextParam receives an empty param.
     */
    private String mTimeOffset;

    public PostList(Cache cache, int type) {
        super("post_list_"+type,cache);
        mType = type;
        // Sets the starting offset; it only takes effect through createNextParam.
        setFirstParam("0");
    }

    @Override
    public void load(String param, HttpListLoadListener<Post> listener) {
        getApiService().getPosts(param,mType).enqueue(new ListLoadCallback<Post>(listener));
    }

    public void setFirstParam(String param){
        mTimeOffset = param;
    }


    @Override
    public Type getModelType() {
        return Post.class;
    }

    @Override
    public String createNextParam(String param, HttpList<String, Post> list) {
        if (StringUtils.isEmpty(param)) {
            return mTimeOffset;
        } else if (list.size() <= 0) {
            return "";
        } else {
            Post post = list.get(list.size() - 1);
            // For example, with type 0 a last post whose createdTime is 1500 gives "1500"; for
            // other types the post's touchTime string is sent as it is.
            return mType == 0 ? post.createdTime + "" : post.touchTime;
        }
    }
}
