/*
 * Reads a SOAP tracing response, looked up by document, from XML into nested field-backed objects
 * and flattens it into a ResponseItem tree. The Simple XML framework fills each private field from
 * the child element of the same name. Because strict is off and every element is optional, unknown
 * elements are ignored and absent ones leave their field null. The top-level toResponseItem calls
 * the same-named method on each non-null part, and each part does the same for its own parts, so
 * the resulting tree follows the XML nesting. Every converter adds a child only when its field is
 * non-null, so missing data produces no key rather than an empty value.
 */
package com.zalvalix.fit.soap.elements.tracing;

import androidx.annotation.NonNull;

import com.zalvalix.fit.soap.elements.common.EntityResponse;

import app.soap.model.ResponseItem;

import java.util.ArrayList;
import java.util.List;

import org.simpleframework.xml.Default;
import org.simpleframework.xml.DefaultType;
import org.simpleframework.xml.Element;
import org.simpleframework.xml.ElementList;
import org.simpleframework.xml.Root;

/**
 * Root response type. DefaultType.FIELD binds every declared field, and strict=false lets the XML
 * carry elements with no matching field without failing the parse. It meets the EntityResponse
 * contract by overriding getEMsg and toResponseItem.
 */
@Default(DefaultType.FIELD)
@Root(strict = false)
public class TraceByDocumentResponse extends EntityResponse {

    /**
     * Each of the five parts is optional. A response that has none of them parses into an object
     * whose fields are all null.
     */
    @Element(required = false)
    private EContainer eContainer;

    @Element(required = false)
    private EDocumentNo eDocumentNo;

    /**
     * Null when the response had no eList element; in that case the converter adds no list key at
     * all.
     */
    @Element(required = false)
    private EList eList;

    /**
     * Typed as the nested EMsg declared below, which shadows the common EMsg name inside this
     * class, so the parser reads the extra message fields declared there.
     */
    @Element(required = false)
    private EMsg eMsg;

    @Element(required = false)
    private EPlannedShipment ePlannedShipment;

    public EContainer getEContainer() {
        return eContainer;
    }

    public EDocumentNo getEDocumentNo() {
        return eDocumentNo;
    }

    public EList getEList() {
        return eList;
    }

    /**
     * Returns the nested message through the base common EMsg type that the parent declares.
     * Callers that need moduleId or the message parameters must cast to the nested type. Returns
     * null when the response had no eMsg element.
     */
    @Override
    public com.zalvalix.fit.soap.elements.common.EMsg getEMsg() {
        return eMsg;
    }

    public EPlannedShipment getEPlannedShipment() {
        return ePlannedShipment;
    }

    /**
     * Setters replace the stored part. Setting null drops that part from the converted output,
     * because toResponseItem skips null fields.
     */
    public void setEContainer(EContainer eContainer) {
        this.eContainer = eContainer;
    }

    public void setEDocumentNo(EDocumentNo eDocumentNo) {
        this.eDocumentNo = eDocumentNo;
    }

    public void setEList(EList eList) {
        this.eList = eList;
    }

    /**
     * Accepts only the nested EMsg subtype, so a plain common EMsg cannot be stored here.
     */
    public void setEMsg(EMsg eMsg) {
        this.eMsg = eMsg;
    }

    public void setEPlannedShipment(EPlannedShipment ePlannedShipment) {
        this.ePlannedShipment = ePlannedShipment;
    }

    @NonNull
    @Override
    public ResponseItem toResponseItem() {
        ResponseItem responseItem = new ResponseItem();
        if (eContainer != null) {
            // Each part is nested under its own name, so a container number ends up two levels
            // down: first eContainer, then containerNumber.
            responseItem.addNamedComplexContent("eContainer", eContainer.toResponseItem());
        }
        if (eDocumentNo != null) {
            responseItem.addNamedComplexContent("eDocumentNo", eDocumentNo.toResponseItem());
        }
        if (ePlannedShipment != null) {
            responseItem.addNamedComplexContent("ePlannedShipment", ePlannedShipment.toResponseItem());
        }
        // When eList was present, this child always carries a list key, even with zero entries, as
        // EList.toResponseItem shows.
        if (eList != null) {
            responseItem.addNamedComplexContent("eList", eList.toResponseItem());
        }
        return responseItem;
    }

