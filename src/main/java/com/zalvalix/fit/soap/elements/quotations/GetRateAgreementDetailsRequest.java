/*
 * Builds the get-rate-agreement-details request. setData copies the user credentials and two
 * optional nested nodes from a ParamsNode into this object and its nested IOffsetRateAgreement and
 * IMr. Simple XML then writes them in the service namespace under the
 * getRateAgreementDetailsRequest root. The @Order list fixes the element sequence, with language,
 * deviceId, appVersion and frameworkVersion before the user fields and iMr last, and getTag
 * supplies the tag that identifies the request.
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
@Root(name = "getRateAgreementDetailsRequest")
@Order(elements = {"language", "deviceId", "appVersion", "frameworkVersion", "userId", "userPassword",
        "iOffsetRateAgreement", "iMr"})
public class GetRateAgreementDetailsRequest extends EntityRequest {

    // Fixed tag returned by getTag for this request type.
    public static final String TAG = "getRateAgreementDetails";

    @Namespace(reference = "http://esb.mobile.example/services/mobile/MobileService")
    public String userId;
    @Namespace(reference = "http://esb.mobile.example/services/mobile/MobileService")
    public String userPassword;
    @Namespace(reference = "http://esb.mobile.example/services/mobile/MobileService")
    public IOffsetRateAgreement iOffsetRateAgreement;
    // Only iMr is marked optional. When setData finds no "iMr" node it stays null and is left out
    // of the output.
    @Namespace(reference = "http://esb.mobile.example/services/mobile/MobileService")
    @Element(required = false)
    public IMr iMr;

    public IMr getIMr() {
        return iMr;
    }

    public IOffsetRateAgreement getIOffsetRateAgreement() {
        return iOffsetRateAgreement;
    }

    public String getUserId() {
        return userId;
    }

    public String getUserPassword() {
        return userPassword;
    }

    // Reads four independent entries, and any that are absent leave their field as it was. Each
    // nested object is created fresh only when its node exists, and it then replaces any earlier
    // one.
    @Override
    public void setData(ParamsNode paramsNode) throws Exception {
        XmlElement xmlParamUserId = paramsNode.getParam("userId", XmlParam.class);
        if (xmlParamUserId != null)
        userId = xmlParamUserId.getContent(true);
        XmlElement xmlParamUserPassword = paramsNode.getParam("userPassword", XmlParam.class);
        if (xmlParamUserPassword != null)
        userPassword = xmlParamUserPassword.getContent(true);
        ParamsNode paramsNodeIOffsetRateAgreement = paramsNode.getParam("iOffsetRateAgreement",
                ParamsNode.class);
        if (paramsNodeIOffsetRateAgreement != null) {
            iOffsetRateAgreement = new IOffsetRateAgreement();
            iOffsetRateAgreement.setData(paramsNodeIOffsetRateAgreement);
        }
        ParamsNode paramsNodeIMr = paramsNode.getParam("iMr", ParamsNode.class);
        if (paramsNodeIMr!=null){
            iMr = new IMr();
            iMr.setData(paramsNodeIMr);
        }
    }

    public void setIMr(IMr iMr) {
        this.iMr = iMr;
    }

    public void setIOffsetRateAgreement(IOffsetRateAgreement iOffsetRateAgreement) {
        this.iOffsetRateAgreement = iOffsetRateAgreement;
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
    @Order(elements = "quotationNumber")
    public static class IOffsetRateAgreement {

        @Namespace(reference = "http://esb.mobile.example/services/mobile/MobileService")
        public String quotationNumber;

        public String getQuotationNumber() {
            return quotationNumber;
        }

        /**
         * Leaves quotationNumber unchanged when the node has no such entry.
         */
        public void setData(ParamsNode paramsNode) throws Exception {
            XmlElement xmlParamQuotationNumber = paramsNode.getParam("quotationNumber",XmlParam.class);
            if (xmlParamQuotationNumber!=null)
            quotationNumber = xmlParamQuotationNumber.getContent(true);
        }

        public void setQuotationNumber(String quotationNumber) {
            this.quotationNumber = quotationNumber;
        }
    }

    // The order list writes matchcodeName before matchcodeSuppl, whatever order setData fills them
    // in.
    @Default(DefaultType.FIELD)
    @Order(elements = {"matchcodeName", "matchcodeSuppl"})
    public static class IMr {

        @Namespace(reference = "http://esb.mobile.example/services/mobile/MobileService")
        private String matchcodeName;
        // Primitive, so it holds 0 until set and, unlike the String field, can never be null.
        @Namespace(reference = "http://esb.mobile.example/services/mobile/MobileService")
        private short matchcodeSuppl;

        public String getMatchcodeName() {
            return matchcodeName;
        }

        public short getMatchcodeSuppl() {
            return matchcodeSuppl;
        }

        public void setData(ParamsNode paramsNode) throws Exception {
            XmlElement xmlParamMatchcodeName = paramsNode.getParam("matchcodeName",XmlParam.class);
            if (xmlParamMatchcodeName!=null)
            matchcodeName = xmlParamMatchcodeName.getContent(true);
            XmlElement xmlParamMatchcodeSuppl = paramsNode.getParam("matchcodeSuppl",XmlParam.class);
            if (xmlParamMatchcodeSuppl!=null)
                matchcodeSuppl = Short.parseShort(xmlParamMatchcodeSuppl.getContent(true));
        }

        public void setMatchcodeName(String matchcodeName) {
            this.matchcodeName = matchcodeName;
        }

        public void setMatchcodeSuppl(short matchcodeSuppl) {
            this.matchcodeSuppl = matchcodeSuppl;
        }
    }
}
