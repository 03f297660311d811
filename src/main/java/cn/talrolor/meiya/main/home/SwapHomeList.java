/*
 * Builds one merged list of feeds plus a talent row made of the first three recommended users, and
 * passes it to setDelegate. The row goes in at index 10 when there are more than eleven feeds and
 * at the end otherwise, the same placement HomeList computes.
 */
package cn.talrolor.meiya.main.home;

import cn.talrolor.meiya.common.m.Feed;
import cn.talrolor.meiya.common.m.User;
import cn.talrolor.meiya.data.base.DelegateArrayList;

import java.util.ArrayList;

public class SwapHomeList extends DelegateArrayList<Object> {
    public final static int TALENT_INSERT_POSITION = 10;

    public void reinitDelegate(ArrayList<Feed> mFeedDatas, ArrayList<User> recommendUsers) {
        ArrayList<Object> datas=new ArrayList<>();
        // mFeedDatas must not be null, since ArrayList.addAll throws NullPointerException on null.
        datas.addAll(mFeedDatas);
        if (recommendUsers != null) {
            // Needs at least three users for a talent row.
            if(recommendUsers.size()>=3) {
                ArrayList<User> talentUsers = new ArrayList<>();
                talentUsers.add(recommendUsers.get(0));
                talentUsers.add(recommendUsers.get(1));
                talentUsers.add(recommendUsers.get(2));
                // Example: with 12 feeds the row goes in at index 10 and feeds 10 and 11 move to
                // 11 and 12; with 11 feeds it is appended at index 11.
                if(datas.size()>11)
                    datas.add(TALENT_INSERT_POSITION, talentUsers);
                else
                    datas.add(talentUsers);
            }
        }
        setDelegate(datas);
    }
}
