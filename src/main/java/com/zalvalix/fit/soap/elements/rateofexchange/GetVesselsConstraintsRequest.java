/*
 * Describes the getVesselsConstraints SOAP request, which takes no parameters.
 */
package com.zalvalix.fit.soap.elements.rateofexchange;

import app.soap.model.ParamsNode;

import com.zalvalix.fit.soap.elements.common.EntityRequest;

import org.simpleframework.xml.Default;
import org.simpleframework.xml.DefaultType;
import org.simpleframework.xml.Root;

@Default(DefaultType.FIELD)
@Root
public class GetVesselsConstraintsRequest extends EntityRequest {
    public static final String TAG = "getVesselsConstraints";

    /**
     * Leaves paramsNode unused, because the request has no fields to fill.
     */
    @Override
    public void setData(ParamsNode paramsNode) {
    }

    @Override
    public String getTag() {
        return TAG;
    }
}
