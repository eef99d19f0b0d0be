/*
 * Sets the activity's backPressedOnce flag back to false when run.
 */
package com.dalvotro.shared;

class ResetBackPressTask implements Runnable {
		
		final MainActivity activity;
		
		ResetBackPressTask (MainActivity activity) {
			this.activity = activity;
		}
		
		@Override
		public void run() {
			
			activity.backPressedOnce = false;
		}
}
