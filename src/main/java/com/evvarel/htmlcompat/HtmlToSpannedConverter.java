/*
 * Parsing is pushed: convert() registers itself as the TagSoup content handler, and the parser
 * calls startElement, endElement and characters in document order. All of them append to one
 * SpannableStringBuilder, which convert() returns. Each open tag leaves a zero-width Mark span at
 * the current end. Its end tag finds the latest Mark of that name, removes it, and applies the
 * real span over the text written since. Block tags add breaks through lineBreak and
 * paragraphBreak, which never stack more than one blank line. Tag names are lower-cased before
 * they are matched.
 */
package com.evvarel.htmlcompat;

import android.content.Context;
import android.graphics.Color;
import android.graphics.Typeface;
import android.graphics.drawable.Drawable;
import android.text.Editable;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.style.BulletSpan;
import android.text.style.ForegroundColorSpan;
import android.text.style.ImageSpan;
import android.text.style.QuoteSpan;
import android.text.style.RelativeSizeSpan;
import android.text.style.StrikethroughSpan;
import android.text.style.StyleSpan;
import android.text.style.SubscriptSpan;
import android.text.style.SuperscriptSpan;
import android.text.style.TypefaceSpan;
import android.text.style.UnderlineSpan;

import org.ccil.cowan.tagsoup.Parser;
import org.xml.sax.Attributes;
import org.xml.sax.ContentHandler;
import org.xml.sax.InputSource;
import org.xml.sax.Locator;
import org.xml.sax.SAXException;

import java.io.IOException;
import java.io.StringReader;
import java.util.Locale;

/**
 * Turns the SAX events of a TagSoup parse into styled text for HtmlCompat.fromHtml. Known tags
 * become spans (bold, italic, underline, strike, headings, links, lists, quotes, fonts, images);
 * every span passes through the Processor, if any, with its tag name, and a null answer drops it.
 * Other tags go to the TagHandler. At most maxImages &lt;img&gt; tags are asked of the ImageGetter;
 * without an ImageGetter images are left out.
 */
class HtmlToSpannedConverter implements ContentHandler {
    /**
     * Relative text sizes for h1 to h6, indexed by the heading digit minus one.
     */
    private static final float[] HEADING_SIZES = {1.5f, 1.4f, 1.3f, 1.2f, 1.1f, 1f};

    private final Context context;
    private final String source;
    private final HtmlCompat.ImageGetter imageGetter;
    private final HtmlCompat.TagHandler tagHandler;
    private final HtmlCompat.Processor processor;
    private final Parser reader;
    private final int maxImages;
    private final SpannableStringBuilder builder = new SpannableStringBuilder();
    /**
     * Counts only images actually placed; a getter that returns null does not use up the limit.
     */
    private int imageCount;

    HtmlToSpannedConverter(Context context, String source, HtmlCompat.ImageGetter imageGetter,
                           HtmlCompat.TagHandler tagHandler, HtmlCompat.Processor processor,
                           Parser parser, int maxImages) {
        this.context = context;
        this.source = source;
        this.imageGetter = imageGetter;
        this.tagHandler = tagHandler;
        this.processor = processor;
        this.reader = parser;
        this.maxImages = maxImages;
    }

    Spanned convert() {
        reader.setContentHandler(this);
        try {
            reader.parse(new InputSource(new StringReader(source)));
        } catch (IOException e) {
            // Parser I/O and SAX failures are rethrown unchecked.
            throw new RuntimeException(e);
        } catch (SAXException e) {
            throw new RuntimeException(e);
        }
        return builder;
    }

    // ---- tags

    private void handleStartTag(String tag, Attributes attributes) {
        // The newline is written when the element's end event arrives.
        if (tag.equals("br")) {
            // handled at the end tag
        } else if (tag.equals("p") || tag.equals("div") || tag.equals("ul")) {
            paragraphBreak();
        } else if (tag.equals("li")) {
            // An li starts on its own line, and the Mark lets its end tag put a BulletSpan over
            // the item.
            lineBreak();
            start(new Mark("li"));
        } else if (tag.equals("strong") || tag.equals("b")) {
            start(new Mark(tag));
        } else if (tag.equals("em") || tag.equals("i") || tag.equals("cite") || tag.equals("dfn")) {
            start(new Mark(tag));
        } else if (tag.equals("u") || tag.equals("ins") || tag.equals("s") || tag.equals("strike") || tag.equals("del")) {
            start(new Mark(tag));
        } else if (tag.equals("big") || tag.equals("small") || tag.equals("sup") || tag.equals("sub") || tag.equals("tt")) {
            start(new Mark(tag));
        } else if (tag.equals("blockquote")) {
            paragraphBreak();
            start(new Mark(tag));
        } else if (tag.equals("font")) {
            // The colour and face stay in the Mark until the end tag, where endFont turns them
            // into spans.
            start(new Mark(tag, attributes.getValue("", "color"), attributes.getValue("", "face")));
        } else if (tag.equals("a")) {
            start(new Mark(tag, attributes.getValue("", "href"), null));
        } else if (tag.length() == 2 && tag.charAt(0) == 'h' && tag.charAt(1) >= '1' && tag.charAt(1) <= '6') {
            paragraphBreak();
            start(new Mark(tag));
        } else if (tag.equals("img")) {
            startImg(attributes);
        } else if (tagHandler != null) {
            // With no handler, an unknown tag is dropped, but characters() still writes its text.
            tagHandler.handleTag(true, tag, attributes, builder, reader);
        }
    }

