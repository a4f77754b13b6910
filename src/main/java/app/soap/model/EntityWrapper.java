/*
 * Holds the single body entity of a SOAP message for Simple XML serialization. The entity field is
 * a union of 40 classes, a Request and a Response for each of 20 mobile service operations, so one
 * wrapper type carries every message. When reading, the XML element name chooses which Java class
 * is built. When writing, the entity's runtime class chooses the element name. SoapClient reads
 * the entity back through getEntity and casts it to EntityRequest to build the SOAPAction header,
 * so outgoing wrappers must hold request types.
 */
package app.soap.model;

import com.zalvalix.fit.soap.elements.accountdetails.GetAccountDetailsRequest;
import com.zalvalix.fit.soap.elements.accountdetails.GetAccountDetailsResponse;
import com.zalvalix.fit.soap.elements.authentication.AuthorizeRequest;
import com.zalvalix.fit.soap.elements.authentication.AuthorizeResponse;
import com.zalvalix.fit.soap.elements.booking.GetBookingDetailsRequest;
import com.zalvalix.fit.soap.elements.booking.GetBookingDetailsResponse;
import com.zalvalix.fit.soap.elements.booking.ListBookingsRequest;
import com.zalvalix.fit.soap.elements.booking.ListBookingsResponse;
import com.zalvalix.fit.soap.elements.booking.ListShipmentsRequest;
import com.zalvalix.fit.soap.elements.booking.ListShipmentsResponse;
import com.zalvalix.fit.soap.elements.booking.SaveMobileBookingRequest;
import com.zalvalix.fit.soap.elements.booking.SaveMobileBookingResponse;
import com.zalvalix.fit.soap.elements.booking.SubmitBookingRequest;
import com.zalvalix.fit.soap.elements.booking.SubmitBookingResponse;
import com.zalvalix.fit.soap.elements.common.Entity;
import com.zalvalix.fit.soap.elements.offices.OfficeDetailsRequest;
import com.zalvalix.fit.soap.elements.offices.OfficeDetailsResponse;
import com.zalvalix.fit.soap.elements.offices.OfficesListRequest;
import com.zalvalix.fit.soap.elements.offices.OfficesListResponse;
import com.zalvalix.fit.soap.elements.quotations.GetRateAgreementDetailsRequest;
import com.zalvalix.fit.soap.elements.quotations.GetRateAgreementDetailsResponse;
import com.zalvalix.fit.soap.elements.quotations.MapQuotationRouteToRouteSearchRequest;
import com.zalvalix.fit.soap.elements.quotations.MapQuotationRouteToRouteSearchResponse;
import com.zalvalix.fit.soap.elements.rateofexchange.GetRateOfExchangeRequest;
import com.zalvalix.fit.soap.elements.rateofexchange.GetRateOfExchangeResponse;
import com.zalvalix.fit.soap.elements.rateofexchange.GetVesselsConstraintsRequest;
import com.zalvalix.fit.soap.elements.rateofexchange.GetVesselsConstraintsResponse;
import com.zalvalix.fit.soap.elements.services.GetGeoRegionsConstraintsRequest;
import com.zalvalix.fit.soap.elements.services.GetGeoRegionsConstraintsResponse;
import com.zalvalix.fit.soap.elements.services.GetServiceDataRequest;
import com.zalvalix.fit.soap.elements.services.GetServiceDataResponse;
import com.zalvalix.fit.soap.elements.services.ListRoutingProposalsRequest;
import com.zalvalix.fit.soap.elements.services.ListRoutingProposalsResponse;
import com.zalvalix.fit.soap.elements.services.ListServicesRequest;
import com.zalvalix.fit.soap.elements.services.ListServicesResponse;
import com.zalvalix.fit.soap.elements.tracing.TraceByBookingRequest;
import com.zalvalix.fit.soap.elements.tracing.TraceByBookingResponse;
import com.zalvalix.fit.soap.elements.tracing.TraceByContainerRequest;
import com.zalvalix.fit.soap.elements.tracing.TraceByContainerResponse;
import com.zalvalix.fit.soap.elements.tracing.TraceByDocumentRequest;
import com.zalvalix.fit.soap.elements.tracing.TraceByDocumentResponse;

import org.simpleframework.xml.Default;
import org.simpleframework.xml.DefaultType;
import org.simpleframework.xml.Element;
import org.simpleframework.xml.ElementUnion;
import org.simpleframework.xml.Namespace;

/**
 * With DefaultType.FIELD, Simple XML maps fields without needing a per-field annotation. Any field
 * added to this class therefore also becomes part of the XML unless it is excluded explicitly.
 */
@Default(DefaultType.FIELD)
public class EntityWrapper {

