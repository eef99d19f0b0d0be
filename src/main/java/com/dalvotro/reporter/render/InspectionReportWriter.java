/*
 * Builds an inspection report as a PDF by supplying the inherited ReportWriter with element groups
 * for the cover page, header and footer blocks, section and subsection titles, links, notes, item
 * comments and pictures, the introduction, the summary heading and the end of the report. write
 * must run first. It applies the settings' properties, opens a PdfCanvas on the output file,
 * creates every TextLayout field against that document, and then hands output to the inherited
 * renderReport. The build methods all draw with output and these fonts. The client and report
 * details are read once in the constructor and shared by the cover, introduction, footer and
 * closing pages.
 */
package com.dalvotro.reporter.render;

import com.dalvotro.core.ErrorLog;
import com.dalvotro.layout.Counter;
import com.dalvotro.layout.Element;
import com.dalvotro.layout.ElementGroup;
import com.dalvotro.layout.element.BoxElement;
import com.dalvotro.layout.element.ImageElement;
import com.dalvotro.layout.element.MultiLineText;
import com.dalvotro.layout.element.RectangleElement;
import com.dalvotro.layout.element.SingleLineText;
import com.dalvotro.layout.element.SpacerElement;
import com.dalvotro.pdf.PageLayout;
import com.dalvotro.pdf.PdfCanvas;
import com.dalvotro.pdf.TextLayout;
import com.dalvotro.reporter.report.ClientDetails;
import com.dalvotro.reporter.report.Item;
import com.dalvotro.reporter.report.Page;
import com.dalvotro.reporter.report.Picture;
import com.dalvotro.reporter.report.PictureCollection;
import com.dalvotro.reporter.report.Report;
import com.dalvotro.reporter.report.ReportDetails;
import com.dalvotro.reporter.report.Section;
import com.pdfjet.CoreFont;
import com.pdfjet.Font;
import com.pdfjet.Image;

import harmony.java.awt.Color;

import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.sql.SQLException;

public class InspectionReportWriter extends ReportWriter{
	/**
	 * Created in write against the canvas document, each in its own style and colour. They stay
	 * null until write has run.
	 */
	public TextLayout titleFont;
	public TextLayout headingFont;
	public TextLayout subheadingFont;
	public TextLayout sectionFont;
	public TextLayout addressFont;
	TextLayout bodyFont;
	TextLayout headerNoteFont;
	TextLayout noteFont;
	TextLayout itemHeadingFont;
	/**
	 * Set in the constructor. If either read throws, the exception is only logged and the field
	 * keeps whatever value it had, which for the first failing read is null.
	 */
	ClientDetails client;
	ReportDetails propertyInfo;
	
	
	InspectionReportWriter(Report  report,ReportConfig settings, float contentWidth) {
		super(report, settings, contentWidth);
		try {
			client = report.getClientDetails();
			propertyInfo = report.getReportDetails();
		} catch (Exception e) {
			ErrorLog.logException(e);
		} 
	}

	@Override
	public ElementGroup buildCoverPage(ReportConfig config) throws IOException, SQLException {
		ElementGroup g = new ElementGroup();
		g.setWidth(output.getContentWidth());
		// A missing logo returns null here, and the cover then starts with the title.
		Image image = imageFromStream(output, config.openLogo());
		if(image != null) {
			g.addCenteredAll(new ImageElement(image));
		}
		// An empty configured title falls back to the fixed "Inspection Report".
		g.addCenteredAll(new SingleLineText(titleFont, options.getReportTitle().length() > 0 ? options.getReportTitle() : "Inspection Report"));
		g.addCenteredAll(new SingleLineText(headingFont, "for"));
		// Uses the client's name when it is non-empty, otherwise the company name from the
		// settings.
		g.addCenteredAll(new SingleLineText(titleFont, client.getFullName().length() > 0 ? client.getFullName() : settings.getCompanyName()));
		g.addCenteredAll(new SingleLineText(headingFont, "Regarding Property Address:"));
		g.addCenteredAll(new MultiLineText(addressFont, propertyInfo.getInspectedStreet()));
		g.addCenteredAll(new SingleLineText(addressFont, propertyInfo.getInspectedCity() + " " + propertyInfo.getInspectedProvince() + " " + propertyInfo.getInspectedPostalCode()));
		
		g.addCenteredAll(new SingleLineText(headingFont, "Prepared: " + propertyInfo.formatDate("MMMM dd yyyy")));
		
		
		// Only the first picture of the report details is shown. It is loaded from the database,
		// encoded as JPEG and scaled by fitImage with a limit of 250.
		PictureCollection pc = propertyInfo.getPictures();
		if(pc.size() > 0) {
			Picture p = (Picture)pc.getPart(0);
			Image image2 = imageFromBitmap(output, p.loadFromDatabase().getBitmap(),android.graphics.Bitmap.CompressFormat.JPEG);
			ImageElement image3 = new ImageElement(image2);
			fitImage(image3, 250);
			g.addCenteredAll(image3);
		}
		
		g.addCenteredAll(new SingleLineText(titleFont, "By: " + config.getTitle()));
		g.addCenteredAll(new SingleLineText(headingFont, config.getSubtitle()));
		g.addCenteredAll(new MultiLineText(addressFont, config.getLogo()));
		g.addCenteredAll(new SingleLineText(addressFont, config.getAuthor()));
		return g;
	}
	

