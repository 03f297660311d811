/*
 * Builds one text block per request or response, framed by ruled lines, and hands it to
 * LogPrinter. printRequest reads the request itself, while printResponse gets the response's facts
 * already taken out. Request bodies pass through bodyToString, which writes the body into a
 * buffer, and then through formatBody. formatBody indents JSON in a single character scan that
 * tracks nesting depth and whether it is inside a string. Response bodies are printed as given.
 */
package com.evvarel.baselibrary.httplog;

import android.util.Log;

import java.io.IOException;

import okhttp3.MediaType;
import okhttp3.Request;
import okhttp3.RequestBody;
import okio.Buffer;

/**
 * Writes LoggingInterceptor's request and response logs through LogPrinter at INFO, under the
 * builder's request and response tags. BASIC prints the method, url, code, success and time;
 * HEADERS adds the request headers; BODY adds the request body and the response body.
 */
class Printer {
    private static final String LINE = "────────────────────────────────────────";
    private static final String NL = "\n";

    static void printRequest(LoggingInterceptor.Builder builder, Request request) {
        StringBuilder sb = new StringBuilder();
        sb.append(LINE).append(NL);
        sb.append(request.method()).append(' ').append(request.url()).append(NL);
        Level level = builder.getLevel();
        if (level == Level.HEADERS || level == Level.BODY) {
            // Headers.toString ends each header line with a newline, so none is added after it.
            String headers = request.headers().toString();
            if (headers.length() > 0) {
                sb.append("Headers:").append(NL).append(headers);
            }
        }
        if (level == Level.BODY) {
            // A body of a non-text type yields a short placeholder instead of its bytes.
            String body = bodyToString(request);
            if (body != null && body.length() > 0) {
                sb.append("Body:").append(NL).append(formatBody(body)).append(NL);
            }
        }
        sb.append(LINE);
        LogPrinter.print(Log.INFO, builder.getTag(true), sb.toString());
    }

    static void printResponse(LoggingInterceptor.Builder builder, long tookMs, boolean isSuccessful,
                              int code, String url, String body) {
        StringBuilder sb = new StringBuilder();
        sb.append(LINE).append(NL);
        sb.append(url).append(NL);
        sb.append("Status Code: ").append(code).append(" / ").append(isSuccessful ? "success" : "failure")
                .append(" / ").append(tookMs).append("ms").append(NL);
        // The response body is printed only when the caller passes one, and it is not indented
        // here.
        if (builder.getLevel() == Level.BODY && body != null) {
            sb.append("Body:").append(NL).append(body).append(NL);
        }
        sb.append(LINE);
        LogPrinter.print(Log.INFO, builder.getTag(false), sb.toString());
    }

    /**
     * Indents a JSON object or array two spaces a level, keeping every token exactly as it came, so
     * the result parses to the same values. Anything that does not start with { or [ is returned
     * unchanged.
     */
    static String formatBody(String body) {
        if (body == null) {
            return null;
        }
        String trimmed = body.trim();
        if (!(trimmed.startsWith("{") || trimmed.startsWith("["))) {
            return body;
        }
        StringBuilder out = new StringBuilder(trimmed.length() + 64);
        int depth = 0;
        boolean inString = false;
        for (int i = 0; i < trimmed.length(); i++) {
            char c = trimmed.charAt(i);
            // Inside a string every character is copied. The character after a backslash is copied
            // without being checked, so an escaped quote does not end the string.
            if (inString) {
                out.append(c);
                if (c == '\\' && i + 1 < trimmed.length()) {
                    out.append(trimmed.charAt(++i));
                } else if (c == '"') {
                    inString = false;
                }
                continue;
            }
            switch (c) {
                case '"':
                    inString = true;
                    out.append(c);
                    break;
                case '{':
                case '[':
                    out.append(c);
                    // An empty pair such as [] or { } is closed on the same line with no change of
                    // depth. So {"a":[]} prints as three lines: {, then two spaces and "a": [],
                    // then }.
                    int next = nextNonSpace(trimmed, i + 1);
                    if (next < trimmed.length() && (trimmed.charAt(next) == '}' || trimmed.charAt(next) == ']')) {
                        out.append(trimmed.charAt(next));
                        i = next;
                    } else {
                        depth++;
                        newLine(out, depth);
                    }
                    break;
                case '}':
                case ']':
                    // The closing bracket goes on a new line, one level out.
                    depth--;
                    newLine(out, depth);
                    out.append(c);
                    break;
                case ',':
                    out.append(c);
                    newLine(out, depth);
                    break;
                case ':':
                    out.append(": ");
                    break;
                // Whitespace outside strings is dropped, since the layout is rebuilt from the
                // tokens.
                case ' ':
                case '\t':
                case '\n':
                case '\r':
                    break;
                default:
                    out.append(c);
            }
        }
        return out.toString();
    }

    /**
     * Index of the first non-whitespace character at or after from, or the string's length when
     * there is none.
     */
    private static int nextNonSpace(String s, int from) {
        int i = from;
        while (i < s.length() && Character.isWhitespace(s.charAt(i))) {
            i++;
        }
        return i;
    }

    private static void newLine(StringBuilder out, int depth) {
        out.append('\n');
        for (int i = 0; i < depth; i++) {
            out.append("  ");
        }
    }

    /**
     * The request body as text when its type is text, JSON, XML or a form; null otherwise.
     */
    private static String bodyToString(Request request) {
        RequestBody body = request.body();
        if (body == null) {
            return null;
        }
        MediaType type = body.contentType();
        // With no content type, the body is read as text.
        if (type != null) {
            String subtype = type.subtype() == null ? "" : type.subtype().toLowerCase();
            boolean text = "text".equals(type.type()) || subtype.contains("json") || subtype.contains("xml")
                    || subtype.contains("x-www-form-urlencoded") || subtype.contains("plain");
            if (!text) {
                return "(binary " + type + " body)";
            }
        }
        try {
            Buffer buffer = new Buffer();
            body.writeTo(buffer);
            return buffer.readUtf8();
        } catch (IOException e) {
            // A body that fails to write into the buffer is logged as this message instead of
            // ending the log.
            return "(body not readable: " + e.getMessage() + ")";
        }
    }
}
