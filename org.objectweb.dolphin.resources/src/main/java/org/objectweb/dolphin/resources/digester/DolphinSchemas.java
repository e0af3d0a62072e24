package org.objectweb.dolphin.resources.digester;

import java.net.URL;
import java.util.ArrayList;
import java.util.List;

/**
 * A register of the J2EE Schemas used by Dolphin.
 * <ul>
 *   <li>"http://java.sun.com/xml/ns/j2ee/j2ee_1_4.xsd"</li>
 *   <li>"http://java.sun.com/xml/ns/j2ee/j2ee_web_services_client_1_1.xsd"</li>
 *   <li>"http://www.w3.org/2001/xml.xsd"</li>
 *   <li>"http://java.sun.com/xml/ns/j2ee/connector_1_5.xsd"</li>
 *   <li>"http://java.sun.com/xml/ns/j2ee/web-app_2_4.xsd"</li>
 *   <li>"http://java.sun.com/xml/ns/j2ee/ejb-jar_2_1.xsd"</li>
 *   <li>"http://java.sun.com/xml/ns/j2ee/j2ee_web_services_1_1.xsd"</li>
 *   <li>"http://java.sun.com/xml/ns/j2ee/application_1_4.xsd"</li>
 * </ul>
 * An xml file is validated against a schema indicated
 * at the beginning of the file (xsi:schemaLocation).
 * This class keeps a list of local copies of these schemas for the parsers.
 * These schemas are searched on the classpath (using class.getResource()).
 *
 */
public class DolphinSchemas {

    /**
     * Each name must be at the root of the classpath. It is looked up with a leading '/'.
     */
    private static final String[] SCHEMAS = {
        "j2ee_1_4.xsd",
        "j2ee_web_services_client_1_1.xsd",
        "xml.xsd",
        "connector_1_5.xsd",
        "web-app_2_4.xsd",
        "ejb-jar_2_1.xsd",
        "j2ee_web_services_1_1.xsd",
        "application_1_4.xsd"};

    /**
     * Static initializers run in textual order. This null assignment must stay above the static
     * block, or it would wipe the filled list.
     */
    private static ArrayList localSchemas = null;

    /** Stores the URL of all well know schema references */
    static {
        // create the building list
        localSchemas = new ArrayList();
        // fill the list with schema
        addSchemas(SCHEMAS);
    }

    /**
     * First method called by the static block.
     * It fills the local list with all the well know j2ee schemas
     * @param schemas an array of String containing the name of the schemas
     * @throws IllegalStateException when the schema is not found in the current
     * classloader
     */
    protected static void addSchemas(String[] schemas) throws IllegalStateException{
        URL schemaUrl = null;
        for(int k = 0 ; k< schemas.length; k++){
            // Find the schema's local location URL.
            // The search is done on the classpath as the schemas are packed
            schemaUrl = DolphinSchemas.class.getResource('/'+schemas[k]);
            if (schemaUrl == null){
                // Thrown during class initialization, so a single missing schema makes this whole
                // class unusable.
                throw new IllegalStateException("'"+schemas[k]+"' was not found in the current classloader !");
            }
            // Stored as URL strings so resolvers can pass them directly as system ids.
            localSchemas.add(schemaUrl.toString());
        }
    }

    /**
     * @return the URLs of the local schemas, as strings
     */
    public static List getLocalSchemas(){
        // Returns the shared list itself. Changes made by callers affect every later resolver.
        return localSchemas;
    }
}
