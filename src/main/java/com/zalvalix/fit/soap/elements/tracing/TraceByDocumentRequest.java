/*
 * Carries the request for tracing by document. It is built through setters or from a ParamsNode
 * via setData, and Simple XML writes it in the annotated element order. setData copies the userId
 * and userPassword leaves. Then, if an iDocumentNo node exists, it creates an IDocumentNo wrapper
 * that reads the single documentNo leaf. Parameters that are absent leave their fields as they
 * were.
 */
package com.zalvalix.fit.soap.elements.tracing;

import com.zalvalix.fit.soap.elements.common.EntityRequest;

import app.soap.model.XmlParam;
import app.soap.model.ParamsNode;

import org.simpleframework.xml.Default;
import org.simpleframework.xml.DefaultType;
import org.simpleframework.xml.Element;
import org.simpleframework.xml.Namespace;
import org.simpleframework.xml.Order;
import org.simpleframework.xml.Root;

/**
 * DTO object which represents SOAP element Request element for Trace By Document method.
 */
@Default(DefaultType.FIELD)
@Root
@Order(elements = {"language", "deviceId", "appVersion", "frameworkVersion", "userId", "userPassword",
        "iDocumentNo"})
public class TraceByDocumentRequest extends EntityRequest {

    public static final String TAG = "traceByDocument";

    // Has no Element annotation, so the class-level Default FIELD maps it under its field name
    // iDocumentNo. That is the same name used in the Order list and looked up in setData.
    @Namespace(reference = "http://esb.example/services/mobile/MobileService")
    private IDocumentNo iDocumentNo;
    @Element(required = false)
    @Namespace(reference = "http://esb.example/services/mobile/MobileService")
    private String userId;
    @Element(required = false)
    @Namespace(reference = "http://esb.example/services/mobile/MobileService")
    private String userPassword;

    public IDocumentNo getIDocumentNo() {
        return iDocumentNo;
    }

    public String getUserId() {
        return userId;
    }

    public String getUserPassword() {
        return userPassword;
    }

    // The document number sits one level down inside an iDocumentNo node rather than at the top,
    // so it is fetched as a ParamsNode and parsed by the wrapper, replacing any earlier wrapper.
    @Override
    public void setData(ParamsNode data) throws Exception {
        XmlParam userIdParam = data.getParam("userId", XmlParam.class);
        if (userIdParam != null) {
            userId = userIdParam.getContent(true);

        }
        XmlParam userPasswordParam = data.getParam("userPassword", XmlParam.class);
        if (userPasswordParam != null) {
            userPassword = userPasswordParam.getContent(true);
        }

        ParamsNode iDocumentNoParams = data.getParam("iDocumentNo", ParamsNode.class);
        if (iDocumentNoParams != null) {
            iDocumentNo = new IDocumentNo();
            iDocumentNo.setData(iDocumentNoParams);
        }
    }

    public void setIDocumentNo(IDocumentNo iDocumentNo) {
        this.iDocumentNo = iDocumentNo;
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

    // Wrapper whose only content is documentNo, which is mapped implicitly through Default FIELD
    // since it carries no Element annotation.
    @Default(DefaultType.FIELD)
    public static class IDocumentNo {

        @Namespace(reference = "http://esb.example/services/mobile/MobileService")
        private String documentNo;

        public String getDocumentNo() {
            return documentNo;
        }

        /**
         * Leaves documentNo unchanged when the node has no documentNo parameter.
         */
        public void setData(ParamsNode data) throws Exception {
            XmlParam documentNoParam = data.getParam("documentNo", XmlParam.class);
            if (documentNoParam != null) {
                documentNo = documentNoParam.getContent(true);
            }
        }

        public void setDocumentNo(String documentNo) {
            this.documentNo = documentNo;
        }

    }
}
