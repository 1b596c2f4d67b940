// Host side only (stubs/): stands in for Android's SAX parser, which fills localName. On the JVM the
// JDK parser leaves localName empty unless namespace-aware, so this factory turns that on. It is named
// in META-INF/services/javax.xml.parsers.SAXParserFactory on the test class path; the app's parsing
// code stays as it is.
package com.web.cochin.server;

import org.xml.sax.SAXException;
import org.xml.sax.SAXNotRecognizedException;
import org.xml.sax.SAXNotSupportedException;

import javax.xml.parsers.ParserConfigurationException;
import javax.xml.parsers.SAXParser;
import javax.xml.parsers.SAXParserFactory;

public class NamespaceAwareSAXParserFactory extends SAXParserFactory {
    private final SAXParserFactory delegate = SAXParserFactory.newDefaultInstance();

    public NamespaceAwareSAXParserFactory() {
        delegate.setNamespaceAware(true);
    }

    @Override
    public SAXParser newSAXParser() throws ParserConfigurationException, SAXException {
        return delegate.newSAXParser();
    }

    @Override
    public void setNamespaceAware(boolean awareness) {
        // always namespace-aware, as Android's parser is
    }

    @Override
    public boolean isNamespaceAware() {
        // Always true, even before setNamespaceAware is called, unlike the JDK factory, which
        // reports false until setNamespaceAware(true); a false passed in is ignored too.
        return true;
    }

    @Override
    public void setValidating(boolean validating) {
        delegate.setValidating(validating);
    }

    @Override
    public void setFeature(String name, boolean value)
            throws ParserConfigurationException, SAXNotRecognizedException, SAXNotSupportedException {
        delegate.setFeature(name, value);
    }

    @Override
    public boolean getFeature(String name)
            throws ParserConfigurationException, SAXNotRecognizedException, SAXNotSupportedException {
        return delegate.getFeature(name);
    }
}