    /**
     * Holds a single container number string. Its converter returns an empty item when the number
     * is absent, and the root still nests that empty item under eContainer.
     */
    @Default(DefaultType.FIELD)
    @Root(strict = false)
    public static class EContainer {

        @Element(required = false)
        private String containerNumber;

        public String getContainerNumber() {
            return containerNumber;
        }

        public void setContainerNumber(String containerNumber) {
            this.containerNumber = containerNumber;
        }

        public ResponseItem toResponseItem() {
            ResponseItem responseItem = new ResponseItem();
            if (containerNumber != null) {
                responseItem.addSimpleContent("containerNumber", containerNumber);
            }
            return responseItem;
        }

    }

    /**
     * Same shape as EContainer, but holding a document number. ELineDocument repeats this shape at
     * entry level.
     */
    @Default(DefaultType.FIELD)
    @Root(strict = false)
    public static class EDocumentNo {

        @Element(required = false)
        private String documentNo;

        public String getDocumentNo() {
            return documentNo;
        }

        public void setDocumentNo(String documentNo) {
            this.documentNo = documentNo;
        }

        public ResponseItem toResponseItem() {
            ResponseItem responseItem = new ResponseItem();
            if (documentNo != null) {
                responseItem.addSimpleContent("documentNo", documentNo);
            }
            return responseItem;
        }

    }

    /**
     * Holds the repeated trace entries. The field may be null or a list, and both methods below
     * handle either state.
     */
    @Default(DefaultType.FIELD)
    @Root(strict = false)
    public static class EList {

        /**
         * With inline set, the entries appear as sibling eEntry elements directly inside eList,
         * with no extra wrapper element. When none appear, the field can stay null.
         */
        @ElementList(entry = "eEntry", inline = true, required = false)
        private List<EEntry> eEntry;

        /**
         * Creates and stores an empty list on the first call, so callers can iterate or add
         * without a null check. Because the same list object is kept, entries added to the
         * returned list are the ones toResponseItem later converts.
         */
        public List<EEntry> getEEntry() {
            if (eEntry == null) {
                eEntry = new ArrayList<>();
            }
            return eEntry;
        }

        /**
         * Produces exactly one child under a key derived from eEntry. Each entry is first wrapped
         * in its own item holding a single child named eEntry, and these wrappers are appended in
         * list order. For two entries, the list item has two unnamed children, each holding one
         * eEntry subtree. With a null or empty list the key is still added and points to an empty
         * item.
         */
        public ResponseItem toResponseItem() {
            ResponseItem responseItem = new ResponseItem();
            // Collects the per-entry wrappers apart from the outer item, so the outer item ends up
            // with the list as its only child.
            ResponseItem eEntryResponseItem = new ResponseItem();
            if (eEntry != null) {
                for (EEntry eEntryItem : eEntry) {
                    ResponseItem item = new ResponseItem();
                    item.addNamedComplexContent("eEntry", eEntryItem.toResponseItem());
                    eEntryResponseItem.addComplexContent(item);
                }
            }
            // Added after the loop, so the key points to the item once every wrapper has been
            // appended. The key text comes from the inherited EntityResponse helper rather than
            // from a literal here.
            responseItem.addNamedComplexContent(EntityResponse.responseItemKeyWithListPostfix("eEntry"), eEntryResponseItem);
            return responseItem;
        }

        /**
         * One trace line, with eight optional sub-elements. Each sub-element is a small holder of
         * one to fifteen fields, and any combination of them may be present.
         */
        @Default(DefaultType.FIELD)
        @Root(strict = false)
        public static class EEntry {

            /**
             * The parser sets only the sub-elements present in this eEntry; the rest stay null and
             * are skipped on conversion.
             */
            @Element(required = false)
            private ELineActualLocation eLineActualLocation;

