/*
 * Opens an options menu when a list item is long-pressed. It classifies the file as a PDF (-1) or
 * by the REPORT_TYPE that ReportManager derives from the lowercased name. It then loads the
 * matching option list from array resources and hands the map, type and position to
 * FileOptionSelectListener to act on the pick.
 */
package com.dalvotro.shared;

import android.app.AlertDialog;
import android.view.View;
import android.widget.AdapterView;

import com.dalvotro.android.ResourceUtil;
import com.dalvotro.reporter.report.ReportManager;
import com.dalvotro.reporter.report.Report.REPORT_TYPE;
import com.dalvotro.res.ArrayIds;

import java.util.Map;

class FileOptionsLongClickListener implements AdapterView.OnItemLongClickListener {
		
		final MainActivity activity;
		
		FileOptionsLongClickListener (MainActivity activity) {
			this.activity = activity;
		}
		
		@Override
		public boolean onItemLongClick(AdapterView<?> parent, View view, int pos, long id) {
			
			String baseName = this.activity.fileAdapter.getFileBaseName(pos);
			String fileName = this.activity.fileAdapter.getFileName(pos).toLowerCase();
			
			int type = -1;
			if (!fileName.endsWith(".pdf")){
				type = ReportManager.getReportType(fileName).getValue();
			}
			
			AlertDialog.Builder builder = new AlertDialog.Builder(parent.getContext());
			builder.setTitle(baseName);
			Map<Integer, String> map = null;
			if (type == -1){
				
				map = ResourceUtil.readResourceMap(parent.getContext().getResources(), ArrayIds.pdf_options);
			} else if (type == REPORT_TYPE.REPORT.getValue()){
				
				map = ResourceUtil.readResourceMap(parent.getContext().getResources(), ArrayIds.rpt_options);
			} else if (type == REPORT_TYPE.TEMPLATE.getValue() || type == REPORT_TYPE.PARTIAL_REPORT.getValue()){
				
				map = ResourceUtil.readResourceMap(parent.getContext().getResources(), ArrayIds.template_options);
			}
			
			// Labels come from map.values(), and the listener maps the tapped row back through the
			// same map's keys, so both sides share one iteration order.
			builder.setItems(map.values().toArray(new CharSequence[0]), new FileOptionSelectListener(this, map, type, parent, pos, baseName));
				
			AlertDialog dlg = builder.create();
			dlg.show();
			// Returning true consumes the long press.
			return true;
		}
}
