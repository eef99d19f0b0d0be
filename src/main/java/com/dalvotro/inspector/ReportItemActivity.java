/*
 * Shows one report item in an "item" detail tab and a "photos" tab, and steps item by item through
 * the report's sections and subsections. A Bundle named state carries SECTION_POSITION,
 * SUBSECTION_POSITION, ITEM_POSITION, CURRENT_TAB and an optional UUID. onCreate fills it from
 * saved state or the launching intent, onResume reads it to pick and load the item, and onPause
 * and finish write the current positions back, with finish also returning them as the result. Both
 * fragments report edits through propertyChange, which sets dirty, and navigateWithPrompt uses
 * that flag to offer marking the subsection complete before leaving it. When a UUID is given, the
 * item is looked up directly and no Previous or Next buttons are added.
 */
package com.dalvotro.inspector;

import android.app.AlertDialog;
import android.content.Intent;
import android.os.Bundle;
import android.os.ParcelUuid;
import android.preference.PreferenceManager;
import android.support.v4.app.NavUtils;
import android.widget.TabHost;
import android.widget.Toast;

import com.actionbarsherlock.app.SherlockFragmentActivity;
import com.actionbarsherlock.view.Menu;
import com.actionbarsherlock.view.MenuItem;
import com.dalvotro.android.TabInfo;
import com.dalvotro.android.TabManager;
import com.dalvotro.res.LayoutIds;
import com.dalvotro.res.ResDrawable;
import com.dalvotro.reporter.report.ItemCollection;
import com.dalvotro.reporter.report.Report.SECTION_FLAG_TYPE;
import com.dalvotro.reporter.report.Item;
import com.dalvotro.reporter.report.ReportManager;
import com.dalvotro.reporter.report.Section;

import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;
import java.util.UUID;

public class ReportItemActivity extends SherlockFragmentActivity implements PropertyChangeListener {
	/**
	 * Zero-based positions of the shown item: the section index in the report, the subsection
	 * index within that section, and the item index within that subsection.
	 */
	int itemPosition = 0;
	int sectionPosition = 0;
	int subsectionPosition = 0;
	/**
	 * Set from the UUID extra in onResume; when it is non-null, onCreateOptionsMenu adds no
	 * Previous or Next buttons.
	 */
	UUID itemUuid = null;
	/**
	 * Working copy of the positions, current tab and UUID, kept across pause, recreation and
	 * finish.
	 */
	Bundle state = null;
	TabManager tabManager;
	/**
	 * Help identifiers of the current item; while null, the Help button stays hidden.
	 */
	Object[] helpUuids = null;
	MenuItem helpMenuItem;
	/**
	 * Cached subsection at the current positions and its items. navigate refreshes them only when
	 * the section or subsection changes, and the Next bound check reads items.size() from this
	 * cache.
	 */
	ItemCollection items;
	Section section;
	/**
	 * Set by propertyChange when a fragment reports a DIRTY change, and cleared by navigate when
	 * it moves into another subsection.
	 */
	boolean dirty = false;

