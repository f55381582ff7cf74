/*
 * Runs a SAX parse of a response string and turns its events into three callbacks for subclasses.
 * A stack of open element names gives each element's parent, and a text buffer gathers its
 * characters. Both are local to one parse call, so calls never share state.
 */
package jp.gartador.hairbliss.parser;

import org.xml.sax.Attributes;
import org.xml.sax.InputSource;
import org.xml.sax.SAXException;
import org.xml.sax.helpers.DefaultHandler;

import java.io.IOException;
import java.io.StringReader;
import java.util.ArrayDeque;

import javax.xml.parsers.ParserConfigurationException;
import javax.xml.parsers.SAXParserFactory;

/**
 * Reads a server response (XML) and hands each element to the subclass: onStartElement at its
 * start, onElementValue with the element it stands in when it holds text, onEndElement at its end.
 */
public abstract class ResponseParser {

    protected abstract void onStartElement(String name);

    protected abstract void onElementValue(String currentElement, String name, String value);

    protected abstract void onEndElement(String localName);

    /**
     * Parses the response body. Returns false when it is not well-formed XML.
     */
    public boolean parse(String body) {
        final ArrayDeque<String> elements = new ArrayDeque<>();
        final StringBuilder text = new StringBuilder();
        try {
            SAXParserFactory.newInstance().newSAXParser().parse(new InputSource(new StringReader(body)), new DefaultHandler() {
                // 子要素を持たない要素だけが値を持つ
                private boolean leaf;

                @Override
                public void startElement(String uri, String localName, String qName, Attributes attributes) {
                    elements.push(qName);
                    // Clearing here drops text that came before a child, so only a leaf's own text
                    // is reported.
                    text.setLength(0);
                    // Set at each start and cleared at each end, so when an element closes it is
                    // still true only if no child closed inside it.
                    leaf = true;
                    onStartElement(qName);
                }

                @Override
                public void characters(char[] ch, int start, int length) {
                    text.append(ch, start, length);
                }

                @Override
                public void endElement(String uri, String localName, String qName) {
                    elements.pop();
                    if (leaf) {
                        // For <a><b>1</b><c/></a> this calls onElementValue("a", "b", "1") and
                        // onElementValue("a", "c", "") but nothing for a; a root that is a leaf
                        // gets "" as its parent.
                        onElementValue(elements.isEmpty() ? "" : elements.peek(), qName, text.toString());
                    }
                    leaf = false;
                    text.setLength(0);
                    onEndElement(qName);
                }
            });
            return true;
        } catch (ParserConfigurationException | SAXException | IOException e) {
            // Callbacks for elements read before the error have already run when false is
            // returned.
            return false;
        }
    }
}
