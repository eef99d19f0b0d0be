/*
 * Lays out a whole report onto a PdfCanvas in a fixed order: optional cover, optional table of
 * contents, optional summary of flagged items before or after the body, one page run per section,
 * then an end-of-report element. Subclasses supply every visual piece through the abstract build
 * methods, while this class decides order, numbering and page breaks. It feeds elements into
 * layout Page objects that share one page Counter and the header and footer blocks built once per
 * run. A scale other than 1 turns page and item counts into allowances, after which a notice is
 * drawn and output stops. A cancel flag, polled between sections and items, finishes the canvas
 * and aborts the run.
 */
package com.dalvotro.reporter.render;

import com.dalvotro.core.ErrorLog;
import com.dalvotro.pdf.PdfCanvas;
import com.dalvotro.layout.Counter;
import com.dalvotro.layout.Element;
import com.dalvotro.layout.ElementGroup;
import com.dalvotro.layout.Page;
import com.dalvotro.layout.element.BoxElement;
import com.dalvotro.reporter.report.Item;
import com.dalvotro.reporter.report.ItemCollection;
import com.dalvotro.reporter.report.Report;
import com.dalvotro.reporter.report.ReportOptions;
import com.dalvotro.reporter.report.Section;
import com.dalvotro.reporter.report.SectionList;

import harmony.java.awt.Color;

import java.io.IOException;
import java.sql.SQLException;
import java.util.Properties;

/**
 * Abstract base that lays out a report onto a canvas: cover, summary list,
 * section pages and the list of summarized items.
 */
public abstract class ReportWriter extends HtmlRenderer {
	/**
	 * HTML drawn inside a red box when the page or item allowance runs out, both in the summary
	 * and in the section pages.
	 */
	public static String TRIAL_MESSAGE = "<html><center>You are currently using the trial mode of ExampleSoft Writer.<br>To purchase a license or request a full version evaluation, "
			+ "please visit:<br><a href=\"http://vendor.example\">http://vendor.example</a><br>"
			+ "<font color='red'>Trial mode will only produce the first 60 percent of the report.</font></center></html>";

	/**
	 * Colors read from the settings properties by setProperties; they stay null until it runs,
	 * which renderReport does before any build method is called.
	 */
	public Color sectionHeaderBackground;
	public Color sectionHeaderBorder;
	public Color sectionFooterBackground;
	public Color sectionH1Background;
	public Color sectionH1Color;
	public Color sectionHeaderFont;
	public Color h1Color;
	public Color h2Color;
	public Color h3Color;
	public Color h4Color;
	public Color addressColor;
	public Color bodyColor;
	public Color headerColor;
	public Color footerColor;
	public Color sectionFooterFont;
	/**
	 * These defaults remain for any option the constructor could not read because reading the
	 * report options threw.
	 */
	protected boolean includeSummary = true;
	protected boolean includeToc = true;
	protected boolean includeCover = true;
	/**
	 * Allowances: remainingPages drops by one per non-excluded item in the section pages,
	 * remainingItems by one per flagged item in the summary. They stay effectively unlimited
	 * unless scale differs from 1, when renderReport sets them, e.g. scale 0.5 with 7 summarized
	 * items gives (long) 3.5 = 3.
	 */
	long remainingPages = Long.MAX_VALUE;
	float scale = 1;
	long remainingItems = Long.MAX_VALUE;
	boolean summaryOnly = false;
	/**
	 * Set by cancel and polled through isCancelled between sections, subsections and items.
	 */
	Boolean cancelled = false;
	/**
	 * Canvas of the current run, assigned in renderReport; writeSummary draws the notice on it and
	 * isCancelled finishes it.
	 */
	public PdfCanvas output = null;
	Properties properties = null;
	protected ReportConfig settings;
	protected Report report;
	protected ReportOptions options;
	/**
	 * True unless the options ask for the summary at the end; decides whether the summary follows
	 * the contents or the last section, and where the contents page's Summary label is set.
	 */
	protected boolean summaryFirst;
	/**
	 * Subclass hooks: renderReport calls the cover builder only when the cover is included, and
	 * the header and footer builders once per run with the shared page counter.
	 */
	public abstract ElementGroup buildCoverPage(ReportConfig config)
			throws IOException, SQLException;

	public abstract ElementGroup buildHeaderBlock(ReportConfig config,
			Counter counter) throws Exception;

	public abstract ElementGroup buildItemPictures(Item i, int index)
			throws SQLException;

	/**
	 * Receives the section's FOOTER page; it is added after the section's last item only when the
	 * section header was written.
	 */
	public abstract Element buildSectionFooter(com.dalvotro.reporter.report.Page p) throws SQLException;

