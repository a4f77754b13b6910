/*
 * Builds the outgoing authorize request from a ParamsNode tree so that the Simple XML framework
 * can serialize it. @Default(DefaultType.FIELD) makes every field an element. setData copies
 * userId and userPassword from named params. It then turns each matching child node into a nested
 * FunctionalUnit, which reads its own identifier in its own setData. getTag supplies the element
 * name used for the request.
 */
package com.zalvalix.fit.soap.elements.authentication;

import com.zalvalix.fit.soap.elements.common.EntityRequest;

import app.soap.model.ParamsNode;
import app.soap.model.XmlElement;
import app.soap.model.XmlParam;

import java.util.ArrayList;
import java.util.List;

import org.simpleframework.xml.Default;
import org.simpleframework.xml.DefaultType;
import org.simpleframework.xml.ElementList;
import org.simpleframework.xml.Namespace;
import org.simpleframework.xml.Root;

@Root
@Default(DefaultType.FIELD)
public class AuthorizeRequest extends EntityRequest {
    public static final String TAG = "authorize";

    @Namespace(reference = "http://esb.carrier.example/services/mobile/MobileService")
    private String userId;

    @Namespace(reference = "http://esb.carrier.example/services/mobile/MobileService")
    private String userPassword;

    @ElementList(required = false, inline = true, entry = "FunctionalUnit")
    private List<FunctionalUnit> functionalUnit;

    /**
     * A field is left unchanged when its param is absent. A second call therefore keeps earlier
     * values and appends more units to the existing list instead of replacing it.
     */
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

        // Every child node named "FunctionalUnit" becomes one list entry
        XmlElement child;
        // Example: with children [userId param, FunctionalUnit node A, FunctionalUnit node B], the
        // loop builds a two-entry list in child order A, B. Children that are not ParamsNode are
        // skipped by the instanceof check.
        for (int count = params.getChildCount(), i = 0; i < count; ++i) {
            child = params.getChild(i);
            if (child instanceof ParamsNode && child.getAttribute("name").equals("FunctionalUnit")) {
                ParamsNode paramsNode = (ParamsNode) child;
                FunctionalUnit functionalUnit = new FunctionalUnit();
                functionalUnit.setData(paramsNode);
                // The list is created only when the first match is found. With no matching child
                // it stays null, and the optional inline list is left out of the written XML.
                if (this.functionalUnit == null) {
                    this.functionalUnit = new ArrayList<>();
                }
                this.functionalUnit.add(functionalUnit);
            }
        }
    }

    public void setUserId(String userId) {
        this.userId = userId;
    }

    public void setUserPassword(String userPassword) {
        this.userPassword = userPassword;
    }

    /**
     * Lazily replaces null with an empty list so callers can add units directly. After this call
     * the field is never null.
     */
    public List<FunctionalUnit> getFunctionalUnit() {
        if (functionalUnit == null) {
            functionalUnit = new ArrayList<>();
        }
        return functionalUnit;
    }

    public String getUserId() {
        return userId;
    }

    public String getUserPassword() {
        return userPassword;
    }

    /**
     * Request-side unit that carries only an identifier. It is a separate type from the response's
     * FunctionalUnit of the same name.
     */
    @Default(DefaultType.FIELD)
    @Namespace(reference = "http://esb.carrier.example/services/mobile/MobileService")
    public static class FunctionalUnit {
        @Namespace(reference = "http://esb.carrier.example/services/mobile/MobileService")
        private String identifier;

        public String getIdentifier() {
            return identifier;
        }

        public void setData(ParamsNode params) throws Exception {
            XmlParam param = params.getParam("identifier", XmlParam.class);
            if (param != null) {
                identifier = param.getContent(true);
            }
        }

        public void setIdentifier(String identifier) {
            this.identifier = identifier;
        }
    }

    @Override
    public String getTag() {
        return TAG;
    }
}
