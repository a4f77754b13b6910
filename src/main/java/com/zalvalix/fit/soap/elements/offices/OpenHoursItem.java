/*
 * Holds an opening-hours entry read from optional open, close and summary elements, which can be
 * copied into a ResponseItem or printed as a range.
 */
package com.zalvalix.fit.soap.elements.offices;

import app.soap.model.ResponseItem;

import org.simpleframework.xml.Default;
import org.simpleframework.xml.DefaultType;
import org.simpleframework.xml.Element;
import org.simpleframework.xml.Root;

@Root(strict = false)
@Default(DefaultType.FIELD)
public class OpenHoursItem {

    @Element(required = false)
    private String close;

    @Element(required = false)
    private String open;

    @Element(required = false)
    private String summary;

    public String getClose() {
        return close;
    }

    public String getOpen() {
        return open;
    }

    public String getSummary() {
        return summary;
    }

    public void setClose(String close) {
        this.close = close;
    }

    public void setOpen(String open) {
        this.open = open;
    }

    public void setSummary(String summary) {
        this.summary = summary;
    }

    /**
     * Adds summary, open and close in that order and skips any that are null, so an entry with no
     * values gives an empty item.
     */
    public ResponseItem toResponseItem() {
        ResponseItem responseItem = new ResponseItem();
        if (summary != null) {
            responseItem.addSimpleContent("summary", summary);
        }
        if (open != null) {
            responseItem.addSimpleContent("open", open);
        }
        if (close != null) {
            responseItem.addSimpleContent("close", close);
        }
        return responseItem;
    }

    @Override
    public String toString() {
        // Uses only open and close, so "08:00" and "17:00" give "08:00 - 17:00"; a missing value
        // prints as "null".
        return open + " - " + close;
    }
}
