/*
 * Maps a media record read with the Simple XML framework into four optional string fields and
 * turns it into a ResponseItem, copying only the fields that actually hold values.
 */
package com.zalvalix.fit.soap.elements.services;

import app.soap.model.ResponseItem;

import org.simpleframework.xml.Default;
import org.simpleframework.xml.DefaultType;
import org.simpleframework.xml.Element;
import org.simpleframework.xml.Root;

/**
 * With strict=false, unknown child elements are skipped on read instead of failing, and since
 * every field is optional, an absent element leaves its field null.
 */
@Root(strict=false)
@Default(DefaultType.FIELD)
public class MediaElement {

    @Element(required=false)
    private String path;

    @Element(required=false)
    private String path2;

    @Element(required=false)
    private String timestamp;

    @Element(required=false)
    private String type;

    public MediaElement() {}

    public String getPath() {
        return path;
    }

    public String getPath2() {
        return path2;
    }

    public String getTimestamp() {
        return timestamp;
    }

    public String getType() {
        return type;
    }

    public void setPath(String path) {
        this.path = path;
    }

    public void setPath2(String path2) {
        this.path2 = path2;
    }

    public void setTimestamp(String timestamp) {
        this.timestamp = timestamp;
    }

    public void setType(String type) {
        this.type = type;
    }

    /**
     * Adds one simple-content entry per non-null field, named as the field, in the order path,
     * path2, timestamp, type; with all four null the item comes back empty.
     */
    public ResponseItem toResponseItem() {
        ResponseItem item = new ResponseItem();
        if (path != null) {
            item.addSimpleContent("path", path);
        }
        if (path2 != null) {
            item.addSimpleContent("path2", path2);
        }
        if (timestamp != null) {
            item.addSimpleContent("timestamp", timestamp);
        }
        if (type != null) {
            item.addSimpleContent("type", type);
        }
        return item;
    }
}
