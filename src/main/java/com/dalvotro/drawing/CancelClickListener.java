/*
 * Signature screen button handler that reports a cancelled result to the activity's caller and
 * then closes the activity.
 */
package com.dalvotro.drawing;

import android.app.Activity;
import android.view.View;

class CancelClickListener implements View.OnClickListener
{
    final SignatureCaptureActivity activity;

    CancelClickListener(SignatureCaptureActivity activity) {
        this.activity = activity;
    }

    /**
     * Leaves without a signature.
     */
    public void onClick(View v)
    {
        activity.setResult(Activity.RESULT_CANCELED);
        activity.finish();
    }
}
