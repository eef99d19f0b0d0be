/*
 * Base for export operations: callers set an option and the reduced flag, then call execute or
 * cancel; by default there are no options.
 */
package com.dalvotro.reporter.render;

public abstract class ExportAction {

	protected boolean reduced;
	protected ExportOption option;
	
	public void setOption(ExportOption exportOption) {
		option = exportOption;
	}
	
	public void setReduced(boolean isReduced) {
		this.reduced = isReduced;
	}
	
	public abstract void cancel();

	public abstract void execute();

	public ExportOption[] getOptions() {
		return new ExportOption[0];
	}
	
}
