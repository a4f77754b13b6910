/*
 * Simple XML model of the account-details response. It is non-strict, so unknown elements are
 * skipped, and its annotated parts are optional. toResponseItem turns the parsed data into a
 * ResponseItem tree: each present part becomes named complex content built by its own
 * toResponseItem, and absent parts are left out.
 */
package com.zalvalix.fit.soap.elements.accountdetails;

import androidx.annotation.NonNull;

import com.zalvalix.fit.soap.elements.common.EntityResponse;

import app.soap.model.ResponseItem;

import org.simpleframework.xml.Default;
import org.simpleframework.xml.DefaultType;
import org.simpleframework.xml.Element;
import org.simpleframework.xml.Root;

@Default(DefaultType.FIELD)
@Root(strict = false)
public class GetAccountDetailsResponse extends EntityResponse {

	/**
	 * XML element names are capitalized here, while nested classes map elements by their field
	 * names.
	 */
	@Element(name = "AccountStatus", required = false)
	private AccountStatus accountStatus;

	private EMsg eMsg;

	@Element(name = "UserCompany", required = false)
	private UserCompany userCompany;

	@Element(name = "UserData", required = false)
	private UserData userData;

	public AccountStatus getAccountStatus() {
		return accountStatus;
	}

	/**
	 * Returns the nested subtype as the common EMsg, which is where the synchronization task reads
	 * the return code, reason code and message text.
	 */
	@Override
	public com.zalvalix.fit.soap.elements.common.EMsg getEMsg() {
		return this.eMsg;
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
	 * Parts are added in the order UserData, UserCompany, AccountStatus; eMsg is never included.
	 */
	@Override
	@NonNull
	public ResponseItem toResponseItem() {
		ResponseItem responseItem = new ResponseItem();
		if (userData != null) {
			responseItem.addNamedComplexContent("UserData", userData.toResponseItem());
		}
		if (userCompany != null) {
			responseItem.addNamedComplexContent("UserCompany", userCompany.toResponseItem());
		}
		if (accountStatus != null) {
			responseItem.addNamedComplexContent("AccountStatus", accountStatus.toResponseItem());
		}
		return responseItem;
	}

	@Default(DefaultType.FIELD)
	@Root(strict = false)
	public static class AccountStatus {

		@Element(required = false)
		private Boolean isVerified;

		/**
		 * Null when the element was absent from the response.
		 */
		public Boolean isIsVerified() {
			return isVerified;
		}

		public void setIsVerified(Boolean isVerified) {
			this.isVerified = isVerified;
		}

		/**
		 * Writes "true" or "false"; gives an empty item when isVerified is null.
		 */
		public ResponseItem toResponseItem() {
			ResponseItem responseItem = new ResponseItem();
			if (isVerified != null) {
				responseItem.addSimpleContent("isVerified", String.valueOf(isVerified));
			}
			return responseItem;
		}
	}

	/**
	 * Adds no members; it exists so the element is read with this non-strict mapping.
	 */
	@Default(DefaultType.FIELD)
	@Root(strict = false)
	public static class EMsg extends com.zalvalix.fit.soap.elements.common.EMsg {
	}

	@Default(DefaultType.FIELD)
	@Root(strict = false)
	public static class UserCompany {

		@Element(required = false)
		private String alphaCode;

		@Element(required = false)
		private String companyCity;

		@Element(required = false)
		private String postalCode;

		@Element(required = false)
		private String shortName;

		@Element(required = false)
		private String stHouseNoSuppl;

		@Element(required = false)
		private String streetAndHouse;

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
		 * Output order is shortName, streetAndHouse, stHouseNoSuppl, companyCity, alphaCode,
		 * postalCode, which differs from field order. Null fields are skipped.
		 */
		public ResponseItem toResponseItem() {
			ResponseItem responseItem = new ResponseItem();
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

	@Default(DefaultType.FIELD)
	@Root(strict = false)
	public static class UserData {

		@Element(required = false)
		private String contactPhone;

		@Element(required = false)
		private String eMail;

		@Element(required = false)
		private String firstName;

		@Element(required = false)
		private String lastName;

		@Element(required = false)
		private String loginName;

		public String getContactPhone() {
			return contactPhone;
		}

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

		public void setContactPhone(String contactPhone) {
			this.contactPhone = contactPhone;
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
		 * Output order is firstName, lastName, eMail, loginName, contactPhone. Null fields are
		 * skipped.
		 */
		public ResponseItem toResponseItem() {
			ResponseItem responseItem = new ResponseItem();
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
			if (contactPhone != null) {
				responseItem.addSimpleContent("contactPhone", contactPhone);
			}
			return responseItem;
		}
	}
}
