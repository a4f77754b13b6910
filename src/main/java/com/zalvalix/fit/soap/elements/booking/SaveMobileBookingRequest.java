/*
 * Models the request body of a booking-save call as an XML tree for the Simple XML framework. The
 * outer class carries a user id, a password, an optional CAPTCHA element and sixteen optional
 * nested blocks, each a static inner class in the same namespace. Data can enter through the plain
 * setters or through setData. setData walks a ParamsNode tree, builds each nested block only when
 * a child with the matching element name is present, and hands that child to the block's own
 * setData. Text values are stored as read and numeric ones are parsed into Integer, Short or
 * Double, so a malformed number stops the fill with a parsing exception.
 */
package com.zalvalix.fit.soap.elements.booking;

import androidx.annotation.Nullable;

import com.zalvalix.fit.soap.elements.common.EntityRequest;
import com.zalvalix.fit.soap.elements.registration.Captcha;

import org.simpleframework.xml.Default;
import org.simpleframework.xml.DefaultType;
import org.simpleframework.xml.Element;
import org.simpleframework.xml.Namespace;
import org.simpleframework.xml.Order;
import org.simpleframework.xml.Root;

/**
 * Field-level defaults make every declared field part of the XML mapping. The Order list fixes the
 * sequence of child elements on output whatever the field declaration order is. CAPTCHA and the
 * credentials come before the i-prefixed blocks, which follow in the listed sequence rather than
 * in the alphabetical order of the field declarations.
 */
@Default(DefaultType.FIELD)
@Order(elements = {"language","deviceId","appVersion","frameworkVersion","CAPTCHA","userId","userPassword","iNonOperatingReefer","iAmountOfContainers","iRaService","iDate","iHsCode","iCargo","iShmtRequest","iStartLocation","iVia1Location","iVia2Location","iEndLocation","iContainerType","iContainer","iBkgOfficeOfChoice","iActionState","iMr"})
@Root
public class SaveMobileBookingRequest extends EntityRequest {

    // Operation name returned by getTag; it is the same for every instance.
    public static final String TAG = "saveMobileBooking";

    // Serialized under the upper-case element name CAPTCHA. The same key is looked up in setData
    // and listed in the class-level Order list, so all three must change together.
    @Element(name = "CAPTCHA", required = false)
    @Namespace(reference = "http://esb.shipping.example/services/mobile/MobileService")
    private Captcha captcha;

    // Every nested block is marked not required, so a field left null is skipped on output instead
    // of failing. This lets a partly filled request still be serialized.
    @Element(required = false)
    @Namespace(reference = "http://esb.shipping.example/services/mobile/MobileService")
    private IActionState iActionState;

    @Element(required = false)
    @Namespace(reference = "http://esb.shipping.example/services/mobile/MobileService")
    private IAmountOfContainers iAmountOfContainers;

    @Element(required = false)
    @Namespace(reference = "http://esb.shipping.example/services/mobile/MobileService")
    private IBkgOfficeOfChoice iBkgOfficeOfChoice;

    @Element(required = false)
    @Namespace(reference = "http://esb.shipping.example/services/mobile/MobileService")
    private ICargo iCargo;

    @Element(required = false)
    @Namespace(reference = "http://esb.shipping.example/services/mobile/MobileService")
    private IContainer iContainer;

    @Element(required = false)
    @Namespace(reference = "http://esb.shipping.example/services/mobile/MobileService")
    private IContainerType iContainerType;

    @Element(required = false)
    @Namespace(reference = "http://esb.shipping.example/services/mobile/MobileService")
    private IDate iDate;

    @Element(required = false)
    @Namespace(reference = "http://esb.shipping.example/services/mobile/MobileService")
    private IEndLocation iEndLocation;

    @Element(required = false)
    @Namespace(reference = "http://esb.shipping.example/services/mobile/MobileService")
    private IHsCode iHsCode;

    @Element(required = false)
    @Namespace(reference = "http://esb.shipping.example/services/mobile/MobileService")
    private IMr iMr;

    @Element(required = false)
    @Namespace(reference = "http://esb.shipping.example/services/mobile/MobileService")
    private INonOperatingReefer iNonOperatingReefer;

    @Element(required = false)
    @Namespace(reference = "http://esb.shipping.example/services/mobile/MobileService")
    private IRaService iRaService;

    @Element(required = false)
    @Namespace(reference = "http://esb.shipping.example/services/mobile/MobileService")
    private IShmtRequest iShmtRequest;

    @Element(required = false)
    @Namespace(reference = "http://esb.shipping.example/services/mobile/MobileService")
    private IStartLocation iStartLocation;

    @Element(required = false)
    @Namespace(reference = "http://esb.shipping.example/services/mobile/MobileService")
    private IVia1Location iVia1Location;

    @Element(required = false)
    @Namespace(reference = "http://esb.shipping.example/services/mobile/MobileService")
    private IVia2Location iVia2Location;

