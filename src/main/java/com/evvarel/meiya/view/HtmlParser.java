/*
 * Lets a custom TagHandler intercept any element, with its SAX attributes, during Html.fromHtml.
 * On the first handleTag callback from Html, the parser keeps the output Editable and takes the
 * XMLReader's current content handler as its delegate. It then installs itself in that handler's
 * place, so from then on every SAX event passes through it. startElement offers each element to
 * the TagHandler first and forwards it only if not claimed, recording the choice on a stack that
 * endElement pops. Elements started before the swap are not offered to the TagHandler.
 */
package com.evvarel.meiya.view;

import android.text.Editable;
import android.text.Html;
import android.text.Spanned;

import java.util.ArrayDeque;

import org.xml.sax.Attributes;
import org.xml.sax.ContentHandler;
import org.xml.sax.Locator;
import org.xml.sax.SAXException;
import org.xml.sax.XMLReader;

/**
 * Html parser that takes over the SAX content handler, so that the given {@link TagHandler} sees every element,
 * with its attributes, before the built-in Android parsing.
 */
public final class HtmlParser implements Html.TagHandler, ContentHandler {

  private final TagHandler tagHandler;
  /**
   * One entry per open element, true when the TagHandler claimed it. The initial false pushed in
   * handleTag stands for the element whose callback triggered the swap: its start went straight to
   * the delegate, so its end must be forwarded too.
   */
  private ArrayDeque<Boolean> tagIsHandledStack = new ArrayDeque<>();

  private ContentHandler delegateHandler;
  private Editable editable;

  private HtmlParser(TagHandler tagHandler) {
    this.tagHandler = tagHandler;
  }

  public static Spanned parseHtml(String htmlText, TagHandler tagHandler) {
    // A fresh instance per call, because the delegate, output and stack are bound to a single
    // parse.
    return Html.fromHtml(htmlText, null, new HtmlParser(tagHandler));
  }

  /**
   * Returns the value of the first attribute whose local name matches exactly, or null when none
   * does.
   */
  public static String getAttributeValue(Attributes attributes, String localName) {
    int length = attributes.getLength();
    for (int i = 0; i < length; i++) {
      if (localName.equals(attributes.getLocalName(i))) {
        return attributes.getValue(i);
      }
    }
    return null;
  }

  @Override
  public final void handleTag(boolean opening, String tag, Editable output, XMLReader xmlReader) {
    if (delegateHandler == null) {
      // On the first call, put this parser in front of the reader's content handler.
      this.editable = output;
      delegateHandler = xmlReader.getContentHandler();
      xmlReader.setContentHandler(this);
      tagIsHandledStack.addLast(false);
    }
  }

  @Override
  public final void characters(char[] ch, int start, int length) throws SAXException {
    // Text is always forwarded, even inside claimed elements, so their content still reaches the
    // output.
    delegateHandler.characters(ch, start, length);
  }

  @Override
  public final void startElement(String uri, String localName, String qName, Attributes atts) throws SAXException {
    boolean isHandled = tagHandler.handleTag(true, localName, editable, atts);
    tagIsHandledStack.addLast(isHandled);
    if (!isHandled) {
      delegateHandler.startElement(uri, localName, qName, atts);
    }
  }

  @Override
  public final void endElement(String uri, String localName, String qName) throws SAXException {
    boolean isHandled = tagIsHandledStack.removeLast();
    if (!isHandled) {
      delegateHandler.endElement(uri, localName, qName);
    }
    // The TagHandler hears every closing tag, claimed or not, with null attributes.
    tagHandler.handleTag(false, localName, editable, null);
  }

  @Override
  public final void setDocumentLocator(Locator locator) {
    delegateHandler.setDocumentLocator(locator);
  }

  @Override
  public final void startDocument() throws SAXException {
    delegateHandler.startDocument();
  }

  @Override
  public final void endDocument() throws SAXException {
    delegateHandler.endDocument();
  }

  @Override
  public final void startPrefixMapping(String prefix, String uri) throws SAXException {
    delegateHandler.startPrefixMapping(prefix, uri);
  }

  @Override
  public final void endPrefixMapping(String prefix) throws SAXException {
    delegateHandler.endPrefixMapping(prefix);
  }

  @Override
  public final void ignorableWhitespace(char[] ch, int start, int length) throws SAXException {
    delegateHandler.ignorableWhitespace(ch, start, length);
  }

  @Override
  public final void processingInstruction(String target, String data) throws SAXException {
    delegateHandler.processingInstruction(target, data);
  }

  @Override
  public final void skippedEntity(String name) throws SAXException {
    delegateHandler.skippedEntity(name);
  }

  public interface TagHandler {
    boolean handleTag(boolean opening, String tag, Editable output, Attributes attributes);
  }
}
