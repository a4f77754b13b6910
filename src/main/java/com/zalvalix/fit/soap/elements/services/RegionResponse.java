/*
 * Reads a region's id, title and fisCode from an XML response with the Simple XML framework and
 * converts it into a ResponseItem holding only the values that were present.
 */
package com.zalvalix.fit.soap.elements.services;

import app.soap.model.ResponseItem;

import org.simpleframework.xml.Default;
import org.simpleframework.xml.DefaultType;
import org.simpleframework.xml.Element;
import org.simpleframework.xml.Root;

/**
 * Unknown elements are ignored on read and every field is optional, so a missing element simply
 * leaves its field null.
 */
@Root(strict=false)
@Default(DefaultType.FIELD)
public class RegionResponse {

    @Element(required=false)
    private String fisCode;

    @Element(required=false)
    private String id;

    @Element(required=false)
    private String title;

    public RegionResponse() {}

    public String getFisCode() {
        return fisCode;
    }

    public String getId() {
        return id;
    }

    public String getTitle() {
        return title;
    }

    public void setFisCode(String fisCode) {
        this.fisCode = fisCode;
    }

    public void setId(String id) {
        this.id = id;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    /**
     * Emits id, then title, then fisCode, each only when non-null; this output order differs from
     * the field declaration order, and with nothing set the item is empty.
     */
    public ResponseItem toResponseItem() {
        ResponseItem item = new ResponseItem();
        if (id != null) {
            item.addSimpleContent("id", id);
        }
        if (title != null) {
            item.addSimpleContent("title", title);
        }
        if (fisCode != null) {
            item.addSimpleContent("fisCode", fisCode);
        }
        return item;
    }
}
