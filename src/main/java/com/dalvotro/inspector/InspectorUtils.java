/*
 * Static helpers that classify report files by suffix, build " > " breadcrumb labels for sections
 * and items, and resolve package metadata and storage folders. initPackageInfo fills the static
 * fields, and getProduct, getVersionName and getVersionCode throw until it has set product; the
 * directory helpers call it themselves when product is null. Folders fall back from external
 * storage to app-internal ones when the external one cannot be used.
 */
package com.dalvotro.inspector;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Environment;

import com.dalvotro.core.ErrorLog;
import com.dalvotro.core.HtmlUtil;
import com.dalvotro.reporter.report.Item;
import com.dalvotro.reporter.report.Section;
import com.dalvotro.res.MenuIds;

import java.io.File;

import org.apache.commons.lang3.StringEscapeUtils;
import org.apache.commons.lang3.StringUtils;

public class InspectorUtils {

	public static String sizeSmall = "small";
	public static String sizeNormal = "normal";
	public static String sizeLarge = "large";
	public static String sizeXLarge = "xlarge";
	public static String sizeUndefined = "undefined";

	/**
	 * Maps a file suffix to a type code: "rpt2.h2.db" gives 1, "rptz" 2, "tmpl2.h2.db" 3, "tmplz"
	 * 4, and anything else -1. For example, "a/b.rptz" gives 2. The endsWith test is case
	 * sensitive.
	 */
	public static int getReportTypeFromPath(String path) {
		if (path.endsWith("rpt2.h2.db")) {
			return 1;
		} else if (path.endsWith("rptz")) {
			return 2;
		} else if (path.endsWith("tmplz")) {
			return 4;
		} else if (path.endsWith("tmpl2.h2.db")) {
			return 3;
		}
		return -1;
	}

	/**
	 * Same mapping as getReportTypeFromPath, for file and http URIs only; any other scheme gives
	 * -1.
	 */
	public static int getReportTypeFromUri(Uri uri) {
		if (uri.getScheme().contentEquals("file")
				|| uri.getScheme().contentEquals("http")) {
			String path = uri.getPath();
			if (path.endsWith("rpt2.h2.db")) {
				return 1;
			} else if (path.endsWith("rptz")) {
				return 2;
			} else if (path.endsWith("tmplz")) {
				return 4;
			} else if (path.endsWith("tmpl2.h2.db")) {
				return 3;
			}
		}
		return -1;
	}

	public static String getProduct() {
		if (product == null) {
			throw new RuntimeException("PackageInfo "
					+ "InspectorUtils.getPackageInfo(Context "
					+ "context) was probably not called");
		}
		return product;
	}

	/**
	 * Runs initPackageInfo on each call. config stays null without a "com.dalvotro.config"
	 * metadata entry.
	 */
	public static String getConfig(Context context) {
		initPackageInfo(context);
		return config;
	}

	/**
	 * Returns an path representing the hierarchy of the item (including the
	 * item)
	 */
	public static String getItemPath(Item item) {
		// Climbs from the item's section through getParent, prepending each stripped name and " >
		// ", then appends the item name: "Roof" under "Exterior" with item "Gutters" gives
		// "Exterior > Roof > Gutters". On an exception, the label built so far is returned.
		String label = "";
		try {
			Section s = item.getSection();
			do {
				label = HtmlUtil.stripTags(s.getName().trim()) + " > " + label;
				s = s.getParent();
			} while (s != null);
			label += HtmlUtil.stripTags(item.getName()).trim();
			label = StringEscapeUtils.unescapeHtml3(label);
		} catch (Exception ex) {
			ex.printStackTrace();
		}
		return label;
	}

	/**
	 * Returns an path representing the hierarchy of the section (including the
	 * section)
	 */
	public static String getSectionPath(Section sec) {
		String label = "";
		try {
			// Starting at the parent leaves the section's own name for the end; a root section
			// yields just its own name.
			Section s = sec.getParent();
			while (s != null) {
				label = HtmlUtil.stripTags(s.getName().trim()) + " > " + label;
				s = s.getParent();
			}
			label += HtmlUtil.stripTags(sec.getName()).trim();
			label = StringEscapeUtils.unescapeHtml3(label);
		} catch (Exception ex) {
			ex.printStackTrace();
		}
		return label;
	}

	/**
	 * Returns an path representing the hierarchy of the item (excluding the
	 * item)
	 */
	public static String getItemLabel(Item item) {
		String label = "";
		try {
			Section s = item.getSection();
			do {
				// This leaves a trailing separator, e.g. "House > Exterior > ", which is then
				// passed to StringUtils.removeEnd with " > ".
				label = HtmlUtil.stripTags(s.getName().trim()) + " > " + label;
				s = s.getParent();
			} while (s != null);
			label = StringUtils.removeEnd(label, " > ");
			label = StringEscapeUtils.unescapeHtml3(label);
		} catch (Exception ex) {
			ex.printStackTrace();
		}
		return label;
	}

