/*
 * Lists a report's sections, either at the root or under one section, read from the Sections table
 * as Section objects.
 */
package com.dalvotro.reporter.report;

import com.dalvotro.core.ErrorLog;
import java.sql.ResultSet;

public class SectionList extends PartList<Section> {

    final Report report;

    SectionList(Report r) {

        // assigned before super: the PartList constructor already creates sections
        report = r;

        // The report's root part owns the top-level sections.
        super(r, r.getRoot(), "Sections");
    }

    SectionList(Report r, Section owner) {

        report = r;

        super(r, owner, "Sections");
    }

    protected Section createSection(ResultSet rs) {

        Section sect;

        try {

            sect = new Section(report, rs);

        } catch (Exception ex) {

            // A row that fails to load is logged and yields null, which loadParts adds to the
            // list.
            ErrorLog.logException(ex);
            sect = null;
        }

        return (sect);
    }

    @Override
    protected ReportPart createPart(ResultSet rs) {

        return (createSection(rs));
    }
}
