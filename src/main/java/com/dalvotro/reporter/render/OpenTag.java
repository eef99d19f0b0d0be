package com.dalvotro.reporter.render;

import org.b.e_2;

class OpenTag {

	final HtmlRenderer renderer;
	
	public RendererHolder marker;
	e_2 tag;
	
	OpenTag(HtmlRenderer parent, e_2 tag) {
		renderer = parent;
		marker = null;
		this.tag = tag;
	}
	
	e_2 getTag() {
		return tag;
	}
	
	/**
	 * Only tag names are compared. This is what lets lastIndexOf match the innermost tag of the
	 * same name.
	 */
	@Override
	public boolean equals(Object anotherObj) {
		if (tag.b().equals(((OpenTag) anotherObj).getTag().b())) {
			return true;
		}
		return false;
	}
	
}
