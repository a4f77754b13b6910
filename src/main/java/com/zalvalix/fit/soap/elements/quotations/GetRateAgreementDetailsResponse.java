/*
 * Binds the XML body of a getRateAgreementDetailsResponse to nested field-mapped objects using
 * Simple XML, then turns that object tree into a ResponseItem tree. During parsing, Simple XML
 * fills each annotated field from the child element of the same name (or the given name). Every
 * element is optional, and unknown elements are skipped because each class is marked strict =
 * false. Conversion runs top-down: the root toResponseItem calls the toResponseItem of each
 * non-null child, and each nested class does the same for its own fields, so a missing element
 * simply leaves its key out. Getters and setters only read or assign fields, except
 * getERateService, which also creates the list when it is null.
 */
package com.zalvalix.fit.soap.elements.quotations;

import androidx.annotation.NonNull;

import com.zalvalix.fit.soap.elements.common.EntityResponse;

import app.soap.model.ResponseItem;

import java.util.ArrayList;
import java.util.List;

import org.simpleframework.xml.Default;
import org.simpleframework.xml.DefaultType;
import org.simpleframework.xml.Element;
import org.simpleframework.xml.ElementList;
import org.simpleframework.xml.Order;
import org.simpleframework.xml.Root;

@Default(DefaultType.FIELD)
@Order(elements = {"eMsg", "eDate", "eRateAgreement", "eRateService"})
@Root(name = "getRateAgreementDetailsResponse", strict = false)
public class GetRateAgreementDetailsResponse extends EntityResponse {

    // Keeps the date and time children of the eDate element as raw strings. No parsing into date
    // or time types happens, so whatever text the service sends is stored and passed on unchanged.
    @Default(DefaultType.FIELD)
    @Root(strict = false)
    public static class EDate {
        /**
         * The name attribute ties this field to the XML element date. The ResponseItem key
         * localDate is a separate literal in toResponseItem, so renaming the field changes neither
         * the parsed element nor the output key.
         */
        @Element(name = "date", required = false)
        public String localDate;
        /**
         * Bound to the XML element time. As with localDate, the output key localTime is written as
         * a literal, apart from this mapping.
         */
        @Element(name = "time", required = false)
        public String localTime;

        public String getLocalDate() {
            return this.localDate;
        }

        public String getLocalTime() {
            return this.localTime;
        }

        public void setLocalDate(String localDate) {
            this.localDate = localDate;
        }

        public void setLocalTime(String localTime) {
            this.localTime = localTime;
        }

        /**
         * Builds a flat item with at most two simple entries. A missing date or time leaves its
         * key out rather than storing null, so an eDate element with no children yields an empty
         * item.
         */
        public ResponseItem toResponseItem() {
            ResponseItem item = new ResponseItem();
            if (this.localDate != null) {
                item.addSimpleContent("localDate", this.localDate);
            }

            if (this.localTime != null) {
                item.addSimpleContent("localTime", this.localTime);
            }

            return item;
        }
    }

    // An empty subclass, so the message element is parsed with this class's own @Root(strict =
    // false) setting while getEMsg still returns the common EMsg type. Every field comes from the
    // parent class because this body declares none.
    @Default(DefaultType.FIELD)
    @Root(strict = false)
    public static class EMsg extends com.zalvalix.fit.soap.elements.common.EMsg {
    }

    // Two optional strings read from the eRateAgreement element. @Order writes quotationNumber
    // before rateAgreementType, and toResponseItem adds them in that same order.
    @Default(DefaultType.FIELD)
    @Order(elements = {"quotationNumber", "rateAgreementType"})
    @Root(strict = false)
    public static class ERateAgreement {
        @Element(required = false)
        public String quotationNumber;
        @Element(required = false)
        public String rateAgreementType;

        public String getQuotationNumber() {
            return this.quotationNumber;
        }

        public String getRateAgreementType() {
            return this.rateAgreementType;
        }

        public void setQuotationNumber(String quotationNumber) {
            this.quotationNumber = quotationNumber;
        }

        public void setRateAgreementType(String rateAgreementType) {
            this.rateAgreementType = rateAgreementType;
        }