    // The credentials are direct text child elements with no wrapper type, unlike the i-prefixed
    // blocks.
    @Element(required = false)
    @Namespace(reference = "http://esb.shipping.example/services/mobile/MobileService")
    private String userId;

    // setData overwrites this only when a userPassword child exists, so a value set earlier
    // survives a fill from a tree without that child.
    @Element(required = false)
    @Namespace(reference = "http://esb.shipping.example/services/mobile/MobileService")
    private String userPassword;

    // Getters hand back the stored references themselves, so changes made through a returned
    // nested object show up when this request is serialized later.
    public Captcha getCaptcha() {
        return captcha;
    }

    public IActionState getIActionState() {
        return iActionState;
    }

    public IAmountOfContainers getIAmountOfContainers() {
        return iAmountOfContainers;
    }

    public IBkgOfficeOfChoice getIBkgOfficeOfChoice() {
        return iBkgOfficeOfChoice;
    }

    public ICargo getICargo() {
        return iCargo;
    }

    public IContainer getIContainer() {
        return iContainer;
    }

    public IContainerType getIContainerType() {
        return iContainerType;
    }

    public IDate getIDate() {
        return iDate;
    }

    public IEndLocation getIEndLocation() {
        return iEndLocation;
    }

    public IHsCode getIHsCode() {
        return iHsCode;
    }

    public IMr getIMr() {
        return iMr;
    }

    public INonOperatingReefer getINonOperatingReefer() {
        return iNonOperatingReefer;
    }

    public IRaService getIRaService() {
        return iRaService;
    }

    public IShmtRequest getIShmtRequest() {
        return iShmtRequest;
    }

    public IStartLocation getIStartLocation() {
        return iStartLocation;
    }

    public IVia1Location getIVia1Location() {
        return iVia1Location;
    }

    public IVia2Location getIVia2Location() {
        return iVia2Location;
    }

    public String getUserId() {
        return userId;
    }

    public String getUserPassword() {
        return userPassword;
    }

    // Replaces the captcha outright; passing null leaves the CAPTCHA element out of the serialized
    // output.
    public void setCaptcha(Captcha captcha) {
        this.captcha = captcha;
    }

