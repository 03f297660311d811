package com.evvarel.beauty.ui.good;

import static com.evvarel.beauty.ui.Person.tap;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Rect;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import com.evvarel.beauty.Waits;
import com.evvarel.beauty.data.model.Token;
import com.evvarel.beauty.ui.Base.widget.tag.ImageTagViewGroup;
import com.evvarel.beauty.ui.Person;
import com.evvarel.beauty.ui.good.detail.GoodDetailActivity;
import com.evvarel.meiya.R;
import com.evvarel.meiya.library.comment.EmojiCommentView;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;

import java.io.InputStream;
import java.net.URL;
import java.time.Duration;

import apiserver.ApiServer;

/**
 * A good's page shows on screen the good the server has, and likes and comments made there reach the server.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class GoodDetailTest {
    @BeforeClass
    public static void server() throws Exception {
        ApiServer.startAndConfigure();
    }

    private static GoodDetailActivity open(long goodId) {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), GoodDetailActivity.class);
        intent.putExtra(GoodDetailActivity.EXTRA_GOOD_DETAIL_ID, goodId);
        return Robolectric.buildActivity(GoodDetailActivity.class, intent).setup().visible().get();
    }

    @Test
    public void showsTheGoodAndItsCommentsThenLikesAndComments() throws Exception {
        Token token = Person.signedIn();
        final long userId = Long.parseLong(token.userId);
        // the seed user already likes good 1 (seed.json), where a tap takes the like back: start from no like
        for (com.google.gson.JsonObject l : ApiServer.store().where("likes", "user_id", userId, "likeable_type", "Good", "likeable_id", 1L)) {
            ApiServer.store().remove("likes", l.get("id").getAsLong());
        }
        final GoodDetailActivity activity = open(1);
        final TextView content = (TextView) activity.findViewById(R.id.collapsibleTextView);
        Waits.until(() -> "这支口红颜色很正".contentEquals(content.getText()));
        // the good's picture is on screen (its text lies below it on a small screen)
        Waits.until(() -> activity.findViewById(R.id.vpGoodImage).getGlobalVisibleRect(new Rect()));
        assertTrue(((TextView) activity.findViewById(R.id.tv_comment_goodDetail)).getText().length() > 0);

        final int likesBefore = ApiServer.store().where("likes", "user_id", userId).size();
        tap(activity.findViewById(R.id.likeView_goodDetail));
        Waits.until(() -> ApiServer.store().where("likes", "user_id", userId).size() == likesBefore + 1);

        EmojiCommentView commentView = (EmojiCommentView) activity.findViewById(R.id.commentView_goodDetail);
        commentView.getEditText().setText("好看！");
        tap(commentView.getSendButton());
        Waits.until(() -> ApiServer.store().first("comments", "content", "好看！") != null);
        assertEquals(1L, ApiServer.store().first("comments", "content", "好看！").get("commentable_id").getAsLong());
    }

    // The page opens at its top: the author's avatar shows whole under the bar.
    @Test
    public void opensAtTheTopWithTheAuthorShown() throws Exception {
        Person.appStarted();
        final GoodDetailActivity activity = open(1);
        final TextView content = (TextView) activity.findViewById(R.id.collapsibleTextView);
        Waits.until(() -> "这支口红颜色很正".contentEquals(content.getText()));
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(500));
        View avatar = activity.findViewById(R.id.iv_avatar_goodDetail);
        Rect shown = new Rect();
        assertTrue(avatar.getGlobalVisibleRect(shown) && shown.height() == avatar.getHeight());
    }

    @Test
    public void theGoodsPictureFromTheServerIsDrawn() throws Exception {
        Person.appStarted();
        String path = ApiServer.store().get("goods", 1).getAsJsonArray("images").get(0).getAsJsonObject().get("url").getAsString();
        int served;
        try (InputStream in = new URL(System.getProperty(ApiServer.PROPERTY) + path).openStream()) {
            served = BitmapFactory.decodeStream(in).getPixel(0, 0);
        }
        final View cover = open(1).findViewById(R.id.ivCoverImage);
        Waits.until(() -> drawnCentre(cover) == served);
    }

    // A good published with a tag shows the tag at its point over the photo; a tap on the photo hides it, another shows it.
    @Test
    public void theTagShowsAtItsPointOverThePhoto() throws Exception {
        Person.appStarted();
        // good 1's picture (600x600), with a tag at (300, 450) on it
        com.google.gson.JsonObject good = new com.google.gson.JsonParser().parse("{\"user_id\": 2, \"content\": \"标了价\", \"images\": "
                + ApiServer.store().get("goods", 1).get("images") + ", \"good_infos\": [{\"brand_name\": \"迪奥\", \"price\": \"300\","
                + " \"image_index\": 0, \"brand_coordinate\": {\"x\": 300, \"y\": 450, \"direction\": 1}}]}").getAsJsonObject();
        ApiServer.store().insert("goods", good);
        final GoodDetailActivity activity = open(good.get("id").getAsLong());
        final View photo = activity.findViewById(R.id.ivCoverImage);
        final ImageTagViewGroup tags = (ImageTagViewGroup) activity.findViewById(R.id.imageTagViewGroup);
        Waits.until(() -> tags.getTagCount() == 1 && photo.getHeight() > 0);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(500));
        View tag = tags.getTagItem(0);
        Rect shown = new Rect(), onPhoto = new Rect();
        assertTrue(tag.getGlobalVisibleRect(shown) && shown.height() == tag.getHeight());
        photo.getGlobalVisibleRect(onPhoto);
        // two lines, right of and above the point (its vertical side 0 is the top)
        assertEquals(onPhoto.left + photo.getWidth() / 2, shown.left, 1);
        assertEquals(onPhoto.top + photo.getHeight() * 3 / 4, shown.bottom, 1);
        tap((View) photo.getParent());
        assertTrue(!tag.isShown());
        tap((View) photo.getParent());
        assertTrue(tag.isShown());
    }

    // A good whose second picture came without its size opens as any other.
    @Test
    public void aPictureWithoutItsSizeStillOpens() throws Exception {
        Person.appStarted();
        com.google.gson.JsonObject good = new com.google.gson.JsonParser().parse("{\"user_id\": 2, \"content\": \"两张图\", \"images\": ["
                + ApiServer.store().get("goods", 1).getAsJsonArray("images").get(0) + ", {\"url\": \"/files/seed/good2.png\"}],"
                + " \"good_infos\": []}").getAsJsonObject();
        ApiServer.store().insert("goods", good);
        final TextView content = (TextView) open(good.get("id").getAsLong()).findViewById(R.id.collapsibleTextView);
        Waits.until(() -> "两张图".contentEquals(content.getText()));
    }

    /** The view's centre as a person sees it: a frame, its fade-ins' time, the next frame. */
    private static int drawnCentre(View view) {
        Bitmap frame = Bitmap.createBitmap(view.getWidth(), view.getHeight(), Bitmap.Config.ARGB_8888);
        view.draw(new Canvas(frame));
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(300));
        view.draw(new Canvas(frame));
        return frame.getPixel(view.getWidth() / 2, view.getHeight() / 2);
    }
}