        // Adds a simple entry only for each string that is non-null. An agreement with only a
        // quotationNumber gives a one-entry item, and one with neither gives an empty item.
        public ResponseItem toResponseItem() {
            ResponseItem item = new ResponseItem();
            if (this.quotationNumber != null) {
                item.addSimpleContent("quotationNumber", this.quotationNumber);
            }

            if (this.rateAgreementType != null) {
                item.addSimpleContent("rateAgreementType", this.rateAgreementType);
            }

            return item;
        }
    }

    // Describes one eRateService element, built from twelve optional child groups, each mapped to
    // its own nested class. Any child missing from the XML stays null. The @Order list, not the
    // order in which the fields are declared, decides the element sequence on output.
    @Default(DefaultType.FIELD)
    @Order(elements = {"eLineRARoutingService", "eLineImportServiceLabel", "eLineExportServiceLabel",
            "eLineRARoutingCommodity", "eLineContStdGrp1", "eLineContStdGrp2", "eLineContStdGrp3",
            "eLineRARoutingStart", "eLineRARoutingPol", "eLineRARoutingPod", "eLineRARoutingEnd", "eLineSsy"})
    @Root(strict = false)
    public static class ERateService {
        @Element(required = false)
        public GetRateAgreementDetailsResponse.ERateService.ELineContStdGrp1 eLineContStdGrp1;
        @Element(required = false)
        public GetRateAgreementDetailsResponse.ERateService.ELineContStdGrp2 eLineContStdGrp2;
        @Element(required = false)
        public GetRateAgreementDetailsResponse.ERateService.ELineContStdGrp3 eLineContStdGrp3;
        @Element(required = false)
        public GetRateAgreementDetailsResponse.ERateService.ELineExportServiceLabel eLineExportServiceLabel;
        @Element(required = false)
        public GetRateAgreementDetailsResponse.ERateService.ELineImportServiceLabel eLineImportServiceLabel;
        @Element(required = false)
        public GetRateAgreementDetailsResponse.ERateService.ELineRARoutingCommodity eLineRARoutingCommodity;
        @Element(required = false)
        public GetRateAgreementDetailsResponse.ERateService.ELineRARoutingEnd eLineRARoutingEnd;
        @Element(required = false)
        public GetRateAgreementDetailsResponse.ERateService.ELineRARoutingPod eLineRARoutingPod;
        @Element(required = false)
        public GetRateAgreementDetailsResponse.ERateService.ELineRARoutingPol eLineRARoutingPol;
        // The fully qualified type names the same nested class that the getter and setter refer to
        // by its short name.
        @Element(required = false)
        public com.zalvalix.fit.soap.elements.quotations.GetRateAgreementDetailsResponse.ERateService.ELineRARoutingService eLineRARoutingService;
        @Element(required = false)
        public GetRateAgreementDetailsResponse.ERateService.ELineRARoutingStart eLineRARoutingStart;
        // Unlike the other fields, this one uses the short nested name ELineSsy. It resolves to
        // the same nested class as elsewhere in this type.
        @Element(required = false)
        public ELineSsy eLineSsy;

        public ELineContStdGrp1 getELineContStdGrp1() {
            return this.eLineContStdGrp1;
        }

        public ELineContStdGrp2 getELineContStdGrp2() {
            return this.eLineContStdGrp2;
        }

        public ELineContStdGrp3 getELineContStdGrp3() {
            return this.eLineContStdGrp3;
        }

        public ELineExportServiceLabel getELineExportServiceLabel() {
            return this.eLineExportServiceLabel;
        }

        public ELineImportServiceLabel getELineImportServiceLabel() {
            return this.eLineImportServiceLabel;
        }

        public ELineRARoutingCommodity getELineRARoutingCommodity() {
            return this.eLineRARoutingCommodity;
        }

        public ELineRARoutingEnd getELineRARoutingEnd() {
            return this.eLineRARoutingEnd;
        }

        public ELineRARoutingPod getELineRARoutingPod() {
            return this.eLineRARoutingPod;
        }

        public ELineRARoutingPol getELineRARoutingPol() {
            return this.eLineRARoutingPol;
        }

