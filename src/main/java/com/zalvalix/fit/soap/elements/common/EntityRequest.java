/*
 * Base for outgoing request entities: it carries the client fields every request sends (language,
 * device id, app version, framework version) and leaves the payload to subclasses through setData
 * and getTag. The @Order annotation fixes the written order of these four elements. Subclass
 * fields are not listed there. Only frameworkVersion is marked optional; the other three have no
 * @Element and are mapped through the field default.
 */
package com.zalvalix.fit.soap.elements.common;

import app.soap.model.ParamsNode;

import org.simpleframework.xml.Default;
import org.simpleframework.xml.DefaultType;
import org.simpleframework.xml.Element;
import org.simpleframework.xml.Namespace;
import org.simpleframework.xml.Order;

/** Base type for request entities that are serialized into SOAP request messages via Simple XML annotations. */
@Default(DefaultType.FIELD)
@Order(elements = {"language", "deviceId", "appVersion", "frameworkVersion"})
public abstract class EntityRequest extends Entity {

    // Each of these fields is qualified with the MobileService namespace, the same reference the
    // subclass payload fields use.
    @Namespace(reference = "http://esb.shipping.example/services/mobile/MobileService")
    private String appVersion;

    @Namespace(reference = "http://esb.shipping.example/services/mobile/MobileService")
    private String deviceId;

    // Optional, so a request without a framework version can still be written.
    @Element(required = false)
    @Namespace(reference = "http://esb.shipping.example/services/mobile/MobileService")
    private String frameworkVersion;

    @Namespace(reference = "http://esb.shipping.example/services/mobile/MobileService")
    private String language;

    public String getAppVersion() {
        return appVersion;
    }

    public String getDeviceId() {
        return deviceId;
    }

    public String getFrameworkVersion() {
        return frameworkVersion;
    }

    public String getLanguage() {
        return language;
    }

    // Subclasses return a fixed identifier for the request, e.g. OfficeDetailsRequest returns its
    // TAG constant "officeDetails".
    public abstract String getTag();

    public void setAppVersion(String appVersion) {
        this.appVersion = appVersion;
    }

    public void setDeviceId(String deviceId) {
        this.deviceId = deviceId;
    }

    public void setFrameworkVersion(String frameworkVersion) {
        this.frameworkVersion = frameworkVersion;
    }

    // Stored in the language field, which the @Order list puts first.
    public void setLanguage(String lang) {
        language = lang;
    }

    /** Set data from params node */
    public abstract void setData(ParamsNode params) throws Exception;
}
