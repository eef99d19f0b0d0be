package com.dalvotro.drawing;

import android.view.View;

class SignatureClearClickListener implements View.OnClickListener
{
    final SignatureCaptureActivity activity;

    SignatureClearClickListener(SignatureCaptureActivity activity) {
        this.activity = activity;
    }

    /**
     * Wipes the signature; Save waits for a new one.
     */
    public void onClick(View v)
    {
        activity.signatureView.clear();
        activity.saveButton.setEnabled(false);
    }
}
