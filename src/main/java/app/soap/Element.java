package app.soap;

import java.util.ArrayList;

/**
 * Represents information unit of the SOAP response data.
 */
public final class Element {

    /** Name of the element. */
    public String name = null;
    
    /** List of attributes of the element. */
    public ArrayList<Attribute> attributes = null;
    
    /** The value of the element. */
    public String text = null;
}
