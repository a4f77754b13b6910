/*
 * A tree node of parsed attribute data: named string values plus named child attributes, each kept
 * in a LinkedHashMap so insertion order is preserved. Both lookups return null for an unknown
 * name.
 */
package com.zalvalix.fit.ui.elements;

import com.zalvalix.fit.ui.elements.IHLAttributes.IHLAttribute;

import java.util.LinkedHashMap;

public class HLAttribute implements IHLAttribute
{
	public LinkedHashMap<String, String> values = null;
	public LinkedHashMap<String, IHLAttribute> children = null;

	public HLAttribute()
	{
		values = new LinkedHashMap<String, String>();
		children = new LinkedHashMap<String, IHLAttribute>();
	}

	@Override
	public IHLAttribute getChild(String rName)
	{
		// The maps are public and can be set to null from outside, so each lookup checks for null
		// before reading.
		if (children != null) {
			return children.get(rName);
		}
		else {
			return null;
		}
	}

	@Override
	public LinkedHashMap<String, IHLAttribute> getChildren()
	{
		return children;
	}

	@Override
	public String getValue(String rName)
	{
		if (values != null) {
			return values.get(rName);
		}
		else {
			return null;
		}
	}
}
