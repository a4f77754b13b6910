/*
 * Binds an XML list-shipments reply to Java objects through Simple XML, then turns that object
 * tree into a generic ResponseItem tree. The parser fills an optional message element and any
 * number of repeated eShipment elements. Each shipment holds up to nineteen optional line
 * elements, and each line element carries one to four string or integer values. toResponseItem
 * walks the tree top down and adds each non-null object under its element name. Absent elements
 * and the message are left out of the result. Fill the object by parsing or through the setters
 * before calling toResponseItem, because getEShipment creates the list as a side effect and so
 * changes what toResponseItem emits.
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
 * FIELD default binding makes every field an XML element named after the field, even without an
 * annotation. strict = false lets the parser skip elements and attributes that have no matching
 * field instead of failing.
 */
@Default(DefaultType.FIELD)
@Root(strict = false)
public class ListShipmentsResponse extends EntityResponse {

    /**
     * Typed as the nested EMsg subclass so the parser fills its extra fields. With required =
     * false, a reply without this element leaves the field null.
     */
    @Element(required = false)
    private EMsg eMsg;
    /**
     * inline = true means the eShipment elements sit directly under the root with no wrapper
     * element. When none appear, the field can stay null, and both getEShipment and toResponseItem
     * allow for that.
     */
    @ElementList(entry = "eShipment", inline = true, required = false)
    private List<EShipment> eShipmentList;

    /**
     * Returns the nested subclass instance through the common EMsg type, so callers working with
     * any EntityResponse can read it. It is null when the reply carried no message and setEMsg was
     * never called.
     */
    @Override
    public com.zalvalix.fit.soap.elements.common.EMsg getEMsg() {
        return eMsg;
    }

    /**
     * Creates and keeps an empty list on first call when none was parsed, so callers can add to
     * the result directly without a null check.
     */
    public List<EShipment> getEShipment() {
        // This assignment is visible to toResponseItem: after one call here, a response with no
        // shipments emits an empty list entry instead of no entry at all.
        if (eShipmentList == null) {
            eShipmentList = new ArrayList<>();
        }
        return eShipmentList;
    }

    /**
     * Replaces the message returned by getEMsg; passing null clears it.
     */
    public void setEMsg(EMsg value) {
        this.eMsg = value;
    }

    /**
     * Builds the generic form from the shipment list only; the message held in eMsg is not added
     * here. The result is never null, and it is an empty ResponseItem when the list field is null.
     */
    @Override
    @NonNull
    public ResponseItem toResponseItem() {
        ResponseItem result = new ResponseItem();

        // Reads the field, not getEShipment, so that building the output does not create a list. A
        // null list adds no key, while a non-null empty list still adds the key with empty
        // contents.
        if (eShipmentList != null) {
            // Gathers every shipment as an unnamed child, so repeated entries keep their order and
            // do not clash on a shared name.
            ResponseItem contents = new ResponseItem();
            for (EShipment eShipment : eShipmentList) {
                // Each shipment gets its own wrapper that holds a single named "eShipment" child.
                // For two shipments, contents ends up with two unnamed children, each with one
                // "eShipment" entry inside.
                ResponseItem entryBuilder = new ResponseItem();
                // A null element placed in the list through getEShipment would throw
                // NullPointerException here, because nothing checks list entries. Parsed entries
                // come from matched elements.
                entryBuilder.addNamedComplexContent("eShipment", eShipment.toResponseItem());
                contents.addComplexContent(entryBuilder);
            }
            // The list is stored under the key that EntityResponse derives from "eShipment", so
            // readers must use the same helper to look it up and must not use the bare element
            // name.
            result.addNamedComplexContent(EntityResponse.responseItemKeyWithListPostfix("eShipment"), contents);
        }

        return result;
    }

    /**
     * One repeated shipment element. All nineteen members are optional, so any subset may be
     * present and the rest stay null.
     */
    @Default(DefaultType.FIELD)
    @Root(strict = false)
    public static class EShipment {

