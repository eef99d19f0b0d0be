package com.dalvotro.inspector;

import android.content.DialogInterface;

/**
 * Cancels the dialog and sets the owner activity's click count back to 0.
 */
class CancelDialogListener implements DialogInterface.OnClickListener {

    final AboutClickListener owner;

    CancelDialogListener(AboutClickListener aboutClickListener) {
        owner = aboutClickListener;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        dialog.cancel();
        owner.activity.clickCount = 0;
    }
}
