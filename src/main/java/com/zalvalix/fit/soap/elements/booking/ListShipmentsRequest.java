/*
 * Request object tagged listShipments that the Simple XML framework writes from annotated fields:
 * the userId and userPassword strings plus several nested filter and offset objects, most of them
 * optional. Values come in either through the setters or through setData. setData copies named
 * entries from a ParamsNode tree into the fields and builds a fresh nested object for each nested
 * node it finds. Each nested static class repeats that pattern for its own leaf values, parsing
 * numbers where its field is numeric. getTag supplies the fixed TAG for the EntityRequest
 * contract.
 */
package com.zalvalix.fit.soap.elements.booking;

import com.zalvalix.fit.soap.elements.common.EntityRequest;

import app.soap.model.ParamsNode;
import app.soap.model.XmlElement;
import app.soap.model.XmlParam;

import org.simpleframework.xml.Default;
import org.simpleframework.xml.DefaultType;
import org.simpleframework.xml.Element;
import org.simpleframework.xml.Namespace;
import org.simpleframework.xml.Order;
import org.simpleframework.xml.Root;

@Default(DefaultType.FIELD)
@Order(elements = {"language", "deviceId", "appVersion", "frameworkVersion", "userId", "userPassword", "iExporterImporter", "iSelectReference", "iSelectReferenceType", "iAdminWebUserOrg", "iOffsetLcl", "iOffsetPlannedConnector", "iOffsetPlannedShipment"})
@Root
public class ListShipmentsRequest extends EntityRequest {
    public static final String TAG = "listShipments";

    @Element(required = false)
    @Namespace(reference = "http://esb.example/services/mobile/MobileService")
    private IAdminWebUserOrg iAdminWebUserOrg;

    // Unlike the optional fields around it, this one has no @Element(required = false), so the
    // framework default of required applies. The same holds for userId and userPassword below, and
    // all three are treated as required elements when writing.
    @Namespace(reference = "http://esb.example/services/mobile/MobileService")
    private IExporterImporter iExporterImporter;

    @Element(required = false)
    @Namespace(reference = "http://esb.example/services/mobile/MobileService")
    private IOffsetLcl iOffsetLcl;

    @Element(required = false)
    @Namespace(reference = "http://esb.example/services/mobile/MobileService")
    private IOffsetPlannedConnector iOffsetPlannedConnector;

    @Element(required = false)
    @Namespace(reference = "http://esb.example/services/mobile/MobileService")
    private IOffsetPlannedShipment iOffsetPlannedShipment;

    @Element(required = false)
    @Namespace(reference = "http://esb.example/services/mobile/MobileService")
    private ISelectReference iSelectReference;

    @Element(required = false)
    @Namespace(reference = "http://esb.example/services/mobile/MobileService")
    private ISelectReferenceType iSelectReferenceType;

    // Both strings are copied verbatim from the params by setData and share the same namespace as
    // the nested objects.
    @Namespace(reference = "http://esb.example/services/mobile/MobileService")
    private String userId;

    @Namespace(reference = "http://esb.example/services/mobile/MobileService")
    private String userPassword;

    public IAdminWebUserOrg getIAdminWebUserOrg() {
        return iAdminWebUserOrg;
    }

    public IExporterImporter getIExporterImporter() {
        return iExporterImporter;
    }

    public IOffsetLcl getIOffsetLcl() {
        return iOffsetLcl;
    }

    public IOffsetPlannedConnector getIOffsetPlannedConnector() {
        return iOffsetPlannedConnector;
    }

    public IOffsetPlannedShipment getIOffsetPlannedShipment() {
        return iOffsetPlannedShipment;
    }

    public ISelectReference getISelectReference() {
        return iSelectReference;
    }

    public ISelectReferenceType getISelectReferenceType() {
        return iSelectReferenceType;
    }

    public String getUserId() {
        return userId;
    }

    public String getUserPassword() {
        return userPassword;
    }

