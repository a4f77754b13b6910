/*
 * Response to a mobile booking save. The Simple XML framework fills its optional fields from the
 * reply, and toResponseItem turns the parts that are present into a ResponseItem tree. Each nested
 * result type has its own toResponseItem, which the outer method calls only for non-null parts, so
 * absent elements never appear in the output. The message part is kept out of that tree and is
 * returned through getEMsg instead.
 */
package com.zalvalix.fit.soap.elements.booking;

import androidx.annotation.NonNull;

import com.zalvalix.fit.soap.elements.common.EntityResponse;
import com.zalvalix.fit.soap.elements.registration.CaptchaConverter;

import app.soap.model.ResponseItem;

import org.simpleframework.xml.Default;
import org.simpleframework.xml.DefaultType;
import org.simpleframework.xml.Element;
import org.simpleframework.xml.Root;
import org.simpleframework.xml.convert.Convert;

/**
 * strict = false lets reading skip elements in the reply that have no matching field here, instead
 * of failing.
 */
@Default(DefaultType.FIELD)
@Root(strict = false)
public class SaveMobileBookingResponse extends EntityResponse {

    @Element(required = false)
    @Convert(CaptchaConverter.class)
    private String captcha;

    @Element(required = false)
    private EContact eContact;

    @Element(required = false)
    private ECreatedCustShipRequest eCreatedCustShipRequest;

    @Element(required = false)
    private ECreatedShipment eCreatedShipment;

    @Element(required = false)
    private EMsg eMsg;

    @Element(required = false)
    private EOrganisation eOrganisation;

    public String getCaptcha() {
        return captcha;
    }

    public EContact getEContact() {
        return eContact;
    }

    public ECreatedCustShipRequest getECreatedCustShipRequest() {
        return eCreatedCustShipRequest;
    }

    public ECreatedShipment getECreatedShipment() {
        return eCreatedShipment;
    }

    public EOrganisation getEOrganisation() {
        return eOrganisation;
    }

    public void setCaptcha(String captcha) {
        this.captcha = captcha;
    }

    public void setEContact(EContact eContact) {
        this.eContact = eContact;
    }

    public void setECreatedCustShipRequest(ECreatedCustShipRequest eCreatedCustShipRequest) {
        this.eCreatedCustShipRequest = eCreatedCustShipRequest;
    }

    public void setECreatedShipment(ECreatedShipment eCreatedShipment) {
        this.eCreatedShipment = eCreatedShipment;
    }

    public void setEMsg(EMsg eMsg) {
        this.eMsg = eMsg;
    }

    public void setEOrganisation(EOrganisation eOrganisation) {
        this.eOrganisation = eOrganisation;
    }

    /**
     * Builds the item in a fixed order: captcha, then created shipment, organisation, created
     * request and contact, each added only when non-null. eMsg is not included. With every field
     * null, the result is an empty ResponseItem.
     */
    @NonNull
    @Override
    public ResponseItem toResponseItem() {
        ResponseItem items = new ResponseItem();

        if (captcha != null)
            items.addSimpleContent("captcha", captcha);

        if (eCreatedShipment != null)
            items.addNamedComplexContent("eCreatedShipment", eCreatedShipment.toResponseItem());

        if (eOrganisation != null)
            items.addNamedComplexContent("eOrganisation", eOrganisation.toResponseItem());

        if (eCreatedCustShipRequest != null)
            items.addNamedComplexContent("eCreatedCustShipRequest", eCreatedCustShipRequest.toResponseItem());

        if (eContact != null)
            items.addNamedComplexContent("eContact", eContact.toResponseItem());

        return items;
    }

    /**
     * Exposes eMsg, which toResponseItem leaves out, typed as the nested EMsg declared below.
     */
    @Override
    public EMsg getEMsg() {
        return eMsg;
    }

    @Default(DefaultType.FIELD)
    @Root(strict = false)
    public static class EOrganisation {