    @Override
    public void setData(@Nullable app.soap.model.ParamsNode node) throws Exception {

        // A null tree leaves the request unchanged instead of throwing.
        if (node == null) return;

        // Scalar values are looked up as XmlParam leaves and copied as text, while the nested
        // blocks below are looked up as ParamsNode subtrees.
        app.soap.model.XmlParam userId = node.getParam("userId", app.soap.model.XmlParam.class);
        if (userId != null)
            this.userId = userId.getContent(true);

        app.soap.model.XmlParam userPassword = node.getParam("userPassword", app.soap.model.XmlParam.class);
        if (userPassword != null)
            this.userPassword = userPassword.getContent(true);

        // The key is CAPTCHA in upper case to match the element name used on serialization.
        app.soap.model.ParamsNode captcha = node.getParam("CAPTCHA", app.soap.model.ParamsNode.class);
        if (captcha != null) {
            // A new Captcha is built each time the key is present, replacing any earlier instance
            // instead of merging into it.
            this.captcha = new Captcha();
            this.captcha.setData(captcha);
        }

        // The remaining blocks follow one pattern: look up the subtree by its exact element name,
        // create a fresh instance, then let that instance's setData read the leaf values. A block
        // whose key is absent keeps its old instance.
        app.soap.model.ParamsNode inor = node.getParam("iNonOperatingReefer", app.soap.model.ParamsNode.class);
        if (inor != null) {
            // The new instance is assigned before its setData runs, so if parsing inside it
            // throws, the field holds a partly filled object rather than the previous one.
            iNonOperatingReefer = new INonOperatingReefer();
            iNonOperatingReefer.setData(inor);
        }

        app.soap.model.ParamsNode cont = node.getParam("iAmountOfContainers", app.soap.model.ParamsNode.class);
        if (cont != null) {
            iAmountOfContainers = new IAmountOfContainers();
            iAmountOfContainers.setData(cont);
        }

        app.soap.model.ParamsNode raservice = node.getParam("iRaService", app.soap.model.ParamsNode.class);
        if (raservice != null) {
            iRaService = new IRaService();
            iRaService.setData(raservice);
        }

        app.soap.model.ParamsNode date = node.getParam("iDate", app.soap.model.ParamsNode.class);
        if (date != null) {
            iDate = new IDate();
            iDate.setData(date);
        }

        // IHsCode parses each of its three parts as a Short, so a value outside -32768 to 32767
        // makes this whole call fail.
        app.soap.model.ParamsNode hscode = node.getParam("iHsCode", app.soap.model.ParamsNode.class);
        if (hscode != null) {
            iHsCode = new IHsCode();
            iHsCode.setData(hscode);
        }

        // The gross weight inside ICargo goes through Double.parseDouble, so a non-numeric weight
        // makes this whole call fail.
        app.soap.model.ParamsNode cargo = node.getParam("iCargo", app.soap.model.ParamsNode.class);
        if (cargo != null) {
            iCargo = new ICargo();
            iCargo.setData(cargo);
        }

        app.soap.model.ParamsNode shmtreq = node.getParam("iShmtRequest", app.soap.model.ParamsNode.class);
        if (shmtreq != null) {
            iShmtRequest = new IShmtRequest();
            iShmtRequest.setData(shmtreq);
        }

        // Start, via and end locations are four separate types with one shape, each looked up
        // under its own key. For example, a tree holding only iVia2Location fills that block
        // alone.
        app.soap.model.ParamsNode startloc = node.getParam("iStartLocation", app.soap.model.ParamsNode.class);
        if (startloc != null) {
            iStartLocation = new IStartLocation();
            iStartLocation.setData(startloc);
        }

        app.soap.model.ParamsNode via1loc = node.getParam("iVia1Location", app.soap.model.ParamsNode.class);
        if (via1loc != null) {
            iVia1Location = new IVia1Location();
            iVia1Location.setData(via1loc);
        }

        app.soap.model.ParamsNode via2loc = node.getParam("iVia2Location", app.soap.model.ParamsNode.class);
        if (via2loc != null) {
            iVia2Location = new IVia2Location();
            iVia2Location.setData(via2loc);
        }

        app.soap.model.ParamsNode endloc = node.getParam("iEndLocation", app.soap.model.ParamsNode.class);
        if (endloc != null) {
            iEndLocation = new IEndLocation();
            iEndLocation.setData(endloc);
        }

        app.soap.model.ParamsNode conttype = node.getParam("iContainerType", app.soap.model.ParamsNode.class);
        if (conttype != null) {
            iContainerType = new IContainerType();
            iContainerType.setData(conttype);
        }

        app.soap.model.ParamsNode cont2 = node.getParam("iContainer", app.soap.model.ParamsNode.class);
        if (cont2 != null) {
            iContainer = new IContainer();
            iContainer.setData(cont2);
        }

        app.soap.model.ParamsNode bkgoffice =  node.getParam("iBkgOfficeOfChoice", app.soap.model.ParamsNode.class);
        if (bkgoffice != null) {
            iBkgOfficeOfChoice = new IBkgOfficeOfChoice();
            iBkgOfficeOfChoice.setData(bkgoffice);
        }

        app.soap.model.ParamsNode actionstated = node.getParam("iActionState", app.soap.model.ParamsNode.class);
        if (actionstated != null) {
            iActionState = new IActionState();
            iActionState.setData(actionstated);
        }

        // iMr is read last. The order of these lookups only decides which fields are already set
        // when a later block throws, because output order comes from the class-level Order list.
        app.soap.model.ParamsNode mr = node.getParam("iMr", app.soap.model.ParamsNode.class);
        if (mr != null) {
            iMr = new IMr();
            iMr.setData(mr);
        }
    }

    // Block setters store the given instance as is; null is accepted and drops the element from
    // output.
    public void setIActionState(IActionState iActionState) {
        this.iActionState = iActionState;
    }

    public void setIAmountOfContainers(IAmountOfContainers iAmountOfContainers) {
        this.iAmountOfContainers = iAmountOfContainers;
    }

    public void setIBkgOfficeOfChoice(IBkgOfficeOfChoice iBkgOfficeOfChoice) {
        this.iBkgOfficeOfChoice = iBkgOfficeOfChoice;
    }

    public void setICargo(ICargo iCargo) {
        this.iCargo = iCargo;
    }

    public void setIContainer(IContainer iContainer) {
        this.iContainer = iContainer;
    }

    public void setIContainerType(IContainerType iContainerType) {
        this.iContainerType = iContainerType;
    }

    public void setIDate(IDate iDate) {
        this.iDate = iDate;
    }

    public void setIEndLocation(IEndLocation iEndLocation) {
        this.iEndLocation = iEndLocation;
    }

    public void setIHsCode(IHsCode iHsCode) {
        this.iHsCode = iHsCode;
    }

    public void setIMr(IMr iMr) {
        this.iMr = iMr;
    }

    public void setINonOperatingReefer(INonOperatingReefer iNonOperatingReefer) {
        this.iNonOperatingReefer = iNonOperatingReefer;
    }

    public void setIRaService(IRaService iRaService) {
        this.iRaService = iRaService;
    }

    public void setIShmtRequest(IShmtRequest iShmtRequest) {
        this.iShmtRequest = iShmtRequest;
    }

    public void setIStartLocation(IStartLocation iStartLocation) {
        this.iStartLocation = iStartLocation;
    }

    public void setIVia1Location(IVia1Location iVia1Location) {
        this.iVia1Location = iVia1Location;
    }

    public void setIVia2Location(IVia2Location iVia2Location) {
        this.iVia2Location = iVia2Location;
    }

