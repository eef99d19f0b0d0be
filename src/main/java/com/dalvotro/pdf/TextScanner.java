/*
 * Walks a string from a moving position, splitting it at matches of a regex or a literal string.
 * Each find call searches from the current position, records the text skipped before the match and
 * the match itself, and moves past the match; on failure both are cleared and the position stays.
 * The OrEnd variants turn a failed search into a final segment holding the rest of the text, so a
 * loop over them visits every segment, including empty ones between adjacent matches.
 */
package com.dalvotro.pdf;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class TextScanner
{
  private String text;
  private int position = 0;
  private String before;
  private String match;
  private int matchStart = -1;
  
  public TextScanner() {}
  
  public TextScanner(String text)
  {
    setText(text);
  }
  
  private boolean hasRemaining()
  {
    return (this.text != null) && (this.position < this.text.length());
  }
  
  public TextScanner reset()
  {
    this.position = 0;
    this.before = null;
    this.match = null;
    return this;
  }
  
  /**
   * Null text is refused; the position is reset, so one scanner can be reused for new text.
   */
  public TextScanner setText(String text)
  {
    reset();
    if (text == null) {
      throw new IllegalStateException("Text provided was null");
    }
    this.text = text;
    this.before = null;
    this.match = null;
    return this;
  }
  
  public boolean findPattern(Pattern pattern)
  {
    this.before = null;
    this.match = null;
    this.matchStart = -1;
    boolean found;
    if (!hasRemaining()) {
      found = false;
    } else
    {
      Matcher matcher = pattern.matcher(this.text);
      // find(int) resets the matcher and searches from the current position onward.
      found = matcher.find(this.position);
      if (found)
      {
        this.matchStart = matcher.start();
        int end = matcher.end();
        // Example: text "a,b" with pattern "," sets before to "a", match to "," and position to 2.
        this.before = this.text.substring(this.position, this.matchStart);
        this.match = this.text.substring(this.matchStart, end);
        this.position = end;
      }
      else
      {
        this.before = null;
        this.match = null;
      }
    }
    return found;
  }
  
  public boolean isAtEnd()
  {
    return this.position >= this.text.length();
  }
  
  /**
   * Literal counterpart of findPattern using indexOf; when no text remains it leaves matchStart
   * unchanged.
   */
  public boolean findString(String s)
  {
    boolean found = false;
    this.before = null;
    this.match = null;
    if (hasRemaining())
    {
      this.matchStart = this.text.indexOf(s, this.position);
      if (this.matchStart < 0)
      {
        this.before = null;
        this.match = null;
      }
      else
      {
        this.before = this.text.substring(this.position, this.matchStart);
        this.position = (this.matchStart + s.length());
        this.match = this.text.substring(this.matchStart, this.position);
      }
      if (this.matchStart > -1) {
        found = true;
      }
    }
    return found;
  }
  
  // Returns false only once the text is used up; without a further match the rest of the text becomes the segment.
  public boolean findPatternOrEnd(Pattern pattern)
  {
    // The flag is true whenever a segment was produced.
    boolean ended = true;
    if (isAtEnd()) {
      ended = false;
    } else if (!findPattern(pattern))
    {
      // Example: text "a\nb" gives "a", then "b" with an empty match, then false.
      this.before = this.text.substring(this.position, this.text.length());
      this.position = this.text.length();
      this.match = "";
    }
    return ended;
  }
  
  public String getBefore()
  {
    return this.before;
  }
  
  // Returns false only once the text is used up; without a further match the rest of the text becomes the segment.
  public boolean findStringOrEnd(String s)
  {
    boolean ended = true;
    if (isAtEnd()) {
      ended = false;
    } else if (!findString(s))
    {
      this.before = this.text.substring(this.position, this.text.length());
      this.position = this.text.length();
      this.match = "";
    }
    return ended;
  }
}
