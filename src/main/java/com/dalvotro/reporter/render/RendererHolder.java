/*
 * Base class that keeps a reference to an HtmlRenderer for subclasses.
 */
package com.dalvotro.reporter.render;

class RendererHolder {

	final HtmlRenderer renderer;
	
	RendererHolder(HtmlRenderer renderer) {
		this.renderer = renderer;
	}
	
}
