/*
 * Wraps another iterator so lists can be walked read-only; hasNext and next pass straight through.
 */
package com.dalvotro.reporter.report;

import java.util.Iterator;

/**
 * Read-only iterator over a list of report entries
 */
class ReportIterator implements Iterator {
	final Report report;
	Iterator iterator;

	ReportIterator(Report report, Iterator sublist) {
		this.report = report;
		iterator = sublist;
	}

	@Override
	public boolean hasNext() {
		return iterator.hasNext();
	}

	@Override
	public Object next() {
		return iterator.next();
	}

	/**
	 * Always throws, so nothing is removed through this iterator.
	 */
	@Override
	public void remove() {
		throw new UnsupportedOperationException("SectionsIterator.remove() - Not currently implimented!");
	}
}
