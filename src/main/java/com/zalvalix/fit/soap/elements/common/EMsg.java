/*
 * Holds the common status part of a parsed response: a message text, a reason code and a return
 * code, each a nullable field mapped by field through Simple XML. The root is non-strict, so
 * elements in the XML that have no matching field are ignored.
 */
package com.zalvalix.fit.soap.elements.common;

import org.simpleframework.xml.Default;
import org.simpleframework.xml.DefaultType;
import org.simpleframework.xml.Element;
import org.simpleframework.xml.Root;
import org.simpleframework.xml.convert.Convert;

@Default(DefaultType.FIELD)
@Root(strict = false)
public abstract class EMsg {

    /**
     * When read, the text passes through ServerExceptionStacktraceConverter, which swaps a server
     * stack trace for a localized generic message, so msgTxt may differ from the raw XML value.
     */
    @Element(required = false)
    @Convert(value = ServerExceptionStacktraceConverter.class)
    private String msgTxt;

    @Element(required = false)
    private Integer reasonCode;

    private Integer returnCode;

    /**
     * All three stay null until the parser or a setter fills them, so callers must handle null.
     */
    public EMsg() {
        msgTxt = null;
        reasonCode = null;
        returnCode = null;
    }

    public String getMsgTxt() {
        return msgTxt;
    }

    public Integer getReasonCode() {
        return reasonCode;
    }

    public Integer getReturnCode() {
        return returnCode;
    }

    public void setMsgTxt(String msgTxt) {
        this.msgTxt = msgTxt;
    }

    public void setReasonCode(Integer reasonCode) {
        this.reasonCode = reasonCode;
    }

    public void setReturnCode(Integer returnCode) {
        this.returnCode = returnCode;
    }
}
