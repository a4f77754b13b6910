/*
 * Builds the listRoutingProposals request. setData copies values from a ParamsNode tree into typed
 * fields, and Simple XML writes those fields as namespaced elements in the sequence set by @Order.
 * At the top level are two credential strings and nine nested objects: start, end and two optional
 * via points, plus an ISearch holding dates, haulage values, a temperature flag and a week count.
 * Each point is split into a Std part carrying businessLocode and a Sub part carrying
 * businessLocationName and locode. Each nested class has its own setData, which the outer setData
 * calls whenever the matching child node exists, so parsing goes one tree level deeper per class.
 */
package com.zalvalix.fit.soap.elements.services;

import com.zalvalix.fit.soap.elements.common.EntityRequest;

import app.soap.model.ParamsNode;
import app.soap.model.XmlParam;

import org.simpleframework.xml.Default;
import org.simpleframework.xml.DefaultType;
import org.simpleframework.xml.Element;
import org.simpleframework.xml.Namespace;
import org.simpleframework.xml.Order;
import org.simpleframework.xml.Root;

@Default(DefaultType.FIELD)
@Order(elements = {"language", "deviceId", "appVersion", "frameworkVersion", "userId",
        "userPassword", "iStartStdLocation", "iStartSubLocation", "iEndStdLocation",
        "iEndSubLocation", "iVia1StdLocation", "iVia1SubLocation",
        "iVia2StdLocation", "iVia2SubLocation", "iSearch"})
@Root
public class ListRoutingProposalsRequest extends EntityRequest
{
    // Name returned by getTag for this request type.
    public static final String TAG = "listRoutingProposals";

    // Each field repeats the same namespace reference, so its element is qualified by that
    // namespace URI, and a new field needs the same annotation to match its siblings. The five
    // fields from here through iStartSubLocation carry no @Element(required = false), so under
    // @Default Simple XML treats them as required. Each must be set, by setData or a setter,
    // before the request is serialized.
    @Namespace(reference = "http://esb.example/services/mobile/MobileService")
    private IEndStdLocation iEndStdLocation;
    @Namespace(reference = "http://esb.example/services/mobile/MobileService")
    private IEndSubLocation iEndSubLocation;
    @Namespace(reference = "http://esb.example/services/mobile/MobileService")
    private ISearch iSearch;
    @Namespace(reference = "http://esb.example/services/mobile/MobileService")
    private IStartStdLocation iStartStdLocation;
    @Namespace(reference = "http://esb.example/services/mobile/MobileService")
    private IStartSubLocation iStartSubLocation;
    // The via points and the credentials below are optional elements, so a null value is left out
    // of the XML. A route with no intermediate stop can therefore omit all four via fields.
    @Namespace(reference = "http://esb.example/services/mobile/MobileService")
    @Element(required = false)
    private IVia1StdLocation iVia1StdLocation;
    @Namespace(reference = "http://esb.example/services/mobile/MobileService")
    @Element(required = false)
    private IVia1SubLocation iVia1SubLocation;
    @Namespace(reference = "http://esb.example/services/mobile/MobileService")
    @Element(required = false)
    private IVia2StdLocation iVia2StdLocation;
    @Namespace(reference = "http://esb.example/services/mobile/MobileService")
    @Element(required = false)
    private IVia2SubLocation iVia2SubLocation;
    @Namespace(reference = "http://esb.example/services/mobile/MobileService")
    @Element(required = false)
    private String userId;
    @Namespace(reference = "http://esb.example/services/mobile/MobileService")
    @Element(required = false)
    private String userPassword;

    public IEndStdLocation getIEndStdLocation()
    {
        return iEndStdLocation;
    }

    public IEndSubLocation getIEndSubLocation()
    {
        return iEndSubLocation;
    }

    public ISearch getISearch()
    {
        return iSearch;
    }

    public IStartStdLocation getIStartStdLocation()
    {
        return iStartStdLocation;
    }

    public IStartSubLocation getIStartSubLocation()
    {
        return iStartSubLocation;
    }

    public IVia1StdLocation getIVia1StdLocation()
    {
        return iVia1StdLocation;
    }

    public IVia1SubLocation getIVia1SubLocation()
    {
        return iVia1SubLocation;
    }

    public IVia2StdLocation getIVia2StdLocation()
    {
        return iVia2StdLocation;
    }

    public IVia2SubLocation getIVia2SubLocation()
    {
        return iVia2SubLocation;
    }