        /**
         * With field binding and no explicit name, each field name is the XML element name that is
         * read. Renaming a field changes the element that the parser looks for, and the key
         * written by toResponseItem is a separate string literal that would not follow the rename.
         */
        @Element(required = false)
        private ELineAction eLineAction;
        @Element(required = false)
        private ELineBookingNo eLineBookingNo;
        @Element(required = false)
        private ELineContCounts eLineContCounts;
        @Element(required = false)
        private ELineContainers eLineContainers;
        @Element(required = false)
        private ELineCutOffVgm eLineCutOffVgm;
        @Element(required = false)
        private ELineDocClose eLineDocClose;
        @Element(required = false)
        private ELineDocumentNumbers eLineDocumentNumbers;
        @Element(required = false)
        private ELineEndAndPod eLineEndAndPod;
        @Element(required = false)
        private ELineMainLineVessel eLineMainLineVessel;
        @Element(required = false)
        private ELineOffsetLclShipment eLineOffsetLclShipment;
        @Element(required = false)
        private ELineOffsetPlConnector eLineOffsetPlConnector;
        @Element(required = false)
        private ELineOffsetShipment eLineOffsetShipment;
        @Element(required = false)
        private ELineReleased eLineReleased;
        @Element(required = false)
        private ELineSiStatus eLineSiStatus;
        @Element(required = false)
        private ELineStartAndPol eLineStartAndPol;
        @Element(required = false)
        private ELineVesselArrival eLineVesselArrival;
        @Element(required = false)
        private ELineVesselDeparture eLineVesselDeparture;
        @Element(required = false)
        private ELineVessels eLineVessels;
        @Element(required = false)
        private ELineVgmDefined eLineVgmDefined;

        /**
         * Getters return the parsed member as is, or null when its element was missing. Unlike the
         * outer list, nothing is created here on demand.
         */
        public ELineAction getELineAction() {
            return eLineAction;
        }

        public ELineBookingNo getELineBookingNo() {
            return eLineBookingNo;
        }

        public ELineContCounts getELineContCounts() {
            return eLineContCounts;
        }

        public ELineContainers getELineContainers() {
            return eLineContainers;
        }

        public ELineCutOffVgm getELineCutOffVgm() {
            return eLineCutOffVgm;
        }

        public ELineDocClose getELineDocClose() {
            return eLineDocClose;
        }

        public ELineDocumentNumbers getELineDocumentNumbers() {
            return eLineDocumentNumbers;
        }

        public ELineEndAndPod getELineEndAndPod() {
            return eLineEndAndPod;
        }

        public ELineMainLineVessel getELineMainLineVessel() {
            return eLineMainLineVessel;
        }

        public ELineOffsetLclShipment getELineOffsetLclShipment() {
            return eLineOffsetLclShipment;
        }

        public ELineOffsetPlConnector getELineOffsetPlConnector() {
            return eLineOffsetPlConnector;
        }

        public ELineOffsetShipment getELineOffsetShipment() {
            return eLineOffsetShipment;
        }

        public ELineReleased getELineReleased() {
            return eLineReleased;
        }

        public ELineSiStatus getELineSiStatus() {
            return eLineSiStatus;
        }

        public ELineStartAndPol getELineStartAndPol() {
            return eLineStartAndPol;
        }

        public ELineVesselArrival getELineVesselArrival() {
            return eLineVesselArrival;
        }

        public ELineVesselDeparture getELineVesselDeparture() {
            return eLineVesselDeparture;
        }

        public ELineVessels getELineVessels() {
            return eLineVessels;
        }

        public ELineVgmDefined getELineVgmDefined() {
            return eLineVgmDefined;
        }

        /**
         * Setters replace a member directly. A null value removes that member from toResponseItem
         * output, and an empty object still produces an empty named entry.
         */
        public void setELineAction(ELineAction value) {
            this.eLineAction = value;
        }

        public void setELineBookingNo(ELineBookingNo value) {
            this.eLineBookingNo = value;
        }

        public void setELineContCounts(ELineContCounts value) {
            this.eLineContCounts = value;
        }

        public void setELineContainers(ELineContainers value) {
            this.eLineContainers = value;
        }

        public void setELineCutOffVgm(ELineCutOffVgm value) {
            this.eLineCutOffVgm = value;
        }

        public void setELineDocClose(ELineDocClose value) {
            this.eLineDocClose = value;
        }

        public void setELineDocumentNumbers(ELineDocumentNumbers value) {
            this.eLineDocumentNumbers = value;
        }

        public void setELineEndAndPod(ELineEndAndPod value) {
            this.eLineEndAndPod = value;
        }

        public void setELineMainLineVessel(ELineMainLineVessel value) {
            this.eLineMainLineVessel = value;
        }

