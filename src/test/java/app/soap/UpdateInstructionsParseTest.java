package app.soap;

import static org.junit.Assert.assertFalse;

import com.zalvalix.fit.FitApplication;
import com.zalvalix.fit.soap.SoapSynchronizationTask;

import okhttp3.MediaType;
import okhttp3.Protocol;
import okhttp3.Request;
import okhttp3.Response;
import okhttp3.ResponseBody;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** J7 sync: the type-ahead response is applied while it is parsed. */
@RunWith(RobolectricTestRunner.class)
public class UpdateInstructionsParseTest {

    @Test
    public void anInstructionListThatDoesNotStartWithItsActionStopsTheParse() throws Exception {
        String xml = "<?xml version=\"1.0\" encoding=\"UTF-8\"?><Envelope><Body><getTypeAheadUpdateInstructionsResponse>"
                + "<Instructions><tableName>FRTA0101</tableName><action>D</action>"
                + "<entry><column>LOCATIONNUMBER_NUMBER</column><value>1000007</value></entry></Instructions>"
                + "<eMsg><returnCode>1</returnCode></eMsg></getTypeAheadUpdateInstructionsResponse></Body></Envelope>";
        Response response = new Response.Builder()
                .request(new Request.Builder().url("http://127.0.0.1:8092/locations").build())
                .protocol(Protocol.HTTP_1_1).code(200).message("OK")
                .body(ResponseBody.create(xml, MediaType.get("text/xml; charset=UTF-8")))
                .build();

        assertFalse(new SoapParser().parseResponse(response,
                new SoapSynchronizationTask(FitApplication.appContext, false, "")));
    }
}
