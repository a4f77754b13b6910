/*
 * Binds a SOAP response's XML body onto a tree of field-mapped classes with Simple XML, and
 * converts the parsed tree into a ResponseItem tree. The top-level class holds one optional object
 * per child element: a container, its description and details, a document number, a last event
 * line, a security level, redelivery data, and two repeating groups of tracing lines and address
 * lines. Parsing writes straight into the fields. Any element may be missing, which leaves its
 * field null, and elements with no matching field are skipped. After parsing, calling
 * toResponseItem on the top-level object asks each non-null child for its own item, down to leaf
 * classes that emit their non-null scalars as named simple content. The two repeating groups sit
 * behind wrapper classes that store their entries under a key built by
 * responseItemKeyWithListPostfix.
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
 * strict = false makes the parser skip child elements that have no matching field instead of
 * failing. DefaultType.FIELD binds the fields themselves, so the getters and setters below play no
 * part in parsing. Every nested class repeats both annotations so they parse the same way.
 */
@Root(strict = false)
@Default(DefaultType.FIELD)
public class TraceByContainerResponse extends EntityResponse {

    /**
     * With required = false, a missing element leaves this field null. Simple XML's default of
     * required = true would make the whole parse throw on a missing element. Every element field
     * in this file uses required = false, so each one can be null after parsing.
     */
    @Element(required = false)
    private ECntDetails eCntDetails;
    @Element(required = false)
    private EContainer eContainer;
    @Element(required = false)
    private EContainerDescription eContainerDescription;
    @Element(required = false)
    private EDocumentNo eDocumentNo;
    /**
     * The explicit name is needed because the element in the XML starts with a capital E and the
     * field does not. Without the name, Simple XML would look for an element spelled like the
     * field and leave this null.
     */
    @Element(name = "EGrpRediliveryAddressList", required = false)
    private EGrpRediliveryAddressList eGrpRediliveryAddressList;
    /**
     * Same reason as the address list: the element name is capitalised in the XML, so it must be
     * given explicitly for the binding to match.
     */
    @Element(name = "EGrpTracingDataList", required = false)
    private EGrpTracingDataList eGrpTracingDataList;
    @Element(required = false)
    private ELastEventLine eLastEventLine;
    /**
     * The field's type is the nested EMsg subclass, not the common base type. Parsing therefore
     * fills the module, parameter, severity, system and transaction fields that only the subclass
     * declares.
     */
    @Element(required = false)
    private EMsg eMsg;
    @Element(required = false)
    private EPlannedShipment ePlannedShipment;
    @Element(required = false)
    private ERedeliveryExpirationDate eRedeliveryExpirationDate;
    @Element(required = false)
    private ERedeliveryPlannedDate eRedeliveryPlannedDate;
    @Element(required = false)
    private ERedeliveryYN eRedeliveryYN;
    @Element(required = false)
    private ERediliveryCoordinates eRediliveryCoordinates;
    @Element(required = false)
    private ERediliveryCoordsYN eRediliveryCoordsYN;
    @Element(required = false)
    private ERediliveryMapLocation eRediliveryMapLocation;
    @Element(required = false)
    private ERediliveryReference eRediliveryReference;
    @Element(required = false)
    private ESecurityLevel eSecurityLevel;

    /**
     * The getters return the stored reference, so any of them may return null when the element was
     * absent. Changing the returned object changes what toResponseItem later emits.
     */
    public ECntDetails getECntDetails() {
        return eCntDetails;
    }

    public EContainer getEContainer() {
        return eContainer;
    }

    public EContainerDescription getEContainerDescription() {
        return eContainerDescription;
    }

    public EDocumentNo getEDocumentNo() {
        return eDocumentNo;
    }

    public EGrpRediliveryAddressList getEGrpRediliveryAddressList() {
        return eGrpRediliveryAddressList;
    }

    public EGrpTracingDataList getEGrpTracingDataList() {
        return eGrpTracingDataList;
    }

    public ELastEventLine getELastEventLine() {
        return eLastEventLine;
    }

    /**
     * The return type is the common EMsg type required by the base class. The object returned is
     * still the nested subclass instance parsed into the field, so callers that need its extra
     * fields must cast to TraceByContainerResponse.EMsg.
     */
    @Override
    public com.zalvalix.fit.soap.elements.common.EMsg getEMsg() {
        return eMsg;
    }

    public EPlannedShipment getEPlannedShipment() {
        return ePlannedShipment;
    }

    public ERedeliveryExpirationDate getERedeliveryExpirationDate() {
        return eRedeliveryExpirationDate;
    }

    public ERedeliveryPlannedDate getERedeliveryPlannedDate() {
        return eRedeliveryPlannedDate;
    }

    public ERedeliveryYN getERedeliveryYN() {
        return eRedeliveryYN;
    }

    public ERediliveryCoordinates getERediliveryCoordinates() {
        return eRediliveryCoordinates;
    }

    public ERediliveryCoordsYN getERediliveryCoordsYN() {
        return eRediliveryCoordsYN;
    }

    public ERediliveryMapLocation getERediliveryMapLocation() {
        return eRediliveryMapLocation;
    }

    public ERediliveryReference getERediliveryReference() {
        return eRediliveryReference;
    }

    public ESecurityLevel getESecurityLevel() {
        return eSecurityLevel;
    }

    /**
     * The setters replace the reference without checks. Setting a field to null removes its key
     * from the next toResponseItem result, because each child is added only when non-null.
     */
    public void setECntDetails(ECntDetails eCntDetails) {
        this.eCntDetails = eCntDetails;
    }

    public void setEContainer(EContainer eContainer) {
        this.eContainer = eContainer;
    }

    public void setEContainerDescription(EContainerDescription eContainerDescription) {
        this.eContainerDescription = eContainerDescription;
    }

    public void setEDocumentNo(EDocumentNo eDocumentNo) {
        this.eDocumentNo = eDocumentNo;
    }

    public void setEGrpRediliveryAddressList(EGrpRediliveryAddressList eGrpRediliveryAddressList) {
        this.eGrpRediliveryAddressList = eGrpRediliveryAddressList;
    }

