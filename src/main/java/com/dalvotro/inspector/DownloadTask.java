package com.dalvotro.inspector;

import android.app.ProgressDialog;
import android.content.Context;
import android.os.AsyncTask;
import android.os.PowerManager;
import android.widget.Toast;

import com.dalvotro.reporter.report.ReportManager;
import com.dalvotro.res.MenuIds;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;

/**
 * Raw AsyncTask. The parameters must be two Strings: the URL, then the target file path. The
 * result is an error message, or null. Progress values are Integer percentages.
 */
class DownloadTask extends AsyncTask
{
	final DownloadActivity		activity;
	private Context				context;
	private PowerManager.WakeLock wakeLock;
	private ProgressDialog		progressDialog;

	public DownloadTask( DownloadActivity activity, Context context )
	{
		this.activity = activity;
		this.context = context;
	}

	// downloads sArgs[0] into the file sArgs[1]; returns an error message, or null on success or cancel
	protected String download( String... sArgs )
	{
		InputStream is = null;
		OutputStream os = null;
		HttpURLConnection connection = null;
		try
		{
		    URL url = new URL(sArgs[0]);
	        connection = (HttpURLConnection) url.openConnection();
	        connection.connect();

	        // expect HTTP 200 OK
	        if (connection.getResponseCode() != HttpURLConnection.HTTP_OK) {
	            // A non-200 response returns before the output file is opened, so no file is
	            // created.
	            return "Server returned HTTP " + connection.getResponseCode()
	                    + " " + connection.getResponseMessage();
	        }
		    
		    // this will be useful to display download percentage
		    // might be -1: server did not report the length
		    int fileLength = connection.getContentLength();

		    // download the file
		    int count;
		    long total = 0;
	        byte data[] = new byte[4096];
		    is = connection.getInputStream();
		    os = new FileOutputStream(sArgs[1]);
		    while ((count = is.read(data)) != -1) {
	            // allow canceling with back button
	            if (isCancelled()) {
	                // On cancel, everything is closed and the fields are set to null so the
	                // finally block does not close them again. The partial file is then deleted,
	                // and null means no error.
	                connection.disconnect();
                    connection = null;
                    is.close();
                    is = null;
                    os.close();
                    os = null;
                    
                    File f = new File(sArgs[1]);
                    f.delete();
	                return null;
	            }
	            total += count;
	            // publishing the progress....
	            if (fileLength > 0) // only if total length is known
	                publishProgress(new Integer[] { (int) (total * 100 / fileLength) });
	            os.write(data, 0, count);
	        }
	        // The output is closed before the file is extracted and deleted.
	        if (os != null) {
                os.close();
                os = null;
            }

	        // report types 2 and 4 are extracted, then the downloaded file is removed
	        int nType = InspectorUtils.getReportTypeFromPath(sArgs[1]);
            switch (nType) 
            {
            case 2:
            case 4:
                File f = new File( sArgs[1] );
                ReportManager.extractFile(f, activity.downloadDirectory);
                f.delete();     // delete the original file
                break;
            }
		}
		catch( Exception e )
		{
			// Any failure, including a malformed URL or an extraction error, becomes the message
			// shown in the toast.
			return e.toString();
		}
		finally
		{
		    // Close errors are ignored because the result has already been decided.
		    try {
		    	if (os != null)
		    		os.close();
		    	if (is != null)
		    		is.close();
		    }
		    catch (IOException ex)
		    {}
		    
		    if (connection != null)
		        connection.disconnect();
		}

		return null;
	}


	/**
	 * Runs on the UI thread, from onPostExecute.
	 */
	protected void onDownloadFinished( String result )
	{
		// release the CPU lock taken in onPreExecute
		wakeLock.release();
		
		// dismiss can throw once the activity window is gone. Ignoring that still lets the toast
		// and finish run.
		try
		{
			progressDialog.dismiss();
		}
		catch (Exception ex)
		{}
		
		if( result != null )
			Toast.makeText( this.context, "Download error: " + result, Toast.LENGTH_LONG).show();
		else
			Toast.makeText( this.context, "File downloaded", Toast.LENGTH_SHORT ).show();
		
		// close activity
		activity.finish();
	}
	
	/**
	 * progress[0] is a percentage from 0 to 100. It only arrives when the content length is known,
	 * so the bar becomes determinate here.
	 */
	protected void updateProgress( Integer...progress )
	{
	    super.onProgressUpdate(progress);
	    // if we get here, length is known, now set indeterminate to false
        progressDialog.setIndeterminate(false);
        progressDialog.setMax(100);
        progressDialog.setProgress(progress[0]);
	}


	@Override	
	protected void onPreExecute()
	{
		super.onPreExecute();
		// take CPU lock to prevent CPU from going off if the user 
        // presses the power button during download
        PowerManager pm = (PowerManager) context.getSystemService(Context.POWER_SERVICE);
        // A partial wake lock keeps the CPU running while the screen is off. It is released in
        // onDownloadFinished, or in onCancelled.
        wakeLock = pm.newWakeLock(PowerManager.PARTIAL_WAKE_LOCK, getClass().getName());
        wakeLock.acquire();
        progressDialog = new ProgressDialog(activity);
        progressDialog.setTitle( MenuIds.app_name );
        progressDialog.setMessage("Downloading...");
        // Back cancels the dialog, and DownloadCancelListener then cancels the task.
        progressDialog.setCancelable(true);
        // horizontal progress bar
        progressDialog.setProgressStyle( ProgressDialog.STYLE_HORIZONTAL );
        progressDialog.setOnCancelListener(new DownloadCancelListener( this ));
        progressDialog.show();
	}


	@Override
	protected void onProgressUpdate( Object... progress )
	{
		updateProgress( (Integer[]) progress );
	}


	@Override
	protected Object doInBackground( Object... params )
	{
		// The cast needs execute to have been called with a String[].
		return download( (String[]) params );
	}


	// onPostExecute( Result result )
	// Runs on the UI thread after doInBackground(Params...)
	@Override
	protected void onPostExecute( Object result )
	{
		onDownloadFinished( (String) result );
	}


	// Runs on the UI thread instead of onPostExecute once back cancelled the task
	@Override
	protected void onCancelled()
	{
		wakeLock.release();
		activity.finish();
	}
}