    public void setUserId(String userId) {
        this.userId = userId;
    }

    public void setUserPassword(String userPassword) {
        this.userPassword = userPassword;
    }

    // Implements the EntityRequest hook by returning the fixed TAG.
    @Override
    public String getTag() {
        return TAG;
    }

    // Wraps a single text value. Its field has no Element annotation of its own and is mapped only
    // through the field-level default.
    @Default(DefaultType.FIELD)
    public static class IActionState {
        @Namespace(reference = "http://esb.shipping.example/services/mobile/MobileService")
        private String string32;

        public String getString32() {
            return string32;
        }

        /**
         * Reads the string32 leaf when present. node must not be null because getParam is called
         * on it directly; the outer setData only calls this after a non-null lookup.
         */
        public void setData(app.soap.model.ParamsNode node) throws Exception {

            app.soap.model.XmlParam string = node.getParam("string32", app.soap.model.XmlParam.class);
            if (string != null)  string32 = string.getContent(true);

        }

        public void setString32(String string32) {
            this.string32 = string32;
        }
    }

    // Holds one organisation number. It is stored boxed so an unset value stays null and is left
    // out of the XML, while the getter and setter use the primitive int.
    @Default(DefaultType.FIELD)
    public static class IBkgOfficeOfChoice {
        @Element(required = false)
        @Namespace(reference = "http://esb.shipping.example/services/mobile/MobileService")
        private Integer organisationNo;

        /**
         * Unboxes the stored Integer, so it throws NullPointerException unless a number was set
         * first by setData or the setter.
         */
        public int getOrganisationNo() {
            return organisationNo;
        }

        public void setData(app.soap.model.ParamsNode node) throws Exception {

            app.soap.model.XmlParam orgnumber = node.getParam("organisationNo", app.soap.model.XmlParam.class);
            // Integer.parseInt accepts an optional sign and decimal digits only. "1204" gives
            // 1204, while "12.0" or text with spaces throws NumberFormatException out of setData.
            if (orgnumber != null)
                organisationNo = Integer.parseInt(orgnumber.getContent(true));
        }

        /**
         * The int argument is autoboxed, so this setter can never clear the field back to null.
         */
        public void setOrganisationNo(int organisationNo) {
            this.organisationNo = organisationNo;
        }
    }

    // Second intermediate location, with the same two text fields and the same reading logic as
    // IVia1Location, IStartLocation and IEndLocation. The four are separate types, so a change to
    // this shape must be repeated in each.
    @Default(DefaultType.FIELD)
    @Order(elements = {"businessLocationName","locode"})
    public static class IVia2Location {
        @Element(required = false)
        @Namespace(reference = "http://esb.shipping.example/services/mobile/MobileService")
        private String businessLocationName;

        @Element(required = false)
        @Namespace(reference = "http://esb.shipping.example/services/mobile/MobileService")
        private String locode;

        public String getBusinessLocationName() {
            return businessLocationName;
        }

        public String getLocode() {
            return locode;
        }

        public void setBusinessLocationName(String businessLocationName) {
            this.businessLocationName = businessLocationName;
        }

        // Copies both leaves independently; a tree with only locode leaves businessLocationName as
        // it was.
        public void setData(app.soap.model.ParamsNode node) throws Exception {

            app.soap.model.XmlParam location = node.getParam("businessLocationName", app.soap.model.XmlParam.class);
            if (location != null)
                businessLocationName = location.getContent(true);

            app.soap.model.XmlParam loc = node.getParam("locode", app.soap.model.XmlParam.class);
            if (loc != null)
                locode = loc.getContent(true);
        }

        public void setLocode(String locode) {
            this.locode = locode;
        }
    }

    // First intermediate location; the Order list writes businessLocationName before locode.
    @Default(DefaultType.FIELD)
    @Order(elements = {"businessLocationName","locode"})
    public static class IVia1Location {
        @Element(required = false)
        @Namespace(reference = "http://esb.shipping.example/services/mobile/MobileService")
        private String businessLocationName;

        @Element(required = false)
        @Namespace(reference = "http://esb.shipping.example/services/mobile/MobileService")
        private String locode;

        public String getBusinessLocationName() {
            return businessLocationName;
        }

        public String getLocode() {
            return locode;
        }

        public void setBusinessLocationName(String businessLocationName) {
            this.businessLocationName = businessLocationName;
        }

        public void setData(app.soap.model.ParamsNode node) throws Exception {

            app.soap.model.XmlParam location = node.getParam("businessLocationName", app.soap.model.XmlParam.class);
            if (location != null)
                businessLocationName = location.getContent(true);

            app.soap.model.XmlParam loc = node.getParam("locode", app.soap.model.XmlParam.class);
            if (loc != null)
                locode = loc.getContent(true);
        }

        public void setLocode(String locode) {
            this.locode = locode;
        }
    }