        public ELineRARoutingService getELineRARoutingService() {
            return this.eLineRARoutingService;
        }

        public ELineRARoutingStart getELineRARoutingStart() {
            return this.eLineRARoutingStart;
        }

        public ELineSsy getELineSsy() {
            return this.eLineSsy;
        }

        public void setELineContStdGrp1(ELineContStdGrp1 eLineContStdGrp1) {
            this.eLineContStdGrp1 = eLineContStdGrp1;
        }

        public void setELineContStdGrp2(ELineContStdGrp2 eLineContStdGrp2) {
            this.eLineContStdGrp2 = eLineContStdGrp2;
        }

        public void setELineContStdGrp3(ELineContStdGrp3 eLineContStdGrp3) {
            this.eLineContStdGrp3 = eLineContStdGrp3;
        }

        public void setELineExportServiceLabel(ELineExportServiceLabel eLineExportServiceLabel) {
            this.eLineExportServiceLabel = eLineExportServiceLabel;
        }

        public void setELineImportServiceLabel(ELineImportServiceLabel eLineImportServiceLabel) {
            this.eLineImportServiceLabel = eLineImportServiceLabel;
        }

        public void setELineRARoutingCommodity(ELineRARoutingCommodity eLineRARoutingCommodity) {
            this.eLineRARoutingCommodity = eLineRARoutingCommodity;
        }

        public void setELineRARoutingEnd(ELineRARoutingEnd eLineRARoutingEnd) {
            this.eLineRARoutingEnd = eLineRARoutingEnd;
        }

        public void setELineRARoutingPod(ELineRARoutingPod eLineRARoutingPod) {
            this.eLineRARoutingPod = eLineRARoutingPod;
        }

        public void setELineRARoutingPol(ELineRARoutingPol eLineRARoutingPol) {
            this.eLineRARoutingPol = eLineRARoutingPol;
        }

        public void setELineRARoutingService(ELineRARoutingService eLineRARoutingService) {
            this.eLineRARoutingService = eLineRARoutingService;
        }

        public void setELineRARoutingStart(ELineRARoutingStart eLineRARoutingStart) {
            this.eLineRARoutingStart = eLineRARoutingStart;
        }

        public void setELineSsy(ELineSsy eLineSsy) {
            this.eLineSsy = eLineSsy;
        }

        // Nests each present child under its element name via addNamedComplexContent, after
        // calling the child's own toResponseItem. Absent children are skipped, so a service
        // holding only eLineSsy yields an item with just that one named entry. The calls follow
        // the @Order sequence, so a new child needs a field, an @Order name and a block here, or
        // it will be parsed but never converted.
        public ResponseItem toResponseItem() {
            ResponseItem item = new ResponseItem();
            if (this.eLineRARoutingService != null) {
                item.addNamedComplexContent("eLineRARoutingService", this.eLineRARoutingService.toResponseItem());
            }

            if (this.eLineImportServiceLabel != null) {
                item.addNamedComplexContent("eLineImportServiceLabel", this.eLineImportServiceLabel.toResponseItem());
            }

            if (this.eLineExportServiceLabel != null) {
                item.addNamedComplexContent("eLineExportServiceLabel", this.eLineExportServiceLabel.toResponseItem());
            }

            if (this.eLineRARoutingCommodity != null) {
                item.addNamedComplexContent("eLineRARoutingCommodity", this.eLineRARoutingCommodity.toResponseItem());
            }

            if (this.eLineContStdGrp1 != null) {
                item.addNamedComplexContent("eLineContStdGrp1", this.eLineContStdGrp1.toResponseItem());
            }

            if (this.eLineContStdGrp2 != null) {
                item.addNamedComplexContent("eLineContStdGrp2", this.eLineContStdGrp2.toResponseItem());
            }

            if (this.eLineContStdGrp3 != null) {
                item.addNamedComplexContent("eLineContStdGrp3", this.eLineContStdGrp3.toResponseItem());
            }

            if (this.eLineRARoutingStart != null) {
                item.addNamedComplexContent("eLineRARoutingStart", this.eLineRARoutingStart.toResponseItem());
            }

            if (this.eLineRARoutingPol != null) {
                item.addNamedComplexContent("eLineRARoutingPol", this.eLineRARoutingPol.toResponseItem());
            }

            if (this.eLineRARoutingPod != null) {
                item.addNamedComplexContent("eLineRARoutingPod", this.eLineRARoutingPod.toResponseItem());
            }

            if (this.eLineRARoutingEnd != null) {
                item.addNamedComplexContent("eLineRARoutingEnd", this.eLineRARoutingEnd.toResponseItem());
            }

            if (this.eLineSsy != null) {
                item.addNamedComplexContent("eLineSsy", this.eLineSsy.toResponseItem());
            }

            return item;
        }

