/*
 * Shows the pictures of one item's comment in a ViewPager, with a page count and the item's path
 * as caption, and adds pictures from the camera, gallery or sketch buttons. refresh resolves the
 * item and builds a fresh PhotoPagerAdapter over those pictures. Activity results are routed by
 * request code: edited pictures go to LoadPictureTask, sketches go to SavePictureTask, and added
 * photos load through ImagePicker into a PictureAddCallback given uiHandler. The handler then
 * reloads the adapter. A long press on a page opens a picture options menu.
 */
package com.dalvotro.inspector;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.Handler;
import android.os.ParcelUuid;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.TextView;

import com.dalvotro.android.ImagePicker;
import com.dalvotro.android.ResourceUtil;
import com.dalvotro.core.ErrorLog;
import com.dalvotro.core.ObservableModel;
import com.dalvotro.res.ArrayIds;
import com.dalvotro.res.LayoutIds;
import com.dalvotro.res.ResId;
import com.dalvotro.reporter.report.Item;
import com.dalvotro.reporter.report.Picture;
import com.dalvotro.reporter.report.PictureCollection;
import com.dalvotro.reporter.report.Report;
import com.dalvotro.reporter.report.ReportManager;

import java.beans.PropertyChangeListener;
import java.util.Map;
import java.util.UUID;

