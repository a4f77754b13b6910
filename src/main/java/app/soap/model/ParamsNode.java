/*
 * Element named params whose children are looked up by their name attribute.
 */
package app.soap.model;

public class ParamsNode extends XmlElement {

	public ParamsNode(){
		super("params");
	}
	
	public boolean optional = false;
	/**
	 * The first child with a matching name attribute wins; if it is not of paramClass an Exception
	 * is thrown, and no match returns null.
	 */
	public <T extends XmlElement> T getParam(String name, final Class<T> paramClass) throws Exception {
		for (int i=0, count=getChildCount(); i<count; i++){
			XmlElement ch = getChild(i);
			String nval = ch.getAttribute("name");
			if (nval!=null && nval.equals(name)){
				try {
					return paramClass.cast(ch);
				}
				catch(ClassCastException ex){
					throw new Exception("Invalid parameter type: " + '\"' + nval + '\"'+" is expected to be of "+ '\"' + paramClass.getSimpleName()+ '\"' + " type");
				}
			}
		}
		
		return null;
	}
}