	@Override
	public ElementGroup buildHeaderBlock(ReportConfig config, Counter pageCounter) throws Exception {
		// A new 8-point Helvetica layout in headerColor is built on each call, so the header does
		// not depend on the shared font fields.
		TextLayout subTitleFont = new TextLayout(new Font(output.getDocument(), CoreFont.HELVETICA), 8);
		subTitleFont.setColor(headerColor);

		ElementGroup g = new ElementGroup();
		
		// One line of three texts, left, centred and right aligned. With no configured title, the
		// left text reads "Inspection Report: " followed by the report number text.
		ElementGroup g2 = new ElementGroup();
		g2.setWidth(output.getContentWidth());
		// title, author and date placed side by side on one line
		g2.addPositioned(4, 6, new SingleLineText(subTitleFont, options.getReportTitle().length() > 0 ? options.getReportTitle() : "Inspection Report: " + propertyInfo.getNumberText()))
			.addPositioned(5, 6, new SingleLineText(subTitleFont, config.getTitle()).alignCenter())
			.addPositioned(3, 6, new SingleLineText(subTitleFont, propertyInfo.formatDate("MMMM-dd-yyyy")).alignRight());

		g.addBelow(g2);
		// A thin rule, 4 high and shifted down 3, under the header line.
		g.addBelow(new RectangleElement(output.getContentWidth(), 0).setHeight(4).setY(3));
		return g;
	}
	

	@Override
	public ElementGroup buildItemPictures(Item item, int itemNo)
			throws SQLException {

		// renderImages draws with the canvas's current layout. Swapping in subheadingFont and
		// restoring the previous layout afterwards keeps that style from leaking into later
		// content.
		TextLayout oldLayout = output.getTextLayout();
		output.setTextLayout(subheadingFont);
		ElementGroup pictures = renderImages(output, output.getContentWidth(), item.getComment().getPictures());
	    output.setTextLayout(oldLayout);
		pictures.setX(5);
		return pictures; 
	}
	@Override
	public Element buildSectionFooter(Page footerPage)
			throws SQLException {
		
		// The note is rendered at the small note size. The canvas is set back to bodyFont at the
		// end, not to whatever layout was current on entry.
		output.setTextLayout(noteFont);
		
		ElementGroup g = new ElementGroup();
		BoxElement box = null;
		float contentWidth = output.getContentWidth();
		// White means no box. Any other colour wraps the note in a filled box without a border,
		// and the text width shrinks by 12, twice the padding of 6 passed to addWithPadding. For
		// example, a content width of 500 lays the note out at 488 inside a 500-wide box.
		if(!sectionFooterBackground.equals(Color.WHITE)) {
			box = new BoxElement();
			box.setFillColor(sectionFooterBackground);
			box.disableStroke();
			contentWidth -= 12;
		}
		String pageNote = footerPage.getText();
		// An empty footer note yields an empty group, with no spacer or rule.
		if(pageNote.length() > 0) {
			g.addBelow(new SpacerElement().setHeight(5));
			g.addBelow(new RectangleElement(output.getContentWidth(), 0).setHeight(4).setY(3));
			ElementGroup fg = renderHtml(output, contentWidth, pageNote);
			if(box != null)
				g.addCenteredAll(box.addWithPadding(output.getContentWidth(), 6, fg));
			else
				g.addCenteredAll(fg);
		}
		
		
		output.setTextLayout(bodyFont);
		return g;
	}
	
