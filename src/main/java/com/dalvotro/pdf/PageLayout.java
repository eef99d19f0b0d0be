package com.dalvotro.pdf;

import com.pdfjet.Dimension;
import com.pdfjet.Legal;
import com.pdfjet.Letter;

/**
 * Encapsulates layout of a single page. PageLayout also has methods for obtaining certain
 * page size units.
 */
public class PageLayout {
    public static Dimension smallPortrait = new Dimension(Letter.PORTRAIT[0], Letter.PORTRAIT[1]);
    public static Dimension smallLandscape = new Dimension(Letter.LANDSCAPE[0], Letter.LANDSCAPE[1]);
    public static Dimension largePortrait = new Dimension(Legal.PORTRAIT[0], Legal.PORTRAIT[1]);
    public static Dimension largeLandscape = new Dimension(Legal.LANDSCAPE[0], Legal.LANDSCAPE[1]);

    /** the size of the page */
    Dimension pageSize;

    /** top margin */
	float topMargin;

    /** left margin */
	float leftMargin;

    /** bottom margin */
	float bottomMargin;

    /** right margin */
	float rightMargin;

    /** the content width */
	float contentWidth;

    /**
     * Page height minus the top and bottom margins. Like contentWidth, every setter recomputes it,
     * and margins larger than the page make it negative.
     */
    float contentHeight;

	/**
	 * Creates a PageLayout object with a default page size ({@link #smallPortrait}) and 0 margins.
	 */

	public PageLayout() {
		this(smallPortrait);
	}

	/**
	 * Creates a PageLayout object with the given page size and all margins set to the given value.
	 */
	public PageLayout(Dimension pageSize, float all) {
		this(pageSize, all, all, all, all);
	}

	/**
	 * Creates a default layout with the given page size.
	 */
	public PageLayout(Dimension pageSize) {
		this(pageSize, 0, 0, 0, 0);
	}

	/**
	 * Create layout with the given page size and margins.
	 */
	public PageLayout(Dimension pageSize, float topMargin, float leftMargin, float bottomMargin, float rightMargin) {
		super();

		setPageSize(pageSize);
		setMargins(topMargin, leftMargin, bottomMargin, rightMargin);
	}

	/**
	 * Clones the given PageLayout object as a new object.
	 * @param copy the object to clone
	 */
	public PageLayout(PageLayout copy) {	
		// The margins are copied, but the page-size object is shared.
		this(copy.getPageSize(), copy.topMargin, copy.leftMargin, copy.bottomMargin, copy.rightMargin);
	}

	/**
	 * Updates the content width and height.
	 */
	private void updateContentSize() {
		// For example, pageSize.getWidth() of 612 with 36-point side margins gives 540.
		contentWidth = pageSize.getWidth() - (rightMargin + leftMargin);
		contentHeight = pageSize.getHeight() - (topMargin + bottomMargin);
	}

	/**
	 * Gets the content width.
	 * @return the content width
	 */
	public float getContentWidth() {
		return contentWidth;
	}


	/**
	 * The argument order is top, left, bottom, right, the same as in the five-argument
	 * constructor.
	 */
	public PageLayout setMargins(float top, float left, float bottom, float right) {
		topMargin = top;
		leftMargin = left;
		bottomMargin = bottom;
		rightMargin = right;

		updateContentSize();
		return this;
	}

	/**
	 * Set the page size for this object.
	 * @param pageSize the page size
	 * @return this
	 */
	public PageLayout setPageSize(Dimension pageSize) {
		this.pageSize = pageSize;
		updateContentSize();
		return this;
	}

	/**
	 * Return the content height.
	 */
	public float getContentHeight() {
		return contentHeight;
	}

	/**
	 * Return the underlying page height.
	 */
	public float getPageHeight() {
		return pageSize.getHeight();
	}

	/**
	 * Gets the page size.
	 * @return the page size
	 */
	public Dimension getPageSize() {
		return pageSize;
	}
}