    public void setEGrpTracingDataList(EGrpTracingDataList eGrpTracingDataList) {
        this.eGrpTracingDataList = eGrpTracingDataList;
    }

    public void setELastEventLine(ELastEventLine eLastEventLine) {
        this.eLastEventLine = eLastEventLine;
    }

    /**
     * The parameter is the nested subtype, so through this setter the field can only hold an
     * object that carries the extra message fields declared below.
     */
    public void setEMsg(EMsg eMsg) {
        this.eMsg = eMsg;
    }

    public void setEPlannedShipment(EPlannedShipment ePlannedShipment) {
        this.ePlannedShipment = ePlannedShipment;
    }

    public void setERedeliveryExpirationDate(ERedeliveryExpirationDate eRedeliveryExpirationDate) {
        this.eRedeliveryExpirationDate = eRedeliveryExpirationDate;
    }

    public void setERedeliveryPlannedDate(ERedeliveryPlannedDate eRedeliveryPlannedDate) {
        this.eRedeliveryPlannedDate = eRedeliveryPlannedDate;
    }

    public void setERedeliveryYN(ERedeliveryYN eRedeliveryYN) {
        this.eRedeliveryYN = eRedeliveryYN;
    }

    public void setERediliveryCoordinates(ERediliveryCoordinates eRediliveryCoordinates) {
        this.eRediliveryCoordinates = eRediliveryCoordinates;
    }

    public void setERediliveryCoordsYN(ERediliveryCoordsYN eRediliveryCoordsYN) {
        this.eRediliveryCoordsYN = eRediliveryCoordsYN;
    }

    public void setERediliveryMapLocation(ERediliveryMapLocation eRediliveryMapLocation) {
        this.eRediliveryMapLocation = eRediliveryMapLocation;
    }

    public void setERediliveryReference(ERediliveryReference eRediliveryReference) {
        this.eRediliveryReference = eRediliveryReference;
    }

    public void setESecurityLevel(ESecurityLevel eSecurityLevel) {
        this.eSecurityLevel = eSecurityLevel;
    }

    @NonNull
    @Override
    public ResponseItem toResponseItem() {
        // A new item is built on every call and nothing is cached, so values changed through
        // setters between calls show up in the next result. The method never returns null, which
        // matches the @NonNull annotation.
        ResponseItem raw = new ResponseItem();

        // Each child is added only when its object exists, so an absent element produces no key at
        // all rather than an empty entry. An element that was present but empty still yields its
        // key, mapped to an item with no content. For example, an empty eContainer element gives a
        // non-null EContainer whose containerNumber is null, and so an empty item under
        // "eContainer".
        if (eRediliveryReference != null)
            raw.addNamedComplexContent("eRediliveryReference", eRediliveryReference.toResponseItem());

        // Children are added in a fixed hand-written sequence that does not follow the field
        // declarations. A new field must get its own explicit call here, or it will be parsed but
        // never appear in the ResponseItem.
        if (ePlannedShipment != null)
            raw.addNamedComplexContent("ePlannedShipment", ePlannedShipment.toResponseItem());

        if (eRedeliveryPlannedDate != null)
            raw.addNamedComplexContent("eRedeliveryPlannedDate", eRedeliveryPlannedDate.toResponseItem());

        // The key strings are written out by hand rather than taken from the field names. Renaming
        // a field does not change its key, and renaming a key does not affect parsing.
        if (eRediliveryCoordsYN != null)
            raw.addNamedComplexContent("eRediliveryCoordsYN", eRediliveryCoordsYN.toResponseItem());

        if (eRediliveryCoordinates != null)
            raw.addNamedComplexContent("eRediliveryCoordinates", eRediliveryCoordinates.toResponseItem());

        if (eRedeliveryExpirationDate != null)
            raw.addNamedComplexContent("eRedeliveryExpirationDate", eRedeliveryExpirationDate.toResponseItem());

        if (eRediliveryMapLocation != null)
            raw.addNamedComplexContent("eRediliveryMapLocation", eRediliveryMapLocation.toResponseItem());

        // The description child carries nineteen scalar values. Only the non-null ones reach the
        // item, through EContainerDescription.toResponseItem.
        if (eContainerDescription != null)
            raw.addNamedComplexContent("eContainerDescription", eContainerDescription.toResponseItem());

        if (eDocumentNo != null)
            raw.addNamedComplexContent("eDocumentNo", eDocumentNo.toResponseItem());

        // The two list wrappers are keyed with capitalised names, matching their XML element
        // names, while every other key starts with a lowercase e. The wrapper's own item then
        // holds the postfixed list key, so the tracing entries sit three levels below raw: wrapper
        // key, list key, then one item per entry.
        if (eGrpTracingDataList != null) raw.addNamedComplexContent("EGrpTracingDataList", eGrpTracingDataList.toResponseItem());

        // Like the tracing list, the address wrapper always emits its postfixed list key once it
        // is called. A present but empty wrapper element therefore still produces an empty list
        // here.
        if (eGrpRediliveryAddressList != null)
            raw.addNamedComplexContent("EGrpRediliveryAddressList", eGrpRediliveryAddressList.toResponseItem());

        if (eCntDetails != null) raw.addNamedComplexContent("eCntDetails", eCntDetails.toResponseItem());

        if (eSecurityLevel != null) raw.addNamedComplexContent("eSecurityLevel", eSecurityLevel.toResponseItem());

        if (eLastEventLine != null) raw.addNamedComplexContent("eLastEventLine", eLastEventLine.toResponseItem());

        // eMsg is not among the sixteen children added in this method, so message data is reached
        // only through getEMsg and not through the returned item.
        if (eContainer != null) raw.addNamedComplexContent("eContainer", eContainer.toResponseItem());

        if (eRedeliveryYN != null) raw.addNamedComplexContent("eRedeliveryYN", eRedeliveryYN.toResponseItem());

        // The result holds at most sixteen named children, one per non-null field other than eMsg.
        return raw;
    }