    public String getUserId()
    {
        return userId;
    }

    public String getUserPassword()
    {
        return userPassword;
    }

    // Reads each child of params by name: XmlParam leaves for the two credentials and ParamsNode
    // subtrees for the nine location and search objects. A missing child is skipped without
    // clearing its field, so calling setData twice merges the two trees. For example, a second
    // tree without iSearch keeps the ISearch built by the first call. An exception from a nested
    // setData propagates and leaves the fields assigned up to that point in place.
    @Override
    public void setData(ParamsNode params) throws Exception
    {
        XmlParam userIdParam = params.getParam("userId", XmlParam.class);
        if(userIdParam != null) userId = userIdParam.getContent(true);

        XmlParam userPasswordParam = params.getParam("userPassword", XmlParam.class);
        if(userPasswordParam != null) userPassword = userPasswordParam.getContent(true);

        // A new instance is created for each subtree that is present rather than reusing the
        // existing one, so values from an earlier call never carry over into the rebuilt object.
        ParamsNode iStartStdLocationParam = params.getParam("iStartStdLocation",
                ParamsNode.class);
        if(iStartStdLocationParam != null)
        {
            iStartStdLocation = new IStartStdLocation();
            iStartStdLocation.setData(iStartStdLocationParam);
        }

        ParamsNode iStartSubLocationParam = params.getParam("iStartSubLocation",
                ParamsNode.class);
        if(iStartSubLocationParam != null)
        {
            iStartSubLocation = new IStartSubLocation();
            iStartSubLocation.setData(iStartSubLocationParam);
        }

        ParamsNode iEndStdLocationParam = params.getParam("iEndStdLocation", ParamsNode.class);
        if(iEndStdLocationParam != null)
        {
            iEndStdLocation = new IEndStdLocation();
            iEndStdLocation.setData(iEndStdLocationParam);
        }

        ParamsNode iEndSubLocationParam = params.getParam("iEndSubLocation", ParamsNode.class);
        if(iEndSubLocationParam != null)
        {
            iEndSubLocation = new IEndSubLocation();
            iEndSubLocation.setData(iEndSubLocationParam);
        }

        // The via nodes are handled like start and end. When a node is absent its field stays as
        // it was (null on a fresh request) and, being optional, is omitted on output.
        ParamsNode iVia1StdLocationParam = params.getParam("iVia1StdLocation", ParamsNode.class);
        if(iVia1StdLocationParam != null)
        {
            iVia1StdLocation = new IVia1StdLocation();
            iVia1StdLocation.setData(iVia1StdLocationParam);
        }

        ParamsNode iVia1SubLocationParam = params.getParam("iVia1SubLocation", ParamsNode.class);
        if(iVia1SubLocationParam != null)
        {
            iVia1SubLocation = new IVia1SubLocation();
            iVia1SubLocation.setData(iVia1SubLocationParam);
        }

        ParamsNode iVia2StdLocationParam = params.getParam("iVia2StdLocation", ParamsNode.class);
        if(iVia2StdLocationParam != null)
        {
            iVia2StdLocation = new IVia2StdLocation();
            iVia2StdLocation.setData(iVia2StdLocationParam);
        }

        ParamsNode iVia2SubLocationParam = params.getParam("iVia2SubLocation", ParamsNode.class);
        if(iVia2SubLocationParam != null)
        {
            iVia2SubLocation = new IVia2SubLocation();
            iVia2SubLocation.setData(iVia2SubLocationParam);
        }

        // iSearch is parsed last. A NumberFormatException from its weeksAfterStart therefore
        // aborts setData only after every location field and both credentials have been assigned.
        ParamsNode iSearchParam = params.getParam("iSearch", ParamsNode.class);
        if(iSearchParam != null)
        {
            iSearch = new ISearch();
            iSearch.setData(iSearchParam);
        }
    }

    // Setters store the reference as given without copying, so later changes to the passed object
    // show up in the serialized request.
    public void setIEndStdLocation(IEndStdLocation iEndStdLocation)
    {
        this.iEndStdLocation = iEndStdLocation;
    }

    public void setIEndSubLocation(IEndSubLocation iEndSubLocation)
    {
        this.iEndSubLocation = iEndSubLocation;
    }

    public void setISearch(ISearch iSearch)
    {
        this.iSearch = iSearch;
    }

    public void setIStartStdLocation(IStartStdLocation iStartStdLocation)
    {
        this.iStartStdLocation = iStartStdLocation;
    }

