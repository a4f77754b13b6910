/*
 * Builds the listBookings request from a ParamsNode tree for Simple XML serialization. setData
 * copies the credentials. Then, for each of five optional child nodes, it creates the matching
 * nested object and lets that object parse its own fields; absent nodes leave their field
 * untouched. The three offset classes share one creationDate shape, the action state carries one
 * string32 value, and the draft-to-delete entry pairs a lastChange string with an integer
 * idNumber. @Order on the root and on ILineDraftToDelete fixes the written element sequence.
 */
package com.zalvalix.fit.soap.elements.booking;

import com.zalvalix.fit.soap.elements.common.EntityRequest;

import app.soap.model.ParamsNode;
import app.soap.model.XmlParam;

import org.simpleframework.xml.Default;
import org.simpleframework.xml.DefaultType;
import org.simpleframework.xml.Element;
import org.simpleframework.xml.Namespace;
import org.simpleframework.xml.Order;
import org.simpleframework.xml.Root;

/**
 * The listed order decides the output sequence, so the offsets are written as submitted,
 * confirmed, drafts. The order in which fields are declared or filled does not change this.
 */
@Root
@Default(DefaultType.FIELD)
@Order(elements = {"language", "deviceId", "appVersion", "frameworkVersion",
        "userId", "userPassword", "iOffsetSubmitted", "iOffsetConfirmed",
        "iOffsetDrafts", "iLineDraftToDelete", "iActionState"
})
public class ListBookingsRequest extends EntityRequest {
    public static final String TAG = "listBookings";

    @Namespace(reference = "http://esb.carrier.example/services/mobile/MobileService")
    private String userId;

    @Namespace(reference = "http://esb.carrier.example/services/mobile/MobileService")
    private String userPassword;

    // With required = false, a null offset is left out when writing and may be absent when
    // reading.
    @Element(required = false)
    @Namespace(reference = "http://esb.carrier.example/services/mobile/MobileService")
    private IOffsetSubmitted iOffsetSubmitted;

    @Element(required = false)
    @Namespace(reference = "http://esb.carrier.example/services/mobile/MobileService")
    private IOffsetConfirmed iOffsetConfirmed;

    @Element(required = false)
    @Namespace(reference = "http://esb.carrier.example/services/mobile/MobileService")
    private IOffsetDrafts iOffsetDrafts;

    @Element(required = false)
    @Namespace(reference = "http://esb.carrier.example/services/mobile/MobileService")
    private ILineDraftToDelete iLineDraftToDelete;

    // Unlike the four fields above, this one has no @Element annotation of its own, so its
    // handling comes from the class-level @Default.
    @Namespace(reference = "http://esb.carrier.example/services/mobile/MobileService")
    private IActionState iActionState;

    // Reads each part independently by name, and the block order here has no effect on the output.
    // Calling setData again overwrites only the parts present in the new params.
    @Override
    public void setData(ParamsNode params) throws Exception {
        XmlParam param = params.getParam("userId", XmlParam.class);
        if (param != null) {
            userId = param.getContent(true);
        }

        param = params.getParam("userPassword", XmlParam.class);
        if (param != null) {
            userPassword = param.getContent(true);
        }

        // Each nested part follows the same pattern: a new object is created only when the named
        // node exists, and it then fills itself from that node.
        ParamsNode paramsNode = params.getParam("iOffsetSubmitted", ParamsNode.class);
        if (paramsNode != null) {
            iOffsetSubmitted = new IOffsetSubmitted();
            iOffsetSubmitted.setData(paramsNode);
        }

        paramsNode = params.getParam("iOffsetConfirmed", ParamsNode.class);
        if (paramsNode != null) {
            iOffsetConfirmed = new IOffsetConfirmed();
            iOffsetConfirmed.setData(paramsNode);
        }

        paramsNode = params.getParam("iOffsetDrafts", ParamsNode.class);
        if (paramsNode != null) {
            iOffsetDrafts = new IOffsetDrafts();
            iOffsetDrafts.setData(paramsNode);
        }

        paramsNode = params.getParam("iLineDraftToDelete", ParamsNode.class);
        if (paramsNode != null) {
            iLineDraftToDelete = new ILineDraftToDelete();
            iLineDraftToDelete.setData(paramsNode);
        }

        paramsNode = params.getParam("iActionState", ParamsNode.class);
        if (paramsNode != null) {
            iActionState = new IActionState();
            iActionState.setData(paramsNode);
        }
    }

    public void setIActionState(IActionState iActionState) {
        this.iActionState = iActionState;
    }

    public void setILineDraftToDelete(ILineDraftToDelete iLineDraftToDelete) {
        this.iLineDraftToDelete = iLineDraftToDelete;
    }

    public void setIOffsetConfirmed(IOffsetConfirmed iOffsetConfirmed) {
        this.iOffsetConfirmed = iOffsetConfirmed;
    }