	public abstract Element buildSectionHeader(Section s) throws SQLException;

	/**
	 * pageNumber is the section's number as counted in writeSummary; buildSubsectionLink also
	 * receives the subsection's row.
	 */
	public abstract Element buildSectionLink(Section s, int pageNumber)
			throws SQLException;

	public abstract Element buildSubsectionLink(Section s, int i, int r)
			throws SQLException;

	public abstract Element buildIntroduction(String header,
			ReportConfig config) throws SQLException;

	public abstract Element buildLabel(String text, String number);

	ReportConfig getSettings() {
		return settings;
	}

	/**
	 * Reads the report options once; any exception is logged and leaves the flags not yet read at
	 * their defaults, with summaryFirst then false. The summary is kept only if the report also
	 * has summarized items.
	 */
	ReportWriter(Report report, ReportConfig settings,
			float scale) {
		this.scale = scale;
		this.settings = settings;
		this.report = report;
		try {
			this.options = report.getReportOptions();
			this.summaryFirst = (!this.options.isSummaryEnd());
			this.includeSummary = this.options.isIncludeSummary();
			this.includeToc = this.options.isIncludeToc();
			this.includeCover = this.options.isIncludeTitle();
		} catch (Exception e) {
			ErrorLog.logException(e);
		}
		if (this.includeSummary)
			this.includeSummary = report.hasSummarizedItems();
	}

	/**
	 * Writes every flagged item under its section and subsection headings,
	 * stopping with the trial notice once the item allowance is used up.
	 */
	void writeSummary(Page page, Counter counter, SectionList sections,
			Element header, Element footer, String title,
			ReportConfig config) throws SQLException {
		page.add(header);
		page.setHeaders(new Element[] { buildSummaryHeading() });
		page.setTitle(buildIntroduction(title, config));
		// pageNumber advances for a printable PAGE section and for any other section with at least
		// one non-excluded item, the same rule by which renderReport advances its own pageNumber,
		// so links carry the numbers the section titles get.
		int pageNumber = 1;
		for (Section section : sections) {
			if (isCancelled())
				return;
			if (this.remainingItems <= 0L)
				break;
			// A printable PAGE section takes a number but lists none of its items here.
			if (section.getType().equals(Report.SECTION_TYPE.PAGE)
					&& section.getPages().getPage(Report.PAGE_TYPE.PAGE).isToPrint()) {
				pageNumber++;
				continue;
			}
			// row counts subsections holding a non-excluded item, matching subsectionIndex in
			// renderReport; firstHeader limits the section link to one per section, placed above
			// its first flagged item.
			int row = 1;
			boolean anyRow = false;
			boolean firstHeader = true;
			for (Section subsection : section.getSubsections()) {
				if (this.remainingItems <= 0L)
					break;
				boolean hasIncluded = false;
				boolean firstCell = true;
				// itemIndex is one more than the count of non-excluded items before the current
				// one, e.g. excluded, included, flagged gives the flagged item index 2, the same
				// index the section pages give it.
				int itemIndex = 1;
				for (Item item : subsection.getItems()) {
					if (item.isFlagged()) {
						// The allowance is spent before the check, so with remainingItems 3 two
						// flagged items are written and the third is replaced by the notice; the
						// break leaves this subsection, the checks above stop the outer loops, and
						// the footer is still added below.
						this.remainingItems -= 1L;
						if (this.remainingItems <= 0L) {
							BoxElement b = new BoxElement();
							b.setFillColor(Color.RED);
							page.addOrBreak(b.addWithMargins(6, 6, 6, 6, renderHtml(this.output, this.output.getContentWidth(), TRIAL_MESSAGE)), counter, footer, header);
							break;
						}
						ElementGroup group = new ElementGroup();
						if (firstHeader) {
							group.addBelow(buildSectionLink(section, pageNumber));
							firstHeader = false;
						}
						if (firstCell) {
							group.addBelow(buildSubsectionLink(subsection, pageNumber, row));
							firstCell = false;
						}
						// Links go in before the item's pictures and comment so they start its
						// block.
						page.addOrBreak(group, counter, footer, header);
						ElementGroup pictures = buildItemPictures(item, itemIndex);
						// Each child is added on its own rather than as one group, with x taken
						// from the group and y reset to 0, leaving vertical placement and page
						// breaks to addOrBreak.
						for (Element element : pictures.getChildren()) {
							element.setX(pictures.getX());
							element.setY(0);
							page.addOrBreak(element, counter, footer, header);
						}
						ElementGroup comment = buildItemComment(item, itemIndex);
						for (Element element : comment.getChildren()) {
							element.setY(0);
							element.setX(comment.getX());
							page.addOrBreak(element, counter, footer, header);
						}
					}
					// Counted whether or not the item is flagged, so only flagged items are listed
					// but numbering still covers every included item.
					if (!item.isExcluded()) {
						hasIncluded = true;
						itemIndex++;
					}
				}
				if (hasIncluded) {
					row++;
					anyRow = true;
				}
				subsection.clearValues();
			}
			if (anyRow)
				pageNumber++;
			section.clearValues();
		}
		page.addAtBottom(footer);
		// In summary-only mode the page is not ended here; renderReport finishes the canvas right
		// after.
		if (!this.summaryOnly)
			page.endPage(counter);
		page.render(this.output);
	}

