/*
 * Maps a rate-of-exchange SOAP response from XML onto objects through Simple XML field binding,
 * then flattens those objects into a ResponseItem tree. Repeated eGroupRoe elements become
 * EGroupRoe objects. Each of these holds up to four optional children: ELineRoe,
 * ELineRoeArrivalDepartureDat, ELineRoeScheduleBunch and ELineRoeVsl. toResponseItem walks down
 * this nesting. The response calls each group, each group calls each child that is present, and
 * each child adds its non-null fields as string entries. The eMsg element is parsed but kept out
 * of that tree, and callers reach it only through getEMsg.
 */
package com.zalvalix.fit.soap.elements.rateofexchange;

import androidx.annotation.NonNull;

import app.soap.model.ResponseItem;

import com.zalvalix.fit.soap.elements.common.EntityResponse;

import java.util.ArrayList;
import java.util.List;

import org.simpleframework.xml.Default;
import org.simpleframework.xml.DefaultType;
import org.simpleframework.xml.Element;
import org.simpleframework.xml.ElementList;
import org.simpleframework.xml.Root;

/**
 * Every field is bound by default, so the unannotated eMsg is mapped as an element as well. strict
 * = false makes the parser skip XML elements that have no matching field instead of failing.
 */
@Default(DefaultType.FIELD)
@Root(strict = false)
public class GetRateOfExchangeResponse extends EntityResponse {

    //<eGroupRoe>
    @ElementList(entry = "eGroupRoe", inline = true, required = false)
    private List<EGroupRoe> eGroupRoeList;

    //<eMsg>
    private EMsg eMsg;

    /**
     * Creates the list lazily, so callers always get a non-null list they can add to. After this
     * call, toResponseItem emits a list node even when the list is empty.
     */
    public List<EGroupRoe> getEGroupRoe() {
        if (eGroupRoeList == null) {
            eGroupRoeList = new ArrayList<>();
        }
        return this.eGroupRoeList;
    }

    public void setEMsg(final EMsg value) {
        this.eMsg = value;
    }

    @NonNull
    @Override
    public ResponseItem toResponseItem() {
        ResponseItem result = new ResponseItem();

        // A null list adds no entry at all, while an empty list still adds an empty list node
        // under the postfixed key.
        if (eGroupRoeList != null) {
            ResponseItem eGroupRoeListItem = new ResponseItem();
            for (final EGroupRoe eGroupRoe : eGroupRoeList) {
                // Each group gets its own wrapper item holding a single named eGroupRoe entry. The
                // list node therefore holds unnamed children that each carry one named group, so
                // two groups give the list node two wrappers.
                ResponseItem eGroupRoeItem = new ResponseItem();
                eGroupRoeItem.addNamedComplexContent("eGroupRoe", eGroupRoe.toResponseItem());
                eGroupRoeListItem.addComplexContent(eGroupRoeItem);
            }
            // The list is stored under the key that the inherited responseItemKeyWithListPostfix
            // builds from "eGroupRoe", not under the bare element name used inside each wrapper.
            result.addNamedComplexContent(responseItemKeyWithListPostfix("eGroupRoe"), eGroupRoeListItem);
        }
        return result;
    }

    /**
     * eMsg never enters the tree built by toResponseItem, so callers must read it separately
     * through this override.
     */
    @Override
    public EMsg getEMsg() {
        return this.eMsg;
    }

    /**
     * One repeated group. All four children are optional, so any subset of them may be null after
     * parsing.
     */
    @Default(DefaultType.FIELD)
    @Root(strict = false)
    public static class EGroupRoe {

        //<eLineRoe>
        @Element(required = false)
        private ELineRoe eLineRoe;

        //<eLineRoeArrivalDepartureDat>
        @Element(required = false)
        private ELineRoeArrivalDepartureDat eLineRoeArrivalDepartureDat;

        //<eLineRoeScheduleBunch>
        @Element(required = false)
        private ELineRoeScheduleBunch eLineRoeScheduleBunch;

        //<eLineRoeVsl>
        @Element(required = false)
        private ELineRoeVsl eLineRoeVsl;

        /**
         * Adds only the children that are present, in the order ELineRoeVsl,
         * ELineRoeScheduleBunch, ELineRoe, ELineRoeArrivalDepartureDat, which differs from the
         * field order. A group with no children yields an empty item rather than null.
         */
        public ResponseItem toResponseItem() {
            ResponseItem result = new ResponseItem();

            if (eLineRoeVsl != null) {
                result.addNamedComplexContent("eLineRoeVsl", eLineRoeVsl.toResponseItem());
            }

            if (eLineRoeScheduleBunch != null) {
                result.addNamedComplexContent("eLineRoeScheduleBunch", eLineRoeScheduleBunch.toResponseItem());
            }

            if (eLineRoe != null) {
                result.addNamedComplexContent("eLineRoe", eLineRoe.toResponseItem());
            }

            if (eLineRoeArrivalDepartureDat != null) {
                result.addNamedComplexContent("eLineRoeArrivalDepartureDat", eLineRoeArrivalDepartureDat.toResponseItem());
            }

            return result;
        }

