/*
 * Request for the offices list. setData turns an optional "location" node into an OfficeReq, which
 * the serializer then writes as the location element in the service namespace, and getTag supplies
 * the fixed tag for this request.
 */
package com.zalvalix.fit.soap.elements.offices;

import com.zalvalix.fit.soap.elements.common.EntityRequest;

import app.soap.model.ParamsNode;

import org.simpleframework.xml.Default;
import org.simpleframework.xml.DefaultType;
import org.simpleframework.xml.Element;
import org.simpleframework.xml.Namespace;
import org.simpleframework.xml.Root;

@Default(DefaultType.FIELD)
@Root
public class OfficesListRequest extends EntityRequest {

    /**
     * Tag returned by getTag to identify this request type.
     */
    public static final String TAG = "officesList";

    @Element
    @Namespace(reference = "http://esb.mobile.example/services/mobile/MobileService")
    private OfficeReq location;

    public OfficeReq getLocation() {
        return location;
    }

    @Override
    public String getTag() {
        return TAG;
    }

    /**
     * Creates a location only when a "location" node exists. With no such node, location stays
     * null.
     */
    @Override
    public void setData(ParamsNode paramsNode) throws Exception {
        ParamsNode paramsNodeLocation = paramsNode.getParam("location", ParamsNode.class);
        if (paramsNodeLocation!=null){
            location = new OfficeReq();
            location.setData(paramsNodeLocation);
        }
    }

    public void setLocation(OfficeReq location) {
        this.location = location;
    }

    @Override
    public String toString() {
        // Prints null for the location when none was built. Otherwise it joins continent and
        // country with "; ", so a request with deviceId d1 for Europe and Norway gives "Device id:
        // d1, Location: Europe; Norway".
        return "Device id: " + getDeviceId() + ", Location: " + (location == null ? null : location.getContinent() + "; " + location
                .getCountry());
    }
}