        // Groups 1, 2 and 3 have the same three fields and the same conversion, but they are
        // separate classes. Each is bound to its own element through the ERateService field that
        // holds it.
        @Default(DefaultType.FIELD)
        @Order(elements = {"groupCode", "groupName", "relativeNumber"})
        @Root(strict = false)
        public static class ELineContStdGrp1 {
            @Element(required = false)
            public String groupCode;
            @Element(required = false)
            public String groupName;
            // Boxed so that an absent element stays null rather than defaulting to 0.
            // toResponseItem relies on that null to omit the key.
            @Element(required = false)
            public Integer relativeNumber;

            public String getGroupCode() {
                return this.groupCode;
            }

            public String getGroupName() {
                return this.groupName;
            }

            public Integer getRelativeNumber() {
                return this.relativeNumber;
            }

            public void setGroupCode(String groupCode) {
                this.groupCode = groupCode;
            }

            public void setGroupName(String groupName) {
                this.groupName = groupName;
            }

            public void setRelativeNumber(Integer relativeNumber) {
                this.relativeNumber = relativeNumber;
            }

            // Adds up to three simple entries in @Order sequence. groupCode and groupName go in as
            // text; relativeNumber is first turned into its decimal string.
            public ResponseItem toResponseItem() {
                ResponseItem item = new ResponseItem();
                if (this.groupCode != null) {
                    item.addSimpleContent("groupCode", this.groupCode);
                }

                if (this.groupName != null) {
                    item.addSimpleContent("groupName", this.groupName);
                }

                // The null check must come first, because Integer.toString(int) unboxes the value
                // and would throw on null. With relativeNumber 7, the item gets the key
                // relativeNumber with the text 7.
                if (this.relativeNumber != null) {
                    item.addSimpleContent("relativeNumber", Integer.toString(this.relativeNumber));
                }

                return item;
            }
        }

        // Same layout and conversion as ELineContStdGrp1, bound to the eLineContStdGrp2 element. A
        // change to one group's fields has to be repeated in the other two.
        @Default(DefaultType.FIELD)
        @Order(elements = {"groupCode", "groupName", "relativeNumber"})
        @Root(strict = false)
        public static class ELineContStdGrp2 {
            @Element(required = false)
            public String groupCode;
            @Element(required = false)
            public String groupName;
            @Element(required = false)
            public Integer relativeNumber;

            public String getGroupCode() {
                return this.groupCode;
            }

            public String getGroupName() {
                return this.groupName;
            }

            public Integer getRelativeNumber() {
                return this.relativeNumber;
            }

            public void setGroupCode(String groupCode) {
                this.groupCode = groupCode;
            }

            public void setGroupName(String groupName) {
                this.groupName = groupName;
            }

            public void setRelativeNumber(Integer relativeNumber) {
                this.relativeNumber = relativeNumber;
            }

            public ResponseItem toResponseItem() {
                ResponseItem item = new ResponseItem();
                if (this.groupCode != null) {
                    item.addSimpleContent("groupCode", this.groupCode);
                }

                if (this.groupName != null) {
                    item.addSimpleContent("groupName", this.groupName);
                }

                // Unboxed only after the null check, just as in group 1; a value of 12 becomes the
                // text 12.
                if (this.relativeNumber != null) {
                    item.addSimpleContent("relativeNumber", Integer.toString(this.relativeNumber));
                }

                return item;
            }
        }

