/*
 * Wraps one optional mediaElement read by Simple XML and converts it into a ResponseItem, giving
 * an empty item when no media element arrived.
 */
package com.zalvalix.fit.soap.elements.services;

import app.soap.model.ResponseItem;

import org.simpleframework.xml.Default;
import org.simpleframework.xml.DefaultType;
import org.simpleframework.xml.Element;
import org.simpleframework.xml.Root;

/**
 * Within this package the simple name Map resolves to this class, which is how
 * ListServicesResponse and Route refer to it.
 */
@Default(DefaultType.FIELD)
@Root(strict = false)
public class Map
{
    @Element(required = false)
    private MediaElement mediaElement;

    public MediaElement getMediaElement()
    {
        return mediaElement;
    }

    public void setMediaElement(MediaElement mediaElement)
    {
        this.mediaElement = mediaElement;
    }

    public ResponseItem toResponseItem()
    {
        ResponseItem responseItem = new ResponseItem();
        if(mediaElement != null) responseItem.addNamedComplexContent("mediaElement",
                mediaElement.toResponseItem());
        return responseItem;
    }
}