    public void setIStartSubLocation(IStartSubLocation iStartSubLocation)
    {
        this.iStartSubLocation = iStartSubLocation;
    }

    public void setIVia1StdLocation(IVia1StdLocation iVia1StdLocation)
    {
        this.iVia1StdLocation = iVia1StdLocation;
    }

    public void setIVia1SubLocation(IVia1SubLocation iVia1SubLocation)
    {
        this.iVia1SubLocation = iVia1SubLocation;
    }

    public void setIVia2StdLocation(IVia2StdLocation iVia2StdLocation)
    {
        this.iVia2StdLocation = iVia2StdLocation;
    }

    public void setIVia2SubLocation(IVia2SubLocation iVia2SubLocation)
    {
        this.iVia2SubLocation = iVia2SubLocation;
    }

    public void setUserId(String userId)
    {
        this.userId = userId;
    }

    public void setUserPassword(String userPassword)
    {
        this.userPassword = userPassword;
    }

    // Returns the constant TAG, which is the same for every instance.
    @Override
    public String getTag()
    {
        return TAG;
    }

    // Search criteria element. @Order writes firstDepDate, lastArrivalDate, weeksAfterStart,
    // importHaulage, exportHaulage, temperatureFlag, and setData reads them in that same order.
    @Default(DefaultType.FIELD)
    @Order(elements = {"firstDepDate", "lastArrivalDate", "weeksAfterStart", "importHaulage",
            "exportHaulage", "temperatureFlag"})
    public static class ISearch
    {
        @Namespace(reference = "http://esb.example/services/mobile/MobileService")
        private String exportHaulage;
        @Namespace(reference = "http://esb.example/services/mobile/MobileService")
        private String firstDepDate;
        @Namespace(reference = "http://esb.example/services/mobile/MobileService")
        private String importHaulage;
        // lastArrivalDate is the only optional member here. The other string fields are required,
        // so a null in any of them stops serialization.
        @Namespace(reference = "http://esb.example/services/mobile/MobileService")
        @Element(required = false)
        private String lastArrivalDate;
        @Namespace(reference = "http://esb.example/services/mobile/MobileService")
        private String temperatureFlag;
        // This is a primitive short, so it cannot be null. It defaults to 0 and is always written,
        // even when no weeksAfterStart node was supplied.
        @Namespace(reference = "http://esb.example/services/mobile/MobileService")
        private short weeksAfterStart;

        public String getExportHaulage()
        {
            return exportHaulage;
        }

        public String getFirstDepDate()
        {
            return firstDepDate;
        }

        public String getImportHaulage()
        {
            return importHaulage;
        }

        public String getLastArrivalDate()
        {
            return lastArrivalDate;
        }

        public String getTemperatureFlag()
        {
            return temperatureFlag;
        }

        public short getWeeksAfterStart()
        {
            return weeksAfterStart;
        }

        public void setData(ParamsNode params) throws Exception
        {
            XmlParam firstDepDateParam = params.getParam("firstDepDate", XmlParam.class);
            if(firstDepDateParam != null) firstDepDate = firstDepDateParam.getContent(true);

            XmlParam lastArrivalDateParam = params.getParam("lastArrivalDate", XmlParam.class);
            if(lastArrivalDateParam != null)
                lastArrivalDate = lastArrivalDateParam.getContent(true);

            // Short.parseShort accepts only decimal integers from -32768 to 32767. For example,
            // "12" stores 12, while "40000" or "12.5" throws NumberFormatException. When that
            // happens the two date fields are already set, and importHaulage, exportHaulage and
            // temperatureFlag stay unread.
            XmlParam weeksAfterStartParam = params.getParam("weeksAfterStart", XmlParam.class);
            if(weeksAfterStartParam != null)
                weeksAfterStart = Short.parseShort(weeksAfterStartParam.getContent(true));

            XmlParam importHaulageParam = params.getParam("importHaulage", XmlParam.class);
            if(importHaulageParam != null) importHaulage = importHaulageParam.getContent(true);

            XmlParam exportHaulageParam = params.getParam("exportHaulage", XmlParam.class);
            if(exportHaulageParam != null) exportHaulage = exportHaulageParam.getContent(true);

            XmlParam temperatureFlagParam = params.getParam("temperatureFlag", XmlParam.class);
            if(temperatureFlagParam != null) temperatureFlag = temperatureFlagParam.getContent(true);
        }

