/*
 * Mutable tree node built from the current XmlPullParser event or from a bare tag name. It holds
 * attributes, text, a parent link and ordered children, with the attribute and child collections
 * created on first use. toString serializes the subtree with an hls: prefix, while the
 * keepTags=false path flattens it into bare names and values.
 */
package app.soap.model;

import java.util.HashMap;
import java.util.Map;
import java.util.Vector;

import org.xmlpull.v1.XmlPullParser;

public class XmlElement{
	
	public HashMap<String, String> attributes=null;
	public String tagName=null;
	public String text=null;
	public XmlElement parent=null;
	public Vector<XmlElement> children=null;
	
	public XmlElement(String tagName){
		super();
		this.tagName=tagName;
	}
	
	/**
	 * Reads only the tag name and attributes at the parser's current position; text and children
	 * must be filled in afterwards.
	 */
	public XmlElement(XmlPullParser parser){
		super();
		tagName=parser.getName();
		
		for (int i = 0; i<parser.getAttributeCount(); i++){
			if (attributes==null)
				attributes=new HashMap<String, String>();
			
			attributes.put(parser.getAttributeName(i), parser.getAttributeValue(i));
		}
	}
	
	public XmlElement addChild(XmlElement ch0){
		if (children==null)
			children=new Vector<XmlElement>();
		
		children.add(ch0);
		ch0.parent=this;
		return ch0;
	}
	
	/**
	 * Matching ignores case and stops at the first hit, so with duplicate tags the earliest child
	 * is returned.
	 */
	public final XmlElement findChild(String tagName){
		XmlElement result=null;
		if (children!=null){
			for (int index=0; index<children.size() && result==null; index++){
				if (children.get(index).tagName.equalsIgnoreCase(tagName)){
					result=children.get(index);
				}
			}
		}
		
		return result;
	}
	
	/**
	 * Children take precedence over text. Without tags, a child b holding text t becomes btb:
	 * name, content, then name again, with attributes appended as key and value with no
	 * separators.
	 */
	public final String getContent(boolean keepTags){
		StringBuilder result=new StringBuilder();
		if(children != null){
			for (XmlElement ch0 : children) {
				if (keepTags){
					result.append(ch0.toString());
				}
				else{
					result.append(ch0.openingTag(false)+ch0.getContent(keepTags)+ch0.closingTag(false));
				}
			}
		}
		else if (text != null){
			result.append(text);
		}
		
		return result.toString();
	}
	
	public final int getChildCount(){
		return children==null ? 0 : children.size();
	}
	
	public final XmlElement getChild(int index){
		return children.get(index);
	}
	
	public final String getAttribute(String name){
		if (attributes!=null){
			return attributes.get(name);
		}
		else
			return null;
	}
	
	/**
	 * Attribute order follows HashMap iteration and is unspecified; with keepTag, an element that
	 * has children ends its opening tag with a newline.
	 */
	public final String openingTag(boolean keepTag){
		StringBuilder result=new StringBuilder(keepTag ? "<hls:"+tagName : tagName);
		if (attributes!=null){
			for (Map.Entry<String, String> attrValue : attributes.entrySet()) {
				if (keepTag)				
					result.append(" ");
				result.append(attrValue.getKey());
				if (keepTag)
					result.append("=\"");
				result.append(attrValue.getValue());
				if (keepTag)				
					result.append("\"");
			}
		}
		
		if (keepTag){
			result.append(">");
			
			if (children!=null)
				result.append("\n");
			
		}
		
		return result.toString();
	}
	
	public final String closingTag(boolean keepTag){
		return keepTag ? "</hls:"+tagName+">\n" : tagName;
	}
	
	@Override
	public String toString(){
		return openingTag(true)+getContent(true)+closingTag(true);
	}
}