    /**
     * Holds two optional strings, flag and string32. Like every leaf class below, it maps each
     * field to a child element of the same name.
     */
    @Default(DefaultType.FIELD)
    @Root(strict = false)
    public static class ESecurityLevel {
        @Element(required = false)
        private String flag;
        @Element(required = false)
        private String string32;

        public String getFlag() {
            return flag;
        }

        public String getString32() {
            return string32;
        }

        public void setFlag(String flag) {
            this.flag = flag;
        }

        public void setString32(String string32) {
            this.string32 = string32;
        }

        /**
         * Emits flag and then string32, skipping nulls. For example, flag "X" with string32 null
         * gives an item with one simple entry, "flag" → "X". With both null the item is empty but
         * is still returned and still added by the parent.
         */
        public ResponseItem toResponseItem() {
            ResponseItem raw = new ResponseItem();
            if (flag != null) {
                raw.addSimpleContent("flag", flag);
            }
            if (string32 != null) {
                raw.addSimpleContent("string32", string32);
            }
            return raw;
        }
    }

    /**
     * Holds a reference string and a separate reference-origin string. Either may be missing
     * without affecting the other.
     */
    @Default(DefaultType.FIELD)
    @Root(strict = false)
    public static class ERediliveryReference {
        @Element(required = false)
        private String reference;
        @Element(required = false)
        private String referenceOrigin;

        public String getReference() {
            return reference;
        }

        public String getReferenceOrigin() {
            return referenceOrigin;
        }

        public void setReference(String reference) {
            this.reference = reference;
        }

        public void setReferenceOrigin(String referenceOrigin) {
            this.referenceOrigin = referenceOrigin;
        }

        /**
         * Builds the item from the two strings, dropping whichever is null. An empty string is
         * kept, because only null is tested.
         */
        public ResponseItem toResponseItem() {
            ResponseItem raw = new ResponseItem();
            if (reference != null) {
                raw.addSimpleContent("reference", reference);
            }
            if (referenceOrigin != null) {
                raw.addSimpleContent("referenceOrigin", referenceOrigin);
            }
            return raw;
        }
    }

    /**
     * Wraps a single optional string named string255. The same wrapper shape is used by
     * ELastEventLine.
     */
    @Default(DefaultType.FIELD)
    @Root(strict = false)
    public static class ERediliveryMapLocation {
        @Element(required = false)
        private String string255;

        public String getString255() {
            return string255;
        }

        public void setString255(String string255) {
            this.string255 = string255;
        }

        /**
         * Returns an empty item when string255 is null. The parent still attaches that empty item
         * under "eRediliveryMapLocation".
         */
        public ResponseItem toResponseItem() {
            ResponseItem raw = new ResponseItem();
            if (string255 != null) {
                raw.addSimpleContent("string255", string255);
            }
            return raw;
        }
    }

    /**
     * Wraps a single optional flag string. The value is passed on exactly as received; no yes/no
     * interpretation is applied here.
     */
    @Default(DefaultType.FIELD)
    @Root(strict = false)
    public static class ERediliveryCoordsYN {
        @Element(required = false)
        private String flag;

        public String getFlag() {
            return flag;
        }

        public void setFlag(String flag) {
            this.flag = flag;
        }

        /**
         * Adds "flag" only when it is non-null. Otherwise the item is empty.
         */
        public ResponseItem toResponseItem() {
            ResponseItem raw = new ResponseItem();
            if (flag != null) {
                raw.addSimpleContent("flag", flag);
            }
            return raw;
        }
    }

    /**
     * Latitude and longitude are Double wrappers rather than primitives, so a missing coordinate
     * stays null and is kept apart from a real 0.0.
     */
    @Default(DefaultType.FIELD)
    @Root(strict = false)
    public static class ERediliveryCoordinates {
        @Element(required = false)
        private Double coordLatitude;
        @Element(required = false)
        private Double coordLongitude;

        public Double getCoordLatitude() {
            return coordLatitude;
        }

        public Double getCoordLongitude() {
            return coordLongitude;
        }

        public void setCoordLatitude(Double coordLatitude) {
            this.coordLatitude = coordLatitude;
        }

        public void setCoordLongitude(Double coordLongitude) {
            this.coordLongitude = coordLongitude;
        }

        /**
         * Longitude is emitted before latitude. String.valueOf on a Double uses Double.toString,
         * so 10 becomes "10.0", 53.55 stays "53.55", and 0.0001 becomes "1.0E-4". Consumers must
         * accept that form.
         */
        public ResponseItem toResponseItem() {
            ResponseItem raw = new ResponseItem();
            if (coordLongitude != null) {
                raw.addSimpleContent("coordLongitude", String.valueOf(coordLongitude));
            }
            if (coordLatitude != null) {
                raw.addSimpleContent("coordLatitude", String.valueOf(coordLatitude));
            }
            return raw;
        }
    }

    /**
     * Another single-flag wrapper with the same shape as ERediliveryCoordsYN, mapped to its own
     * element.
     */
    @Default(DefaultType.FIELD)
    @Root(strict = false)
    public static class ERedeliveryYN {
        @Element(required = false)
        private String flag;

        public String getFlag() {
            return flag;
        }

        public void setFlag(String flag) {
            this.flag = flag;
        }

        /**
         * Emits "flag" only when present. An absent flag gives an empty item, not an item with a
         * null value.
         */
        public ResponseItem toResponseItem() {
            ResponseItem raw = new ResponseItem();
            if (flag != null) {
                raw.addSimpleContent("flag", flag);
            }
            return raw;

        }
    }

    /**
     * The date is kept as the raw string from the XML and is never parsed. The field is public, so
     * it can be written directly as well as through setDate.
     */
    @Default(DefaultType.FIELD)
    @Root(strict = false)
    public static class ERedeliveryPlannedDate {
        @Element(required = false)
        public String date;

        public String getDate() {
            return this.date;
        }

        public void setDate(String date) {
            this.date = date;
        }

        /**
         * Copies the date string as-is under "date". No format check is made, so any text the
         * service sends passes through.
         */
        public ResponseItem toResponseItem() {
            ResponseItem raw = new ResponseItem();
            if (date != null) {
                raw.addSimpleContent("date", date);
            }
            return raw;
        }

    }

