package cn.talrolor.meiya.user.v;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.widget.TextView;

import cn.talrolor.meiya.posts.PostsTestSupport;

import com.evvarel.meiya.R;
import com.evvarel.meiya.SampleApplication;
import com.evvarel.meiya.view.PtrListView;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import apiserver.ApiServer;

/**
 * The favourite list screen (nothing in the tree opens it): each of its list types, 1 to 3, opens with its
 * own message in the list's empty view.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = SampleApplication.class)
public class FavouriteListActivityTest {

    @BeforeClass
    public static void startServer() throws Exception {
        ApiServer.startAndConfigure();
    }

    @AfterClass
    public static void stopServer() {
        ApiServer.stop();
    }

    @Test
    public void eachListTypeOpensWithItsEmptyMessage() throws Exception {
        PostsTestSupport.signIn();
        int[] messages = {R.string.favourite_list_activity_empty_message_id, R.string.favourite_list_activity_empty_message_id_2,
                R.string.favourite_list_activity_empty_message_id_3};
        for (int type = 1; type <= 3; type++) {
            FavouriteListActivity list = Robolectric.buildActivity(FavouriteListActivity.class,
                    new Intent().putExtra("extra_list_type", type)).setup().visible().get();
            PtrListView ptr = (PtrListView) list.findViewById(R.id.ptr_list_view);
            TextView message = (TextView) ptr.getEmptyView().findViewById(R.id.content);
            assertEquals(list.getString(messages[type - 1]), message.getText().toString());
            assertTrue(PostsTestSupport.onScreen(list.findViewById(R.id.ptr_list_view)));
        }
    }
}