	/**
	 * Each key falls back to a stock color given as the decimal form of its RGB value; a present
	 * key must be text Color.decode accepts, and when called from renderReport a bad value makes
	 * it log the exception and return false.
	 */
	public void setProperties(Properties props) {
		this.properties = props;
		this.sectionH1Background = Color
				.decode(props.getProperty(
						"section.h1.background-color",
						Integer.toString(Color.LIGHT_GRAY.getRGB())));
		this.sectionH1Color = Color.decode(props.getProperty(
				"section.h1.color", Integer.toString(Color.BLACK.getRGB())));
		this.sectionHeaderBorder = Color.decode(props.getProperty(
				"section.header.border-color",
				Integer.toString(Color.DARK_GRAY.getRGB())));
		this.sectionHeaderFont = Color.decode(props.getProperty(
				"section.header.font-color",
				Integer.toString(Color.DARK_GRAY.getRGB())));
		this.sectionFooterFont = Color.decode(props.getProperty(
				"section.footer.font-color",
				Integer.toString(Color.DARK_GRAY.getRGB())));
		this.h1Color = Color.decode(props.getProperty("h1.color",
				Integer.toString(Color.BLACK.getRGB())));
		this.h2Color = Color.decode(props.getProperty("h2.color",
				Integer.toString(Color.BLACK.getRGB())));
		this.h3Color = Color.decode(props.getProperty("h3.color",
				Integer.toString(Color.DARK_GRAY.getRGB())));
		this.h4Color = Color.decode(props.getProperty("h4.color",
				Integer.toString(Color.DARK_GRAY.getRGB())));
		this.addressColor = Color.decode(props.getProperty(
				"address.color", Integer.toString(Color.BLACK.getRGB())));
		this.headerColor = Color.decode(props.getProperty(
				"header.color", Integer.toString(Color.BLACK.getRGB())));
		this.footerColor = Color.decode(props.getProperty(
				"footer.color", Integer.toString(Color.BLACK.getRGB())));
		this.bodyColor = Color.decode(props.getProperty("body.color",
				Integer.toString(Color.BLACK.getRGB())));
		this.sectionHeaderBackground = Color.decode(props.getProperty("section.header.background-color",
						Integer.toString(Color.WHITE.getRGB())));
		this.sectionFooterBackground = Color.decode(props.getProperty("section.footer.background-color", Integer.toString(Color.LIGHT_GRAY.getRGB())));
	}

	public void setSummaryOnly(boolean summaryOnly) {
		this.summaryOnly = summaryOnly;
	}