        public void setELineOffsetLclShipment(ELineOffsetLclShipment value) {
            this.eLineOffsetLclShipment = value;
        }

        public void setELineOffsetPlConnector(ELineOffsetPlConnector value) {
            this.eLineOffsetPlConnector = value;
        }

        public void setELineOffsetShipment(ELineOffsetShipment value) {
            this.eLineOffsetShipment = value;
        }

        public void setELineReleased(ELineReleased value) {
            this.eLineReleased = value;
        }

        public void setELineSiStatus(ELineSiStatus value) {
            this.eLineSiStatus = value;
        }

        public void setELineStartAndPol(ELineStartAndPol value) {
            this.eLineStartAndPol = value;
        }

        public void setELineVesselArrival(ELineVesselArrival value) {
            this.eLineVesselArrival = value;
        }

        public void setELineVesselDeparture(ELineVesselDeparture value) {
            this.eLineVesselDeparture = value;
        }

        public void setELineVessels(ELineVessels value) {
            this.eLineVessels = value;
        }

        public void setELineVgmDefined(ELineVgmDefined value) {
            this.eLineVgmDefined = value;
        }

        /**
         * Adds one named complex entry per non-null member, each built by that member's own
         * toResponseItem. The order of the checks below fixes the entry order in the output, and
         * it differs from the field declaration order.
         */
        public ResponseItem toResponseItem() {
            // Stays empty when every member is null, and callers still receive this empty item
            // inside the shipment wrapper.
            ResponseItem result = new ResponseItem();

            // The action entry always comes first. A member that is present but has no values of
            // its own still adds an entry holding an empty ResponseItem.
            if (eLineAction != null) {
                result.addNamedComplexContent("eLineAction", eLineAction.toResponseItem());
            }

            // The start line follows directly after the action, ahead of the document close and
            // vessel entries, even though it is declared much later.
            if (eLineStartAndPol != null) {
                result.addNamedComplexContent("eLineStartAndPol", eLineStartAndPol.toResponseItem());
            }

            if (eLineDocClose != null) {
                result.addNamedComplexContent("eLineDocClose", eLineDocClose.toResponseItem());
            }

            if (eLineVessels != null) {
                result.addNamedComplexContent("eLineVessels", eLineVessels.toResponseItem());
            }

            if (eLineVesselArrival != null) {
                result.addNamedComplexContent("eLineVesselArrival", eLineVesselArrival.toResponseItem());
            }

            if (eLineEndAndPod != null) {
                result.addNamedComplexContent("eLineEndAndPod", eLineEndAndPod.toResponseItem());
            }

            if (eLineSiStatus != null) {
                result.addNamedComplexContent("eLineSiStatus", eLineSiStatus.toResponseItem());
            }

            if (eLineContainers != null) {
                result.addNamedComplexContent("eLineContainers", eLineContainers.toResponseItem());
            }

            if (eLineReleased != null) {
                result.addNamedComplexContent("eLineReleased", eLineReleased.toResponseItem());
            }

            if (eLineContCounts != null) {
                result.addNamedComplexContent("eLineContCounts", eLineContCounts.toResponseItem());
            }

            // The three offset entries are added together in this order: the shipment offset, the
            // LCL offset, then the connector offset.
            if (eLineOffsetShipment != null) {
                result.addNamedComplexContent("eLineOffsetShipment", eLineOffsetShipment.toResponseItem());
            }

            if (eLineOffsetLclShipment != null) {
                result.addNamedComplexContent("eLineOffsetLclShipment", eLineOffsetLclShipment.toResponseItem());
            }

            if (eLineOffsetPlConnector != null) {
                result.addNamedComplexContent("eLineOffsetPlConnector", eLineOffsetPlConnector.toResponseItem());
            }

            // The booking number and document numbers come late in the output, after all status,
            // container and offset entries.
            if (eLineBookingNo != null) {
                result.addNamedComplexContent("eLineBookingNo", eLineBookingNo.toResponseItem());
            }

            if (eLineDocumentNumbers != null) {
                result.addNamedComplexContent("eLineDocumentNumbers", eLineDocumentNumbers.toResponseItem());
            }

            if (eLineVesselDeparture != null) {
                result.addNamedComplexContent("eLineVesselDeparture", eLineVesselDeparture.toResponseItem());
            }

            if (eLineMainLineVessel != null) {
                result.addNamedComplexContent("eLineMainLineVessel", eLineMainLineVessel.toResponseItem());
            }

            if (eLineVgmDefined != null) {
                result.addNamedComplexContent("eLineVgmDefined", eLineVgmDefined.toResponseItem());
            }

            // The cut-off entry is always added last, so code that reads entries by position must
            // keep this order in step with the checks above.
            if (eLineCutOffVgm != null) {
                result.addNamedComplexContent("eLineCutOffVgm", eLineCutOffVgm.toResponseItem());
            }

            return result;
        }

