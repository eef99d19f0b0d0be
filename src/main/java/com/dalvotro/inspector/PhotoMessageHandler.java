/*
 * Reloads the photos fragment's pager adapter for each message that carries data; once onDetach
 * has cleared the adapter, messages are ignored.
 */
package com.dalvotro.inspector;

import android.os.Handler;
import android.os.Message;

class PhotoMessageHandler extends Handler {

	final ReportPhotosFragment fragment;

	PhotoMessageHandler(final ReportPhotosFragment fragment) {
		this.fragment = fragment;
	}

	@Override
	public void handleMessage(final Message message) {
		if (message.getData() != null && this.fragment.pagerAdapter != null) {
			this.fragment.pagerAdapter.reload();
		}
	}
	
}