	@Override
	public Element buildSectionHeader(Section section) throws SQLException {

		ElementGroup g = new ElementGroup();
		// The section's header page holds the note drawn above the section's subsections.
		Page block = section.getPages().getPage(Report.PAGE_TYPE.HEADER);
		String noteText = block.getText(); 
		output.setTextLayout(headerNoteFont);
		
		BoxElement box = null;
		float contentWidth = output.getContentWidth();
		// Same 12-point reduction as in buildSectionFooter. Both the note and any subsections are laid
		// out at this narrower width whenever the box is used.
		if(!sectionHeaderBackground.equals(Color.WHITE)) {
			box = new BoxElement();
			box.setFillColor(sectionHeaderBackground);
			box.disableStroke();
			contentWidth -= 12;
		}
		
		// With a note, the rule, the note and then any subsection list are placed in one group,
		// and the whole group goes inside the box when a background is set.
		if(noteText.length() > 0) {
			ElementGroup g2 = new ElementGroup();
			g.addBelow(new RectangleElement(output.getContentWidth(), 0).setFillColor(sectionHeaderBorder).setHeight(4).setY(3));
			g2.addBelow(renderHtml(output, contentWidth, noteText));
			if(section.getSubsections().size() > 0) {
				g2.addCenteredAll(renderSections(output, contentWidth, section.getSubsections()));
			}
			if(box != null)
				g.addCenteredAll(box.addWithPadding(output.getContentWidth(), 6, g2));
			else
				g.addCenteredAll(g2);

		}
		else {
			// Without a note, the rule and box appear only if there are subsections. Otherwise the
			// returned group is empty.
			if(section.getSubsections().size() > 0) {
				g.addBelow(new RectangleElement(output.getContentWidth(), 0).setFillColor(sectionHeaderBorder).setHeight(4).setY(3));
				ElementGroup fg = renderSections(output, contentWidth, section.getSubsections());
				if(box != null)
					g.addCenteredAll(box.addWithPadding(output.getContentWidth(), 6, fg));
				else
					g.addCenteredAll(fg);
			}
		}
		// The canvas's current layout is left at bodyFont whichever branch ran.
		output.setTextLayout(bodyFont);
		return g;
	}	
	
	@Override
	public Element buildSectionLink(Section section, int itemNo) throws SQLException {
		// Item 3 named "Plumbing" gives the title "3: Plumbing" and the link command "3".
		// buildSectionTitle gives the same item the destination "3".
		String title = Integer.toString(itemNo) + ": " + section.getName();
	    String command = Integer.toString(itemNo);
	    SingleLineText line = new SingleLineText(headingFont, title);
	    line.setLink(command);
		return line;
	}
	
	@Override
	public Element buildSubsectionLink(Section section, int sectionNo, int itemNo) throws SQLException {

		
		// Titles read like "2.3: Roof", and the link command is the number part alone ("2.3"),
		// matching the form used by buildSectionLink.
		String title = Integer.toString(sectionNo)+ "." + Integer.toString(itemNo) + ": " + section.getName();
	    String command =Integer.toString(sectionNo)+ "." + Integer.toString(itemNo);
	    SingleLineText line = new SingleLineText(subheadingFont, title);
	    line.setLink(command);
	    return line;
	}

	@Override
	public Element buildIntroduction(String text, ReportConfig config)
			throws SQLException {
		// The introduction repeats the cover's recipient and address lines before the
		// "Introduction" heading and the rendered HTML text.
		ElementGroup g = new ElementGroup();
		g.setWidth(output.getContentWidth());
		
		g.addCenteredAll(new SingleLineText(headingFont, "for"));
		g.addCenteredAll(new SingleLineText(titleFont, client.getFullName().length() > 0 ? client.getFullName() : settings.getCompanyName()));
		g.addCenteredAll(new SingleLineText(headingFont, "Regarding Property Address:"));
		g.addCenteredAll(new MultiLineText(addressFont, propertyInfo.getInspectedStreet()));
		g.addCenteredAll(new SingleLineText(addressFont, propertyInfo.getInspectedCity() + " " + propertyInfo.getInspectedProvince() + " " + propertyInfo.getInspectedPostalCode()));
		g.addBelow(new SingleLineText(headingFont, "Introduction"));
		g.addBelow(renderHtml(output, output.getContentWidth(), text));
		return g;
	}
	@Override
	public Element buildLabel(String label, String command) {
		// The command is passed through unchanged. It works as a link only if some element sets a
		// destination with the same name, as buildSummaryHeading does with "Summary".
		SingleLineText line = new SingleLineText(headingFont, label);
		line.setLink(command);
		return line;
	}