        /**
         * Holds one optional text value read from a status child element.
         */
        @Default(DefaultType.FIELD)
        @Root(strict = false)
        public static class ELineAction {

            @Element(required = false)
            private String status;

            public String getStatus() {
                return status;
            }

            public void setStatus(String value) {
                this.status = value;
            }

            /**
             * Adds the status as a simple entry only when it is non-null. An empty string is still
             * added, because only null is filtered out.
             */
            public ResponseItem toResponseItem() {
                ResponseItem result = new ResponseItem();
                if (status != null) {
                    result.addSimpleContent("status", status);
                }
                return result;
            }
        }

        /**
         * Holds one optional integer read from an idNumber child element. The boxed type lets a
         * missing element stay null rather than 0.
         */
        @Default(DefaultType.FIELD)
        @Root(strict = false)
        public static class ELineBookingNo {

            @Element(required = false)
            private Integer idNumber;

            public Integer getIdNumber() {
                return idNumber;
            }

            public void setIdNumber(Integer value) {
                this.idNumber = value;
            }

            /**
             * Converts the integer to text with String.valueOf. For example, 1234 gives "1234" and
             * -5 gives "-5". A zero value is kept as "0" because only null is skipped.
             */
            public ResponseItem toResponseItem() {
                ResponseItem result = new ResponseItem();
                if (idNumber != null) {
                    result.addSimpleContent("idNumber", String.valueOf(idNumber));
                }
                return result;
            }
        }

        /**
         * Holds one optional text value named string10. The class holds no length limit, so any
         * text length is passed through unchanged.
         */
        @Default(DefaultType.FIELD)
        @Root(strict = false)
        public static class ELineContCounts {

            @Element(required = false)
            private String string10;

            public String getString10() {
                return string10;
            }

            public void setString10(String value) {
                this.string10 = value;
            }

            /**
             * Adds string10 as the only possible entry and leaves the item empty when the value is
             * missing.
             */
            public ResponseItem toResponseItem() {
                ResponseItem result = new ResponseItem();
                if (string10 != null) {
                    result.addSimpleContent("string10", string10);
                }
                return result;
            }
        }

        /**
         * Holds one optional integer from an element named integer. It has the same layout as the
         * released and status classes further down.
         */
        @Default(DefaultType.FIELD)
        @Root(strict = false)
        public static class ELineContainers {

            @Element(required = false)
            private Integer integer;

            public Integer getInteger() {
                return integer;
            }

            public void setInteger(Integer value) {
                this.integer = value;
            }

            /**
             * Writes the integer as decimal text under the key "integer". For example, 3 becomes
             * "3", and a null value adds nothing.
             */
            public ResponseItem toResponseItem() {
                ResponseItem result = new ResponseItem();
                if (integer != null) {
                    result.addSimpleContent("integer", String.valueOf(integer));
                }
                return result;
            }
        }

        /**
         * Keeps the date and the time as two separate, independent strings. Neither value is
         * parsed or checked against the other.
         */
        @Default(DefaultType.FIELD)
        @Root(strict = false)
        public static class ELineCutOffVgm {

            @Element(required = false)
            private String cutOffVgmDate;
            @Element(required = false)
            private String cutOffVgmTime;

            public String getCutOffVgmDate() {
                return cutOffVgmDate;
            }

            public String getCutOffVgmTime() {
                return cutOffVgmTime;
            }

            public void setCutOffVgmDate(String value) {
                this.cutOffVgmDate = value;
            }

            public void setCutOffVgmTime(String value) {
                this.cutOffVgmTime = value;
            }

            /**
             * Checks each value on its own. For example, a date with no time adds only
             * "cutOffVgmDate" and leaves out the time key.
             */
            public ResponseItem toResponseItem() {
                ResponseItem result = new ResponseItem();
                if (cutOffVgmDate != null) {
                    result.addSimpleContent("cutOffVgmDate", cutOffVgmDate);
                }
                if (cutOffVgmTime != null) {
                    result.addSimpleContent("cutOffVgmTime", cutOffVgmTime);
                }
                return result;
            }
        }

