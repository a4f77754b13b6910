/*
 * Builds the office details request. setData reads optional "location" and "officeId" sub-nodes
 * from a ParamsNode into nested objects, and Simple XML then writes them together with the
 * inherited client fields. A nested object is created only when its node exists, so either field
 * may stay null, and toString guards both. OfficeReq fills itself from its own node, while
 * OfficeId reads only orgNumber.
 */
package com.zalvalix.fit.soap.elements.offices;

import com.zalvalix.fit.soap.elements.common.EntityRequest;

import app.soap.model.ParamsNode;
import app.soap.model.XmlParam;

import common.text.StringUtils;

import org.simpleframework.xml.Default;
import org.simpleframework.xml.DefaultType;
import org.simpleframework.xml.Namespace;
import org.simpleframework.xml.Root;

@Default(DefaultType.FIELD)
@Root
public class OfficeDetailsRequest extends EntityRequest {

    /**
     * getTag returns this value as the identifier of the request.
     */
    public static final String TAG = "officeDetails";

    @Namespace(reference = "http://esb.shipping.example/services/mobile/MobileService")
    private OfficeReq location;

    @Namespace(reference = "http://esb.shipping.example/services/mobile/MobileService")
    private OfficeId officeId;

    public OfficeReq getLocation() {
        return location;
    }

    public OfficeId getOfficeId() {
        return officeId;
    }

    @Override
    public void setData(ParamsNode params) throws Exception {
        // When the location node is missing, the field is not assigned, so a location set earlier
        // through setLocation is kept rather than cleared.
        final ParamsNode locationParamsNode = params.getParam("location", ParamsNode.class);
        if (locationParamsNode != null) {
            location = new OfficeReq();
            location.setData(locationParamsNode);
        }
        // Same rule as location: officeId is replaced only when the node exists.
        final ParamsNode officeIdParamsNode = params.getParam("officeId", ParamsNode.class);
        if (officeIdParamsNode != null) {
            officeId = new OfficeId();
            officeId.setData(officeIdParamsNode);
        }
    }

    public void setLocation(OfficeReq location) {
        this.location = location;
    }

    public void setOfficeId(OfficeId officeId) {
        this.officeId = officeId;
    }

    @Override
    public String toString() {
        // Each nested value is null-checked, so a partly filled request still prints and shows
        // "null" for missing parts, e.g. with no officeId the text ends ", officeId: null".
        final StringBuilder builder = StringUtils.startBuilder("Device id: ").append(getDeviceId()).append(", Location: ")
                .append(location == null ? null : location.getContinent()).append("; ")
                .append(location == null ? null : location.getCountry())
                .append(", officeId: ").append(officeId == null ? null : officeId.getOrgNumber());
        return builder.toString();
    }

    @Override
    public String getTag() {
        return TAG;
    }

    @Default(DefaultType.FIELD)
    public static class OfficeId {

        @Namespace(reference = "http://esb.shipping.example/services/mobile/MobileService")
        private String orgNumber;

        public String getOrgNumber() {
            return orgNumber;
        }

        public void setData(ParamsNode params) throws Exception {
            // orgNumber changes only when the param exists; otherwise it keeps its previous value.
            XmlParam xmlParam = params.getParam("orgNumber", XmlParam.class);
            if (xmlParam != null) {
                orgNumber = xmlParam.getContent(true);
            }
        }

        public void setOrgNumber(String orgNumber) {
            this.orgNumber = orgNumber;
        }
    }

}
