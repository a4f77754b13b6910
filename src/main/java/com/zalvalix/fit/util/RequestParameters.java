/*
 * Builds a tree of XML request parameters from Lua. Each call appends to the ParamsNode, nested
 * RequestParameters objects become child nodes named by their key, and the optional flag passes
 * upward when a file parameter sits anywhere below.
 */
package com.zalvalix.fit.util;

import app.config.RequestParamsProxy;
import app.soap.model.ParamsNode;
import app.soap.model.XmlElement;
import app.soap.model.XmlParam;

import java.util.HashMap;

import org.ixnefen.luajava.InvocationProxyRegistry;

public class RequestParameters
{ 
	static
	{
		//Register the Lua invocation proxy for this class
		InvocationProxyRegistry.registerInvocationProxy(new RequestParamsProxy(RequestParameters.class));
	}
	
	public ParamsNode params;
	
	public RequestParameters()
	{
		this.params = new ParamsNode();
	}
	
	public void lua_addParam(String key, String value)
	{
		XmlElement param = new XmlParam(key);
		param.text = value;
		this.params.addChild(param);
	}
	
	public void lua_addParamFile(String key, String value)
	{
		XmlElement param = new XmlParam(key);
		param.text = value;
		this.params.addChild(param);
		// Marks the whole node optional, not just this parameter.
		this.params.optional = true;
	}
	
	public void lua_addParams(String key, RequestParameters params)
	{
		// The nested node itself is attached and its attributes are changed, so later edits to the
		// nested object also show up in this tree.
		XmlElement child = params.params;
		this.params.addChild(child);
		if (child.attributes == null)
		{
			child.attributes = new HashMap<>();
		}
		child.attributes.put("name", key);
		if (params.params.optional)
		{
			this.params.optional = true;
		}
	}
	
	public ParamsNode lua_getParams()
	{
		return this.params;
	}
}
