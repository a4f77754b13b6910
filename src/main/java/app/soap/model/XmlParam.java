/*
 * Element tagged param, given the name attribute that ParamsNode.getParam matches on.
 */
package app.soap.model;

import java.util.HashMap;

public class XmlParam extends XmlElement {

	public XmlParam(String name){
		super("param");
		
		if (attributes==null)
			attributes=new HashMap<String, String>();
		
		attributes.put("name", name);
		
	}
}
