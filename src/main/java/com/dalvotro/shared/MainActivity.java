/*
 * Home screen that lists report, PDF and template files, starts new reports from templates and
 * offers to import files handed in by VIEW or EDIT intents. The listener and task classes in this
 * package call back into it and read its package-private fields (prefs, reportsDir, icons,
 * showTemplates, fileAdapter) directly. A new report goes from the menu through
 * promptForMissingCompany, chooseTemplate and promptReportName to NewReportNameListener, which
 * runs OpenReportTask. onStart leads to either the trial dialog or the instructions dialog.
 */
package com.dalvotro.shared;

import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.text.Html;
import android.view.ContextThemeWrapper;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.actionbarsherlock.app.SherlockFragmentActivity;
import com.actionbarsherlock.view.Menu;
import com.actionbarsherlock.view.MenuItem;
import com.dalvotro.android.ResourceUtil;
import com.dalvotro.android.StreamUtils;
import com.dalvotro.core.FileUtils;
import com.dalvotro.core.FilePackage;
import com.dalvotro.core.SharedStore;
import com.dalvotro.core.Settings;
import com.dalvotro.inspector.AboutActivity;
import com.dalvotro.inspector.AppFeature;
import com.dalvotro.inspector.AppPreferencesActivity;
import com.dalvotro.inspector.ClassPairMap;
import com.dalvotro.inspector.FileListAdapter;
import com.dalvotro.inspector.FileListCallbacks;
import com.dalvotro.inspector.HelpActivity;
import com.dalvotro.inspector.InspectorBase;
import com.dalvotro.inspector.InspectorPreferences;
import com.dalvotro.inspector.InspectorUtils;
import com.dalvotro.inspector.ViewUtils;
import com.dalvotro.reporter.render.ReportWriter;
import com.dalvotro.reporter.report.Report;
import com.dalvotro.reporter.report.ReportManager;
import com.dalvotro.res.BoolIds;
import com.dalvotro.res.LayoutIds;
import com.dalvotro.res.MenuIds;
import com.dalvotro.res.MenuLayoutIds;
import com.dalvotro.res.ResDrawable;
import com.dalvotro.res.ResId;
import com.dalvotro.res.ThemeIds;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.sql.SQLException;
import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Set;

public class MainActivity extends SherlockFragmentActivity {
	public static int themeId = ThemeIds.Theme_Sherlock_Light_DarkActionBar;

	public static boolean hasTwoPanes;
	WebView welcomeView;
	/**
	 * Must already be stored in SharedStore under InspectorBase's class name, because onCreate
	 * calls it straight away.
	 */
	InspectorBase extensionManager;

	/**
	 * onCreate sets action and mimeType to an empty string when the intent has none, so the later
	 * contentEquals calls need no null check.
	 */
	String mimeType;
	String action;
	Set<String> categories;
	static final Uri providerUri = Uri.parse("content://com.dalvotro.inspector_core.providers");
	/**
	 * Cleared once the instructions dialog is shown and saved with the instance state, so a
	 * restored activity does not show that dialog again.
	 */
	boolean showInstructions = true;
	/**
	 * Set by the first BACK press and cleared again by ResetBackPressTask 2000 ms later.
	 */
	boolean backPressedOnce;
	/**
	 * Decoded once in onCreate and shared by the two item providers for their rows.
	 */
	Drawable pdfIcon;
	Drawable checklistIcon;
	Drawable templateIcon;
	/**
	 * True lists templates instead of reports and PDFs; the show_templates menu item toggles it.
	 */
	boolean showTemplates;
	/**
	 * First built over cacheDir only to purge that directory, then replaced in onCreate by the
	 * adapter behind the list.
	 */
	FileListAdapter fileAdapter;
	SharedPreferences prefs;
	String reportsDir = null;
	private String cacheDir;
	FilePackage sendPackage = null;

	private ListView reportList;
	FileListCallbacks fileFilterCallback = new ReportItemProvider(this);

	/**
	 * Returns at once when the "instructions" preference is false (the box was ticked) or this
	 * instance already showed the dialog. Its Ok button may show the new-report hint when the list
	 * is empty.
	 */
	void showInstructionsDialog() {
		if (!prefs.getBoolean("instructions", true) || !showInstructions)
			return;

		// The theme wrapper makes the inflated view and the dialog use the dialog theme rather
		// than the activity theme.
		Context ctx = new ContextThemeWrapper(this, ThemeIds.DialogBaseTheme);
		View view = LayoutInflater.from(ctx).inflate(LayoutIds.dialog_instructions, null);
		TextView tv = (TextView) view.findViewById(ResId.textView1);
		ViewGroup.MarginLayoutParams mlp = (ViewGroup.MarginLayoutParams) tv.getLayoutParams();
		mlp.setMargins(5, 5, 5, 5);
		tv.setText(Html.fromHtml(getString(MenuIds.instructions)));
		CheckBox cb = (CheckBox) view.findViewById(ResId.checkBox1);
		cb.setOnCheckedChangeListener(new InstructionsCheckListener(this));
		new AlertDialog.Builder(ctx).setTitle("Instructions").setView(view)
				.setPositiveButton("Ok", new SelectOptionsDialogListener(this)).show();
		showInstructions = false;
	}

