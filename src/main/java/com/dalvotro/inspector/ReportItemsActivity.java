/*
 * Shows the items of one subsection in a ReportItemsFragment and moves subsection by subsection
 * through the report with Previous and Next. Selecting an item starts ReportItemActivity for a
 * result with request code 0xbeef. On RESULT_OK the returned extras replace state, so onResume
 * reopens on the subsection where the item screen ended. Before Up, Back, Previous or Next leave a
 * subsection that has changes and is not completed, navigateWithPrompt asks whether to mark it
 * complete. Positions live both in the fields and in the state Bundle, which finish returns as the
 * result and onSaveInstanceState saves.
 */
package com.dalvotro.inspector;

import android.app.AlertDialog;
import android.content.Intent;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.NavUtils;
import android.view.View;
import android.view.Window;
import android.widget.Toast;

import com.actionbarsherlock.app.SherlockFragmentActivity;
import com.actionbarsherlock.view.ActionMode;
import com.actionbarsherlock.view.Menu;
import com.actionbarsherlock.view.MenuItem;
import com.dalvotro.res.LayoutIds;
import com.dalvotro.res.ResDrawable;
import com.dalvotro.res.ResId;
import com.dalvotro.reporter.report.Report.SECTION_FLAG_TYPE;
import com.dalvotro.reporter.report.Item;
import com.dalvotro.reporter.report.ReportManager;
import com.dalvotro.reporter.report.Section;

public class ReportItemsActivity extends SherlockFragmentActivity implements SelectionListener {
    /**
     * Zero-based subsection and section indices of the listed subsection; no item position is kept
     * here.
     */
    int subsectionPosition = 0;
    int sectionPosition = 0;
    boolean pending = false;
    /**
     * The whole section at sectionPosition, set in onResume; when it is null, onResume stops
     * before the fragment is looked up.
     */
    Section section = null;
    Bundle state;
    ReportItemsFragment fragment;
	/**
	 * Help identifiers of the selected item or, after navigate or onResume, of the shown
	 * subsection; while null, Help does nothing.
	 */
	Object[] helpUuids = null;
	MenuItem helpMenuItem;
	
	ActionMode actionMode = null;
	private ActionMode.Callback actionModeCallback = new SummaryActionModeCallback(this);
	
