/*
 * Holds the listServices response as Simple XML reads it from the reply, then turns it into a
 * ResponseItem tree through toResponseItem. Every field is optional except eMsg, and @Root(strict
 * = false) lets unknown elements pass unmapped. Conversion works down the nested types: each
 * Service converts its own strings and its two Routes, each Route converts its Map, and Map
 * converts its MediaElement. A null at any level simply drops that branch. The eMsg status block
 * is read but not copied into the ResponseItem built here.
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
public class ListServicesResponse extends EntityResponse
{
    private EMsg eMsg;
    @Element(required = false)
    private Map map;
    @Element(required = false)
    private RegionResponse regionFrom;
    @Element(required = false)
    private RegionResponse regionTo;
    /**
     * Inline list: each service element appears directly under the root with no wrapper, and
     * required = false leaves the list null when none arrive.
     */
    @ElementList(entry = "service", inline = true, required = false)
    private List<Service> services;

    /**
     * Inside this class the bare name EMsg means the nested subclass, so the override spells out
     * the common type. Returning the subclass field works because the subclass extends that type.
     */
    @Override
    public com.zalvalix.fit.soap.elements.common.EMsg getEMsg()
    {
        return eMsg;
    }

    public Map getMap()
    {
        return map;
    }

    public RegionResponse getRegionFrom()
    {
        return regionFrom;
    }

    public RegionResponse getRegionTo()
    {
        return regionTo;
    }

    /**
     * Creates an empty list on the first call when none was parsed, so callers never get null.
     * After such a call, toResponseItem emits an empty service list entry instead of leaving it
     * out.
     */
    public List<Service> getServices()
    {
        if(services == null) services = new ArrayList<>();
        return services;
    }

    /**
     * Accepts only the nested EMsg type, matching the field.
     */
    public void setEMsg(EMsg eMessage)
    {
        eMsg = eMessage;
    }

    public void setMap(Map map)
    {
        this.map = map;
    }

    public void setRegionFrom(RegionResponse region)
    {
        regionFrom = region;
    }

    public void setRegionTo(RegionResponse regionTo)
    {
        this.regionTo = regionTo;
    }

    /**
     * Adds map, regionFrom, regionTo and services in that order, skipping any null field. Each
     * service is wrapped twice: its content is named service inside a fresh item, and that item is
     * added unnamed to servicesItem. servicesItem is then stored under the key built by
     * responseItemKeyWithListPostfix. With two services, that entry holds two unnamed children,
     * each with one named service child.
     */
    @NonNull
    @Override
    public ResponseItem toResponseItem()
    {
        ResponseItem responseItem = new ResponseItem();
        if(map != null) responseItem.addNamedComplexContent("map", map.toResponseItem());
        if(regionFrom != null)
            responseItem.addNamedComplexContent("regionFrom", regionFrom.toResponseItem());
        if(regionTo != null) responseItem.addNamedComplexContent("regionTo", regionTo.toResponseItem());
        if(services != null)
        {
            ResponseItem servicesItem = new ResponseItem();
            ResponseItem serviceItem;
            for(Service service : services)
            {
                serviceItem = new ResponseItem();
                serviceItem.addNamedComplexContent("service", service.toResponseItem());
                servicesItem.addComplexContent(serviceItem);
            }
            responseItem.addNamedComplexContent(responseItemKeyWithListPostfix("service"),
                    servicesItem);
        }
        return responseItem;
    }

    /**
     * Extends the common EMsg with four optional string fields; strict = false lets other elements
     * of the message pass unmapped.
     */
    @Default(DefaultType.FIELD)
    @Root(strict = false)
    public static class EMsg extends com.zalvalix.fit.soap.elements.common.EMsg
    {
        @Element(required = false)
        private String moduleId;
        @Element(required = false)
        private String severityCode;
        @Element(required = false)
        private String systemCd;
        @Element(required = false)
        private String tranId;

        public String getModuleId()
        {
            return moduleId;
        }

        public String getSeverityCode()
        {
            return severityCode;
        }

        public String getSystemCd()
        {
            return systemCd;
        }

        public String getTranId()
        {
            return tranId;
        }

        public void setModuleId(String moduleId)
        {
            this.moduleId = moduleId;
        }

        public void setSeverityCode(String severityCode)
        {
            this.severityCode = severityCode;
        }

        public void setSystemCd(String systemCd)
        {
            this.systemCd = systemCd;
        }

        public void setTranId(String tranId)
        {
            this.tranId = tranId;
        }
    }

    /**
     * One service entry. All seven fields are optional, and each of the two Route fields nests a
     * Map.
     */
    @Default(DefaultType.FIELD)
    @Root(strict = false)
    public static class Service
    {
        @Element(required = false)
        private String direction;
        @Element(required = false)
        private String fisCode;
        @Element(required = false)
        private String longname;
        @Element(required = false)
        private String name;
        @Element(required = false)
        private Route routeFrom;
        @Element(required = false)
        private Route routeTo;
        @Element(required = false)
        private String ssyCode;

        public String getDirection()
        {
            return direction;
        }

        public String getFisCode()
        {
            return fisCode;
        }

        public String getLongname()
        {
            return longname;
        }

        public String getName()
        {
            return name;
        }

        public Route getRouteFrom()
        {
            return routeFrom;
        }

        public Route getRouteTo()
        {
            return routeTo;
        }

        public String getSsyCode()
        {
            return ssyCode;
        }

        public void setDirection(String direction)
        {
            this.direction = direction;
        }

        public void setFisCode(String fisCode)
        {
            this.fisCode = fisCode;
        }

        public void setLongname(String longname)
        {
            this.longname = longname;
        }

        public void setName(String name)
        {
            this.name = name;
        }

        public void setRouteFrom(Route routeFrom)
        {
            this.routeFrom = routeFrom;
        }

        public void setRouteTo(Route routeTo)
        {
            this.routeTo = routeTo;
        }

        public void setSsyCode(String ssyCode)
        {
            this.ssyCode = ssyCode;
        }

        /**
         * Writes the five strings as simple content and the routes as named complex content, each
         * only when non-null. A service with only a name yields one child.
         */
        public ResponseItem toResponseItem()
        {
            ResponseItem responseItem = new ResponseItem();
            if(name != null) responseItem.addSimpleContent("name", name);
            if(longname != null) responseItem.addSimpleContent("longname", longname);
            if(ssyCode != null) responseItem.addSimpleContent("ssyCode", ssyCode);
            if(fisCode != null) responseItem.addSimpleContent("fisCode", fisCode);
            if(direction != null) responseItem.addSimpleContent("direction", direction);
            if(routeFrom != null)
                responseItem.addNamedComplexContent("routeFrom", routeFrom.toResponseItem());
            if(routeTo != null)
                responseItem.addNamedComplexContent("routeTo", routeTo.toResponseItem());
            return responseItem;
        }

        /**
         * Wrapper around a single optional Map; toResponseItem returns an empty item when the map
         * is absent.
         */
        @Default(DefaultType.FIELD)
        @Root(strict = false)
        public static class Route
        {
            @Element(required = false)
            private Map map;

            public Map getMap()
            {
                return map;
            }

            public void setMap(Map map)
            {
                this.map = map;
            }

            public ResponseItem toResponseItem()
            {
                ResponseItem responseItem = new ResponseItem();
                if(map != null) responseItem.addNamedComplexContent("map", map.toResponseItem());
                return responseItem;
            }
        }
    }
}
