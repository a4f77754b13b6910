/*
 * Attribute tree nodes offering named values, one child by name, and a LinkedHashMap of children.
 */
package com.zalvalix.fit.ui.elements;

import java.util.LinkedHashMap;

public interface IHLAttributes {
    
    public static interface IHLAttribute {
        public String getValue(String attribName);
        public IHLAttribute getChild(String name);
		LinkedHashMap<String, IHLAttribute> getChildren();
    }
}
