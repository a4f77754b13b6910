/*
 * Maps an offices-list reply. Simple XML reads repeated "office" elements directly under the root
 * into the offices list and an EMsg block into eMsg, and ignores unknown elements because both
 * root classes are non-strict. toResponseItem then rebuilds the offices as a generic ResponseItem
 * tree from each office's non-null name and orgNumber. toString appends one line per office after
 * the superclass text.
 */
package com.zalvalix.fit.soap.elements.offices;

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

@Root(strict = false)
@Default(DefaultType.FIELD)
public class OfficesListResponse extends EntityResponse {

    /**
     * Inline list with no wrapper element. When no office entry is present the field stays null
     * rather than empty.
     */
    @ElementList(entry = "office", inline = true, required = false)
    private List<Office> offices;

    /**
     * Declared as the nested EMsg subtype so that the extra moduleId, severityCode, systemCd and
     * tranId elements are read; getEMsg exposes it through the common base type.
     */
    private EMsg eMsg;

    @Override
    public com.zalvalix.fit.soap.elements.common.EMsg getEMsg() {
        return eMsg;
    }

    /**
     * Creates and stores an empty list on the first call when none was parsed, so callers can add
     * to it. After that, toResponseItem sees a non-null list and emits an empty list node.
     */
    public List<Office> getOffices() {
        if (offices == null) {
            offices = new ArrayList<>();
        }
        return offices;
    }

    public void setEMsg(EMsg eMsg) {
        this.eMsg = eMsg;
    }

    public void setOffices(List<Office> offices) {
        this.offices = offices;
    }

    @NonNull
    @Override
    public ResponseItem toResponseItem() {
        ResponseItem responseItem = new ResponseItem();
        // Skipped entirely when no offices were set, so the result then has no list entry at all.
        if (offices != null) {
            ResponseItem listItem = new ResponseItem();
            // Each office is wrapped in its own item under the name "office", and these wrappers
            // are appended unnamed to listItem. Two offices give a list item with two children,
            // each holding one named "office" entry.
            for (Office office : offices) {
                ResponseItem officeItem = new ResponseItem();
                officeItem.addNamedComplexContent("office", office.toResponseItem());
                listItem.addComplexContent(officeItem);
            }
            responseItem.addNamedComplexContent(responseItemKeyWithListPostfix("office"), listItem);
        }
        return responseItem;
    }

    @Override
    public String toString() {
        StringBuilder stringBuilder = new StringBuilder();
        stringBuilder.append(super.toString());
        if (offices != null) {
            for (OfficesListResponse.Office office : offices) {
                stringBuilder.append("OfficeReq item: ");
                stringBuilder.append("name - ");
                stringBuilder.append(office.getName());
                stringBuilder.append(", orgNumber - ");
                stringBuilder.append(office.getOrgNumber());
                stringBuilder.append("\n");
            }
        }
        return stringBuilder.toString();
    }

    @Root(strict = false)
    @Default(DefaultType.FIELD)
    public static class EMsg extends com.zalvalix.fit.soap.elements.common.EMsg {

        @Element(required = false)
        private String moduleId;
        @Element(required = false)
        private String severityCode;
        @Element(required = false)
        private String systemCd;
        @Element(required = false)
        private String tranId;

        public String getModuleId() {
            return moduleId;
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

    @Root(strict = false)
    @Default(DefaultType.FIELD)
    public static class Office {

        @Element(required = false)
        private String name;
        @Element(required = false)
        private String orgNumber;

        public String getName() {
            return name;
        }

        public String getOrgNumber() {
            return orgNumber;
        }

        public void setName(String name) {
            this.name = name;
        }

        public void setOrgNumber(String orgNumber) {
            this.orgNumber = orgNumber;
        }

        /**
         * Null fields are left out rather than written as empty values.
         */
        public ResponseItem toResponseItem() {
            ResponseItem responseItem = new ResponseItem();
            if (name != null) {
                responseItem.addSimpleContent("name", name);
            }
            if (orgNumber != null) {
                responseItem.addSimpleContent("orgNumber", orgNumber);
            }
            return responseItem;
        }
    }
}