    // Start of the route, filled from the iStartLocation subtree; both values are kept as
    // unchecked text.
    @Default(DefaultType.FIELD)
    @Order(elements = {"businessLocationName","locode"})
    public static class IStartLocation {

        @Element(required = false)
        @Namespace(reference = "http://esb.shipping.example/services/mobile/MobileService")
        private String businessLocationName;

        @Element(required = false)
        @Namespace(reference = "http://esb.shipping.example/services/mobile/MobileService")
        private String locode;

        public String getBusinessLocationName() {
            return businessLocationName;
        }

        public String getLocode() {
            return locode;
        }

        public void setBusinessLocationName(String businessLocationName) {
            this.businessLocationName = businessLocationName;
        }

        // The two lookups are independent, and a missing leaf keeps the earlier value rather than
        // clearing it.
        public void setData(app.soap.model.ParamsNode node) throws Exception {

            app.soap.model.XmlParam busi = node.getParam("businessLocationName", app.soap.model.XmlParam.class);
            if (busi != null)
                businessLocationName = busi.getContent(true);

            app.soap.model.XmlParam loc = node.getParam("locode", app.soap.model.XmlParam.class);
            if (loc != null)
                locode = loc.getContent(true);

        }

        public void setLocode(String locode) {
            this.locode = locode;
        }
    }

    // Five optional values written in the Order sequence custBookingRef, contractQuotNo, remark,
    // idNumber, lastChange, which differs from the alphabetical declaration order. Only idNumber
    // is numeric; lastChange is kept as unparsed text.
    @Default(DefaultType.FIELD)
    @Order(elements = {"custBookingRef","contractQuotNo","remark","idNumber","lastChange"})
    public static class IShmtRequest {
        @Element(required = false)
        @Namespace(reference = "http://esb.shipping.example/services/mobile/MobileService")
        private String contractQuotNo;

        @Element(required = false)
        @Namespace(reference = "http://esb.shipping.example/services/mobile/MobileService")
        private String custBookingRef;

        @Element(required = false)
        @Namespace(reference = "http://esb.shipping.example/services/mobile/MobileService")
        private Integer idNumber;

        @Element(required = false)
        @Namespace(reference = "http://esb.shipping.example/services/mobile/MobileService")
        private String lastChange;

        @Element(required = false)
        @Namespace(reference = "http://esb.shipping.example/services/mobile/MobileService")
        private String remark;

        public String getContractQuotNo() {
            return contractQuotNo;
        }

        public String getCustBookingRef() {
            return custBookingRef;
        }

        // Unboxes idNumber, so it must have been set before this is called.
        public int getIdNumber() {
            return idNumber;
        }

        public String getLastChange() {
            return lastChange;
        }

        public String getRemark() {
            return remark;
        }

        public void setContractQuotNo(String contractQuotNo) {
            this.contractQuotNo = contractQuotNo;
        }

        public void setCustBookingRef(String custBookingRef) {
            this.custBookingRef = custBookingRef;
        }

        // Reads the leaves in the same sequence as the Order list. Each leaf is optional, and a
        // missing one keeps its earlier value.
        public void setData(app.soap.model.ParamsNode node) throws Exception {

            app.soap.model.XmlParam custbooking = node.getParam("custBookingRef", app.soap.model.XmlParam.class);
            if (custbooking != null)
                custBookingRef = custbooking.getContent(true);

            app.soap.model.XmlParam contract = node.getParam("contractQuotNo", app.soap.model.XmlParam.class);
            if (contract != null)
                contractQuotNo = contract.getContent(true);

            app.soap.model.XmlParam remarkk = node.getParam("remark", app.soap.model.XmlParam.class);
            if (remarkk != null)
                remark = remarkk.getContent(true);

            app.soap.model.XmlParam idnumber = node.getParam("idNumber", app.soap.model.XmlParam.class);
            // A non-integer idNumber such as "A17" throws NumberFormatException here, after the
            // three text fields above have already been assigned and before lastChange is read.
            if (idnumber != null)
                idNumber = Integer.parseInt(idnumber.getContent(true));

            app.soap.model.XmlParam last = node.getParam("lastChange", app.soap.model.XmlParam.class);
            if (last != null)
                lastChange = last.getContent(true);

        }

        // Autoboxed, so the field cannot be cleared to null through this setter.
        public void setIdNumber(int idNumber) {
            this.idNumber = idNumber;
        }

        public void setLastChange(String lastChange) {
            this.lastChange = lastChange;
        }

        public void setRemark(String remark) {
            this.remark = remark;
        }
    }

    // Holds one Integer that is boxed in both the getter and the setter. Callers can therefore
    // read or set null here, unlike the organisation number in IBkgOfficeOfChoice.
    @Default(DefaultType.FIELD)
    public static class IRaService {
        @Element(required = false)
        @Namespace(reference = "http://esb.shipping.example/services/mobile/MobileService")
        private Integer relativeNumber;

        public Integer getRelativeNumber() {
            return relativeNumber;
        }

