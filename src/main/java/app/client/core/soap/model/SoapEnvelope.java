package app.client.core.soap.model;

import app.soap.model.EntityWrapper;
import app.soap.model.SoapHeader;

import java.io.StringWriter;

import org.simpleframework.xml.Element;
import org.simpleframework.xml.Namespace;
import org.simpleframework.xml.Order;
import org.simpleframework.xml.Root;
import org.simpleframework.xml.convert.AnnotationStrategy;
import org.simpleframework.xml.core.PersistenceException;
import org.simpleframework.xml.core.Persister;

/**
 * Maps the SOAP 1.1 "Envelope" element: an optional Header and a Body holding one entity. The
 * request is written from it by getXml, and a response is read back into it. Unknown elements
 * are skipped when reading.
 */
@Root(name = "Envelope", strict = false)
@Namespace(prefix = "soapenv", reference = "http://schemas.xmlsoap.org/soap/envelope/")
@Order(elements = {"Header", "Body"})
public class SoapEnvelope {

	@Element(name = "Header", required = false)
	@Namespace(prefix = "soapenv", reference = "http://schemas.xmlsoap.org/soap/envelope/")
	private SoapHeader header;

	@Element(name = "Body")
	@Namespace(prefix = "soapenv", reference = "http://schemas.xmlsoap.org/soap/envelope/")
	private EntityWrapper body;

	public SoapEnvelope() {
	}

	public SoapHeader getHeader() {
		return header;
	}

	public void setHeader(SoapHeader header) {
		this.header = header;
	}

	/**
	 * Null until setBody is called or a message is read.
	 */
	public EntityWrapper getBody() {
		return body;
	}

	public void setBody(EntityWrapper body) {
		this.body = body;
	}

	/**
	 * The body under the name SoapClient uses.
	 */
	public EntityWrapper getEntityWrapper() {
		return body;
	}

	/**
	 * Serializes the envelope with the same annotation strategy the response is read with.
	 */
	public String getXml() throws PersistenceException {
		StringWriter writer = new StringWriter();
		try {
			new Persister(new AnnotationStrategy()).write(this, writer);
		} catch (PersistenceException e) {
			throw e;
		} catch (Exception e) {
			throw new PersistenceException(e, "Cannot write the SOAP envelope");
		}
		return writer.toString();
	}
}