        // Same layout and conversion as the other two groups, bound to the eLineContStdGrp3
        // element.
        @Default(DefaultType.FIELD)
        @Order(elements = {"groupCode", "groupName", "relativeNumber"})
        @Root(strict = false)
        public static class ELineContStdGrp3 {
            @Element(required = false)
            public String groupCode;
            @Element(required = false)
            public String groupName;
            @Element(required = false)
            public Integer relativeNumber;

            public String getGroupCode() {
                return this.groupCode;
            }

            public String getGroupName() {
                return this.groupName;
            }

            public Integer getRelativeNumber() {
                return this.relativeNumber;
            }

            public void setGroupCode(String groupCode) {
                this.groupCode = groupCode;
            }

            public void setGroupName(String groupName) {
                this.groupName = groupName;
            }

            public void setRelativeNumber(Integer relativeNumber) {
                this.relativeNumber = relativeNumber;
            }

            public ResponseItem toResponseItem() {
                ResponseItem item = new ResponseItem();
                if (this.groupCode != null) {
                    item.addSimpleContent("groupCode", this.groupCode);
                }

                if (this.groupName != null) {
                    item.addSimpleContent("groupName", this.groupName);
                }

                // Same null-guarded unboxing as the other groups, so an absent relativeNumber
                // leaves the key out instead of throwing.
                if (this.relativeNumber != null) {
                    item.addSimpleContent("relativeNumber", Integer.toString(this.relativeNumber));
                }

                return item;
            }
        }

        // Wraps a single text child named string32. The export label, import label and commodity
        // classes share this shape, and each resulting item holds one string32 entry or none.
        @Default(DefaultType.FIELD)
        @Order(elements = "string32")
        @Root(strict = false)
        public static class ELineExportServiceLabel {
            @Element(required = false)
            public String string32;

            public String getString32() {
                return this.string32;
            }

            public void setString32(String string32) {
                this.string32 = string32;
            }

            /**
             * Returns an empty item when string32 is absent. The caller still nests that empty
             * item under eLineExportServiceLabel, because the parent only checks whether this
             * object is null.
             */
            public ResponseItem toResponseItem() {
                ResponseItem item = new ResponseItem();
                if (this.string32 != null) {
                    item.addSimpleContent("string32", this.string32);
                }

                return item;
            }
        }

        // Same single string32 shape as the export label, bound to the eLineImportServiceLabel
        // element.
        @Default(DefaultType.FIELD)
        @Order(elements = "string32")
        @Root(strict = false)
        public static class ELineImportServiceLabel {
            @Element(required = false)
            public String string32;

            public String getString32() {
                return this.string32;
            }

            public void setString32(String string32) {
                this.string32 = string32;
            }

            /**
             * Returns an item with one string32 entry or, when the text is absent, an empty item.
             * The parent still nests it, because its check is on the object, not the text.
             */
            public ResponseItem toResponseItem() {
                ResponseItem item = new ResponseItem();
                if (this.string32 != null) {
                    item.addSimpleContent("string32", this.string32);
                }

                return item;
            }
        }

        // Same single string32 shape, bound to the eLineRARoutingCommodity element.
        @Default(DefaultType.FIELD)
        @Order(elements = "string32")
        @Root(strict = false)
        public static class ELineRARoutingCommodity {
            @Element(required = false)
            public String string32;

            public String getString32() {
                return this.string32;
            }

            public void setString32(String string32) {
                this.string32 = string32;
            }

            public ResponseItem toResponseItem() {
                ResponseItem item = new ResponseItem();
                if (this.string32 != null) {
                    item.addSimpleContent("string32", this.string32);
                }

                return item;
            }
        }

        // The fields are declared alphabetically, but @Order writes postalCode, locode,
        // businessLocationName. toResponseItem also adds them in that @Order sequence, not in
        // declaration order.
        @Default(DefaultType.FIELD)
        @Order(elements = {"postalCode", "locode", "businessLocationName"})
        @Root(strict = false)
        public static class ELineRARoutingEnd {
            @Element(required = false)
            public String businessLocationName;
            @Element(required = false)
            public String locode;
            @Element(required = false)
            public String postalCode;

            public String getBusinessLocationName() {
                return this.businessLocationName;
            }

            public String getLocode() {
                return this.locode;
            }