        /**
         * Holds a separate date string and time string, both optional and unparsed.
         */
        @Default(DefaultType.FIELD)
        @Root(strict = false)
        public static class ELineDocClose {

            @Element(required = false)
            private String date;
            @Element(required = false)
            private String time;

            public String getDate() {
                return date;
            }

            public String getTime() {
                return time;
            }

            public void setDate(String value) {
                this.date = value;
            }

            public void setTime(String value) {
                this.time = value;
            }

            /**
             * Emits time before date, which is the reverse of the field and getter order.
             * Consumers that rely on entry position see the time first.
             */
            public ResponseItem toResponseItem() {
                ResponseItem result = new ResponseItem();
                if (time != null) {
                    result.addSimpleContent("time", time);
                }
                if (date != null) {
                    result.addSimpleContent("date", date);
                }
                return result;
            }
        }

        /**
         * Holds one optional string255 text value, passed through unchanged with no length check
         * here.
         */
        @Default(DefaultType.FIELD)
        @Root(strict = false)
        public static class ELineDocumentNumbers {

            @Element(required = false)
            private String string255;

            public String getString255() {
                return string255;
            }

            public void setString255(String value) {
                this.string255 = value;
            }

            /**
             * Adds string255 only when it is present, so a missing element yields an empty item
             * that is still named by the shipment.
             */
            public ResponseItem toResponseItem() {
                ResponseItem result = new ResponseItem();
                if (string255 != null) {
                    result.addSimpleContent("string255", string255);
                }
                return result;
            }
        }

        /**
         * Has the same single string255 layout as the document numbers class. The two stay
         * distinct types because each binds to a different parent element.
         */
        @Default(DefaultType.FIELD)
        @Root(strict = false)
        public static class ELineEndAndPod {

            @Element(required = false)
            private String string255;

            public String getString255() {
                return string255;
            }

            public void setString255(String value) {
                this.string255 = value;
            }

            /**
             * Copies the one text value as is and skips it when it is null.
             */
            public ResponseItem toResponseItem() {
                ResponseItem result = new ResponseItem();
                if (string255 != null) {
                    result.addSimpleContent("string255", string255);
                }
                return result;
            }
        }

        /**
         * Holds one optional integer from a number element, kept boxed so that absence stays
         * distinguishable from 0.
         */
        @Default(DefaultType.FIELD)
        @Root(strict = false)
        public static class ELineMainLineVessel {

            @Element(required = false)
            private Integer number;

            public Integer getNumber() {
                return number;
            }

            public void setNumber(Integer value) {
                this.number = value;
            }

            /**
             * Writes the number as decimal text. For example, 7 becomes "7"; nothing is written
             * when the number is null.
             */
            public ResponseItem toResponseItem() {
                ResponseItem result = new ResponseItem();
                if (number != null) {
                    result.addSimpleContent("number", String.valueOf(number));
                }
                return result;
            }
        }

        /**
         * Same single idNumber integer shape as the booking number class, but bound under a
         * different parent element.
         */
        @Default(DefaultType.FIELD)
        @Root(strict = false)
        public static class ELineOffsetLclShipment {

            @Element(required = false)
            private Integer idNumber;

            public Integer getIdNumber() {
                return idNumber;
            }

            public void setIdNumber(Integer value) {
                this.idNumber = value;
            }

            /**
             * Converts idNumber with String.valueOf and leaves the item empty when it is null.
             */
            public ResponseItem toResponseItem() {
                ResponseItem result = new ResponseItem();
                if (idNumber != null) {
                    result.addSimpleContent("idNumber", String.valueOf(idNumber));
                }
                return result;
            }
        }

        /**
         * Holds four optional strings, a planned arrival date and time and a planned departure
         * date and time, and each may be missing on its own.
         */
        @Default(DefaultType.FIELD)
        @Root(strict = false)
        public static class ELineOffsetPlConnector {

            @Element(required = false)
            private String plannedArrDate;
            @Element(required = false)
            private String plannedArrTime;
            @Element(required = false)
            private String plannedDepDate;
            @Element(required = false)
            private String plannedDepTime;

            public String getPlannedArrDate() {
                return plannedArrDate;
            }

