package com.dalvotro.reporter.report;

import com.dalvotro.core.StreamUtil;

import java.io.File;
import java.io.IOException;

import org.b.b_2;
import org.b.e_2;

/**
 * Fields accumulate across calls: parsing twice appends the text to name, category and
 * shortDescription again.
 */
public class TemplateInfo {

String category="";
float version=0;
float reporterVersion=0;
float mobileVersion=0;

String name="";
String shortDescription="";
public String getName() {
	return name;
	
}

public void parse(String value) throws org.b.e.c {
	org.b.b.b tokenizer = new org.b.b.b(value);
	this.parse(tokenizer);

}
/**
 * Reads tokens until they run out or a TEMPLATEINFO element with d() true arrives. Each known
 * element sets its flag when d() is false and clears it when d() is true. Text tokens are added to
 * every field whose flag is set.
 */
public void parse(org.b.b.b tokenizer) throws org.b.e.c {
	boolean inCategory = false;
	boolean inVersion = false;
	boolean inMobileVersion = false;
	boolean inReporterVersion = false;
	boolean inName = false;
	boolean inShortDescription = false;

	while (true) {
		b_2 token = tokenizer.c();
		if (token == null) {
			break;
		}
		if (token instanceof e_2) {
			e_2 element = (e_2) token;
			String sName = (element).b();
			if (sName.equals("TEMPLATEINFO")) {
				if (element.d()) {
					break;
				}
			}
			if (sName.equals("CATEGORY")) {
				if (element.d()) {
					inCategory = false;
				} else {
					inCategory = true;
				}
			}
			if (sName.equals("SHORTDESCRIPTION")) {
				if (element.d()) {
					inShortDescription = false;
				} else {
					inShortDescription = true;
				}
			}
			if (sName.equals("NAME")) {
				if (element.d()) {
					inName = false;
				} else {
					inName = true;
				}
			}
			if (sName.equals("VERSION")) {
				if (element.d()) {
					inVersion = false;
				} else {
					inVersion = true;
				}

			}
			if (sName.equals("REPORTERVERSION")) {
				if (element.d()) {
					inReporterVersion = false;
				} else {
					inReporterVersion = true;
				}

			}
			if (sName.equals("MOBILEVERSION")) {
				if (element.d()) {
					inMobileVersion = false;
				} else {
					inMobileVersion = true;
				}

			}
		}
		if (token instanceof org.b.c.d) {
			
			if(inShortDescription){
				shortDescription=shortDescription+token.a();	
			}
			if(inName){
				name=name+token.a();
			}
			if(inVersion){
				// Version fields keep only the last text token and throw NumberFormatException on
				// non-numeric text.
				version=Float.parseFloat(token.a());
			}
			if(inReporterVersion){
				reporterVersion=Float.parseFloat(token.a());
			}
			if(inMobileVersion){
				mobileVersion=Float.parseFloat(token.a());
			}
			if(inCategory){
				category=category+token.a();
			}
		}
	}

}
/**
 * Always returns true; read and parse failures surface as exceptions.
 */
public boolean load(File file) throws IOException, org.b.e.c {
	boolean result = true;
	String content = StreamUtil.readFile(file);
	this.parse(content);
	return result;
}
public String getShortDescription() {
	return shortDescription;
}
}
