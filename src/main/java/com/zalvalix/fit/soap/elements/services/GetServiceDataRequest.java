/*
 * Builds the getServiceData request from a params tree. setData looks up regionFrom, regionTo and
 * service independently, and for each one present creates a fresh object and lets it fill itself
 * from that sub-node. The three fields are serialized as elements in the mobile service namespace,
 * and the setters allow building the same request without a params tree.
 */
package com.zalvalix.fit.soap.elements.services;

import com.zalvalix.fit.soap.elements.common.EntityRequest;

import app.soap.model.ParamsNode;
import app.soap.model.XmlParam;

import org.simpleframework.xml.Default;
import org.simpleframework.xml.DefaultType;
import org.simpleframework.xml.Namespace;
import org.simpleframework.xml.Root;

@Default(DefaultType.FIELD)
@Root
public class GetServiceDataRequest extends EntityRequest {

    @Namespace(reference = "http://esb.carrier.example/services/mobile/MobileService")
    private RegionRequest regionFrom;

    @Namespace(reference = "http://esb.carrier.example/services/mobile/MobileService")
    private RegionRequest regionTo;

    @Namespace(reference = "http://esb.carrier.example/services/mobile/MobileService")
    private Service service;

    public RegionRequest getRegionFrom() {
        return regionFrom;
    }

    public RegionRequest getRegionTo() {
        return regionTo;
    }

    public Service getService() {
        return service;
    }

    @Override
    public void setData(final ParamsNode params) throws Exception {

        // An absent node leaves its field untouched, so a request that was given a value by
        // setRegionFrom keeps it. A present node always replaces the field with a new object.
        final ParamsNode regionFromParams = params.getParam("regionFrom", ParamsNode.class);
        if (regionFromParams != null) {
            // regionFrom and regionTo share the RegionRequest type; only the params key decides
            // which of the two fields a node fills.
            regionFrom = new RegionRequest();
            regionFrom.setData(regionFromParams);
        }

        final ParamsNode regionToParams = params.getParam("regionTo", ParamsNode.class);
        if (regionToParams != null) {
            regionTo = new RegionRequest();
            regionTo.setData(regionToParams);
        }

        final ParamsNode serviceParams = params.getParam("service", ParamsNode.class);
        if (serviceParams != null) {
            service = new Service();
            service.setData(serviceParams);
        }
    }

    public void setRegionFrom(RegionRequest regionFrom) {
        this.regionFrom = regionFrom;
    }

    public void setRegionTo(RegionRequest regionTo) {
        this.regionTo = regionTo;
    }

    public void setService(Service service) {
        this.service = service;
    }

    public static final String TAG = "getServiceData";

    @Override
    public String getTag() {
        return TAG;
    }

    @Default(DefaultType.FIELD)
    public static class Service {

        @Namespace(reference = "http://esb.carrier.example/services/mobile/MobileService")
        private String fisCode;

        @Namespace(reference = "http://esb.carrier.example/services/mobile/MobileService")
        private String ssyCode;

        public String getFisCode() {
            return fisCode;
        }

        public String getSsyCode() {
            return ssyCode;
        }

        /**
         * Reads ssyCode and then fisCode, each with getContent(true), and keeps the previous value
         * of any code whose entry is missing; with an empty params node both stay as they were.
         */
        public void setData(final ParamsNode params) throws Exception {
            final XmlParam ssyCodeParam = params.getParam("ssyCode", XmlParam.class);
            if (ssyCodeParam != null) {
                ssyCode = ssyCodeParam.getContent(true);
            }

            final XmlParam fisCodeParam = params.getParam("fisCode", XmlParam.class);
            if (fisCodeParam != null) {
                fisCode = fisCodeParam.getContent(true);
            }
        }

        public void setFisCode(String fisCode) {
            this.fisCode = fisCode;
        }

        public void setSsyCode(String ssyCode) {
            this.ssyCode = ssyCode;
        }
    }
}