            public String getPlannedArrTime() {
                return plannedArrTime;
            }

            public String getPlannedDepDate() {
                return plannedDepDate;
            }

            public String getPlannedDepTime() {
                return plannedDepTime;
            }

            public void setPlannedArrDate(String value) {
                this.plannedArrDate = value;
            }

            public void setPlannedArrTime(String value) {
                this.plannedArrTime = value;
            }

            public void setPlannedDepDate(String value) {
                this.plannedDepDate = value;
            }

            public void setPlannedDepTime(String value) {
                this.plannedDepTime = value;
            }

            /**
             * Adds entries in the order arrival date, arrival time, departure date, departure
             * time, skipping each null value. For example, with only the departure time set, the
             * item holds a single "plannedDepTime" entry.
             */
            public ResponseItem toResponseItem() {
                ResponseItem result = new ResponseItem();
                if (plannedArrDate != null) {
                    result.addSimpleContent("plannedArrDate", plannedArrDate);
                }
                if (plannedArrTime != null) {
                    result.addSimpleContent("plannedArrTime", plannedArrTime);
                }
                if (plannedDepDate != null) {
                    result.addSimpleContent("plannedDepDate", plannedDepDate);
                }
                if (plannedDepTime != null) {
                    result.addSimpleContent("plannedDepTime", plannedDepTime);
                }
                return result;
            }
        }

        /**
         * Holds an optional initial date string and time string, stored unparsed.
         */
        @Default(DefaultType.FIELD)
        @Root(strict = false)
        public static class ELineOffsetShipment {

            @Element(required = false)
            private String initialDate;
            @Element(required = false)
            private String initialTime;

            public String getInitialDate() {
                return initialDate;
            }

            public String getInitialTime() {
                return initialTime;
            }

            public void setInitialDate(String value) {
                this.initialDate = value;
            }

            public void setInitialTime(String value) {
                this.initialTime = value;
            }

            /**
             * Emits date then time, and each one only when it is non-null.
             */
            public ResponseItem toResponseItem() {
                ResponseItem result = new ResponseItem();
                if (initialDate != null) {
                    result.addSimpleContent("initialDate", initialDate);
                }
                if (initialTime != null) {
                    result.addSimpleContent("initialTime", initialTime);
                }
                return result;
            }
        }

        /**
         * Same single integer shape as the containers class, bound under its own parent element.
         */
        @Default(DefaultType.FIELD)
        @Root(strict = false)
        public static class ELineReleased {

            @Element(required = false)
            private Integer integer;

            public Integer getInteger() {
                return integer;
            }

            public void setInteger(Integer value) {
                this.integer = value;
            }

            /**
             * Writes the integer as text under "integer" when it is present.
             */
            public ResponseItem toResponseItem() {
                ResponseItem result = new ResponseItem();
                if (integer != null) {
                    result.addSimpleContent("integer", String.valueOf(integer));
                }
                return result;
            }
        }

        /**
         * Holds an optional integer status value. Only its boxed nullability is enforced; no range
         * of values is checked here.
         */
        @Default(DefaultType.FIELD)
        @Root(strict = false)
        public static class ELineSiStatus {

            @Element(required = false)
            private Integer integer;

            public Integer getInteger() {
                return integer;
            }

            public void setInteger(Integer value) {
                this.integer = value;
            }

            /**
             * Converts the status integer to text with String.valueOf. For example, 0 becomes "0"
             * and is kept, since only null is dropped.
             */
            public ResponseItem toResponseItem() {
                ResponseItem result = new ResponseItem();
                if (integer != null) {
                    result.addSimpleContent("integer", String.valueOf(integer));
                }
                return result;
            }
        }

        /**
         * Holds the single string255 value for the start line, passed through unchanged.
         */
        @Default(DefaultType.FIELD)
        @Root(strict = false)
        public static class ELineStartAndPol {

            @Element(required = false)
            private String string255;

            public String getString255() {
                return string255;
            }

            public void setString255(String value) {
                this.string255 = value;
            }

            /**
             * Adds string255 when it is present; otherwise the item stays empty.
             */
            public ResponseItem toResponseItem() {
                ResponseItem result = new ResponseItem();
                if (string255 != null) {
                    result.addSimpleContent("string255", string255);
                }
                return result;
            }
        }