        public void setExportHaulage(String exportHaulage)
        {
            this.exportHaulage = exportHaulage;
        }

        public void setFirstDepDate(String firstDepDate)
        {
            this.firstDepDate = firstDepDate;
        }

        public void setImportHaulage(String importHaulage)
        {
            this.importHaulage = importHaulage;
        }

        public void setLastArrivalDate(String lastArrivalDate)
        {
            this.lastArrivalDate = lastArrivalDate;
        }

        public void setTemperatureFlag(String temperatureFlag)
        {
            this.temperatureFlag = temperatureFlag;
        }

        public void setWeeksAfterStart(short weeksAfterStart)
        {
            this.weeksAfterStart = weeksAfterStart;
        }
    }

    // Std part of the start point, holding a single businessLocode. Its element name comes from
    // the outer field, iStartStdLocation, not from the class name. IEndStdLocation,
    // IVia1StdLocation and IVia2StdLocation have the same shape but are separate types, so each
    // one is filled and serialized on its own.
    @Default(DefaultType.FIELD)
    public static class IStartStdLocation
    {
        @Namespace(reference = "http://esb.example/services/mobile/MobileService")
        private String businessLocode;

        public String getBusinessLocode()
        {
            return businessLocode;
        }

        public void setBusinessLocode(String businessLocode)
        {
            this.businessLocode = businessLocode;
        }

        /**
         * Looks up only the businessLocode leaf; other children of params are ignored. If the leaf
         * is absent, the current value stays in place.
         */
        public void setData(ParamsNode params) throws Exception
        {
            XmlParam businessLocodeParam = params.getParam("businessLocode", XmlParam.class);
            if(businessLocodeParam != null) businessLocode = businessLocodeParam.getContent(true);
        }
    }

    // Sub part of the start point, pairing a business location name with a locode. Both are
    // required elements, so if setData runs on a node lacking either child, serialization fails
    // unless a setter fills that field.
    @Default(DefaultType.FIELD)
    public static class IStartSubLocation
    {
        @Namespace(reference = "http://esb.example/services/mobile/MobileService")
        private String businessLocationName;
        @Namespace(reference = "http://esb.example/services/mobile/MobileService")
        private String locode;

        public String getBusinessLocationName()
        {
            return businessLocationName;
        }

        public String getLocode()
        {
            return locode;
        }

        public void setBusinessLocationName(String businessLocationName)
        {
            this.businessLocationName = businessLocationName;
        }

        /**
         * The two reads touch separate fields, so their order does not matter, and either leaf may
         * be missing.
         */
        public void setData(ParamsNode params) throws Exception
        {
            XmlParam businessLocationNameParam =
                    params.getParam("businessLocationName", XmlParam.class);
            if(businessLocationNameParam != null)
                businessLocationName = businessLocationNameParam.getContent(true);

            XmlParam locodeParam = params.getParam("locode", XmlParam.class);
            if(locodeParam != null) locode = locodeParam.getContent(true);
        }

        public void setLocode(String locode)
        {
            this.locode = locode;
        }
    }

    // Same single-field shape as IStartStdLocation. Because the two are distinct types, a change
    // to one does not affect the other.
    @Default(DefaultType.FIELD)
    public static class IEndStdLocation
    {
        @Namespace(reference = "http://esb.example/services/mobile/MobileService")
        private String businessLocode;

        public String getBusinessLocode()
        {
            return businessLocode;
        }

        public void setBusinessLocode(String businessLocode)
        {
            this.businessLocode = businessLocode;
        }

        /**
         * Consults only the businessLocode leaf.
         */
        public void setData(ParamsNode params) throws Exception
        {
            XmlParam businessLocodeParam = params.getParam("businessLocode", XmlParam.class);
            if(businessLocodeParam != null) businessLocode = businessLocodeParam.getContent(true);
        }
    }

    // Mirrors IStartSubLocation for the end point; both fields share the service namespace and are
    // required.
    @Default(DefaultType.FIELD)
    public static class IEndSubLocation
    {
        @Namespace(reference = "http://esb.example/services/mobile/MobileService")
        private String businessLocationName;
        @Namespace(reference = "http://esb.example/services/mobile/MobileService")
        private String locode;

        public String getBusinessLocationName()
        {
            return businessLocationName;
        }

        public String getLocode()
        {
            return locode;
        }

        public void setBusinessLocationName(String businessLocationName)
        {
            this.businessLocationName = businessLocationName;
        }

