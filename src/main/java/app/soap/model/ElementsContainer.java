/*
 * Marks an elements tag parsed in list mode; otherwise it behaves exactly like XmlContainer.
 */
package app.soap.model;

import org.xmlpull.v1.XmlPullParser;

public class ElementsContainer extends XmlContainer {

	public ElementsContainer(XmlPullParser parser){
		super(parser);
	}
}