	/**
	 * Opens a name prompt pre-filled with the current time as year-month-day_hour-minute. Ok
	 * continues through NewReportNameListener with templatePath, and Cancel clears the field.
	 */
	void promptReportName(final String templatePath) {
		EditText nameText = new EditText(this);
		// The cast relies on the platform returning a SimpleDateFormat; applyPattern then replaces
		// the locale pattern entirely.
		SimpleDateFormat sdf = (SimpleDateFormat) DateFormat.getDateTimeInstance();

		sdf.applyPattern("yyyy-MM-dd_HH-mm");
		String nowString = sdf.format(new Date());

		nameText.setText(nowString);
		new AlertDialog.Builder(this).setTitle("Report Name").setMessage("Enter a name for the new Report")
				.setView(nameText).setPositiveButton("Ok", new NewReportNameListener(this, nameText, templatePath))
				.setNegativeButton("Cancel", new ClearNameListener(this, nameText)).show();
	}

	/**
	 * Runs on OpenReportTask's background thread. It copies the chosen template to destPath, or
	 * the bundled default.jet asset when templatePath is null or empty. It then opens the copy and
	 * stamps it as a REPORT with reportNumber. Exceptions propagate to the task, which shows an
	 * alert.
	 */
	void openNewReport(String templatePath, String destPath, long reportNumber) throws IOException, SQLException {
		InputStream in = null;
		if (templatePath != null && templatePath.length() > 0)
			in = new FileInputStream(templatePath);
		else
			in = ResourceUtil.openAsset(getAssets(), "templates/default.jet");
		FileOutputStream out = new FileOutputStream(destPath);
		FileUtils.copyStream(in, out);
		// Must follow the copy so the report opens the new file; setType and setNumber then act on
		// that report.
		ReportManager.getInstance().openReport(new File(destPath));

		ReportManager.getInstance().getReport().setType(Report.REPORT_TYPE.REPORT);
		ReportManager.getInstance().getReport().setNumber(reportNumber);
	}

	/**
	 * The task copies sourcePath to destPath and opens the copy.
	 */
	void copyTemplateAndOpen(final String sourcePath, String destPath, Report.REPORT_TYPE reportType) {
		// Drop the cached ClassPairMap instance
		SharedStore.getInstance().remove(ClassPairMap.class.getName());
		// Each call builds a fresh task, because an AsyncTask instance can be executed only once.
		new CopyTemplateTask(this, destPath, sourcePath, reportType).execute((Void[]) null);
	}

	/**
	 * When createNew is true, a new report is built from templatePath; when false, the existing
	 * file at reportPath is opened.
	 */
	void openReportTask(String templatePath, String reportPath, boolean createNew) {
		// The task takes reportPath before createNew and templatePath, unlike this method's
		// parameter order.
		OpenReportTask task = new OpenReportTask(this, reportPath, createNew, templatePath);
		task.execute((Void[]) null);
	}

	/**
	 * A true result means a prompt is now showing whose Ok opens preferences. That happens when
	 * app preferences are enabled and the stored title is empty, and callers then stop. With
	 * NoAppPreferences the method returns false.
	 */
	boolean promptForMissingCompany() {
		boolean result = false;
		if (!extensionManager.hasFeature(AppFeature.NoAppPreferences)) {
			if (new InspectorPreferences(prefs).getTitle().length() == 0) {
				new AlertDialog.Builder(this).setTitle("Instructions").setMessage(MenuIds.configure_company)
						.setPositiveButton("Ok", new OpenSettingsListener(this)).show();
				result = true;
			}
		}
		return result;
	}