	/**
	 * Direction codes are 0 for Up, Menu.FIRST for Previous, Menu.FIRST + 1 for Next and
	 * Menu.FIRST + 2 for Back. Focus is cleared before fragment.hasChanges() is checked. Cancel,
	 * Yes and No each get their own listener holding the direction. If anything throws, the
	 * exception is printed and no navigation happens.
	 */
	void navigateWithPrompt(int direction) {
		View focusedView = this.getCurrentFocus();
		if (null != focusedView) {
			focusedView.clearFocus();
		}

		try {
			if (null != fragment.section && fragment.hasChanges() && fragment.section.getFlagType() != SECTION_FLAG_TYPE.COMPLETED) {
				AlertDialog.Builder builder = new AlertDialog.Builder(this);
				builder.setTitle(InspectorUtils.getSectionPath(fragment.section));
				builder.setMessage("Do you wish to mark the section as complete?");
				builder.setCancelable(true);
				builder.setOnCancelListener(new CancelListener(this, direction));
				builder.setPositiveButton("Yes", new CompleteSectionListener(this, direction));
				builder.setNegativeButton("No", new DismissListener(this, direction));
				AlertDialog dialog = builder.create();
				dialog.setCanceledOnTouchOutside(true);
				dialog.show();
			} else {
				navigate(direction);
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
	
	@Override
	public void onSelect(SelectionType type, int sectionPosition, int subSectionPosition, int position) {
		if (type == SelectionType.LIST_SELECTION) {
			getSherlock().setProgressBarIndeterminateVisibility(true);
			
			Intent i = new Intent(Intent.ACTION_VIEW, null, ReportItemsActivity.this, ReportItemActivity.class);
			i.putExtra("SECTION_POSITION", sectionPosition);
			i.putExtra("SUBSECTION_POSITION", subSectionPosition);
			i.putExtra("ITEM_POSITION", position);
			// onActivityResult matches this request code to take over the returned positions.
			startActivityForResult(i, 0xbeef);
		}
	}
	
	@Override
	public void onSelectWithState(final SelectionType type, final boolean state, final int sectionPosition, final int subSectionPosition, final int position) {
		try {
			// A position of -1 means no item is selected, which clears helpUuids. The Help
			// button's visibility changes only when an item is selected.
			if (-1 != position) {
				Item item = (Item) fragment.section.getItems().getPart(position);
				helpUuids = item.getHelpUuids();
				helpMenuItem.setVisible(helpUuids.length > 0);
			} else {
				helpUuids = null;
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
	
	/**
	 * Moves by whole subsections and passes item position -1 to the fragment. Up and Back leave
	 * the activity and return true without touching the positions. Returns false for unknown
	 * directions and when an exception is caught.
	 */
	boolean navigate(int direction) {
		try {
			int prevSectionPosition = sectionPosition;
			int prevSubsectionPosition = subsectionPosition;
			
			switch (direction) {
			case 0: { // Up
				NavUtils.navigateUpFromSameTask(this);
				return true;
			}
			case Menu.FIRST: {
				// Steps back one subsection, or walks back past sections with no subsections and
				// ends on the last subsection of the first non-empty one.
				if (subsectionPosition > 0) {
					subsectionPosition -= 1;
					break;
				} else {
					while (sectionPosition > 0) {
						sectionPosition -= 1;
						subsectionPosition = ReportManager.getInstance().getReport().getSection(sectionPosition).getSubsections().size() - 1;
						if (-1 != subsectionPosition) {
							break;
						}
					}
				}
				
				// The -1 case covers a walk that reached section 0 when that section has no
				// subsections.
				if (0 == sectionPosition && (0 == subsectionPosition || -1 == subsectionPosition)) {
					Toast.makeText(ReportItemsActivity.this, "You are at the begining of the report sections", Toast.LENGTH_SHORT).show();
				}			
				break;
			}
			case Menu.FIRST + 1: {
				if (subsectionPosition < ReportManager.getInstance().getReport().getSection(sectionPosition).getSubsections().size() - 1) {
					subsectionPosition += 1;
				} else {
					// Each step resets to subsection 0. The loop stops at the first section that
					// has subsections, or at the last section.
					while (sectionPosition < ReportManager.getInstance().getReport().getSections().size() - 1) {
						sectionPosition += 1;
						subsectionPosition = 0;
						if (0 != ReportManager.getInstance().getReport().getSection(sectionPosition).getSubsections().size()) {
							break;
						}
					}
				
					int maxSectionPosition = ReportManager.getInstance().getReport().getSections().size() - 1;
					int maxSubsectionPosition = ReportManager.getInstance().getReport().getSection(sectionPosition).getSubsections().size() - 1;
					if (sectionPosition >= maxSectionPosition && (subsectionPosition == maxSubsectionPosition || -1 == maxSubsectionPosition)) {
						Toast.makeText(ReportItemsActivity.this, "You are at the end of the report sections", Toast.LENGTH_SHORT).show();
					}			
				}
				break;
			}
			case Menu.FIRST + 2: { // Back
				// Calls the superclass directly, because this class's onBackPressed would route
				// back into navigateWithPrompt.
				super.onBackPressed();
				return true;
			}
			default: {
				return false;
			}
			}
			
			//
			// No subsections in the current section.  Just keep current position.
			//
			if (0 == ReportManager.getInstance().getReport().getSection(sectionPosition).getSubsections().size()) {
				sectionPosition = prevSectionPosition;
				subsectionPosition = prevSubsectionPosition;
				return true;
			}
		
			// The fragment is paused before setPosition and resumed only after the help lookup.
			fragment.onPause();
			fragment.setPosition(sectionPosition, subsectionPosition, -1);

			//
			// Get the section and determine if there are any help uri's
			// 
			try {
				// A failed help lookup is printed, and the fragment still resumes.
				helpUuids = fragment.section.getHelpUuids();
				helpMenuItem.setVisible(helpUuids.length > 0);
			} catch (Exception e1) {
				e1.printStackTrace();
			}
			
			fragment.onResume();
			
			return true;
		} catch (Exception e) {
			e.printStackTrace();
		}
		
		return false;
	}	
	
	@Override
	public void finish() {
		// Returns the section and subsection positions, together with anything else in state, as
		// RESULT_OK extras.
		state.putInt("SECTION_POSITION", sectionPosition);
		state.putInt("SUBSECTION_POSITION", subsectionPosition);
		
		Intent resultIntent = new Intent();
		resultIntent.putExtras(state);
		
		setResult(RESULT_OK, resultIntent);

		super.finish();
	}

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		switch (requestCode) {
		case 0xbeef: {
			if (RESULT_OK == resultCode) {
				// Replaces the whole state with the item screen's extras, which carry its last
				// section, subsection, item and tab. onResume then reopens on that subsection. On
				// any other result code, state stays as it was.
				state = data.getExtras();
			}			
			break;
		}
		}
	}
	
	@Override
	public void onBackPressed() {
		// Back goes through the same prompt, with direction Menu.FIRST + 2.
		navigateWithPrompt(Menu.FIRST + 2);
	}
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState); 
		// Window features must be requested before setContentView, and the spinner starts hidden.
		requestWindowFeature((long) Window.FEATURE_INDETERMINATE_PROGRESS);
		getSherlock().setProgressBarIndeterminateVisibility(false);

		setContentView(LayoutIds.activity_items);
		Intent intent = getIntent();
		
		this.state = new Bundle();
		// Saved instance state takes precedence over the intent's extras.
		if (null != savedInstanceState) {
			state.putAll(savedInstanceState);
		} else {
			state.putAll(intent.getExtras());
		}
		
		// Missing keys read as 0, the first section and subsection.
		sectionPosition = state.getInt("SECTION_POSITION");
		subsectionPosition = state.getInt("SUBSECTION_POSITION", 0);
	} 

	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
		
		helpMenuItem = menu.add(Menu.NONE, Menu.FIRST + 4, Menu.NONE, "Help");
        helpMenuItem.setIcon(ResDrawable.ic_action_dark_helpfulhint);
        helpMenuItem.setShowAsAction(MenuItem.SHOW_AS_ACTION_ALWAYS);

        if (null != helpUuids){
        	helpMenuItem.setVisible(helpUuids.length > 0);
        } else {
        	helpMenuItem.setVisible(false);
        }
        
    	// Previous and Next are always added here, unlike on the item screen.
    	MenuItem prevMenuItem = menu.add(Menu.NONE, Menu.FIRST, Menu.NONE, "Previous");
    	prevMenuItem.setIcon(ResDrawable.ic_navigation_previous_item);
    	prevMenuItem.setShowAsAction(MenuItem.SHOW_AS_ACTION_ALWAYS);
		
		MenuItem nextMenuItem = menu.add(Menu.NONE, Menu.FIRST + 1, Menu.NONE, "Next");
		nextMenuItem.setIcon(ResDrawable.ic_navigation_next_item);
		nextMenuItem.setShowAsAction(MenuItem.SHOW_AS_ACTION_ALWAYS);
		
		return true;
	}
	
	@Override
    public void onDestroy() {
        super.onDestroy();
    }
	
	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		boolean result = true;
		int prevSectionPosition = sectionPosition;
		int prevSubsectionPosition = subsectionPosition;
		
		try {			
			switch (item.getItemId()) {
				case android.R.id.home:{
					// app icon in action bar clicked; go up
					navigateWithPrompt(0);
					break;
				}
				case Menu.FIRST: { // Previous
					navigateWithPrompt(item.getItemId());
					break;
				}
				
				case Menu.FIRST + 1: { // Next
					navigateWithPrompt(item.getItemId());
					break;
				}
				
				case Menu.FIRST + 4: { // Help Browser
					if (null != helpUuids) {
						Intent intent = new Intent(Intent.ACTION_VIEW, null, this, HelpfulHintActivity.class);
						intent.putExtra("HELP_UUIDS", helpUuids);
						startActivity(intent);
					} else {
						result = false;
					}
					break;
				}
				
				default:{
					result = false;
					break;
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
			result = false;
		}
		
		return result;
	}

	@Override
	public void onPause() {
		super.onPause();
	}
	
	@Override
	public void onResume() {
		super.onResume();
		
		getSherlock().setProgressBarIndeterminateVisibility(false);
		
    	// Read from state, which the item screen's result may have replaced, so the list follows
    	// any navigation done there.
    	sectionPosition = state.getInt("SECTION_POSITION");
    	subsectionPosition = state.getInt("SUBSECTION_POSITION");
    	
    	try{
    		section = ReportManager.getInstance().getReport().getSection(sectionPosition);
    	} catch (Exception e1) {
    		e1.printStackTrace();
    	}
        
        // Without a section, the fragment is not positioned and help is not loaded.
        if (null == section) {
        	return;
        }

		PreferenceManager.getDefaultSharedPreferences(getBaseContext());

		//
		// Set the fragment
		//
		FragmentManager fm = getSupportFragmentManager();
		// The fragment comes from the layout by its id and is repositioned on every resume with no
		// item selected (-1).
		fragment = ((ReportItemsFragment)fm.findFragmentById(ResId.items_frag));
    	fragment.setPosition(sectionPosition, subsectionPosition, -1);
		
		//
		// Get the section and determine if there are any help uri's
		//
		try {
			helpUuids = fragment.section.getHelpUuids();
		} catch (Exception e1) {
			e1.printStackTrace();
		}
	}
	  
    @Override
    protected void onSaveInstanceState(Bundle outState) {
    	// Positions are written to state here because navigate changes only the fields.
    	state.putInt("SECTION_POSITION", sectionPosition);
    	state.putInt("SUBSECTION_POSITION", subsectionPosition);
    	outState.putAll(state);
    	super.onSaveInstanceState(outState);
    }      
    
    @Override
    public void onStart() {
    	super.onStart();
    }
	
    @Override
	public void onStop() {
	    super.onStop();
    }
}