    /**
     * Has the same shape as ERedeliveryPlannedDate: one public raw date string, passed through
     * unchanged.
     */
    @Default(DefaultType.FIELD)
    @Root(strict = false)
    public static class ERedeliveryExpirationDate {
        @Element(required = false)
        public String date;

        public String getDate() {
            return this.date;
        }

        public void setDate(String date) {
            this.date = date;
        }

        /**
         * Emits "date" only when it is non-null, exactly like the planned-date class.
         */
        public ResponseItem toResponseItem() {
            ResponseItem raw = new ResponseItem();
            if (date != null) {
                raw.addSimpleContent("date", date);
            }
            return raw;
        }
    }

    /**
     * Combines a cancellation flag string with an Integer id. Using the wrapper type lets a
     * missing id stay null.
     */
    @Default(DefaultType.FIELD)
    @Root(strict = false)
    public static class EPlannedShipment {
        @Element(required = false)
        private String cancelledFlag;
        @Element(required = false)
        private Integer idNumber;

        public String getCancelledFlag() {
            return cancelledFlag;
        }

        public Integer getIdNumber() {
            return idNumber;
        }

        public void setCancelledFlag(String cancelledFlag) {
            this.cancelledFlag = cancelledFlag;
        }

        public void setIdNumber(Integer idNumber) {
            this.idNumber = idNumber;
        }

        /**
         * The id is emitted before the flag and converted with String.valueOf. For example,
         * idNumber 42 becomes "42", and a negative id keeps its minus sign.
         */
        public ResponseItem toResponseItem() {
            ResponseItem raw = new ResponseItem();
            if (idNumber != null) {
                raw.addSimpleContent("idNumber", String.valueOf(idNumber));
            }
            if (cancelledFlag != null) {
                raw.addSimpleContent("cancelledFlag", cancelledFlag);
            }
            return raw;
        }
    }

    /**
     * Extends the common EMsg with fourteen optional strings: a module id, five value/type
     * parameter pairs, a severity code, a system code and a transaction id. Because the field type
     * is this subclass, parsing fills them alongside whatever the base type declares.
     */
    @Default(DefaultType.FIELD)
    @Root(strict = false)
    public static class EMsg extends com.zalvalix.fit.soap.elements.common.EMsg {
        /**
         * Each parameter value has a matching type string; msgParm1 pairs with msgParm1Type, and
         * so on up to 5. All are plain strings with no conversion.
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
         * These accessors only return or replace the stored strings; any of them may be null after
         * parsing.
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
     * Wraps one optional string named string255, with the same shape as ERediliveryMapLocation.
     */
    @Default(DefaultType.FIELD)
    @Root(strict = false)
    public static class ELastEventLine {
        @Element(required = false)
        private String string255;

        public String getString255() {
            return string255;
        }

        public void setString255(String string255) {
            this.string255 = string255;
        }

        /**
         * Returns an empty item when string255 is null. Otherwise the item holds that single
         * entry.
         */
        public ResponseItem toResponseItem() {
            ResponseItem raw = new ResponseItem();
            if (string255 != null) {
                raw.addSimpleContent("string255", string255);
            }
            return raw;
        }
    }

    /**
     * Wraps the repeating tracing entries. The parent's element name maps to this class, and each
     * entry becomes an EGrpTracingData.
     */
    @Default(DefaultType.FIELD)
    @Root(strict = false)
    public static class EGrpTracingDataList {

        /**
         * inline = true means the entries appear directly as repeated eGrpTracingData children of
         * the wrapper element, with no extra list element around them. When none are present the
         * field stays null.
         */
        @ElementList(entry = "eGrpTracingData", inline = true, required = false)
        private List<EGrpTracingData> eGrpTracingData;

        /**
         * Creates the list on first access, so callers always get a non-null list. The live list
         * is returned, not a copy, so items added through it appear in the next toResponseItem
         * call.
         */
        public List<EGrpTracingData> getEGrpTracingData() {
            if (eGrpTracingData == null) {
                eGrpTracingData = new ArrayList<>();
            }
            return this.eGrpTracingData;
        }

        /**
         * Reads the field directly rather than through the getter, so calling this method does not
         * create the list.
         */
        public ResponseItem toResponseItem() {
            ResponseItem raw = new ResponseItem();

            ResponseItem list = new ResponseItem();
            // A null list, meaning no entries were parsed and the getter was never called, is
            // treated like an empty one: the loop is skipped.
            if (eGrpTracingData != null) {
                for (EGrpTracingData tracingData : eGrpTracingData) {
                    // Each entry is wrapped in its own item under the key "eGrpTracingData" before
                    // being added unnamed to the list. For example, two entries give a list
                    // holding two items, each with one named child.
                    ResponseItem item = new ResponseItem();
                    item.addNamedComplexContent("eGrpTracingData", tracingData.toResponseItem());

                    list.addComplexContent(item);
                }
            }
            // The list is attached even when it is empty. The postfixed key is therefore present
            // whenever the wrapper element existed, and holds zero items when no entries were
            // parsed.
            raw.addNamedComplexContent(responseItemKeyWithListPostfix("eGrpTracingData"), list);
            return raw;
        }

        /**
         * One tracing line, made of eight optional parts: date, event, location, mode of
         * transport, operation, planned flag, vessel and voyage.
         */
        @Default(DefaultType.FIELD)
        @Root(strict = false)
        public static class EGrpTracingData {
            @Element(required = false)
            private ELineDate eLineDate;
            @Element(required = false)
            private ELineEvent eLineEvent;
            @Element(required = false)
            private ELineLocation eLineLocation;
            @Element(required = false)
            private ELineMot eLineMot;
            @Element(required = false)
            private ELineOperation eLineOperation;
            @Element(required = false)
            private ELinePlannedFlag eLinePlannedFlag;
            @Element(required = false)
            private ELineVessel eLineVessel;
            @Element(required = false)
            private ELineVoyage eLineVoyage;

            public ELineDate getELineDate() {
                return eLineDate;
            }

            public ELineEvent getELineEvent() {
                return eLineEvent;
            }

