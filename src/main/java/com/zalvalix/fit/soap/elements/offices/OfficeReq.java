/*
 * Holds a continent and a country for a location filter, filled from a ParamsNode by setData or
 * through its setters. The Simple XML serializer writes both as elements in the service namespace,
 * because @Default maps every field.
 */
package com.zalvalix.fit.soap.elements.offices;

import app.soap.model.ParamsNode;
import app.soap.model.XmlElement;
import app.soap.model.XmlParam;

import org.simpleframework.xml.Default;
import org.simpleframework.xml.DefaultType;
import org.simpleframework.xml.Namespace;

@Default(DefaultType.FIELD)
public class OfficeReq {

    @Namespace(reference = "http://esb.mobile.example/services/mobile/MobileService")
    private String continent;

    @Namespace(reference = "http://esb.mobile.example/services/mobile/MobileService")
    private String country;

    public String getContinent() {
        return continent;
    }

    public String getCountry() {
        return country;
    }

    public void setContinent(String continent) {
        this.continent = continent;
    }

    public void setCountry(String country) {
        this.country = country;
    }

    /**
     * Each value is read on its own. A name absent from the node leaves the current field
     * untouched, so calling setData again never clears an earlier continent or country.
     */
    public void setData(ParamsNode paramsNode) throws Exception {
        XmlElement xmlParam = paramsNode.getParam("continent",XmlParam.class);
        if (xmlParam!=null)
        continent = xmlParam.getContent(true);
        xmlParam = paramsNode.getParam("country",XmlParam.class);
        if (xmlParam!=null)
        country = xmlParam.getContent(true);
    }
}
