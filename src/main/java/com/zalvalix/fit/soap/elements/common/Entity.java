package com.zalvalix.fit.soap.elements.common;

import org.simpleframework.xml.Default;
import org.simpleframework.xml.DefaultType;

/** Base type for SOAP request/response entities that are mapped via Simple XML annotations. */
@Default(DefaultType.FIELD)
public abstract class Entity {
}
