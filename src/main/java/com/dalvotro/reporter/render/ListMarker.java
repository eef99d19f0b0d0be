/*
 * Numbering state for one open OL or UL: its marker style and next counter.
 */
package com.dalvotro.reporter.render;

class ListMarker extends RendererHolder {

	final HtmlRenderer parent;
	
	public String listType = "";
	public int counter = 1;
	
	ListMarker(HtmlRenderer parent) {
		super(parent);
		this.parent = parent;
	}
	
}
