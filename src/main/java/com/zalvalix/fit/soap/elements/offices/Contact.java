/*
 * Maps a contact entry holding a number and a validity flag from XML and turns it into a
 * ResponseItem.
 */
package com.zalvalix.fit.soap.elements.offices;

import app.soap.model.ResponseItem;

import org.simpleframework.xml.Default;
import org.simpleframework.xml.DefaultType;
import org.simpleframework.xml.Element;
import org.simpleframework.xml.Root;

@Default(DefaultType.FIELD)
@Root(strict = false)
public class Contact {

    @Element(required = false)
    private String number;

    /**
     * A primitive, so when the element is absent it stays false.
     */
    @Element(required = false)
    private boolean valid;

    public String getNumber() {
        return number;
    }

    public boolean isValid() {
        return valid;
    }

    public void setNumber(String number) {
        this.number = number;
    }

    public void setValid(boolean valid) {
        this.valid = valid;
    }

    public ResponseItem toResponseItem() {
        final ResponseItem item = new ResponseItem();
        // The number is added only when present, but valid is always written, e.g. a contact with
        // no number yields an item holding just valid=false.
        if (number != null) {
            item.addSimpleContent("number", number);
        }
        item.addSimpleContent("valid", String.valueOf(valid));
        return item;
    }
}
