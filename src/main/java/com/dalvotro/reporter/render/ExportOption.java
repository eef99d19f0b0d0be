/*
 * Pairs a stored value with a display label, linked to the ExportAction that offers it.
 */
package com.dalvotro.reporter.render;

public class ExportOption {

	final ExportAction owner;
	public String value;
	public String label;
	
	ExportOption(ExportAction owningAction, String value, String label) {
		owner = owningAction;
		this.value = value;
		this.label = label;
	}
	
}
