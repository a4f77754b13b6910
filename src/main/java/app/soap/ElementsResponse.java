package app.soap;

import app.soap.model.XmlContainer;
import app.soap.model.ResponseItem;
import app.soap.model.XmlValueNode;

/**
 * Class representing a soap response with a list of elements.
 */
public class ElementsResponse extends SoapResponse {

	/**
	 * Constructor.
	 * 
	 * @param tag
	 *            The tag name of the node.
	 */
	public ElementsResponse(String tag) {
		super(tag);
	}

	/**
	 * Returns the content of the "elements" child, or null if there is none.
	 */
	@Override
	public ResponseItem getContent() {
		// A child named "elements" that is not an ElementsNode throws ClassCastException here.
		XmlValueNode elements = (XmlContainer) findChild("elements");
		return (elements != null) ? elements.content : null;
	}
}
