package com.dalvotro.android;

import android.text.Editable;
import android.text.Html;
import android.text.style.BulletSpan;
import android.text.style.LeadingMarginSpan;

import java.util.LinkedList;
import java.util.List;
import java.util.Vector;

import org.xml.sax.XMLReader;

/**
 * Html.TagHandler for list tags. Items get a bullet or a number, indented by nesting depth.
 */
public class ListTagHandler implements Html.TagHandler {
    private List listTypes = new LinkedList();
    /**
     * Stack of currently open "ul"/"ol" tags. Its size is the nesting depth.
     */
    private Vector openTags = new Vector();
    private int orderedItemCount = 0;
    /**
     * The item counts of the enclosing lists, kept while a nested list is open.
     */
    private Vector outerItemCounts = new Vector();

    /**
     * Uses the innermost open list. lastElement throws NoSuchElementException if an li closes with
     * no list open.
     */
    private void appendListItem(Editable output) {
        // add item based on most immediate list type
        if (((String)openTags.lastElement()).equals("ul")) {
            output.append("\n"); // To put different bullets' content on different line.
            String listItemString = output.toString();
            String[] split = listItemString.split("\n");
            int last_index = split.length - 1;
            // Start of the current item's text. Example: "a\nitem" plus "\n" is length 7. split
            // drops the trailing empty part, so the last part is "item" (4). start = 7 - 4 - 1 =
            // 2, the index of "i".
            int start = output.length() - split[last_index].length() - 1;
            // Indent is 15 per open list, e.g. 30 at two levels deep.
            output.setSpan(new BulletSpan(openTags.size() * 15), start, output.length(), 0); // To
                                                                                             // handle
                                                                                             // nested
                                                                                             // list
        }
        else if (((String)openTags.lastElement()).equals("ol")) {
            orderedItemCount++;
            output.append("\n"); // To put different count's content on different line.
            String listItemString = output.toString();
            String[] split = listItemString.split("\n");
            int last_index = split.length - 1;
            int start = output.length() - split[last_index].length() - 1;
            // Inserting the number before the span is set means the span covers the number as
            // well.
            output.insert(start, orderedItemCount + ". ");
            output.setSpan(new LeadingMarginSpan.Standard(openTags.size() * 15), start,
                    output.length(), 0); // To handle nested list
        }
    }

    /**
     * Items are formatted at the closing li tag, when their text is already in output.
     */
    @Override
    public void handleTag(boolean opening, String tag, Editable output, XMLReader xmlReader) {
        // check if list opening tag
        if (tag.equals("ul") || tag.equals("ol")) {
            // A nested list counts its own items from 1; the outer count resumes when it closes.
            if (opening) {
                outerItemCounts.add(orderedItemCount);
                orderedItemCount = 0;
                // take note of list type
                openTags.add(tag);

                // force start of list on new line
                output.append("\n");
            }
            else {
                // remove its tag, the innermost open list
                openTags.remove(openTags.size() - 1);
                orderedItemCount = (Integer) outerItemCounts.remove(outerItemCounts.size() - 1);
            }
        }
        else if (tag.startsWith("li") && !opening) {
            // append list item
            appendListItem(output);
        }
    }
}
