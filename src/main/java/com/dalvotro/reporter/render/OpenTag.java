/*
 * Records an open tag, plus a list marker for lists. Equality compares tag names only, so
 * lastIndexOf finds the newest entry with the same name.
 */
package com.dalvotro.reporter.render;

import org.htmlparser.Tag;

class OpenTag {

	final HtmlRenderer renderer;
	
	public RendererHolder marker;
	Tag tag;
	
	OpenTag(HtmlRenderer parent, Tag tag) {
		renderer = parent;
		marker = null;
		this.tag = tag;
	}
	
	Tag getTag() {
		return tag;
	}
	
	@Override
	public boolean equals(Object anotherObj) {
		if (tag.getTagName().equals(((OpenTag) anotherObj).getTag().getTagName())) {
			return true;
		}
		return false;
	}
	
}