    private void handleEndTag(String tag) {
        if (tag.equals("br")) {
            builder.append('\n');
        } else if (tag.equals("p") || tag.equals("div") || tag.equals("ul")) {
            paragraphBreak();
        } else if (tag.equals("li")) {
            end("li", new BulletSpan());
            lineBreak();
        } else if (tag.equals("strong") || tag.equals("b")) {
            end(tag, new StyleSpan(Typeface.BOLD));
        } else if (tag.equals("em") || tag.equals("i") || tag.equals("cite") || tag.equals("dfn")) {
            end(tag, new StyleSpan(Typeface.ITALIC));
        } else if (tag.equals("u") || tag.equals("ins")) {
            end(tag, new UnderlineSpan());
        } else if (tag.equals("s") || tag.equals("strike") || tag.equals("del")) {
            end(tag, new StrikethroughSpan());
        } else if (tag.equals("big")) {
            end(tag, new RelativeSizeSpan(1.25f));
        } else if (tag.equals("small")) {
            end(tag, new RelativeSizeSpan(0.8f));
        } else if (tag.equals("sup")) {
            end(tag, new SuperscriptSpan());
        } else if (tag.equals("sub")) {
            end(tag, new SubscriptSpan());
        } else if (tag.equals("tt")) {
            end(tag, new TypefaceSpan("monospace"));
        } else if (tag.equals("blockquote")) {
            end(tag, new QuoteSpan());
            paragraphBreak();
        } else if (tag.equals("font")) {
            endFont();
        } else if (tag.equals("a")) {
            // An a without href still closes its Mark but gets no span, so its text stays plain.
            Mark mark = last("a");
            if (mark != null && mark.value != null) {
                end("a", new HtmlCompat.DefensiveURLSpan(mark.value));
            } else {
                end("a", null);
            }
        } else if (tag.length() == 2 && tag.charAt(0) == 'h' && tag.charAt(1) >= '1' && tag.charAt(1) <= '6') {
            // Example: "h3" gives '3' - '1' = 2, so HEADING_SIZES[2] = 1.3.
            int level = tag.charAt(1) - '1';
            Mark mark = last(tag);
            // The start is read before end() removes the Mark; afterwards the Mark is no longer in
            // the builder.
            int start = mark == null ? builder.length() : builder.getSpanStart(mark);
            end(tag, new RelativeSizeSpan(HEADING_SIZES[level]));
            if (mark != null) {
                // The bold span covers the same range as the size span and also passes through the
                // processor with the heading's tag.
                setSpan(tag, new StyleSpan(Typeface.BOLD), start, builder.length());
            }
            paragraphBreak();
        } else if (tag.equals("img")) {
            // the image was placed at the start tag
        } else if (tagHandler != null) {
            tagHandler.handleTag(false, tag, null, builder, reader);
        }
    }

    private void startImg(Attributes attributes) {
        // Once maxImages images are placed, later img tags are skipped without asking the getter.
        if (imageGetter == null || imageCount >= maxImages) {
            return;
        }
        String src = attributes.getValue("", "src");
        Drawable drawable = imageGetter.getDrawable(src, attributes);
        if (drawable == null) {
            return;
        }
        imageCount++;
        // A drawable with empty bounds gets its intrinsic size so the span has something to draw.
        if (drawable.getBounds().isEmpty()) {
            drawable.setBounds(0, 0, drawable.getIntrinsicWidth(), drawable.getIntrinsicHeight());
        }
        int start = builder.length();
        // U+FFFC, the object replacement character, is the single character the ImageSpan covers.
        builder.append('\uFFFC');
        setSpan("img", new ImageSpan(drawable, src), start, builder.length());
    }

    private void endFont() {
        Mark mark = last("font");
        if (mark == null) {
            return;
        }
        int start = builder.getSpanStart(mark);
        builder.removeSpan(mark);
        int end = builder.length();
        if (start == end) {
            return;
        }
        if (mark.value != null) {
            Integer color = parseColor(mark.value);
            if (color != null) {
                // Alpha is forced to opaque: a value like #FF0000 decodes to 0x00FF0000 and
                // becomes 0xFFFF0000.
                setSpan("font", new ForegroundColorSpan(color | 0xFF000000), start, end);
            }
        }
        if (mark.extra != null) {
            setSpan("font", new TypefaceSpan(mark.extra), start, end);
        }
    }

    private static Integer parseColor(String value) {
        String v = value.trim();
        try {
            if (v.startsWith("#") || v.startsWith("0x") || v.startsWith("0X")) {
                // Values with a hex prefix go to NumberParser, and all others to Color.parseColor
                // in lower case. A RuntimeException from either makes the result null, and the
                // colour is skipped.
                return NumberParser.decodeInt(v, 0);
            }
            return Color.parseColor(v.toLowerCase(Locale.US));
        } catch (RuntimeException e) {
            return null;
        }
    }

