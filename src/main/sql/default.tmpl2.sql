-- The empty report template default.tmpl2.h2.db. The build runs this script with H2 1.3.176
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
