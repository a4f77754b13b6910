package app.soap.model;

import org.xmlpull.v1.XmlPullParser;

/**
 * Created by parseNode for an "elements" tag outside a list.
 */
public class XmlContainer extends XmlValueNode{

	public XmlContainer(XmlPullParser parser){
		super(parser);
	}
	
}
