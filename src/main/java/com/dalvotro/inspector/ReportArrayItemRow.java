/*
 * A read-only list row that shows an item's name, the text of its main comment, a status label
 * from InspectorUtils and a strip of glyph icons. The adapter creates or reuses the row and stores
 * the list position as its tag. It then calls bindItem to refill every view. Glyphs are rebuilt
 * from scratch on each bind, so a reused row never keeps the icons of its previous item.
 */
package com.dalvotro.inspector;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.dalvotro.core.HtmlUtil;
import com.dalvotro.reporter.report.Comment;
import com.dalvotro.reporter.report.Item;
import com.dalvotro.reporter.report.Report;
import com.dalvotro.res.LayoutIds;
import com.dalvotro.res.ResDrawable;
import com.dalvotro.res.ResId;

class ReportArrayItemRow extends LinearLayout
{
	TextView titleView, subtitleView, statusView;
	LinearLayout glyphLayout;
	final ReportItemArrayAdapter adapter;

	public ReportArrayItemRow(final ReportItemArrayAdapter adapter,
			final int position, final Context context, final AttributeSet attrs)
	{
		super(context, attrs);
		this.adapter = adapter;
		LayoutInflater.from(context).inflate(LayoutIds.row_report_array_item, this);
		this.setId(LayoutIds.row_report_item);
		this.titleView = (TextView) this.findViewById(ResId.textView1);
		this.subtitleView = (TextView) this.findViewById(ResId.textView2);
		this.statusView = (TextView) this.findViewById(ResId.textView3);
		this.glyphLayout = (LinearLayout) this.findViewById(ResId.glyphlayout);

		this.setPosition(position);
	}

	void setPosition(final int position)
	{
		this.setTag(position);
	}

	void bindItem(Item item)
	{
		try
		{
			this.titleView.setText(HtmlUtil.toSpanned(item.getName()));
			Comment comment = item.getComment();
			this.subtitleView.setText(HtmlUtil.toSpanned(comment
					.getText()));
			this.statusView.setText(InspectorUtils.getItemLabel(item));

			boolean changed = false;
			// Children are removed from the end so the indexes still to be removed stay valid.
			for (int i = this.glyphLayout.getChildCount()-1; i>=0; --i) 
			{
				this.glyphLayout.removeViewAt(i);
				changed = true;
			}

			
			// At most one picture glyph is added, however many comments have pictures, because the
			// loop breaks at the first match.
			for (Comment item_comment : item.getComments())
			{
				if (item_comment.getPictures().size() > 0)
				{
					ImageView glyph = new ImageView(this.adapter.context);
					glyph.setImageResource(ResDrawable.ic_picture_glyph);
					this.glyphLayout.addView(glyph);
					changed = true;
					break;
				}
			}
			
			// The remaining glyphs follow in a fixed order: summary when flagged, then the flag
			// icon when the flag type is set, then the requirement level. An item that is flagged,
			// FOLLOWUP-flagged and REQUIRED, with a picture, therefore shows four icons.
			if (item.isFlagged())
			{
				ImageView glyph = new ImageView(this.adapter.context);
				glyph.setImageResource(ResDrawable.ic_summary_glyph);
				this.glyphLayout.addView(glyph);
				changed = true;
			}
			if (item.getFlagType() != Report.FLAG_TYPE.UNFLAGGED)
			{
				ImageView glyph = new ImageView(this.adapter.context);
				glyph.setImageResource(ResDrawable.ic_flag_glph);
				this.glyphLayout.addView(glyph);
				changed = true;
			}
			if (item.getRequirementFlag() != Report.REQUIREMENT_FLAG_TYPE.NOTREQUIRED)
			{
				ImageView glyph = new ImageView(this.adapter.context);
				switch (item.getRequirementFlag())
				{
					case REQUIRED:
						glyph.setImageResource(ResDrawable.ic_required_glyph);
						break;
					case RECOMMENDED:
						glyph.setImageResource(ResDrawable.ic_recommended_glyph);
						break;
					case SUGGESTED:
						glyph.setImageResource(ResDrawable.ic_suggested_glyph);
						break;
				}
				this.glyphLayout.addView(glyph);
				changed = true;
			}
			// Layout is redone only when a glyph was removed or added.
			if (changed)
			{
				this.glyphLayout.invalidate();
				this.glyphLayout.requestLayout();
			}
			
		} catch (Exception ex)
		{
			// Any failure, such as a missing main comment, is printed and leaves the row partly
			// filled.
			ex.printStackTrace();
		}
	}
}
