/*
 * Cleans HTML text with regular expressions and index searches, and converts HTML into Android
 * styled text. stripTags runs the longest chain: extractBody cuts the text down to the body or
 * title content, then cleanHtml joins indented lines and strips page-structure tags, edge
 * whitespace, fragment markers and class or id attributes, and a last pattern deletes the
 * remaining tags. toSpanned parses with Android's Html class and then merges runs of newlines.
 */
package com.dalvotro.core;

import android.text.Html;
import android.text.SpannableStringBuilder;
import android.text.Spanned;

import com.dalvotro.android.ListTagHandler;

import java.util.regex.Pattern;

/**
 * Helpers for cleaning up HTML and converting it to styled text.
 */
public class HtmlUtil {

    private final static Pattern spanPattern = Pattern.compile("<\\s*\\/?\\s*span\\s*.*?>");
    private final static Pattern anyTagPattern = Pattern.compile("<.+?>");
    /**
     * Matches opening or closing html, head and body tags with any attributes, and each CR or LF
     * on its own.
     */
    private static final Pattern htmlStructurePattern = Pattern.compile("<\\s*\\/?\\s*html\\s*.*?>|<\\s*\\/?\\s*head\\s*.*?>|<\\s*\\/?\\s*body\\s*.*?>|\\r|\\n");
    /**
     * Matches a whitespace run that starts the text or ends it, so deleting the matches trims both
     * ends.
     */
    private static final Pattern whitespacePattern = Pattern.compile("\\A^(\\s*[ \\t\\r\\n])|(?:(\\s*[ \\t\\r\\n]))\\Z");
    private static final Pattern brPattern = Pattern.compile(
            // either a <br> followed by a newline
            "(?:<br>\\s*)\\n|" +

                    // or a newline followed by a <br>
                    "(?:\n\\s*)<br>|" +

                    // or a newline
                    "\\n");
    private final static Pattern tablePattern = Pattern.compile("<\\s*\\/?\\s*td\\s*.*?>|<\\s*\\/?\\s*tr\\s*.*?>|<\\s*\\/?\\s*td\\s*.*?>|<\\s*\\/?\\s*th\\s*.*?>|<\\s*\\/?\\s*img\\s*.*?>");
    private final static Pattern divNewlinePattern = Pattern.compile("\\n|\\r|<\\s*\\/?\\s*div\\s*.*?>");
    private final static Pattern blockTagPattern = Pattern.compile("<\\s*\\/?\\s*span\\s*.*?>|\\n|\\r|<\\s*\\/?\\s*div\\s*.*?><\\s*\\/?\\s*td\\s*.*?" +
            ">|<\\s*\\/?\\s*tr\\s*.*?>|<\\s*\\/?\\s*td\\s*.*?>|<\\s*\\/?\\s*th\\s*.*?>|<\\s*\\/?\\s*p\\s*.*?>");
    private final static Pattern idAttrPattern = Pattern.compile("(.*?)id=\"(.*?)\"");

    public static Spanned collapseBlankLines(Spanned spanned) {
        SpannableStringBuilder builder = new SpannableStringBuilder(spanned);
        int length = builder.length();

        // iterate over string in reverse, looking for \n\n
        for (int i = length - 1; i > 0; i--) {

            // if we find a \n\n, remove second occurrence
            if (builder.charAt(i) == '\n' && builder.charAt(i - 1) == '\n') {
                builder = builder.delete(i, i + 1);
            }
        }

        return builder;
    }

    public static String stripLineIndent(String source) {
        // Each newline followed by at least one whitespace character is removed with that
        // whitespace, so "a\n  b" becomes "ab"; a newline with no indent after it stays.
        return source.trim().replaceAll("\n\\s+", "");
    }

    public static String stripTags(String html) {
        if (html != null && html.length() != 0) {
            html = extractBody(html);
            html = cleanHtml(html);
            html = anyTagPattern.matcher(html).replaceAll("");
        }

        return html;
    }

    public static String stripLineBreaks(String text) {
        // Null or empty text comes back as given; otherwise every CR, LF and div tag is deleted.
        text = text == null ||  text.length() == 0 ? text : divNewlinePattern.matcher(text).replaceAll("");
        return text;
    }

    public static String cleanHtml(String html) {
        if ( html != null && html.length() != 0) {
            html = stripLineIndent(html);
            html = htmlStructurePattern.matcher(html).replaceAll("");
            html = whitespacePattern.matcher(html).replaceAll("").replaceAll("<\\!\\-\\-StartFragment\\-\\->", "").replaceAll(
                    "<\\!\\-\\-EndFragment\\-\\->", "");

            // Each replaceAll pass removes one class or id attribute per tag, the last one because
            // the leading group is greedy, so the second pass handles tags carrying both: <p
            // class="a" id="b"> becomes <p  >.
            Pattern pattern = Pattern.compile("<([^>]*)(?:class|id)\\s*=\\s*(?:'[^']*'|\"[^\"]*\"|[^\\s>]+)([^>]*)>", Pattern.CASE_INSENSITIVE | Pattern.UNICODE_CASE);
            html = pattern.matcher(html).replaceAll("<$1$2>");
            html = pattern.matcher(html).replaceAll("<$1$2>");
        }

        return html;
    }

    /**
     * Each start marker drops everything up to and including itself, and each end marker drops
     * itself and everything after it. Head is the exception and loses only its own tag. Matching
     * is exact and case-sensitive, except that the body start tag may carry attributes, as in
     * "<body class=...>".
     */
    public static String extractBody(String html) {
        StringBuilder html2 = new StringBuilder(html);

        int posBodyStart = html2.indexOf("<body");
        if (-1 != posBodyStart) {
            // If no '>' follows the body start, indexOf gives -1 and the range 0..0 removes
            // nothing.
            html2.replace(0, html2.indexOf(">", posBodyStart) + 1, "");
        }

        int posBodyEnd = html2.indexOf("</body>");
        if (-1 != posBodyEnd) {
            html2.delete(posBodyEnd, html2.length());
        }

        // Because the body steps run first, a title in the head is already gone when a body
        // exists; without one, "<head><title>T</title></head>" reduces to "T".
        int posTitleStart = html2.indexOf("<title>");
        if (-1 != posTitleStart) {
            html2.replace(0, posTitleStart += "<title>".length(), "");
        }

        int posTitleEnd = html2.indexOf("</title>");
        if (-1 != posTitleEnd) {
            html2.delete(posTitleEnd, html2.length());
        }

        int posHtmlStart = html2.indexOf("<html>");
        if (-1 != posHtmlStart) {
            html2.replace(0, posHtmlStart += "<html>".length(), "");
        }

        int posHtmlEnd = html2.indexOf("</html>");
        if (-1 != posHtmlEnd) {
            html2.delete(posHtmlEnd, html2.length());
        }

        int posHeadStart = html2.indexOf("<head>");
        if (-1 != posHeadStart) {
            html2.replace(posHeadStart, posHeadStart += "<head>".length(), "");
        }

        int posHeadEnd = html2.indexOf("</head>");
        if (-1 != posHeadEnd) {
            html2.delete(posHeadEnd, html2.length());
        }

        return html2.toString().trim();
    }

    public static Spanned toSpanned(String html) {
        // No image getter is passed; ListTagHandler receives tags Html does not handle itself, and
        // the newline collapse runs on the result.
        return collapseBlankLines(Html.fromHtml(html, null, new ListTagHandler()));
    }
}
