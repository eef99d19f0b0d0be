package com.dalvotro.pdf;

import com.a.aa;
import com.a.ab;
import com.a.r;

/**
 * Encapsulates layout of a single page. PageLayout also has methods for obtaining certain
 * page size units.
 */
public class PageLayout {
    public static r smallPortrait = new r(ab.a[0], ab.a[1]);
    public static r smallLandscape = new r(ab.b[0], ab.b[1]);
    public static r largePortrait = new r(aa.a[0], aa.a[1]);
    public static r largeLandscape = new r(aa.b[0], aa.b[1]);

    /** the size of the page */
    r pageSize;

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
	public PageLayout(r pageSize, float all) {
		this(pageSize, all, all, all, all);
	}

	/**
	 * Creates a default layout with the given page size.
	 */
	public PageLayout(r pageSize) {
		this(pageSize, 0, 0, 0, 0);
	}

	/**
	 * Create layout with the given page size and margins.
	 */
	public PageLayout(r pageSize, float topMargin, float leftMargin, float bottomMargin, float rightMargin) {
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
		// For example, pageSize.a() of 612 with 36-point side margins gives 540.
		contentWidth = pageSize.a() - (rightMargin + leftMargin);
		contentHeight = pageSize.b() - (topMargin + bottomMargin);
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
	public PageLayout setPageSize(r pageSize) {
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
		return pageSize.b();
	}

	/**
	 * Gets the page size.
	 * @return the page size
	 */
	public r getPageSize() {
		return pageSize;
	}
}