    // Copies values from a ParamsNode tree; null input returns at once and changes nothing. Each
    // key is looked up on its own, and a key for which getParam returns null leaves the existing
    // field untouched, so repeated calls merge rather than reset. An exception from a nested
    // setData, such as a number that fails to parse, reaches the caller after the earlier fields
    // have already been updated.
    @Override
    public void setData(ParamsNode data) throws Exception {
        if (data == null)
            return;

        XmlElement param;
        ParamsNode nestedData;

        // The getContent(true) result is stored as is; with no userId entry, a value set earlier
        // through setUserId survives.
        param = data.getParam("userId", XmlParam.class);
        if (param != null)
            userId = param.getContent(true);

        param = data.getParam("userPassword", XmlParam.class);
        if (param != null)
            userPassword = param.getContent(true);

        // A nested node replaces the current object with a new instance. The field is assigned
        // before its setData runs, so if that call throws, the field holds the new, partly filled
        // instance instead of the previous one.
        nestedData = data.getParam("iExporterImporter", ParamsNode.class);
        if (nestedData != null) {
            iExporterImporter = new IExporterImporter();
            iExporterImporter.setData(nestedData);
        }

        nestedData = data.getParam("iSelectReference", ParamsNode.class);
        if (nestedData != null) {
            iSelectReference = new ISelectReference();
            iSelectReference.setData(nestedData);
        }

        nestedData = data.getParam("iSelectReferenceType", ParamsNode.class);
        if (nestedData != null) {
            iSelectReferenceType = new ISelectReferenceType();
            iSelectReferenceType.setData(nestedData);
        }

        nestedData = data.getParam("iAdminWebUserOrg", ParamsNode.class);
        if (nestedData != null) {
            iAdminWebUserOrg = new IAdminWebUserOrg();
            iAdminWebUserOrg.setData(nestedData);
        }

        nestedData = data.getParam("iOffsetLcl", ParamsNode.class);
        if (nestedData != null) {
            iOffsetLcl = new IOffsetLcl();
            iOffsetLcl.setData(nestedData);
        }

        nestedData = data.getParam("iOffsetPlannedConnector", ParamsNode.class);
        if (nestedData != null) {
            iOffsetPlannedConnector = new IOffsetPlannedConnector();
            iOffsetPlannedConnector.setData(nestedData);
        }

        nestedData = data.getParam("iOffsetPlannedShipment", ParamsNode.class);
        if (nestedData != null) {
            iOffsetPlannedShipment = new IOffsetPlannedShipment();
            iOffsetPlannedShipment.setData(nestedData);
        }
    }

    public void setIAdminWebUserOrg(IAdminWebUserOrg iAdminWebUserOrg) {
        this.iAdminWebUserOrg = iAdminWebUserOrg;
    }

    public void setIExporterImporter(IExporterImporter iExporterImporter) {
        this.iExporterImporter = iExporterImporter;
    }

    public void setIOffsetLcl(IOffsetLcl iOffsetLcl) {
        this.iOffsetLcl = iOffsetLcl;
    }

    public void setIOffsetPlannedConnector(IOffsetPlannedConnector iOffsetPlannedConnector) {
        this.iOffsetPlannedConnector = iOffsetPlannedConnector;
    }

    public void setIOffsetPlannedShipment(IOffsetPlannedShipment iOffsetPlannedShipment) {
        this.iOffsetPlannedShipment = iOffsetPlannedShipment;
    }

    public void setISelectReference(ISelectReference iSelectReference) {
        this.iSelectReference = iSelectReference;
    }

    public void setISelectReferenceType(ISelectReferenceType iSelectReferenceType) {
        this.iSelectReferenceType = iSelectReferenceType;
    }

    public void setUserId(String userId) {
        this.userId = userId;
    }

    public void setUserPassword(String userPassword) {
        this.userPassword = userPassword;
    }

    // Returns the same constant for every instance, whatever the field values.
    @Override
    public String getTag() {
        return TAG;
    }

