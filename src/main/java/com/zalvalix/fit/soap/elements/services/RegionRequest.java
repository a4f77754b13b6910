/*
 * Holds the region id sent in a service request, filled either directly through setId or from a
 * parsed parameter tree by setData.
 */
package com.zalvalix.fit.soap.elements.services;

import app.soap.model.ParamsNode;
import app.soap.model.XmlElement;
import app.soap.model.XmlParam;

import org.simpleframework.xml.Default;
import org.simpleframework.xml.DefaultType;
import org.simpleframework.xml.Namespace;

@Default(DefaultType.FIELD)
public class RegionRequest {

    @Namespace(reference="http://esb.shipping.example/services/mobile/MobileService")
    public String id;

    public String getId() {
        return id;
    }

    /**
     * An absent id parameter leaves the current id unchanged, so an earlier value survives.
     */
    public void setData(ParamsNode params) throws Exception {
        XmlElement i = params.getParam("id", XmlParam.class);
        if(i!=null) {
            id = i.getContent(true);
        }
    }

    public void setId(String id) {
        this.id = id;
    }

}
