/*
 * Runs ForbiddenWordChecker against the API server's word lists. The first test shows that
 * checkTextFlat turns a hit into an error and lets clean text through. The second test compares
 * checkText, which misses a word that is only in list 1, with checkTextAllTypes, which reports it.
 */
package com.evvarel.beauty.data;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import com.evvarel.beauty.TestApp;
import com.evvarel.beauty.data.model.ForbiddenWord;
import com.evvarel.beauty.data.net.ApiException;

import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import apiserver.ApiServer;

/**
 * Forbidden words are checked by the replacement against its word lists ("违禁词" in list 0,
 * "管理员" in list 1): checkTextFlat turns a hit into an error that names the word.
 */
@RunWith(RobolectricTestRunner.class)
public class ForbiddenWordCheckerTest {
    @BeforeClass
    public static void server() throws Exception {
        ApiServer.startAndConfigure();
    }

    @Before
    public void start() throws Exception {
        TestApp.fresh();
    }

    @Test
    public void aForbiddenWordStopsTheTextAndIsNamed() {
        try {
            // Blocking makes the error surface as a RuntimeException, and the ApiException is read
            // from its cause.
            new ForbiddenWordChecker().checkTextFlat("这里有违禁词吗").toBlocking().single();
            fail("the forbidden word passed");
        } catch (RuntimeException e) {
            Throwable cause = e.getCause();
            assertTrue(cause instanceof ApiException);
            // The message has to contain the word wrapped in double quotes.
            assertTrue(cause.getMessage(), cause.getMessage().contains("\"违禁词\""));
        }
        assertTrue(new ForbiddenWordChecker().checkTextFlat("今天的妆容").toBlocking().single().isResult());
    }

    @Test
    public void onlyTheAskedListsAreChecked() {
        // 管理员 is only in list 1, which checkText does not consult, so the text passes.
        assertTrue(new ForbiddenWordChecker().checkText("我是管理员").toBlocking().single().isResult());
        ForbiddenWord all = new ForbiddenWordChecker().checkTextAllTypes("我是管理员").toBlocking().single();
        assertFalse(all.isResult());
        assertEquals("管理员", all.getWord());
    }
}
