/*
 * Reply to a booking submission that carries only an optional message element, read by the Simple
 * XML framework and exposed through getEMsg.
 */
package com.zalvalix.fit.soap.elements.booking;

import androidx.annotation.NonNull;

import com.zalvalix.fit.soap.elements.common.EntityResponse;

import app.soap.model.ResponseItem;

import org.simpleframework.xml.Default;
import org.simpleframework.xml.DefaultType;
import org.simpleframework.xml.Element;
import org.simpleframework.xml.Root;

@Default(DefaultType.FIELD)
@Root(strict = false)
public class SubmitBookingResponse extends EntityResponse {

    @Element(required = false)
    private EMsg eMsg;

    @Override
    public com.zalvalix.fit.soap.elements.common.EMsg getEMsg() {
        return eMsg;
    }

    public void setEMsg(EMsg msg) {
        eMsg = msg;
    }

    /**
     * Always returns an empty item, since the message is the only content and is reported through
     * getEMsg instead.
     */
    @NonNull
    @Override
    public ResponseItem toResponseItem() {
        return new ResponseItem();
    }

    @Default(DefaultType.FIELD)
    @Root(strict = false)
    public static class EMsg extends com.zalvalix.fit.soap.elements.common.EMsg {
    }
}
