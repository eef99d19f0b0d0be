package com.dalvotro.inspector;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.dalvotro.core.FileUtils;
import com.dalvotro.reporter.report.TemplateInfo;
import com.dalvotro.res.LayoutIds;
import com.dalvotro.res.ResId;

import java.io.File;
import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.Locale;

import org.htmlparser.util.ParserException;

public class FileListAdapter extends BaseAdapter
{
	/**
	 * Maps list positions to loaded TemplateInfo. reload replaces it because positions change
	 * after re-sorting.
	 */
	HashMap cache;
	FileListCallbacks	filter	= null;
	String directory = null;
	String secondaryDirectory = null;
	File[] files = new File[0];
	SortOrder sortOrder = SortOrder.modified_date;
	
	
	/**
	 * Creates an adapter that lists directory files and optionally, a secondary directory.
	 * @param filter
	 * @param directoryPath
	 * @param secondaryDirectoryPath (if null, not used)
	 */
	public FileListAdapter( FileListCallbacks filter, String directoryPath, String secondaryDirectoryPath )
	{
		this.filter = filter;
		this.directory = directoryPath;
		
		// we set the directory before the secondary...
		setDirectory( directoryPath );
		
		// The same directory given twice, ignoring case, is not added again, so its files are not
		// listed twice.
		if( null != secondaryDirectoryPath && !directoryPath.equalsIgnoreCase( secondaryDirectoryPath ) )
			setSecondaryDirectory( secondaryDirectoryPath );
	}

	
	/*
	 * Gets the 'file' part of the filename, up to the first dot.
	 */
	public String getFileBaseName( int position )
	{
		// For "report.v2.xml" this gives "report". A name without a dot makes substring(0, -1)
		// throw.
		String filename = files[position].getName();
		int nFirstDotPosition = filename.indexOf( '.' );
		filename = filename.substring( 0, nFirstDotPosition );
		return filename;
	}


	public void reload()
	{
		// Invalidated before the array is replaced. The cache is rebuilt because positions will
		// change.
		notifyDataSetInvalidated();
		
		cache = new HashMap();
		
		// populate the new list
		ArrayList alFiles = new ArrayList();
		File f = new File( directory );
		File[] fileList = f.listFiles();
		if( fileList != null )
		{
			for( File file : fileList )
			{
				if( filter.accepts( file ) )
					alFiles.add( file );
			}
		}
		
		// add files from secondary directory
		if( null != secondaryDirectory )
		{
			f = new File( secondaryDirectory );
			fileList = f.listFiles();
			if( fileList != null )
			{
				for( File file : fileList )
				{
					if( filter.accepts( file ) )
						alFiles.add( file );
				}
			}
		}

		// sort the files
		files = (File[]) alFiles.toArray( new File[alFiles.size()] );
		// Sorted by the sortOrder current at reload time. Changing sortOrder takes effect only
		// after another reload.
		Arrays.sort( files, new FileComparator( this ) );

		if( null != files )
			// update the list
			notifyDataSetChanged();
	}

	
	public void setDirectory( String path )
	{
		directory = path;
		reload();
	}
	
	
	public String getFileName( int position )
	{
		return files[position].getName();
	}
	
	
	public void setSecondaryDirectory( String path )
	{
		secondaryDirectory = path;
		reload();
	}
	
	
	public String getFilePath( int position )
	{
		return files[position].getAbsolutePath();
	}
	
	
	public String getDisplayName( int position )
	{
		// attempt to find short description of the template
		TemplateInfo templateInfo = (TemplateInfo) cache.get( position );
		// Only positions that have an info file are cached. Others check the disk on every call.
		if( null == templateInfo )
		{
			String infoPath = FileUtils.stripExtension( getFilePath( position ) ) + ".info";
			File infoFile = new File( infoPath );

			if( infoFile.exists() )
			{
				templateInfo = new TemplateInfo();

				try
				{
					templateInfo.load( infoFile );
				}
				catch( ParserException e )
				{
					e.printStackTrace();
				}
				catch( IOException e )
				{
					e.printStackTrace();
				}

				// A failed load is still cached, so it is not retried until the next reload.
				cache.put( position, templateInfo );
			}
		}

		// otherwise, default to the base file name
		String displayName = templateInfo != null ? templateInfo.getShortDescription() : null;
		// A missing short description falls back to the base name.
		if( displayName == null )
			displayName = getFileBaseName( position );
		return displayName;
	}

	
	/*
	 * The sub-title is the template name, if it is in its info file, or the base file name if not.
	 */
	public String getSubtitle( int position )
	{
		// attempt to find template name from the info file
		TemplateInfo templateInfo = (TemplateInfo) cache.get( position );
		if( null == templateInfo )
		{
			String infoPath = FileUtils.stripExtension( getFilePath( position ) ) + ".info";
			File infoFile = new File( infoPath );

			if( infoFile.exists() )
			{
				templateInfo = new TemplateInfo();

				try
				{
					templateInfo.load( infoFile );
				}
				catch( ParserException e )
				{
					e.printStackTrace();
				}
				catch( IOException e )
				{
					e.printStackTrace();
				}

				cache.put( position, templateInfo );
			}
		}
		
		// (defaults to base filename of the template eg 'template12434')
		String subTitle = templateInfo != null ? templateInfo.getName() : null;
		if( subTitle == null )
			subTitle = getFileBaseName( position );
		return subTitle;
	}

	@Override
	public int getCount()
	{
		return files.length;
	}


	@Override
	public File getItem( int position )
	{
		return files[position];
	}


	@Override
	public long getItemId( int position )
	{
		return position;
	}


	@Override
	public View getView( int position, View convertView, ViewGroup parent )
	{
		View row = convertView;
		if( row == null )
		{
			LayoutInflater inflater = (LayoutInflater) parent.getContext().getSystemService( Context.LAYOUT_INFLATER_SERVICE );
			row = inflater.inflate( LayoutIds.row_file, null );
		}

		// Tags on the row and its children let click handlers recover the position.
		row.setTag( position );
		
		ImageView iconImageView = (ImageView) row.findViewById( ResId.filetype_icon );
		iconImageView.setTag( position );
		if( null != iconImageView )
			iconImageView.setImageDrawable( filter.getIcon( getFileName( position ) ) );
		
		// the title is the template name or the base file name
		TextView titleText = (TextView) row.findViewById( android.R.id.text1 );
		titleText.setTag( position );
		// The title uses getSubtitle, meaning the template name, not getDisplayName.
		titleText.setText( getSubtitle( position ) );
		
		TextView dateModified = (TextView) row.findViewById( android.R.id.text2 );
		dateModified.setTag( position );
		
		java.util.Date modDate = new java.util.Date( getItem( position ).lastModified() );
		// Locale.US keeps the digits and format the same on every device locale.
		SimpleDateFormat sdf = new SimpleDateFormat( "yyyy-MM-dd HH:mm", Locale.US );
		dateModified.setText( sdf.format( modDate ) );
		
		return row;
	}
}
