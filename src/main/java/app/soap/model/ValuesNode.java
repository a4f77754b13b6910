package app.soap.model;

import org.xmlpull.v1.XmlPullParser;

/**
 * Not an XmlValueNode, so addChildContent ignores it.
 */
public class ValuesNode extends XmlElement {

	public ValuesNode(XmlPullParser parser) {
		super(parser);
	}

	
}
