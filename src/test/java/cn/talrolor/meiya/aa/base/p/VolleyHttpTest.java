/*
 * Sends a token request through VolleyHttp and waits for its callback. It checks that a refused
 * answer and an unreachable server both arrive at onException. A refusal carries the server's code
 * and message; the unreachable server carries the network error code. The replacement server runs
 * for the whole class.
 */
package cn.talrolor.meiya.aa.base.p;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import cn.talrolor.meiya.aa.base.BaseProcess;
import cn.talrolor.meiya.aa.base.m.HttpException;
import cn.talrolor.meiya.aa.base.m.HttpRequest;
import cn.talrolor.meiya.aa.base.m.HttpResponse;
import cn.talrolor.meiya.aa.global.Global;
import cn.talrolor.meiya.common.m.Token;

import com.evvarel.meiya.SampleApplication;
import com.google.gson.reflect.TypeToken;

import java.util.HashMap;
import java.util.Map;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import apiserver.ApiServer;

/** HTTP through VolleyHttp: the error callbacks of a failed request. */
@RunWith(RobolectricTestRunner.class)
@Config(application = SampleApplication.class)
public class VolleyHttpTest {

    @BeforeClass
    public static void startServer() throws Exception {
        ApiServer.startAndConfigure();
    }

    @AfterClass
    public static void stopServer() {
        ApiServer.stop();
    }

    /**
     * Returns the HttpResponse on success, the HttpException on failure, or null if nothing
     * arrives within the waiting loop.
     */
    private static Object send(String url, Map<String, String> body) throws Exception {
        HttpRequest.Builder builder = new HttpRequest.Builder(url);
        builder.setBody(body);
        builder.setResponseType(new TypeToken<HttpResponse<Token>>() {
        }.getType());
        builder.setCacheEnabled(false);
        final Object[] result = new Object[1];
        VolleyHttp.getInstance().get(builder.build(), new BaseProcess.ResponseCallBack<Token>() {
            @Override
            public void onResponse(HttpResponse<Token> httpResponse) {
                result[0] = httpResponse;
            }

            @Override
            public void onException(HttpException e) {
                result[0] = e;
            }
        });
        // Callbacks come through the main looper, so it is idled in up to 500 rounds, 10 ms apart.
        for (int i = 0; i < 500 && result[0] == null; i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(10);
        }
        return result[0];
    }

    @Test
    public void aRefusedAnswerReachesOnExceptionWithTheServersCodeAndMessage() throws Exception {
        Map<String, String> body = new HashMap<String, String>();
        body.put("open_id", "13800000001");
        body.put("password", "wrong");
        Object result = send(Global.Url.tokensUrl, body);

        assertTrue(String.valueOf(result), result instanceof HttpException);
        // The code arrives as the string "-208", the same refusal the other tests see for a wrong
        // password; the message is the server's text, passed on unchanged.
        assertEquals("-208", ((HttpException) result).code);
        assertEquals("密码错误", ((HttpException) result).message);
    }

    @Test
    public void anUnreachableServerGivesTheNetworkErrorCode() throws Exception {
        // Port 9 on loopback usually has no listener, so the connection is refused and mapped to
        // NETWORK_ERROR.
        Object result = send("http://127.0.0.1:9/v1/tokens", new HashMap<String, String>());

        assertTrue(String.valueOf(result), result instanceof HttpException);
        assertEquals(Global.Code.NETWORK_ERROR, ((HttpException) result).code);
    }
}
