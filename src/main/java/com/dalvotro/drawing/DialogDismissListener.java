/*
 * Dialog button handler whose click runs no code, so pressing the button has only the dialog's
 * default effect.
 */
package com.dalvotro.drawing;

import android.content.DialogInterface;

class DialogDismissListener implements DialogInterface.OnClickListener {
    final DrawingActivity activity;

    DialogDismissListener(DrawingActivity activity) {
        this.activity = activity;
    }

    public void onClick(DialogInterface dialog, int which)
    {
        // do nothing - Dialog will dismiss itself
    }
}
