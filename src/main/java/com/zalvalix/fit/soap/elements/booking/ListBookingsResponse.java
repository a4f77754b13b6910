/*
 * Maps the XML body of a listBookings SOAP response onto Java objects with the Simple XML
 * framework, then turns that object tree back into a generic ResponseItem tree. Simple fills the
 * fields by reflection as the annotations direct. Every element is declared optional and unknown
 * elements are ignored, so any field may still be null after parsing. The response holds three
 * repeated booking groups (submitted, confirmed, draft), each with seven line elements of parallel
 * shape, plus message and offset elements. Conversion runs top-down: the outer toResponseItem
 * calls each present child's toResponseItem, which calls its line elements' in turn, and every
 * level skips null fields so absent XML stays absent in the result.
 */
package com.zalvalix.fit.soap.elements.booking;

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
 * Structure and content of the listBookings - response with its sub-classes.<br>
 * <br>
 * Has an individual implementation of the <code>toResponseItem()</code> override.
 *
 * @see EMsg
 * @see EntityResponse#toResponseItem()
 */
@Default(DefaultType.FIELD)
@Root(strict = false)
public class ListBookingsResponse extends EntityResponse {

    /**
     * Holds return code, reason code and message text. Stays null when the response has no
     * eMsgAdditional element, and toResponseItem then leaves it out of the result.
     */
    @Element(name = "eMsgAdditional", required = false)
    private EMsgAdditional eMsgAdditional;

    /**
     * Bound to the eOffsetSubmitted element, which carries a single creationDate string; null when
     * the element is absent.
     */
    @Element(name = "eOffsetSubmitted", required = false)
    private EOffsetSubmitted eOffsetSubmitted;

    /**
     * Same shape as eOffsetSubmitted but a separate type bound to eOffsetDrafts; null when absent.
     */
    @Element(name = "eOffsetDrafts", required = false)
    private EOffsetDrafts eOffsetDrafts;

    /**
     * Inline list: each eGrpSubmitted element sits directly under the response root with no
     * wrapper element, and Simple collects them in document order. With required=false and no
     * occurrence, the field is left null rather than empty, and toResponseItem relies on that null
     * to omit the list.
     */
    @ElementList(entry = "eGrpSubmitted", inline = true, required = false)
    private List<EGrpSubmitted> eGrpSubmitted;

    /**
     * Same inline binding for repeated eGrpConfirmed elements; null when none occur.
     */
    @ElementList(entry = "eGrpConfirmed", inline = true, required = false)
    private List<EGrpConfirmed> eGrpConfirmed;

    /**
     * Same inline binding for repeated eGrpDraft elements; null when none occur.
     */
    @ElementList(entry = "eGrpDraft", inline = true, required = false)
    private List<EGrpDraft> eGrpDraft;

    /**
     * Declared with the nested EMsg subclass so Simple instantiates that type. getEMsg hands it
     * out through the common EMsg type that the overridden method declares.
     */
    @Element(name = "eMsg", required = false)
    private EMsg eMsg;


    /**
     * Replaces a null list with an empty ArrayList and stores it, so callers never get null and
     * entries they add stay in the field. As a side effect the field is no longer null afterwards.
     * For a response without eGrpConfirmed elements, toResponseItem normally adds no confirmed
     * list. After one call to this getter it adds an empty list under the postfixed key.
     */
    public List<EGrpConfirmed> getEGrpConfirmed() {
        if (eGrpConfirmed == null) {
            eGrpConfirmed = new ArrayList<>();
        }
        return eGrpConfirmed;
    }

    /**
     * Same lazy initialisation for the draft groups, with the same effect on whether
     * toResponseItem emits an empty draft list.
     */
    public List<EGrpDraft> getEGrpDraft() {
        if (eGrpDraft == null) {
            eGrpDraft = new ArrayList<>();
        }
        return eGrpDraft;
    }

    /**
     * Same lazy initialisation for the submitted groups. Calling it before toResponseItem turns
     * "no list" into "empty list" in the output.
     */
    public List<EGrpSubmitted> getEGrpSubmitted() {
        if (eGrpSubmitted == null) {
            eGrpSubmitted = new ArrayList<>();
        }
        return eGrpSubmitted;
    }

    /**
     * Returns the field, typed as the nested EMsg, through the common EMsg return type required by
     * the override. Null when no eMsg element was parsed or set.
     */
    @Override
    public com.zalvalix.fit.soap.elements.common.EMsg getEMsg() {
        return eMsg;
    }

    /**
     * Null when no eMsgAdditional element was parsed or set. The returned object is the field
     * itself, not a copy.
     */
    public EMsgAdditional getEMsgAdditional() {
        return eMsgAdditional;
    }

    /**
     * Returns the field itself, so a change made through its setter appears in later
     * toResponseItem output.
     */
    public EOffsetDrafts getEOffsetDrafts() {
        return eOffsetDrafts;
    }

    public EOffsetSubmitted getEOffsetSubmitted() {
        return eOffsetSubmitted;
    }

    /**
     * Type of the <code>eMsg</code> element of this response.
     */
    @Default(DefaultType.FIELD)
    @Root(strict = false)
    public static class EMsg extends com.zalvalix.fit.soap.elements.common.EMsg {
    }

    /**
     * One confirmed booking: seven optional line elements, each its own small nested type holding
     * between one and eight values. Simple creates one instance per eGrpConfirmed element in the
     * inline list.
     */
    @Default(DefaultType.FIELD)
    @Root(strict = false)
    public static class EGrpConfirmed {

        /**
         * Wrapper for the booking number, a single Integer.
         */
        @Element(name = "eLineConfirmedBookingNumber", required = false)
        private ELineConfirmedBookingNumber eLineConfirmedBookingNumber;

        /**
         * Request header with eight optional fields; this is the largest line element.
         */
        @Element(name = "eLineConfirmedCustShipRequest", required = false)
        private ELineConfirmedCustShipRequest eLineConfirmedCustShipRequest;

        @Element(name = "eLineConfirmedStartPoint", required = false)
        private ELineConfirmedStartPoint eLineConfirmedStartPoint;

        @Element(name = "eLineConfirmedEndPoint", required = false)
        private ELineConfirmedEndPoint eLineConfirmedEndPoint;

        /**
         * Carries both firstDepDate and lastArrivalDate; the accessors for it use a different name
         * than the field.
         */
        @Element(name = "eLineConfirmedDate", required = false)
        private ELineConfirmedDate eLineConfirmedDate;

        @Element(name = "eLineConfirmedCntType", required = false)
        private ELineConfirmedCntType eLineConfirmedCntType;

        @Element(name = "eLineConfirmedCntAmount", required = false)
        private ELineConfirmedCntAmount eLineConfirmedCntAmount;

        /**
         * Returns the parsed wrapper, or null when the eLineConfirmedBookingNumber element was
         * missing.
         */
        public ELineConfirmedBookingNumber getELineConfirmedBookingNumber() {
            return eLineConfirmedBookingNumber;
        }

        public ELineConfirmedCntAmount getELineConfirmedCntAmount() {
            return eLineConfirmedCntAmount;
        }

