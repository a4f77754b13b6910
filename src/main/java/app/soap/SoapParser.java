package app.soap;

import com.zalvalix.fit.soap.SoapSynchronizationTask;

import app.config.LuaEnvironment;
import app.soap.model.InstructionList;
import app.soap.model.ElementsContainer;
import app.soap.model.XmlElement;
import app.soap.model.XmlValueNode;

import java.io.IOException;
import java.io.InputStream;
import java.util.Calendar;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

import okhttp3.Response;

import org.ixnefen.luajava.LuaState;
import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserException;
import org.xmlpull.v1.XmlPullParserFactory;

/**
 * Parses a SOAP response of the server into {@link XmlElement} nodes.
 */
public class SoapParser {

	/** Holds the list of known tags. */
	public static List<String> knownTags;

	/** The current element. */
	public XmlElement current = null;

	/** The parent. */
	public XmlElement parent = null;

	/**
	 * Checks if is known tag.
	 * 
	 * @param element
	 *            The element.
	 * @return true, if the element is known, otherwise false.
	 */
	public static boolean isKnownTag(String element) {

		// Only the update instructions response is recognised as a response root.
		synchronized (SoapParser.class) {
			if (knownTags == null) {
				List<String> tags = new CopyOnWriteArrayList<String>();
				tags.add("getTypeAheadUpdateInstructionsResponse");
				knownTags = tags;
			}
		}

		// check whether this element is known
		for (String s : knownTags) {
			if (s.equals(element)) {
				return true;
			}
		}
		return false;
	}

	/**
	 * Parses the server SOAP response.
	 * 
	 * @param response
	 *            The server response.
	 * @param requestTask
	 *            The task whose cancellation stops the parsing.
	 * @throws SoapSynchronizationTask.ServiceNotAvailableException
	 *             when no known response tag was found.
	 * @throws IOException
	 *             Signals that an I/O exception has occurred.
	 * @return true parsing run successfully, false if it was cancelled or a
	 *         change could not be applied.
	 */
	@SuppressWarnings("unused")
	public boolean parseResponse(Response response, SoapSynchronizationTask requestTask)
	        throws SoapSynchronizationTask.ServiceNotAvailableException, IOException {
		// current and parent are kept on the instance, so each response needs a fresh SoapParser.
		try {
			// record execution start time
			long startTime = Calendar.getInstance().getTimeInMillis();

			// define input stream
			InputStream instream = response.body().byteStream();

			XmlPullParserFactory factory = XmlPullParserFactory.newInstance();
			factory.setNamespaceAware(true);
			XmlPullParser parser = factory.newPullParser();
			// The stream is decoded as UTF-8.
			parser.setInput(instream, "UTF-8");

			// iterate the tree
			int eventType = parser.getEventType();
			LuaState L = null;
			String tagValue = "";
			String prevTag = null;
			while (eventType != XmlPullParser.END_DOCUMENT) {

				switch (eventType) {
				case XmlPullParser.START_TAG:

					// track the html/body tags and collect the markup inside the body
					if (prevTag == null)
						prevTag = parser.getName();
					else if (parser.getName().equals("body") && prevTag.equals("html"))
						prevTag = "body";
					else if (prevTag.equals("body"))
						tagValue += "<" + parser.getName() + ">";

					// the parent is only set once a response node was created
					if (parent != null) {
						// Once a response root exists, every start tag becomes a child of the
						// current node, and current moves down into it.
						parent = current;
						current = current.addChild(XmlValueNode.parseNode(parser, current instanceof SoapResponse));
					} else {
						// Tags before a known response tag, such as the envelope, are skipped.
						String name = parser.getName();

						if (isKnownTag(name)) {// check on if known
							// Any other known tag would become an ElementsResponse.
							parent = (name.equalsIgnoreCase("getTypeAheadUpdateInstructionsResponse")) ? new UpdateInstructionsResponse()
									: new ElementsResponse(name);
							current = parent;
						}
					}
					break;
				case XmlPullParser.TEXT:
					if (current != null) {
						String txt = parser.getText();
						// Only non-empty text is kept, and a later text event replaces earlier
						// text on the same node.
						if (txt.length() > 0) {
							current.text = txt;
						}
					}
					else if (prevTag.equals("body")){
						tagValue += parser.getText();
					}
					break;
				case XmlPullParser.END_TAG:

					// process end tag only if current XML element is not null
					if (current != null) {
						if (parent != null) {
							if ((parent != current) && !(parent instanceof SoapResponse)
									&& (parent instanceof XmlValueNode)) {
								((XmlValueNode) parent).addChildContent(current);
							}

							// Cancellation is checked each time a ResponseNode under the root
							// ends.
							if (parent instanceof ElementsContainer) {
								// stop executing if the task was cancelled
								if (requestTask.isCancelled()) {
									if (L != null)
										L.close();
									return false;
								}
								if (parent.parent instanceof ElementsResponse) {
									// One Lua state is created on first need and reused for the
									// rest of the document.
									if (L == null)
										L = (new LuaEnvironment()).createState();
									if (requestTask.isCancelled()) {
										L.close();
										return false;
									}
								}
							} else if (parent instanceof UpdateInstructionsResponse) {
								// Each InstructionList is applied as soon as its end tag is read,
								// so changes made before a failing one stay in the database.
								if ((current instanceof InstructionList)
										&& !((UpdateInstructionsResponse) parent)
												.applyChange((InstructionList) current)) {
									// the change could not be applied, stop
									// everything
									if (L != null)
										L.close();
									return false;
								}
							}
						}
						// parent stops climbing at the node whose own parent is null, the response
						// root.
						current = current.parent;
						if (parent != null && parent.parent != null) {
							parent = parent.parent;
						}
					}
					else if (!parser.getName().equals("body") && prevTag.equals("body")) {
						tagValue += "</" + parser.getName() + ">";
					}
					else if (parser.getName().equals("body"))
						prevTag = "html";

					break;
				default:
					break;
				}
				eventType = parser.next();
			}
			if (L != null)
				L.close();

			// total processing time in seconds
			long totalProcessingTime = (Calendar.getInstance().getTimeInMillis() - startTime) / 1000;
		} catch (XmlPullParserException ex) {
			if (parent != null) {
				throw new IOException(ex);
			}
		}

		// An XmlPullParserException before a response root ends parsing without an error. The
		// outcome then depends only on whether a response root was reached.
		if (parent == null) { // no response tag(s) found
			throw new SoapSynchronizationTask.ServiceNotAvailableException();
		}
		// successfully completed parsing
		return true;
	}
}
