/*
 * Runs activation off the UI thread. onPreExecute takes a partial wake lock and shows an
 * indeterminate progress dialog. doInBackground builds a tagged message from the preference's key
 * text and the stored inspector settings, then sends it through ReportMailer. onPostExecute
 * releases the lock, closes the progress dialog and shows an alert when the result is -1. The key
 * is saved to the preferences only after the send returns without an IOException.
 */
package com.dalvotro.android;

import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.os.AsyncTask;
import android.os.PowerManager;

import com.dalvotro.core.ReportMailer;
import com.dalvotro.inspector.InspectorPreferences;
import com.dalvotro.inspector.InspectorUtils;

import java.io.IOException;
import java.net.SocketException;

class ActivationTask extends AsyncTask<Void, Integer, Integer> 
{
	final RegPreference preference;
	private ProgressDialog pd;
	private PowerManager.WakeLock wl;
	
	ActivationTask(RegPreference preference) {
		super();
		this.preference = preference;
	}
	
	/**
	 * Returns 0 when the report was sent and the key saved, and -1 when sending throws; each tag
	 * gets the getter's value concatenated in as is.
	 */
	protected Integer activate(Void... params)
	{	
		InspectorPreferences prefs = new InspectorPreferences(preference.getSharedPreferences());
		String c = "<message>\n";
		c += "<key>" + preference.getText() + "</key>\n";
		c += "<inspector>" + prefs.getSubtitle() + "</inspector>\n";
		c += "<company>" + prefs.getTitle() + "</company>\n";
		c += "<address>" + prefs.getLogo() + "</address>\n";
		c += "<email>" + prefs.getCompanyEmail() + "</email>\n";
		c += "<inspector_email>" + prefs.getInspectorEmail() + "</inspector_email>\n";
		c += "<phone>" + prefs.getAuthor() + "</phone>\n";
		c += "<app>" + InspectorUtils.getProduct() + "</app>\n";
		c += "<app_version>" + InspectorUtils.getVersionName() + "</app_version>\n";
		c += "</message>\n";
		
		try 
		{	
			ReportMailer.sendReport(c);
		}
		catch (SocketException e) 
		{	
			// SocketException is a subtype of IOException, so both handlers end the same way: the
			// stack trace is logged and -1 is returned.
			e.printStackTrace();
			return -1;
		}
		catch (IOException e) 
		{
			e.printStackTrace();
			return -1;
		}
		
		//Report sent successfully
		prefs.saveInspectorKey(preference.getText());
		return 0;	
    }

	protected void showResult(Integer result) 
	{
		// wl is set in onPreExecute, which AsyncTask runs before the background work, so the lock
		// is held across the whole send.
		wl.release();
        
		try
		{
       	 	// Any exception from dismissing is swallowed, so the failure alert below is still
       	 	// reached.
       	 	this.pd.dismiss();
        }
        catch (Exception e) 
		{
			//Non-fatal
		}
        
        // Only -1 gets an alert; a 0 result ends silently with the key already stored.
        if(-1 == result)
    	{
			AlertDialog.Builder builder = new AlertDialog.Builder(this.preference.getContext());
    	    builder.setMessage("Activation failed... Please check your Internet connection.");
    	    builder.setCancelable(true);
    	    builder.setPositiveButton("Ok", new ActivationDismissListener(this));
    	    builder.show();
    	}
	}
	
	@Override
	protected Integer doInBackground(Void... params)
	{	
		return activate(params);
	}

	@Override
	protected void onPostExecute(Integer result)
	{	
		showResult(result);
	}

	@Override
	protected void onPreExecute()
	{
        PowerManager pm = (PowerManager)this.preference.getContext().getSystemService(Context.POWER_SERVICE);
        // A partial wake lock keeps the CPU running while the screen may go off; it is tagged with
        // the class name.
        wl = pm.newWakeLock(PowerManager.PARTIAL_WAKE_LOCK, this.getClass().getName());
        wl.acquire();
        this.pd = ProgressDialog.show(this.preference.getContext(), "", "Activating...", true);
	}
}