        public ELineRoe getELineRoe() {
            return this.eLineRoe;
        }

        public ELineRoeArrivalDepartureDat getELineRoeArrivalDepartureDat() {
            return this.eLineRoeArrivalDepartureDat;
        }

        public ELineRoeScheduleBunch getELineRoeScheduleBunch() {
            return this.eLineRoeScheduleBunch;
        }

        public ELineRoeVsl getELineRoeVsl() {
            return this.eLineRoeVsl;
        }

        public void setELineRoe(final ELineRoe value) {
            this.eLineRoe = value;
        }

        public void setELineRoeArrivalDepartureDat(final ELineRoeArrivalDepartureDat value) {
            this.eLineRoeArrivalDepartureDat = value;
        }

        public void setELineRoeScheduleBunch(final ELineRoeScheduleBunch value) {
            this.eLineRoeScheduleBunch = value;
        }

        public void setELineRoeVsl(final ELineRoeVsl value) {
            this.eLineRoeVsl = value;
        }

        @Default(DefaultType.FIELD)
        @Root(strict = false)
        public static class ELineRoe {

            /**
             * Dates and currency codes stay as the raw strings from the XML; nothing in this class
             * parses or checks them.
             */
            @Element(required = false)
            private String determinationDate;

            @Element(required = false)
            private String foreignCurrency;

            @Element(required = false)
            private String nationalCurrency;

            @Element(required = false)
            private String origin;

            @Element(required = false)
            private String reversIndicator;

            /**
             * Boxed numeric types let an absent element stay null, which toResponseItem uses to
             * skip the entry instead of emitting a zero.
             */
            @Element(required = false)
            private Double sellingRate;

            @Element(required = false)
            private Short unitForeignCurr;

            public String getDeterminationDate() {
                return this.determinationDate;
            }

            public String getForeignCurrency() {
                return this.foreignCurrency;
            }

            public String getNationalCurrency() {
                return this.nationalCurrency;
            }

            public String getOrigin() {
                return this.origin;
            }

            public String getReversIndicator() {
                return this.reversIndicator;
            }

            public Double getSellingRate() {
                return this.sellingRate;
            }

            public Short getUnitForeignCurr() {
                return this.unitForeignCurr;
            }

            public void setDeterminationDate(final String value) {
                this.determinationDate = value;
            }

            public void setForeignCurrency(final String value) {
                this.foreignCurrency = value;
            }

            public void setNationalCurrency(final String value) {
                this.nationalCurrency = value;
            }

            public void setOrigin(final String value) {
                this.origin = value;
            }

            public void setReversIndicator(final String value) {
                this.reversIndicator = value;
            }

            public void setSellingRate(final Double value) {
                this.sellingRate = value;
            }

            public void setUnitForeignCurr(final Short value) {
                this.unitForeignCurr = value;
            }

            /**
             * Emits each non-null field as a string entry. Numbers go through String.valueOf, so a
             * sellingRate of 1.25 becomes "1.25", a whole rate of 2.0 becomes "2.0", and a
             * unitForeignCurr of 100 becomes "100". Fields that are absent are left out rather
             * than written as empty strings.
             */
            public ResponseItem toResponseItem() {
                ResponseItem result = new ResponseItem();

                if (foreignCurrency != null) {
                    result.addSimpleContent("foreignCurrency", foreignCurrency);
                }
                if (nationalCurrency != null) {
                    result.addSimpleContent("nationalCurrency", nationalCurrency);
                }
                if (reversIndicator != null) {
                    result.addSimpleContent("reversIndicator", reversIndicator);
                }
                if (origin != null) {
                    result.addSimpleContent("origin", origin);
                }
                if (unitForeignCurr != null) {
                    result.addSimpleContent("unitForeignCurr", String.valueOf(unitForeignCurr));
                }
                if (sellingRate != null) {
                    result.addSimpleContent("sellingRate", String.valueOf(sellingRate));
                }
                if (determinationDate != null) {
                    result.addSimpleContent("determinationDate", determinationDate);
                }

                return result;
            }

        }

        @Default(DefaultType.FIELD)
        @Root(strict = false)
        public static class ELineRoeArrivalDepartureDat {

            /**
             * Dates and times are kept as the unparsed strings from the XML, so their format is
             * whatever the response sends.
             */
            @Element(required = false)
            private String arrivalDate;

            @Element(required = false)
            private String arrivalTime;

            @Element(required = false)
            private String departureDate;

            @Element(required = false)
            private String departureTime;

            @Element(required = false)
            private String displayToCustomer;

            /**
             * relNumber and sequenceNumber are boxed so that a missing element stays null and is
             * skipped on output.
             */
            @Element(required = false)
            private Short relNumber;

            @Element(required = false)
            private Short sequenceNumber;

            @Element(required = false)
            private String stdLocode;

            public String getArrivalDate() {
                return this.arrivalDate;
            }

            public String getArrivalTime() {
                return this.arrivalTime;
            }

            public String getDepartureDate() {
                return this.departureDate;
            }

            public String getDepartureTime() {
                return this.departureTime;
            }

            public String getDisplayToCustomer() {
                return this.displayToCustomer;
            }

