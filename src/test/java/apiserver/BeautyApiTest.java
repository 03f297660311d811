/*
 * Runs the app's ApiService against a local replacement server, started once for the class; the
 * app is restarted before each test. The body helper blocks for the single unwrapped response
 * body. The failure helper blocks expecting an error and returns the ApiException found in it, so
 * tests can compare the server's codes. signIn signs in as the seed user and saves the token in
 * AccountManager, which the authenticated calls run under. Tests also read the server's store
 * directly, to fetch sent SMS codes and check saved records.
 */
package apiserver;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import android.os.Looper;

import com.evvarel.beauty.TestApp;
import com.evvarel.beauty.component.push.device.RegisterDevice;
import com.evvarel.beauty.component.push.device.RegisterDeviceResponse;
import com.evvarel.beauty.data.AccountManager;
import com.evvarel.beauty.component.FileUploadManager;
import com.evvarel.beauty.data.model.Answer;
import com.evvarel.beauty.data.model.Comment;
import com.evvarel.beauty.data.model.Detail;
import com.evvarel.beauty.data.model.FeedFollow;
import com.evvarel.beauty.data.model.Notifications;
import com.evvarel.beauty.data.model.Trial;
import com.evvarel.beauty.data.model.Tutorial;
import com.evvarel.beauty.data.model.GetVerifySmsModel;
import com.evvarel.beauty.data.model.Good;
import com.evvarel.beauty.data.model.Image;
import com.evvarel.beauty.data.model.Like;
import com.evvarel.beauty.data.model.Order;
import com.evvarel.beauty.data.model.PingPlusPlusCharges;
import com.evvarel.beauty.data.model.PingPlusPlusChargesRequest;
import com.evvarel.beauty.data.model.RequestUser;
import com.evvarel.beauty.data.model.SingleIdModel;
import com.evvarel.beauty.data.model.Token;
import com.evvarel.beauty.data.model.User;
import com.evvarel.beauty.data.model.UserStatus;
import com.evvarel.beauty.data.net.ApiClient;
import com.evvarel.beauty.data.net.ApiException;
import com.evvarel.beauty.data.net.ApiService;
import com.evvarel.beauty.data.net.HttpResponseWithPagination;
import com.evvarel.beauty.data.net.ResponseTransformers;
import com.evvarel.beauty.data.net.trade.TradeResponse;
import com.evvarel.beauty.data.model.UserOrderCoupon;
import com.evvarel.beauty.ui.good.publish.data.GoodsPublishRequest;
import com.google.gson.JsonObject;

import java.io.File;
import java.io.FileOutputStream;
import java.util.ArrayList;
import java.util.List;

import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.Shadows;

import retrofit2.Response;
import rx.Observable;
import rx.observers.TestSubscriber;

/**
 * beauty's ApiService (Retrofit as ApiClient builds it, pointed at the replacement by api.server.url)
 * against the API replacement server, one test per group of endpoints.
 */
@RunWith(RobolectricTestRunner.class)
public class BeautyApiTest {
    /**
     * Seed user's phone, with password "123456" in signIn; a sign-up SMS to it is refused with
     * -206.
     */
    private static final String SEED_PHONE = "13800000001";

    @BeforeClass
    public static void startServer() throws Exception {
        ApiServer.startAndConfigure();
    }

    @Before
    public void startApp() throws Exception {
        TestApp.fresh(); // the app's own start: its Application, ApiClient and account store
    }

    private static ApiService api() {
        return ApiClient.getInstance().getApi();
    }

    /**
     * unwrapBody turns the Response into its body or an error; toBlocking().single() waits and
     * throws if the stream errors or does not emit exactly one item.
     */
    private static <T> T body(Observable<Response<T>> call) {
        return call.compose(ResponseTransformers.<T>unwrapBody()).toBlocking().single();
    }

    /**
     * toBlocking rethrows a stream error inside a RuntimeException, so the cause chain is walked
     * to find the ApiException; if there is none, the original exception is rethrown so the test
     * reports the real error.
     */
    private static ApiException failure(Observable<?> call) {
        try {
            call.toBlocking().single();
        } catch (RuntimeException e) {
            for (Throwable c = e; c != null; c = c.getCause()) {
                if (c instanceof ApiException) return (ApiException) c;
            }
            throw e;
        }
        // fail throws an AssertionError, so the return below is never reached and is there only
        // for the compiler.
        fail("the call succeeded");
        return null;
    }

    private static Token signIn() {
        Token token = body(api().getTokenByPassword(SEED_PHONE, "123456"));
        AccountManager.getInstance().saveToken(token);
        return token;
    }

    private static GetVerifySmsModel sms(String phone, String type) {
        GetVerifySmsModel m = new GetVerifySmsModel();
        m.setPhone(phone);
        m.setType(type);
        m.setIsVoice(0);
        return m;
    }

