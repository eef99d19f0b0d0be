/*
 * Collects child elements whose positions are offsets from the group's own origin, and grows the
 * group's width and height to cover them. Each positioning add method first shifts the new element
 * relative to the last one added (below, beside, centred or aligned) and then goes through add,
 * which records it as last and widens the bounds. Drawing walks the children in insertion order
 * and places the canvas at each child's offset from the origin.
 */
package com.dalvotro.layout;

import com.dalvotro.layout.element.Alignment;
import com.dalvotro.layout.element.TextElement;
import com.dalvotro.pdf.PdfCanvas;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.LinkedList;
import java.util.List;

public class ElementGroup
	extends Element
{
	/**
	 * Most recently added child. It is null until the first add, and it is the reference point for
	 * the relative add methods.
	 */
	protected Element last			= null;
	protected List children;
	/**
	 * Set only by the boolean constructor and read through isKeepTogether.
	 */
	boolean							keepTogether		= false;

	public ElementGroup()
	{
		this.children = new LinkedList();
	}

	/**
	 * hv 2 stacks the children with addBelow and hv 1 lines them up with addBeside; any other
	 * value throws. Example: two elements of height 10, both at y 0, with hv 2 end at y 0 and 10,
	 * and the group height becomes 20.
	 */
	public ElementGroup(int hv, Element... children)
	{
		this.children = new ArrayList(children.length);

		if (hv == 2) {
			addBelowAll(children);
		} else if (hv == 1) {
			addBesideAll(children);
		} else {
			throw new UnsupportedOperationException("Illegal value for parameter hv: " + hv);
		}
	}

	public ElementGroup(Element... children) {
		this.children = new ArrayList(children.length);
		addAll(children);
	}

	public ElementGroup(boolean keepTogether) {
		this();
		this.keepTogether = keepTogether;
	}

	/**
	 * Horizontal codes: -1 and 4 keep x, 3 moves right, 5 centres. Vertical codes: -1 and 6 keep
	 * y, 7 moves down, 8 centres. Example: group width 100 and element 40 with code 5 shift x
	 * by 30.
	 */
	private void positionElement(int horizontal, int vertical, Element e)
	{
		switch (horizontal) {
		case -1:
		case 4:
			break;
		default:
			throw new RuntimeException("Illegal value specified for horizontal position: " + horizontal);
		case 3:
			e.moveX(getWidth() - e.getWidth()); break;
		case 5:
			e.moveX((getWidth() - e.getWidth()) / 2.0F); break;
		}

		switch (vertical) {
		case -1:
		case 6:
			break;
		case 7:
			e.moveY(getHeight() - e.getHeight()); break;
		case 8:
			e.moveY((getHeight() - e.getHeight()) / 2.0F); break;
		default:
			throw new RuntimeException("Illegal value specified for vertical position: " + vertical);
		}
	}

	/**
	 * Offsets e within the group's current width and height before adding it, so the group must
	 * already have its size; the codes are those of positionElement.
	 */
	public ElementGroup addPositioned(int horizontal, int vertical, Element e)
	{
		positionElement(horizontal, vertical, e);
		add(e);
		return this;
	}

	/**
	 * Every add path ends here. The element keeps its own x and y, and only the group's bounds
	 * grow.
	 */
	public ElementGroup add(Element e) {
		this.children.add(e);
		this.last = e;
		growBounds(e);
		return this;
	}

	/**
	 * Places e right after the last child's right edge. For two text elements with baseline
	 * alignment, e also takes the last element's y.
	 */
	public ElementGroup addRelative(Element e, Alignment a) {
		if (this.last != null) {
			e.moveX(this.last.getRight());
			if (((this.last instanceof TextElement)) && ((e instanceof TextElement)) && (a == Alignment.baseline)) {
				e.setY(this.last.getY());

				// Of the two layouts, setSpacingAfter is called on the one with the smaller line
				// advance, with the larger one as argument; equal advances change nothing.
				if (((TextElement)this.last).getParent().getLineAdvance() > ((TextElement)e).getParent().getLineAdvance()) {
					((TextElement)e).getParent().setSpacingAfter(((TextElement)this.last).getParent()); } else {
					if (((TextElement)e).getParent().getLineAdvance() > ((TextElement)this.last).getParent().getLineAdvance())
						((TextElement)this.last).getParent().setSpacingAfter(((TextElement)e).getParent());
				}
			}
		}
		add(e);
		return this;
	}

	public ElementGroup addAll(Element... groupMembers) {
		for (Element e : groupMembers) { add(e);
		}
		return this;
	}

	public Element getLast() {
		return this.last;
	}

	@Override
	public void draw(PdfCanvas pdf)
	{
		// The canvas's x and y serve as the group origin. They are restored afterwards so
		// the caller continues from the same point.
		float xo = pdf.getX();
		float yo = pdf.getY();
		for (Iterator it = this.children.iterator(); it.hasNext(); ) {
			Element e = (Element)it.next();
			pdf.moveTo(e.getX() + xo, e.getY() + yo);
			e.draw(pdf);
		}
		pdf.moveTo(xo, yo);
	}

	/**
	 * Adds the last child's bottom to e's y, so e's own y acts as a gap. Example: last at y 5 with
	 * height 20 and e at y 2 put e at y 27.
	 */
	public ElementGroup addBelow(Element e) {
		if (this.last != null) {
			e.moveY(this.last.getBottom());
		}
		add(e);
		return this;
	}

	public ElementGroup addBelowAll(Element... groupMembers) {
		for (Element e : groupMembers) { addBelow(e);
		}
		return this;
	}

	public List<Element> getChildren() {
		return this.children;
	}

	/**
	 * Shifts e by the last child's right edge and copies the last child's y, so e's own x acts as
	 * a gap and its y is overwritten.
	 */
	public ElementGroup addBeside(Element e) {
		if (this.last != null) {
			e.moveX(this.last.getRight());
			e.setY(this.last.getY());
		}
		add(e);
		return this;
	}

	public ElementGroup addBesideAll(Element... groupMembers) {
		for (Element e : groupMembers) { addBeside(e);
		}
		return this;
	}

	public boolean isKeepTogether() {
		return this.keepTogether;
	}

	/**
	 * Raises the group's width and height to the child's right and bottom edges; they never
	 * shrink, and the group's own x and y are not added. Example: a child at x 10 with width 30
	 * raises a width of 25 to 40.
	 */
	public void growBounds(Element e) {
		float right = e.getRight();
		float bottom = e.getBottom();
		if (right > getWidth()) setWidth(right);
		if (bottom > getHeight()) setHeight(bottom);
	}

	/**
	 * Centres each element in the group's current width, then stacks it below the last one.
	 * Example: group width 200 and element width 50 shift x by 75.
	 */
	public ElementGroup addCenteredAll(Element... groupMembers) {
		for (Element e : groupMembers) {
			positionElement(5, -1, e);
			addBelow(e);
		}
		return this;
	}
}
