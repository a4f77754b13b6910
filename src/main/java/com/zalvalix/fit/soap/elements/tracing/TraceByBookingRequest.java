/*
 * Builds a booking trace request whose user credentials and planned-shipment id are written by
 * Simple XML under the mobile service namespace. setData fills the object from a parsed parameter
 * tree, creating the nested IPlannedShipment only when that branch exists and handing it the
 * subtree so it can read its own idNumber. getTag supplies TAG as this request's name, and the
 * Order annotation fixes the sequence of child elements.
 */
package com.zalvalix.fit.soap.elements.tracing;

import com.zalvalix.fit.soap.elements.common.EntityRequest;

import app.soap.model.ParamsNode;
import app.soap.model.XmlElement;
import app.soap.model.XmlParam;

import org.simpleframework.xml.Default;
import org.simpleframework.xml.DefaultType;
import org.simpleframework.xml.Element;
import org.simpleframework.xml.Namespace;
import org.simpleframework.xml.Order;
import org.simpleframework.xml.Root;

/**
 * Order places userId, userPassword and iPlannedShipment after the four leading names, independent
 * of how the fields are declared here.
 */
@Root
@Default(DefaultType.FIELD)
@Order(
        elements = {"language", "deviceId", "appVersion", "frameworkVersion", "userId", "userPassword", "iPlannedShipment"}
)
public class TraceByBookingRequest extends EntityRequest {

    public static final String TAG = "traceByBooking";

    @Namespace(reference = "http://esb.shipping.example/services/mobile/MobileService")
    private TraceByBookingRequest.IPlannedShipment iPlannedShipment;

    @Element(required = false)
    @Namespace(reference = "http://esb.shipping.example/services/mobile/MobileService")
    private String userId;

    @Element(required = false)
    @Namespace(reference = "http://esb.shipping.example/services/mobile/MobileService")
    private String userPassword;

    public TraceByBookingRequest() {}

    public TraceByBookingRequest.IPlannedShipment getIPlannedShipment() {
        return iPlannedShipment;
    }

    public String getUserId() {
        return userId;
    }

    public String getUserPassword() {
        return userPassword;
    }

    @Override
    public void setData(ParamsNode params) throws Exception {
        // Each credential is overwritten only when its parameter exists; a missing one keeps
        // whatever value was set before.
        XmlElement u = params.getParam("userId", XmlParam.class);
        if (u != null) {
            this.userId = u.getContent(true);
        }

        u = params.getParam("userPassword", XmlParam.class);
        if (u != null) {
            this.userPassword = u.getContent(true);
        }

        // Without an iPlannedShipment branch the current shipment is kept; when present, a fresh
        // object replaces any earlier one before being filled.
        ParamsNode ps = params.getParam("iPlannedShipment", ParamsNode.class);
        if (ps != null) {
            this.iPlannedShipment = new TraceByBookingRequest.IPlannedShipment();
            this.iPlannedShipment.setData(ps);
        }

    }

    public void setIPlannedShipment(TraceByBookingRequest.IPlannedShipment i) {
        iPlannedShipment = i;
    }

    public void setUserId(String userId) {
        this.userId = userId;
    }

    public void setUserPassword(String userPassword) {
        this.userPassword = userPassword;
    }

    @Override
    public String getTag() {
        return TAG;
    }

    // Nested shipment reference carrying a single idNumber, written under the same namespace as
    // its parent request.
    @Default(DefaultType.FIELD)
    public static class IPlannedShipment {

        @Namespace(reference = "http://esb.shipping.example/services/mobile/MobileService")
        private String idNumber;

        public IPlannedShipment() {}

        public String getIdNumber() {
            return idNumber;
        }

        /**
         * Like the outer setData, keeps the existing idNumber when the parameter is missing.
         */
        public void setData(ParamsNode params) throws Exception {
            XmlElement u = params.getParam("idNumber", XmlParam.class);
            if (u != null) {
                this.idNumber = u.getContent(true);
            }
        }

        public void setIdNumber(String idNumber) {
            this.idNumber = idNumber;
        }
    }
}