            public ELineLocation getELineLocation() {
                return eLineLocation;
            }

            public ELineMot getELineMot() {
                return eLineMot;
            }

            public ELineOperation getELineOperation() {
                return eLineOperation;
            }

            public ELinePlannedFlag getELinePlannedFlag() {
                return eLinePlannedFlag;
            }

            public ELineVessel getELineVessel() {
                return eLineVessel;
            }

            public ELineVoyage getELineVoyage() {
                return eLineVoyage;
            }

            public void setELineDate(ELineDate eLineDate) {
                this.eLineDate = eLineDate;
            }

            public void setELineEvent(ELineEvent eLineEvent) {
                this.eLineEvent = eLineEvent;
            }

            public void setELineLocation(ELineLocation eLineLocation) {
                this.eLineLocation = eLineLocation;
            }

            public void setELineMot(ELineMot eLineMot) {
                this.eLineMot = eLineMot;
            }

            public void setELineOperation(ELineOperation eLineOperation) {
                this.eLineOperation = eLineOperation;
            }

            public void setELinePlannedFlag(ELinePlannedFlag eLinePlannedFlag) {
                this.eLinePlannedFlag = eLinePlannedFlag;
            }

            public void setELineVessel(ELineVessel eLineVessel) {
                this.eLineVessel = eLineVessel;
            }

            public void setELineVoyage(ELineVoyage eLineVoyage) {
                this.eLineVoyage = eLineVoyage;
            }

            /**
             * Parts are added in the order event, location, vessel, planned flag, operation, date,
             * voyage, mode of transport, and each is skipped when null. A line with no parts
             * yields an empty item that is still placed in the list.
             */
            public ResponseItem toResponseItem() {
                ResponseItem raw = new ResponseItem();

                if (eLineEvent != null)
                    raw.addNamedComplexContent("eLineEvent", eLineEvent.toResponseItem());

                if (eLineLocation != null)
                    raw.addNamedComplexContent("eLineLocation", eLineLocation.toResponseItem());

                if (eLineVessel != null)
                    raw.addNamedComplexContent("eLineVessel", eLineVessel.toResponseItem());

                if (eLinePlannedFlag != null)
                    raw.addNamedComplexContent("eLinePlannedFlag", eLinePlannedFlag.toResponseItem());

                if (eLineOperation != null)
                    raw.addNamedComplexContent("eLineOperation", eLineOperation.toResponseItem());

                if (eLineDate != null)
                    raw.addNamedComplexContent("eLineDate", eLineDate.toResponseItem());

                if (eLineVoyage != null)
                    raw.addNamedComplexContent("eLineVoyage", eLineVoyage.toResponseItem());

                if (eLineMot != null)
                    raw.addNamedComplexContent("eLineMot", eLineMot.toResponseItem());
                return raw;
            }

            /**
             * The voyage part keeps an Integer number and a separate string number. Either may be
             * missing.
             */
            @Default(DefaultType.FIELD)
            @Root(strict = false)
            public static class ELineVoyage {
                @Element(required = false)
                private Integer dpVoyageNo;
                @Element(required = false)
                private String scheduleVoyageNo;

                public Integer getDpVoyageNo() {
                    return dpVoyageNo;
                }

                public String getScheduleVoyageNo() {
                    return scheduleVoyageNo;
                }

                public void setDpVoyageNo(Integer dpVoyageNo) {
                    this.dpVoyageNo = dpVoyageNo;
                }

                public void setScheduleVoyageNo(String scheduleVoyageNo) {
                    this.scheduleVoyageNo = scheduleVoyageNo;
                }

                /**
                 * dpVoyageNo is converted with String.valueOf, so 7 becomes "7". scheduleVoyageNo
                 * is passed through unchanged.
                 */
                public ResponseItem toResponseItem() {
                    ResponseItem raw = new ResponseItem();
                    if (dpVoyageNo != null) {
                        raw.addSimpleContent("dpVoyageNo", String.valueOf(dpVoyageNo));
                    }
                    if (scheduleVoyageNo != null) {
                        raw.addSimpleContent("scheduleVoyageNo", scheduleVoyageNo);
                    }
                    return raw;
                }
            }

            /**
             * Holds a single optional vessel name.
             */
            @Default(DefaultType.FIELD)
            @Root(strict = false)
            public static class ELineVessel {

                @Element(required = false)
                private String longName;

                public String getLongName() {
                    return longName;
                }

                public void setLongName(String longName) {
                    this.longName = longName;
                }

                /**
                 * Emits "longName" only when present.
                 */
                public ResponseItem toResponseItem() {
                    ResponseItem raw = new ResponseItem();
                    if (longName != null) {
                        raw.addSimpleContent("longName", longName);
                    }
                    return raw;
                }
            }

            /**
             * Holds a single optional flag string for the line, passed on as received.
             */
            @Default(DefaultType.FIELD)
            @Root(strict = false)
            public static class ELinePlannedFlag {
                @Element(required = false)
                private String flag;

                public String getFlag() {
                    return flag;
                }

                public void setFlag(String flag) {
                    this.flag = flag;
                }

                /**
                 * Adds "flag" when non-null. Otherwise the item is empty.
                 */
                public ResponseItem toResponseItem() {
                    ResponseItem raw = new ResponseItem();
                    if (flag != null) {
                        raw.addSimpleContent("flag", flag);
                    }
                    return raw;
                }
            }

            /**
             * Holds one optional string named string32.
             */
            @Default(DefaultType.FIELD)
            @Root(strict = false)
            public static class ELineOperation {
                @Element(required = false)
                private String string32;

                public String getString32() {
                    return string32;
                }

                public void setString32(String string32) {
                    this.string32 = string32;
                }

                /**
                 * Emits "string32" only when present.
                 */
                public ResponseItem toResponseItem() {
                    ResponseItem raw = new ResponseItem();
                    if (string32 != null) {
                        raw.addSimpleContent("string32", string32);
                    }
                    return raw;
                }

            }