            @Element(required = false)
            private ELineCargo eLineCargo;

            @Element(required = false)
            private ELineCargoPackage eLineCargoPackage;

            @Element(required = false)
            private ELineContainer eLineContainer;

            @Element(required = false)
            private ELineDocument eLineDocument;

            @Element(required = false)
            private ELineEvent eLineEvent;

            @Element(required = false)
            private ELineMsg eLineMsg;

            @Element(required = false)
            private ELinePs eLinePs;

            public ELineActualLocation getELineActualLocation() {
                return eLineActualLocation;
            }

            public ELineCargo getELineCargo() {
                return eLineCargo;
            }

            public ELineCargoPackage getELineCargoPackage() {
                return eLineCargoPackage;
            }

            public ELineContainer getELineContainer() {
                return eLineContainer;
            }

            public ELineDocument getELineDocument() {
                return eLineDocument;
            }

            public ELineEvent getELineEvent() {
                return eLineEvent;
            }

            public ELineMsg getELineMsg() {
                return eLineMsg;
            }

            public ELinePs getELinePs() {
                return eLinePs;
            }

            /**
             * Setting any part to null removes it from this entry's converted item.
             */
            public void setELineActualLocation(ELineActualLocation eLineActualLocation) {
                this.eLineActualLocation = eLineActualLocation;
            }

            public void setELineCargo(ELineCargo eLineCargo) {
                this.eLineCargo = eLineCargo;
            }

            public void setELineCargoPackage(ELineCargoPackage eLineCargoPackage) {
                this.eLineCargoPackage = eLineCargoPackage;
            }

            public void setELineContainer(ELineContainer eLineContainer) {
                this.eLineContainer = eLineContainer;
            }

            public void setELineDocument(ELineDocument eLineDocument) {
                this.eLineDocument = eLineDocument;
            }

            public void setELineEvent(ELineEvent eLineEvent) {
                this.eLineEvent = eLineEvent;
            }

            public void setELineMsg(ELineMsg eLineMsg) {
                this.eLineMsg = eLineMsg;
            }

            public void setELinePs(ELinePs eLinePs) {
                this.eLinePs = eLinePs;
            }

            /**
             * Adds each present sub-element under its own name, in declaration order. An entry
             * with none present converts to an empty item, which EList still wraps and appends, so
             * the entry count in the output matches the list size.
             */
            public ResponseItem toResponseItem() {
                ResponseItem responseItem = new ResponseItem();
                if (eLineActualLocation != null) {
                    responseItem.addNamedComplexContent("eLineActualLocation", eLineActualLocation.toResponseItem());
                }
                if (eLineCargo != null) {
                    responseItem.addNamedComplexContent("eLineCargo", eLineCargo.toResponseItem());
                }
                if (eLineCargoPackage != null) {
                    responseItem.addNamedComplexContent("eLineCargoPackage", eLineCargoPackage.toResponseItem());
                }
                if (eLineContainer != null) {
                    responseItem.addNamedComplexContent("eLineContainer", eLineContainer.toResponseItem());
                }
                if (eLineDocument != null) {
                    responseItem.addNamedComplexContent("eLineDocument", eLineDocument.toResponseItem());
                }
                if (eLineEvent != null) {
                    responseItem.addNamedComplexContent("eLineEvent", eLineEvent.toResponseItem());
                }
                if (eLineMsg != null) {
                    responseItem.addNamedComplexContent("eLineMsg", eLineMsg.toResponseItem());
                }
                if (eLinePs != null) {
                    responseItem.addNamedComplexContent("eLinePs", eLinePs.toResponseItem());
                }
                return responseItem;
            }

            /**
             * Holds one location name string, copied under the same key when it is set.
             */
            @Default(DefaultType.FIELD)
            @Root(strict = false)
            public static class ELineActualLocation {

                @Element(required = false)
                private String businessLocationName;

                public String getBusinessLocationName() {
                    return businessLocationName;
                }

                public void setBusinessLocationName(String businessLocationName) {
                    this.businessLocationName = businessLocationName;
                }