    // Holds a single optional string32 value. Its setData expects a non-null node, which the outer
    // setData ensures by checking before the call.
    @Default(DefaultType.FIELD)
    public static class ISelectReferenceType {

        @Element(required = false)
        @Namespace(reference = "http://esb.example/services/mobile/MobileService")
        private String string32;

        public String getString32() {
            return string32;
        }

        public void setData(ParamsNode data) throws Exception {
            XmlElement param;
            param = data.getParam("string32", XmlParam.class);
            if (param != null)
                string32 = param.getContent(true);
        }

        public void setString32(String string32) {
            this.string32 = string32;
        }
    }

    // Same shape and reading rule as ISelectReferenceType. It is a separate type but holds nothing
    // else.
    @Default(DefaultType.FIELD)
    public static class ISelectReference {

        @Element(required = false)
        @Namespace(reference = "http://esb.example/services/mobile/MobileService")
        private String string32;

        public String getString32() {
            return string32;
        }

        public void setData(ParamsNode data) throws Exception {
            XmlElement param;
            param = data.getParam("string32", XmlParam.class);
            if (param != null)
                string32 = param.getContent(true);
        }

        public void setString32(String string32) {
            this.string32 = string32;
        }
    }

    // Keeps a date and a time as text. No format is checked, so whatever the node holds is written
    // back unchanged.
    @Default(DefaultType.FIELD)
    @Order(elements = {"initialDate", "initialTime"})
    public static class IOffsetPlannedShipment {

        @Element(required = false)
        @Namespace(reference = "http://esb.example/services/mobile/MobileService")
        private String initialDate;

        @Element(required = false)
        @Namespace(reference = "http://esb.example/services/mobile/MobileService")
        private String initialTime;

        public String getInitialDate() {
            return initialDate;
        }

        public String getInitialTime() {
            return initialTime;
        }

        // Reads both keys independently. A node with only initialTime leaves initialDate null, and
        // a null optional element is left out when written.
        public void setData(ParamsNode data) throws Exception {
            XmlElement param;
            param = data.getParam("initialDate", XmlParam.class);
            if (param != null)
                initialDate = param.getContent(true);

            param = data.getParam("initialTime", XmlParam.class);
            if (param != null)
                initialTime = param.getContent(true);
        }

        public void setInitialDate(String initialDate) {
            this.initialDate = initialDate;
        }

        public void setInitialTime(String initialTime) {
            this.initialTime = initialTime;
        }
    }

    // @Order writes arrival before departure and date before time, matching the read order in
    // setData.
    @Default(DefaultType.FIELD)
    @Order(elements = {"plannedArrDate", "plannedArrTime", "plannedDepDate", "plannedDepTime"})
    public static class IOffsetPlannedConnector {

        @Element(required = false)
        @Namespace(reference = "http://esb.example/services/mobile/MobileService")
        private String plannedArrDate;

        @Element(required = false)
        @Namespace(reference = "http://esb.example/services/mobile/MobileService")
        private String plannedArrTime;

        @Element(required = false)
        @Namespace(reference = "http://esb.example/services/mobile/MobileService")
        private String plannedDepDate;

        @Element(required = false)
        @Namespace(reference = "http://esb.example/services/mobile/MobileService")
        private String plannedDepTime;

        public String getPlannedArrDate() {
            return plannedArrDate;
        }

        public String getPlannedArrTime() {
            return plannedArrTime;
        }

        public String getPlannedDepDate() {
            return plannedDepDate;
        }

        public String getPlannedDepTime() {
            return plannedDepTime;
        }

        public void setData(ParamsNode data) throws Exception {
            XmlElement param;
            param = data.getParam("plannedArrDate", XmlParam.class);
            if (param != null)
                plannedArrDate = param.getContent(true);

            param = data.getParam("plannedArrTime", XmlParam.class);
            if (param != null)
                plannedArrTime = param.getContent(true);

            param = data.getParam("plannedDepDate", XmlParam.class);
            if (param != null)
                plannedDepDate = param.getContent(true);

            param = data.getParam("plannedDepTime", XmlParam.class);
            if (param != null)
                plannedDepTime = param.getContent(true);
        }