            /**
             * Holds the mode-of-transport value as a plain string, with no mapping to a fixed set
             * of values.
             */
            @Default(DefaultType.FIELD)
            @Root(strict = false)
            public static class ELineMot {
                @Element(required = false)
                private String modeOfTransport;

                public String getModeOfTransport() {
                    return modeOfTransport;
                }

                public void setModeOfTransport(String modeOfTransport) {
                    this.modeOfTransport = modeOfTransport;
                }

                /**
                 * Adds "modeOfTransport" when non-null.
                 */
                public ResponseItem toResponseItem() {
                    ResponseItem raw = new ResponseItem();
                    if (modeOfTransport != null) {
                        raw.addSimpleContent("modeOfTransport", modeOfTransport);
                    }
                    return raw;
                }
            }

            /**
             * Keeps a location name and a location code as two independent strings.
             */
            @Default(DefaultType.FIELD)
            @Root(strict = false)
            public static class ELineLocation {
                @Element(required = false)
                private String businessLocationName;
                @Element(required = false)
                private String businessLocode;

                public String getBusinessLocationName() {
                    return businessLocationName;
                }

                public String getBusinessLocode() {
                    return businessLocode;
                }

                public void setBusinessLocationName(String businessLocationName) {
                    this.businessLocationName = businessLocationName;
                }

                public void setBusinessLocode(String businessLocode) {
                    this.businessLocode = businessLocode;
                }

                /**
                 * Emits the name before the code, each only when non-null, so either can appear
                 * alone.
                 */
                public ResponseItem toResponseItem() {
                    ResponseItem raw = new ResponseItem();
                    if (businessLocationName != null) {
                        raw.addSimpleContent("businessLocationName", businessLocationName);
                    }
                    if (businessLocode != null) {
                        raw.addSimpleContent("businessLocode", businessLocode);
                    }
                    return raw;
                }
            }

            /**
             * Holds a single event code string, passed on unchanged.
             */
            @Default(DefaultType.FIELD)
            @Root(strict = false)
            public static class ELineEvent {
                @Element(required = false)
                private String eventCode;

                public String getEventCode() {
                    return eventCode;
                }

                public void setEventCode(String eventCode) {
                    this.eventCode = eventCode;
                }

                /**
                 * Adds "eventCode" when non-null.
                 */
                public ResponseItem toResponseItem() {
                    ResponseItem raw = new ResponseItem();
                    if (eventCode != null) {
                        raw.addSimpleContent("eventCode", eventCode);
                    }
                    return raw;
                }
            }

            /**
             * Keeps the planned arrival date and time as two separate raw strings. Neither is
             * parsed or combined with the other.
             */
            @Default(DefaultType.FIELD)
            @Root(strict = false)
            public static class ELineDate {
                @Element(required = false)
                private String plannedArrDate;
                @Element(required = false)
                private String plannedArrTime;

                public String getPlannedArrDate() {
                    return plannedArrDate;
                }

                public String getPlannedArrTime() {
                    return plannedArrTime;
                }

                public void setPlannedArrDate(String plannedArrDate) {
                    this.plannedArrDate = plannedArrDate;
                }

                public void setPlannedArrTime(String plannedArrTime) {
                    this.plannedArrTime = plannedArrTime;
                }

                /**
                 * Each value is added on its own null check, so a date can appear without a time
                 * or the reverse.
                 */
                public ResponseItem toResponseItem() {
                    ResponseItem raw = new ResponseItem();
                    if (plannedArrDate != null) {
                        raw.addSimpleContent("plannedArrDate", plannedArrDate);
                    }
                    if (plannedArrTime != null) {
                        raw.addSimpleContent("plannedArrTime", plannedArrTime);
                    }
                    return raw;
                }
            }
        }

    }

    /**
     * Wraps the repeating redelivery address entries and follows the same pattern as
     * EGrpTracingDataList.
     */
    @Default(DefaultType.FIELD)
    @Root(strict = false)
    public static class EGrpRediliveryAddressList {

        /**
         * The entries are inline: they appear as repeated eGrpRediliveryAddress children of the
         * wrapper element, with no list element of their own. The field stays null when none are
         * present.
         */
        @ElementList(entry = "eGrpRediliveryAddress", inline = true, required = false)
        private List<EGrpRediliveryAddress> eGrpRediliveryAddress;

        /**
         * Lazily creates the list and returns the live instance. Additions made through it reach
         * toResponseItem.
         */
        public List<EGrpRediliveryAddress> getEGrpRediliveryAddress() {
            if (eGrpRediliveryAddress == null) {
                eGrpRediliveryAddress = new ArrayList<>();
            }
            return this.eGrpRediliveryAddress;
        }

        /**
         * Uses the field directly, so a never-initialised list is treated as empty without being
         * created.
         */
        public ResponseItem toResponseItem() {
            ResponseItem raw = new ResponseItem();

            ResponseItem list = new ResponseItem();
            if (eGrpRediliveryAddress != null) {
                // Each address is wrapped in an item keyed "eGrpRediliveryAddress" before being
                // appended unnamed to the list. Three addresses give three such items, in list
                // order.
                for (EGrpRediliveryAddress address : eGrpRediliveryAddress) {
                    ResponseItem item = new ResponseItem();
                    item.addNamedComplexContent("eGrpRediliveryAddress", address.toResponseItem());

                    list.addComplexContent(item);
                }
            }
            // The list is always attached under the postfixed key, even with zero entries.
            raw.addNamedComplexContent(responseItemKeyWithListPostfix("eGrpRediliveryAddress"), list);
            return raw;
        }

        /**
         * One address entry holding a single optional ELine.
         */
        @Default(DefaultType.FIELD)
        @Root(strict = false)
        public static class EGrpRediliveryAddress {
            @Element(required = false)
            private ELine eLine;

            public ELine getELine() {
                return eLine;
            }

            public void setELine(ELine eLine) {
                this.eLine = eLine;
            }

            /**
             * Adds "eLine" only when the line object exists. An entry without one yields an empty
             * item.
             */
            public ResponseItem toResponseItem() {
                ResponseItem raw = new ResponseItem();
                if (eLine != null)
                    raw.addNamedComplexContent("eLine", eLine.toResponseItem());
                return raw;
            }