                public ResponseItem toResponseItem() {
                    ResponseItem responseItem = new ResponseItem();
                    if (businessLocationName != null) {
                        responseItem.addSimpleContent("businessLocationName", businessLocationName);
                    }
                    return responseItem;
                }

            }

            /**
             * Holds one relNumber read as a Short. Element text that is non-numeric or outside
             * -32768..32767 cannot be read into this field.
             */
            @Default(DefaultType.FIELD)
            @Root(strict = false)
            public static class ELineCargo {

                @Element(required = false)
                private Short relNumber;

                public Short getRelNumber() {
                    return relNumber;
                }

                public void setRelNumber(Short relNumber) {
                    this.relNumber = relNumber;
                }

                /**
                 * The null check comes first because String.valueOf on a null boxed value returns
                 * the text "null" instead of skipping. A value of 12 becomes "12".
                 */
                public ResponseItem toResponseItem() {
                    ResponseItem responseItem = new ResponseItem();
                    if (relNumber != null) {
                        responseItem.addSimpleContent("relNumber", String.valueOf(relNumber));
                    }
                    return responseItem;
                }

            }

            /**
             * Same single Short field and conversion as ELineCargo, read from the
             * eLineCargoPackage element of an entry.
             */
            @Default(DefaultType.FIELD)
            @Root(strict = false)
            public static class ELineCargoPackage {

                @Element(required = false)
                private Short relNumber;

                public Short getRelNumber() {
                    return relNumber;
                }

                public void setRelNumber(Short relNumber) {
                    this.relNumber = relNumber;
                }

                public ResponseItem toResponseItem() {
                    ResponseItem responseItem = new ResponseItem();
                    if (relNumber != null) {
                        responseItem.addSimpleContent("relNumber", String.valueOf(relNumber));
                    }
                    return responseItem;
                }

            }

            /**
             * Groups three values, each emitted independently, so a container with only relNumber
             * set yields a single child.
             */
            @Default(DefaultType.FIELD)
            @Root(strict = false)
            public static class ELineContainer {

                @Element(required = false)
                private String contTypeGroup;

                @Element(required = false)
                private String containerNumber;

                @Element(required = false)
                private Short relNumber;

                public String getContTypeGroup() {
                    return contTypeGroup;
                }

                public String getContainerNumber() {
                    return containerNumber;
                }

                public Short getRelNumber() {
                    return relNumber;
                }

                public void setContTypeGroup(String contTypeGroup) {
                    this.contTypeGroup = contTypeGroup;
                }

                public void setContainerNumber(String containerNumber) {
                    this.containerNumber = containerNumber;
                }

                public void setRelNumber(Short relNumber) {
                    this.relNumber = relNumber;
                }

                /**
                 * Keys are emitted in field order: contTypeGroup, containerNumber, relNumber. For
                 * example, with containerNumber set and relNumber 3, the item holds
                 * containerNumber followed by relNumber "3".
                 */
                public ResponseItem toResponseItem() {
                    ResponseItem responseItem = new ResponseItem();
                    if (contTypeGroup != null) {
                        responseItem.addSimpleContent("contTypeGroup", contTypeGroup);
                    }
                    if (containerNumber != null) {
                        responseItem.addSimpleContent("containerNumber", containerNumber);
                    }
                    if (relNumber != null) {
                        responseItem.addSimpleContent("relNumber", String.valueOf(relNumber));
                    }
                    return responseItem;
                }

            }

            /**
             * Entry-level copy of the EDocumentNo shape, emitted under eLineDocument.
             */
            @Default(DefaultType.FIELD)
            @Root(strict = false)
            public static class ELineDocument {

                @Element(required = false)
                private String documentNo;

                public String getDocumentNo() {
                    return documentNo;
                }

                public void setDocumentNo(String documentNo) {
                    this.documentNo = documentNo;
                }

                public ResponseItem toResponseItem() {
                    ResponseItem responseItem = new ResponseItem();
                    if (documentNo != null) {
                        responseItem.addSimpleContent("documentNo", documentNo);
                    }
                    return responseItem;
                }

            }