        public ELineConfirmedCntType getELineConfirmedCntType() {
            return eLineConfirmedCntType;
        }

        public ELineConfirmedCustShipRequest getELineConfirmedCustShipRequest() {
            return eLineConfirmedCustShipRequest;
        }

        /**
         * Returns the eLineConfirmedDate element, which holds firstDepDate and lastArrivalDate.
         * When tracing, the getter and setter names do not match the field or XML name.
         */
        public ELineConfirmedDate getELineConfirmedReqDepartureDate() {
            return eLineConfirmedDate;
        }

        /**
         * Returns the eLineConfirmedEndPoint element.
         */
        public ELineConfirmedEndPoint getELineConfirmedReqPortLanding() {
            return eLineConfirmedEndPoint;
        }

        /**
         * Returns the eLineConfirmedStartPoint element.
         */
        public ELineConfirmedStartPoint getELineConfirmedReqStartPoint() {
            return eLineConfirmedStartPoint;
        }

        public void setELineConfirmedBookingNumber(final ELineConfirmedBookingNumber eLineConfirmedBookingNumber) {
            this.eLineConfirmedBookingNumber = eLineConfirmedBookingNumber;
        }

        public void setELineConfirmedCntAmount(final ELineConfirmedCntAmount eLineConfirmedCntAmount) {
            this.eLineConfirmedCntAmount = eLineConfirmedCntAmount;
        }

        public void setELineConfirmedCntType(final ELineConfirmedCntType eLineConfirmedCntType) {
            this.eLineConfirmedCntType = eLineConfirmedCntType;
        }

        public void setELineConfirmedCustShipRequest(
                final ELineConfirmedCustShipRequest eLineConfirmedCustShipRequest) {
            this.eLineConfirmedCustShipRequest = eLineConfirmedCustShipRequest;
        }

        /**
         * Writes eLineConfirmedDate, the same field that getELineConfirmedReqDepartureDate returns
         * and toResponseItem reads.
         */
        public void setELineConfirmedReqDepartureDate(final ELineConfirmedDate eLineConfirmedDate) {
            this.eLineConfirmedDate = eLineConfirmedDate;
        }

        /**
         * Writes eLineConfirmedEndPoint.
         */
        public void setELineConfirmedReqPortLanding(final ELineConfirmedEndPoint eLineConfirmedEndPoint) {
            this.eLineConfirmedEndPoint = eLineConfirmedEndPoint;
        }

        /**
         * Writes eLineConfirmedStartPoint.
         */
        public void setELineConfirmedReqStartPoint(final ELineConfirmedStartPoint eLineConfirmedStartPoint) {
            this.eLineConfirmedStartPoint = eLineConfirmedStartPoint;
        }

        /**
         * Builds one ResponseItem for this group. Each non-null line element is added under its
         * XML element name, in this order: booking number, request, start point, end point, date,
         * container type, container amount. That order differs from the getter order. If every
         * line element is missing, the result is an empty ResponseItem rather than null.
         */
        public ResponseItem toResponseItem() {
            final ResponseItem responseItem = new ResponseItem();

            // The keys passed here match the @Element names, so the converted tree keeps the XML
            // element names.
            if (eLineConfirmedBookingNumber != null) {
                responseItem.addNamedComplexContent("eLineConfirmedBookingNumber",
                        eLineConfirmedBookingNumber.toResponseItem());
            }
            if (eLineConfirmedCustShipRequest != null) {
                responseItem.addNamedComplexContent("eLineConfirmedCustShipRequest",
                        eLineConfirmedCustShipRequest.toResponseItem());
            }
            if (eLineConfirmedStartPoint != null) {
                responseItem.addNamedComplexContent("eLineConfirmedStartPoint",
                        eLineConfirmedStartPoint.toResponseItem());
            }
            if (eLineConfirmedEndPoint != null) {
                responseItem.addNamedComplexContent("eLineConfirmedEndPoint", eLineConfirmedEndPoint.toResponseItem());
            }
            if (eLineConfirmedDate != null) {
                responseItem.addNamedComplexContent("eLineConfirmedDate", eLineConfirmedDate.toResponseItem());
            }
            if (eLineConfirmedCntType != null) {
                responseItem.addNamedComplexContent("eLineConfirmedCntType", eLineConfirmedCntType.toResponseItem());
            }
            if (eLineConfirmedCntAmount != null) {
                responseItem.addNamedComplexContent("eLineConfirmedCntAmount", eLineConfirmedCntAmount.toResponseItem());
            }

            return responseItem;
        }

        /**
         * Container amount carried as one nullable Short.
         */
        @Default(DefaultType.FIELD)
        @Root(strict = false)
        public static class ELineConfirmedCntAmount {

            /**
             * Boxed Short, so an absent element stays null instead of defaulting to 0.
             * toResponseItem can then tell a missing amount from a zero amount.
             */
            @Element(name = "shortInteger", required = false)
            private Short shortInteger;

            public Short getShortInteger() {
                return shortInteger;
            }

            public void setShortInteger(final Short shortInteger) {
                this.shortInteger = shortInteger;
            }

            /**
             * Emits the amount as a decimal string, so 3 becomes "3", or emits nothing when the
             * value is null. An empty item is still returned, so the parent gets a child whenever
             * the element itself existed.
             */
            public ResponseItem toResponseItem() {
                final ResponseItem responseItem = new ResponseItem();

                if (shortInteger != null) {
                    responseItem.addSimpleContent("shortInteger", String.valueOf(shortInteger));
                }

                return responseItem;
            }
        }

        /**
         * Container type given as a size group code string.
         */
        @Default(DefaultType.FIELD)
        @Root(strict = false)
        public static class ELineConfirmedCntType {

            @Element(name = "sizeGroupCode", required = false)
            private String sizeGroupCode;

            public String getSizeGroupCode() {
                return sizeGroupCode;
            }

            public void setSizeGroupCode(final String sizeGroupCode) {
                this.sizeGroupCode = sizeGroupCode;
            }

            /**
             * Adds sizeGroupCode exactly as parsed; no trimming or checking happens here.
             */
            public ResponseItem toResponseItem() {
                final ResponseItem responseItem = new ResponseItem();

                if (sizeGroupCode != null) {
                    responseItem.addSimpleContent("sizeGroupCode", sizeGroupCode);
                }

                return responseItem;
            }
        }

        /**
         * Date range of the confirmed booking, kept as raw strings. Nothing in this type parses
         * dates, so the format is whatever the service sends.
         */
        @Default(DefaultType.FIELD)
        @Root(strict = false)
        public static class ELineConfirmedDate {

            @Element(name = "firstDepDate", required = false)
            private String firstDepDate;

            @Element(name = "lastArrivalDate", required = false)
            private String lastArrivalDate;

            public String getFirstDepDate() {
                return firstDepDate;
            }

            public String getLastArrivalDate() {
                return lastArrivalDate;
            }

            public void setFirstDepDate(final String firstDepDate) {
                this.firstDepDate = firstDepDate;
            }