            public String getPostalCode() {
                return this.postalCode;
            }

            public void setBusinessLocationName(String businessLocationName) {
                this.businessLocationName = businessLocationName;
            }

            public void setLocode(String locode) {
                this.locode = locode;
            }

            public void setPostalCode(String postalCode) {
                this.postalCode = postalCode;
            }

            // Each of the three strings is added only when non-null. An end point with only a
            // locode yields a single locode entry.
            public ResponseItem toResponseItem() {
                ResponseItem item = new ResponseItem();
                if (this.postalCode != null) {
                    item.addSimpleContent("postalCode", this.postalCode);
                }

                if (this.locode != null) {
                    item.addSimpleContent("locode", this.locode);
                }

                if (this.businessLocationName != null) {
                    item.addSimpleContent("businessLocationName", this.businessLocationName);
                }

                return item;
            }
        }

        // Holds one text child named string255, read from the eLineRARoutingPod element.
        @Default(DefaultType.FIELD)
        @Order(elements = "string255")
        @Root(strict = false)
        public static class ELineRARoutingPod {
            @Element(required = false)
            public String string255;

            public String getString255() {
                return this.string255;
            }

            public void setString255(String string255) {
                this.string255 = string255;
            }

            /**
             * Returns a one-entry item when string255 is present and an empty item when it is not.
             */
            public ResponseItem toResponseItem() {
                ResponseItem item = new ResponseItem();
                if (this.string255 != null) {
                    item.addSimpleContent("string255", this.string255);
                }

                return item;
            }
        }

        // Same single string255 shape as ELineRARoutingPod, bound to the eLineRARoutingPol
        // element.
        @Default(DefaultType.FIELD)
        @Order(elements = "string255")
        @Root(strict = false)
        public static class ELineRARoutingPol {
            @Element(required = false)
            public String string255;

            public String getString255() {
                return this.string255;
            }

            public void setString255(String string255) {
                this.string255 = string255;
            }

            /**
             * Returns a one-entry item when string255 is present and an empty item otherwise.
             */
            public ResponseItem toResponseItem() {
                ResponseItem item = new ResponseItem();
                if (this.string255 != null) {
                    item.addSimpleContent("string255", this.string255);
                }

                return item;
            }
        }

        // Carries three strings and one boxed integer for a routing service line. @Order writes
        // them as commodityDesc, exportService, importService, relativeNumber.
        @Default(DefaultType.FIELD)
        @Order(elements = {"commodityDesc", "exportService", "importService", "relativeNumber"})
        @Root(strict = false)
        public static class ELineRARoutingService {
            @Element(required = false)
            public String commodityDesc;
            @Element(required = false)
            public String exportService;
            @Element(required = false)
            public String importService;
            // Boxed so that an absent element stays null and can be left out of the item, rather
            // than showing up as 0.
            @Element(required = false)
            public Integer relativeNumber;

            public String getCommodityDesc() {
                return this.commodityDesc;
            }

            public String getExportService() {
                return this.exportService;
            }

            public String getImportService() {
                return this.importService;
            }

            public Integer getRelativeNumber() {
                return this.relativeNumber;
            }

            public void setCommodityDesc(String commodityDesc) {
                this.commodityDesc = commodityDesc;
            }

            public void setExportService(String exportService) {
                this.exportService = exportService;
            }

            public void setImportService(String importService) {
                this.importService = importService;
            }

            public void setRelativeNumber(Integer relativeNumber) {
                this.relativeNumber = relativeNumber;
            }

            // Adds the strings unchanged and turns relativeNumber into text with Integer.toString,
            // after the null check. An element with only exportService set gives a one-entry item.
            public ResponseItem toResponseItem() {
                ResponseItem item = new ResponseItem();
                if (this.commodityDesc != null) {
                    item.addSimpleContent("commodityDesc", this.commodityDesc);
                }

                if (this.exportService != null) {
                    item.addSimpleContent("exportService", this.exportService);
                }

                if (this.importService != null) {
                    item.addSimpleContent("importService", this.importService);
                }

                if (this.relativeNumber != null) {
                    item.addSimpleContent("relativeNumber", Integer.toString(this.relativeNumber));
                }

                return item;
            }
        }