        /**
         * Each leaf is copied only if present, so a node with just locode keeps any
         * businessLocationName set earlier.
         */
        public void setData(ParamsNode params) throws Exception
        {
            XmlParam businessLocationNameParam =
                    params.getParam("businessLocationName", XmlParam.class);
            if(businessLocationNameParam != null)
                businessLocationName = businessLocationNameParam.getContent(true);

            XmlParam locodeParam = params.getParam("locode", XmlParam.class);
            if(locodeParam != null) locode = locodeParam.getContent(true);
        }

        public void setLocode(String locode)
        {
            this.locode = locode;
        }
    }

    // First optional intermediate point. The outer field is optional, but once an instance exists,
    // its businessLocode is a required element inside it.
    @Default(DefaultType.FIELD)
    public static class IVia1StdLocation
    {
        @Namespace(reference = "http://esb.example/services/mobile/MobileService")
        private String businessLocode;

        public String getBusinessLocode()
        {
            return businessLocode;
        }

        public void setBusinessLocode(String businessLocode)
        {
            this.businessLocode = businessLocode;
        }

        public void setData(ParamsNode params) throws Exception
        {
            XmlParam businessLocodeParam = params.getParam("businessLocode", XmlParam.class);
            if(businessLocodeParam != null) businessLocode = businessLocodeParam.getContent(true);
        }
    }

    // Sub part of the first via point, filled only when the outer setData finds an
    // iVia1SubLocation node.
    @Default(DefaultType.FIELD)
    public static class IVia1SubLocation
    {
        @Namespace(reference = "http://esb.example/services/mobile/MobileService")
        private String businessLocationName;
        @Namespace(reference = "http://esb.example/services/mobile/MobileService")
        private String locode;

        public String getBusinessLocationName()
        {
            return businessLocationName;
        }

        public String getLocode()
        {
            return locode;
        }

        public void setBusinessLocationName(String businessLocationName)
        {
            this.businessLocationName = businessLocationName;
        }

        /**
         * Copies businessLocationName and locode when present. A missing leaf keeps its prior
         * value, which is null on the fresh instance the outer setData creates.
         */
        public void setData(ParamsNode params) throws Exception
        {
            XmlParam businessLocationNameParam =
                    params.getParam("businessLocationName", XmlParam.class);
            if(businessLocationNameParam != null)
                businessLocationName = businessLocationNameParam.getContent(true);

            XmlParam locodeParam = params.getParam("locode", XmlParam.class);
            if(locodeParam != null) locode = locodeParam.getContent(true);
        }

        public void setLocode(String locode)
        {
            this.locode = locode;
        }

    }

    // Second via point; @Order writes it after both via1 elements and before iSearch.
    @Default(DefaultType.FIELD)
    public static class IVia2StdLocation
    {
        @Namespace(reference = "http://esb.example/services/mobile/MobileService")
        private String businessLocode;

        public String getBusinessLocode()
        {
            return businessLocode;
        }

        public void setBusinessLocode(String businessLocode)
        {
            this.businessLocode = businessLocode;
        }

        public void setData(ParamsNode params) throws Exception
        {
            XmlParam businessLocodeParam = params.getParam("businessLocode", XmlParam.class);
            if(businessLocodeParam != null) businessLocode = businessLocodeParam.getContent(true);
        }
    }

    // Sub part of the second via point. Std and Sub via elements are set independently, so a
    // request may carry one without the other.
    @Default(DefaultType.FIELD)
    public static class IVia2SubLocation
    {
        @Namespace(reference = "http://esb.example/services/mobile/MobileService")
        private String businessLocationName;
        @Namespace(reference = "http://esb.example/services/mobile/MobileService")
        private String locode;

        public String getBusinessLocationName()
        {
            return businessLocationName;
        }

        public String getLocode()
        {
            return locode;
        }

        public void setBusinessLocationName(String businessLocationName)
        {
            this.businessLocationName = businessLocationName;
        }

        /**
         * Same two optional leaf reads as the other Sub classes.
         */
        public void setData(ParamsNode params) throws Exception
        {
            XmlParam businessLocationNameParam =
                    params.getParam("businessLocationName", XmlParam.class);
            if(businessLocationNameParam != null)
                businessLocationName = businessLocationNameParam.getContent(true);

            XmlParam locodeParam = params.getParam("locode", XmlParam.class);
            if(locodeParam != null) locode = locodeParam.getContent(true);
        }

        public void setLocode(String locode)
        {
            this.locode = locode;
        }
    }
}