		/**
		 * Moves one item back (Menu.FIRST) or forward (Menu.FIRST + 1), crossing into neighbouring
		 * subsections and skipping sections with no subsections, then loads the item and hands it
		 * to both tabs. Returns false for any other direction or when an exception is caught,
		 * which is only printed.
		 */
		boolean navigate(int direction) {
			try {
				// Kept so the move can be undone when it lands in a section without subsections.
				int prevSectionPosition = sectionPosition;
				int prevSubsectionPosition = subsectionPosition;
				int prevItemPosition = itemPosition;
				
				switch (direction) {
				case Menu.FIRST: {
					// Stepping back inside the subsection breaks out of the switch at once, which
					// skips the beginning-of-report notice.
					if (itemPosition > 0) {
						itemPosition -= 1;
						break;
					} else if (subsectionPosition > 0) {
						subsectionPosition -= 1;
						dirty = false;
						// Entering the previous subsection lands on its last item; for example, a
						// subsection with 4 items gives itemPosition 3.
						itemPosition = ReportManager.getInstance().getReport().getSection(sectionPosition).getSubsections().getPart(subsectionPosition).getItems().size() - 1;
					} else {
						// Walks back past sections whose subsection count is 0, where size() - 1
						// gives -1. If every earlier section is empty, the loop stops at section 0
						// with subsectionPosition -1, and the empty-section check below restores
						// the previous positions.
						while (sectionPosition > 0) {
							sectionPosition -= 1;
							subsectionPosition = ReportManager.getInstance().getReport().getSection(sectionPosition).getSubsections().size() - 1;
							if (-1 != subsectionPosition) {
								dirty = false;
								itemPosition = ReportManager.getInstance().getReport().getSection(sectionPosition).getSubsections().getPart(subsectionPosition).getItems().size() - 1;
								break;
							}
						}				
					}
					
					// Shown after any move that ends in the first subsection of the first section,
					// including when no move was possible from there.
					if (0 == sectionPosition && 0 == subsectionPosition) {
						Toast.makeText(ReportItemActivity.this, "You are at the begining of the report sections", Toast.LENGTH_SHORT).show();
					}			
					break;
				}
				case Menu.FIRST + 1: {
					// Bounded by the cached items of the current subsection, so items must already
					// have been set by onResume or an earlier navigate.
					if (itemPosition < items.size() - 1) {
						itemPosition += 1;
					} else if (subsectionPosition < ReportManager.getInstance().getReport().getSection(sectionPosition).getSubsections().size() - 1) {
						subsectionPosition += 1;
						dirty = false;
						itemPosition = 0;
					} else {
						// Each step resets to the first subsection and item. The loop stops at the
						// first section that has subsections, or at the last section even if that
						// one is empty.
						while (sectionPosition < ReportManager.getInstance().getReport().getSections().size() - 1) {
							sectionPosition += 1;
							subsectionPosition = 0;
							itemPosition = 0;
							if (0 != ReportManager.getInstance().getReport().getSection(sectionPosition).getSubsections().size()) {
								dirty = false;
								break;
							}
						}
					
						int maxSectionPosition = ReportManager.getInstance().getReport().getSections().size() - 1;
						int maxSubsectionPosition = ReportManager.getInstance().getReport().getSection(sectionPosition).getSubsections().size() - 1;
						// The notice shows when the walk ended on the last section and either sits
						// on its last subsection or that section has none (maxSubsectionPosition
						// -1).
						if (sectionPosition >= maxSectionPosition && (subsectionPosition == maxSubsectionPosition || -1 == maxSubsectionPosition)) {
							Toast.makeText(ReportItemActivity.this, "You are at the end of the report sections", Toast.LENGTH_SHORT).show();
						}			
					}				
					break;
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
					itemPosition = prevItemPosition;
					// Returning true here drops the move without reloading the item or touching
					// the tabs.
					return true;
				}
				
				//
				// Get the item and determine if there are any help uri's
				//
				if (prevSectionPosition != sectionPosition || prevSubsectionPosition != subsectionPosition) {
					// Refreshed before items.getPart so that itemPosition indexes the new
					// subsection's items rather than the old ones.
					section = ReportManager.getInstance().getReport().getSection(sectionPosition).getSubsections().getPart(subsectionPosition);
					items = section.getItems();
				}

				Item item = items.getPart(itemPosition);
				item.load();
				
				//
				// Set the item
				//
				ReportDetailFragment detailFragment = (ReportDetailFragment)tabManager.getTabInfo("item").getFragment();
				// Each fragment is paused, given the item and resumed, so the swap is bracketed by
				// its own lifecycle callbacks.
				detailFragment.onPause();
				detailFragment.setItem(item);
				detailFragment.onResume();
				
				ReportPhotosFragment photosFragment = (ReportPhotosFragment)tabManager.getTabInfo("photos").getFragment();
				photosFragment.onPause();
				photosFragment.setItem(item);
				photosFragment.onResume();
				
				//
				// Get the section and determine if there are any help uri's
				// 
				Section s = ReportManager.getInstance().getReport().getSection(sectionPosition).getSubsections().getPart(subsectionPosition);
				if (null == s) {
					return false;
				}
				
				helpUuids = item.getHelpUuids();
				// The Help button shows only when the item has at least one help identifier.
				helpMenuItem.setVisible(helpUuids.length > 0);
				return true;
			} catch (Exception e) {
				e.printStackTrace();
			}
			
			return false;
		}
		
		/**
		 * Prompts only when the move would leave the subsection (Previous on item 0, or Next on
		 * the last item), the cached subsection is not COMPLETED, and an edit was reported since
		 * entering it. Otherwise, or if the check throws, it navigates at once. The dialog's Yes
		 * and No listeners are given this activity and the direction.
		 */
		void navigateWithPrompt(int direction) {
			try {
				if ((Menu.FIRST == direction && 0 == itemPosition) ||
					(Menu.FIRST + 1 == direction && itemPosition == items.size() - 1)) {
					if (null != section && section.getFlagType() != SECTION_FLAG_TYPE.COMPLETED) {
						if (dirty) {
							AlertDialog.Builder builder = new AlertDialog.Builder(this);
							builder.setTitle(InspectorUtils.getSectionPath(section));
							builder.setMessage("Do you wish to mark the section as complete?");
							builder.setCancelable(true);
							builder.setPositiveButton("Yes", new CompleteItemListener(this, direction));
							builder.setNegativeButton("No", new NavigateItemListener(this, direction));
							AlertDialog dialog = builder.create();
							dialog.show();
							// Returning here skips the direct navigate call below.
							return;
						} 
					} 
				}
			} catch (Exception e) {
				e.printStackTrace();
			}

			navigate(direction);
		}
		
		/**
		 * Saves the positions and the selected tab, and returns the whole state as RESULT_OK
		 * extras. ReportItemsActivity replaces its own state with these extras for request code
		 * 0xbeef, so the list reopens on the subsection last shown here.
		 */
		@Override
		public void finish() {
			state.putInt("SECTION_POSITION", sectionPosition);
			state.putInt("SUBSECTION_POSITION", subsectionPosition);
			state.putInt("ITEM_POSITION", itemPosition);
			
			String currentTab = tabManager.getTabHost().getCurrentTabTag();
			state.putString("CURRENT_TAB", currentTab);
			
			Intent resultIntent = new Intent();
			resultIntent.putExtras(state);
			
			setResult(RESULT_OK, resultIntent);

			super.finish();
		}
		
		/**
		 * Restores the positions from state and forwards the result with state merged into its
		 * extras, building a fresh Intent when data is null.
		 */
		@Override
		protected void onActivityResult(int requestCode, int resultCode, Intent data) {
			sectionPosition = state.getInt("SECTION_POSITION");
			subsectionPosition = state.getInt("SUBSECTION_POSITION");
			itemPosition = state.getInt("ITEM_POSITION", 0);

			super.onActivityResult(requestCode, resultCode, data == null? (new Intent()).putExtras(state) : (data.putExtras(state)));
		}
		
		/**
		 * Builds the two tabs, registers this activity as change listener on both fragments so
		 * that edits set dirty, and selects the item tab. The item itself is loaded later, in
		 * onResume.
		 */
		@Override
		public void onCreate(Bundle savedInstanceState) {
			super.onCreate(savedInstanceState);
			
			setContentView(LayoutIds.activity_report_tabnav);
			PreferenceManager.getDefaultSharedPreferences(getBaseContext());
			this.state = new Bundle();

			// Saved instance state takes precedence over the launching intent's extras as the
			// source for state.
			if (null != savedInstanceState) {
				state.putAll(savedInstanceState);
			} else {
				Intent i = this.getIntent();
				state.putAll(i.getExtras());
			}
			
			try {
				TabHost tabHost = (TabHost) findViewById(android.R.id.tabhost);
				tabHost.setup();

				tabManager = new TabManager(this, tabHost);

				//
				// Item tab
				//
	    		TabInfo itemTab = new TabInfo(tabManager, "item", "Item", ReportDetailFragment.class, savedInstanceState);
	    		tabManager.addTab(itemTab);
	    		ReportDetailFragment itemTabFragment = (ReportDetailFragment)itemTab.getFragment();
	    		itemTabFragment.addChangeListener(this);
	    		
	    		//
	    		// Photos tab
	    		//
	    		TabInfo photosTab = new TabInfo(tabManager, "photos", "Photos", ReportPhotosFragment.class, savedInstanceState);
	    		tabManager.addTab(photosTab);
	    		ReportPhotosFragment tabFragment = (ReportPhotosFragment)photosTab.getFragment();
	    		tabFragment.addChangeListener(this);
	    		
	    		tabManager.onTabChanged("item");
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
		
	    /**
	     * Help (Menu.FIRST + 4) stays hidden until help identifiers are known. Previous
	     * (Menu.FIRST) and Next (Menu.FIRST + 1) use the same ids that navigate switches on.
	     */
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

	    	// Previous and Next are added only when the item was opened by position rather than by
	    	// UUID.
	    	if (null == itemUuid) {
		    	MenuItem prevMenuItem = menu.add(Menu.NONE, Menu.FIRST, Menu.NONE, "Previous");
		    	prevMenuItem.setIcon(ResDrawable.ic_navigation_previous_item);
		    	prevMenuItem.setShowAsAction(MenuItem.SHOW_AS_ACTION_ALWAYS);
				
				MenuItem nextMenuItem = menu.add(Menu.NONE, Menu.FIRST + 1, Menu.NONE, "Next");
				nextMenuItem.setIcon(ResDrawable.ic_navigation_next_item);
				nextMenuItem.setShowAsAction(MenuItem.SHOW_AS_ACTION_ALWAYS);
	    	}
			
			return true;
	    }
		
		/**
		 * Returns false for unhandled ids, and also when Help is chosen with no identifiers
		 * loaded.
		 */
		@Override
		public boolean onOptionsItemSelected(MenuItem item) {
			boolean result = true;

			switch (item.getItemId()) {
				case android.R.id.home:{
					// app icon in action bar clicked; go up
					NavUtils.navigateUpFromSameTask(ReportItemActivity.this);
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
				
				default: {
					result = false;
					break;
				}
			}
			
			return result;
		}    
		
		/**
		 * Positions are written on every pause so that onSaveInstanceState and the next onResume
		 * see where navigation left off.
		 */
		@Override
		protected void onPause() {
			state.putInt("SECTION_POSITION", sectionPosition);
			state.putInt("SUBSECTION_POSITION", subsectionPosition);
			state.putInt("ITEM_POSITION", itemPosition);
			
			String currentTab = tabManager.getTabHost().getCurrentTabTag();
			state.putString("CURRENT_TAB", currentTab);
			
			super.onPause();
		}

		@Override
		protected void onRestoreInstanceState(Bundle savedInstanceState) {
			super.onRestoreInstanceState(savedInstanceState);

			state = new Bundle(savedInstanceState);
		}
		
		@Override
		public void onResume() {
			super.onResume();

			// Missing keys read as 0, so a missing ITEM_POSITION, SECTION_POSITION or
			// SUBSECTION_POSITION means the first one.
			sectionPosition = this.state.getInt("SECTION_POSITION");
			subsectionPosition = this.state.getInt("SUBSECTION_POSITION");
			itemPosition = this.state.getInt("ITEM_POSITION", 0);

			String currentTab = this.state.getString("CURRENT_TAB");
			// Falls back to the item tab when no tab was stored.
			if (null == currentTab) {
				currentTab = "item";
			}

			ParcelUuid parcelUuid = this.state.getParcelable("UUID");
			if (null != parcelUuid) {
				itemUuid = parcelUuid.getUuid();
			}
			
			try {
				Item item = null;
				// When opened by position, this caches the subsection and its items for navigate.
				// When opened by UUID, the item comes straight from the report and those caches
				// are left as they were.
				if (null == itemUuid) {
					item = ReportManager.getInstance().getReport().getSection(sectionPosition).getSubsections().getPart(subsectionPosition).getItems().getPart(itemPosition);
					section = ReportManager.getInstance().getReport().getSection(sectionPosition).getSubsections().getPart(subsectionPosition);
					items = section.getItems();
					item = items.getPart(itemPosition);
				} else {
					item = ReportManager.getInstance().getReport().getItem(itemUuid);
				}
				
				item.load();
				
				ReportDetailFragment frag = (ReportDetailFragment)tabManager.getTabInfo("item").getFragment();
				frag.setItem(item);
				
				ReportPhotosFragment photosFrag = (ReportPhotosFragment)tabManager.getTabInfo("photos").getFragment();
				photosFrag.setItem(item);
				
				tabManager.onTabChanged(currentTab);
				
				// Only the help identifiers are stored here; the Help button's visibility is set
				// in onCreateOptionsMenu or navigate.
				helpUuids = item.getHelpUuids();
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
		  
	    @Override
	    protected void onSaveInstanceState(Bundle outState) {
	    	// Only what has already been written to state is saved; the position fields themselves
	    	// are not read here.
	    	outState.putAll(state);
	    	super.onSaveInstanceState(outState);
	    }      
	  
	@Override
	protected void onStart() {
	    super.onStart();
	}

		@Override
		public void propertyChange(PropertyChangeEvent evt) {
			// Only the DIRTY property counts; any other change event is ignored.
			if (evt.getPropertyName().equals("DIRTY")) {
				dirty = true;
			}
		}
}
