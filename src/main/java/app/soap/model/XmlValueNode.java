package app.soap.model;

import android.util.Base64;

import io.images.StoragePaths;

import java.io.FileOutputStream;
import java.io.IOException;

import org.xmlpull.v1.XmlPullParser;

/**
 * Common class wrapping content of XmlElement instance identified as response value
 *
 */
public abstract class XmlValueNode extends XmlElement {
	
	public String name=null;
	public boolean listMode=false;
	public ResponseItem content=null;
	
	public XmlValueNode(String tagName) {
		super(tagName);
	}
	
	public ResponseItem getContent(){
		return content;
	}
	
	public XmlValueNode(XmlPullParser parser) {
		super(parser);
		
		if (getAttribute("name")!=null) {
			name=getAttribute("name");
			// A name such as ShipmentList, in any letter case, turns list mode on.
			listMode=name.toLowerCase().endsWith("list");
		}
	}

	public static XmlElement parseNode(XmlPullParser parser, boolean isList){
		String tagName=parser.getName();
		if (isList && tagName.equalsIgnoreCase("elements"))
			return new ElementsContainer(parser);
		else if (tagName.equalsIgnoreCase("elements"))
			return new XmlContainer(parser);
		else if (tagName.equalsIgnoreCase("Instructions"))
			return new InstructionList(parser);
		else if (tagName.equalsIgnoreCase("Values"))
			return new ValuesNode(parser);
		else 
			return new XmlElement(parser);
	}
	
	public void addChildContent(XmlElement ch) throws IOException{

		if (ch instanceof XmlValueNode) {
			XmlValueNode valueNode=(XmlValueNode)ch;
			if ( valueNode.getContent()!=null ) {
				if (content==null)
					content=new ResponseItem();
				
				final ResponseItem ccRef=content;
				ResponseItem valueCc=valueNode.getContent();
				ResponseItem addToCC=ccRef;
				// In list mode each child gets its own wrapper item appended to content, and the
				// child's content is pointed at that wrapper only after its old tree was saved in
				// valueCc.
				if (listMode) {
					addToCC=new ResponseItem();
					content.addComplexContent(addToCC);
					valueNode.content=addToCC;
				}

				if (valueNode.name==null) {
					addToCC.addComplexContent(valueCc);
				}
				else {
					addToCC.addNamedComplexContent(valueNode.name, valueCc);
				}
			}
		}
		else if ("element".equals(ch.tagName)) {
			if (content==null)
				content=new ResponseItem();
			
			// In list mode each element gets its own item, so N elements yield N single-value
			// complex entries.
			final ResponseItem ccChild=listMode ? new ResponseItem() : content; 
			if (listMode)
				content.addComplexContent(ccChild);
			
			if ( "base64".equals(ch.getAttribute("type")) ) {
				FileOutputStream fos=null;
				String imgName=StoragePaths.randomFileName("ATTACHMENT", null);
				String sImgPath=null;
				// The decoded bytes go to a randomly named internal file, and the stream is closed
				// even when the write throws.
				byte[] source = Base64.decode(ch.getContent(true), android.util.Base64.DEFAULT);
				if (source!=null) {
					try {
						sImgPath = StoragePaths.internalPath(imgName);
						fos=new FileOutputStream(sImgPath);
						fos.write(source);
					}
					finally {
						if (fos!=null)
							fos.close();
					}
					
				}
				
				ccChild.addSimpleContent(ch.getAttribute("name"), "file://"+sImgPath);
			}
			else {
				ccChild.addSimpleContent(ch.getAttribute("name"), ch.getContent(true));
			}
		}
	}
	
}