            public void setLastArrivalDate(final String lastArrivalDate) {
                this.lastArrivalDate = lastArrivalDate;
            }

            /**
             * The two dates are added independently, so the result can carry only firstDepDate,
             * only lastArrivalDate, both, or neither.
             */
            public ResponseItem toResponseItem() {
                final ResponseItem responseItem = new ResponseItem();

                if (firstDepDate != null) {
                    responseItem.addSimpleContent("firstDepDate", firstDepDate);
                }
                if (lastArrivalDate != null) {
                    responseItem.addSimpleContent("lastArrivalDate", lastArrivalDate);
                }

                return responseItem;
            }
        }

        /**
         * End point location: a name and a location code, both optional strings.
         */
        @Default(DefaultType.FIELD)
        @Root(strict = false)
        public static class ELineConfirmedEndPoint {

            @Element(name = "businessLocationName", required = false)
            private String businessLocationName;

            @Element(name = "businessLocode", required = false)
            private String businessLocode;

            public String getBusinessLocationName() {
                return businessLocationName;
            }

            public String getBusinessLocode() {
                return businessLocode;
            }

            public void setBusinessLocationName(final String businessLocationName) {
                this.businessLocationName = businessLocationName;
            }

            public void setBusinessLocode(final String businessLocode) {
                this.businessLocode = businessLocode;
            }

            /**
             * Adds the name before the code. Either one may be absent without affecting the other.
             */
            public ResponseItem toResponseItem() {
                final ResponseItem responseItem = new ResponseItem();

                if (businessLocationName != null) {
                    responseItem.addSimpleContent("businessLocationName", businessLocationName);
                }
                if (businessLocode != null) {
                    responseItem.addSimpleContent("businessLocode", businessLocode);
                }

                return responseItem;
            }
        }

        /**
         * Start point, with the same two fields as the end point but in its own type bound to a
         * different element name.
         */
        @Default(DefaultType.FIELD)
        @Root(strict = false)
        public static class ELineConfirmedStartPoint {

            @Element(name = "businessLocationName", required = false)
            private String businessLocationName;

            @Element(name = "businessLocode", required = false)
            private String businessLocode;

            public String getBusinessLocationName() {
                return businessLocationName;
            }

            public String getBusinessLocode() {
                return businessLocode;
            }

            public void setBusinessLocationName(final String businessLocationName) {
                this.businessLocationName = businessLocationName;
            }

            public void setBusinessLocode(final String businessLocode) {
                this.businessLocode = businessLocode;
            }

            /**
             * Converts exactly as the end point does: name first, then code, nulls skipped.
             */
            public ResponseItem toResponseItem() {
                final ResponseItem responseItem = new ResponseItem();

                if (businessLocationName != null) {
                    responseItem.addSimpleContent("businessLocationName", businessLocationName);
                }
                if (businessLocode != null) {
                    responseItem.addSimpleContent("businessLocode", businessLocode);
                }

                return responseItem;
            }
        }

        /**
         * Booking number held as a boxed Integer; null when the element is absent.
         */
        @Default(DefaultType.FIELD)
        @Root(strict = false)
        public static class ELineConfirmedBookingNumber {

            @Element(name = "businessNumber", required = false)
            private Integer businessNumber;

            public Integer getBusinessNumber() {
                return businessNumber;
            }

            public void setBusinessNumber(final Integer businessNumber) {
                this.businessNumber = businessNumber;
            }

            /**
             * String.valueOf renders the number in decimal, so 1024 becomes "1024" and a negative
             * value keeps its minus sign. A null number yields an empty item.
             */
            public ResponseItem toResponseItem() {
                final ResponseItem responseItem = new ResponseItem();

                if (businessNumber != null) {
                    responseItem.addSimpleContent("businessNumber", String.valueOf(businessNumber));
                }

                return responseItem;
            }
        }

        /**
         * Customer shipping request header with eight optional fields: seven strings and one
         * Integer.
         */
        @Default(DefaultType.FIELD)
        @Root(strict = false)
        public static class ELineConfirmedCustShipRequest {

            @Element(name = "contractQuotNo", required = false)
            private String contractQuotNo;

            @Element(name = "createdBy", required = false)
            private String createdBy;

            @Element(name = "creationDate", required = false)
            private String creationDate;

            @Element(name = "custBookingRef", required = false)
            private String custBookingRef;

            /**
             * The only numeric field of the request. It is boxed so that an absent value stays
             * null.
             */
            @Element(name = "idNumber", required = false)
            private Integer idNumber;

            @Element(name = "lastChange", required = false)
            private String lastChange;

            @Element(name = "name", required = false)
            private String name;

            @Element(name = "status", required = false)
            private String status;

            public String getContractQuotNo() {
                return contractQuotNo;
            }

            public String getCreatedBy() {
                return createdBy;
            }

            public String getCreationDate() {
                return creationDate;
            }

            public String getCustBookingRef() {
                return custBookingRef;
            }

            public Integer getIdNumber() {
                return idNumber;
            }

            public String getLastChange() {
                return lastChange;
            }

            public String getName() {
                return name;
            }

            public String getStatus() {
                return status;
            }

            public void setContractQuotNo(final String contractQuotNo) {
                this.contractQuotNo = contractQuotNo;
            }

            public void setCreatedBy(final String createdBy) {
                this.createdBy = createdBy;
            }

            public void setCreationDate(final String creationDate) {
                this.creationDate = creationDate;
            }

            public void setCustBookingRef(final String custBookingRef) {
                this.custBookingRef = custBookingRef;
            }

            public void setIdNumber(final Integer idNumber) {
                this.idNumber = idNumber;
            }

            public void setLastChange(final String lastChange) {
                this.lastChange = lastChange;
            }

            public void setName(final String name) {
                this.name = name;
            }

            public void setStatus(final String status) {
                this.status = status;
            }

            /**
             * Adds the present fields in a fixed order that is not the declaration order:
             * lastChange, createdBy, creationDate, status, idNumber, custBookingRef, name,
             * contractQuotNo. Only idNumber goes through String.valueOf; the strings pass
             * unchanged. Example: a request with only status "s" and idNumber 12 yields two
             * entries, status "s" then idNumber "12".
             */
            public ResponseItem toResponseItem() {
                final ResponseItem responseItem = new ResponseItem();

                if (lastChange != null) {
                    responseItem.addSimpleContent("lastChange", lastChange);
                }
                if (createdBy != null) {
                    responseItem.addSimpleContent("createdBy", createdBy);
                }
                if (creationDate != null) {
                    responseItem.addSimpleContent("creationDate", creationDate);
                }
                if (status != null) {
                    responseItem.addSimpleContent("status", status);
                }
                if (idNumber != null) {
                    responseItem.addSimpleContent("idNumber", String.valueOf(idNumber));
                }
                if (custBookingRef != null) {
                    responseItem.addSimpleContent("custBookingRef", custBookingRef);
                }
                if (name != null) {
                    responseItem.addSimpleContent("name", name);
                }
                if (contractQuotNo != null) {
                    responseItem.addSimpleContent("contractQuotNo", contractQuotNo);
                }

                return responseItem;
            }
        }

    }