            /**
             * Both values are kept as raw strings. The date is not parsed here, so its format is
             * whatever the response carried.
             */
            @Default(DefaultType.FIELD)
            @Root(strict = false)
            public static class ELineEvent {

                @Element(required = false)
                private String date;

                @Element(required = false)
                private String string32;

                public String getDate() {
                    return date;
                }

                public String getString32() {
                    return string32;
                }

                public void setDate(String date) {
                    this.date = date;
                }

                public void setString32(String string32) {
                    this.string32 = string32;
                }

                public ResponseItem toResponseItem() {
                    ResponseItem responseItem = new ResponseItem();
                    if (date != null) {
                        responseItem.addSimpleContent("date", date);
                    }
                    if (string32 != null) {
                        responseItem.addSimpleContent("string32", string32);
                    }
                    return responseItem;
                }

            }

            /**
             * Per-entry message detail made up of five parameter/type pairs plus codes and
             * identifiers, fifteen optional fields in all.
             */
            @Default(DefaultType.FIELD)
            @Root(strict = false)
            public static class ELineMsg {

                @Element(required = false)
                private String msgParm1;

                @Element(required = false)
                private String msgParm1Type;

                @Element(required = false)
                private String msgParm2;

                @Element(required = false)
                private String msgParm2Type;

                @Element(required = false)
                private String msgParm3;

                @Element(required = false)
                private String msgParm3Type;

                @Element(required = false)
                private String msgParm4;

                @Element(required = false)
                private String msgParm4Type;

                @Element(required = false)
                private String msgParm5;

                @Element(required = false)
                private String msgParm5Type;

                /**
                 * Boxed Integer, so an absent code stays null and can be told apart from a real 0.
                 */
                @Element(required = false)
                private Integer reasonCode;

                @Element(required = false)
                private Integer returnCode;

                @Element(required = false)
                private String severityCode;

                @Element(required = false)
                private String systemCd;

                @Element(required = false)
                private String tranId;

                public String getMsgParm1() {
                    return msgParm1;
                }

                public String getMsgParm1Type() {
                    return msgParm1Type;
                }

                public String getMsgParm2() {
                    return msgParm2;
                }

                public String getMsgParm2Type() {
                    return msgParm2Type;
                }

                public String getMsgParm3() {
                    return msgParm3;
                }

                public String getMsgParm3Type() {
                    return msgParm3Type;
                }

                public String getMsgParm4() {
                    return msgParm4;
                }

                public String getMsgParm4Type() {
                    return msgParm4Type;
                }

                public String getMsgParm5() {
                    return msgParm5;
                }

                public String getMsgParm5Type() {
                    return msgParm5Type;
                }

                public Integer getReasonCode() {
                    return reasonCode;
                }

                public Integer getReturnCode() {
                    return returnCode;
                }

                public String getSeverityCode() {
                    return severityCode;
                }

                public String getSystemCd() {
                    return systemCd;
                }

                public String getTranId() {
                    return tranId;
                }

                public void setMsgParm1(String msgParm1) {
                    this.msgParm1 = msgParm1;
                }

                public void setMsgParm1Type(String msgParm1Type) {
                    this.msgParm1Type = msgParm1Type;
                }

                public void setMsgParm2(String msgParm2) {
                    this.msgParm2 = msgParm2;
                }

                public void setMsgParm2Type(String msgParm2Type) {
                    this.msgParm2Type = msgParm2Type;
                }

                public void setMsgParm3(String msgParm3) {
                    this.msgParm3 = msgParm3;
                }

                public void setMsgParm3Type(String msgParm3Type) {
                    this.msgParm3Type = msgParm3Type;
                }

                public void setMsgParm4(String msgParm4) {
                    this.msgParm4 = msgParm4;
                }

                public void setMsgParm4Type(String msgParm4Type) {
                    this.msgParm4Type = msgParm4Type;
                }

                public void setMsgParm5(String msgParm5) {
                    this.msgParm5 = msgParm5;
                }

                public void setMsgParm5Type(String msgParm5Type) {
                    this.msgParm5Type = msgParm5Type;
                }

