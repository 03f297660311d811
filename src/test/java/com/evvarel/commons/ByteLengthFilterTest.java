/*
 * EditText input filtered by ByteLengthFilter: a Chinese character counts two, text that fits is
 * kept and onTruncated is not called, text that would pass the limit is cut and onTruncated runs,
 * and a surrogate pair is never split.
 */
package com.evvarel.commons;

import static org.junit.Assert.assertEquals;

import android.app.Application;
import android.text.InputFilter;
import android.widget.EditText;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

/**
 * Input fields limited by width (a Chinese character counts two): text up to the limit is taken
 * silently, longer text is cut and reported.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class ByteLengthFilterTest {
    /**
     * Each test runs on a new instance, so the count starts at 0.
     */
    private int truncations;

    @Test
    public void tagInputTakesTenChineseCharactersAndCutsTheEleventh() {
        EditText input = new EditText(RuntimeEnvironment.getApplication());
        input.setFilters(new InputFilter[]{new ByteLengthFilter(20) {
            @Override
            protected void onTruncated() {
                truncations++;
            }
        }});

        // Ten Chinese characters count 10 times 2, 20, exactly the limit, so all are kept and the
        // count stays 0.
        input.setText("保湿滋润不油腻好用推");
        assertEquals("保湿滋润不油腻好用推", input.getText().toString());
        assertEquals(0, truncations);

        // The text is already at 20, so none of the appended characters is kept and onTruncated
        // runs once.
        input.getText().append("荐ok");
        assertEquals("保湿滋润不油腻好用推", input.getText().toString());
        assertEquals(1, truncations);
    }

    @Test
    public void anEmojiThatDoesNotFitIsLeftOutWhole() {
        EditText input = new EditText(RuntimeEnvironment.getApplication());
        input.setFilters(new InputFilter[]{new ByteLengthFilter(5)});

        input.setText("ab");
        // Both halves of the surrogate pair are dropped together, so no lone half stays after
        // "ab".
        input.getText().append("\ud83d\ude04");
        assertEquals("ab", input.getText().toString());
    }
}