    /**
     * One draft booking: the same seven-part layout as EGrpConfirmed, with its own nested types
     * bound to the eLineDraft element names.
     */
    @Default(DefaultType.FIELD)
    @Root(strict = false)
    public static class EGrpDraft {

        @Element(name = "eLineDraftBookingNumber", required = false)
        private ELineDraftBookingNumber eLineDraftBookingNumber;

        @Element(name = "eLineDraftCustShipRequest", required = false)
        private ELineDraftCustShipRequest eLineDraftCustShipRequest;

        @Element(name = "eLineDraftStartPoint", required = false)
        private ELineDraftStartPoint eLineDraftStartPoint;

        @Element(name = "eLineDraftEndPoint", required = false)
        private ELineDraftEndPoint eLineDraftEndPoint;

        @Element(name = "eLineDraftDate", required = false)
        private ELineDraftDate eLineDraftDate;

        @Element(name = "eLineDraftCntType", required = false)
        private ELineDraftCntType eLineDraftCntType;

        @Element(name = "eLineDraftCntAmount", required = false)
        private ELineDraftCntAmount eLineDraftCntAmount;

        /**
         * Returns the parsed booking-number wrapper, or null when absent.
         */
        public ELineDraftBookingNumber getELineDraftBookingNumber() {
            return eLineDraftBookingNumber;
        }

        public ELineDraftCntAmount getELineDraftCntAmount() {
            return eLineDraftCntAmount;
        }

        public ELineDraftCntType getELineDraftCntType() {
            return eLineDraftCntType;
        }

        public ELineDraftCustShipRequest getELineDraftCustShipRequest() {
            return eLineDraftCustShipRequest;
        }

        /**
         * Returns eLineDraftDate, which holds both firstDepDate and lastArrivalDate.
         */
        public ELineDraftDate getELineDraftReqArrivalDate() {
            return eLineDraftDate;
        }

        /**
         * Returns the eLineDraftEndPoint element.
         */
        public ELineDraftEndPoint getELineDraftReqPortLanding() {
            return eLineDraftEndPoint;
        }

        /**
         * Returns the eLineDraftStartPoint element.
         */
        public ELineDraftStartPoint getELineDraftReqStartPoint() {
            return eLineDraftStartPoint;
        }

        public void setELineDraftBookingNumber(final ELineDraftBookingNumber eLineDraftBookingNumber) {
            this.eLineDraftBookingNumber = eLineDraftBookingNumber;
        }

        public void setELineDraftCntAmount(final ELineDraftCntAmount eLineDraftCntAmount) {
            this.eLineDraftCntAmount = eLineDraftCntAmount;
        }

        public void setELineDraftCntType(final ELineDraftCntType eLineDraftCntType) {
            this.eLineDraftCntType = eLineDraftCntType;
        }

        public void setELineDraftCustShipRequest(final ELineDraftCustShipRequest eLineDraftCustShipRequest) {
            this.eLineDraftCustShipRequest = eLineDraftCustShipRequest;
        }

        /**
         * Writes eLineDraftDate, the field that toResponseItem reads under the key eLineDraftDate.
         */
        public void setELineDraftReqArrivalDate(final ELineDraftDate eLineDraftDate) {
            this.eLineDraftDate = eLineDraftDate;
        }

        /**
         * Writes eLineDraftEndPoint.
         */
        public void setELineDraftReqPortLanding(final ELineDraftEndPoint eLineDraftEndPoint) {
            this.eLineDraftEndPoint = eLineDraftEndPoint;
        }

        /**
         * Writes eLineDraftStartPoint.
         */
        public void setELineDraftReqStartPoint(final ELineDraftStartPoint eLineDraftStartPoint) {
            this.eLineDraftStartPoint = eLineDraftStartPoint;
        }

        /**
         * Uses the same ordering and null skipping as the confirmed group, keyed with the
         * eLineDraft element names. An all-null group converts to an empty item.
         */
        public ResponseItem toResponseItem() {
            final ResponseItem responseItem = new ResponseItem();

            if (eLineDraftBookingNumber != null) {
                responseItem.addNamedComplexContent("eLineDraftBookingNumber",
                        eLineDraftBookingNumber.toResponseItem());
            }
            if (eLineDraftCustShipRequest != null) {
                responseItem.addNamedComplexContent("eLineDraftCustShipRequest",
                        eLineDraftCustShipRequest.toResponseItem());
            }
            if (eLineDraftStartPoint != null) {
                responseItem.addNamedComplexContent("eLineDraftStartPoint", eLineDraftStartPoint.toResponseItem());
            }
            if (eLineDraftEndPoint != null) {
                responseItem.addNamedComplexContent("eLineDraftEndPoint", eLineDraftEndPoint.toResponseItem());
            }
            if (eLineDraftDate != null) {
                responseItem.addNamedComplexContent("eLineDraftDate", eLineDraftDate.toResponseItem());
            }
            if (eLineDraftCntType != null) {
                responseItem.addNamedComplexContent("eLineDraftCntType", eLineDraftCntType.toResponseItem());
            }
            if (eLineDraftCntAmount != null) {
                responseItem.addNamedComplexContent("eLineDraftCntAmount", eLineDraftCntAmount.toResponseItem());
            }

            return responseItem;
        }

        /**
         * Draft container amount as a nullable Short, mirroring the confirmed variant.
         */
        @Default(DefaultType.FIELD)
        @Root(strict = false)
        public static class ELineDraftCntAmount {

            @Element(name = "shortInteger", required = false)
            private Short shortInteger;

            public Short getShortInteger() {
                return shortInteger;
            }

            public void setShortInteger(final Short shortInteger) {
                this.shortInteger = shortInteger;
            }

            /**
             * A value of 2 becomes "2". A null value leaves the returned item empty.
             */
            public ResponseItem toResponseItem() {
                final ResponseItem responseItem = new ResponseItem();

                if (shortInteger != null) {
                    responseItem.addSimpleContent("shortInteger", String.valueOf(shortInteger));
                }

                return responseItem;
            }
        }

        /**
         * Draft container type as a size group code string.
         */
        @Default(DefaultType.FIELD)
        @Root(strict = false)
        public static class ELineDraftCntType {

            @Element(name = "sizeGroupCode", required = false)
            private String sizeGroupCode;

            public String getSizeGroupCode() {
                return sizeGroupCode;
            }

            public void setSizeGroupCode(final String sizeGroupCode) {
                this.sizeGroupCode = sizeGroupCode;
            }

            public ResponseItem toResponseItem() {
                final ResponseItem responseItem = new ResponseItem();

                if (sizeGroupCode != null) {
                    responseItem.addSimpleContent("sizeGroupCode", sizeGroupCode);
                }

                return responseItem;
            }
        }

        /**
         * Draft date range as two raw strings with no parsing.
         */
        @Default(DefaultType.FIELD)
        @Root(strict = false)
        public static class ELineDraftDate {

            @Element(name = "firstDepDate", required = false)
            private String firstDepDate;

