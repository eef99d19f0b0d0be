/*
 * Collects a template's name, short description, category and three version numbers from
 * TEMPLATEINFO markup. load reads a file into a string, parse(String) wraps that string in an
 * htmlparser Lexer, and parse(Lexer) walks the tokens. Text goes into the string fields by
 * appending, and into the float fields by parsing.
 */
package com.dalvotro.reporter.report;

import com.dalvotro.core.StreamUtil;

import java.io.File;
import java.io.IOException;

import org.htmlparser.Node;
import org.htmlparser.Tag;
import org.htmlparser.lexer.Lexer;
import org.htmlparser.nodes.TextNode;
import org.htmlparser.util.ParserException;

public class TemplateInfo {

/**
 * Fields start empty or at 0 and keep those values when their tag is absent.
 */
String category="";
float version=0;
float reporterVersion=0;
float mobileVersion=0;

String name="";
String shortDescription="";
public String getName() {
	return name;
	
}

public void parse(String value) throws ParserException {
	Lexer tokenizer = new Lexer(value);
	this.parse(tokenizer);

}
/**
 * Reads tokens until they run out or a TEMPLATEINFO element with isEndTag() true arrives. Each
 * known element sets its flag when isEndTag() is false and clears it when isEndTag() is true.
 * Text tokens are added to every field whose flag is set.
 */
public void parse(Lexer tokenizer) throws ParserException {
	boolean inCategory = false;
	boolean inVersion = false;
	boolean inMobileVersion = false;
	boolean inReporterVersion = false;
	boolean inName = false;
	boolean inShortDescription = false;

	while (true) {
		Node token = tokenizer.nextNode();
		// A null node means the input is used up, which ends the loop when no closing TEMPLATEINFO
		// tag appears.
		if (token == null) {
			break;
		}
		if (token instanceof Tag) {
			Tag element = (Tag) token;
			String sName = (element).getTagName();
			if (sName.equals("TEMPLATEINFO")) {
				if (element.isEndTag()) {
					break;
				}
			}
			if (sName.equals("CATEGORY")) {
				if (element.isEndTag()) {
					inCategory = false;
				} else {
					inCategory = true;
				}
			}
			if (sName.equals("SHORTDESCRIPTION")) {
				if (element.isEndTag()) {
					inShortDescription = false;
				} else {
					inShortDescription = true;
				}
			}
			if (sName.equals("NAME")) {
				if (element.isEndTag()) {
					inName = false;
				} else {
					inName = true;
				}
			}
			if (sName.equals("VERSION")) {
				if (element.isEndTag()) {
					inVersion = false;
				} else {
					inVersion = true;
				}

			}
			if (sName.equals("REPORTERVERSION")) {
				if (element.isEndTag()) {
					inReporterVersion = false;
				} else {
					inReporterVersion = true;
				}

			}
			if (sName.equals("MOBILEVERSION")) {
				if (element.isEndTag()) {
					inMobileVersion = false;
				} else {
					inMobileVersion = true;
				}

			}
		}
		if (token instanceof TextNode) {
			
			if(inShortDescription){
				// Text is appended, so a second parse on the same object adds to the earlier
				// values rather than replacing them.
				shortDescription=shortDescription+token.getText();	
			}
			if(inName){
				name=name+token.getText();
			}
			if(inVersion){
				// A numeric field keeps only the last text token parsed. Text such as "3.1" gives
				// 3.1f, and non-numeric text throws NumberFormatException, which parse does not
				// catch.
				version=Float.parseFloat(token.getText());
			}
			if(inReporterVersion){
				reporterVersion=Float.parseFloat(token.getText());
			}
			if(inMobileVersion){
				mobileVersion=Float.parseFloat(token.getText());
			}
			if(inCategory){
				category=category+token.getText();
			}
		}
	}

}
/**
 * Always returns true; read and parse failures surface as exceptions instead.
 */
public boolean load(File file) throws IOException, ParserException {
	boolean result = true;
	String content = StreamUtil.readFile(file);
	this.parse(content);
	return result;
}
public String getShortDescription() {
	return shortDescription;
}
}
