/*
 * Hosts the report's section list and sends each selection either to a fragment in the placeholder
 * pane (two-pane layouts) or to a separate activity (single-pane layouts), and drives PDF export.
 * onCreate takes the shared InspectorBase and the current report from ReportManager, builds the
 * ReportExpandableAdapter and hands it to the sections fragment; later handlers rely on navigator,
 * sectionsFragment and reportOptions being set there. Previous/next actions pass through
 * navigateAfterCompletionCheck, which may ask to mark the section complete before
 * moveToAdjacentSection selects the neighbouring subsection and replays onSectionSelected. The PDF
 * action runs a chain: flagged-item check, then required-item check, then buildPdf, which may show
 * a trial notice or an export-type choice before a PdfBuildTask runs.
 */
package com.dalvotro.inspector;

import android.app.AlertDialog;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Intent;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.support.v4.app.FragmentTransaction;
import android.support.v4.app.NavUtils;
import android.text.Html;
import android.view.Gravity;
import android.view.View;
import android.widget.Toast;

import com.actionbarsherlock.app.SherlockFragmentActivity;
import com.actionbarsherlock.view.Menu;
import com.actionbarsherlock.view.MenuInflater;
import com.actionbarsherlock.view.MenuItem;
import com.actionbarsherlock.view.Window;
import com.dalvotro.android.ResourceUtil;
import com.dalvotro.core.HtmlUtil;
import com.dalvotro.core.Settings;
import com.dalvotro.core.SharedStore;
import com.dalvotro.reporter.render.ExportAction;
import com.dalvotro.reporter.render.ExportOption;
import com.dalvotro.reporter.render.ReportWriter;
import com.dalvotro.reporter.report.Item;
import com.dalvotro.reporter.report.Report;
import com.dalvotro.reporter.report.ReportManager;
import com.dalvotro.reporter.report.ReportPart;
import com.dalvotro.reporter.report.Section;
import com.dalvotro.res.ArrayIds;
import com.dalvotro.res.BoolIds;
import com.dalvotro.res.LayoutIds;
import com.dalvotro.res.MenuIds;
import com.dalvotro.res.MenuLayoutIds;
import com.dalvotro.res.ResDrawable;
import com.dalvotro.res.ResId;

import java.util.HashMap;
import java.util.Map;

