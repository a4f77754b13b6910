/*
 * Maps the XML body of a SOAP tracing reply onto Java objects and turns them into a generic
 * ResponseItem tree. The Simple XML framework fills the top-level class and its nested classes
 * from the reply, field by field. Every element is optional, so any absent part stays null. After
 * parsing, callers invoke toResponseItem on the top-level object. It asks each present child for
 * its own tree, attaches it under the child's field name, and recurses down to the list entries
 * and their line parts. The message part is kept out of that tree and is read through getEMsg.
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
 * The field-level default and the non-strict root together mean each field below is bound from the
 * child element of the same name. Elements in the reply that have no matching field are skipped,
 * so the parse does not fail on them.
 */
@Default(DefaultType.FIELD)
@Root(strict = false)
public class TraceByBookingResponse extends EntityResponse {
    /**
     * Left null when the reply has no eMsg element. It is typed as the nested subclass so the
     * extra message fields below get parsed, while getEMsg hands it out as the common base type.
     */
    @Element(required = false)
    private EMsg eMsg;
    /**
     * Holds the repeated entries and is the only part whose tree contains a list.
     */
    @Element(required = false)
    private EList eList;
    /**
     * Like the other optional parts, null when the reply omits it, and then left out of the tree.
     */
    @Element(required = false)
    private EPlannedShipment ePlannedShipment;
    @Element(required = false)
    private EContainer eContainer;
    @Element(required = false)
    private EDocumentNo eDocumentNo;


    /**
     * Extends the shared message type with a module, five parameter/type pairs, and severity,
     * system and transaction fields. It has the same simple name as its base, so inside this file
     * EMsg means this nested class and the base must be written with its full package name.
     */
    @Default(DefaultType.FIELD)
    @Root(strict = false)
    public static class EMsg extends com.zalvalix.fit.soap.elements.common.EMsg {
        @Element(required = false)
        private String moduleId;
        @Element(required = false)
        private String msgParm1;
        /**
         * Each parameter has a matching Type field, but the pairs are separate strings and nothing
         * here ties them together or checks them.
         */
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
     * Returns the parsed nested message widened to the base type, or null when the reply had none.
     * Callers that need moduleId or the parameters must cast it back to
     * TraceByBookingResponse.EMsg.
     */
    @Override
    public com.zalvalix.fit.soap.elements.common.EMsg getEMsg() {
        return eMsg;
    }

    /**
     * Accepts only the nested subclass, so a plain base message cannot be stored here even though
     * getEMsg returns the base type.
     */
    public void setEMsg(EMsg eMsg) {
        this.eMsg = eMsg;
    }

    /**
     * Wrapper for the eList element. Its entries appear directly as repeated eEntry children, with
     * no extra container element between them.
     */
    @Default(DefaultType.FIELD)
    @Root(strict = false)
    public static class EList {
        /**
         * Inline list, so each eEntry element under eList becomes one EEntry, in document order.
         * It stays null when no entries are present, and getEEntry and toResponseItem each handle
         * that case separately.
         */
        @ElementList(required = false, inline = true, entry = "eEntry")
        private List<EEntry> eEntry;

        /**
         * Creates and stores an empty list on the first call when the field is null. Callers
         * therefore never get null, and items they add to the returned list are kept in this
         * object.
         */
        public List<EEntry> getEEntry() {
            if (this.eEntry == null) {
                this.eEntry = new ArrayList<>();
            }
            return this.eEntry;
        }

        /**
         * One list row. Any mix of its eight line parts may be present, and each part is left null
         * when its element is missing.
         */
        @Default(DefaultType.FIELD)
        @Root(strict = false)
        public static class EEntry {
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
             * Builds a node with one named child per present line part, in fixed order from actual
             * location to ps. Absent parts add nothing, so an entry with no parts gives an empty
             * node. For example, an entry with only eLineCargo and eLineEvent yields a node with
             * two named children, eLineCargo then eLineEvent.
             */
            @NonNull
            public ResponseItem toResponseItem() {
                ResponseItem root = new ResponseItem();
                if (this.eLineActualLocation != null)
                    root.addNamedComplexContent("eLineActualLocation", this.eLineActualLocation.toResponseItem());
                if (this.eLineCargo != null) root.addNamedComplexContent("eLineCargo", this.eLineCargo.toResponseItem());
                if (this.eLineCargoPackage != null)
                    root.addNamedComplexContent("eLineCargoPackage", this.eLineCargoPackage.toResponseItem());
                if (this.eLineContainer != null)
                    root.addNamedComplexContent("eLineContainer", this.eLineContainer.toResponseItem());
                if (this.eLineDocument != null)
                    root.addNamedComplexContent("eLineDocument", this.eLineDocument.toResponseItem());
                if (this.eLineEvent != null) root.addNamedComplexContent("eLineEvent", this.eLineEvent.toResponseItem());
                if (this.eLineMsg != null) root.addNamedComplexContent("eLineMsg", this.eLineMsg.toResponseItem());
                if (this.eLinePs != null) root.addNamedComplexContent("eLinePs", this.eLinePs.toResponseItem());
                return root;
            }

