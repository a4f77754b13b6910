/*
 * Builds the request that maps a quotation route to a route search. setData copies the user
 * credentials, an IRateAgreement holding a quotation number and an ISelectedRAService holding a
 * relative number from a ParamsNode. Simple XML writes them in the service namespace under the
 * mapQuotationRouteToRouteSearchRequest root. The @Order list, not the field declaration order,
 * decides the output sequence, so iRateAgreement and iSelectedRAService come after the user fields
 * even though they are declared first.
 */
package com.zalvalix.fit.soap.elements.quotations;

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

@Default(DefaultType.FIELD)
@Root(name = "mapQuotationRouteToRouteSearchRequest")
@Order(elements = {"language", "deviceId", "appVersion", "frameworkVersion", "userId", "userPassword", "iRateAgreement",
        "iSelectedRAService"})
public class MapQuotationRouteToRouteSearchRequest extends EntityRequest {

    // Fixed tag returned by getTag for this request type.
    public static final String TAG = "mapQuotationRouteToRouteSearch";

    @Namespace(reference = "http://esb.mobile.example/services/mobile/MobileService")
    public IRateAgreement iRateAgreement;
    @Namespace(reference = "http://esb.mobile.example/services/mobile/MobileService")
    public ISelectedRAService iSelectedRAService;
    @Namespace(reference = "http://esb.mobile.example/services/mobile/MobileService")
    public String userId;
    @Namespace(reference = "http://esb.mobile.example/services/mobile/MobileService")
    public String userPassword;

    public IRateAgreement getIRateAgreement() {
        return iRateAgreement;
    }

    public ISelectedRAService getISelectedRAService() {
        return iSelectedRAService;
    }

    public String getUserId() {
        return userId;
    }

    public String getUserPassword() {
        return userPassword;
    }

    // Each entry is optional and read on its own, so a missing userId or userPassword keeps its
    // previous value. A nested object is replaced by a new one only when its node is present.
    @Override
    public void setData(ParamsNode paramsNode) throws Exception {
        XmlElement xmlParamUserId = paramsNode.getParam("userId",XmlParam.class);
        if (xmlParamUserId!=null)
        userId = xmlParamUserId.getContent(true);
        XmlElement xmlParamUserPassword = paramsNode.getParam("userPassword",XmlParam.class);
        if (xmlParamUserPassword!=null)
        userPassword = xmlParamUserPassword.getContent(true);
        ParamsNode paramsNodeIRateAgreement = paramsNode.getParam("iRateAgreement",ParamsNode.class);
        if (paramsNodeIRateAgreement!=null) {
            iRateAgreement = new IRateAgreement();
            iRateAgreement.setData(paramsNodeIRateAgreement);
        }
        // Read after iRateAgreement, so a parse failure in the relative number happens after
        // iRateAgreement has already been replaced.
        ParamsNode paramsNodeISelectedRAService = paramsNode.getParam("iSelectedRAService",ParamsNode.class);
        if (paramsNodeISelectedRAService!=null){
            iSelectedRAService = new ISelectedRAService();
            iSelectedRAService.setData(paramsNodeISelectedRAService);
        }
    }

    public void setIRateAgreement(IRateAgreement iRateAgreement) {
        this.iRateAgreement = iRateAgreement;
    }

    public void setISelectedRAService(ISelectedRAService iSelectedRAService) {
        this.iSelectedRAService = iSelectedRAService;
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

    @Default(DefaultType.FIELD)
    @Order(elements = "relativeNumber")
    public static class ISelectedRAService {

        /**
         * Marked optional, but as an int it always has a value, 0 when never set. It therefore
         * cannot be omitted the way a null field can.
         */
        @Element(required = false)
        @Namespace(reference = "http://esb.mobile.example/services/mobile/MobileService")
        public int relativeNumber;

        public int getRelativeNumber() {
            return relativeNumber;
        }

        public void setData(ParamsNode paramsNode) throws Exception {
            XmlElement xmlParamRelativeNumber = paramsNode.getParam("relativeNumber",XmlParam.class);
            if (xmlParamRelativeNumber!=null)
                relativeNumber = Integer.parseInt(xmlParamRelativeNumber.getContent(true));
        }

        public void setRelativeNumber(int relativeNumber) {
            this.relativeNumber = relativeNumber;
        }
    }

    // Has the same single quotationNumber shape as IOffsetRateAgreement in the rate-agreement
    // details request, written as one namespaced element.
    @Default(DefaultType.FIELD)
    @Order(elements = "quotationNumber")
    public static class IRateAgreement {

        @Namespace(reference = "http://esb.mobile.example/services/mobile/MobileService")
        public String quotationNumber;

        public String getQuotationNumber() {
            return quotationNumber;
        }

        /**
         * Leaves quotationNumber as it was when the node lacks that entry.
         */
        public void setData(ParamsNode paramsNode) throws Exception {
            XmlElement xmlParamQuotationName = paramsNode.getParam("quotationNumber",XmlParam.class);
            if (xmlParamQuotationName!=null)
            quotationNumber = xmlParamQuotationName.getContent(true);
        }

        public void setQuotationNumber(String quotationNumber) {
            this.quotationNumber = quotationNumber;
        }
    }
}