    // ---- span bookkeeping

    private static class Mark {
        /**
         * Matched by last() to find the Mark that an end tag closes.
         */
        final String tag;
        /**
         * The href for a and the colour for font; null for other tags.
         */
        final String value;
        /**
         * The face for font; null for other tags.
         */
        final String extra;

        Mark(String tag) {
            this(tag, null, null);
        }

        Mark(String tag, String value, String extra) {
            this.tag = tag;
            this.value = value;
            this.extra = extra;
        }
    }

    private void start(Mark mark) {
        int len = builder.length();
        // SPAN_MARK_MARK keeps the zero-width span before text appended later, so getSpanStart
        // still gives the offset where the tag opened.
        builder.setSpan(mark, len, len, Spannable.SPAN_MARK_MARK);
    }

    private Mark last(String tag) {
        // Scanning from the back finds the most recently opened Mark of the tag, so nested tags of
        // the same name close innermost first.
        Mark[] marks = builder.getSpans(0, builder.length(), Mark.class);
        for (int i = marks.length - 1; i >= 0; i--) {
            if (marks[i].tag.equals(tag)) {
                return marks[i];
            }
        }
        return null;
    }

    /**
     * Closes the latest open mark of the tag and puts span over the text since it; an empty range
     * gets no span.
     */
    private void end(String tag, Object span) {
        Mark mark = last(tag);
        if (mark == null) {
            return;
        }
        int start = builder.getSpanStart(mark);
        builder.removeSpan(mark);
        int end = builder.length();
        // A null span or an empty range leaves only the Mark removal.
        if (span != null && start != end) {
            setSpan(tag, span, start, end);
        }
    }

    private void setSpan(String tag, Object span, int start, int end) {
        if (processor != null) {
            // The processor may replace the span, or return null to drop it.
            span = processor.process(tag, span);
        }
        if (span != null) {
            // EXCLUSIVE_EXCLUSIVE keeps the span from growing over text appended after it.
            builder.setSpan(span, start, end, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        }
    }

    private void lineBreak() {
        int len = builder.length();
        // Adds nothing at the very start or after a newline already written.
        if (len > 0 && builder.charAt(len - 1) != '\n') {
            builder.append('\n');
        }
    }

    /**
     * Ends the text so far with a blank line, unless it is empty or already ends with one.
     */
    private void paragraphBreak() {
        int len = builder.length();
        if (len == 0) {
            return;
        }
        // Example: "ab" gets "\n\n", "ab\n" gets one more '\n', and "ab\n\n" gets nothing. The len
        // < 2 test covers a builder holding only "\n".
        if (builder.charAt(len - 1) != '\n') {
            builder.append("\n\n");
        } else if (len < 2 || builder.charAt(len - 2) != '\n') {
            builder.append('\n');
        }
    }

    // ---- ContentHandler

    @Override
    public void setDocumentLocator(Locator locator) {
    }

    @Override
    public void startDocument() throws SAXException {
    }

    @Override
    public void endDocument() throws SAXException {
    }

    @Override
    public void startPrefixMapping(String prefix, String uri) throws SAXException {
    }

    @Override
    public void endPrefixMapping(String prefix) throws SAXException {
    }

    @Override
    public void startElement(String uri, String localName, String qName, Attributes attributes) throws SAXException {
        // Locale.US keeps tag matching the same whatever the device's locale.
        handleStartTag(localName.toLowerCase(Locale.US), attributes);
    }

    @Override
    public void endElement(String uri, String localName, String qName) throws SAXException {
        handleEndTag(localName.toLowerCase(Locale.US));
    }

    /**
     * Runs of white space become one space, and none follows a space or a line break already
     * written.
     */
    @Override
    public void characters(char[] ch, int start, int length) throws SAXException {
        // pred is the last character written: taken from sb when it has any, else from the
        // builder. An empty builder counts as a line break, so leading white space is dropped.
        // Example: after "x", the input "  a \n b" writes " a b".
        StringBuilder sb = new StringBuilder();
        for (int i = 0; i < length; i++) {
            char c = ch[i + start];
            if (c == ' ' || c == '\n' || c == '\t' || c == '\r') {
                char pred;
                int len = sb.length();
                if (len == 0) {
                    len = builder.length();
                    pred = len == 0 ? '\n' : builder.charAt(len - 1);
                } else {
                    pred = sb.charAt(len - 1);
                }
                if (pred != ' ' && pred != '\n') {
                    sb.append(' ');
                }
            } else {
                sb.append(c);
            }
        }
        // The whole chunk goes into the builder in one append.
        builder.append(sb);
    }

    @Override
    public void ignorableWhitespace(char[] ch, int start, int length) throws SAXException {
    }

    @Override
    public void processingInstruction(String target, String data) throws SAXException {
    }

    @Override
    public void skippedEntity(String name) throws SAXException {
    }
}
