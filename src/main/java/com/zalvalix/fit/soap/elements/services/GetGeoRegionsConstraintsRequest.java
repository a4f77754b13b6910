/*
 * Builds the getGeoRegionsConstraints request. setData walks a params tree and creates a
 * RegionsInfo only when a regionsInfo node is present, letting that object copy its own timestamp.
 * The fields are serialized as elements in the mobile service namespace.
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
public class GetGeoRegionsConstraintsRequest extends EntityRequest {
    @Namespace(reference = "http://esb.carrier.example/services/mobile/MobileService")
    private RegionsInfo regionsInfo;

    public RegionsInfo getRegionsInfo() {
        return regionsInfo;
    }

    @Override
    public void setData(final ParamsNode params) throws Exception {

        // A missing regionsInfo node leaves the field as it was: null for a fresh request, or
        // whatever setRegionsInfo stored earlier.
        final ParamsNode regionsInfoParams = params.getParam("regionsInfo", ParamsNode.class);
        if (regionsInfoParams != null) {
            regionsInfo = new RegionsInfo();
            regionsInfo.setData(regionsInfoParams);
        }
    }

    public void setRegionsInfo(RegionsInfo regionsInfo) {
        this.regionsInfo = regionsInfo;
    }

    public static final String TAG = "getGeoRegionsConstraints";

    @Override
    public String getTag() {
        return TAG;
    }

    @Default(DefaultType.FIELD)
    public static class RegionsInfo {

        @Namespace(reference = "http://esb.carrier.example/services/mobile/MobileService")
        private String timestamp;

        public String getTimestamp() {
            return timestamp;
        }

        /**
         * The same rule applies one level down: timestamp is read with getContent(true) and is
         * overwritten only when a timestamp entry exists.
         */
        public void setData(final ParamsNode params) throws Exception {
            final XmlParam timestampParam = params.getParam("timestamp", XmlParam.class);
            if (timestampParam != null) {
                timestamp = timestampParam.getContent(true);
            }
        }

        public void setTimestamp(String timestamp) {
            this.timestamp = timestamp;
        }
    }

}