            public Short getRelNumber() {
                return this.relNumber;
            }

            public Short getSequenceNumber() {
                return this.sequenceNumber;
            }

            public String getStdLocode() {
                return this.stdLocode;
            }

            public void setArrivalDate(final String value) {
                this.arrivalDate = value;
            }

            public void setArrivalTime(final String value) {
                this.arrivalTime = value;
            }

            public void setDepartureDate(final String value) {
                this.departureDate = value;
            }

            public void setDepartureTime(final String value) {
                this.departureTime = value;
            }

            public void setDisplayToCustomer(final String value) {
                this.displayToCustomer = value;
            }

            public void setRelNumber(final Short value) {
                this.relNumber = value;
            }

            public void setSequenceNumber(final Short value) {
                this.sequenceNumber = value;
            }

            public void setStdLocode(final String value) {
                this.stdLocode = value;
            }

            /**
             * Emits present fields in the order relNumber, sequenceNumber, displayToCustomer,
             * stdLocode, then the arrival and departure pairs. A relNumber of 3 becomes "3", and
             * an element with no fields yields an empty item.
             */
            public ResponseItem toResponseItem() {
                ResponseItem result = new ResponseItem();

                if (relNumber != null) {
                    result.addSimpleContent("relNumber", String.valueOf(relNumber));
                }
                if (sequenceNumber != null) {
                    result.addSimpleContent("sequenceNumber", String.valueOf(sequenceNumber));
                }
                if (displayToCustomer != null) {
                    result.addSimpleContent("displayToCustomer", displayToCustomer);
                }
                if (stdLocode != null) {
                    result.addSimpleContent("stdLocode", stdLocode);
                }
                if (arrivalDate != null) {
                    result.addSimpleContent("arrivalDate", arrivalDate);
                }
                if (arrivalTime != null) {
                    result.addSimpleContent("arrivalTime", arrivalTime);
                }
                if (departureDate != null) {
                    result.addSimpleContent("departureDate", departureDate);
                }
                if (departureTime != null) {
                    result.addSimpleContent("departureTime", departureTime);
                }

                return result;
            }

        }

        @Default(DefaultType.FIELD)
        @Root(strict = false)
        public static class ELineRoeScheduleBunch {

            /**
             * dpVoyageNo and number are Integer, while scheduleVoyageNo is a string, so the two
             * voyage numbers are mapped independently.
             */
            @Element(required = false)
            private Integer dpVoyageNo;

            @Element(required = false)
            private String motService;

            @Element(required = false)
            private Integer number;

            @Element(required = false)
            private String scheduleVoyageNo;

            public Integer getDpVoyageNo() {
                return this.dpVoyageNo;
            }

            public String getMotService() {
                return this.motService;
            }

            public Integer getNumber() {
                return this.number;
            }

            public String getScheduleVoyageNo() {
                return this.scheduleVoyageNo;
            }

            public void setDpVoyageNo(final Integer value) {
                this.dpVoyageNo = value;
            }

            public void setMotService(final String value) {
                this.motService = value;
            }

            public void setNumber(final Integer value) {
                this.number = value;
            }

            public void setScheduleVoyageNo(final String value) {
                this.scheduleVoyageNo = value;
            }

            /**
             * number and dpVoyageNo are written as decimal strings, so 12 becomes "12". Null
             * fields are skipped, so a bunch with only motService yields a single entry.
             */
            public ResponseItem toResponseItem() {
                ResponseItem result = new ResponseItem();

                if (number != null) {
                    result.addSimpleContent("number", String.valueOf(number));
                }
                if (dpVoyageNo != null) {
                    result.addSimpleContent("dpVoyageNo", String.valueOf(dpVoyageNo));
                }
                if (scheduleVoyageNo != null) {
                    result.addSimpleContent("scheduleVoyageNo", scheduleVoyageNo);
                }
                if (motService != null) {
                    result.addSimpleContent("motService", motService);
                }

                return result;
            }

        }

        /**
         * Holds just a name and a number, both optional.
         */
        @Default(DefaultType.FIELD)
        @Root(strict = false)
        public static class ELineRoeVsl {

            @Element(required = false)
            private String name;

            @Element(required = false)
            private Integer number;

            public String getName() {
                return this.name;
            }

            public Integer getNumber() {
                return this.number;
            }

            public void setName(final String value) {
                this.name = value;
            }

            public void setNumber(final Integer value) {
                this.number = value;
            }

            /**
             * An element with neither field still produces an empty item, which the owning group
             * adds under "eLineRoeVsl" because the child object itself is non-null.
             */
            public ResponseItem toResponseItem() {
                ResponseItem result = new ResponseItem();

                if (name != null) {
                    result.addSimpleContent("name", name);
                }
                if (number != null) {
                    result.addSimpleContent("number", String.valueOf(number));
                }

                return result;
            }

        }

    }

    /**
     * An empty subclass gives this response its own nested EMsg type while every field comes from
     * the common EMsg.
     */
    @Default(DefaultType.FIELD)
    @Root(strict = false)
    public static class EMsg extends com.zalvalix.fit.soap.elements.common.EMsg {

    }


}