	/**
	 * Lays out the whole report onto the canvas. Returns false when cancelled
	 * or when an error occurs.
	 */
	public boolean renderReport(PdfCanvas canvas) {
		boolean ok = true;
		try {
			// Colors are refreshed from the settings at the start of every run.
			setProperties(getSettings().getProperties());
			String sectionsTitle = this.options.getSummaryText();
			if (sectionsTitle.length() == 0)
				sectionsTitle = getSettings().getDefaultSummaryText();
			// Allowances are set only when scaling; with scale 1 both stay at Long.MAX_VALUE. The
			// cast truncates, e.g. 9 pages at 0.5 gives 4.
			if (this.scale != 1.0F) {
				this.remainingPages = (long) (this.report.countPages() * this.scale);
				this.remainingItems = (long) (this.report.getSummarizedItems().length * this.scale);
			}
			this.output = canvas;
			Page pageLayout = new Page(canvas);
			// One counter is shared by the header and footer blocks and every page ended below, so
			// printed page numbers continue across cover, contents, summary and sections.
			Counter printedPageNum = new Counter();
			ReportConfig config = getSettings();
			ElementGroup bottomBlock = buildFooterBlock(
					config, printedPageNum);
			ElementGroup topBlock = buildHeaderBlock(
					config, printedPageNum);
			if (this.includeCover) {
				pageLayout.add(buildCoverPage(config));
				pageLayout.endPage(printedPageNum);
				pageLayout.render(canvas);
			}
			Page summaryPage = new Page(canvas);
			System.gc();
			// The contents page is skipped in summary-only mode or when the options leave it out.
			if ((this.summaryOnly) || (!this.includeToc)) {
			}
			else {
				summaryPage.setHeaders(new Element[] { buildTocHeading() });
				// The Summary label is set as title before the entries when the summary comes
				// first and after them otherwise.
				if (isSummaryFirst())
					summaryPage.setTitle(buildLabel("Summary", "Summary"));
				SectionList sections = this.report.getSections();
				int number = 1;
				// Numbers go to printable PAGE sections and to other sections with at least one
				// non-excluded item, firstEntry limiting each to one label; a PAGE section that is
				// not printed gets no number and its values are not cleared here.
				for (Section section : sections) {
					if (isCancelled())
						return false;
					if (section.getType().equals(
							Report.SECTION_TYPE.PAGE)) {
						if (section.getPages().getPage(
								Report.PAGE_TYPE.PAGE).isToPrint()) {
							summaryPage.addOrBreak(buildLabel(number + ": " + section.getTitle(), Integer.toString(number)), printedPageNum, bottomBlock, topBlock);
							number++;
							section.clearValues();
						}
					} else {
						boolean firstEntry = true;
						for (Section subsection : section.getSubsections()) {
							for (Item item : subsection.getItems())
								if ((!item.isExcluded()) && firstEntry) {
									summaryPage.addOrBreak(buildLabel(
											number + ": " + section.getTitle(),
											Integer.toString(number)), printedPageNum, bottomBlock, topBlock);
									number++;
									firstEntry = false;
								}
							subsection.clearValues();
						}
						section.clearValues();
					}
				}
				if (!isSummaryFirst())
					summaryPage.setTitle(buildLabel("Summary", "Summary"));
				summaryPage.endPage(printedPageNum);
				summaryPage.render(canvas);
				// A fresh page then receives the summary or the first section.
				summaryPage = new Page(canvas);
				System.gc();
			}
			// Summary-only mode always writes the summary; otherwise it is written here only when
			// it comes first and is included.
			if (((isSummaryFirst()) || (this.summaryOnly)) && ((this.summaryOnly) || (this.includeSummary))) {
				writeSummary(summaryPage, printedPageNum, this.report.getSections(), topBlock,
						bottomBlock, sectionsTitle, config);
			}
			if (isCancelled())
				return false;
			// Summary-only output ends after the summary, with no section pages.
			if (this.summaryOnly) {
				canvas.finish();
				return true;
			}
			Page sectionPage = new Page(canvas);
			System.gc();
			// pageNumber counts only sections that produced output, the same rule writeSummary
			// uses for its links.
			int pageNumber = 1;
			for (Section section : this.report.getSections()) {
				if (isCancelled())
					return false;
				boolean pageUsed = false;
				// A printable PAGE section opens with the header block, its title and its HTML
				// text, each rendered child added separately with y reset to 0.
				if (section.getType()
						.equals(Report.SECTION_TYPE.PAGE)) {
					com.dalvotro.reporter.report.Page reportPage = section.getPages().getPage(Report.PAGE_TYPE.PAGE);
					if (reportPage.isToPrint()) {
						pageUsed = true;
						sectionPage.add(topBlock);
						sectionPage.setTitle(buildSectionTitle(
								section, pageNumber));
						String content = reportPage
								.getText();
						if (content.length() > 0) {
							for (Element element : renderHtml(
									canvas,
									canvas.getContentWidth(), content)
									.getChildren()) {
								element.setY(0);
								sectionPage.addOrBreak(element, printedPageNum, bottomBlock, topBlock);
							}
						}
					}
				}
				// Only non-PAGE sections get a section header, added just before their first
				// non-excluded item, so a section without such an item gets neither header nor
				// footer.
				boolean sectionStarted = false;
				boolean needsHeader = false;
				if (!section.getType().equals(Report.SECTION_TYPE.PAGE))
					needsHeader = true;
				int subsectionIndex = 0;
				for (Section subsection : section.getSubsections()) {
					if (isCancelled())
						return false;
					boolean firstItem = true;
					ItemCollection items = subsection.getItems();
					int itemIndex = 0;
					for (Item item : items) {
						if (isCancelled())
							return false;
						if (!item.isExcluded()) {
							itemIndex++;
							// One unit of the allowance is spent per non-excluded item; at 0 the
							// notice replaces the page headers, the page is rendered, the canvas
							// finished and true returned, without that item, the section footer or
							// the bottom block.
							this.remainingPages -= 1L;
							if (this.remainingPages <= 0L) {
								BoxElement b = new BoxElement();
								b.setFillColor(Color.RED);
								sectionPage.setHeaders(new Element[] { b
										.addWithMargins(6, 6, 6, 6, renderHtml(canvas, canvas.getContentWidth(), TRIAL_MESSAGE)) });
								sectionPage.render(canvas);
								canvas.finish();
								return true;
							}
							if (needsHeader) {
								sectionStarted = true;
								sectionPage.add(topBlock);
								sectionPage.setTitle(buildSectionTitle(section, pageNumber));
								sectionPage.setTitle(buildSectionHeader(section));
								needsHeader = false;
							}
							// subsectionIndex counts subsections that show at least one item,
							// matching row in writeSummary.
							if (firstItem) {
								subsectionIndex++;
								sectionPage.addOrBreak(buildSubsectionTitle(subsection, pageNumber, subsectionIndex), printedPageNum, bottomBlock, topBlock);
								firstItem = false;
							}
							ElementGroup pictures = buildItemPictures(item, itemIndex);
							for (Element element : pictures.getChildren()) {
								element.setX(pictures.getX());
								element.setY(0);
								sectionPage.addOrBreak(element, printedPageNum, bottomBlock, topBlock);
							}
							ElementGroup comment = buildItemComment(item, itemIndex);
							for (Element element : comment.getChildren()) {
								element.setY(0);
								element.setX(comment.getX());
								sectionPage.addOrBreak(element, printedPageNum, bottomBlock, topBlock);
							}
							pageUsed = true;
						}
						// Values are cleared for every item, excluded or not, once the item has
						// been handled.
						item.clearValues();
					}
					subsection.clearValues();
				}
				if (sectionStarted)
					sectionPage.addOrBreak(buildSectionFooter(section.getPages().getPage(Report.PAGE_TYPE.FOOTER)), printedPageNum, bottomBlock, topBlock);
				// Only a section that produced output closes its page and takes a page number;
				// otherwise the same Page object, still holding nothing, carries over to the next
				// section.
				if (pageUsed) {
					sectionPage.addAtBottom(bottomBlock);
					sectionPage.endPage(printedPageNum);
					sectionPage.render(canvas);
					sectionPage = new Page(canvas);
					pageNumber++;
				}
				System.gc();
				section.clearValues();
			}
			if (isCancelled())
				return false;
			System.gc();
			// When the summary comes last it goes onto the current page, which holds nothing yet
			// because every section that added content ended its page.
			if (!isSummaryFirst() && this.includeSummary)
				writeSummary(sectionPage, printedPageNum, this.report.getSections(), topBlock,
						bottomBlock, sectionsTitle, config);
			if (isCancelled())
				return false;
			// The end-of-report element is set as the last page's headers before the canvas is
			// finished.
			sectionPage.setHeaders(new Element[] { buildEndOfReport(config) });
			sectionPage.render(canvas);
			canvas.finish();
		} catch (Exception e) {
			// Any exception, including an unreadable color value, is logged and the run reported
			// as false.
			ErrorLog.logException(e);
			ok = false;
		}
		return ok;
	}