                public void setReasonCode(Integer reasonCode) {
                    this.reasonCode = reasonCode;
                }

                public void setReturnCode(Integer returnCode) {
                    this.returnCode = returnCode;
                }

                public void setSeverityCode(String severityCode) {
                    this.severityCode = severityCode;
                }

                public void setSystemCd(String systemCd) {
                    this.systemCd = systemCd;
                }

                public void setTranId(String tranId) {
                    this.tranId = tranId;
                }

                /**
                 * Emits up to fifteen simple children in a fixed order: the five parameter pairs
                 * first, then reasonCode, returnCode, severityCode, systemCd and tranId. A
                 * parameter present without its type, or the reverse, is emitted alone. The
                 * integer codes pass through String.valueOf, so a reasonCode of 4 becomes "4" and
                 * a returnCode of -8 becomes "-8".
                 */
                public ResponseItem toResponseItem() {
                    ResponseItem responseItem = new ResponseItem();
                    if (msgParm1 != null) {
                        responseItem.addSimpleContent("msgParm1", msgParm1);
                    }
                    if (msgParm1Type != null) {
                        responseItem.addSimpleContent("msgParm1Type", msgParm1Type);
                    }
                    if (msgParm2 != null) {
                        responseItem.addSimpleContent("msgParm2", msgParm2);
                    }
                    if (msgParm2Type != null) {
                        responseItem.addSimpleContent("msgParm2Type", msgParm2Type);
                    }
                    if (msgParm3 != null) {
                        responseItem.addSimpleContent("msgParm3", msgParm3);
                    }
                    if (msgParm3Type != null) {
                        responseItem.addSimpleContent("msgParm3Type", msgParm3Type);
                    }
                    if (msgParm4 != null) {
                        responseItem.addSimpleContent("msgParm4", msgParm4);
                    }
                    if (msgParm4Type != null) {
                        responseItem.addSimpleContent("msgParm4Type", msgParm4Type);
                    }
                    if (msgParm5 != null) {
                        responseItem.addSimpleContent("msgParm5", msgParm5);
                    }
                    if (msgParm5Type != null) {
                        responseItem.addSimpleContent("msgParm5Type", msgParm5Type);
                    }
                    if (reasonCode != null) {
                        responseItem.addSimpleContent("reasonCode", String.valueOf(reasonCode));
                    }
                    if (returnCode != null) {
                        responseItem.addSimpleContent("returnCode", String.valueOf(returnCode));
                    }
                    if (severityCode != null) {
                        responseItem.addSimpleContent("severityCode", severityCode);
                    }
                    if (systemCd != null) {
                        responseItem.addSimpleContent("systemCd", systemCd);
                    }
                    if (tranId != null) {
                        responseItem.addSimpleContent("tranId", tranId);
                    }
                    return responseItem;
                }

            }

            /**
             * Holds a single Integer identifier, converted to decimal text when present. The
             * top-level EPlannedShipment has the same shape.
             */
            @Default(DefaultType.FIELD)
            @Root(strict = false)
            public static class ELinePs {

                @Element(required = false)
                private Integer idNumber;

                public Integer getIdNumber() {
                    return idNumber;
                }

                public void setIdNumber(Integer idNumber) {
                    this.idNumber = idNumber;
                }

                public ResponseItem toResponseItem() {
                    ResponseItem responseItem = new ResponseItem();
                    if (idNumber != null) {
                        responseItem.addSimpleContent("idNumber", String.valueOf(idNumber));
                    }
                    return responseItem;
                }

            }

        }

    }

    /**
     * Extends the common message type with a module id and the message parameter fields. It
     * declares no converter of its own, and the root converter does not add it, so these values
     * reach callers only through the getters after casting the result of getEMsg.
     */
    @Default(DefaultType.FIELD)
    @Root(strict = false)
    public static class EMsg extends com.zalvalix.fit.soap.elements.common.EMsg {

        /**
         * Unlike ELineMsg, this message declares moduleId and does not declare its own reasonCode
         * or returnCode fields.
         */
        @Element(required = false)
        private String moduleId;