        public void setData(app.soap.model.ParamsNode node) throws Exception {

            app.soap.model.XmlParam number = node.getParam("relativeNumber", app.soap.model.XmlParam.class);
            // Parsed with Integer.parseInt, so the value is limited to the int range; "2147483648"
            // throws NumberFormatException.
            if (number != null)
                relativeNumber = Integer.parseInt(number.getContent(true));

        }

        public void setRelativeNumber(Integer relativeNumber) {
            this.relativeNumber = relativeNumber;
        }
    }

    // Carries a single flag as raw text; no conversion or check of allowed values is done here.
    @Default(DefaultType.FIELD)
    public static class INonOperatingReefer {
        @Element(required = false)
        @Namespace(reference = "http://esb.shipping.example/services/mobile/MobileService")
        private String flag;

        public String getFlag() {
            return flag;
        }

        public void setData(app.soap.model.ParamsNode node) throws Exception {

            app.soap.model.XmlParam flagg = node.getParam("flag", app.soap.model.XmlParam.class);
            if (flagg != null)
                flag = flagg.getContent(true);
        }

        public void setFlag(String flag) {
            this.flag = flag;
        }
    }

    // Three optional values written as matchcodeName, matchcodeSuppl, organisationNo. The
    // supplement is a Short and the organisation number an Integer, both boxed so an unset value
    // stays null.
    @Default(DefaultType.FIELD)
    @Order(elements = {"matchcodeName","matchcodeSuppl","organisationNo"})
    public static class IMr {
        @Element(required = false)
        @Namespace(reference = "http://esb.shipping.example/services/mobile/MobileService")
        private String matchcodeName;

        @Element(required = false)
        @Namespace(reference = "http://esb.shipping.example/services/mobile/MobileService")
        private Short matchcodeSuppl;

        @Element(required = false)
        @Namespace(reference = "http://esb.shipping.example/services/mobile/MobileService")
        private Integer organisationNo;

        public String getMatchcodeName() {
            return matchcodeName;
        }

        public Short getMatchcodeSuppl() {
            return matchcodeSuppl;
        }

        public Integer getOrganisationNo() {
            return organisationNo;
        }

        public void setData(app.soap.model.ParamsNode node) throws Exception {

            app.soap.model.XmlParam name = node.getParam("matchcodeName", app.soap.model.XmlParam.class);
            if (name != null)
                matchcodeName = name.getContent(true);

            app.soap.model.XmlParam supplement = node.getParam("matchcodeSuppl", app.soap.model.XmlParam.class);
            // Short.parseShort limits the supplement to -32768 through 32767. "40000" throws
            // NumberFormatException, leaving matchcodeName already assigned and organisationNo
            // untouched.
            if (supplement != null)
                matchcodeSuppl = Short.parseShort(supplement.getContent(true));

            app.soap.model.XmlParam organisationnumber = node.getParam("organisationNo", app.soap.model.XmlParam.class);
            if (organisationnumber != null)
                organisationNo = Integer.parseInt(organisationnumber.getContent(true));
        }

        public void setMatchcodeName(String matchcodeName) {
            this.matchcodeName = matchcodeName;
        }

        public void setMatchcodeSuppl(Short matchcodeSuppl) {
            this.matchcodeSuppl = matchcodeSuppl;
        }

        public void setOrganisationNo(Integer organisationNo) {
            this.organisationNo = organisationNo;
        }
    }

    // Three Short parts. The Order list writes position first, then chapter, then subposition,
    // although chapter is declared first; the list, not the declaration order, decides the XML
    // sequence.
    @Default(DefaultType.FIELD)
    @Order(elements = {"position","chapter","subposition"})
    public static class IHsCode {
        @Element(required = false)
        @Namespace(reference = "http://esb.shipping.example/services/mobile/MobileService")
        private Short chapter;

        @Element(required = false)
        @Namespace(reference = "http://esb.shipping.example/services/mobile/MobileService")
        private Short position;

        @Element(required = false)
        @Namespace(reference = "http://esb.shipping.example/services/mobile/MobileService")
        private Short subposition;

        public Short getChapter() {
            return chapter;
        }

        public Short getPosition() {
            return position;
        }


        public Short getSubposition() {
            return subposition;
        }

        public void setChapter(Short chapter) {
            this.chapter = chapter;
        }

        // Each part is parsed on its own with Short.parseShort. "07" parses to 7, so leading zeros
        // in the input are not kept when the value is written back.
        public void setData(app.soap.model.ParamsNode node) throws Exception {

            app.soap.model.XmlParam position = node.getParam("position", app.soap.model.XmlParam.class);
            if (position != null)
                this.position = Short.parseShort(position.getContent(true));

            app.soap.model.XmlParam chapter = node.getParam("chapter", app.soap.model.XmlParam.class);
            if (chapter != null)
                this.chapter = Short.parseShort(chapter.getContent(true));

            app.soap.model.XmlParam sub = node.getParam("subposition", app.soap.model.XmlParam.class);
            if (sub != null)
                this.subposition = Short.parseShort(sub.getContent(true));

        }