        public void setPlannedArrDate(String plannedArrDate) {
            this.plannedArrDate = plannedArrDate;
        }

        public void setPlannedArrTime(String plannedArrTime) {
            this.plannedArrTime = plannedArrTime;
        }

        public void setPlannedDepDate(String plannedDepDate) {
            this.plannedDepDate = plannedDepDate;
        }

        public void setPlannedDepTime(String plannedDepTime) {
            this.plannedDepTime = plannedDepTime;
        }
    }

    // A boxed Integer, so an absent idNumber stays null and is omitted from the XML.
    @Default(DefaultType.FIELD)
    public static class IOffsetLcl {

        @Element(required = false)
        @Namespace(reference = "http://esb.example/services/mobile/MobileService")
        private Integer idNumber;

        public Integer getIdNumber() {
            return idNumber;
        }

        /**
         * Integer.parseInt accepts an optional sign and decimal digits only: "42" gives 42 and
         * "-7" gives -7, while "4.2" or "2147483648" throw NumberFormatException. In that case
         * idNumber stays unset and the exception leaves this method.
         */
        public void setData(ParamsNode data) throws Exception {
            XmlElement param;
            param = data.getParam("idNumber", XmlParam.class);
            if (param != null)
                idNumber = Integer.parseInt(param.getContent(true));
        }

        public void setIdNumber(Integer idNumber) {
            this.idNumber = idNumber;
        }
    }

    // Uses a primitive int, so unlike the boxed fields it always has a value: 0 when setData found
    // no integer key. The element is therefore written every time, despite required = false.
    @Default(DefaultType.FIELD)
    public static class IExporterImporter {

        @Element(required = false)
        @Namespace(reference = "http://esb.example/services/mobile/MobileService")
        private int integer;

        public int getInteger() {
            return integer;
        }

        public void setData(ParamsNode data) throws Exception {
            XmlElement param;
            param = data.getParam("integer", XmlParam.class);
            if (param != null)
                integer = Integer.parseInt(param.getContent(true));
        }

        public void setInteger(int integer) {
            this.integer = integer;
        }
    }

    // @Order writes matchcodeSuppl before matchcodeName even though the fields are declared the
    // other way round. setData reads them in the @Order sequence.
    @Default(DefaultType.FIELD)
    @Order(elements = {"matchcodeSuppl", "matchcodeName"})
    public static class IAdminWebUserOrg {

        @Element(required = false)
        @Namespace(reference = "http://esb.example/services/mobile/MobileService")
        private String matchcodeName;

        @Element(required = false)
        @Namespace(reference = "http://esb.example/services/mobile/MobileService")
        private Short matchcodeSuppl;

        public String getMatchcodeName() {
            return matchcodeName;
        }

        public Short getMatchcodeSuppl() {
            return matchcodeSuppl;
        }

        // Short.parseShort accepts only -32768 to 32767, so "40000" throws NumberFormatException.
        // Because matchcodeSuppl is read first, such a failure also leaves matchcodeName unread.
        public void setData(ParamsNode data) throws Exception {
            XmlElement param;
            param = data.getParam("matchcodeSuppl", XmlParam.class);
            if (param != null)
                matchcodeSuppl = Short.parseShort(param.getContent(true));

            param = data.getParam("matchcodeName", XmlParam.class);
            if (param != null)
                matchcodeName = param.getContent(true);
        }

        public void setMatchcodeName(String matchcodeName) {
            this.matchcodeName = matchcodeName;
        }

        public void setMatchcodeSuppl(Short matchcodeSuppl) {
            this.matchcodeSuppl = matchcodeSuppl;
        }
    }
}