    public void setIOffsetDrafts(IOffsetDrafts iOffsetDrafts) {
        this.iOffsetDrafts = iOffsetDrafts;
    }

    public void setIOffsetSubmitted(IOffsetSubmitted iOffsetSubmitted) {
        this.iOffsetSubmitted = iOffsetSubmitted;
    }

    public void setUserId(String userId) {
        this.userId = userId;
    }

    public void setUserPassword(String userPassword) {
        this.userPassword = userPassword;
    }

    public IActionState getIActionState() {
        return iActionState;
    }

    public ILineDraftToDelete getILineDraftToDelete() {
        return iLineDraftToDelete;
    }

    public IOffsetConfirmed getIOffsetConfirmed() {
        return iOffsetConfirmed;
    }

    public IOffsetDrafts getIOffsetDrafts() {
        return iOffsetDrafts;
    }

    public IOffsetSubmitted getIOffsetSubmitted() {
        return iOffsetSubmitted;
    }

    public String getUserId() {
        return userId;
    }

    public String getUserPassword() {
        return userPassword;
    }

    @Override
    public String getTag() {
        return TAG;
    }

    // Holds one creationDate string, copied as raw text with no parsing or format check.
    @Default(DefaultType.FIELD)
    public static class IOffsetSubmitted {
        @Namespace(reference = "http://esb.carrier.example/services/mobile/MobileService")
        public String creationDate;

        public String getCreationDate() {
            return creationDate;
        }

        public void setCreationDate(String creationDate) {
            this.creationDate = creationDate;
        }

        public void setData(ParamsNode params) throws Exception {
            XmlParam param = params.getParam("creationDate", XmlParam.class);
            if (param != null) {
                creationDate = param.getContent(true);
            }
        }
    }

    // Same single-field shape as IOffsetSubmitted. The element name written comes from the
    // iOffsetDrafts field, not from this class.
    @Default(DefaultType.FIELD)
    public static class IOffsetDrafts {
        @Namespace(reference = "http://esb.carrier.example/services/mobile/MobileService")
        public String creationDate;

        public String getCreationDate() {
            return creationDate;
        }

        public void setCreationDate(String creationDate) {
            this.creationDate = creationDate;
        }

        public void setData(ParamsNode params) throws Exception {
            XmlParam param = params.getParam("creationDate", XmlParam.class);
            if (param != null) {
                creationDate = param.getContent(true);
            }
        }
    }

    // Same single-field shape as the other offsets. It is written under the iOffsetConfirmed field
    // name.
    @Default(DefaultType.FIELD)
    public static class IOffsetConfirmed {
        @Namespace(reference = "http://esb.carrier.example/services/mobile/MobileService")
        public String creationDate;

        public String getCreationDate() {
            return creationDate;
        }

        public void setCreationDate(String creationDate) {
            this.creationDate = creationDate;
        }

        public void setData(ParamsNode params) throws Exception {
            XmlParam param = params.getParam("creationDate", XmlParam.class);
            if (param != null) {
                creationDate = param.getContent(true);
            }
        }
    }

    // Holds one action state value under the element name string32, copied as raw text.
    @Default(DefaultType.FIELD)
    public static class IActionState {
        @Namespace(reference = "http://esb.carrier.example/services/mobile/MobileService")
        public String string32;

        public String getString32() {
            return string32;
        }

        public void setData(ParamsNode params) throws Exception {
            XmlParam param = params.getParam("string32", XmlParam.class);
            if (param != null) {
                string32 = param.getContent(true);
            }
        }

        public void setString32(String string32) {
            this.string32 = string32;
        }
    }

    // @Order writes lastChange before idNumber, which here matches the declaration order.
    @Order(elements = {"lastChange", "idNumber"})
    @Default(DefaultType.FIELD)
    public static class ILineDraftToDelete {
        @Namespace(reference = "http://esb.carrier.example/services/mobile/MobileService")
        public String lastChange;

        @Namespace(reference = "http://esb.carrier.example/services/mobile/MobileService")
        public Integer idNumber;

        public Integer getIdNumber() {
            return idNumber;
        }

        public String getLastChange() {
            return lastChange;
        }

        // Both values are optional and are read in order. For example, "17" becomes 17, but
        // non-numeric idNumber text throws NumberFormatException after lastChange has already been
        // set.
        public void setData(ParamsNode params) throws Exception {
            XmlParam param = params.getParam("lastChange", XmlParam.class);
            if (param != null) {
                lastChange = param.getContent(true);
            }

            param = params.getParam("idNumber", XmlParam.class);
            if (param != null) {
                idNumber = Integer.parseInt(param.getContent(true));
            }
        }

        public void setIdNumber(Integer idNumber) {
            this.idNumber = idNumber;
        }

        public void setLastChange(String lastChange) {
            this.lastChange = lastChange;
        }
    }
}
