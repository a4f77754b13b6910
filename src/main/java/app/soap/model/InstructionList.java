/*
 * Parsed Instructions element whose first two children are skipped. getInstructions returns a live
 * sublist from the third child on, or null when there are two or fewer children.
 */
package app.soap.model;

import java.util.List;

import org.xmlpull.v1.XmlPullParser;

public class InstructionList extends XmlElement {

	public InstructionList(XmlPullParser parser) {
		super(parser);
	}

	@Override
	public XmlElement addChild(XmlElement ch0){
		super.addChild(ch0);
		return ch0;
	}
	
	public List<XmlElement> getInstructions(){
		if (getChildCount()>2){
			return children.subList(2, getChildCount());
		}
		else 
			return null;
	}
}