	public boolean write(String outputFile) {
		try {
			// Properties are applied first. The colour fields read by the fonts below are only
			// used after this call.
			setProperties(getSettings().getProperties());
			getSettings().getDefaultSummaryText();
			// Opening the canvas creates output.getDocument(), which every Font below needs, so
			// this must precede the font setup. If the file cannot be opened, nothing else runs
			// and write returns false.
			output = new PdfCanvas(new FileOutputStream(outputFile), new PageLayout(PageLayout.smallPortrait, 45));
			titleFont = new TextLayout(new Font(output.getDocument(), CoreFont.HELVETICA_BOLD), 18);
			titleFont.setColor(h1Color);
			headingFont = new TextLayout(new Font(output.getDocument(), CoreFont.HELVETICA_BOLD), 16);
			headingFont.setColor(h2Color);
			subheadingFont = new TextLayout(new Font(output.getDocument(), CoreFont.HELVETICA_BOLD), 14);
			subheadingFont.setColor(h3Color);
			sectionFont = new TextLayout(new Font(output.getDocument(), CoreFont.HELVETICA_BOLD), 12);
			sectionFont.setColor(h4Color);
			addressFont = new TextLayout(new Font(output.getDocument(), CoreFont.HELVETICA_OBLIQUE), 18);
			addressFont.setColor(addressColor);
			bodyFont = new TextLayout(new Font(output.getDocument(), CoreFont.HELVETICA), 12);
			bodyFont.setColor(bodyColor);
			this.headerNoteFont = new TextLayout(new Font(output.getDocument(), CoreFont.HELVETICA), 7.5f);
			headerNoteFont.setColor(sectionHeaderFont);
			this.itemHeadingFont = new TextLayout(new Font(output.getDocument(), CoreFont.HELVETICA_BOLD), 18);
			itemHeadingFont.setColor(sectionH1Color);
			noteFont = new TextLayout(new Font(output.getDocument(), CoreFont.HELVETICA), 7.5f);
			noteFont.setColor(sectionFooterFont);
			// Body text is the default layout that the section header and footer builders restore.
			output.setTextLayout(bodyFont);
			// Returns renderReport's result. Any exception from the setup or the rendering is
			// logged and turns into false.
			return super.renderReport(output);
		} catch (FileNotFoundException e) {
			ErrorLog.logException(e);
		}
		catch(Exception e) {
			ErrorLog.logException(e);
		}
		return false;
	}

	@Override
	public ElementGroup buildFooterBlock(ReportConfig setting, Counter pageCounter) throws Exception {
		// Like the header, the footer builds its own 8-point layout on each call, in footerColor.
		final TextLayout footerText = new TextLayout(new Font(output.getDocument(), CoreFont.HELVETICA), 8);
		footerText.setColor(footerColor);
		ElementGroup g = new ElementGroup();
		g.setWidth(output.getContentWidth());
		g.add(new RectangleElement(output.getContentWidth(), 0).setHeight(4).setY(3));
		
			// Three cases. With neither a client name nor a company name, it shows a product
			// credit with the footer text and the year. With a client name, it shows that name,
			// the year and then the company name, which may be empty. Otherwise it shows the
			// company name and the year.
			if(client.getFullName().length() <= 0 && setting.getCompanyName().length() <= 0)
				g.addPositioned(4, 6, new SingleLineText(footerText, "Prepared using " + setting.getFooterText() + " From Example Software Corp " + propertyInfo.formatDate("yyyy")).moveY(3));		
			else if(client.getFullName().length() > 0)
				g.addPositioned(4, 6, new SingleLineText(footerText, "Prepared for the confidential and exclusive use of: " + client.getFullName() + " " + propertyInfo.formatDate("yyyy") + " " + setting.getCompanyName()).moveY(3));		
			else
				g.addPositioned(4, 6, new SingleLineText(footerText, "Prepared for the confidential and exclusive use of: " + setting.getCompanyName() + " " + propertyInfo.formatDate("yyyy")).moveY(3));		
		// The text carries the ##CurrentPage## token and is tied to pageCounter, so the page
		// number comes from the counter rather than from this string.
		g.addPositioned(3, 6, new SingleLineText(footerText,  "Page ##CurrentPage##").alignRight().usePageCounter(pageCounter).moveY(3));
		
		// The whole footer sits 5 below its origin, below the 3-point shift of each line.
		g.setY(5);
		
		return g;
	}