	/**
	 * With exactly one template it skips the chooser, prompts for a name and returns that
	 * template's path. With none or several it shows a list dialog and returns null, and the click
	 * listener carries the flow on.
	 */
	String chooseTemplate() {
		String templatePath = null;
		FileListAdapter items = new FileListAdapter(new TemplateItemProvider(this), reportsDir,
				InspectorUtils.getDataDir(this));
		if (!items.isEmpty() && 1 == items.getCount()) {
			templatePath = items.getFilePath(0);
			promptReportName(templatePath);
		} else {
			AlertDialog dlgItem = new AlertDialog.Builder(this).setTitle("Select a Template")
					.setNegativeButton("Cancel", new DismissListener(this)).create();

			// Tapping outside closes the chooser just as Cancel does.
			dlgItem.setCanceledOnTouchOutside(true);

			ListView listView = new ListView(this);
			listView.setAdapter(items);
			listView.setOnItemClickListener(new TemplateItemClickListener(this, dlgItem, items));
			listView.setOnItemLongClickListener(new ItemDescriptionListener(this, items));
			dlgItem.setView(listView);
			dlgItem.show();
		}
		return templatePath;
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {

	}

	@Override
	public void onBackPressed() {
		// On a second press within 2000 ms, the open report is closed before leaving. Any failure,
		// including having no open report, is only logged, so the exit still happens.
		if (backPressedOnce) {
			try {
				ReportManager.getInstance().getReport().close();
			} catch (Exception e) {
				e.printStackTrace();
			}
			super.onBackPressed();
			finish();
		} else {
			// The first press only arms the flag and shows the hint.
			backPressedOnce = true;
			Toast.makeText(this, "Press BACK once more to exit", Toast.LENGTH_SHORT).show();
			new Handler().postDelayed(new ResetBackPressTask(this), 2000);
		}
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		extensionManager = (InspectorBase) SharedStore.getInstance().get(InspectorBase.class.getName());
		extensionManager.setActivity(this);
		Intent intent = getIntent();
		action = intent.getAction();
		mimeType = intent.getType();
		categories = intent.getCategories();
		if (action == null) {
			action = "";
		}
		if (mimeType == null) {
			mimeType = "";
		}
		setContentView(LayoutIds.activity_main);
		reportsDir = InspectorUtils.getStorageDir(this);
		cacheDir = InspectorUtils.getTempDir(this);
		prefs = getSharedPreferences(InspectorUtils.getProduct(), 0);
		ReportWriter.TRIAL_MESSAGE = getString(MenuIds.trial_text);
		hasTwoPanes = getResources().getBoolean(BoolIds.has_two_panes);
		pdfIcon = new BitmapDrawable(getResources(), BitmapFactory.decodeResource(getResources(), ResDrawable.ic_pdf_file));
		checklistIcon = new BitmapDrawable(getResources(),
				BitmapFactory.decodeResource(getResources(), ResDrawable.ic_checklist));
		templateIcon = new BitmapDrawable(getResources(),
				BitmapFactory.decodeResource(getResources(), ResDrawable.ic_template));
		// A fresh start keeps showTemplates false and showInstructions true; a restored bundle
		// supplies both values.
		if (null != savedInstanceState) {
			showTemplates = savedInstanceState.getBoolean("SHOW_TEMPLATES", false);
			showInstructions = savedInstanceState.getBoolean("SHOW_INSTRUCTIONS", false);
		}
		// Deletes each file the cacheDir adapter lists, on every create, before that adapter is
		// replaced.
		fileAdapter = new FileListAdapter(new DefaultFileFilter(this), cacheDir, null);
		if (!fileAdapter.isEmpty()) {
			for (int i = 0; i < fileAdapter.getCount(); ++i) {
				File file = fileAdapter.getItem(i);
				file.delete();
			}
		}
		welcomeView = (WebView) findViewById(ResId.webView1);
		// The welcome view is optional. When it is present, welcome.html goes through localizeText
		// before loading, and WelcomeWebViewClient handles its links.
		if (null != welcomeView) {
			welcomeView.setWebViewClient(new WelcomeWebViewClient(this));
			InputStream inputStream = ResourceUtil.openAsset(getAssets(), "welcome.html");
			if (null != inputStream) {
				String buffer = StreamUtils.readText(inputStream);
				String text = extensionManager.localizeText(this, buffer);
				welcomeView.loadData(text, "text/html", "UTF-8");
			}
		}
		reportList = (ListView) findViewById(ResId.listView1);
		fileAdapter = new FileListAdapter(fileFilterCallback, reportsDir, InspectorUtils.getDataDir(this));
		reportList.setAdapter(fileAdapter);
		reportList.setOnItemLongClickListener(new FileOptionsLongClickListener(this));
		reportList.setOnItemClickListener(new FileItemClickListener(this));
		// Offers an import only when the intent URI's report type is not -1; ImportConfirmListener
		// receives the index of the chosen option.
		if (action.contentEquals(Intent.ACTION_VIEW) || action.contentEquals(Intent.ACTION_EDIT)) {
			Uri uri = intent.getData();
			int reportType = InspectorUtils.getReportTypeFromUri(uri);
			if (-1 != reportType) {
				AlertDialog.Builder builder = new AlertDialog.Builder(this);
				builder.setTitle(FileUtils.getBaseName(uri.getPath()));
				String[] items = { "Copy Here", "Copy Here and Open" };
				builder.setItems(items, new ImportConfirmListener(this, reportType, uri));
				AlertDialog dialog = builder.create();
				dialog.show();
			}
		}
	}

	/**
	 * Help and New Report are added in code after the XML items, with orders 100 and 200, and both
	 * always show on the action bar.
	 */
	@Override
	public boolean onCreateOptionsMenu(com.actionbarsherlock.view.Menu menu) {
		// Inflate the menu; this adds items to the action bar if it is present.
		this.getSupportMenuInflater().inflate(MenuLayoutIds.activity_main, menu);
		com.actionbarsherlock.view.MenuItem item = menu.add(Menu.NONE, ResId.menu_app_help, 100, "Help");
		item.setIcon(ResDrawable.ic_action_help).setShowAsAction(MenuItem.SHOW_AS_ACTION_ALWAYS);
		item = menu.add(Menu.NONE, ResId.menu_new_report, 200, "New Report");
		item.setIcon(ResDrawable.ic_action_dark_checklist_new);
		item.setShowAsAction(MenuItem.SHOW_AS_ACTION_ALWAYS);
		return true;
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
	}

	/**
	 * The extension manager gets the first chance at each item; the built-in dispatch runs only
	 * when it returns false. The method returns true either way.
	 */
	@Override
	public boolean onOptionsItemSelected(com.actionbarsherlock.view.MenuItem item) {
		if (!extensionManager.handleMenuItem(this, item)) {
			int id = item.getItemId();
			if (id == ResId.menu_info) {
				startActivity(new Intent(this, AboutActivity.class));
			} else if (id == ResId.menu_settings) {
				startActivityForResult(new Intent(this, AppPreferencesActivity.class), 1);
			} else if (id == ResId.show_templates) {
				// ReportItemProvider reads showTemplates, so the reload swaps the list between
				// templates and reports.
				showTemplates = !showTemplates;
				item.setChecked(showTemplates);
				fileAdapter.reload();
			} else if (id == ResId.menu_new_report) {
				if (!promptForMissingCompany()) {
					chooseTemplate();
				}
			} else if (id == ResId.menu_app_help) {
				startActivity(new Intent(this, HelpActivity.class));
			}

		}
		return true;
	}

	/**
	 * Re-syncs the checkmark, which matters after showTemplates is restored from saved state.
	 */
	@Override
	public boolean onPrepareOptionsMenu(com.actionbarsherlock.view.Menu menu) {
		com.actionbarsherlock.view.MenuItem mnuItem = menu.findItem(ResId.show_templates);
		if (null != mnuItem) {
			mnuItem.setChecked(showTemplates);
		}
		return super.onPrepareOptionsMenu(menu);
	}

	/**
	 * Reloads the list on each return to pick up files that other screens wrote. An empty list
	 * shows the new-report hint here only when instructions are switched off, since otherwise the
	 * instructions dialog's Ok can show it.
	 */
	@Override
	protected void onResume() {
		if (null != reportList && null != fileAdapter) {
			fileAdapter.reload();
			if (fileAdapter.isEmpty() && !prefs.getBoolean("instructions", true)) {
				String message = getResources().getString(MenuIds.select_options);
				ViewUtils.showGravityToast(this, message, ResDrawable.ic_action_dark_checklist_new, 5, Gravity.TOP
						| Gravity.RIGHT, 0, ViewUtils.getActionBarHeight(this));
			}
		}
		super.onResume();

	}

	@Override
	protected void onSaveInstanceState(Bundle outState) {
		outState.putBoolean("SHOW_TEMPLATES", showTemplates);
		outState.putBoolean("SHOW_INSTRUCTIONS", showInstructions);
		super.onSaveInstanceState(outState);
	}

	/**
	 * When the settings are inactive, the trial dialog appears; its Ok chains to
	 * showInstructionsDialog, and it offers Validate unless the app has IsFree. When they are
	 * active, the activity goes straight to showInstructionsDialog.
	 */
	@Override
	protected void onStart() {
		super.onStart();
		if (!Settings.getInstance().isActive()) {
			AlertDialog.Builder builder = new AlertDialog.Builder(this);
			builder.setTitle("Trial Mode");
			builder.setMessage(Html.fromHtml(ReportWriter.TRIAL_MESSAGE));
			builder.setPositiveButton("Ok", new InstructionsDismissListener(this));
			if (!extensionManager.hasFeature(AppFeature.IsFree)) {
				builder.setNegativeButton("Validate", new RetryLicenseListener(this));
			}
			builder.show();
		} else {
			showInstructionsDialog();
		}
	}

}
