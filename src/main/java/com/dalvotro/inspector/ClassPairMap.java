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
	public Class getFirstClass( ReportPart key )
	{
		Class[] classes = (Class[]) mappings.get( key );
		return classes[0];
	}


	public Class getSecondClass( ReportPart key )
	{
		Class[] classes = (Class[]) mappings.get( key );
		return classes[1];
	}


	public ReportPart[] getKeys()
	{
		return mappings.keySet().toArray( new ReportPart[mappings.size()] );
	}


	/**
	 * Index 0 holds the view class and index 1 the edit class.
	 */
	protected void putClasses( ReportPart key, Class view, Class edit )
	{
		mappings.put( key, new Class[] { view, edit } );
	}


	boolean hasKey( ReportPart header )
	{
		return mappings.containsKey( header );
	}
}
