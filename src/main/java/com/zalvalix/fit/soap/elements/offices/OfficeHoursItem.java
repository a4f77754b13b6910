/*
 * Holds one open and close pair, each parsed from an optional text element, which OfficeHours uses
 * per weekday; converts the pair to a ResponseItem or a short text line.
 */
package com.zalvalix.fit.soap.elements.offices;

import app.soap.model.ResponseItem;

import org.simpleframework.xml.Default;
import org.simpleframework.xml.DefaultType;
import org.simpleframework.xml.Element;
import org.simpleframework.xml.Root;

@Default(value = DefaultType.FIELD)
@Root(strict = false)
public class OfficeHoursItem {
    @Element(required = false)
    private String close;
    @Element(required = false)
    private String open;

    public String getClose() {
        return close;
    }

    public String getOpen() {
        return open;
    }

    public void setClose(String close) {
        this.close = close;
    }

    public void setOpen(String open) {
        this.open = open;
    }

    /**
     * Adds open before close and skips whichever is null.
     */
    public ResponseItem toResponseItem() {
        final ResponseItem contents = new ResponseItem();
        if (open != null)
            contents.addSimpleContent("open", open);
        if (close != null)
            contents.addSimpleContent("close", close);
        return contents;
    }

    @Override
    public String toString() {
        // String concatenation turns a null side into the text null, so open 08:00 with no close
        // gives 08:00 - null.
        return open + " - " + close;
    }
}