public class ReportPhotosFragment extends BaseReportFragment implements
		ViewPager.OnPageChangeListener, View.OnLongClickListener {

	/**
	 * onActivityResult tests each code in turn, so the three values must stay distinct.
	 */
	static int REQUEST_ADD_PHOTO = 0;
	static int REQUEST_EDIT_PHOTO = 0xbeef;
	static int REQUEST_SKETCH_PHOTO = 0xfeed;

	ObservableModel changeSupport = new ObservableModel();

	ImagePicker photoPicker = new ImagePicker(this);

	View rootView = null;

	ViewPager photoPager;

	TextView countView = null;
	TextView captionView = null;

	boolean publicPhotos;

	Item item;

	PhotoPagerAdapter pagerAdapter;

	/**
	 * Created with the fragment and bound to the looper of the thread that constructs it; it
	 * reloads pagerAdapter when a message with data arrives.
	 */
	Handler uiHandler = new PhotoMessageHandler(this);
	
	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
	}

	@Override
	public void onActivityResult(final int requestCode, final int resultCode,
			final Intent data) {

		// The positions are overwritten from the result's extras for every request code, before
		// the code or the result is checked; absent keys read as 0.
		sectionPosition = data.getExtras().getInt("SECTION_POSITION");
		subsectionPosition = data.getExtras().getInt("SUBSECTION_POSITION");
		itemPosition = data.getExtras().getInt("ITEM_POSITION", 0);

		if (REQUEST_EDIT_PHOTO == requestCode) {
			if (resultCode == Activity.RESULT_OK) {
				final ParcelUuid parcelUuid = data
						.getParcelableExtra("PictureUUID");
				final int picturePos = data.getIntExtra("PicturePos", -1);

				final Picture picture = ReportManager.getInstance().getReport()
						.getPicture(parcelUuid.getUuid());

				final LoadPictureTask loadPictureTask = new LoadPictureTask(
						this, picture);

				loadPictureTask.execute(data.getData(), picture, picturePos,
						this.getActivity().getApplicationContext());
			}
		}

		if (ReportPhotosFragment.REQUEST_SKETCH_PHOTO == requestCode) {
			if (resultCode == Activity.RESULT_OK) {
				final SavePictureTask savePictureTask = new SavePictureTask(this);
				savePictureTask.execute(data.getData(), this.getActivity()
						.getApplicationContext());
			}
		}

		if (requestCode == REQUEST_ADD_PHOTO) {
			if (resultCode == Activity.RESULT_OK) {
				try {
					// With no held item, the item comes from the positions just read; unlike
					// refresh, this path does not consult the UUID.
					if (null == this.item) {
						final Report report = ReportManager.getInstance()
								.getReport();

						this.item = report.getSection(this.sectionPosition)
								.getSubsections().getPart(this.subsectionPosition)
								.getItems().getPart(this.itemPosition);
					}

					System.gc();

					// New photos go into the item's comment pictures, the same collection refresh
					// hands to the pager adapter.
					final PictureCollection pictures = this.item.getComment()
							.getPictures();

					this.photoPicker.loadImageAsync(this.getActivity(), data,
							new PictureAddCallback(pictures, this.uiHandler));

					// DIRTY fires as soon as the load starts, before the image has arrived.
					this.changeSupport.firePropertyChange("DIRTY", false, true);
				} catch (final Exception ex) {
					ErrorLog.logException(ex);
				}
			}
		}
	}

	@Override
	public void onPageScrollStateChanged(int state) {
	}

	@Override
	public void onPageScrolled(int position, float positionOffset,
			int positionOffsetPixels) {
	}

	/**
	 * Fills the count label from a format kept in the label's own layout text, which is read once
	 * before the first overwrite. With a format such as "%d of %d", page 0 of 3 shows "1 of 3",
	 * and an empty pager shows "0 of 0".
	 */
	@Override
	public void onPageSelected(int position) {
		if (rootView != null) {
			TextView textView = (TextView) rootView
					.findViewById(ResId.textView1);

			if (null == countFormat) {
				countFormat = textView.getText().toString();
			}

			int count = 0;

			if (this.pagerAdapter != null) {
				count = this.pagerAdapter.getCount();
			}

			if (count > 0) {
				textView.setText(String.format(countFormat, position + 1, count));
			} else {
				textView.setText(String.format(countFormat, position, count));
			}
		}
	}

	/**
	 * Cached for the fragment's lifetime, so the label text of a recreated view is not read again.
	 */
	String countFormat = null;

	/**
	 * Builds an options dialog from the picture_options resource map; PhotoPagerMenuListener
	 * receives the map and the pressed view. Returning false reports the long click as not
	 * consumed.
	 */
	@Override
	public boolean onLongClick(final View view) {
		final Map<Integer, String> options = ResourceUtil.readResourceMap(
				this.getActivity().getResources(), ArrayIds.picture_options);

		final AlertDialog.Builder builder = new AlertDialog.Builder(this
				.getActivity());

		builder.setTitle("Picture");
		builder.setItems(options.values().toArray(new CharSequence[0]),
				new PhotoPagerMenuListener(this, options, view));
		builder.setInverseBackgroundForced(true);
		builder.setCancelable(true);

		final AlertDialog alert = builder.create();

		alert.setCanceledOnTouchOutside(true);
		alert.show();

		return false;
	}

	public void addChangeListener(final PropertyChangeListener listener) {
		this.changeSupport.addListener(listener);
	}

	/**
	 * Unlike the detail fragment's setItem, this also refreshes. A null item throws at getUuid and
	 * is logged, leaving the state unchanged.
	 */
	public void setItem(final Item item) {
		try {
			super.setUuid(item.getUuid());
			this.item = item;
			this.refresh();
		} catch (final Exception ex) {
			ErrorLog.logException(ex);
		}
	}

	@Override
	public void setUuid(UUID uuid) {
		super.setUuid(uuid);

		Report report = ReportManager.getInstance().getReport();

		this.item = report.getItem(uuid);

		this.refresh();
	}

	@Override
	public boolean save() {
		return true;
	}

	@Override
	public void onAttach(Activity activity) {
		super.onAttach(activity);
	}

	@Override
	public void onCreate(final Bundle savedInstanceState) {
		// Preferences are read before super.onCreate; the file is named by
		// InspectorUtils.getProduct, and photos default to public.
		final SharedPreferences preferences = this.getActivity()
				.getSharedPreferences(InspectorUtils.getProduct(),
						android.content.Context.MODE_PRIVATE);

		this.publicPhotos = preferences.getBoolean("pref.photo.public", true);

		super.onCreate(savedInstanceState);
	}

	@Override
	public View onCreateView(final LayoutInflater inflater, final ViewGroup parent,
			final Bundle savedInstanceState) {

		this.rootView = inflater.inflate(LayoutIds.fragment_report_item_photos, parent,
				false);

		this.photoPager = (ViewPager) this.rootView
				.findViewById(ResId.imagePager1);
		// pagerAdapter may still be null here; refresh, which runs on resume, sets a real one.
		this.photoPager.setAdapter(this.pagerAdapter);
		this.photoPager.setOnPageChangeListener(this);

		// Runs once now so that countFormat is captured from the label before anything replaces
		// its text.
		this.onPageSelected(0);

		ImageButton button = (ImageButton) rootView
				.findViewById(ResId.imageButton1);

		// Only the camera button depends on hardware; the gallery and sketch buttons are always
		// wired.
		if (!InspectorUtils.hasCamera(getActivity())) {
			button.setVisibility(View.GONE);
		} else {
			button.setOnClickListener(new CaptureClickListener(this));
		}

		button = (ImageButton) rootView.findViewById(ResId.imageButton2);
		button.setOnClickListener(new GalleryClickListener(this));

		button = (ImageButton) rootView.findViewById(ResId.imageButton3);
		button.setOnClickListener(new SketchClickListener(this));

		this.countView = (TextView) this.rootView.findViewById(ResId.textView1);
		this.captionView = (TextView) this.rootView
				.findViewById(ResId.TextView01);

		return rootView;
	}

	@Override
	public void onDetach() {
		// Dropping the adapter makes PhotoMessageHandler ignore messages that arrive after detach.
		if (null != this.pagerAdapter) {
			this.pagerAdapter.removeLongClickListener(this);
			this.pagerAdapter = null;
		}

		super.onDetach();
	}

	@Override
	public void refresh() {
		try {
			if (this.item == null) {
				if (uuid == null) {
					Report report = ReportManager.getInstance().getReport();

					this.item = report.getSection(this.sectionPosition)
							.getSubsections().getPart(this.subsectionPosition)
							.getItems().getPart(this.itemPosition);
				} else if (uuid != null) {
					Report report = ReportManager.getInstance().getReport();

					this.item = report.getItem(uuid);
				}
			}

			// A new adapter is built on each refresh; with no item this throws and is logged
			// before the pager changes.
			pagerAdapter = new PhotoPagerAdapter(this.getActivity(),
					this.item.getComment().getPictures());

			pagerAdapter.addLongClickListener(this);

			if (this.photoPager != null) {
				this.photoPager.setAdapter(pagerAdapter);
				this.photoPager.setCurrentItem(0);

				this.onPageSelected(0);
			}

			// countView and captionView are set together in onCreateView, so checking one covers
			// both.
			if (null != this.countView && null != this.item) {
				String path = InspectorUtils.getItemPath(this.item);
				
				this.captionView.setText(path);
			}
		} catch (final Exception ex) {
			ErrorLog.logException(ex);
		}
	}

}