        // Same layout and output order as ELineRARoutingEnd, bound to the eLineRARoutingStart
        // element instead.
        @Default(DefaultType.FIELD)
        @Order(elements = {"postalCode", "locode", "businessLocationName"})
        @Root(strict = false)
        public static class ELineRARoutingStart {
            @Element(required = false)
            public String businessLocationName;
            @Element(required = false)
            public String locode;
            @Element(required = false)
            public String postalCode;

            public String getBusinessLocationName() {
                return this.businessLocationName;
            }

            public String getLocode() {
                return this.locode;
            }

            public String getPostalCode() {
                return this.postalCode;
            }

            public void setBusinessLocationName(String businessLocationName) {
                this.businessLocationName = businessLocationName;
            }

            public void setLocode(String locode) {
                this.locode = locode;
            }

            public void setPostalCode(String postalCode) {
                this.postalCode = postalCode;
            }

            // Adds postalCode, locode and businessLocationName in that order, each only when
            // non-null, as for the end point.
            public ResponseItem toResponseItem() {
                ResponseItem item = new ResponseItem();
                if (this.postalCode != null) {
                    item.addSimpleContent("postalCode", this.postalCode);
                }

                if (this.locode != null) {
                    item.addSimpleContent("locode", this.locode);
                }

                if (this.businessLocationName != null) {
                    item.addSimpleContent("businessLocationName", this.businessLocationName);
                }

                return item;
            }
        }

        // Holds two optional strings, code and scheduleCode, written in that order.
        @Default(DefaultType.FIELD)
        @Order(elements = {"code", "scheduleCode"})
        @Root(strict = false)
        public static class ELineSsy {
            @Element(required = false)
            public String code;
            @Element(required = false)
            public String scheduleCode;

            public String getCode() {
                return this.code;
            }

            public String getScheduleCode() {
                return this.scheduleCode;
            }

            public void setCode(String code) {
                this.code = code;
            }

            public void setScheduleCode(String scheduleCode) {
                this.scheduleCode = scheduleCode;
            }

            // Yields zero, one or two simple entries depending on which of code and scheduleCode
            // were present.
            public ResponseItem toResponseItem() {
                ResponseItem item = new ResponseItem();
                if (this.code != null) {
                    item.addSimpleContent("code", this.code);
                }

                if (this.scheduleCode != null) {
                    item.addSimpleContent("scheduleCode", this.scheduleCode);
                }

                return item;
            }
        }
    }

    // The explicit name makes the parser match the element eMR. Without it, the default mapping
    // would use the field name emr, and the element would be skipped under strict = false.
    @Element(name = "eMR", required = false)
    public EMR emr;
    @Element(required = false)
    public EDate eDate;
    // Typed as the nested EMsg so that parsing uses that class's settings; getEMsg hands it out as
    // the common type.
    @Element(required = false)
    public EMsg eMsg;
    // Bound to the eNoOfMr element. It is converted in toResponseItem but does not appear in the
    // class @Order list.
    @Element(required = false)
    public ENoOfMr eNoOfMr;
    @Element(required = false)
    public ERateAgreement eRateAgreement;
    // inline = true means repeated eRateService elements sit directly under the root, with no
    // wrapping list element. If none appear, the field stays null until getERateService is called.
    @ElementList(entry = "eRateService", inline = true, required = false)
    public List<ERateService> eRateService;

    public EDate getEDate() {
        return this.eDate;
    }

    public EMR getEMR() {
        return this.emr;
    }

    // Overrides the EntityResponse accessor and returns the nested subclass instance through the
    // common EMsg type.
    @Override
    public com.zalvalix.fit.soap.elements.common.EMsg getEMsg() {
        return this.eMsg;
    }

    public ENoOfMr getENoOfMr() {
        return this.eNoOfMr;
    }

    public ERateAgreement getERateAgreement() {
        return this.eRateAgreement;
    }

    // Replaces a null list with a new empty ArrayList and stores it, so callers can add services
    // to the returned list. After this call, toResponseItem sees a non-null list and writes an
    // empty list entry where it wrote none before.
    public List<ERateService> getERateService() {
        if (this.eRateService == null) {
            eRateService = new ArrayList<>();
        }

        return this.eRateService;
    }

