/*
 * Holds the authorize reply as deserialized by Simple XML and converts it into a ResponseItem
 * tree. strict = false on the root and on each nested class lets unknown elements pass without
 * failing. Every element is optional, so any part may be null after parsing. toResponseItem writes
 * the user, company and account parts, each of which emits only its non-null fields, and then
 * wraps the functional units in a list entry. Error details come back through getEMsg as the
 * nested EMsg subclass.
 */
package com.zalvalix.fit.soap.elements.authentication;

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

@Root(strict = false)
@Default(DefaultType.FIELD)
public class AuthorizeResponse extends EntityResponse {
    @Element(name = "UserData", required = false)
    private UserData userData;

    @Element(name = "UserCompany", required = false)
    private UserCompany userCompany;

    @Element(name = "AccountStatus", required = false)
    private AccountStatus accountStatus;

    /**
     * Inline list: each FunctionalUnit element sits directly under the root with no wrapper
     * element. If none are present, the field stays null.
     */
    @ElementList(required = false, inline = true, entry = "FunctionalUnit")
    private List<FunctionalUnit> functionalUnit;

    /**
     * No name is given, so Simple XML takes the element name from the field name eMsg.
     */
    @Element(required = false)
    private EMsg eMsg;

    public AccountStatus getAccountStatus() {
        return accountStatus;
    }

    /**
     * Returns the nested EMsg, which fits the common EMsg return type because it extends it.
     * Returns null when the reply had no such element.
     */
    @Override
    public com.zalvalix.fit.soap.elements.common.EMsg getEMsg() {
        return eMsg;
    }

    /**
     * Lazily replaces null with an empty list. Calling this before toResponseItem changes the
     * output, because an empty list entry is then emitted where none would have been.
     */
    public List<FunctionalUnit> getFunctionalUnit() {
        if (functionalUnit == null) {
            functionalUnit = new ArrayList<>();
        }
        return functionalUnit;
    }

    public UserCompany getUserCompany() {
        return userCompany;
    }

    public UserData getUserData() {
        return userData;
    }

    public void setAccountStatus(AccountStatus accountStatus) {
        this.accountStatus = accountStatus;
    }

    public void setEMsg(EMsg eMsg) {
        this.eMsg = eMsg;
    }

    public void setUserCompany(UserCompany userCompany) {
        this.userCompany = userCompany;
    }

    public void setUserData(UserData userData) {
        this.userData = userData;
    }

    /**
     * Builds a new ResponseItem on each call. Null parts are skipped rather than emitted empty.
     * The single parts are added in the order user data, company, account status, followed by the
     * list.
     */
    @NonNull
    @Override
    public ResponseItem toResponseItem() {
        final ResponseItem responseItem = new ResponseItem();

        if (userData != null) {
            responseItem.addNamedComplexContent("UserData", userData.toResponseItem());
        }

        if (userCompany != null) {
            responseItem.addNamedComplexContent("UserCompany", userCompany.toResponseItem());
        }

        if (accountStatus != null) {
            responseItem.addNamedComplexContent("AccountStatus", accountStatus.toResponseItem());
        }

        // The array holder is always created, but it is attached only inside the null check below.
        final ResponseItem respItemForArray = new ResponseItem();
        if (functionalUnit != null) {
            ResponseItem respItemForSingleItem;
            // Each unit is wrapped twice: its fields go into a named FunctionalUnit item, and that
            // item sits inside an unnamed per-entry item added to the array. Example: two units
            // give an array with two entries, each holding one FunctionalUnit child.
            for (FunctionalUnit unit : functionalUnit) {
                respItemForSingleItem = new ResponseItem();
                respItemForSingleItem.addNamedComplexContent("FunctionalUnit", unit.toResponseItem());
                respItemForArray.addComplexContent(respItemForSingleItem);
            }
            // The key is derived from FunctionalUnit by the inherited
            // responseItemKeyWithListPostfix. Consumers must look the list up under that derived
            // key, not under the plain name.
            responseItem.addNamedComplexContent(responseItemKeyWithListPostfix("FunctionalUnit"), respItemForArray);
        }

        return responseItem;
    }

    @Root(strict = false)
    @Default(DefaultType.FIELD)
    public static class AccountStatus {
        /**
         * A boxed Boolean lets a missing element stay null, so it is omitted from the output
         * instead of reading as false.
         */
        @Element(required = false)
        private Boolean isVerified;

        /**
         * String.valueOf turns the flag into the text true or false. Nothing is added when the
         * flag is null.
         */
        public ResponseItem toResponseItem() {
            final ResponseItem responseItem = new ResponseItem();

            if (isVerified != null) {
                responseItem.addSimpleContent("isVerified", String.valueOf(isVerified));
            }

            return responseItem;
        }

        public Boolean isIsVerified() {
            return isVerified;
        }

        public void setIsVerified(Boolean verified) {
            isVerified = verified;
        }
    }

