package com.dalvotro.drawing;

import android.view.View;

class ClearClickListener2 implements View.OnClickListener
{
    final SignatureCaptureActivity activity;

    ClearClickListener2(SignatureCaptureActivity activity) {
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
