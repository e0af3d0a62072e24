package org.objectweb.dolphin.resources.digester;

import java.io.StringReader;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import org.xml.sax.EntityResolver;
import org.xml.sax.InputSource;

/**
 * DolphinEntityResolver resolves external dtds and schemas location
 * to a local resource.
 *
 */
public class DolphinEntityResolver implements EntityResolver {
    /** This is holds the URL for the DTDs and schemas DOLPHIN can encounter */
    private HashMap entries = new HashMap();

    /**
     * Creates a DolphinEntityResolver.
     */
    public DolphinEntityResolver() {
        addDtds();
        addSchemas();
    }

    /**
     * Saves in memory the location of a given schema
     * @param schemaPath the full classpath reference to the given schema
     */

    private void addSchema(String schemaPath){
        // get just the name of the file
        String key = schemaPath.substring(schemaPath.lastIndexOf('/')+1);
        // The key is the file name only: "/x/ejb-jar_2_1.xsd" gives "ejb-jar_2_1.xsd". A path
        // without '/' is used whole, and schemas with the same file name overwrite each other.
        entries.put(key,schemaPath);
    }
    /**
     * Returns the location of the schema for the given reference
     *
     * @param   publicId        The public identifier to be resolved
     * @param   systemId        The URI reference of the system identifier
     * that was mentioned in an XML declaration
     *
     * @return  An InputSource pointing to the URI, or an empty InputSource if the
     * URI cannot be found in the internal hashmap.
     **/
    public InputSource resolveEntity(String publicId, String systemId) {
        String resolved = null;
        // A non-empty public id takes precedence. If it is unknown, the system id is not tried.
        if ((publicId != null) && (publicId.length() != 0)) {
            // handle case where it comes from a DOCTYPE declaration
            resolved = (String)entries.get(publicId);
        } else if ((systemId != null) && systemId.toLowerCase().endsWith(".xsd")) {
            // handle case where it comes from an 'xsi:shemaLocation or noNamespaceSchemaLocation attribute
            String xsd =  systemId.substring(systemId.lastIndexOf('/')+1);
            resolved = (String) entries.get(xsd);
        }
        // if this is not an internal dtd, return an empty source so that
        // the parser does not fetch the external resource

        // If we've got a match, construct and return the InputSource
        if (null == resolved) {
            // Unknown references resolve to empty content. This keeps the parser from fetching
            // anything remote.
            InputSource empty = new InputSource(new StringReader(""));
            empty.setPublicId(publicId);
            empty.setSystemId(systemId);
            return(empty);
        } else {
            // The stored value is a URL string, so the parser opens it as a system id.
            InputSource is = new InputSource(resolved);
            return(is);
        }
    }

    /**
     * Fill entries with all needed known DTDs.
     */
    private void addDtds() {
        // Let's populate the hashmap
        Map dtds = DolphinDTDs.getMapping();
        // With no DTD mapping, only the schemas are registered.
        if (dtds == null) {
            return;
        }
        Iterator it = dtds.entrySet().iterator();
        while( it.hasNext()){
            Map.Entry entry = (Map.Entry) it.next();
            String key = (String) entry.getKey();
            String value = (String) entry.getValue();
            entries.put(key,value);
        }
    }
    /**
     * Fill entries with all needed known Schemas (location).
     */

    private void addSchemas() {
        // DTD keys are public ids and schema keys are file names. Both share one map.
        List schemas = DolphinSchemas.getLocalSchemas();
        // no schema found
        if(schemas == null){
            return;
        }
        for(Iterator i = schemas.iterator(); i.hasNext(); ){
            String schema = (String)i.next();
            addSchema(schema);
        }
    }
}
