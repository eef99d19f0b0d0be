package com.dalvotro.inspector;

import com.dalvotro.reporter.report.ReportPart;

import java.util.LinkedHashMap;

/*
 * Maps a ReportPart to a pair of classes.
 */
public class ClassPairMap
{
	/**
	 * LinkedHashMap keeps the order of putClasses, so getKeys returns keys in that order.
	 */
	LinkedHashMap<ReportPart, Class[]>	mappings	= new LinkedHashMap<ReportPart, Class[]>();

	/**
	 * The key must have been added first. An unknown key gives a null array, and indexing it
	 * throws.
	 */
	public Class getActivityClass( ReportPart key )
	{
		Class[] classes = mappings.get( key );
		return classes[0];
	}


	public Class getFragmentClass( ReportPart key )
	{
		Class[] classes = mappings.get( key );
		return classes[1];
	}


	public ReportPart[] getKeys()
	{
		return mappings.keySet().toArray( new ReportPart[mappings.size()] );
	}


	/**
	 * Index 0 holds the activity class and index 1 the fragment class.
	 */
	protected void putClasses( ReportPart key, Class activityClass, Class fragmentClass )
	{
		mappings.put( key, new Class[] { activityClass, fragmentClass } );
	}


	boolean hasKey( ReportPart key )
	{
		return mappings.containsKey( key );
	}
}