            /**
             * Holds one address line string.
             */
            @Default(DefaultType.FIELD)
            @Root(strict = false)
            public static class ELine {
                @Element(required = false)
                private String addressLine;

                public String getAddressLine() {
                    return addressLine;
                }

                public void setAddressLine(String addressLine) {
                    this.addressLine = addressLine;
                }

                /**
                 * Emits "addressLine" only when non-null.
                 */
                public ResponseItem toResponseItem() {
                    ResponseItem raw = new ResponseItem();
                    if (addressLine != null) {
                        raw.addSimpleContent("addressLine", addressLine);
                    }
                    return raw;
                }
            }
        }

    }

    /**
     * Wraps a single document number string, kept as text.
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

        /**
         * Adds "documentNo" when present.
         */
        public ResponseItem toResponseItem() {
            ResponseItem raw = new ResponseItem();
            if (documentNo != null) {
                raw.addSimpleContent("documentNo", documentNo);
            }
            return raw;
        }
    }

    /**
     * Holds the description values: six Double measurements and weights, plus codes, units and
     * descriptions as strings. typeDescr and typeDescription are separate fields with separate
     * keys.
     */
    @Default(DefaultType.FIELD)
    @Root(strict = false)
    public static class EContainerDescription {
        /**
         * The Double wrappers let absent measurements stay null, so a missing value is not
         * confused with 0.0.
         */
        @Element(required = false)
        private Double approxMaxPayloadKgm;
        @Element(required = false)
        private Double approxTareWeightKgm;
        @Element(required = false)
        private String heightWidthCode;
        @Element(required = false)
        private String lengthCode;
        @Element(required = false)
        private String maxPayloadUnit;
        @Element(required = false)
        private Double outsideHeightMmt;
        @Element(required = false)
        private Double outsideLengthMmt;
        @Element(required = false)
        private String outsideMeasurementUnit;
        @Element(required = false)
        private Double outsideWidthLowMmt;
        @Element(required = false)
        private Double outsideWidthMmt;
        @Element(required = false)
        private Double outsideWidthUpMmt;
        @Element(required = false)
        private String sizeDescription;
        @Element(required = false)
        private String sizeGroupCode;
        @Element(required = false)
        private String tareWeightUnit;
        @Element(required = false)
        private String typeCode;
        @Element(required = false)
        private String typeDescr;
        @Element(required = false)
        private String typeDescription;
        @Element(required = false)
        private String typeGroupCode;
        @Element(required = false)
        private String typeGroupDescr;

        public Double getApproxMaxPayloadKgm() {
            return approxMaxPayloadKgm;
        }

        public Double getApproxTareWeightKgm() {
            return approxTareWeightKgm;
        }

        public String getHeightWidthCode() {
            return heightWidthCode;
        }

        public String getLengthCode() {
            return lengthCode;
        }

        public String getMaxPayloadUnit() {
            return maxPayloadUnit;
        }

        public Double getOutsideHeightMmt() {
            return outsideHeightMmt;
        }

        public Double getOutsideLengthMmt() {
            return outsideLengthMmt;
        }

        public String getOutsideMeasurementUnit() {
            return outsideMeasurementUnit;
        }

        public Double getOutsideWidthLowMmt() {
            return outsideWidthLowMmt;
        }

        public Double getOutsideWidthMmt() {
            return outsideWidthMmt;
        }

        public Double getOutsideWidthUpMmt() {
            return outsideWidthUpMmt;
        }

        public String getSizeDescription() {
            return sizeDescription;
        }

        public String getSizeGroupCode() {
            return sizeGroupCode;
        }

        public String getTareWeightUnit() {
            return tareWeightUnit;
        }

        public String getTypeCode() {
            return typeCode;
        }

        public String getTypeDescr() {
            return typeDescr;
        }

        public String getTypeDescription() {
            return typeDescription;
        }

        public String getTypeGroupCode() {
            return typeGroupCode;
        }

        public String getTypeGroupDescr() {
            return typeGroupDescr;
        }

        public void setApproxMaxPayloadKgm(Double approxMaxPayloadKgm) {
            this.approxMaxPayloadKgm = approxMaxPayloadKgm;
        }

        public void setApproxTareWeightKgm(Double approxTareWeightKgm) {
            this.approxTareWeightKgm = approxTareWeightKgm;
        }

        public void setHeightWidthCode(String heightWidthCode) {
            this.heightWidthCode = heightWidthCode;
        }

        public void setLengthCode(String lengthCode) {
            this.lengthCode = lengthCode;
        }

        public void setMaxPayloadUnit(String maxPayloadUnit) {
            this.maxPayloadUnit = maxPayloadUnit;
        }

        public void setOutsideHeightMmt(Double outsideHeightMmt) {
            this.outsideHeightMmt = outsideHeightMmt;
        }

        public void setOutsideLengthMmt(Double outsideLengthMmt) {
            this.outsideLengthMmt = outsideLengthMmt;
        }

        public void setOutsideMeasurementUnit(String outsideMeasurementUnit) {
            this.outsideMeasurementUnit = outsideMeasurementUnit;
        }

        public void setOutsideWidthLowMmt(Double outsideWidthLowMmt) {
            this.outsideWidthLowMmt = outsideWidthLowMmt;
        }

        public void setOutsideWidthMmt(Double outsideWidthMmt) {
            this.outsideWidthMmt = outsideWidthMmt;
        }

        public void setOutsideWidthUpMmt(Double outsideWidthUpMmt) {
            this.outsideWidthUpMmt = outsideWidthUpMmt;
        }

        public void setSizeDescription(String sizeDescription) {
            this.sizeDescription = sizeDescription;
        }

        public void setSizeGroupCode(String sizeGroupCode) {
            this.sizeGroupCode = sizeGroupCode;
        }

        public void setTareWeightUnit(String tareWeightUnit) {
            this.tareWeightUnit = tareWeightUnit;
        }

        public void setTypeCode(String typeCode) {
            this.typeCode = typeCode;
        }

        public void setTypeDescr(String typeDescr) {
            this.typeDescr = typeDescr;
        }

