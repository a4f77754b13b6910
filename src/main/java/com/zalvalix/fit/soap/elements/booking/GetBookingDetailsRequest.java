/*
 * Builds the getBookingDetails request from a ParamsNode tree for Simple XML serialization.
 * setData copies the credentials. When an iShmtRequest node is present, it builds a nested
 * IShmtRequest, which parses the integer idNumber.
 */
package com.zalvalix.fit.soap.elements.booking;

import com.zalvalix.fit.soap.elements.common.EntityRequest;

import app.soap.model.ParamsNode;
import app.soap.model.XmlParam;

import org.simpleframework.xml.Default;
import org.simpleframework.xml.DefaultType;
import org.simpleframework.xml.Namespace;
import org.simpleframework.xml.Order;
import org.simpleframework.xml.Root;

@Root
@Default(DefaultType.FIELD)
@Order(elements = {"language", "deviceId", "appVersion", "frameworkVersion",
        "userId", "userPassword", "iShmtRequest"
})
public class GetBookingDetailsRequest extends EntityRequest {
    public static final String TAG = "getBookingDetails";

    @Namespace(reference = "http://esb.carrier.example/services/mobile/MobileService")
    private IShmtRequest iShmtRequest;

    @Namespace(reference = "http://esb.carrier.example/services/mobile/MobileService")
    public String userId;

    @Namespace(reference = "http://esb.carrier.example/services/mobile/MobileService")
    public String userPassword;

    @Override
    public void setData(ParamsNode params) throws Exception {
        XmlParam param = params.getParam("userId", XmlParam.class);
        if (param != null) {
            userId = param.getContent(true);
        }

        param = params.getParam("userPassword", XmlParam.class);
        if (param != null) {
            userPassword = param.getContent(true);
        }

        // The nested object is created only when the node exists. Otherwise iShmtRequest keeps its
        // previous value, which is null on a new instance.
        ParamsNode paramsNode = params.getParam("iShmtRequest", ParamsNode.class);
        if (paramsNode != null) {
            iShmtRequest = new IShmtRequest();
            iShmtRequest.setData(paramsNode);
        }
    }

    public void setIShmtRequest(IShmtRequest iShmtRequest) {
        this.iShmtRequest = iShmtRequest;
    }

    public void setUserId(String userId) {
        this.userId = userId;
    }

    public void setUserPassword(String userPassword) {
        this.userPassword = userPassword;
    }

    public IShmtRequest getIShmtRequest() {
        return iShmtRequest;
    }

    public static class IShmtRequest {
        @Namespace(reference = "http://esb.carrier.example/services/mobile/MobileService")
        public Integer idNumber;

        /**
         * The text must be a plain decimal integer: "42" becomes 42. Text such as "4.2" makes
         * Integer.parseInt throw NumberFormatException, which propagates out of setData.
         */
        public void setData(ParamsNode params) throws Exception {
            XmlParam param = params.getParam("idNumber", XmlParam.class);
            if (param != null) {
                idNumber = Integer.parseInt(param.getContent(true));
            }
        }

        public void setIdNumber(Integer idNumber) {
            this.idNumber = idNumber;
        }

        public Integer getIdNumber() {
            return idNumber;
        }
    }

    public String getUserId() {
        return userId;
    }

    public String getUserPassword() {
        return userPassword;
    }

    @Override
    public String getTag() {
        return TAG;
    }
}