	@Override
	public ElementGroup buildItemComment(Item item, int itemNo)
			throws SQLException {
		// The comment is laid out at the full content width and then moved 20 to the right.
		ElementGroup g =  renderHtml(output, output.getContentWidth(), item.getComment().getText());
		g.setX(20);
		return g;
	}

	@Override
	public Element buildEndOfReport(ReportConfig config) throws SQLException {
		ElementGroup g = new ElementGroup();
		g.setWidth(output.getContentWidth());
		g.addCenteredAll(new MultiLineText(titleFont, "End of Report")).addBelow(new SpacerElement().setHeight(10));
		// The closing credits are added only when a name is available from the client or from
		// the settings. Otherwise only "End of Report" is shown.
		if(client.getFullName().length() > 0 || settings.getCompanyName().length() > 0) {
			g.addCenteredAll(new SingleLineText(headingFont, "Prepared for the confidential and exclusive use of: " + (client.getFullName().length() > 0 ? client.getFullName() : settings.getCompanyName())).moveY(10));
			g.addCenteredAll(new SingleLineText(headingFont, "Copyright \u00a9 " + propertyInfo.formatDate("MMMM dd yyyy"))).moveY(5);
			g.addCenteredAll(new SingleLineText(titleFont, "By: " + config.getTitle()));
			g.addCenteredAll(new SingleLineText(headingFont, config.getSubtitle()));
			g.addCenteredAll(new MultiLineText(headingFont, config.getLogo()));
			g.addCenteredAll(new SingleLineText(headingFont, config.getAuthor()));
		}
		return g;
	}
	
	@Override
	public Element buildSectionTitle(Section section, int itemNo) throws SQLException {
		String title = Integer.toString(itemNo) + ": " + section.getName();
		
				
		SingleLineText mainLine = new SingleLineText(itemHeadingFont, title);
		// The name set here is the same item-number string that buildSectionLink uses as its link
		// command, e.g. "3" for item 3, so the two must stay in step.
		mainLine.setDestination(Integer.toString(itemNo));
		mainLine.alignCenter();

		// The background band is the text height plus 6. Moving the text down 3 centres it
		// vertically, so a 20-high line sits in a 26-high band with 3 above and 3 below.
		ElementGroup bg = new ElementGroup(1, new BoxElement().fillWith(sectionH1Background).setWidth(output.getContentWidth()).setHeight(mainLine.getHeight() + 6));
		// Giving the line the full content width lets alignCenter centre it across the band.
		mainLine.setWidth(output.getContentWidth());
		bg.add(mainLine.moveY(3));
		return bg;
	}
	
	@Override
	public Element buildSubsectionTitle(Section section, int sectionNo, int itemNo) throws SQLException {
		String title = Integer.toString(sectionNo)+ "." + Integer.toString(itemNo) + ": " + section.getName();

	    
	    SingleLineText line = new SingleLineText(subheadingFont, title);
	    // The place that buildSubsectionLink's link of the same number leads to.
	    line.setDestination(Integer.toString(sectionNo)+ "." + Integer.toString(itemNo));
	    return line;
	}

	@Override
	public Element buildTocHeading() {
		// The heading sets no destination, unlike the summary heading.
		return new SingleLineText(titleFont, "Table of Contents");
	}

	@Override
	public Element buildSummaryHeading() {
		SingleLineText line =  new SingleLineText(titleFont, "Summary");
		// "Summary" is the name a link command must use to jump here, for example through
		// buildLabel.
		line.setDestination("Summary");
		return line;
	}


}