    public void setEDate(EDate eDate) {
        this.eDate = eDate;
    }

    public void setEMR(EMR emr) {
        this.emr = emr;
    }

    public void setEMsg(EMsg eMsg) {
        this.eMsg = eMsg;
    }

    public void setENoOfMr(ENoOfMr eNoOfMr) {
        this.eNoOfMr = eNoOfMr;
    }

    public void setERateAgreement(ERateAgreement eRateAgreement) {
        this.eRateAgreement = eRateAgreement;
    }

    // Adds eDate, eRateAgreement, the eRateService list, eMR and eNoOfMr in that order, each only
    // when non-null. eMsg is not part of the item built here.
    @Override
    @NonNull
    public ResponseItem toResponseItem() {
        ResponseItem item = new ResponseItem();
        if (this.eDate != null) {
            item.addNamedComplexContent("eDate", this.eDate.toResponseItem());
        }

        if (this.eRateAgreement != null) {
            item.addNamedComplexContent("eRateAgreement", this.eRateAgreement.toResponseItem());
        }

        // Reads the field directly rather than through getERateService. A response without any
        // eRateService element therefore adds no list key, instead of an empty list.
        if (this.eRateService != null) {
            ResponseItem list = new ResponseItem();

            // Each service is first wrapped in its own item under the name eRateService, and that
            // wrapper is added unnamed to the list item. With two services, the list holds two
            // wrappers, each with one eRateService entry.
            for (ERateService service : this.eRateService) {
                ResponseItem entry = new ResponseItem();
                entry.addNamedComplexContent("eRateService", service.toResponseItem());
                list.addComplexContent(entry);
            }

            // The whole list is nested under the key that
            // EntityResponse.responseItemKeyWithListPostfix builds from eRateService, not under
            // the bare element name.
            item.addNamedComplexContent(EntityResponse.responseItemKeyWithListPostfix("eRateService"), list);
        }

        if (this.emr != null) {
            item.addNamedComplexContent("eMR", this.emr.toResponseItem());
        }

        if (this.eNoOfMr != null) {
            item.addNamedComplexContent("eNoOfMr", this.eNoOfMr.toResponseItem());
        }

        return item;
    }

    // A single optional organisationNo element. The field is private but still mapped, because
    // @Default(FIELD) covers every field regardless of its access.
    @Default(DefaultType.FIELD)
    @Order(elements = "organisationNo")
    @Root(strict = false)
    public static class EMR {
        @Element(required = false)
        private Integer organisationNo;

        public Integer getOrganisationNo() {
            return this.organisationNo;
        }

        public void setOrganisationNo(Integer organisationNo) {
            this.organisationNo = organisationNo;
        }

        /**
         * Returns an empty item when organisationNo is absent. The root still nests it under eMR,
         * because the root only checks whether this object is null.
         */
        public ResponseItem toResponseItem() {
            ResponseItem item = new ResponseItem();
            // String.valueOf on the boxed Integer gives its decimal text; 4021 becomes 4021. The
            // null check keeps a missing number out of the item.
            if (this.organisationNo != null) {
                item.addSimpleContent("organisationNo", String.valueOf(this.organisationNo));
            }

            return item;
        }
    }

    // Holds one count as a Short, so the stored value lies between -32768 and 32767. Like EMR, its
    // private field is mapped through @Default(FIELD).
    @Default(DefaultType.FIELD)
    @Order(elements = "shortInteger")
    @Root(strict = false)
    public static class ENoOfMr {
        @Element(required = false)
        private Short shortInteger;

        public Short getShortInteger() {
            return this.shortInteger;
        }

        public void setShortInteger(Short shortInteger) {
            this.shortInteger = shortInteger;
        }

        public ResponseItem toResponseItem() {
            ResponseItem item = new ResponseItem();
            // The null check comes first because the element may be absent. A value of 3 is
            // written as the text 3 under shortInteger.
            if (this.shortInteger != null) {
                item.addSimpleContent("shortInteger", String.valueOf(this.shortInteger));
            }

            return item;
        }
    }
}
