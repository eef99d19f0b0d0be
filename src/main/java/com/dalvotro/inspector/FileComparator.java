/*
 * Orders File objects for FileListAdapter by the adapter's current sortOrder, which it reads at
 * every comparison.
 */
package com.dalvotro.inspector;

import java.io.File;
import java.util.Comparator;
import java.util.Date;

class FileComparator implements Comparator
{
	final FileListAdapter	adapter;
	
	FileComparator( FileListAdapter adapter )
	{
		this.adapter = adapter;
	}
	
	
	public int compareFiles( File o1, File o2 )
	{
		if( adapter.sortOrder == SortOrder.modified_date )
		{
			Date d1 = new Date( o1.lastModified() );
			Date d2 = new Date( o2.lastModified() );
			// Negated so that newer files sort first: a file modified later compares as smaller.
			return -d1.compareTo( d2 );
		}
		else if( adapter.sortOrder == SortOrder.ascending )
			return o1.getName().compareTo( o2.getName() );
		else if( adapter.sortOrder == SortOrder.descending )
			return -o1.getName().compareTo( o2.getName() );
		// Reached only when sortOrder is null, and then all files compare equal.
		return 0;
	}

	
	@Override
	public int compare( Object object1, Object object2 )
	{
		return compareFiles( (File)object1, (File)object2 );
	}
}
