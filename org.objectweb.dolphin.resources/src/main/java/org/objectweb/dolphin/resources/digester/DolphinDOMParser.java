package org.objectweb.dolphin.resources.digester;

import org.apache.xerces.parsers.DOMParser;
import org.xml.sax.SAXException;

/**
 * DolphinDOMParser extends the Apache Xerces DOM parser.
 *
 */

public class DolphinDOMParser extends DOMParser {

    /**
     * Deferred expansion creates DOM nodes only when they are first accessed.
     */
    private static boolean setDeferredDOM = true;

    /**
     * Don't use DTD validation, but XmlSchema instead. Done by setting
     * the feature http://apache.org/xml/features/validation/schema to true;
     * full schema checking stays disabled.
     */

    private static boolean setValidation = false;
    private static boolean setNameSpaces = true;
    private static boolean setSchemaSupport = true;
    private static boolean setSchemaFullSupport = false;

    /**
     * Creates a DolphinDOMParser
     * @throws SAXException when a SAX related errors occurs.
     */
    public DolphinDOMParser() throws SAXException{

        // configure entity resolver
        DolphinEntityResolver der = new DolphinEntityResolver();
        // Set before parsing so DTD and schema references resolve to local copies instead of
        // remote locations.
        setEntityResolver(der);
        // configure SAX properties
        setFeature("http://apache.org/xml/features/dom/defer-node-expansion",setDeferredDOM);
        // Turning DTD validation off does not turn off schema validation. That is set separately
        // below.
        setFeature("http://xml.org/sax/features/validation", setValidation);
        setFeature("http://xml.org/sax/features/namespaces", setNameSpaces);
        setFeature("http://apache.org/xml/features/validation/schema", setSchemaSupport);
        // Full schema checking adds constraint checks on the schemas themselves. It stays off.
        setFeature("http://apache.org/xml/features/validation/schema-full-checking", setSchemaFullSupport);
        // do not expand external general or parameter entities found in documents
        setFeature("http://xml.org/sax/features/external-general-entities", false);
        setFeature("http://xml.org/sax/features/external-parameter-entities", false);
    }
}