            @Element(name = "lastArrivalDate", required = false)
            private String lastArrivalDate;

            public String getFirstDepDate() {
                return firstDepDate;
            }

            public String getLastArrivalDate() {
                return lastArrivalDate;
            }

            public void setFirstDepDate(final String firstDepDate) {
                this.firstDepDate = firstDepDate;
            }

            public void setLastArrivalDate(final String lastArrivalDate) {
                this.lastArrivalDate = lastArrivalDate;
            }

            /**
             * Each date is checked separately, so a half-filled range converts to a single entry.
             */
            public ResponseItem toResponseItem() {
                final ResponseItem responseItem = new ResponseItem();

                if (firstDepDate != null) {
                    responseItem.addSimpleContent("firstDepDate", firstDepDate);
                }

                if (lastArrivalDate != null) {
                    responseItem.addSimpleContent("lastArrivalDate", lastArrivalDate);
                }

                return responseItem;
            }
        }

        /**
         * Draft end point: an optional location name and code.
         */
        @Default(DefaultType.FIELD)
        @Root(strict = false)
        public static class ELineDraftEndPoint {

            @Element(name = "businessLocationName", required = false)
            private String businessLocationName;

            @Element(name = "businessLocode", required = false)
            private String businessLocode;

            public String getBusinessLocationName() {
                return businessLocationName;
            }

            public String getBusinessLocode() {
                return businessLocode;
            }

            public void setBusinessLocationName(final String businessLocationName) {
                this.businessLocationName = businessLocationName;
            }

            public void setBusinessLocode(final String businessLocode) {
                this.businessLocode = businessLocode;
            }

            /**
             * Name is added first, then code; nulls are skipped.
             */
            public ResponseItem toResponseItem() {
                final ResponseItem responseItem = new ResponseItem();

                if (businessLocationName != null) {
                    responseItem.addSimpleContent("businessLocationName", businessLocationName);
                }

                if (businessLocode != null) {
                    responseItem.addSimpleContent("businessLocode", businessLocode);
                }

                return responseItem;
            }
        }

        /**
         * Draft start point with the same two fields as the draft end point.
         */
        @Default(DefaultType.FIELD)
        @Root(strict = false)
        public static class ELineDraftStartPoint {

            @Element(name = "businessLocationName", required = false)
            private String businessLocationName;

            @Element(name = "businessLocode", required = false)
            private String businessLocode;

            public String getBusinessLocationName() {
                return businessLocationName;
            }

            public String getBusinessLocode() {
                return businessLocode;
            }

            public void setBusinessLocationName(final String businessLocationName) {
                this.businessLocationName = businessLocationName;
            }

            public void setBusinessLocode(final String businessLocode) {
                this.businessLocode = businessLocode;
            }

            /**
             * Converts name then code, skipping nulls, like the other point types.
             */
            public ResponseItem toResponseItem() {
                final ResponseItem responseItem = new ResponseItem();

                if (businessLocationName != null) {
                    responseItem.addSimpleContent("businessLocationName", businessLocationName);
                }
                if (businessLocode != null) {
                    responseItem.addSimpleContent("businessLocode", businessLocode);
                }

                return responseItem;
            }
        }

        /**
         * Draft booking number as a boxed Integer.
         */
        @Default(DefaultType.FIELD)
        @Root(strict = false)
        public static class ELineDraftBookingNumber {

            @Element(name = "businessNumber", required = false)
            private Integer businessNumber;

            public Integer getBusinessNumber() {
                return businessNumber;
            }

            public void setBusinessNumber(final Integer businessNumber) {
                this.businessNumber = businessNumber;
            }

            /**
             * Renders the Integer in decimal through String.valueOf, or leaves the item empty when
             * null.
             */
            public ResponseItem toResponseItem() {
                final ResponseItem responseItem = new ResponseItem();

                if (businessNumber != null) {
                    responseItem.addSimpleContent("businessNumber", String.valueOf(businessNumber));
                }

                return responseItem;
            }
        }

        /**
         * Draft request header; same eight fields as the confirmed request header.
         */
        @Default(DefaultType.FIELD)
        @Root(strict = false)
        public static class ELineDraftCustShipRequest {

            @Element(name = "contractQuotNo", required = false)
            private String contractQuotNo;

            @Element(name = "createdBy", required = false)
            private String createdBy;

            @Element(name = "creationDate", required = false)
            private String creationDate;

            @Element(name = "custBookingRef", required = false)
            private String custBookingRef;

            @Element(name = "idNumber", required = false)
            private Integer idNumber;

            @Element(name = "lastChange", required = false)
            private String lastChange;

            @Element(name = "name", required = false)
            private String name;

            @Element(name = "status", required = false)
            private String status;

            public String getContractQuotNo() {
                return contractQuotNo;
            }

            public String getCreatedBy() {
                return createdBy;
            }

            public String getCreationDate() {
                return creationDate;
            }

            public String getCustBookingRef() {
                return custBookingRef;
            }

            public Integer getIdNumber() {
                return idNumber;
            }

            public String getLastChange() {
                return lastChange;
            }

            public String getName() {
                return name;
            }

            public String getStatus() {
                return status;
            }

            public void setContractQuotNo(final String contractQuotNo) {
                this.contractQuotNo = contractQuotNo;
            }

            public void setCreatedBy(final String createdBy) {
                this.createdBy = createdBy;
            }

            public void setCreationDate(final String creationDate) {
                this.creationDate = creationDate;
            }

            public void setCustBookingRef(final String custBookingRef) {
                this.custBookingRef = custBookingRef;
            }

            public void setIdNumber(final Integer idNumber) {
                this.idNumber = idNumber;
            }

            public void setLastChange(final String lastChange) {
                this.lastChange = lastChange;
            }

            public void setName(final String name) {
                this.name = name;
            }

            public void setStatus(final String status) {
                this.status = status;
            }

            /**
             * Same fixed output order as the confirmed request: lastChange first, contractQuotNo
             * last, with idNumber converted to a string.
             */
            public ResponseItem toResponseItem() {
                final ResponseItem responseItem = new ResponseItem();

                if (lastChange != null) {
                    responseItem.addSimpleContent("lastChange", lastChange);
                }
                if (createdBy != null) {
                    responseItem.addSimpleContent("createdBy", createdBy);
                }
                if (creationDate != null) {
                    responseItem.addSimpleContent("creationDate", creationDate);
                }
                if (status != null) {
                    responseItem.addSimpleContent("status", status);
                }
                if (idNumber != null) {
                    responseItem.addSimpleContent("idNumber", String.valueOf(idNumber));
                }
                if (custBookingRef != null) {
                    responseItem.addSimpleContent("custBookingRef", custBookingRef);
                }
                if (name != null) {
                    responseItem.addSimpleContent("name", name);
                }
                if (contractQuotNo != null) {
                    responseItem.addSimpleContent("contractQuotNo", contractQuotNo);
                }

                return responseItem;
            }
        }

    }

    /**
     * Offset for the draft list, holding one creationDate string.
     */
    @Default(DefaultType.FIELD)
    @Root(strict = false)
    public static class EOffsetDrafts {