    @Root(strict = false)
    @Default(DefaultType.FIELD)
    public static class UserData {
        @Element(required = false)
        private String eMail;

        @Element(required = false)
        private String firstName;

        @Element(required = false)
        private String lastName;

        @Element(required = false)
        private String loginName;

        public String getEMail() {
            return eMail;
        }

        public String getFirstName() {
            return firstName;
        }

        public String getLastName() {
            return lastName;
        }

        public String getLoginName() {
            return loginName;
        }

        public void setEMail(String eMail) {
            this.eMail = eMail;
        }

        public void setFirstName(String firstName) {
            this.firstName = firstName;
        }

        public void setLastName(String lastName) {
            this.lastName = lastName;
        }

        public void setLoginName(String loginName) {
            this.loginName = loginName;
        }

        /**
         * Fields are emitted as first name, last name, e-mail, then login name, which differs from
         * the declaration order. Each null field is skipped, so all nulls yield an empty item.
         */
        public ResponseItem toResponseItem() {
            final ResponseItem responseItem = new ResponseItem();

            if (firstName != null) {
                responseItem.addSimpleContent("firstName", firstName);
            }

            if (lastName != null) {
                responseItem.addSimpleContent("lastName", lastName);
            }

            if (eMail != null) {
                responseItem.addSimpleContent("eMail", eMail);
            }

            if (loginName != null) {
                responseItem.addSimpleContent("loginName", loginName);
            }

            return responseItem;
        }
    }

    @Root(strict = false)
    @Default(DefaultType.FIELD)
    public static class UserCompany {
        @Element(required = false)
        private String shortName;

        @Element(required = false)
        private String alphaCode;

        @Element(required = false)
        private String stHouseNoSuppl;

        @Element(required = false)
        private String streetAndHouse;

        @Element(required = false)
        private String companyCity;

        @Element(required = false)
        private String postalCode;

        public String getAlphaCode() {
            return alphaCode;
        }

        public String getCompanyCity() {
            return companyCity;
        }

        public String getPostalCode() {
            return postalCode;
        }

        public String getShortName() {
            return shortName;
        }

        public String getStHouseNoSuppl() {
            return stHouseNoSuppl;
        }

        public String getStreetAndHouse() {
            return streetAndHouse;
        }

        public void setAlphaCode(String alphaCode) {
            this.alphaCode = alphaCode;
        }

        public void setCompanyCity(String companyCity) {
            this.companyCity = companyCity;
        }

        public void setPostalCode(String postalCode) {
            this.postalCode = postalCode;
        }

        public void setShortName(String shortName) {
            this.shortName = shortName;
        }

        public void setStHouseNoSuppl(String stHouseNoSuppl) {
            this.stHouseNoSuppl = stHouseNoSuppl;
        }

        public void setStreetAndHouse(String streetAndHouse) {
            this.streetAndHouse = streetAndHouse;
        }

        /**
         * Emits short name, street and house, house number supplement, city, alpha code and postal
         * code in that order, skipping nulls. An empty item is returned when every field is null.
         */
        public ResponseItem toResponseItem() {
            final ResponseItem responseItem = new ResponseItem();

            if (shortName != null) {
                responseItem.addSimpleContent("shortName", shortName);
            }

            if (streetAndHouse != null) {
                responseItem.addSimpleContent("streetAndHouse", streetAndHouse);
            }

            if (stHouseNoSuppl != null) {
                responseItem.addSimpleContent("stHouseNoSuppl", stHouseNoSuppl);
            }

            if (companyCity != null) {
                responseItem.addSimpleContent("companyCity", companyCity);
            }

            if (alphaCode != null) {
                responseItem.addSimpleContent("alphaCode", alphaCode);
            }

            if (postalCode != null) {
                responseItem.addSimpleContent("postalCode", postalCode);
            }

            return responseItem;
        }

    }

    @Root(strict = false)
    @Default(DefaultType.FIELD)
    public static class FunctionalUnit {
        @Element(required = false)
        private String identifier;

        @Element(required = false)
        private Boolean authorized;

        public String getIdentifier() {
            return identifier;
        }

        public Boolean isAuthorized() {
            return authorized;
        }

        public void setAuthorized(Boolean authorized) {
            this.authorized = authorized;
        }

        public void setIdentifier(String identifier) {
            this.identifier = identifier;
        }

        /**
         * Emits the identifier as given and the boxed authorized flag as true or false text. Null
         * fields are omitted.
         */
        public ResponseItem toResponseItem() {
            final ResponseItem responseItem = new ResponseItem();

            if (identifier != null) {
                responseItem.addSimpleContent("identifier", identifier);
            }

            if (authorized != null) {
                responseItem.addSimpleContent("authorized", String.valueOf(authorized));
            }

            return responseItem;
        }

    }

    @Root(strict = false)
    @Default(DefaultType.FIELD)
    public static class EMsg extends com.zalvalix.fit.soap.elements.common.EMsg {
    }

}