    @Test
    public void signUpWithSmsCodeCreatesTheUserWhoThenSignsIn() {
        String phone = "13912340001";
        body(api().sendVerifySms(sms(phone, "0")));
        // The server keeps each sent code as a verify_sms row; the last row for the phone is the
        // newest, so an earlier send for the same phone would not be picked.
        List<JsonObject> sent = ApiServer.store().where("verify_sms", "phone", phone);
        String code = Store.str(sent.get(sent.size() - 1), "code");
        body(api().checkVerifySms(phone, code));
        // Creates credentials for the verified phone; the returned token's id is what links the
        // new user to them through RequestUser.tokenId.
        Token token = body(api().createToken(0, phone, "secret1", "", "", ""));
        RequestUser request = new RequestUser();
        request.tokenId = String.valueOf(token.id);
        User user = body(api().createUser(request));

        assertEquals(phone, Store.str(ApiServer.store().get("users", user.id), "phone"));
        // Signing in with the new password returns the same user id, which shows the password was
        // kept.
        assertEquals(user.id, body(api().getTokenByPassword(phone, "secret1")).user.id);
    }

    @Test
    public void accountErrorsArriveAsApiExceptionsWithTheServerCodes() {
        // Expected server codes: wrong password -208, unknown phone -207, sign-up SMS to an
        // existing phone -206, and credentials for a phone that never passed the SMS check -3.
        assertEquals(-208, failure(api().getTokenByPassword(SEED_PHONE, "wrong")).getCode());
        assertEquals(-207, failure(api().getTokenByPassword("13700000000", "x")).getCode());
        assertEquals(-206, failure(api().sendVerifySms(sms(SEED_PHONE, "0"))).getCode());
        assertEquals(-3, failure(api().createToken(0, "13912340002", "pw", "", "", "")).getCode());
    }

    @Test
    public void publishedGoodShowsItsCommentAndTheUsersLike() {
        signIn();
        GoodsPublishRequest publish = new GoodsPublishRequest();
        publish.content = "test good";
        publish.images.add(Image.newImage("/files/a.jpg", 10, 10));
        SingleIdModel id = body(api().publishGoods(publish));
        Comment comment = new Comment();
        comment.commentableType = "Good";
        comment.commentableId = id.id;
        comment.comment = "first";
        Comment created = body(api().createComment(comment));
        Like like = new Like();
        like.likeableType = "Good";
        like.likeableId = id.id;
        Like liked = body(api().createLike(like));
        assertEquals(0, liked.type); // a like (0) stays a like: LikePresenter shows the answer's type

        Good good = body(api().getGoodById(id.id, 0, 0, 3));
        assertEquals("test good", good.content);
        // One comment, and likeId equals the like just created: the good reports the signed-in
        // user's own like.
        assertEquals(1, good.commentCount);
        assertEquals(liked.id, good.likeId);
        // unwrapWithPagination keeps the pagination block next to the data, so both the total and
        // the first item's id can be checked.
        HttpResponseWithPagination<List<Comment>> page = api().getCommentsPage("Good", id.id, 0, "desc", 0, 20, 0)
                .compose(ResponseTransformers.<List<Comment>>unwrapWithPagination()).toBlocking().single();
        assertEquals(1, page.pagination.total);
        assertEquals(created.id, page.data.get(0).id);
    }

    @Test
    public void statusCountsFollowWhatTheUserDid() {
        Token token = signIn();
        long uid = token.user.id;
        // Compared with the count before publishing, not a fixed number, so goods already in the
        // server's store do not matter.
        UserStatus before = body(api().getUserStatus(uid));
        GoodsPublishRequest publish = new GoodsPublishRequest();
        publish.content = "another good";
        body(api().publishGoods(publish));
        assertEquals(before.goodCount + 1, body(api().getUserStatus(uid)).goodCount);
    }

    @Test
    public void signingOutEndsTheSession() {
        signIn();
        RegisterDevice device = new RegisterDevice();
        device.device_token = "push-token";
        device.type = RegisterDevice.TYPE_ANDROID;
        // Registering and then deleting the device is the sign-out here; afterwards an
        // authenticated call must come back as an ApiException carrying HTTP 401.
        RegisterDeviceResponse registered = body(api().registerDevice(device));
        body(api().deleteDevice(registered.id));
        Like like = new Like();
        like.likeableType = "Good";
        like.likeableId = 1;
        assertEquals(401, failure(api().createLike(like)).getCode());
    }