        /**
         * The field is public, so code can read or write it directly as well as through the
         * accessors. Both paths reach the same value that toResponseItem reads.
         */
        @Element(name = "creationDate", required = false)
        public String creationDate;

        public String getCreationDate() {
            return creationDate;
        }

        public void setCreationDate(final String creationDate) {
            this.creationDate = creationDate;
        }

        /**
         * Returns an empty item when creationDate is null. The parent calls this only when the
         * offset element itself is present.
         */
        public ResponseItem toResponseItem() {
            final ResponseItem responseItem = new ResponseItem();

            if (creationDate != null) {
                responseItem.addSimpleContent("creationDate", creationDate);
            }

            return responseItem;
        }
    }

    /**
     * Contents of the EMsgAdditional element in the response: return code, reason code and message text.
     */
    @Default(DefaultType.FIELD)
    @Root(strict = false)
    public static class EMsgAdditional {

        /**
         * Boxed Integers, so a missing code stays null rather than 0 and is left out of the
         * output.
         */
        @Element(name = "returnCode", required = false)
        private Integer returnCode;

        @Element(name = "reasonCode", required = false)
        private Integer reasonCode;

        @Element(name = "msgTxt", required = false)
        private String msgTxt;

        public String getMsgTxt() {
            return msgTxt;
        }

        public Integer getReasonCode() {
            return reasonCode;
        }

        public Integer getReturnCode() {
            return returnCode;
        }

        public void setMsgTxt(final String msgTxt) {
            this.msgTxt = msgTxt;
        }

        public void setReasonCode(final Integer reasonCode) {
            this.reasonCode = reasonCode;
        }

        public void setReturnCode(final Integer returnCode) {
            this.returnCode = returnCode;
        }

        /**
         * Emits returnCode, reasonCode and msgTxt in that order, with the codes as decimal
         * strings. Example: returnCode 8 with no reasonCode and msgTxt "m" gives returnCode "8"
         * then msgTxt "m".
         */
        public ResponseItem toResponseItem() {
            final ResponseItem responseItem = new ResponseItem();

            if (returnCode != null) {
                responseItem.addSimpleContent("returnCode", String.valueOf(returnCode));
            }

            if (reasonCode != null) {
                responseItem.addSimpleContent("reasonCode", String.valueOf(reasonCode));
            }

            if (msgTxt != null) {
                responseItem.addSimpleContent("msgTxt", msgTxt);
            }

            return responseItem;
        }
    }

    /**
     * One submitted booking: the same seven-part layout as the other two groups, bound to the
     * eLineSbmt element names.
     */
    @Default(DefaultType.FIELD)
    @Root(strict = false)
    public static class EGrpSubmitted {

        @Element(name = "eLineSbmtBookingNumber", required = false)
        private ELineSbmtBookingNumber eLineSbmtBookingNumber;

        @Element(name = "eLineSbmtCustShipRequest", required = false)
        private ELineSbmtCustShipRequest eLineSbmtCustShipRequest;

        @Element(name = "eLineSbmtStartPoint", required = false)
        private ELineSbmtStartPoint eLineSbmtStartPoint;

        @Element(name = "eLineSbmtEndPoint", required = false)
        private ELineSbmtEndPoint eLineSbmtEndPoint;

        @Element(name = "eLineSbmtDate", required = false)
        private ELineSbmtDate eLineSbmtDate;

        @Element(name = "eLineSbmtCntType", required = false)
        private ELineSbmtCntType eLineSbmtCntType;

        @Element(name = "eLineSbmtCntAmount", required = false)
        private ELineSbmtCntAmount eLineSbmtCntAmount;

        /**
         * Returns the parsed booking-number wrapper, or null when absent.
         */
        public ELineSbmtBookingNumber getELineSbmtBookingNumber() {
            return eLineSbmtBookingNumber;
        }

        public ELineSbmtCntAmount getELineSbmtCntAmount() {
            return eLineSbmtCntAmount;
        }

        public ELineSbmtCntType getELineSbmtCntType() {
            return eLineSbmtCntType;
        }

        public ELineSbmtCustShipRequest getELineSbmtCustShipRequest() {
            return eLineSbmtCustShipRequest;
        }

        /**
         * Returns the eLineSbmtDate element, which holds both dates.
         */
        public ELineSbmtDate getELineSbmtReqDepartureDate() {
            return eLineSbmtDate;
        }

        /**
         * Returns the eLineSbmtEndPoint element.
         */
        public ELineSbmtEndPoint getELineSbmtReqPortLanding() {
            return eLineSbmtEndPoint;
        }

        /**
         * Returns the eLineSbmtStartPoint element.
         */
        public ELineSbmtStartPoint getELineSbmtReqStartPoint() {
            return eLineSbmtStartPoint;
        }

        public void setELineSbmtBookingNumber(final ELineSbmtBookingNumber eLineSbmtBookingNumber) {
            this.eLineSbmtBookingNumber = eLineSbmtBookingNumber;
        }

        public void setELineSbmtCntAmount(final ELineSbmtCntAmount eLineSbmtCntAmount) {
            this.eLineSbmtCntAmount = eLineSbmtCntAmount;
        }

        public void setELineSbmtCntType(final ELineSbmtCntType eLineSbmtCntType) {
            this.eLineSbmtCntType = eLineSbmtCntType;
        }

        public void setELineSbmtCustShipRequest(final ELineSbmtCustShipRequest eLineSbmtCustShipRequest) {
            this.eLineSbmtCustShipRequest = eLineSbmtCustShipRequest;
        }

        /**
         * Writes eLineSbmtDate, the field read by toResponseItem under the key eLineSbmtDate.
         */
        public void setELineSbmtReqDepartureDate(final ELineSbmtDate eLineSbmtDate) {
            this.eLineSbmtDate = eLineSbmtDate;
        }

        /**
         * Writes eLineSbmtEndPoint.
         */
        public void setELineSbmtReqPortLanding(final ELineSbmtEndPoint eLineSbmtEndPoint) {
            this.eLineSbmtEndPoint = eLineSbmtEndPoint;
        }

        /**
         * Writes eLineSbmtStartPoint.
         */
        public void setELineSbmtReqStartPoint(final ELineSbmtStartPoint eLineSbmtStartPoint) {
            this.eLineSbmtStartPoint = eLineSbmtStartPoint;
        }

