/*
 * Base for response entities that turn themselves into a ResponseItem and expose their status
 * EMsg. toResponseItemNullable wraps the subclass conversion and turns an empty item into null.
 */
package com.zalvalix.fit.soap.elements.common;

import androidx.annotation.NonNull;

import app.soap.model.ResponseItem;

import common.text.StringUtils;

import org.simpleframework.xml.Default;
import org.simpleframework.xml.DefaultType;

@Default(DefaultType.FIELD)
public abstract class EntityResponse extends Entity {

    /**
     * Appends "List" to the element name, e.g. "office" gives "officeList".
     */
    public static String responseItemKeyWithListPostfix(@NonNull String arrayElementName) {
        return StringUtils.concat(arrayElementName, "List");
    }

    public abstract EMsg getEMsg();

    /**
     * Final, so every subclass gets the same empty-to-null rule.
     */
    public final ResponseItem toResponseItemNullable() {
        final ResponseItem responseItem = toResponseItem();
        return responseItem.isEmpty() ? null : responseItem;
    }

    public abstract ResponseItem toResponseItem();
}