        public void setPosition(Short position) {
            this.position = position;
        }

        public void setSubposition(Short subposition) {
            this.subposition = subposition;
        }
    }

    // End of the route, read from the iEndLocation subtree with the same two leaves as the start
    // and via blocks.
    @Default(DefaultType.FIELD)
    @Order(elements = {"businessLocationName","locode"})
    public static class IEndLocation {
        @Element(required = false)
        @Namespace(reference = "http://esb.shipping.example/services/mobile/MobileService")
        private String businessLocationName;

        @Element(required = false)
        @Namespace(reference = "http://esb.shipping.example/services/mobile/MobileService")
        private String locode;

        public String getBusinessLocationName() {
            return businessLocationName;
        }

        public String getLocode() {
            return locode;
        }

        public void setBusinessLocationName(String businessLocationName) {
            this.businessLocationName = businessLocationName;
        }

        public void setData(app.soap.model.ParamsNode node) throws Exception {

            app.soap.model.XmlParam busi = node.getParam("businessLocationName", app.soap.model.XmlParam.class);
            if (busi != null)
                businessLocationName = busi.getContent(true);

            app.soap.model.XmlParam loc = node.getParam("locode", app.soap.model.XmlParam.class);
            if (loc != null)
                locode = loc.getContent(true);

        }

        public void setLocode(String locode) {
            this.locode = locode;
        }
    }

    // Both dates are kept as unparsed text, so no format and no ordering between departure and
    // arrival is checked here.
    @Default(DefaultType.FIELD)
    @Order(elements = {"firstDepDate","lastArrivalDate"})
    public static class IDate {
        @Element(required = false)
        @Namespace(reference = "http://esb.shipping.example/services/mobile/MobileService")
        private String firstDepDate;

        @Element(required = false)
        @Namespace(reference = "http://esb.shipping.example/services/mobile/MobileService")
        private String lastArrivalDate;

        public String getFirstDepDate() {
            return firstDepDate;
        }

        public String getLastArrivalDate() {
            return lastArrivalDate;
        }

        // Reading order is independent of output order; the Order list writes firstDepDate before
        // lastArrivalDate.
        public void setData(app.soap.model.ParamsNode node) throws Exception {

            app.soap.model.XmlParam last = node.getParam("lastArrivalDate", app.soap.model.XmlParam.class);
            if (last != null)
                lastArrivalDate = last.getContent(true);

            app.soap.model.XmlParam first = node.getParam("firstDepDate", app.soap.model.XmlParam.class);
            if (first != null)
                firstDepDate = first.getContent(true);

        }

        public void setFirstDepDate(String firstDepDate) {
            this.firstDepDate = firstDepDate;
        }

        public void setLastArrivalDate(String lastArrivalDate) {
            this.lastArrivalDate = lastArrivalDate;
        }
    }

    // Single text code copied without validation; an absent sizeGroupCode leaf keeps the earlier
    // value.
    @Default(DefaultType.FIELD)
    public static class IContainerType {
        @Element(required = false)
        @Namespace(reference = "http://esb.shipping.example/services/mobile/MobileService")
        private String sizeGroupCode;

        public String getSizeGroupCode() {
            return sizeGroupCode;
        }

        public void setData(app.soap.model.ParamsNode node) throws Exception {

            app.soap.model.XmlParam code = node.getParam("sizeGroupCode", app.soap.model.XmlParam.class);
            if (code != null)
                sizeGroupCode = code.getContent(true);
        }

        public void setSizeGroupCode(String sizeGroupCode) {
            this.sizeGroupCode = sizeGroupCode;
        }
    }

    // Five optional values written in the Order sequence setTemperature, unitTemperature,
    // releaseDate, releaseTime, releaseTimesign. Only setTemperature is numeric, stored as a boxed
    // Double; the release date and time stay as text.
    @Default(DefaultType.FIELD)
    @Order(elements = {"setTemperature","unitTemperature","releaseDate","releaseTime","releaseTimesign"})
    public static class IContainer {
        @Element(required = false)
        @Namespace(reference = "http://esb.shipping.example/services/mobile/MobileService")
        private String releaseDate;

        @Element(required = false)
        @Namespace(reference = "http://esb.shipping.example/services/mobile/MobileService")
        private String releaseTime;

        @Element(required = false)
        @Namespace(reference = "http://esb.shipping.example/services/mobile/MobileService")
        private String releaseTimesign;

        @Element(required = false)
        @Namespace(reference = "http://esb.shipping.example/services/mobile/MobileService")
        private Double setTemperature;

        @Element(required = false)
        @Namespace(reference = "http://esb.shipping.example/services/mobile/MobileService")
        private String unitTemperature;

        public String getReleaseDate() {
            return releaseDate;
        }

