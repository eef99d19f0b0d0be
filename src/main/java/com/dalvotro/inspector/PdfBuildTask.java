/*
 * Runs an export on a background thread while a progress dialog shows and a partial wake lock
 * keeps the CPU running. onPreExecute acquires the lock and shows dialog 1, then doInBackground
 * executes the export. onPostExecute or onCancelled then passes a result string to showResult,
 * which releases the lock, closes the dialog, shows a toast and unregisters the task. The task can
 * be reached through SharedStore under "PDFTask" from construction until showResult.
 */
package com.dalvotro.inspector;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.SharedPreferences;
import android.os.AsyncTask;
import android.os.PowerManager;
import android.widget.Toast;

import com.dalvotro.reporter.render.ExportAction;
import com.dalvotro.core.SharedStore;

class PdfBuildTask extends AsyncTask<Void,Void,String> {

    final MainReportActivity activity;
    private ExportAction report;
    private Context context;
    private PowerManager.WakeLock wakeLock;
    private String outputPath;
    private SharedPreferences prefs;

    PdfBuildTask(final MainReportActivity _activity,final Context _context,final ExportAction _report) {

        super();
        activity = _activity;
        context = _context;
        report = _report;
        outputPath = InspectorUtils.getStorageDir(_context);
        prefs = _activity.getSharedPreferences(InspectorUtils.getProduct(),Context.MODE_PRIVATE);
        SharedStore.getInstance().put("PDFTask",this);

    }

    protected String build(Void... voids) {

        try {
            report.execute();
            if(isCancelled())
                report.cancel();
            // Null means success. An exception becomes its toString text, which the error toast
            // shows.
            return null;
        }
        catch(Exception e) {
            e.printStackTrace();
            return e.toString();
        }
    }

    protected void showResult(String err) {


        // The lock comes from onPreExecute, so showResult relies on that having run first.
        wakeLock.release();
        try {
            // The progress dialog is looked up under "PDF_PROGRESS_DIALOG". Any failure while
            // closing dialogs is ignored, so the toast and cleanup still happen.
            ProgressDialog dialog = (ProgressDialog)SharedStore.getInstance().get("PDF_PROGRESS_DIALOG");
            if(dialog != null)
               dialog.dismiss();
            activity.removeDialog(1);
        }
        catch (Exception e) {

        }
        if(err != null) {
            // "CANCELLED" is the marker onCancelled passes. Any other non-null text is an
            // exception message from build.
            if("CANCELLED".equals(err)) {
                Toast.makeText(this.context,"PDF Cancelled",Toast.LENGTH_LONG).show();
            }
            else {
                Toast.makeText(this.context,"PDF error: "+err,Toast.LENGTH_LONG).show();
            }
        }
        else {
            Toast.makeText(this.context,"PDF Built",Toast.LENGTH_LONG).show();
        }
        SharedStore.getInstance().remove("PDFTask");
        activity.pdfBuildTask = null;
    }


    @Override
    protected String doInBackground(Void... voids) {
        return build(voids);
    }

    @Override
    protected void onCancelled() {
        // Stops the running export when the task is cancelled, and releases what the build held,
        // since onPostExecute does not run.
        report.cancel();
        showResult("CANCELLED");
        super.onCancelled();
    }

    @Override
    protected void onPostExecute(String result) {

        showResult(result);
    }

    @Override
    protected void onPreExecute() {

        PowerManager pm = (PowerManager) context.getSystemService(Context.POWER_SERVICE);
        // PARTIAL_WAKE_LOCK keeps the CPU on even if the screen turns off, and the class name tags
        // the lock.
        wakeLock = pm.newWakeLock(PowerManager.PARTIAL_WAKE_LOCK,getClass().getName());
        wakeLock.acquire();
        activity.showDialog(1,null);
    }

}
