/*
 * Request entity for the account-details call. Simple XML serializes its fields, with userId and
 * userPassword in the service namespace. setData copies both from a ParamsNode, and getTag gives
 * the element tag this entity is written under.
 */
package com.zalvalix.fit.soap.elements.accountdetails;

import com.zalvalix.fit.soap.elements.common.EntityRequest;

import app.soap.model.ParamsNode;
import app.soap.model.XmlParam;

import org.simpleframework.xml.Default;
import org.simpleframework.xml.DefaultType;
import org.simpleframework.xml.Namespace;
import org.simpleframework.xml.Root;

@Default(DefaultType.FIELD)
@Root
public class GetAccountDetailsRequest extends EntityRequest {

	public static final String TAG = "getAccountDetails";
	@Namespace(reference = "http://esb.carrier.example/services/mobile/MobileService")
	private String userId;
	@Namespace(reference = "http://esb.carrier.example/services/mobile/MobileService")
	private String userPassword;

	public String getUserId() {
		return userId;
	}

	public String getUserPassword() {
		return userPassword;
	}

	/**
	 * A param that is absent leaves its field unchanged, so a value set earlier through a setter
	 * survives.
	 */
	@Override
	public void setData(ParamsNode data) throws Exception {
		XmlParam param = data.getParam("userId", XmlParam.class);
		if (param != null) {
			userId = param.getContent(true);
		}
		param = data.getParam("userPassword", XmlParam.class);
		if (param != null) {
			userPassword = param.getContent(true);
		}
	}

	public void setUserId(String userId) {
		this.userId = userId;
	}

	public void setUserPassword(String userPassword) {
		this.userPassword = userPassword;
	}

	@Override
	public String getTag() {
		return TAG;
	}
}