	/**
	 * appName is refreshed on every call. The remaining fields are set only while product is null.
	 * Without a metadata bundle, the package name becomes the product.
	 */
	public static PackageInfo initPackageInfo(Context context) {
		// appName is read before the package lookup, so getAppName still has it when that lookup
		// fails.
		appName = context.getString(MenuIds.app_name);
		PackageInfo packageInfo = null;
		try {
			packageInfo = context.getPackageManager().getPackageInfo(
					context.getPackageName(), 0);
			if (product == null) {
				versionCode = packageInfo.versionCode;
				versionName = packageInfo.versionName;
				packageName = packageInfo.packageName;
				ApplicationInfo ai = context
						.getPackageManager()
						.getApplicationInfo(context.getPackageName(),
								PackageManager.GET_META_DATA);
				if (ai.metaData != null) {
					Object obj = ai.metaData.get("com.dalvotro.product");
					if (obj != null) {
						product = (String) obj;
					} else {
						// Without "com.dalvotro.product" metadata, the package name becomes the
						// product.
						product = packageName;
					}
					obj = ai.metaData.get("com.dalvotro.filesFolder");
					if (obj != null) {
						filesFolder = (String) obj;
					}
					obj = ai.metaData.get("com.dalvotro.config");
					if (obj != null) {
						config = (String) obj;
					}
				} else {
					product = packageName;
				}
				// Error logs go to the storage directory; getStorageDir does not re-enter
				// initPackageInfo here because product has just been set.
				ErrorLog.setLogDirectory(getStorageDir(context));
			}
		} catch (PackageManager.NameNotFoundException e) {
			// A lookup failure is only printed: product keeps its prior value, possibly null, and
			// null is returned if getPackageInfo itself failed.
			e.printStackTrace();
		}
		return packageInfo;
	}

	public static boolean hasCamera(Context context) {
		return context.getPackageManager().hasSystemFeature(
				PackageManager.FEATURE_CAMERA);
	}

	public static boolean hasMicrophone(Context context) {
		return context.getPackageManager().hasSystemFeature(
				PackageManager.FEATURE_MICROPHONE);
	}

	public static String getVersionName() {
		if (product == null) {
			throw new RuntimeException("PackageInfo "
					+ "InspectorUtils.getPackageInfo(Context "
					+ "context) was probably not called");
		}
		return versionName;
	}

	public static int getVersionCode() {
		if (product == null) {
			throw new RuntimeException("PackageInfo "
					+ "InspectorUtils.getPackageInfo(Context "
					+ "context) was probably not called");
		}
		return versionCode;
	}

	public static String getAppName() {
		// Falls back to the product when the app_name string is null or empty; getProduct then
		// throws if initPackageInfo never set product.
		return (appName != null && appName.length() > 0) ? appName : getProduct();
				
	}

	/**
	 * Prefers external storage plus the files folder, or the product when that folder name is
	 * empty, with a trailing separator; if storage is not mounted or the folder cannot be made,
	 * the internal files directory is used, without a trailing separator.
	 */
	public static String getStorageDir(Context context) {
		String dir;
		if (product == null) {
			initPackageInfo(context);
		}
		if (Environment.MEDIA_MOUNTED.equals(Environment
				.getExternalStorageState())) {
			dir = Environment.getExternalStorageDirectory()
					+ File.separator
					+ (filesFolder.length() == 0 ? product : filesFolder) + File.separator;
			File f = new File(dir);
			f.mkdirs();
			if (!f.isDirectory()) {
				dir = context.getFilesDir().getAbsolutePath();
			}
		} else {
			dir = context.getFilesDir().getAbsolutePath();
		}
		return dir;
	}

	/**
	 * Uses Context.getDir, which creates the private directory if needed, named by filesFolder or
	 * else by product.
	 */
	public static String getDataDir(Context context) {
		String dir;
		if (product == null) {
			initPackageInfo(context);
		}
		dir = context.getDir((filesFolder.length() == 0 ? product : filesFolder),
				Context.MODE_PRIVATE).getAbsolutePath();
		return dir;
	}

	public static String getFilesFolder() {
		return (filesFolder.length() == 0 ? product : filesFolder);
	}
	
	/**
	 * Puts temp under the storage directory and falls back to the cache directory if it cannot be
	 * created.
	 */
	public static String getTempDir(Context context) {
		if (product == null) {
			initPackageInfo(context);
		}
		File f = new File(getStorageDir(context) + File.separator + "temp");
		f.mkdirs();
		if (!f.isDirectory()) {
			f = context.getCacheDir();
		}
		return f.getAbsolutePath();
	}
	private static String packageName;
	private static String product;
	private static String config;
	/**
	 * Starts empty so the length checks choose product when no filesFolder metadata was found.
	 */
	private static String filesFolder = "";
	private static int versionCode;
	private static String versionName;
	private static String appName;
}
