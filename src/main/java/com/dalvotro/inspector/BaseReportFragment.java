/*
 * Base for the report screens. It holds where the shown item sits (section, subsection and item
 * positions) and an optional UUID naming it, and it leaves save and refresh to subclasses. The
 * base calls save on every pause and refresh on every resume. The positions and the UUID go into
 * the saved-instance bundle and are read back when the view state is restored, so a recreated
 * fragment can find the same item again.
 */
package com.dalvotro.inspector;

import android.os.Bundle;
import android.os.ParcelUuid;
import android.util.DisplayMetrics;

import com.actionbarsherlock.app.SherlockFragment;

import java.util.UUID;

public abstract class BaseReportFragment extends SherlockFragment {

	protected int sectionPosition;
	protected int subsectionPosition;
	protected int itemPosition;

	protected UUID uuid;

	/**
	 * Only stores the three positions; nothing is reloaded until refresh runs.
	 */
	public void setPosition(final int sectionPosition,
			final int subsectionPosition, final int itemPosition) {
		this.sectionPosition = sectionPosition;
		this.subsectionPosition = subsectionPosition;
		this.itemPosition = itemPosition;
	}

	public void setUuid(final UUID uuid) {
		this.uuid = uuid;
	}

	public abstract boolean save();

	public abstract void refresh();

	public void redraw() {
		this.getView().invalidate();
		this.getView().requestLayout();
	}

	/**
	 * Icon size in pixels for the display density.
	 */
	public int getIconSize() {
		final DisplayMetrics metrics = new DisplayMetrics();

		this.getActivity().getWindowManager().getDefaultDisplay()
				.getMetrics(metrics);

		// Unlisted densities, including anything above xhigh, scale 48 pixels by the density, as
		// the listed sizes do.
		switch (metrics.densityDpi) {
		case DisplayMetrics.DENSITY_LOW:
			return 36;
		case DisplayMetrics.DENSITY_MEDIUM:
			return 48;
		case DisplayMetrics.DENSITY_HIGH:
			return 72;
		case DisplayMetrics.DENSITY_XHIGH:
			return 96;
		default:
			// Integer division truncates: 480 dpi gives 480 * 48 / 160 = 144, and 213 dpi gives
			// 10224 / 160 = 63.
			return metrics.densityDpi * 48 / DisplayMetrics.DENSITY_MEDIUM;
		}
	}

	@Override
	public void onPause() {
		super.onPause();
		this.save();
	}

	@Override
	public void onResume() {
		super.onResume();
		this.refresh();
	}

	@Override
	public void onSaveInstanceState(final Bundle state) {
		if (state != null) {
			state.putInt("SECTION_POSITION", this.sectionPosition);
			state.putInt("SUBSECTION_POSITION", this.subsectionPosition);
			state.putInt("ITEM_POSITION", this.itemPosition);

			// The UUID is wrapped in ParcelUuid so it can be stored as a Parcelable; a null UUID
			// is left out of the bundle.
			if (this.uuid != null)
				state.putParcelable("UUID", new ParcelUuid(this.uuid));
		}

		super.onSaveInstanceState(state);
	}

	@Override
	public void onViewStateRestored(final Bundle state) {
		if (state != null) {
			this.sectionPosition = state.getInt("SECTION_POSITION");
			this.subsectionPosition = state.getInt("SUBSECTION_POSITION");
			this.itemPosition = state.getInt("ITEM_POSITION", 0);

			final ParcelUuid parcelUuid = (ParcelUuid) state
					.getParcelable("UUID");
			// A bundle without a UUID keeps whatever setUuid stored earlier.
			if (null != parcelUuid)
				this.uuid = parcelUuid.getUuid();
		}

		super.onViewStateRestored(state);
	}

}
