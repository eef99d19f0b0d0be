/*
 * Handles a choice from a photo page's menu. It maps the clicked index to a menu id, finds the
 * pager page that holds the anchor view, and acts on that page's Picture, looked up by UUID in the
 * current report. Edit exports the stored bitmap to a temporary PNG and opens DrawingActivity for
 * a result; rotate and flip rewrite the stored bitmap and refresh the page; delete removes both
 * the page and the record and returns the pager to its first page.
 */
package com.dalvotro.inspector;

import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.ParcelUuid;
import android.view.View;

import com.dalvotro.android.ImagePicker;
import com.dalvotro.drawing.DrawingActivity;
import com.dalvotro.core.ErrorLog;
import com.dalvotro.res.MenuIds;
import com.dalvotro.reporter.report.AbstractBitmap;
import com.dalvotro.reporter.report.Picture;
import com.dalvotro.reporter.report.ReportManager;

import java.io.File;
import java.io.IOException;
import java.util.Date;
import java.util.Map;
import java.util.UUID;

class PhotoPagerMenuListener implements DialogInterface.OnClickListener {
	final ReportPhotosFragment owner;
	private final Map menuActions;
	private final View anchorView;

	PhotoPagerMenuListener(ReportPhotosFragment owner, Map menu, View view) {
		this.owner = owner;
		this.menuActions = menu;
		this.anchorView = view;
	}

	@Override
	public void onClick(DialogInterface dialog, int which) {
		// which is a position in the map's key iteration order, so the dialog's entries must be
		// listed in that same order for the right action to run.
		Integer menuItem = (Integer) menuActions.keySet().toArray()[which];

		// When findPosition returns -2 (POSITION_NONE), every choice is ignored.
		final int pos = owner.pagerAdapter.findPosition(anchorView);
		if (pos != PhotoPagerAdapter.POSITION_NONE) {
			if (MenuIds.menu_pic_edit == menuItem) {
				UUID uuid = owner.pagerAdapter.getPageId(pos);
				Picture pict = ReportManager.getInstance().getReport()
						.getPicture(uuid);
				AbstractBitmap bitmap = null;
				try {
					bitmap = pict.loadFromDatabase();
				} catch (IOException e) {
					e.printStackTrace();
				} catch (Exception e) {
					e.printStackTrace();
				}
				// If loading failed, bitmap stays null and no editor opens.
				if (bitmap != null) {
					String basePath = InspectorUtils.getTempDir(owner
							.getActivity());
					Date date = new Date();
					String path = basePath + File.separator + date.toString()
							+ ".png";
					// If writing the PNG fails, the method returns and the editor never starts.
					try {
						bitmap.save(path);
					} catch (IOException e) {
						e.printStackTrace();
						return;
					}
					final Intent editor = new Intent(owner.getActivity(),
							DrawingActivity.class);
					// The UUID and pager position travel with the intent, and the PNG file Uri is
					// its data; the result comes back under REQUEST_EDIT_PHOTO.
					editor.putExtra("PictureUUID", new ParcelUuid(uuid));
					editor.putExtra("PicturePos", pos);
					editor.setData(Uri.fromFile(new File(path)));
					owner.startActivityForResult(editor,
							ReportPhotosFragment.REQUEST_EDIT_PHOTO);
				}
			} else if (MenuIds.menu_pic_rotate == menuItem) {
				UUID uuid = owner.pagerAdapter.getPageId(pos);
				Picture pict = ReportManager.getInstance().getReport()
						.getPicture(uuid);
				try {
					AbstractBitmap bmp = pict.loadFromDatabase();
					// Each choice rotates by a fixed 90 degrees, so four rotations return the
					// image to its start. The source bitmap is recycled only after the rotated
					// copy exists; the copy is then saved and shown.
					Bitmap map = ImagePicker.rotate(bmp.getBitmap(), 90.0F);
					bmp.getBitmap().recycle();
					pict.setBitmap(new AbstractBitmap(map));
					pict.save();
					owner.pagerAdapter.updatePage(pict);
				} catch (IOException e) {
					ErrorLog.logException(e);
				} catch (Exception e) {
					ErrorLog.logException(e);
				}
			} else if (MenuIds.menu_pic_flip == menuItem) {
				UUID uuid = owner.pagerAdapter.getPageId(pos);
				Picture pict = ReportManager.getInstance().getReport()
						.getPicture(uuid);
				try {
					AbstractBitmap bmp = pict.loadFromDatabase();
					// Flips with argument 1, then follows the same recycle, save and page update
					// steps as rotate.
					Bitmap map = ImagePicker.flip(bmp.getBitmap(), 1);
					bmp.getBitmap().recycle();
					pict.setBitmap(new AbstractBitmap(map));
					pict.save();
					owner.pagerAdapter.updatePage(pict);
				} catch (IOException e) {
					ErrorLog.logException(e);
				} catch (Exception e) {
					ErrorLog.logException(e);
				}
			} else if (MenuIds.menu_pic_delete == menuItem) {
				try {
					UUID uuid = owner.pagerAdapter.getPageId(pos);
					Picture pict = ReportManager.getInstance().getReport()
							.getPicture(uuid);
					// The page is removed before the record is deleted. The pager then jumps to
					// page 0, and onPageSelected(0) is called directly so the fragment updates for
					// the page now shown.
					owner.pagerAdapter.removePage(pict);
					pict.delete();
					owner.photoPager.setCurrentItem(0);
					owner.onPageSelected(0);
				} catch (Exception e) {
					ErrorLog.logException(e);
				}
			}
		}
	}
}
