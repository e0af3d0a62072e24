package org.objectweb.dolphin.resources.digester;

import java.net.URL;
import java.util.HashMap;
import java.util.Map;

/**
 * A register of the J2EE 1.3 DTDs used by Dolphin.
 * A deployment descriptor names its DTD by a public id in its DOCTYPE.
 * This class maps these public ids to local copies of the DTDs for the parsers.
 * These DTDs are searched on the classpath (using class.getResource()).
 *
 */
public class DolphinDTDs {

    /**
     * Public ids and the names of their local copies, at the root of the classpath.
     */
    private static final String[][] DTDS = {
        {"-//Sun Microsystems, Inc.//DTD J2EE Application 1.3//EN", "application_1_3.dtd"},
        {"-//Sun Microsystems, Inc.//DTD J2EE Application Client 1.3//EN", "application-client_1_3.dtd"},
        {"-//Sun Microsystems, Inc.//DTD Enterprise JavaBeans 2.0//EN", "ejb-jar_2_0.dtd"},
        {"-//Sun Microsystems, Inc.//DTD Web Application 2.3//EN", "web-app_2_3.dtd"},
        {"-//Sun Microsystems, Inc.//DTD Connector 1.0//EN", "connector_1_0.dtd"}};

    /**
     * @return the URLs of the local DTDs, as strings, keyed by public id
     * @throws IllegalStateException when a DTD is not found in the current classloader
     */
    public static Map getMapping() throws IllegalStateException {
        Map mapping = new HashMap();
        for (int k = 0; k < DTDS.length; k++) {
            URL dtdUrl = DolphinDTDs.class.getResource('/' + DTDS[k][1]);
            if (dtdUrl == null) {
                throw new IllegalStateException("'" + DTDS[k][1] + "' was not found in the current classloader !");
            }
            mapping.put(DTDS[k][0], dtdUrl.toString());
        }
        return mapping;
    }
}