        public String getReleaseTime() {
            return releaseTime;
        }

        public String getReleaseTimesign() {
            return releaseTimesign;
        }

        public Double getSetTemperature() {
            return setTemperature;
        }

        public String getUnitTemperature() {
            return unitTemperature;
        }

        public void setData(app.soap.model.ParamsNode node) throws Exception {

            app.soap.model.XmlParam temp = node.getParam("unitTemperature", app.soap.model.XmlParam.class);
            if (temp != null)
                this.unitTemperature = temp.getContent(true);

            app.soap.model.XmlParam settemp = node.getParam("setTemperature", app.soap.model.XmlParam.class);
            // Double.parseDouble accepts forms such as "-18", "-18.5" or "1e1", and "-18" is
            // stored as -18.0. unitTemperature is read first, so a bad temperature leaves it
            // already assigned.
            if (settemp != null)
                this.setTemperature = Double.parseDouble(settemp.getContent(true));

            app.soap.model.XmlParam date = node.getParam("releaseDate", app.soap.model.XmlParam.class);
            if (date != null)
                this.releaseDate = date.getContent(true);

            app.soap.model.XmlParam time = node.getParam("releaseTime", app.soap.model.XmlParam.class);
            if (time != null)
                this.releaseTime = time.getContent(true);

            app.soap.model.XmlParam signtime = node.getParam("releaseTimesign", app.soap.model.XmlParam.class);
            if (signtime != null)
                this.releaseTimesign = signtime.getContent(true);

        }

        public void setReleaseDate(String releaseDate) {
            this.releaseDate = releaseDate;
        }

        public void setReleaseTime(String releaseTime) {
            this.releaseTime = releaseTime;
        }

        public void setReleaseTimesign(String releaseTimesign) {
            this.releaseTimesign = releaseTimesign;
        }

        public void setSetTemperature(Double setTemperature) {
            this.setTemperature = setTemperature;
        }

        public void setUnitTemperature(String unitTemperature) {
            this.unitTemperature = unitTemperature;
        }
    }

    // Cargo description, weight unit and gross weight, written in that order although the fields
    // are declared as description, weight, unit.
    @Default(DefaultType.FIELD)
    @Order( elements = {"cargoDescription","unitOfWeight","grossWeight"})
    public static class ICargo {
        @Element(required = false)
        @Namespace(reference = "http://esb.shipping.example/services/mobile/MobileService")
        private String cargoDescription;

        @Element(required = false)
        @Namespace(reference = "http://esb.shipping.example/services/mobile/MobileService")
        private Double grossWeight;

        @Element(required = false)
        @Namespace(reference = "http://esb.shipping.example/services/mobile/MobileService")
        private String unitOfWeight;

        public String getCargoDescription() {
            return cargoDescription;
        }

        public Double getGrossWeight() {
            return grossWeight;
        }

        public String getUnitOfWeight() {
            return unitOfWeight;
        }

        public void setCargoDescription(String cargoDescription) {
            this.cargoDescription = cargoDescription;
        }

        public void setData(app.soap.model.ParamsNode node) throws Exception {

            app.soap.model.XmlParam cargo = node.getParam("cargoDescription", app.soap.model.XmlParam.class);
            if (cargo != null)
                this.cargoDescription = cargo.getContent(true);

            app.soap.model.XmlParam weight = node.getParam("unitOfWeight", app.soap.model.XmlParam.class);
            if (weight != null)
                this.unitOfWeight = weight.getContent(true);

            app.soap.model.XmlParam gross = node.getParam("grossWeight", app.soap.model.XmlParam.class);
            // grossWeight is parsed last, so a malformed weight throws after the description and
            // unit are stored. "1250" becomes 1250.0 as a Double.
            if (gross != null)
                this.grossWeight = Double.parseDouble(gross.getContent(true));

        }

        public void setGrossWeight(Double grossWeight) {
            this.grossWeight = grossWeight;
        }

        public void setUnitOfWeight(String unitOfWeight) {
            this.unitOfWeight = unitOfWeight;
        }
    }

    // Wraps a single container count as a Short, boxed so an unset count stays null and is omitted
    // from the XML.
    @Default(DefaultType.FIELD)
    public static class IAmountOfContainers {
        @Element(required = false)
        @Namespace(reference = "http://esb.shipping.example/services/mobile/MobileService")
        private Short shortInteger;

        public Short getShortInteger() {
            return shortInteger;
        }

        public void setData(app.soap.model.ParamsNode node) throws Exception {

            app.soap.model.XmlParam integer = node.getParam("shortInteger", app.soap.model.XmlParam.class);
            // Short.parseShort turns "3" into 3. A count above 32767, or a value with a decimal
            // point such as "2.0", throws NumberFormatException.
            if (integer != null)
                shortInteger = Short.parseShort(integer.getContent(true));

        }

        public void setShortInteger(Short shortInteger) {
            this.shortInteger = shortInteger;
        }
    }
}