            /**
             * Carries only a location name, as text.
             */
            @Default(DefaultType.FIELD)
            @Root(strict = false)
            public static class ELineActualLocation {
                @Element(required = false)
                private String businessLocationName;

                public String getBusinessLocationName() {
                    return this.businessLocationName;
                }

                public void setBusinessLocationName(String businessLocationName) {
                    this.businessLocationName = businessLocationName;
                }

                /**
                 * Returns an empty node, never null, when the name is absent.
                 */
                @NonNull
                public ResponseItem toResponseItem() {
                    ResponseItem root = new ResponseItem();
                    if (this.businessLocationName != null)
                        root.addSimpleContent("businessLocationName", this.businessLocationName);
                    return root;
                }
            }

            /**
             * Boxed Short, so a missing relNumber is null rather than zero. A value outside -32768
             * to 32767 cannot be held here.
             */
            @Default(DefaultType.FIELD)
            @Root(strict = false)
            public static class ELineCargo {
                @Element(required = false)
                private Short relNumber;

                public Short getRelNumber() {
                    return this.relNumber;
                }

                public void setRelNumber(Short relNumber) {
                    this.relNumber = relNumber;
                }

                @NonNull
                public ResponseItem toResponseItem() {
                    ResponseItem root = new ResponseItem();
                    // Converted to decimal text, so a relNumber of 7 is stored as "7". A parsed
                    // zero is kept; only null is skipped.
                    if (this.relNumber != null)
                        root.addSimpleContent("relNumber",
                                String.valueOf(this.relNumber)
                        );
                    return root;
                }
            }

            /**
             * Same shape and conversion as ELineCargo, but bound from the eLineCargoPackage
             * element.
             */
            @Default(DefaultType.FIELD)
            @Root(strict = false)
            public static class ELineCargoPackage {
                @Element(required = false)
                private Short relNumber;

                public Short getRelNumber() {
                    return this.relNumber;
                }

                public void setRelNumber(Short relNumber) {
                    this.relNumber = relNumber;
                }

                @NonNull
                public ResponseItem toResponseItem() {
                    ResponseItem root = new ResponseItem();
                    if (this.relNumber != null)
                        root.addSimpleContent("relNumber",
                                String.valueOf(this.relNumber)
                        );
                    return root;
                }
            }

            /**
             * Combines a container's type group, number and relNumber, each optional on its own.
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
                    return this.contTypeGroup;
                }

                public String getContainerNumber() {
                    return this.containerNumber;
                }

                public Short getRelNumber() {
                    return this.relNumber;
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
                 * Adds the present fields in the order type group, number, relNumber. With only
                 * containerNumber set, the node holds one simple child.
                 */
                @NonNull
                public ResponseItem toResponseItem() {
                    ResponseItem root = new ResponseItem();
                    if (this.contTypeGroup != null)
                        root.addSimpleContent("contTypeGroup", this.contTypeGroup);
                    if (this.containerNumber != null)
                        root.addSimpleContent("containerNumber", this.containerNumber);
                    if (this.relNumber != null)
                        root.addSimpleContent("relNumber",
                                String.valueOf(this.relNumber)
                        );
                    return root;
                }
            }

            /**
             * Same single documentNo field as the top-level EDocumentNo, but read from inside a
             * list entry.
             */
            @Default(DefaultType.FIELD)
            @Root(strict = false)
            public static class ELineDocument {
                @Element(required = false)
                private String documentNo;

                public String getDocumentNo() {
                    return this.documentNo;
                }

                public void setDocumentNo(String documentNo) {
                    this.documentNo = documentNo;
                }

                @NonNull
                public ResponseItem toResponseItem() {
                    ResponseItem root = new ResponseItem();
                    if (this.documentNo != null) root.addSimpleContent("documentNo", this.documentNo);
                    return root;
                }
            }

            /**
             * Event row with a date and a string32 value, both kept exactly as the reply's text.
             */
            @Default(DefaultType.FIELD)
            @Root(strict = false)
            public static class ELineEvent {
                /**
                 * Not parsed into a date type, so its format is whatever the reply sends, and
                 * toResponseItem passes it on unchanged.
                 */
                @Element(required = false)
                private String date;
                @Element(required = false)
                private String string32;

                public String getDate() {
                    return this.date;
                }

                public String getString32() {
                    return this.string32;
                }

