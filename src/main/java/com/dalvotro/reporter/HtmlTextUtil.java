package com.dalvotro.reporter;

import com.dalvotro.core.HtmlUtil;

import org.apache.commons.lang3.StringUtils;

/**
 * Helpers for editing comma separated word lists held in HTML text.
 */
public class HtmlTextUtil {
	/**
	 * Tells whether the word occurs in the text with a tag, comma, dot or space
	 * (or the text's edge) on both sides of it.
	 */
	public static boolean containsWord(String text, String word) {
		boolean found = false;
		int i = 0;
		while (true) {
			int j = text.indexOf(word, i);
			if (-1 == j) {
				break;
			}
			// Moving i past this match first lets a rejected match resume the search after it
			// instead of finding it again.
			i = j + word.length();
			// A match at the very start or end of the text has no neighbour on that side and
			// passes that check.
			if (j > 0) {
				if (!StringUtils.containsOnly(text.substring(j - 1, j), ">,. "))
					continue;
			}
			if (j + word.length() < text.length()) {
				if (!StringUtils.containsOnly(
						text.substring(j + word.length(), j + 1 + word.length()), "<,. "))
					continue;
			}
			found = true;
			break;
		}
		return found;
	}

	/**
	 * Appends the word to the body of the HTML text, separated by a comma
	 * unless the text already ends with one or with a dot.
	 */
	public static String appendHtmlList(String html, String word) {
		String body = HtmlUtil.stripLineBreaks(HtmlUtil.extractBody(html));
		if ((body.endsWith(",")) || (body.endsWith(".")))
			word = body + " " + word;
		else if (body.length() != 0) {
			// An empty body yields the word alone, with no separator in front.
			word = body + ", " + word;
		}
		return "<html>" + word + "</html>";
	}

	/**
	 * Removes the first whole occurrence of the word together with one
	 * adjoining ", " separator. Without an occurrence the stripped body is
	 * returned as it is.
	 */
	public static String removeWord(String html, String word) {
		String body = HtmlUtil.stripLineBreaks(HtmlUtil.extractBody(html));
		int i = 0;
		while (true) {
			int j = body.indexOf(word, i);
			if (-1 == j) {
				break;
			}
			i = j + word.length();
			if (j > 0) {
				// This boundary string also holds a newline, which the one in containsWord does
				// not.
				if (!StringUtils.containsOnly(body.substring(j - 1, j), ">,. \n"))
					continue;
			}
			if (j + word.length() < body.length())
				if (!StringUtils.containsOnly(body.substring(j + word.length(), j + word.length() + 1), "<,. \n"))
					continue;
			String before = body.substring(0, j);
			String after = body.substring(j + word.length());
			if (StringUtils.startsWith(after, ", "))
				after = after.substring(2);
			else if (StringUtils.endsWith(before, ", "))
				before = StringUtils.left(before, before.length() - 2);
			// Unlike the result without a match, this one is wrapped in html tags.
			body = "<html>" + before + after + "</html>";
			break;
		}
		return body;
	}
}
