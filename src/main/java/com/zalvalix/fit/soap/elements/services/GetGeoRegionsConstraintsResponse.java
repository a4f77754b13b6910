/*
 * Maps the getGeoRegionsConstraints reply from XML into objects and then into a ResponseItem tree.
 * Simple XML fills syncAction, timestamp, an optional error message and a flat run of region
 * elements, each holding id, title, fisCode and nested routings. Every root here is non-strict, so
 * unknown elements are ignored. The response's toResponseItem calls Region.toResponseItem per
 * entry, and each region in turn converts its routings, so the output nests the way the XML did.
 */
package com.zalvalix.fit.soap.elements.services;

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

@Default(DefaultType.FIELD)
@Root(strict = false)
public class GetGeoRegionsConstraintsResponse extends EntityResponse {
    /**
     * Typed as the nested EMsg subclass so its four extra fields bind from XML, while getEMsg
     * exposes it through the common base type.
     */
    private EMsg eMsg;

    @Element(required = false)
    private String syncAction;

    @Element(required = false)
    private String timestamp;

    /**
     * Inline list: region elements sit directly under the root with no wrapper element, and with
     * none present the field stays null.
     */
    @ElementList(
            entry = "region",
            inline = true,
            required = false
    )
    private List<Region> regions;

    @Override
    public com.zalvalix.fit.soap.elements.common.EMsg getEMsg() {
        return eMsg;
    }

    /**
     * Lazily creates and keeps an empty list, which also changes toResponseItem: after this call,
     * a reply with no regions gets an empty region list key instead of none.
     */
    public List<Region> getRegions() {
        if (regions == null) {
            regions = new ArrayList<>();
        }
        return regions;
    }

    public String getSyncAction() {
        return syncAction;
    }

    public String getTimestamp() {
        return timestamp;
    }

    public void setEMsg(EMsg eMsg) {
        this.eMsg = eMsg;
    }

    public void setSyncAction(String syncAction) {
        this.syncAction = syncAction;
    }

    public void setTimestamp(String timestamp) {
        this.timestamp = timestamp;
    }

    @NonNull
    @Override
    public ResponseItem toResponseItem() {
        ResponseItem responseItem = new ResponseItem();

        if (syncAction != null) {
            responseItem.addSimpleContent("syncAction", syncAction);
        }
        if (timestamp != null) {
            responseItem.addSimpleContent("timestamp", timestamp);
        }

        // The list key is written only when regions is non-null. Each region is wrapped in its own
        // entry item under the name region, so two regions give a list item with two entries, each
        // holding one named region child.
        if (regions != null) {
            ResponseItem list = new ResponseItem();
            for (Region item: regions) {
                ResponseItem entry = new ResponseItem();
                entry.addNamedComplexContent("region", item.toResponseItem());
                list.addComplexContent(entry);
            }
            responseItem.addNamedComplexContent(responseItemKeyWithListPostfix("region"), list);
        }

        return responseItem;
    }

    /**
     * Error details specific to this reply; each of the four codes is optional and stays null when
     * its element is absent.
     */
    @Default(DefaultType.FIELD)
    @Root(strict = false)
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

    @Default(DefaultType.FIELD)
    @Root(strict = false)
    public static class Region {

        @Element(required = false)
        private String id;

        @Element(required = false)
        private String title;

        @Element(required = false)
        private String fisCode;

        /**
         * Routings are read from region elements nested inside this region, using the same entry
         * name as the outer list.
         */
        @ElementList(
                entry = "region",
                inline = true,
                required = false
        )
        private List<RegionResponse> routings;

        public String getFisCode() {
            return fisCode;
        }

        public String getId() {
            return id;
        }

        public List<RegionResponse> getRoutings() {
            if (routings == null) {
                routings = new ArrayList<>();
            }
            return routings;
        }

        public String getTitle() {
            return title;
        }

        public void setFisCode(String fisCode) {
            this.fisCode = fisCode;
        }

        public void setId(String id) {
            this.id = id;
        }

        public void setTitle(String title) {
            this.title = title;
        }


        /**
         * Adds only the non-null scalars, in the order id, title, fisCode, followed by the routing
         * list.
         */
        public ResponseItem toResponseItem() {
            ResponseItem responseItem = new ResponseItem();

            if (id != null) {
                responseItem.addSimpleContent("id", id);
            }
            if (title != null) {
                responseItem.addSimpleContent("title", title);
            }
            if (fisCode != null) {
                responseItem.addSimpleContent("fisCode", fisCode);
            }

            // Unlike the outer response, the routing list key is always written here, and is empty
            // when routings is null.
            ResponseItem list = new ResponseItem();
            if (routings != null) {
                for (RegionResponse item: routings) {
                    ResponseItem entry = new ResponseItem();
                    entry.addNamedComplexContent("region", item.toResponseItem());
                    list.addComplexContent(entry);
                }
            }
            responseItem.addNamedComplexContent(responseItemKeyWithListPostfix("region"), list);
            return responseItem;
        }
    }


}