public class MainReportActivity extends SherlockFragmentActivity
		implements SelectionListener, SectionSelectedListener
{
	/**
	 * Static, so it is shared by all instances; onCreate sets it from the has_two_panes boolean
	 * resource, and it decides between replacing fragments and launching activities.
	 */
	public static boolean isTwoPane;
	
	ReportExpandableAdapter navigator;
	/**
	 * Maps report parts to the fragment or activity class that shows them. It comes from
	 * reportOptions.getHost() for REPORT and PARTIAL_REPORT reports, and is otherwise an empty
	 * ClassPairMap, so hasKey is false for every part.
	 */
	ClassPairMap sectionRouter;
	ReportSectionsFragment sectionsFragment;
	/**
	 * Created only in two-pane mode and keyed by fragment class, so one items, page and overview
	 * fragment each is reused across selections.
	 */
	HashMap fragmentCache;
	Report.REPORT_TYPE reportType;
	/**
	 * Fragment currently in the placeholder in two-pane mode; it is saved before being replaced
	 * and inspected by navigateAfterCompletionCheck.
	 */
	private BaseReportFragment currentFragment;
	private ProgressDialog pdfProgressDialog;
	PdfBuildTask pdfBuildTask;
	/**
	 * Help page ids of the last selected section; a non-empty array makes the hint menu item
	 * visible.
	 */
	Object[] helpUuids = null;
	String sectionTitle;
	final int startValue = 1;

	/**
	 * Created in onCreateOptionsMenu; onSectionSelected toggles its visibility, so the menu must
	 * exist before a section is selected.
	 */
	MenuItem helpfulHintItem;
	InspectorBase reportOptions;

	/**
	 * First step of the PDF chain. With the NoFlagCheck feature it goes straight to the
	 * required-item check; otherwise, with for example 3 flagged items, it asks "There are 3
	 * Flagged Items..." and YES continues through ConfirmRequiredItemsListener, while zero flagged
	 * items continue with no dialog.
	 */
	void confirmFlaggedItemsThenBuild()
	{
		if (reportOptions.hasFeature(AppFeature.NoFlagCheck))
		{
			confirmRequiredItemsThenBuild();
		}
		else
		{
			Item[] flaggedItems = ReportManager.getInstance().getReport().getFlaggedItems();	
			if (flaggedItems.length > 0)
			{
				AlertDialog.Builder builder = new AlertDialog.Builder(this);
				builder.setTitle("Confirm");
				builder.setMessage("There are " + Integer.toString(flaggedItems.length) + " Flagged Items.\nDo you still wish to build the PDF?");
				builder.setPositiveButton("YES", new ConfirmRequiredItemsListener(this));
				
				builder.setNegativeButton("NO", new MainReportDismissListener(this));

				builder.create().show();
			}
			else
			{
				confirmRequiredItemsThenBuild();
			}
		}
	}

	/**
	 * Movement 1 means previous and 2 means next, as the menu passes them. The completion question
	 * is asked only for REPORT reports when the current fragment is a ReportItemsFragment whose
	 * section exists, has changes and is not COMPLETED; any exception is printed and the move goes
	 * ahead.
	 */
	void navigateAfterCompletionCheck(int movement){
		// Check status of report here
		// if complete, move ahead, 
		// else ask to move
		if(reportType == Report.REPORT_TYPE.REPORT)
		{
			try
			{
				if (currentFragment instanceof ReportItemsFragment)
				{
					ReportItemsFragment frag = (ReportItemsFragment)currentFragment;
					if (frag.section != null && frag.hasChanges()
							&& frag.section.getFlagType() != Report.SECTION_FLAG_TYPE.COMPLETED)
					{
						AlertDialog.Builder  builder = new AlertDialog.Builder(this);
						builder.setTitle(InspectorUtils.getSectionPath(frag.section));
						builder.setMessage("Do you wish to mark the section as complete?");
						builder.setCancelable(true);
						// Cancel, Yes and No listeners each receive the movement, so the move is
						// done by whichever answer the user gives.
						builder.setOnCancelListener(new ReportCancelListener(this,movement));
						
						builder.setPositiveButton("Yes", new CompleteSectionAndMoveListener(this, frag, movement));
						
						builder.setNegativeButton("No", new CancelPositionListener(this, movement));

						AlertDialog alert = builder.create();
						alert.setCanceledOnTouchOutside(true);
						alert.show();
						// Returning leaves the move to the dialog listeners; falling through would
						// change section before the user answers.
						return;
					}
				}
			}
			catch (Exception e)
			{
				e.printStackTrace();
			}
		}
		moveToAdjacentSection(movement);
	}
	
	/**
	 * Called by the section list and by moveToAdjacentSection with adapter positions;
	 * childPosition -1 means the group row itself. Parts known to sectionRouter get their mapped
	 * fragment or activity, and all other parts are handled as Sections. Errors are printed and
	 * the selection is dropped.
	 */
	@Override
	public void onSectionSelected(View view, boolean longClick, int groupPosition, int childPosition)
	{        
		try
		{
			ReportPart rpart = navigator.getItem(groupPosition);
			
			// Saving first keeps edits made in the outgoing fragment before it is replaced.
			if (isTwoPane && currentFragment != null)
			{
				// Save the current state
				currentFragment.save();
			}
			
			// Navigate forward with the next fragment
			if (sectionRouter.hasKey(rpart))
			{
				if (isTwoPane)
				{
					// Routed fragments are created fresh on each selection and are not put in
					// fragmentCache.
					currentFragment = (BaseReportFragment)sectionRouter.getFragmentClass(rpart).newInstance();
					FragmentTransaction ft = getSupportFragmentManager().beginTransaction();
					ft.replace(ResId.fragment_placeholder, currentFragment);
					ft.commit();
				}
				else
				{
					setSupportProgressBarIndeterminateVisibility(true);
					Intent intent = new Intent(Intent.ACTION_VIEW, null, this, sectionRouter.getActivityClass(rpart));
					startActivity(intent);
				}
			}
			else
			{
				// Any part that is not a router key is cast to Section; a failed cast is caught by
				// the outer handler.
				final Section section = ((Section)rpart);	
				
				// if section has help pages, enable menu item
				this.helpUuids = section.getHelpUuids();
				helpfulHintItem.setVisible((this.helpUuids.length > 0) ? true : false);	
				
				// Adapter positions may differ from data indices (child 0 can be the overview row
				// when isShowOverview is true), so both are converted before use.
				int parentId = navigator.toSectionIndex(groupPosition);
				int section_idx = navigator.toDataChildIndex(childPosition);				
				
				// Go to the next screen, else do nothing (selection load complete)
				if (!longClick)
				{
					if (isTwoPane)
					{
						setSupportProgressBarIndeterminateVisibility(true);

						// Launch the item page with the selection
						if (childPosition != -1)
						{
							currentFragment = (BaseReportFragment)fragmentCache.get(ReportItemsFragment.class);
							if (currentFragment == null)
							{
								currentFragment = new ReportItemsFragment();
								fragmentCache.put(ReportItemsFragment.class, currentFragment);
							}
							else
							{
								// Drop focus from the previously focused view
								View focusedView = MainReportActivity.this.getCurrentFocus();
								if (focusedView != null) focusedView.clearFocus();								
							}
							currentFragment.setPosition(parentId, section_idx, -1);
						}
						else // go to the section/overview screen
						{
							// For a group row, only PAGE and OVERVIEW sections pick a fragment;
							// for any other type currentFragment stays as it was and is committed
							// again.
							Report.SECTION_TYPE sectionType = section.getType();
							if (Report.SECTION_TYPE.PAGE == sectionType)
							{
								currentFragment = (BaseReportFragment)fragmentCache.get(ReportPageFragment.class);
								if (currentFragment == null)
								{
									currentFragment = new ReportPageFragment();
									fragmentCache.put(ReportPageFragment.class, currentFragment);
								}
								currentFragment.setPosition(parentId, section_idx, -1);								
							}
							else if (Report.SECTION_TYPE.OVERVIEW == sectionType)
							{
								currentFragment = (BaseReportFragment)fragmentCache.get(ReportOverviewFragment.class);
								if (currentFragment == null)
								{
									currentFragment = new ReportOverviewFragment();
									fragmentCache.put(ReportOverviewFragment.class, currentFragment);
								}
								currentFragment.setPosition(parentId, section_idx, -1);
							}
						}
						
						FragmentTransaction ft = getSupportFragmentManager().beginTransaction();
						ft.replace(ResId.fragment_placeholder, currentFragment);
						ft.commit();
						
						// The spinner is cleared at once because no activity is launched, and the
						// return skips the single-pane and long-click code.
						setSupportProgressBarIndeterminateVisibility(false);
						return;
					}
					
					// Launch the items page with the selection
					if (childPosition != -1)
					{
						// Child 0 is the overview row only when the adapter shows it; it opens the
						// page or overview activity depending on section type, and every other
						// child opens ReportItemsActivity.
						boolean hasOverview = navigator.isShowOverview();
						if (childPosition == 0 && hasOverview)
						{
							if(Report.SECTION_TYPE.PAGE == section.getType())						
							{
								setSupportProgressBarIndeterminateVisibility(true);	
								Intent intent = new Intent(Intent.ACTION_VIEW, null, this, ReportPageActivity.class);	
								intent.putExtra("SECTION_POSITION", parentId);
								intent.putExtra("SUBSECTION_POSITION", section_idx);
								startActivity(intent);
							}
							else
							{
								setSupportProgressBarIndeterminateVisibility(true);	
								Intent intent = new Intent(Intent.ACTION_VIEW, null, this, ReportOverviewActivity.class);	
								intent.putExtra("SECTION_POSITION", parentId);
								intent.putExtra("SUBSECTION_POSITION", section_idx);
								startActivity(intent);
							}
						}
						else
						{
							setSupportProgressBarIndeterminateVisibility(true);	
							Intent intent = new Intent(Intent.ACTION_VIEW, null, this, ReportItemsActivity.class);	
							intent.putExtra("SECTION_POSITION", parentId);
							intent.putExtra("SUBSECTION_POSITION", section_idx);
							// Started for a result so onActivityResult can match request code
							// 57005 and reselect the section the user ended on.
							startActivityForResult(intent, 57005);
						}
					}
					else // load the section/overview screen
					{        				
						// A group row opens a page activity only for a PAGE section with no
						// subsections, and an overview activity only for an OVERVIEW section whose
						// overview row is not shown; otherwise no screen is launched.
						if (Report.SECTION_TYPE.PAGE == section.getType() && (section.getSubsections().size() == 0))
						{
							setSupportProgressBarIndeterminateVisibility(true);
							Intent intent = new Intent(Intent.ACTION_VIEW, null, this, ReportPageActivity.class);	
							intent.putExtra("SECTION_POSITION", parentId);
							intent.putExtra("SUBSECTION_POSITION", section_idx);
							startActivity(intent);
						}
						else if (Report.SECTION_TYPE.OVERVIEW == section.getType() && !navigator.isShowOverview())
						{
							setSupportProgressBarIndeterminateVisibility(true);		        			
							Intent intent = new Intent(Intent.ACTION_VIEW, null, this, ReportOverviewActivity.class);	
							intent.putExtra("SECTION_POSITION", parentId);
							intent.putExtra("SUBSECTION_POSITION", section_idx);
							startActivity(intent);
						}
					}
				}

				if (longClick)
				{
					// section_idx indexes the subsections here, so the title comes from the
					// child's part; HTML tags are stripped for the dialog title.
					if (childPosition != -1)
						sectionTitle = HtmlUtil.stripTags(section.getSubsections().getPart(section_idx).getTitle());
					else
						sectionTitle = HtmlUtil.stripTags(section.getTitle());
					
					AlertDialog.Builder builder = new AlertDialog.Builder(this);
					builder.setTitle(sectionTitle);
					builder.setCancelable(true);
					Map commands = ResourceUtil.readResourceMap(this.getResources(), ArrayIds.sections_commands);
					// The map's values become the dialog entries in iteration order, and
					// SectionMenuListener gets the same map plus the positions and view to act on
					// the choice.
					builder.setItems((CharSequence[])commands.values().toArray(new CharSequence[0]), new SectionMenuListener(this, commands, childPosition, groupPosition, view));
	
					AlertDialog alert = builder.create();
					alert.setCanceledOnTouchOutside(true);
					alert.show();
				}
			}
		} 
		catch (Exception e) 
		{
			e.printStackTrace();
		}
	}

	/**
	 * LIST_SELECTION opens the single-item screen for the given positions; COMPLETE_SELECTION
	 * refreshes that section and page in the list so its new state shows. Other selection types do
	 * nothing.
	 */
	@Override
	public void onSelect(
			SelectionType selectionType, 
			int sectionPosition, 
			int pagePosition, 
			int itemPosition) 
	{
		if (selectionType == SelectionType.LIST_SELECTION)
		{
			setSupportProgressBarIndeterminateVisibility(true);	
			Intent intent = new Intent(Intent.ACTION_VIEW, null, this, ReportItemActivity.class);	
			intent.putExtra("SECTION_POSITION", sectionPosition);
			intent.putExtra("SUBSECTION_POSITION", pagePosition);
			intent.putExtra("ITEM_POSITION", itemPosition);
			startActivity(intent);

		}

		if (selectionType == SelectionType.COMPLETE_SELECTION)
		{
			sectionsFragment.onDataChanged(sectionPosition, pagePosition);
		}
	}

	@Override
	public void onSelectWithState(
			SelectionType selectionType, 
			boolean selection, 
			int sectionPosition, 
			int pagePosition, 
			int itemPosition) 
	{  	
	}

	/**
	 * Second step of the PDF chain. Unless NoRequiredCheck is set, any required item without a
	 * comment sets found; an item whose hasComment throws is printed and does not count. An empty
	 * array, or no uncommented item, builds at once.
	 */
	void confirmRequiredItemsThenBuild()
	{
		boolean found = false;
		if (!reportOptions.hasFeature(AppFeature.NoRequiredCheck))
		{
			Item[] requiredItems = ReportManager.getInstance().getReport().getRequiredItems();
			for (Item item: requiredItems)
			{
				try
				{
					if (!item.hasComment()) 
					{
						found = true;
					}
				} 
				catch (Exception e) 
				{
					e.printStackTrace();
				}	
			}

			if (found)
			{
				AlertDialog.Builder builder = new AlertDialog.Builder(this);
				builder.setTitle("Confirm");
				builder.setMessage("There are Required Items that do not have comments.\nDo you still wish to build the PDF?");
				builder.setPositiveButton("YES", new BuildPdfListener(this));

				builder.setNegativeButton("NO", new MainReportCancelListener(this));

				builder.create().show();
			}
			else
			{
				buildPdf();
			}
		}
		else
		{
			buildPdf();
		}
	}

	/**
	 * Works in data indices read from navigator; action 1 moves back, 2 moves forward, and any
	 * other value reselects the current position. Exceptions are printed and the method returns
	 * false in every case.
	 */
	boolean moveToAdjacentSection(int action)
	{
		int parentIndex = navigator.getGroupIndex();
		int sectionIndex = navigator.getDataChildIndex();
		try 
		{
			switch (action)
			{
			case 1:
				if (sectionIndex > 0)
				{
					// Go to previous section if it exists
					sectionIndex--;
				}
				else
				{
					// Walks back to the nearest earlier parent that has subsections and lands on
					// its last one; for example from parent 2 child 0, with parent 1 empty and
					// parent 0 holding 4, it ends at parent 0, child 3.
					while (parentIndex > 0)
					{
						parentIndex--;
						sectionIndex = ReportManager.getInstance().getReport().getSection(parentIndex).getSubsections().size() - 1;
						if (sectionIndex != -1)
							break;
					}
					// From parent 0 child 0 the loop does not run, sectionIndex stays 0, so only
					// this toast shows and the current position is reselected.
					if (parentIndex == 0 && (sectionIndex == 0 || sectionIndex == -1))
					{
						Toast.makeText(this, "You are at the begining of the report sections", Toast.LENGTH_SHORT).show();
					}
					// No earlier parent has children: the current position is kept.
					if (sectionIndex == -1)
					{
						parentIndex = navigator.getGroupIndex();
						sectionIndex = navigator.getDataChildIndex();
					}
				}
				break;

			case 2:
				// Within the same parent the next child is used while one remains.
				if (sectionIndex < ReportManager.getInstance().getReport().getSection(parentIndex).getSubsections().size() - 1)
				{
					// Go to the next section
					sectionIndex++;					
				}
				else 
				{
					// Go to the next section that has children; the walk stops at the last parent
					do
					{
						if (parentIndex < ReportManager.getInstance().getReport().getSections().size() - 1)
						{
							parentIndex++;
							sectionIndex = 0;
						}
					} 
					// Example with 4 parents: from parent 1's last child, with parent 2 empty and
					// parent 3 holding 2, the loop steps to 2, continues past it, stops at 3 with
					// child 0, and no toast shows.
					while (parentIndex < ReportManager.getInstance().getReport().getSections().size() - 1
							&& ReportManager.getInstance().getReport().getSection(parentIndex).getSubsections().size() == 0);
					// The toast shows after landing on the last child of the last parent, or on a
					// last parent with no children.
					int lastChildIndex = ReportManager.getInstance().getReport().getSection(parentIndex).getSubsections().size() - 1;
					if (parentIndex == ReportManager.getInstance().getReport().getSections().size() - 1 && (sectionIndex == lastChildIndex || lastChildIndex == -1))
					{
						Toast.makeText(this, "You are at the end of the report sections", Toast.LENGTH_SHORT).show();
					}
					// No later parent has children: the current position is kept.
					if (lastChildIndex == -1)
					{
						parentIndex = navigator.getGroupIndex();
						sectionIndex = navigator.getDataChildIndex();
					}
				}
				break;
			}

			// Data indices are converted back to adapter positions before the list and the adapter
			// are updated.
			int newParentIndex = navigator.toGroupPosition(parentIndex);
			int newChildIndex = navigator.toAdapterChildIndex(sectionIndex);
			navigator.setSelection(newParentIndex, newChildIndex);
			// Both the adapter's selection and the list widget are updated; onSectionSelected then
			// loads the screen. The null view is harmless because the view is used only in the
			// long-click path.
			sectionsFragment.listView.setSelectedChild(newParentIndex, newChildIndex, true);
			onSectionSelected(null, false, newParentIndex, newChildIndex);
		} 
		catch (Exception e) 
		{
			e.printStackTrace();
		}
		return false;               
	} 

	/**
	 * Last step of the PDF chain. The made_pdf flag stops onResume from showing the build hint
	 * again.
	 */
	void buildPdf()
	{	
		PreferenceManager.getDefaultSharedPreferences(this).edit().putBoolean("made_pdf", true).commit();
		new InspectorPreferences(getSharedPreferences(InspectorUtils.getProduct(), MODE_PRIVATE));

		
		// reportOptions supplies the export target; the branches below decide what runs before
		// PdfBuildTask.
		ExportAction reportStore = reportOptions.createReportStore(this);

		// When isActive() returns false, output is reduced and the trial message is shown first; the
		// listener continues the build.
		if (!Settings.getInstance().isActive())
		{
			reportStore.setReduced(true);
			AlertDialog.Builder builder = new AlertDialog.Builder(this);
			builder.setTitle("Trial Mode");
			builder.setMessage(Html.fromHtml(ReportWriter.TRIAL_MESSAGE));
			builder.setCancelable(true);
			builder.setPositiveButton("Ok", new ReportTypeDialogListener(this, reportStore));
			builder.show();
		}
		else
		{
			// When the store offers options, the dialog lists each option's value in order and
			// ReportTypeChoiceListener gets the same array to resolve the picked index; with no
			// options the build task starts at once.
			if (reportStore.getOptions().length > 0)
			{					
				AlertDialog.Builder builder = new AlertDialog.Builder(this);
				builder.setTitle("PDF Report Type");
				builder.setCancelable(true);
				ExportOption options[] = reportStore.getOptions();
				String[] options_str = new String[options.length];
				for (int i = 0; i < options.length; i++)
				{
					options_str[i] = options[i].value;
				}					 
				builder.setItems(options_str, new ReportTypeChoiceListener(this, reportStore, options));

				AlertDialog alert = builder.create();
				alert.setCanceledOnTouchOutside(true);						
				alert.show();		
			}
			else
			{
				pdfBuildTask = new PdfBuildTask(this, this ,reportStore);
				pdfBuildTask.execute();
			}
		}
	}

	/**
	 * Only request 57005 with RESULT_OK is handled: the positions returned by ReportItemsActivity
	 * are turned into adapter positions and selected, so the list follows where the user went.
	 * data must be non-null with extras there; a missing key reads as 0.
	 */
	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data)
	{
		super.onActivityResult(requestCode, resultCode, data);
		switch (requestCode)
		{
		case 57005:
			if (resultCode == RESULT_OK)
			{
				Bundle extras = data.getExtras();
				int sectionIndex = extras.getInt("SECTION_POSITION");
				int sectionChild = extras.getInt("SUBSECTION_POSITION");
				
				int groupPosition = navigator.toGroupPosition(sectionIndex);
				int adapterPosition = navigator.toAdapterChildIndex(sectionChild);
				
				sectionsFragment.selectItem(groupPosition, adapterPosition);
			}
			break;
		default:
			break;
		}        
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) 
	{	
		super.onCreate(savedInstanceState);

		// Window features must be requested before setContentView, so this order is required.
		requestWindowFeature(Window.FEATURE_INDETERMINATE_PROGRESS);
		setSupportProgressBarIndeterminateVisibility(false);
		getSupportActionBar().setDisplayHomeAsUpEnabled(true);
		setContentView(LayoutIds.activity_main_report);

        // The InspectorBase must already be in SharedStore under its class name; setActivity lets
        // it act on this activity.
        reportOptions = (InspectorBase)SharedStore.getInstance().get(InspectorBase.class.getName()); 
		reportOptions.setActivity(this);
        
		try
		{
			reportType = ReportManager.getInstance().getReport().getType();
		}
		catch (Exception e)
		{
			e.printStackTrace();
			// If the report cannot be read the type becomes UNDEFINED, which hides the report-only
			// menu items and skips the completion check.
			reportType = Report.REPORT_TYPE.UNDEFINED;
		}

		if (reportType == Report.REPORT_TYPE.PARTIAL_REPORT || reportType == Report.REPORT_TYPE.REPORT)
		{
			sectionRouter = reportOptions.getHost();
		}
		
		if (sectionRouter == null)
		{
			sectionRouter = new ClassPairMap();
		}

		// Load the correct layout for page handling
		isTwoPane = getResources().getBoolean(BoolIds.has_two_panes);
		sectionsFragment = (ReportSectionsFragment)getSupportFragmentManager().findFragmentById(ResId.sections_frag);
		
		try 
		{
			// The adapter gets !isTwoPane and the router's keys; a failure leaves navigator null
			// and is only printed.
			navigator = new ReportExpandableAdapter(this, !isTwoPane, ReportManager.getInstance().getReport(), sectionRouter.getKeys());
			sectionsFragment.setAdapter(navigator);
		} 
		catch (Exception e) 
		{
			e.printStackTrace();
		}
		
		if (isTwoPane)
		{		
			fragmentCache = new HashMap();
		}
	}

	/**
	 * Dialog id 1 is the indeterminate PDF progress spinner; it is put in SharedStore under
	 * "PDF_PROGRESS_DIALOG" so code outside this class can reach it, and cancelling goes to
	 * PdfCancelListener.
	 */
	@SuppressWarnings("deprecation")
	@Override
	protected Dialog onCreateDialog(int id, Bundle args) 
	{
		if (id == 1)
		{
			pdfProgressDialog = new ProgressDialog(this);
			pdfProgressDialog.setTitle(MenuIds.app_name);
			pdfProgressDialog.setMessage(getText(MenuIds.making_pdf));
			pdfProgressDialog.setCancelable(true);
			pdfProgressDialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);
			pdfProgressDialog.setIndeterminate(true);
			pdfProgressDialog.setOnCancelListener(new PdfCancelListener(this));
			SharedStore.getInstance().put("PDF_PROGRESS_DIALOG", pdfProgressDialog);
			return pdfProgressDialog;
		}
		else
		{
			return super.onCreateDialog(id, args);
		}		
	}
	
	/**
	 * REPORT reports inflate the menu resource and lose the required-items entry when none exist.
	 * The hint item is always added but hidden until a section with help is selected; PDF and
	 * summary are REPORT-only, and previous/next appear only in two-pane mode.
	 */
	@Override
	public boolean onCreateOptionsMenu(Menu menu) 
	{       
		// Only show flagged and required options for normal reports
		if(reportType == Report.REPORT_TYPE.REPORT)
		{
			MenuInflater inflater = getSupportMenuInflater();
			inflater.inflate(MenuLayoutIds.activity_main_report, menu);
			
            if(!ReportManager.getInstance().getReport().hasRequiredItems())
                menu.removeItem(ResId.menu_required_items);
		}
		
		// Add helpful hint button
		helpfulHintItem = menu.add(Menu.NONE, ResId.menu_report_helpfulhint, Menu.NONE, "Veiw Helpful Hint");
		helpfulHintItem.setIcon(ResDrawable.ic_action_dark_helpfulhint);
		helpfulHintItem.setShowAsAction(MenuItem.SHOW_AS_ACTION_ALWAYS);
		helpfulHintItem.setVisible(false);
		
		if(reportType == Report.REPORT_TYPE.REPORT)
		{
			menu
	    		.add(Menu.NONE, ResId.menu_pdf, Menu.NONE, "Produce the Report PDF")
	    		.setIcon(ResDrawable.ic_action_dark_pdf_file)
	    		.setShowAsAction(MenuItem.SHOW_AS_ACTION_ALWAYS);
			
			menu
        		.add(Menu.NONE, ResId.menu_view_summary, Menu.NONE, "View Report Summary")
        		.setIcon(ResDrawable.ic_action_dark_checklist_summary)
        		.setShowAsAction(MenuItem.SHOW_AS_ACTION_ALWAYS);
		}
    	
    	// Add forward/backward buttons
    	if(isTwoPane)
    	{
    		menu.add(Menu.NONE, ResId.menu_nav_prev, Menu.NONE, "Previous")
    			.setIcon(ResDrawable.ic_navigation_previous_item)
    			.setShowAsAction(MenuItem.SHOW_AS_ACTION_ALWAYS);
    		
    		menu.add(Menu.NONE, ResId.menu_nav_next, Menu.NONE, "Next")
    			.setIcon(ResDrawable.ic_navigation_next_item)
    			.setShowAsAction(MenuItem.SHOW_AS_ACTION_ALWAYS);
    	}
		
		return true;
	}

	@Override
	protected void onDestroy() 
	{
		super.onDestroy();        
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) 
	{
		// reportOptions gets the first chance at every item; a true result stops the handling
		// here.
		if(reportOptions.handleMenuItem(this, item))
			return true;
		
		int parentIndex = navigator.getGroupIndex();

		switch (item.getItemId()) 
		{
		case android.R.id.home:
            NavUtils.navigateUpFromSameTask(this);
            return true;
			
		case ResId.menu_pdf:
			confirmFlaggedItemsThenBuild();
			return true; 

		case ResId.menu_flagged_items:                
			Intent intent = new Intent(Intent.ACTION_VIEW, null, this, ReportItemsFlaggedActivity.class);
			startActivity(intent);
			return true;
			
		case ResId.menu_required_items:                
			Intent intent2 = new Intent(Intent.ACTION_VIEW, null, this, ReportItemsRequiredActivity.class);
			startActivity(intent2);
			return true;
			
		case ResId.menu_report_helpfulhint:
			try 
			{
				// The help screen uses the section at the navigator's current group index, read
				// before the switch, not the helpUuids field.
				Section section = ReportManager.getInstance().getReport().getSections().getPart(parentIndex);
				Intent helpIntent = new Intent(Intent.ACTION_VIEW, null, this, HelpfulHintActivity.class);
				helpIntent.putExtra("HELP_UUIDS", section.getHelpUuids());
				startActivity(helpIntent);
			} 
			catch (Exception e) 
			{
				e.printStackTrace();
			}
			return true;
			
		case ResId.menu_view_summary:
			startActivity(new Intent(Intent.ACTION_VIEW, null, this, ReportItemsSummaryActivity.class));
			return true;

		case ResId.menu_nav_prev:
			// Move to previous
			navigateAfterCompletionCheck(1);
			return true;

		case ResId.menu_nav_next:
			// Move to next
			navigateAfterCompletionCheck(2);
			return true;

		default:

			// If we got here, it isn't one of our local actions
			return super.onOptionsItemSelected(item);
		}
	}    

	@Override
	protected void onPause() 
	{
		super.onPause();
	}	

	@Override
	protected void onResume()
	{
		// Clears the spinner turned on before activities were launched from here.
		setSupportProgressBarIndeterminateVisibility(false);
		super.onResume();
		// The PDF build hint toast appears on every resume of a REPORT report until buildPdf has
		// set made_pdf.
		if (!PreferenceManager.getDefaultSharedPreferences(this).getBoolean("made_pdf", false) && reportType == Report.REPORT_TYPE.REPORT)
		{
			ViewUtils.showGravityToast(this, getResources().getString(MenuIds.help_build_pdf), ResDrawable.ic_action_dark_pdf_file, 5, Gravity.TOP | Gravity.RIGHT, 0, ViewUtils.getActionBarHeight(this));
		}
	}

	@Override
	public Object onRetainCustomNonConfigurationInstance()
	{
		// The current report is handed to the platform to keep across a configuration change.
		return ReportManager.getInstance().getReport();
	}

	@Override
	protected void onStart() 
	{
		super.onStart();
	}

	@Override
	protected void onStop() 
	{
		super.onStop();
	}
}
