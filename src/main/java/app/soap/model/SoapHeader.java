package app.soap.model;

import org.simpleframework.xml.Root;

/**
 * Maps the SOAP "Header" element. With no fields it is written empty.
 */
@Root(name = "Header")
public class SoapHeader {

	public SoapHeader(){
	}
}
