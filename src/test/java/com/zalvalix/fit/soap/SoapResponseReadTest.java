package com.zalvalix.fit.soap;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import app.client.core.soap.model.SoapEnvelope;
import com.zalvalix.fit.soap.elements.accountdetails.GetAccountDetailsResponse;

import org.junit.Test;
import org.simpleframework.xml.convert.AnnotationStrategy;
import org.simpleframework.xml.core.Persister;

/** A response envelope read by simple-xml the way SoapSynchronizationTask reads it. */
public class SoapResponseReadTest {

    @Test
    public void readsTheResponseModelOutOfTheEnvelopeBody() throws Exception {
        String xml = "<soapenv:Envelope xmlns:soapenv=\"http://schemas.xmlsoap.org/soap/envelope/\">"
                + "<soapenv:Header/><soapenv:Body>"
                + "<m:getAccountDetailsResponse xmlns:m=\"http://esb.carrier.example/mobile\">"
                + "<eMsg><returnCode>1</returnCode><msgTxt>OK</msgTxt></eMsg>"
                + "<UserCompany><alphaCode>ACME</alphaCode></UserCompany><Unknown>skipped</Unknown>"
                + "</m:getAccountDetailsResponse></soapenv:Body></soapenv:Envelope>";

        SoapEnvelope envelope = new Persister(new AnnotationStrategy()).read(SoapEnvelope.class, xml);

        assertTrue(envelope.getBody().getEntity() instanceof GetAccountDetailsResponse);
        GetAccountDetailsResponse response = (GetAccountDetailsResponse) envelope.getBody().getEntity();
        assertEquals(Integer.valueOf(1), response.getEMsg().getReturnCode());
        assertEquals("ACME", response.getUserCompany().getAlphaCode());
    }
}