        @Element(required = false)
        private Integer organisationNo;

        public Integer getOrganisationNo() {
            return organisationNo;
        }

        public void setOrganisationNo(Integer organisationNo) {
            this.organisationNo = organisationNo;
        }

        /**
         * organisationNo becomes decimal text, so 1234 yields "1234"; a null number yields an
         * empty item.
         */
        public ResponseItem toResponseItem() {
            ResponseItem items = new ResponseItem();

            if (organisationNo != null)
                items.addSimpleContent("organisationNo", String.valueOf(organisationNo));

            return items;
        }
    }

    /**
     * Adds no members. It subclasses the shared EMsg so the message element maps to a type
     * declared with this response, and with strict = false any extra child elements are skipped.
     */
    @Default(DefaultType.FIELD)
    @Root(strict = false)
    public static class EMsg extends com.zalvalix.fit.soap.elements.common.EMsg {
    }

    @Default(DefaultType.FIELD)
    @Root(strict = false)
    public static class EContact {

        @Element(required = false)
        private String contactPhone;

        @Element(required = false)
        private String name;

        @Element(required = false)
        private String notificationEmail;

        public String getContactPhone() {
            return contactPhone;
        }

        public String getName() {
            return name;
        }

        public String getNotificationEmail() {
            return notificationEmail;
        }

        public void setContactPhone(String contactPhone) {
            this.contactPhone = contactPhone;
        }

        public void setName(String name) {
            this.name = name;
        }

        public void setNotificationEmail(String notificationEmail) {
            this.notificationEmail = notificationEmail;
        }

        /**
         * Each of the three strings is copied unchanged and only when non-null, in declaration
         * order.
         */
        public ResponseItem toResponseItem() {
            ResponseItem items = new ResponseItem();

            if (contactPhone != null)
                items.addSimpleContent("contactPhone", contactPhone);

            if (name != null)
                items.addSimpleContent("name", name);

            if (notificationEmail != null)
                items.addSimpleContent("notificationEmail", notificationEmail);

            return items;
        }
    }

    @Default(DefaultType.FIELD)
    @Root(strict = false)
    public static class ECreatedCustShipRequest {

        @Element(required = false)
        private String creationDate;

        @Element(required = false)
        private Integer idNumber;

        @Element(required = false)
        private String lastChange;

        public String getCreationDate() {
            return creationDate;
        }

        public Integer getIdNumber() {
            return idNumber;
        }

        public String getLastChange() {
            return lastChange;
        }

        public void setCreationDate(String creationDate) {
            this.creationDate = creationDate;
        }

        public void setIdNumber(Integer idNumber) {
            this.idNumber = idNumber;
        }

        public void setLastChange(String lastChange) {
            this.lastChange = lastChange;
        }

        /**
         * Emits idNumber, lastChange and creationDate in that order, which differs from the field
         * order. The date strings are copied exactly as received.
         */
        public ResponseItem toResponseItem() {
            ResponseItem items = new ResponseItem();

            if (idNumber != null)
                items.addSimpleContent("idNumber", String.valueOf(idNumber));

            if (lastChange != null)
                items.addSimpleContent("lastChange", lastChange);

            if (creationDate != null)
                items.addSimpleContent("creationDate", creationDate);

            return items;
        }
    }

    @Default(DefaultType.FIELD)
    @Root(strict = false)
    public static class ECreatedShipment {

        @Element(required = false)
        private Integer idNumber;

        public Integer getIdNumber() {
            return idNumber;
        }

        public void setIdNumber(Integer idNumber) {
            this.idNumber = idNumber;
        }

        /**
         * Same conversion as EOrganisation: 57 yields "57", and null gives an empty item.
         */
        public ResponseItem toResponseItem() {
            ResponseItem items = new ResponseItem();

            if (idNumber != null)
                items.addSimpleContent("idNumber", String.valueOf(idNumber));

            return items;
        }
    }
}