                public void setDate(String date) {
                    this.date = date;
                }

                public void setString32(String string32) {
                    this.string32 = string32;
                }

                @NonNull
                public ResponseItem toResponseItem() {
                    ResponseItem root = new ResponseItem();
                    if (this.date != null) root.addSimpleContent("date", this.date);
                    if (this.string32 != null) root.addSimpleContent("string32", this.string32);
                    return root;
                }
            }

            /**
             * Per-entry message with the same five parameter/type pairs as EMsg plus numeric
             * reason and return codes, but without moduleId.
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
                 * Integer rather than int, so an absent code stays null and is left out of the
                 * tree instead of showing as 0.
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
                    return this.msgParm1;
                }

                public String getMsgParm1Type() {
                    return this.msgParm1Type;
                }

                public String getMsgParm2() {
                    return this.msgParm2;
                }

                public String getMsgParm2Type() {
                    return this.msgParm2Type;
                }

                public String getMsgParm3() {
                    return this.msgParm3;
                }

                public String getMsgParm3Type() {
                    return this.msgParm3Type;
                }

                public String getMsgParm4() {
                    return this.msgParm4;
                }

                public String getMsgParm4Type() {
                    return this.msgParm4Type;
                }

                public String getMsgParm5() {
                    return this.msgParm5;
                }

                public String getMsgParm5Type() {
                    return this.msgParm5Type;
                }

                public Integer getReasonCode() {
                    return this.reasonCode;
                }

                public Integer getReturnCode() {
                    return this.returnCode;
                }

                public String getSeverityCode() {
                    return this.severityCode;
                }

                public String getSystemCd() {
                    return this.systemCd;
                }

                public String getTranId() {
                    return this.tranId;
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
                 * Emits the fifteen fields in declaration order, skipping each null one. The two
                 * codes become decimal text, so a returnCode of 8 appears as "8".
                 */
                @NonNull
                public ResponseItem toResponseItem() {
                    ResponseItem root = new ResponseItem();
                    if (this.msgParm1 != null) root.addSimpleContent("msgParm1", this.msgParm1);
                    if (this.msgParm1Type != null) root.addSimpleContent("msgParm1Type", this.msgParm1Type);
                    if (this.msgParm2 != null) root.addSimpleContent("msgParm2", this.msgParm2);
                    if (this.msgParm2Type != null) root.addSimpleContent("msgParm2Type", this.msgParm2Type);
                    if (this.msgParm3 != null) root.addSimpleContent("msgParm3", this.msgParm3);
                    if (this.msgParm3Type != null) root.addSimpleContent("msgParm3Type", this.msgParm3Type);
                    if (this.msgParm4 != null) root.addSimpleContent("msgParm4", this.msgParm4);
                    if (this.msgParm4Type != null) root.addSimpleContent("msgParm4Type", this.msgParm4Type);
                    if (this.msgParm5 != null) root.addSimpleContent("msgParm5", this.msgParm5);
                    if (this.msgParm5Type != null) root.addSimpleContent("msgParm5Type", this.msgParm5Type);
                    if (this.reasonCode != null)
                        root.addSimpleContent("reasonCode",
                                String.valueOf(this.reasonCode)
                        );
                    if (this.returnCode != null)
                        root.addSimpleContent("returnCode",
                                String.valueOf(this.returnCode)
                        );
                    if (this.severityCode != null) root.addSimpleContent("severityCode", this.severityCode);
                    if (this.systemCd != null) root.addSimpleContent("systemCd", this.systemCd);
                    if (this.tranId != null) root.addSimpleContent("tranId", this.tranId);
                    return root;
                }
            }

            /**
             * Wraps one integer idNumber, the same shape as the top-level EPlannedShipment.
             */
            @Default(DefaultType.FIELD)
            @Root(strict = false)
            public static class ELinePs {
                @Element(required = false)
                private Integer idNumber;

                public Integer getIdNumber() {
                    return this.idNumber;
                }

                public void setIdNumber(Integer idNumber) {
                    this.idNumber = idNumber;
                }

                /**
                 * Returns an empty node when idNumber is null.
                 */
                @NonNull
                public ResponseItem toResponseItem() {
                    ResponseItem root = new ResponseItem();
                    if (this.idNumber != null)
                        root.addSimpleContent("idNumber",
                                String.valueOf(this.idNumber)
                        );
                    return root;
                }
            }
        }

