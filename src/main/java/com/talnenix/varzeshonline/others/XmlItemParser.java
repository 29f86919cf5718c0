/*
 * Turns a flat XML document into a list of maps, one map per repeated item element, keyed by child
 * element name with the child's text as value. fetchText can supply the document by downloading it
 * as one string. The constructor takes that string and the item tag, parse runs it through a SAX
 * reader with this object as handler, and getItems then returns the filled list. characters
 * collects text, and endElement files it into the current map or closes the map.
 */
package com.talnenix.varzeshonline.others;

import java.io.BufferedInputStream;
import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.StringReader;
import java.io.UnsupportedEncodingException;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLConnection;
import java.util.ArrayList;
import java.util.HashMap;

import javax.xml.parsers.SAXParser;
import javax.xml.parsers.SAXParserFactory;

import org.xml.sax.InputSource;
import org.xml.sax.SAXException;
import org.xml.sax.XMLReader;
import org.xml.sax.helpers.DefaultHandler;

public final class XmlItemParser extends DefaultHandler {

    ArrayList items;
    private HashMap currentItem; // inner item
    private StringBuffer textBuffer;

    private String xml;
    private String itemTag;

    public XmlItemParser(String xml, String itemTag) {
        items = new ArrayList();
        currentItem = new HashMap();

        this.xml = xml;
        this.itemTag = itemTag;
    }

    private static String readAll(InputStream inputStream) throws IOException {

        BufferedReader bufReader = new BufferedReader(new InputStreamReader(inputStream));
        StringBuilder builder = new StringBuilder();
        String line;
        // readLine strips line terminators and nothing puts them back, so lines are joined
        // directly: a\nb becomes ab.
        while ((line = bufReader.readLine()) != null) {
            builder.append(line);
        }
        inputStream.close();
        return builder.toString();
    }

    /**
     * Returns null on a connection or read failure, after printing the exception.
     */
    public static String fetchText(String url) {

        String resultString = null;
        try {
            URL aURL = new URL(url);
            URLConnection conn = aURL.openConnection();
            HttpURLConnection urlConnection = (HttpURLConnection) conn;
            urlConnection.setReadTimeout(30000);
            urlConnection.setRequestMethod("GET");
            urlConnection.setDoInput(true);
            try {
                urlConnection.connect();
                BufferedInputStream buff = new BufferedInputStream(urlConnection.getInputStream());
                try {
                    resultString = readAll(buff);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            } finally {
                urlConnection.disconnect();
            }
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        } catch (IOException e) {
            e.printStackTrace();
        }
        return resultString;
    }

    public void parse() {
        try {
            SAXParserFactory spf = SAXParserFactory.newInstance();
            spf.setNamespaceAware(true); // endElement matches localName, which only a namespace-aware parser fills
            SAXParser sp = spf.newSAXParser();
            XMLReader xr = sp.getXMLReader();
            // do not resolve external entities
            try {
                xr.setFeature("http://xml.org/sax/features/external-general-entities", false);
                xr.setFeature("http://xml.org/sax/features/external-parameter-entities", false);
            } catch (SAXException ignored) {
                // parser does not support switching these features
            }
            xr.setContentHandler(this);
            InputSource input = new InputSource();
            input.setEncoding("UTF-8");
            input.setCharacterStream(new StringReader(xml));

            xr.parse(input);
        } catch (Exception e) {
            // Malformed XML surfaces here as a SAXException, rethrown unchecked to the caller of
            // parse.
            throw sneakyThrow(e);
        }

    }

    /**
     * Returns the live list, not a copy.
     */
    public ArrayList getItems() {
        return items;
    }

    public void characters(char ch[], int start, int length) {
        currentText = new String(ch, start, length);

        // SAX may deliver one element's text in several chunks, so they are appended rather than
        // replaced; whitespace between tags is collected too and ends up in the next closing
        // element's value.
        if (textBuffer == null)
            textBuffer = new StringBuffer();
        textBuffer.append(currentText);
    }

    private String currentText = "";

    public void endElement(String namespaceURI, String localName, String qName)

    {
        // Tag names match ignoring case. Elements closing before the first item land in the first
        // item's map, and a repeated child name keeps its last value. The root's own end puts it
        // into a fresh map that is never added. Example: <r><item><a>x</a><b>y</b></item></r>
        // yields one map {a=x, b=y}.
        if (localName.equalsIgnoreCase(itemTag)) { // item repeating tag name
            items.add(currentItem);
            currentItem = new HashMap(); // renew item hashmap
        } else {
            currentItem.put(localName, textBuffer == null ? "" : textBuffer.toString());
            textBuffer = new StringBuffer();

        }

    }

    // rethrows a checked exception without declaring it
    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
        throw (T) thrown;
    }
}