    /**
     * Each entry pairs one element name with one class, and all 40 names and all 40 classes are
     * distinct, so the mapping works in both directions. Element names are the class names with a
     * lowercase first letter; for example, the element listBookingsResponse is read as
     * ListBookingsResponse. Simple cannot map a message type missing from this list, so supporting
     * a new operation means adding both its request and its response entry here. The Namespace
     * annotation below qualifies the element with the MobileService namespace when it is written.
     */
    @ElementUnion(value = {
            @Element(name = "officesListRequest", type = OfficesListRequest.class),
            @Element(name = "officeDetailsRequest", type = OfficeDetailsRequest.class),
            @Element(name = "officesListResponse", type = OfficesListResponse.class),
            @Element(name = "officeDetailsResponse", type = OfficeDetailsResponse.class),
            @Element(name = "listServicesRequest", type = ListServicesRequest.class),
            @Element(name = "listServicesResponse", type = ListServicesResponse.class),
            @Element(name = "getServiceDataRequest", type = GetServiceDataRequest.class),
            @Element(name = "getServiceDataResponse", type = GetServiceDataResponse.class),
            @Element(name = "getGeoRegionsConstraintsRequest", type = GetGeoRegionsConstraintsRequest.class),
            @Element(name = "getGeoRegionsConstraintsResponse", type = GetGeoRegionsConstraintsResponse.class),
            @Element(name = "traceByContainerRequest", type = TraceByContainerRequest.class),
            @Element(name = "traceByContainerResponse", type = TraceByContainerResponse.class),
            @Element(name = "traceByDocumentRequest", type = TraceByDocumentRequest.class),
            @Element(name = "traceByDocumentResponse", type = TraceByDocumentResponse.class),
            @Element(name = "traceByBookingRequest", type = TraceByBookingRequest.class),
            @Element(name = "traceByBookingResponse", type = TraceByBookingResponse.class),
            @Element(name = "getAccountDetailsRequest", type = GetAccountDetailsRequest.class),
            @Element(name = "getAccountDetailsResponse", type = GetAccountDetailsResponse.class),
            @Element(name = "getRateAgreementDetailsRequest", type = GetRateAgreementDetailsRequest.class),
            @Element(name = "getRateAgreementDetailsResponse", type = GetRateAgreementDetailsResponse.class),
            @Element(name = "mapQuotationRouteToRouteSearchRequest", type = MapQuotationRouteToRouteSearchRequest.class),
            @Element(name = "mapQuotationRouteToRouteSearchResponse", type = MapQuotationRouteToRouteSearchResponse.class),
            @Element(name = "authorizeRequest", type = AuthorizeRequest.class),
            @Element(name = "authorizeResponse", type = AuthorizeResponse.class),
            @Element(name = "saveMobileBookingRequest", type = SaveMobileBookingRequest.class),
            @Element(name = "saveMobileBookingResponse", type = SaveMobileBookingResponse.class),
            @Element(name = "submitBookingRequest", type = SubmitBookingRequest.class),
            @Element(name = "submitBookingResponse", type = SubmitBookingResponse.class),
            @Element(name = "listRoutingProposalsRequest", type = ListRoutingProposalsRequest.class),
            @Element(name = "listRoutingProposalsResponse", type = ListRoutingProposalsResponse.class),
            @Element(name = "listShipmentsRequest", type = ListShipmentsRequest.class),
            @Element(name = "listShipmentsResponse", type = ListShipmentsResponse.class),
            @Element(name = "getRateOfExchangeRequest", type = GetRateOfExchangeRequest.class),
            @Element(name = "getRateOfExchangeResponse", type = GetRateOfExchangeResponse.class),
            @Element(name = "getVesselsConstraintsRequest", type = GetVesselsConstraintsRequest.class),
            @Element(name = "getVesselsConstraintsResponse", type = GetVesselsConstraintsResponse.class),
            @Element(name = "listBookingsRequest", type = ListBookingsRequest.class),
            @Element(name = "listBookingsResponse", type = ListBookingsResponse.class),
            @Element(name = "getBookingDetailsRequest", type = GetBookingDetailsRequest.class),
            @Element(name = "getBookingDetailsResponse", type = GetBookingDetailsResponse.class)

    })
    @Namespace(reference = "http://esb.shipping.example/services/mobile/MobileService")

    private Entity entity;

    /**
     * Returns the base Entity type; callers cast it to the concrete request or response class they
     * expect, as SoapClient does with EntityRequest.
     */
    public Entity getEntity() {
        return entity;
    }

    /**
     * The runtime class of the value set here decides which union element name Simple emits on
     * write, because it is matched against the list above; a class that is not listed cannot be
     * written through this wrapper.
     */
    public void setEntity(Entity entity) {
        this.entity = entity;
    }
}
