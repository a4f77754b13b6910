/*
 * Holds the request payload for tracing by container. It can be filled through setters or from a
 * ParamsNode tree via setData, and Simple XML serializes it in the element order given by the
 * class annotation. setData copies the userId and userPassword leaves. When a Container node is
 * present, it also builds a nested Container that reads its own four leaves the same way. Absent
 * parameters leave the matching fields untouched, so a second setData call only overwrites what it
 * finds.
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
 * DTO object which represents SOAP element Request element for Trace By Container method.
 */
@Default(DefaultType.FIELD)
@Root
@Order(elements = {"language", "deviceId", "appVersion", "frameworkVersion", "userId", "userPassword",
        "Container"})
public class TraceByContainerRequest extends EntityRequest {

    // Operation name returned by getTag, shared by every instance of this request.
    public static final String TAG = "traceByContainer";

    // Serialized under the capitalized name Container, which is also the name listed in the Order
    // annotation and looked up in setData; renaming one without the others breaks ordering or
    // parsing.
    @Element(name = "Container")
    @Namespace(reference = "http://esb.example/services/mobile/MobileService")
    private Container container;
    // Marked optional, so a null value is left out of the written XML instead of failing
    // serialization; the same holds for userPassword.
    @Element(required = false)
    @Namespace(reference = "http://esb.example/services/mobile/MobileService")
    private String userId;
    @Element(required = false)
    @Namespace(reference = "http://esb.example/services/mobile/MobileService")
    private String userPassword;

    public Container getContainer() {
        return container;
    }

    public String getUserId() {
        return userId;
    }

    public String getUserPassword() {
        return userPassword;
    }

    public void setContainer(Container container) {
        this.container = container;
    }

    // Looks each parameter up by name and assigns only when it is found; a missing key keeps
    // whatever value the field already held.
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

        // The container arrives as a nested node, so it is fetched as a ParamsNode rather than an
        // XmlParam and handed to a fresh Container, replacing any earlier one.
        ParamsNode containerParams = data.getParam("Container", ParamsNode.class);
        if (containerParams != null) {
            container = new Container();
            container.setData(containerParams);
        }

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

    // Nested payload element with no Root annotation of its own; it is written through the
    // container field of the enclosing request, and each of its four fields is optional so unset
    // values are skipped on write.
    @Default(DefaultType.FIELD)
    public static class Container {
        @Element(required = false)
        @Namespace(reference = "http://esb.example/services/mobile/MobileService")
        private String containerNumber;
        @Element(required = false)
        @Namespace(reference = "http://esb.example/services/mobile/MobileService")
        private String documentNo;
        @Element(required = false)
        @Namespace(reference = "http://esb.example/services/mobile/MobileService")
        private String plannedShipmentIdNumber;
        @Element(required = false)
        @Namespace(reference = "http://esb.example/services/mobile/MobileService")
        private Short relNumber;

        public String getContainerNumber() {
            return containerNumber;
        }

        public String getDocumentNo() {
            return documentNo;
        }

        public String getPlannedShipmentIdNumber() {
            return plannedShipmentIdNumber;
        }

        public Short getRelNumber() {
            return relNumber;
        }

        public void setContainerNumber(String containerNumber) {
            this.containerNumber = containerNumber;
        }

        /**
         * Follows the same lookup-and-assign pattern as the outer setData, and fields whose
         * parameter is absent keep their prior value.
         */
        public void setData(ParamsNode data) throws Exception {
            XmlParam containerNumberParam = data.getParam("containerNumber", XmlParam.class);
            if (containerNumberParam != null) {
                containerNumber = containerNumberParam.getContent(true);

            }
            XmlParam plannedShipmentIdNumberParam = data.getParam("plannedShipmentIdNumber", XmlParam.class);
            if (plannedShipmentIdNumberParam != null) {
                plannedShipmentIdNumber = plannedShipmentIdNumberParam.getContent(true);
            }
            XmlParam documentNoParam = data.getParam("documentNo", XmlParam.class);
            if (documentNoParam != null) {
                documentNo = documentNoParam.getContent(true);
            }
            // relNumber is the only numeric field, and its text goes through Short.parseShort. For
            // example, "12" becomes 12, while "40000" (above 32767) or non-digit text throws
            // NumberFormatException out of setData. In that case the three text fields assigned
            // earlier in this call stay changed.
            XmlParam relNumberParam = data.getParam("relNumber", XmlParam.class);
            if (relNumberParam != null) {
                relNumber = Short.parseShort(relNumberParam.getContent(true));
            }

        }

        public void setDocumentNo(String documentNo) {
            this.documentNo = documentNo;
        }

        public void setPlannedShipmentIdNumber(String plannedShipmentIdNumber) {
            this.plannedShipmentIdNumber = plannedShipmentIdNumber;
        }

        public void setRelNumber(Short relNumber) {
            this.relNumber = relNumber;
        }

    }
}
