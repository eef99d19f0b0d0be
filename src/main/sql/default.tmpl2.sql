-- The report template default.tmpl2.h2.db. The build runs this script with H2 1.3.176
-- (org.h2.tools.RunScript) and packs the database into assets/templates/default.jet.

-- Loose values: KEY plus an optional KEY2; VALUE holds a serialized Java object.
CREATE TABLE PROPERTIES_TABLE(KEY VARCHAR NOT NULL, KEY2 VARCHAR, VALUE OTHER);
CREATE TABLE VALUES_TABLE(KEY VARCHAR NOT NULL, KEY2 VARCHAR, VALUE OTHER);

-- Report parts: prop_ fields belong to the template, val_ fields to the report.
CREATE TABLE Sections(prop_uuid UUID PRIMARY KEY, prop_parent_uuid UUID, prop_sort_order INT DEFAULT 0, prop_name VARCHAR,
    prop_helphints ARRAY, prop_type INT, prop_flag INT, val_flag INT);
CREATE TABLE Items(prop_uuid UUID PRIMARY KEY, prop_parent_uuid UUID, prop_sort_order INT DEFAULT 0, prop_name VARCHAR,
    prop_helphints ARRAY, prop_library ARRAY, val_summarize BOOLEAN, val_flag INT, prop_requirement INT,
    prop_answer_format VARCHAR, prop_answer_type VARCHAR);
CREATE INDEX index_required ON Items(prop_requirement, prop_uuid, prop_parent_uuid);
CREATE TABLE Comments(prop_uuid UUID PRIMARY KEY, prop_parent_uuid UUID, prop_sort_order INT DEFAULT 0, prop_name VARCHAR,
    val_comment VARCHAR);
CREATE TABLE QuickComments(prop_uuid UUID PRIMARY KEY, prop_parent_uuid UUID, prop_sort_order INT DEFAULT 0, prop_name VARCHAR,
    prop_comment VARCHAR, prop_type INT);
CREATE TABLE Pictures(prop_uuid UUID PRIMARY KEY, prop_parent_uuid UUID, prop_sort_order INT DEFAULT 0, prop_name VARCHAR,
    val_handling INT, val_type INT, val_picture BLOB, val_file VARCHAR, val_xml VARCHAR);
CREATE TABLE Pages(prop_uuid UUID PRIMARY KEY, prop_parent_uuid UUID, prop_sort_order INT DEFAULT 0, prop_name VARCHAR,
    prop_type INT, prop_text VARCHAR, prop_toprint BOOLEAN);

-- Help articles and personal notes.
CREATE TABLE articles(uuid UUID PRIMARY KEY, name VARCHAR, text VARCHAR);
CREATE TABLE Notes(uuid UUID NOT NULL, reportpart_uuid UUID, mime_type VARCHAR(255) NOT NULL, note BLOB, uri VARCHAR,
    revision_date DATE, sort_order INT, PRIMARY KEY (reportpart_uuid, uuid, sort_order));

-- Schema version 3.1, so opening runs no upgrade. The value is the serialized String "3.1".
INSERT INTO PROPERTIES_TABLE(KEY, VALUE) VALUES('REPORT_VERSION', X'ACED0005740003332E31');
-- A template, as Report.setType stores it: the serialized enum constant Report.REPORT_TYPE.TEMPLATE.
INSERT INTO PROPERTIES_TABLE(KEY, VALUE) VALUES('REPORT_TYPE', X'ACED00057E72002F636F6D2E64616C766F74726F2E7265706F727465722E7265706F72742E5265706F7274245245504F52545F5459504500000000000000001200007872000E6A6176612E6C616E672E456E756D0000000000000000120000787074000854454D504C415445');

-- One overview section under the report root (00...01) with its header, footer and sidebar pages,
-- one subsection under it and one item under that, as Report.addSection and an item add make them.
INSERT INTO Sections(prop_uuid, prop_parent_uuid, prop_sort_order, prop_name, prop_type)
    VALUES('d58c4534-d394-42f9-ba6a-ad735a486dde', '00000000-0000-0000-0000-000000000001', 0, 'New Section', 0);
INSERT INTO Pages(prop_uuid, prop_parent_uuid, prop_sort_order, prop_type) VALUES
    ('a03e5d9e-316b-4784-82e9-73782aa768f1', 'd58c4534-d394-42f9-ba6a-ad735a486dde', 0, 1),
    ('c72be3fb-be14-4673-8138-3dcdff34d667', 'd58c4534-d394-42f9-ba6a-ad735a486dde', 1, 2),
    ('932b7e6b-5bd1-47b0-85d6-b576af8b9ea1', 'd58c4534-d394-42f9-ba6a-ad735a486dde', 2, 3);
INSERT INTO Sections(prop_uuid, prop_parent_uuid, prop_sort_order, prop_name, prop_type)
    VALUES('982d2f17-a878-40ac-84dc-1c9f724d4847', 'd58c4534-d394-42f9-ba6a-ad735a486dde', 0, 'New Subsection', 2);
INSERT INTO Items(prop_uuid, prop_parent_uuid, prop_sort_order, prop_name)
    VALUES('d31e29dc-efa1-437e-81fb-0db33ab06a50', '982d2f17-a878-40ac-84dc-1c9f724d4847', 0, 'New Item');