    @Test
    public void orderAndChargeStayUnpaidAndTheBalanceCannotPay() {
        Token token = signIn();
        Order order = body(api().createOrder(new Order.OrderRequest(2, "Channel", 9.9, Order.PAY_TYPE_WECHAT, "eyes")));
        PingPlusPlusCharges charge = body(api().createCharge(new PingPlusPlusChargesRequest(order.id, "Order",
                order.amount, order.orderNum, Order.PAY_TYPE_WECHAT, "eyes", "eyes")));
        // A newly created charge is unpaid.
        assertFalse(charge.paid);
        // The same charge paid from the balance is refused with -3, and so is a new order with the
        // balance pay type.
        assertEquals(-3, failure(api().createCharge(new PingPlusPlusChargesRequest(order.id, "Order",
                order.amount, order.orderNum, Order.PAY_TYPE_BALANCE, "eyes", "eyes"))).getCode());
        assertEquals(-3, failure(api().createOrder(new Order.OrderRequest(2, "Channel", 9.9, Order.PAY_TYPE_BALANCE, "eyes"))).getCode());

        // The trade API is called directly, without ResponseTransformers, so success is read from
        // isSuccess(); userId is a string on Token, hence the parse.
        TradeResponse<UserOrderCoupon> count = ApiClient.getInstance().getTradeApi()
                .getCouponCount(Long.parseLong(token.userId)).toBlocking().single();
        assertTrue(count.isSuccess());
        assertNotNull(count.data);
        assertEquals(count.data.orderCount, count.data.newOrderCount);
    }

    @Test
    public void followFeedShowsWhatFollowedUsersPublishAndFavorite() {
        signIn(); // the seed user follows user 2, who published tutorial 1
        List<FeedFollow> feed = body(api().getFeedFollows(20, 1, 0));
        boolean tutorial = false;
        for (FeedFollow item : feed) {
            // getFeedFollowType gives 0 for a kind with no view; the failure message names that
            // feedableType.
            assertTrue(item.feedableType, item.getFeedFollowType() != 0); // only kinds beauty has a view for (no Post)
            // |= lets every item still go through the check above while remembering whether
            // tutorial 1 appeared anywhere.
            tutorial |= item.model instanceof Tutorial && ((Tutorial) item.model).id == 1;
        }
        assertTrue(tutorial);
    }

    @Test
    public void answeringAQuestionNotifiesTheAsker() {
        // A second, new user answers, so the answer comes from someone other than the asker; the
        // steps repeat the SMS sign-up flow.
        String phone = "13912340003";
        body(api().sendVerifySms(sms(phone, "0")));
        List<JsonObject> sent = ApiServer.store().where("verify_sms", "phone", phone);
        body(api().checkVerifySms(phone, Store.str(sent.get(sent.size() - 1), "code")));
        Token token = body(api().createToken(0, phone, "pw3", "", "", ""));
        RequestUser request = new RequestUser();
        request.tokenId = String.valueOf(token.id);
        body(api().createUser(request));
        // Replaces the saved session with the new user's, so the answer below is created as them.
        AccountManager.getInstance().saveToken(body(api().getTokenByPassword(phone, "pw3")));
        Answer answer = new Answer();
        answer.questionId = 1; // asked by the seed user
        answer.details = new ArrayList<>();
        Detail detail = new Detail();
        detail.content = "use a primer";
        answer.details.add(detail);
        Answer created = body(api().createAnswer(answer));

        // Back to the seed user, the asker, to read their notifications.
        signIn();
        boolean notified = false;
        for (Notifications n : body(api().getNotifications(20, 1, 0))) {
            // Looks for an answer-question notification that points at the answer just created.
            notified |= n.notificationType == Notifications.NOTIFICATION_TYPE_ANSWER_QUESTION && n.notificationableId == created.id;
        }
        assertTrue(notified);
    }

    @Test
    public void aTrialTakesOneApplicationPerUser() {
        signIn();
        // After applying, the trial shows an application id; a second application by the same user
        // is refused with -3.
        body(api().applyTrial(1));
        assertTrue(body(api().getTrial(1)).trialApplicationId > 0);
        assertEquals(-3, failure(api().applyTrial(1)).getCode());
    }

    @Test
    public void uploadedFileIsServedUnderTheStaticUrl() throws Exception {
        // A three-byte temp file; the size the server stored for it is checked at the end.
        File file = File.createTempFile("upload", ".jpg");
        FileOutputStream out = new FileOutputStream(file);
        out.write(new byte[]{1, 2, 3});
        out.close();
        // the Qiniu SDK answers on the main looper, so run it here instead of blocking on it
        TestSubscriber<String> upload = new TestSubscriber<>();
        FileUploadManager.getDefaultInstance().upload(file.getPath(), "test/a.jpg", null).subscribe(upload);
        // Up to 500 rounds of idling the main looper and sleeping 10 ms, until a URL or an error
        // arrives; if neither comes, get(0) below throws.
        for (int i = 0; i < 500 && upload.getOnNextEvents().isEmpty() && upload.getOnErrorEvents().isEmpty(); i++) {
            Shadows.shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(10);
        }
        upload.assertNoErrors();
        String url = upload.getOnNextEvents().get(0);
        // The returned URL ends with the upload key, and the server's files map holds the three
        // bytes under that key.
        assertTrue(url.endsWith("/test/a.jpg"));
        assertEquals(3, ApiServer.store().files.get("test/a.jpg").length);
    }
}
