/*
 * Html calls handleTag for the list tags it leaves to this handler, and the handler writes line
 * breaks and prefixes straight into the output. For ol it swaps the reader's content handler for a
 * filter that passes every event except li on to the saved handler, until the list closes.
 */
package com.selvovia.core.service;

import android.text.Editable;
import android.text.Html;

import org.xml.sax.Attributes;
import org.xml.sax.ContentHandler;
import org.xml.sax.SAXException;
import org.xml.sax.XMLReader;
import org.xml.sax.helpers.XMLFilterImpl;

/**
 * Renders the lists of tip content: each li starts a new line with a bullet inside ul, or with its
 * number inside ol, and a list ends with a line break. Lists are not nested in tips, so only the
 * current list is kept. Newer Html versions handle ul and li themselves (as bullets) and pass only
 * ol here, so inside an ol the li events are taken from the parser before Html sees them.
 */
public class HtmlTagHandler implements Html.TagHandler {

	private boolean mOrdered;
	/**
	 * The last number written. It is reset at each list tag and incremented before use, so the
	 * first item reads 1.
	 */
	private int mIndex;
	/**
	 * Html's own content handler, held only while the ol filter is installed.
	 */
	private ContentHandler mConverter;

	@Override
	public void handleTag(boolean opening, String tag, final Editable output, final XMLReader xmlReader) {
		if (tag.equalsIgnoreCase("ul") || tag.equalsIgnoreCase("ol")) {
			// A closing tag passes opening as false, so after any list ends, items fall back to
			// bullets.
			mOrdered = opening && tag.equalsIgnoreCase("ol");
			mIndex = 0;
			newLine(output);
			if (mOrdered) {
				mConverter = xmlReader.getContentHandler();
				xmlReader.setContentHandler(new XMLFilterImpl() {
					{
						// Sends every event that passes through on to the saved handler.
						setContentHandler(mConverter);
					}

					@Override
					public void startElement(String uri, String localName, String qName, Attributes atts) throws SAXException {
						if (localName.equalsIgnoreCase("li")) {
							// Handled here so Html never receives the li and cannot add a bullet
							// of its own.
							handleTag(true, localName, output, xmlReader);
						} else {
							super.startElement(uri, localName, qName, atts);
						}
					}

					@Override
					public void endElement(String uri, String localName, String qName) throws SAXException {
						if (!localName.equalsIgnoreCase("li")) {
							super.endElement(uri, localName, qName);
						}
					}
				});
			} else if (mConverter != null) {
				xmlReader.setContentHandler(mConverter);
				mConverter = null;
			}
		} else if (tag.equalsIgnoreCase("li") && opening) {
			newLine(output);
			output.append(mOrdered ? ++mIndex + ". " : "\u2022 ");
		}
	}

	private void newLine(Editable output) {
		// Adds a break only after text that lacks one, so there is never a blank line or a leading
		// break.
		if (output.length() > 0 && output.charAt(output.length() - 1) != '\n') {
			output.append("\n");
		}
	}
}