	public abstract ElementGroup buildFooterBlock(ReportConfig reportconfiguration, Counter printedPageNum) throws Exception;

	public abstract ElementGroup buildItemComment(Item i, int index) throws SQLException;

	public abstract Element buildEndOfReport(ReportConfig reportconfiguration) throws SQLException;

	public abstract Element buildSectionTitle(Section s, int pageNum) throws SQLException;

	public abstract Element buildSubsectionTitle(Section s, int i, int indexTemp) throws SQLException;

	public abstract Element buildTocHeading();

	public abstract Element buildSummaryHeading();

	/**
	 * Only sets the flag; the running render notices it at its next isCancelled check, if any
	 * remains, and returns false.
	 */
	public void cancel() {
		synchronized (this.cancelled) {
			this.cancelled = true;
		}
	}

	/**
	 * Returns true once cancelled, finishing the output canvas first.
	 */
	boolean isCancelled()
	{
		// Every call after cancellation finishes output again, though renderReport stops at the
		// first true; if output is still null, the exception is printed and true is still
		// returned.
		synchronized (this.cancelled)
		{
			if (this.cancelled)
			{
				try
				{
					this.output.finish();
				}
				catch (Exception e)
				{
					e.printStackTrace();
				}
				return true;
			}
			return false;
		}
	}

	boolean isSummaryFirst() {
		return this.summaryFirst;
	}
}