        /**
         * Adds the non-null line elements in this order: booking number, request, points, date,
         * container type, amount. The keys are the eLineSbmt element names.
         */
        public ResponseItem toResponseItem() {
            final ResponseItem responseItem = new ResponseItem();

            if (eLineSbmtBookingNumber != null) {
                responseItem.addNamedComplexContent("eLineSbmtBookingNumber",
                        eLineSbmtBookingNumber.toResponseItem());
            }
            if (eLineSbmtCustShipRequest != null) {
                responseItem.addNamedComplexContent("eLineSbmtCustShipRequest",
                        eLineSbmtCustShipRequest.toResponseItem());
            }
            if (eLineSbmtStartPoint != null) {
                responseItem.addNamedComplexContent("eLineSbmtStartPoint", eLineSbmtStartPoint.toResponseItem());
            }
            if (eLineSbmtEndPoint != null) {
                responseItem.addNamedComplexContent("eLineSbmtEndPoint", eLineSbmtEndPoint.toResponseItem());
            }
            if (eLineSbmtDate != null) {
                responseItem.addNamedComplexContent("eLineSbmtDate", eLineSbmtDate.toResponseItem());
            }
            if (eLineSbmtCntType != null) {
                responseItem.addNamedComplexContent("eLineSbmtCntType", eLineSbmtCntType.toResponseItem());
            }
            if (eLineSbmtCntAmount != null) {
                responseItem.addNamedComplexContent("eLineSbmtCntAmount", eLineSbmtCntAmount.toResponseItem());
            }

            return responseItem;
        }

        /**
         * Submitted container amount as a nullable Short.
         */
        @Default(DefaultType.FIELD)
        @Root(strict = false)
        public static class ELineSbmtCntAmount {

            @Element(name = "shortInteger", required = false)
            private Short shortInteger;

            public Short getShortInteger() {
                return shortInteger;
            }

            public void setShortInteger(final Short shortInteger) {
                this.shortInteger = shortInteger;
            }

            /**
             * A value of 5 becomes "5". A null value gives an empty item.
             */
            public ResponseItem toResponseItem() {
                final ResponseItem responseItem = new ResponseItem();

                if (shortInteger != null) {
                    responseItem.addSimpleContent("shortInteger", String.valueOf(shortInteger));
                }

                return responseItem;
            }
        }

        /**
         * Submitted container type as a size group code string.
         */
        @Default(DefaultType.FIELD)
        @Root(strict = false)
        public static class ELineSbmtCntType {

            @Element(name = "sizeGroupCode", required = false)
            private String sizeGroupCode;

            public String getSizeGroupCode() {
                return sizeGroupCode;
            }

            public void setSizeGroupCode(final String sizeGroupCode) {
                this.sizeGroupCode = sizeGroupCode;
            }

            public ResponseItem toResponseItem() {
                final ResponseItem responseItem = new ResponseItem();

                if (sizeGroupCode != null) {
                    responseItem.addSimpleContent("sizeGroupCode", sizeGroupCode);
                }

                return responseItem;
            }
        }

        /**
         * Submitted date range as two raw strings.
         */
        @Default(DefaultType.FIELD)
        @Root(strict = false)
        public static class ELineSbmtDate {

            @Element(name = "firstDepDate", required = false)
            private String firstDepDate;

            @Element(name = "lastArrivalDate", required = false)
            private String lastArrivalDate;

            public String getFirstDepDate() {
                return firstDepDate;
            }

            public String getLastArrivalDate() {
                return lastArrivalDate;
            }

            public void setFirstDepDate(final String firstDepDate) {
                this.firstDepDate = firstDepDate;
            }

            public void setLastArrivalDate(final String lastArrivalDate) {
                this.lastArrivalDate = lastArrivalDate;
            }

            /**
             * Each date is added only when present, so output can hold zero, one or two entries.
             */
            public ResponseItem toResponseItem() {
                final ResponseItem responseItem = new ResponseItem();

                if (firstDepDate != null) {
                    responseItem.addSimpleContent("firstDepDate", firstDepDate);
                }

                if (lastArrivalDate != null) {
                    responseItem.addSimpleContent("lastArrivalDate", lastArrivalDate);
                }

                return responseItem;
            }
        }

        /**
         * Submitted end point: an optional location name and code.
         */
        @Default(DefaultType.FIELD)
        @Root(strict = false)
        public static class ELineSbmtEndPoint {

            @Element(name = "businessLocationName", required = false)
            private String businessLocationName;

            @Element(name = "businessLocode", required = false)
            private String businessLocode;

            public String getBusinessLocationName() {
                return businessLocationName;
            }

            public String getBusinessLocode() {
                return businessLocode;
            }

            public void setBusinessLocationName(final String businessLocationName) {
                this.businessLocationName = businessLocationName;
            }

            public void setBusinessLocode(final String businessLocode) {
                this.businessLocode = businessLocode;
            }

            /**
             * Converts name then code, skipping whichever is null.
             */
            public ResponseItem toResponseItem() {
                final ResponseItem responseItem = new ResponseItem();

                if (businessLocationName != null) {
                    responseItem.addSimpleContent("businessLocationName", businessLocationName);
                }

                if (businessLocode != null) {
                    responseItem.addSimpleContent("businessLocode", businessLocode);
                }

                return responseItem;
            }
        }

        /**
         * Submitted start point with the same fields as the submitted end point.
         */
        @Default(DefaultType.FIELD)
        @Root(strict = false)
        public static class ELineSbmtStartPoint {

            @Element(name = "businessLocationName", required = false)
            private String businessLocationName;

            @Element(name = "businessLocode", required = false)
            private String businessLocode;

            public String getBusinessLocationName() {
                return businessLocationName;
            }

            public String getBusinessLocode() {
                return businessLocode;
            }

            public void setBusinessLocationName(final String businessLocationName) {
                this.businessLocationName = businessLocationName;
            }

            public void setBusinessLocode(final String businessLocode) {
                this.businessLocode = businessLocode;
            }

            /**
             * Same conversion as the end point types.
             */
            public ResponseItem toResponseItem() {
                final ResponseItem responseItem = new ResponseItem();

                if (businessLocationName != null) {
                    responseItem.addSimpleContent("businessLocationName", businessLocationName);
                }

                if (businessLocode != null) {
                    responseItem.addSimpleContent("businessLocode", businessLocode);
                }

                return responseItem;
            }
        }

        /**
         * Submitted booking number as a boxed Integer.
         */
        @Default(DefaultType.FIELD)
        @Root(strict = false)
        public static class ELineSbmtBookingNumber {

            @Element(name = "businessNumber", required = false)
            private Integer businessNumber;

            public Integer getBusinessNumber() {
                return businessNumber;
            }

            public void setBusinessNumber(final Integer businessNumber) {
                this.businessNumber = businessNumber;
            }

            /**
             * Decimal string through String.valueOf, or an empty item when null.
             */
            public ResponseItem toResponseItem() {
                final ResponseItem responseItem = new ResponseItem();

                if (businessNumber != null) {
                    responseItem.addSimpleContent("businessNumber", String.valueOf(businessNumber));
                }

                return responseItem;
            }
        }

        /**
         * Submitted request header with the same eight fields as the other two request types.
         */
        @Default(DefaultType.FIELD)
        @Root(strict = false)
        public static class ELineSbmtCustShipRequest {

            @Element(name = "contractQuotNo", required = false)
            private String contractQuotNo;

            @Element(name = "createdBy", required = false)
            private String createdBy;

            @Element(name = "creationDate", required = false)
            private String creationDate;

            @Element(name = "custBookingRef", required = false)
            private String custBookingRef;

            @Element(name = "idNumber", required = false)
            private Integer idNumber;

            @Element(name = "lastChange", required = false)
            private String lastChange;

            @Element(name = "name", required = false)
            private String name;

