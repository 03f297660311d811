package com.evvarel.htmlcompat;

import android.annotation.SuppressLint;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.graphics.drawable.Drawable;
import android.text.Editable;
import android.text.Spanned;
import android.text.style.URLSpan;
import android.view.View;

import com.growingio.android.sdk.agent.VdsAgent;
import com.growingio.android.sdk.instrumentation.Instrumented;

import org.ccil.cowan.tagsoup.HTMLSchema;
import org.ccil.cowan.tagsoup.Parser;
import org.xml.sax.Attributes;
import org.xml.sax.SAXNotRecognizedException;
import org.xml.sax.SAXNotSupportedException;
import org.xml.sax.XMLReader;

/**
 * Parses HTML with TagSoup into a Spanned through HtmlToSpannedConverter. Callers may add image
 * loading, custom tag handling and span processing.
 */
public class HtmlCompat {

    public interface ImageGetter {
        /**
         * A method callback to tell the parsing object where to load the bytes
         * for an image location.
         *
         * @param source A string identifying the URL of the image.
         * @param atts The attributes that were specified for this &lt;img> tag
         * @return a Drawable to be drawn in place of the image
         */
        public abstract Drawable getDrawable(String source, Attributes atts);
    }

    public interface TagHandler {
        /**
         * Handles a tag met while parsing.
         *
         * @param opening tells whether the encountered tag is opening or closing.
         * @param tag the name of the tag encountered.
         * @param output the editable that is being parsed.
         * @param xmlReader the current XMLReader.  Don't change its location
         * or state.
         */
        public void handleTag(boolean opening, String tag,
                              Attributes attributes, Editable output, XMLReader xmlReader);
    }

    public interface Processor {

        /**
         * Processes a span of the parsed html.
         *
         * @param type type of this span
         * @param raw raw string of this span
         * @return process result
         */
        public Object process(String type, Object raw);
    }

    /**
     * Holder class, so the HTMLSchema is built on first use and then shared by every parse.
     */
    private static class SchemaHolder {
        private static final HTMLSchema schema = new HTMLSchema();
    }

    /**
     * Returns displayable styled text from the provided HTML string,
     * without an ImageGetter or TagHandler.
     */
    public static Spanned fromHtml(Context context, String htmlText, int maxImages) {
        // Uses no ImageGetter and no TagHandler.
        return fromHtml(context, htmlText, maxImages, null, null);
    }

    /**
     * Returns displayable styled text from the provided HTML string.
     * This may be very expensive to run on the UI thread.
     *
     * <p>Any &lt;img&gt; tags in the HTML will use the specified ImageGetter
     * to request a representation of the image (use null if you don't want this)
     * and the specified TagHandler to handle unknown tags (specify null if you
     * don't want this).
     *
     * <p>This uses TagSoup to handle real HTML.
     */
    public static Spanned fromHtml(Context context, String htmlText, int maxImages, ImageGetter img, TagHandler tagHandler) {
        // Uses no Processor.
        return fromHtml(context, htmlText, maxImages, img, tagHandler, null);
    }

    /**
     * Returns displayable styled text from the provided HTML string.
     * This may be very expensive to run on the UI thread.
     *
     * <p>Any &lt;img&gt; tags in the HTML will use the specified ImageGetter
     * to request a representation of the image (use null if you don't want this)
     * and the specified TagHandler to handle unknown tags (specify null if you
     * don't want this).
     *
     * <p>This uses TagSoup to handle real HTML.
     */
    public static Spanned fromHtml(Context context, String htmlText, int maxImages, ImageGetter img, TagHandler tagHandler, Processor processor) {
        Spanned spanned;

        // Null input gives a null result, not an empty Spanned.
        if (htmlText == null) {
            spanned = null;
        } else {
            Parser parser = new Parser();
            try {
                // A failure to set the SAX property is rethrown unchecked, so callers need no
                // checked handling.
                parser.setProperty("http://www.ccil.org/~cowan/tagsoup/properties/schema", SchemaHolder.schema);
            } catch (SAXNotRecognizedException e) {
                throw new RuntimeException(e);
            } catch (SAXNotSupportedException e) {
                throw new RuntimeException(e);
            }
            // A new Parser is created for each call; only the schema is shared.
            spanned = new HtmlToSpannedConverter(context, htmlText, img, tagHandler, processor, parser, maxImages).convert();
        }

        return spanned;
    }

    /**
     * Link span that does nothing on click, instead of crashing, when no activity can handle the
     * URL.
     */
    @SuppressLint("ParcelCreator")
    public static class DefensiveURLSpan extends URLSpan {

        public DefensiveURLSpan(String url) {
            super(url);
        }

        @Override
        @Instrumented
        public void onClick(View widget) {
            // VdsAgent is notified before the link opens, including when opening fails.
            VdsAgent.onClick(this, widget);
            try {
                super.onClick(widget);
            } catch (ActivityNotFoundException activityNotFoundException) {
                // no activity can open the link
            }
        }
    }
}