        public void setTypeDescription(String typeDescription) {
            this.typeDescription = typeDescription;
        }

        public void setTypeGroupCode(String typeGroupCode) {
            this.typeGroupCode = typeGroupCode;
        }

        public void setTypeGroupDescr(String typeGroupDescr) {
            this.typeGroupDescr = typeGroupDescr;
        }

        /**
         * Emits all nineteen fields, each on its own null check, in an order that differs from
         * their declarations. Doubles go through String.valueOf, so an outsideLengthMmt of 6058
         * becomes "6058.0". An empty description yields an empty item.
         */
        public ResponseItem toResponseItem() {
            ResponseItem raw = new ResponseItem();

            if (typeCode != null) {
                raw.addSimpleContent("typeCode", typeCode);
            }
            if (typeDescription != null) {
                raw.addSimpleContent("typeDescription", typeDescription);
            }
            if (sizeDescription != null) {
                raw.addSimpleContent("sizeDescription", sizeDescription);
            }
            if (heightWidthCode != null) {
                raw.addSimpleContent("heightWidthCode", heightWidthCode);
            }
            if (outsideLengthMmt != null) {
                raw.addSimpleContent("outsideLengthMmt", String.valueOf(outsideLengthMmt));
            }
            if (outsideHeightMmt != null) {
                raw.addSimpleContent("outsideHeightMmt", String.valueOf(outsideHeightMmt));
            }
            if (outsideWidthMmt != null) {
                raw.addSimpleContent("outsideWidthMmt", String.valueOf(outsideWidthMmt));
            }
            if (outsideWidthLowMmt != null) {
                raw.addSimpleContent("outsideWidthLowMmt", String.valueOf(outsideWidthLowMmt));
            }
            if (outsideWidthUpMmt != null) {
                raw.addSimpleContent("outsideWidthUpMmt", String.valueOf(outsideWidthUpMmt));
            }
            if (outsideMeasurementUnit != null) {
                raw.addSimpleContent("outsideMeasurementUnit", outsideMeasurementUnit);
            }
            if (approxTareWeightKgm != null) {
                raw.addSimpleContent("approxTareWeightKgm", String.valueOf(approxTareWeightKgm));
            }
            if (tareWeightUnit != null) {
                raw.addSimpleContent("tareWeightUnit", tareWeightUnit);
            }
            if (approxMaxPayloadKgm != null) {
                raw.addSimpleContent("approxMaxPayloadKgm", String.valueOf(approxMaxPayloadKgm));
            }
            if (maxPayloadUnit != null) {
                raw.addSimpleContent("maxPayloadUnit", maxPayloadUnit);
            }
            if (typeGroupDescr != null) {
                raw.addSimpleContent("typeGroupDescr", typeGroupDescr);
            }
            if (sizeGroupCode != null) {
                raw.addSimpleContent("sizeGroupCode", sizeGroupCode);
            }
            if (lengthCode != null) {
                raw.addSimpleContent("lengthCode", lengthCode);
            }
            if (typeDescr != null) {
                raw.addSimpleContent("typeDescr", typeDescr);
            }
            if (typeGroupCode != null) {
                raw.addSimpleContent("typeGroupCode", typeGroupCode);
            }

            return raw;
        }

    }

    /**
     * Holds the container number as a single string.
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

        /**
         * Adds "containerNumber" when non-null. Otherwise the item is empty.
         */
        public ResponseItem toResponseItem() {
            ResponseItem raw = new ResponseItem();
            if (containerNumber != null) {
                raw.addSimpleContent("containerNumber", containerNumber);
            }
            return raw;
        }
    }

    /**
     * Holds two weights as Doubles, their unit strings, and a unit number string.
     */
    @Default(DefaultType.FIELD)
    @Root(strict = false)
    public static class ECntDetails {
        @Element(required = false)
        private Double maxPayloadKgm;
        @Element(required = false)
        private String maxPayloadUnit;
        @Element(required = false)
        private Double tareWeightKgm;
        @Element(required = false)
        private String tareWeightUnit;
        @Element(required = false)
        private String unitNumber;

        public Double getMaxPayloadKgm() {
            return maxPayloadKgm;
        }

        public String getMaxPayloadUnit() {
            return maxPayloadUnit;
        }

        public Double getTareWeightKgm() {
            return tareWeightKgm;
        }

        public String getTareWeightUnit() {
            return tareWeightUnit;
        }

        public String getUnitNumber() {
            return unitNumber;
        }

        public void setMaxPayloadKgm(Double maxPayloadKgm) {
            this.maxPayloadKgm = maxPayloadKgm;
        }

        public void setMaxPayloadUnit(String maxPayloadUnit) {
            this.maxPayloadUnit = maxPayloadUnit;
        }

        public void setTareWeightKgm(Double tareWeightKgm) {
            this.tareWeightKgm = tareWeightKgm;
        }

        public void setTareWeightUnit(String tareWeightUnit) {
            this.tareWeightUnit = tareWeightUnit;
        }

        public void setUnitNumber(String unitNumber) {
            this.unitNumber = unitNumber;
        }

        /**
         * The two unit strings and the unit number come first, then the two weights. Weights use
         * Double.toString, which switches to scientific notation from ten million upward, so
         * 12345678.0 becomes "1.2345678E7" while 2200.0 stays "2200.0".
         */
        public ResponseItem toResponseItem() {
            ResponseItem raw = new ResponseItem();
            if (tareWeightUnit != null) {
                raw.addSimpleContent("tareWeightUnit", tareWeightUnit);
            }
            if (maxPayloadUnit != null) {
                raw.addSimpleContent("maxPayloadUnit", maxPayloadUnit);
            }
            if (unitNumber != null) {
                raw.addSimpleContent("unitNumber", unitNumber);
            }
            if (tareWeightKgm != null) {
                raw.addSimpleContent("tareWeightKgm", String.valueOf(tareWeightKgm));
            }
            if (maxPayloadKgm != null) {
                raw.addSimpleContent("maxPayloadKgm", String.valueOf(maxPayloadKgm));
            }
            return raw;
        }
    }

}