            @Element(name = "status", required = false)
            private String status;

            public String getContractQuotNo() {
                return contractQuotNo;
            }

            public String getCreatedBy() {
                return createdBy;
            }

            public String getCreationDate() {
                return creationDate;
            }

            public String getCustBookingRef() {
                return custBookingRef;
            }

            public Integer getIdNumber() {
                return idNumber;
            }

            public String getLastChange() {
                return lastChange;
            }

            public String getName() {
                return name;
            }

            public String getStatus() {
                return status;
            }

            public void setContractQuotNo(final String contractQuotNo) {
                this.contractQuotNo = contractQuotNo;
            }

            public void setCreatedBy(final String createdBy) {
                this.createdBy = createdBy;
            }

            public void setCreationDate(final String creationDate) {
                this.creationDate = creationDate;
            }

            public void setCustBookingRef(final String custBookingRef) {
                this.custBookingRef = custBookingRef;
            }

            public void setIdNumber(final Integer idNumber) {
                this.idNumber = idNumber;
            }

            public void setLastChange(final String lastChange) {
                this.lastChange = lastChange;
            }

            public void setName(final String name) {
                this.name = name;
            }

            public void setStatus(final String status) {
                this.status = status;
            }

            /**
             * Output order is lastChange, createdBy, creationDate, status, idNumber,
             * custBookingRef, name, contractQuotNo, matching the other request types. Only
             * idNumber is converted from a number.
             */
            public ResponseItem toResponseItem() {
                final ResponseItem responseItem = new ResponseItem();

                if (lastChange != null) {
                    responseItem.addSimpleContent("lastChange", lastChange);
                }

                if (createdBy != null) {
                    responseItem.addSimpleContent("createdBy", createdBy);
                }

                if (creationDate != null) {
                    responseItem.addSimpleContent("creationDate", creationDate);
                }

                if (status != null) {
                    responseItem.addSimpleContent("status", status);
                }

                if (idNumber != null) {
                    responseItem.addSimpleContent("idNumber", String.valueOf(idNumber));
                }

                if (custBookingRef != null) {
                    responseItem.addSimpleContent("custBookingRef", custBookingRef);
                }

                if (name != null) {
                    responseItem.addSimpleContent("name", name);
                }

                if (contractQuotNo != null) {
                    responseItem.addSimpleContent("contractQuotNo", contractQuotNo);
                }

                return responseItem;
            }
        }

    }

    /**
     * Offset for the submitted list, holding one creationDate string.
     */
    @Default(DefaultType.FIELD)
    @Root(strict = false)
    public static class EOffsetSubmitted {

        /**
         * Public like its draft counterpart, so direct field access and the accessors share the
         * value.
         */
        @Element(name = "creationDate", required = false)
        public String creationDate;

        public String getCreationDate() {
            return creationDate;
        }

        public void setCreationDate(final String creationDate) {
            this.creationDate = creationDate;
        }

        /**
         * Gives the same result as EOffsetDrafts.toResponseItem: one creationDate entry, or an
         * empty item when the date is null.
         */
        public ResponseItem toResponseItem() {
            final ResponseItem responseItem = new ResponseItem();

            if (this.creationDate != null) {
                responseItem.addSimpleContent("creationDate", this.creationDate);
            }

            return responseItem;
        }
    }

    /**
     * Accepts only the nested EMsg type, matching the field's declared type, even though getEMsg
     * returns the common EMsg type.
     */
    public void setEMsg(final EMsg eMsg) {
        this.eMsg = eMsg;
    }

    public void setEMsgAdditional(final EMsgAdditional eMsgAdditional) {
        this.eMsgAdditional = eMsgAdditional;
    }

    public void setEOffsetDrafts(final EOffsetDrafts eOffsetDrafts) {
        this.eOffsetDrafts = eOffsetDrafts;
    }

    public void setEOffsetSubmitted(final EOffsetSubmitted eOffsetSubmitted) {
        this.eOffsetSubmitted = eOffsetSubmitted;
    }

    /**
     * Builds the whole response tree. The single elements come first (eMsgAdditional,
     * eOffsetSubmitted, eOffsetDrafts), then the group lists in the order submitted, confirmed,
     * draft. The eMsg field is not added here. A new item is always returned, and it is empty when
     * nothing was parsed.
     */
    @NonNull
    @Override
    public ResponseItem toResponseItem() {
        final ResponseItem responseItem = new ResponseItem();

        if (eMsgAdditional != null) {
            responseItem.addNamedComplexContent("eMsgAdditional", eMsgAdditional.toResponseItem());
        }

        if (eOffsetSubmitted != null) {
            responseItem.addNamedComplexContent("eOffsetSubmitted", eOffsetSubmitted.toResponseItem());
        }

        if (eOffsetDrafts != null) {
            responseItem.addNamedComplexContent("eOffsetDrafts", eOffsetDrafts.toResponseItem());
        }

        // A null list means no such elements were parsed and the lazy getter was not called, so no
        // key is added. A non-null empty list still adds an empty list item.
        if (eGrpSubmitted != null) {
            // Collects one wrapper item per submitted group.
            final ResponseItem listItem = new ResponseItem();

            // Each group is wrapped: entryItem holds it under the singular name, and the wrapper
            // goes into listItem without a name. Example: two groups give listItem containing two
            // wrappers, each with one eGrpSubmitted child. A null entry in the list would throw
            // NullPointerException at the toResponseItem call.
            for (final EGrpSubmitted submitted : eGrpSubmitted) {
                final ResponseItem entryItem = new ResponseItem();
                entryItem.addNamedComplexContent("eGrpSubmitted", submitted.toResponseItem());
                listItem.addComplexContent(entryItem);
            }

            // The inherited responseItemKeyWithListPostfix derives the list's key from the
            // singular name. The singular name itself appears only inside each wrapper.
            responseItem.addNamedComplexContent(responseItemKeyWithListPostfix("eGrpSubmitted"), listItem);
        }
        // Same wrapping pattern for confirmed groups; it runs after the submitted list.
        if (eGrpConfirmed != null) {
            final ResponseItem listItem = new ResponseItem();

            for (final EGrpConfirmed confirmed : eGrpConfirmed) {
                final ResponseItem entryItem = new ResponseItem();
                entryItem.addNamedComplexContent("eGrpConfirmed", confirmed.toResponseItem());
                listItem.addComplexContent(entryItem);
            }

            responseItem.addNamedComplexContent(responseItemKeyWithListPostfix("eGrpConfirmed"), listItem);
        }
        // Same wrapping pattern for draft groups, added last.
        if (eGrpDraft != null) {
            final ResponseItem listItem = new ResponseItem();

            for (final EGrpDraft draft : eGrpDraft) {
                final ResponseItem entryItem = new ResponseItem();
                entryItem.addNamedComplexContent("eGrpDraft", draft.toResponseItem());
                listItem.addComplexContent(entryItem);
            }

            responseItem.addNamedComplexContent(responseItemKeyWithListPostfix("eGrpDraft"), listItem);
        }
        return responseItem;
    }

}