        /**
         * Always attaches a list node, even when eEntry is null or empty, so consumers find the
         * list key in every result. Each entry is wrapped in its own node holding one child named
         * eEntry, and that wrapper is added unnamed to the list node. For example, two entries
         * give a list node with two unnamed children, each carrying one named eEntry subtree.
         */
        @NonNull
        public ResponseItem toResponseItem() {
            ResponseItem root = new ResponseItem();
            ResponseItem eEntryItemList = new ResponseItem();
            // Reads the field directly instead of calling getEEntry, so converting does not create
            // and store an empty list as a side effect.
            if (this.eEntry != null) {
                for (EEntry eEntry : this.eEntry) {
                    ResponseItem eEntryItem = new ResponseItem();
                    eEntryItem.addNamedComplexContent("eEntry", eEntry.toResponseItem());
                    eEntryItemList.addComplexContent(eEntryItem);
                }
            }
            // The key comes from EntityResponse's list-postfix helper applied to eEntry. Consumers
            // must look up the list under that derived name, not under plain eEntry.
            root.addNamedComplexContent(EntityResponse.responseItemKeyWithListPostfix("eEntry"), eEntryItemList);
            return root;
        }
    }

    /**
     * Top-level planned shipment reference holding a single optional integer.
     */
    @Default(DefaultType.FIELD)
    @Root(strict = false)
    public static class EPlannedShipment {
        @Element(required = false)
        private Integer idNumber;

        public Integer getIdNumber() {
            return this.idNumber;
        }

        public void setIdNumber(Integer idNumber) {
            this.idNumber = idNumber;
        }

        /**
         * Converts idNumber with String.valueOf, so 42 becomes "42". Returns an empty node when it
         * is absent.
         */
        @NonNull
        public ResponseItem toResponseItem() {
            ResponseItem root = new ResponseItem();
            if (this.idNumber != null) root.addSimpleContent("idNumber", String.valueOf(this.idNumber));
            return root;
        }
    }

    /**
     * Top-level container reference. containerNumber is kept as text, so leading zeros or letters
     * in it survive.
     */
    @Default(DefaultType.FIELD)
    @Root(strict = false)
    public static class EContainer {
        @Element(required = false)
        private String containerNumber;

        public String getContainerNumber() {
            return this.containerNumber;
        }

        public void setContainerNumber(String containerNumber) {
            this.containerNumber = containerNumber;
        }

        /**
         * Returns an empty node when containerNumber is absent.
         */
        @NonNull
        public ResponseItem toResponseItem() {
            ResponseItem root = new ResponseItem();
            if (this.containerNumber != null) root.addSimpleContent("containerNumber", this.containerNumber);
            return root;
        }
    }

    /**
     * Top-level document number, kept as text.
     */
    @Default(DefaultType.FIELD)
    @Root(strict = false)
    public static class EDocumentNo {
        @Element(required = false)
        private String documentNo;

        public String getDocumentNo() {
            return this.documentNo;
        }

        public void setDocumentNo(String documentNo) {
            this.documentNo = documentNo;
        }

        /**
         * Returns an empty node when documentNo is absent.
         */
        @NonNull
        public ResponseItem toResponseItem() {
            ResponseItem root = new ResponseItem();
            if (this.documentNo != null) root.addSimpleContent("documentNo", this.documentNo);
            return root;
        }
    }

    /**
     * Returns null when the reply had no eList element. Only EList.getEEntry guards against a null
     * list; this getter does not.
     */
    public EList getEList() {
        return eList;
    }

    public void setEList(EList eList) {
        this.eList = eList;
    }

    public EPlannedShipment getEPlannedShipment() {
        return ePlannedShipment;
    }

    public void setEPlannedShipment(EPlannedShipment ePlannedShipment) {
        this.ePlannedShipment = ePlannedShipment;
    }


    public EContainer getEContainer() {
        return eContainer;
    }

    public void setEContainer(EContainer eContainer) {
        this.eContainer = eContainer;
    }

    public EDocumentNo getEDocumentNo() {
        return eDocumentNo;
    }

    public void setEDocumentNo(EDocumentNo eDocumentNo) {
        this.eDocumentNo = eDocumentNo;
    }

    /**
     * Builds the reply's tree from the four optional parts in the order container, document
     * number, planned shipment, list, which differs from the field order. eMsg is not included and
     * is reached through getEMsg instead. A missing part adds no key, so a reply with none of them
     * gives an empty root.
     */
    @Override
    @NonNull
    public ResponseItem toResponseItem() {
        ResponseItem root = new ResponseItem();
        if (this.eContainer != null) root.addNamedComplexContent("eContainer", this.eContainer.toResponseItem());
        if (this.eDocumentNo != null) root.addNamedComplexContent("eDocumentNo", this.eDocumentNo.toResponseItem());
        if (this.ePlannedShipment != null)
            root.addNamedComplexContent("ePlannedShipment", this.ePlannedShipment.toResponseItem());
        // The list node goes last, and it carries the list key even when the list has no entries.
        if (this.eList != null) root.addNamedComplexContent("eList", this.eList.toResponseItem());
        return root;
    }
}