        @Element(required = false)
        private String msgParm1;

        @Element(required = false)
        private String msgParm1Type;

        @Element(required = false)
        private String msgParm2;

        @Element(required = false)
        private String msgParm2Type;

        @Element(required = false)
        private String msgParm3;

        @Element(required = false)
        private String msgParm3Type;

        @Element(required = false)
        private String msgParm4;

        @Element(required = false)
        private String msgParm4Type;

        @Element(required = false)
        private String msgParm5;

        @Element(required = false)
        private String msgParm5Type;

        @Element(required = false)
        private String severityCode;

        @Element(required = false)
        private String systemCd;

        @Element(required = false)
        private String tranId;

        /**
         * Getters return the raw parsed strings; null means the element was absent from eMsg.
         */
        public String getModuleId() {
            return moduleId;
        }

        public String getMsgParm1() {
            return msgParm1;
        }

        public String getMsgParm1Type() {
            return msgParm1Type;
        }

        public String getMsgParm2() {
            return msgParm2;
        }

        public String getMsgParm2Type() {
            return msgParm2Type;
        }

        public String getMsgParm3() {
            return msgParm3;
        }

        public String getMsgParm3Type() {
            return msgParm3Type;
        }

        public String getMsgParm4() {
            return msgParm4;
        }

        public String getMsgParm4Type() {
            return msgParm4Type;
        }

        public String getMsgParm5() {
            return msgParm5;
        }

        public String getMsgParm5Type() {
            return msgParm5Type;
        }

        public String getSeverityCode() {
            return severityCode;
        }

        public String getSystemCd() {
            return systemCd;
        }

        public String getTranId() {
            return tranId;
        }

        public void setModuleId(String moduleId) {
            this.moduleId = moduleId;
        }

        public void setMsgParm1(String msgParm1) {
            this.msgParm1 = msgParm1;
        }

        public void setMsgParm1Type(String msgParm1Type) {
            this.msgParm1Type = msgParm1Type;
        }

        public void setMsgParm2(String msgParm2) {
            this.msgParm2 = msgParm2;
        }

        public void setMsgParm2Type(String msgParm2Type) {
            this.msgParm2Type = msgParm2Type;
        }

        public void setMsgParm3(String msgParm3) {
            this.msgParm3 = msgParm3;
        }

        public void setMsgParm3Type(String msgParm3Type) {
            this.msgParm3Type = msgParm3Type;
        }

        public void setMsgParm4(String msgParm4) {
            this.msgParm4 = msgParm4;
        }

        public void setMsgParm4Type(String msgParm4Type) {
            this.msgParm4Type = msgParm4Type;
        }

        public void setMsgParm5(String msgParm5) {
            this.msgParm5 = msgParm5;
        }

        public void setMsgParm5Type(String msgParm5Type) {
            this.msgParm5Type = msgParm5Type;
        }

        public void setSeverityCode(String severityCode) {
            this.severityCode = severityCode;
        }

        public void setSystemCd(String systemCd) {
            this.systemCd = systemCd;
        }

        public void setTranId(String tranId) {
            this.tranId = tranId;
        }

    }

    /**
     * Top-level planned shipment reference, holding a single optional Integer. Non-numeric element
     * text cannot be read into it.
     */
    @Default(DefaultType.FIELD)
    @Root(strict = false)
    public static class EPlannedShipment {

        @Element(required = false)
        private Integer idNumber;

        public Integer getIdNumber() {
            return idNumber;
        }

        public void setIdNumber(Integer idNumber) {
            this.idNumber = idNumber;
        }

        /**
         * Emits idNumber as decimal text, so 1005 becomes "1005". An absent id gives an empty
         * item, which the root still nests under ePlannedShipment whenever this object exists.
         */
        public ResponseItem toResponseItem() {
            ResponseItem responseItem = new ResponseItem();
            if (idNumber != null) {
                responseItem.addSimpleContent("idNumber", String.valueOf(idNumber));
            }
            return responseItem;
        }

    }

}