        /**
         * Holds a single optional date string with no time part, unlike the document close and
         * cut-off classes.
         */
        @Default(DefaultType.FIELD)
        @Root(strict = false)
        public static class ELineVesselArrival {

            @Element(required = false)
            private String date;

            public String getDate() {
                return date;
            }

            public void setDate(String value) {
                this.date = value;
            }

            /**
             * Adds the date under the key "date" only when it is non-null.
             */
            public ResponseItem toResponseItem() {
                ResponseItem result = new ResponseItem();
                if (date != null) {
                    result.addSimpleContent("date", date);
                }
                return result;
            }
        }

        /**
         * Same single date shape as the arrival class, bound under the departure element.
         */
        @Default(DefaultType.FIELD)
        @Root(strict = false)
        public static class ELineVesselDeparture {

            @Element(required = false)
            private String date;

            public String getDate() {
                return date;
            }

            public void setDate(String value) {
                this.date = value;
            }

            /**
             * Adds the departure date when it is present; otherwise the item stays empty.
             */
            public ResponseItem toResponseItem() {
                ResponseItem result = new ResponseItem();
                if (date != null) {
                    result.addSimpleContent("date", date);
                }
                return result;
            }
        }

        /**
         * Holds the single string255 value for the vessels line.
         */
        @Default(DefaultType.FIELD)
        @Root(strict = false)
        public static class ELineVessels {

            @Element(required = false)
            private String string255;

            public String getString255() {
                return string255;
            }

            public void setString255(String value) {
                this.string255 = value;
            }

            /**
             * Copies string255 into the item when it is non-null.
             */
            public ResponseItem toResponseItem() {
                ResponseItem result = new ResponseItem();
                if (string255 != null) {
                    result.addSimpleContent("string255", string255);
                }
                return result;
            }
        }

        /**
         * Holds a single string10 value, the same shape as the container counts class.
         */
        @Default(DefaultType.FIELD)
        @Root(strict = false)
        public static class ELineVgmDefined {

            @Element(required = false)
            private String string10;

            public String getString10() {
                return string10;
            }

            public void setString10(String value) {
                this.string10 = value;
            }

            /**
             * Adds string10 when it is present, so an empty element gives an empty item.
             */
            public ResponseItem toResponseItem() {
                ResponseItem result = new ResponseItem();
                if (string10 != null) {
                    result.addSimpleContent("string10", string10);
                }
                return result;
            }
        }
    }

    /**
     * Extends the common message type with fifteen optional string fields. The parser fills them
     * because the outer eMsg field is declared with this subclass type.
     */
    @Default(DefaultType.FIELD)
    @Root(strict = false)
    public static class EMsg extends com.zalvalix.fit.soap.elements.common.EMsg {

        /**
         * Every field below is read as plain text with no type conversion. Each parameter value
         * has a matching type string, and the class does not interpret either one.
         */
        @Element(required = false)
        private String dataStoreStatusCode;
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
         * Each getter returns null when its element was absent from the reply.
         */
        public String getDataStoreStatusCode() {
            return dataStoreStatusCode;
        }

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

        /**
         * Setters store values as given. Nothing here checks how a parameter relates to its type
         * field or keeps the two in step.
         */
        public void setDataStoreStatusCode(String value) {
            this.dataStoreStatusCode = value;
        }

        public void setModuleId(String value) {
            this.moduleId = value;
        }

        public void setMsgParm1(String value) {
            this.msgParm1 = value;
        }

        public void setMsgParm1Type(String value) {
            this.msgParm1Type = value;
        }

        public void setMsgParm2(String value) {
            this.msgParm2 = value;
        }

        public void setMsgParm2Type(String value) {
            this.msgParm2Type = value;
        }

        public void setMsgParm3(String value) {
            this.msgParm3 = value;
        }

        public void setMsgParm3Type(String value) {
            this.msgParm3Type = value;
        }

        public void setMsgParm4(String value) {
            this.msgParm4 = value;
        }

        public void setMsgParm4Type(String value) {
            this.msgParm4Type = value;
        }

        public void setMsgParm5(String value) {
            this.msgParm5 = value;
        }

        public void setMsgParm5Type(String value) {
            this.msgParm5Type = value;
        }

        public void setSeverityCode(String value) {
            this.severityCode = value;
        }

        public void setSystemCd(String value) {
            this.systemCd = value;
        }

        public void setTranId(String value) {
            this.tranId = value;
        }
    }

}
