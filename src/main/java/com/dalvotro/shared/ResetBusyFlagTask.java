package com.dalvotro.shared;

/**
 * Clears backPressedOnce, so the next back press counts as the first.
 */
class ResetBusyFlagTask implements Runnable {
		
		final MainActivity activity;
		
		ResetBusyFlagTask (MainActivity activity) {
			this.activity = activity;
		}
		
		@Override
		public void run() {
			
			activity.backPressedOnce = false;
		}
}
