/*
 * Builds the listServices request from a ParamsNode: setData turns the optional regionFrom and
 * regionTo subtrees into RegionRequest objects, which Simple XML writes as namespaced child
 * elements.
 */
package com.zalvalix.fit.soap.elements.services;

import com.zalvalix.fit.soap.elements.common.EntityRequest;

import app.soap.model.ParamsNode;

import org.simpleframework.xml.Default;
import org.simpleframework.xml.DefaultType;
import org.simpleframework.xml.Namespace;
import org.simpleframework.xml.Root;

@Default(DefaultType.FIELD)
@Root
public class ListServicesRequest extends EntityRequest
{
    public static final String TAG = "listServices";
    @Namespace(reference = "http://esb.example/services/mobile/MobileService")
    private RegionRequest regionFrom;
    @Namespace(reference = "http://esb.example/services/mobile/MobileService")
    private RegionRequest regionTo;

    public RegionRequest getRegionFrom()
    {
        return regionFrom;
    }

    public RegionRequest getRegionTo()
    {
        return regionTo;
    }

    /**
     * A missing subtree leaves its field unchanged, and a present one always gets a fresh
     * RegionRequest.
     */
    @Override
    public void setData(ParamsNode params) throws Exception
    {
        ParamsNode regionFromParams = params.getParam("regionFrom", ParamsNode.class);
        if(regionFromParams != null)
        {
            regionFrom = new RegionRequest();
            regionFrom.setData(regionFromParams);
        }
        ParamsNode regionToParams = params.getParam("regionTo", ParamsNode.class);
        if(regionToParams != null)
        {
            regionTo = new RegionRequest();
            regionTo.setData(regionToParams);
        }
    }

    /**
     * Stores the argument in regionTo; regionFrom is set only through setRegionFrom or setData.
     */
    public void setRegion(RegionRequest region)
    {
        regionTo = region;
    }

    public void setRegionFrom(RegionRequest regionFrom)
    {
        this.regionFrom = regionFrom;
    }

    @Override
    public String getTag()
    {
        return TAG;
    }

}
