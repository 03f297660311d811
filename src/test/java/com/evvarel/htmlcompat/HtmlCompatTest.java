/*
 * Turns an HTML introduction into styled text with HtmlCompat.fromHtml and checks the result: the
 * plain text, one bold span, the link's URL and two bullet spans. A tag handler records what it is
 * given for ol tags, and a span processor records each span type it sees in order.
 */
package com.evvarel.htmlcompat;

import static org.junit.Assert.assertEquals;

import android.app.Application;
import android.graphics.Typeface;
import android.text.Spanned;
import android.text.style.BulletSpan;
import android.text.style.StyleSpan;
import android.text.style.URLSpan;

import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

/**
 * Channel and topic introductions are HTML: bold, links and lists become spans, unknown tags go to
 * the tag handler and every span through the processor.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class HtmlCompatTest {
    @Test
    public void introductionBecomesStyledText() {
        List<String> handled = new ArrayList<>();
        List<String> processed = new ArrayList<>();
        // The handler records only ol, as "+ol" when opening and "-ol" when closing; the processor
        // returns each span unchanged after noting its type.
        Spanned text = HtmlCompat.fromHtml(RuntimeEnvironment.getApplication(),
                "<p>Try <b>matte</b> lipstick, see <a href=\"http://www.app.example/goods/1\">the good</a></p>"
                        + "<ol><li>clean</li><li>apply</li></ol>",
                4, null,
                (opening, tag, attributes, output, xmlReader) -> {
                    if (tag.equals("ol")) handled.add((opening ? "+" : "-") + tag);
                },
                (type, raw) -> {
                    processed.add(type);
                    return raw;
                });

        // The paragraph ends in a blank line and each list item in one newline.
        assertEquals("Try matte lipstick, see the good\n\nclean\napply\n", text.toString());
        StyleSpan[] bold = text.getSpans(0, text.length(), StyleSpan.class);
        assertEquals(1, bold.length);
        assertEquals(Typeface.BOLD, bold[0].getStyle());
        assertEquals("matte", text.subSequence(text.getSpanStart(bold[0]), text.getSpanEnd(bold[0])).toString());
        URLSpan[] links = text.getSpans(0, text.length(), URLSpan.class);
        assertEquals("http://www.app.example/goods/1", links[0].getURL());
        // Each of the two li items gets one BulletSpan.
        assertEquals(2, text.getSpans(0, text.length(), BulletSpan.class).length);
        assertEquals(List.of("+ol", "-ol"), handled);
        // The processor sees spans in the order of their tags, b, a, then each li; p and ol are
        // absent from that order.
        assertEquals(List.of("b", "a", "li", "li"), processed);
    }
}
