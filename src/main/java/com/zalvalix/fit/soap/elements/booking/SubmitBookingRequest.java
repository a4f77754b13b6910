/*
 * Models a booking submission as a tree of Simple XML annotated objects and fills that tree from a
 * parsed parameter tree. The top-level setData looks up each named child node, creates the
 * matching nested object and stores it. It then lets that object read its own scalar children
 * through its own setData, and gathers repeated iOrganisation and remark children into lists.
 * Numeric text goes through Integer.parseInt or Short.parseShort, so malformed or out-of-range
 * numbers surface as exceptions from setData. The @Order annotations, not the sequence of reads in
 * setData, fix the element order when the objects are written out. Getters and setters let callers
 * build or adjust the same tree by hand.
 */
package com.zalvalix.fit.soap.elements.booking;

import com.zalvalix.fit.soap.elements.common.EntityRequest;

import app.soap.model.ParamsNode;
import app.soap.model.XmlElement;
import app.soap.model.XmlParam;

import java.util.ArrayList;
import java.util.List;

import org.simpleframework.xml.Default;
import org.simpleframework.xml.DefaultType;
import org.simpleframework.xml.Element;
import org.simpleframework.xml.ElementList;
import org.simpleframework.xml.Namespace;
import org.simpleframework.xml.Order;
import org.simpleframework.xml.Root;
import org.simpleframework.xml.Text;

@Root
@Order(elements = { "language", "deviceId", "appVersion", "frameworkVersion", "iShipment", "iOrganisation",
		"iNonOperatingReefer", "iAmountOfContainers", "iDate", "iHsCode", "iCargo", "iShmtRequest", "iStartLocation",
		"iVia1Location", "iVia2Location", "iEndLocation", "iContainerType", "iContainer" })
@Default(DefaultType.FIELD)
public class SubmitBookingRequest extends EntityRequest {
	// Holds the same text that getTag returns, so changing the operation name means changing both.
	public static final String TAG = "submitBooking";

	// Optional: stays null when the input has no iAmountOfContainers node, and then no element is
	// written for it.
	@Element(required = false)
	@Namespace(reference = "http://esb.shipping.example/services/mobile/MobileService")
	private SubmitBookingRequest.IAmountOfContainers iAmountOfContainers;
	// Has no @Element, so under the class-level default this is a required element and is expected
	// to be non-null when the request is written. The same holds for iEndLocation, iShipment,
	// iShmtRequest and iStartLocation.
	@Namespace(reference = "http://esb.shipping.example/services/mobile/MobileService")
	private SubmitBookingRequest.ICargo iCargo;
	@Element(required = false)
	@Namespace(reference = "http://esb.shipping.example/services/mobile/MobileService")
	private SubmitBookingRequest.IContainer iContainer;
	@Element(required = false)
	@Namespace(reference = "http://esb.shipping.example/services/mobile/MobileService")
	private SubmitBookingRequest.IContainerType iContainerType;
	@Element(required = false)
	@Namespace(reference = "http://esb.shipping.example/services/mobile/MobileService")
	private SubmitBookingRequest.IDate iDate;
	@Namespace(reference = "http://esb.shipping.example/services/mobile/MobileService")
	private SubmitBookingRequest.IEndLocation iEndLocation;
	@Element(required = false)
	@Namespace(reference = "http://esb.shipping.example/services/mobile/MobileService")
	private SubmitBookingRequest.IHsCode iHsCode;
	@Element(required = false)
	@Namespace(reference = "http://esb.shipping.example/services/mobile/MobileService")
	private SubmitBookingRequest.INonOperatingReefer iNonOperatingReefer;
	// Written inline, so each organisation appears as its own iOrganisation element directly under
	// the request with no wrapping list element.
	@Namespace(reference = "http://esb.shipping.example/services/mobile/MobileService")
	@ElementList(inline = true, entry = "iOrganisation")
	private List<SubmitBookingRequest.IOrganisation> iOrganisation;
	@Namespace(reference = "http://esb.shipping.example/services/mobile/MobileService")
	private SubmitBookingRequest.IShipment iShipment;
	@Namespace(reference = "http://esb.shipping.example/services/mobile/MobileService")
	private SubmitBookingRequest.IShmtRequest iShmtRequest;
	@Namespace(reference = "http://esb.shipping.example/services/mobile/MobileService")
	private SubmitBookingRequest.IStartLocation iStartLocation;
	@Element(required = false)
	@Namespace(reference = "http://esb.shipping.example/services/mobile/MobileService")
	private SubmitBookingRequest.IVia1Location iVia1Location;
	@Element(required = false)
	@Namespace(reference = "http://esb.shipping.example/services/mobile/MobileService")
	private SubmitBookingRequest.IVia2Location iVia2Location;

	public SubmitBookingRequest.IAmountOfContainers getIAmountOfContainers() {
		return this.iAmountOfContainers;
	}

	public SubmitBookingRequest.ICargo getICargo() {
		return this.iCargo;
	}

	public SubmitBookingRequest.IContainer getIContainer() {
		return this.iContainer;
	}

	public SubmitBookingRequest.IContainerType getIContainerType() {
		return this.iContainerType;
	}

	public SubmitBookingRequest.IDate getIDate() {
		return this.iDate;
	}

	public SubmitBookingRequest.IEndLocation getIEndLocation() {
		return this.iEndLocation;
	}

	public SubmitBookingRequest.IHsCode getIHsCode() {
		return this.iHsCode;
	}

	public SubmitBookingRequest.INonOperatingReefer getINonOperatingReefer() {
		return this.iNonOperatingReefer;
	}

	// The empty list created here is mutable and is stored in the field, so anything callers
	// add to it becomes part of the request. Organisations may also be supplied through
	// setIOrganisation.
	public List<SubmitBookingRequest.IOrganisation> getIOrganisation() {
		if (this.iOrganisation == null) {
			this.iOrganisation = new ArrayList<>();
		}

		return this.iOrganisation;
	}

	public SubmitBookingRequest.IShipment getIShipment() {
		return this.iShipment;
	}

	public SubmitBookingRequest.IShmtRequest getIShmtRequest() {
		return this.iShmtRequest;
	}

	public SubmitBookingRequest.IStartLocation getIStartLocation() {
		return this.iStartLocation;
	}

	public SubmitBookingRequest.IVia1Location getIVia1Location() {
		return this.iVia1Location;
	}

	public SubmitBookingRequest.IVia2Location getIVia2Location() {
		return this.iVia2Location;
	}

	// Overwrites only the fields whose node is present. A missing child leaves the current value
	// untouched, so calling this on a request that already holds data merges rather than resets.
	// Each nested object is stored in its field before its own setData runs. If that call throws,
	// for example on a non-numeric idNumber, the field keeps a partly filled object and the later
	// children are not read.
	@Override
	public void setData(ParamsNode node) throws Exception {
		// A null result is taken to mean there is no iShipment node, and that is the only case
		// that skips creating the nested object.
		ParamsNode shipmentNode = node.getParam("iShipment", ParamsNode.class);
		SubmitBookingRequest.IShipment shipment;
		if (shipmentNode != null) {
			shipment = new SubmitBookingRequest.IShipment();
			this.iShipment = shipment;
			shipment.setData(shipmentNode);
		}

		// Optional and required nodes are handled alike here: setData never checks that nodes such
		// as iCargo or iStartLocation were present, so their fields can remain null after the
		// read.
		ParamsNode reeferNode = node.getParam("iNonOperatingReefer", ParamsNode.class);
		SubmitBookingRequest.INonOperatingReefer reefer;
		if (reeferNode != null) {
			reefer = new SubmitBookingRequest.INonOperatingReefer();
			this.iNonOperatingReefer = reefer;
			reefer.setData(reeferNode);
		}

		ParamsNode amountNode = node.getParam("iAmountOfContainers", ParamsNode.class);
		SubmitBookingRequest.IAmountOfContainers amount;
		if (amountNode != null) {
			amount = new SubmitBookingRequest.IAmountOfContainers();
			this.iAmountOfContainers = amount;
			amount.setData(amountNode);
		}

		ParamsNode dateNode = node.getParam("iDate", ParamsNode.class);
		SubmitBookingRequest.IDate date;
		if (dateNode != null) {
			date = new SubmitBookingRequest.IDate();
			this.iDate = date;
			date.setData(dateNode);
		}

		ParamsNode hsCodeNode = node.getParam("iHsCode", ParamsNode.class);
		SubmitBookingRequest.IHsCode hsCode;
		if (hsCodeNode != null) {
			hsCode = new SubmitBookingRequest.IHsCode();
			this.iHsCode = hsCode;
			hsCode.setData(hsCodeNode);
		}

		ParamsNode cargoNode = node.getParam("iCargo", ParamsNode.class);
		SubmitBookingRequest.ICargo cargo;
		if (cargoNode != null) {
			cargo = new SubmitBookingRequest.ICargo();
			this.iCargo = cargo;
			cargo.setData(cargoNode);
		}

		ParamsNode shmtRequestNode = node.getParam("iShmtRequest", ParamsNode.class);
		SubmitBookingRequest.IShmtRequest shmtRequest;
		if (shmtRequestNode != null) {
			shmtRequest = new SubmitBookingRequest.IShmtRequest();
			this.iShmtRequest = shmtRequest;
			shmtRequest.setData(shmtRequestNode);
		}

		// The location nodes are read in route order: start, the two optional via points, then
		// end.
		ParamsNode startLocationNode = node.getParam("iStartLocation", ParamsNode.class);
		SubmitBookingRequest.IStartLocation startLocation;
		if (startLocationNode != null) {
			startLocation = new SubmitBookingRequest.IStartLocation();
			this.iStartLocation = startLocation;
			startLocation.setData(startLocationNode);
		}

		ParamsNode via1LocationNode = node.getParam("iVia1Location", ParamsNode.class);
		SubmitBookingRequest.IVia1Location via1Location;
		if (via1LocationNode != null) {
			via1Location = new SubmitBookingRequest.IVia1Location();
			this.iVia1Location = via1Location;
			via1Location.setData(via1LocationNode);
		}

		ParamsNode via2LocationNode = node.getParam("iVia2Location", ParamsNode.class);
		SubmitBookingRequest.IVia2Location via2Location;
		if (via2LocationNode != null) {
			via2Location = new SubmitBookingRequest.IVia2Location();
			this.iVia2Location = via2Location;
			via2Location.setData(via2LocationNode);
		}

		ParamsNode endLocationNode = node.getParam("iEndLocation", ParamsNode.class);
		SubmitBookingRequest.IEndLocation endLocation;
		if (endLocationNode != null) {
			endLocation = new SubmitBookingRequest.IEndLocation();
			this.iEndLocation = endLocation;
			endLocation.setData(endLocationNode);
		}

		ParamsNode containerTypeNode = node.getParam("iContainerType", ParamsNode.class);
		SubmitBookingRequest.IContainerType containerType;
		if (containerTypeNode != null) {
			containerType = new SubmitBookingRequest.IContainerType();
			this.iContainerType = containerType;
			containerType.setData(containerTypeNode);
		}

		ParamsNode containerNode = node.getParam("iContainer", ParamsNode.class);
		SubmitBookingRequest.IContainer container;
		if (containerNode != null) {
			container = new SubmitBookingRequest.IContainer();
			this.iContainer = container;
			container.setData(containerNode);
		}

		// iOrganisation may occur several times, so collect every matching child node
		int childCount = node.getChildCount();

		// Scans every direct child instead of using getParam, since getParam yields a single node.
		// Children are visited by index, so organisations keep the order they had in the input.
		for (int i = 0; i < childCount; ++i) {
			ParamsNode organisationNode;
			// The labelled block acts as a filter. break match jumps past the null assignment only
			// when the child is a ParamsNode whose name attribute is iOrganisation. A plain param
			// named iOrganisation, or a node with another name, ends with organisationNode set to
			// null and is skipped.
			match: {
				XmlElement child = node.getChild(i);
				if (child instanceof ParamsNode) {
					organisationNode = (ParamsNode) child;
					if (child.getAttribute("name").equals("iOrganisation")) {
						break match;
					}
				}

				organisationNode = null;
			}

			if (organisationNode != null) {
				// Unlike the single-valued fields, the organisation is filled before it is added,
				// so one whose setData throws never reaches the list. The list is appended to and
				// never cleared, so calling setData twice on the same request lists each
				// organisation twice.
				SubmitBookingRequest.IOrganisation organisation = new SubmitBookingRequest.IOrganisation();
				organisation.setData(organisationNode);
				if (this.iOrganisation == null) {
					this.iOrganisation = new ArrayList<>();
				}

				this.iOrganisation.add(organisation);
			}
		}

	}

	public void setIAmountOfContainers(SubmitBookingRequest.IAmountOfContainers iAmountOfContainers) {
		this.iAmountOfContainers = iAmountOfContainers;
	}

	public void setICargo(SubmitBookingRequest.ICargo iCargo) {
		this.iCargo = iCargo;
	}

	public void setIContainer(SubmitBookingRequest.IContainer iContainer) {
		this.iContainer = iContainer;
	}

	public void setIContainerType(SubmitBookingRequest.IContainerType iContainerType) {
		this.iContainerType = iContainerType;
	}

	public void setIDate(SubmitBookingRequest.IDate iDate) {
		this.iDate = iDate;
	}

	public void setIEndLocation(SubmitBookingRequest.IEndLocation iEndLocation) {
		this.iEndLocation = iEndLocation;
	}

	public void setIHsCode(SubmitBookingRequest.IHsCode iHsCode) {
		this.iHsCode = iHsCode;
	}

	public void setINonOperatingReefer(SubmitBookingRequest.INonOperatingReefer iNonOperatingReefer) {
		this.iNonOperatingReefer = iNonOperatingReefer;
	}

	// Stores the caller's list itself, so later changes to that list change the request too, and a
	// later setData appends to it.
	public void setIOrganisation(List<SubmitBookingRequest.IOrganisation> iOrganisation) {
		this.iOrganisation = iOrganisation;
	}

	public void setIShipment(SubmitBookingRequest.IShipment iShipment) {
		this.iShipment = iShipment;
	}

	public void setIShmtRequest(SubmitBookingRequest.IShmtRequest iShmtRequest) {
		this.iShmtRequest = iShmtRequest;
	}

	public void setIStartLocation(SubmitBookingRequest.IStartLocation iStartLocation) {
		this.iStartLocation = iStartLocation;
	}

	public void setIVia1Location(SubmitBookingRequest.IVia1Location iVia1Location) {
		this.iVia1Location = iVia1Location;
	}

	public void setIVia2Location(SubmitBookingRequest.IVia2Location iVia2Location) {
		this.iVia2Location = iVia2Location;
	}

	@Override
	public String getTag() {
		return "submitBooking";
	}

	// Holds container settings as raw strings: temperature and release values are taken from the
	// input text without parsing, so any format passes through unchanged. Every field is optional,
	// and the order puts the temperature pair before the release date, time and time sign.
	@Default(DefaultType.FIELD)
	@Namespace(reference = "http://esb.shipping.example/services/mobile/MobileService")
	@Order(elements = { "setTemperature", "unitTemperature", "releaseDate", "releaseTime", "releaseTimesign" })
	public static class IContainer {
		@Element(required = false)
		@Namespace(reference = "http://esb.shipping.example/services/mobile/MobileService")
		private String releaseDate;
		@Element(required = false)
		@Namespace(reference = "http://esb.shipping.example/services/mobile/MobileService")
		private String releaseTime;
		@Element(required = false)
		@Namespace(reference = "http://esb.shipping.example/services/mobile/MobileService")
		private String releaseTimesign;
		@Element(required = false)
		@Namespace(reference = "http://esb.shipping.example/services/mobile/MobileService")
		private String setTemperature;
		@Element(required = false)
		@Namespace(reference = "http://esb.shipping.example/services/mobile/MobileService")
		private String unitTemperature;

		public String getReleaseDate() {
			return this.releaseDate;
		}

		public String getReleaseTime() {
			return this.releaseTime;
		}

		public String getReleaseTimesign() {
			return this.releaseTimesign;
		}

		public String getSetTemperature() {
			return this.setTemperature;
		}

		public String getUnitTemperature() {
			return this.unitTemperature;
		}

		// Reads the five params in the same sequence as the class order. A param missing from the
		// node leaves the field at its previous value, which is null for a new object.
		public void setData(ParamsNode node) throws Exception {
			XmlParam setTemperatureParam = node.getParam("setTemperature", XmlParam.class);
			if (setTemperatureParam != null) {
				this.setTemperature = setTemperatureParam.getContent(true);
			}

			XmlParam unitTemperatureParam = node.getParam("unitTemperature", XmlParam.class);
			if (unitTemperatureParam != null) {
				this.unitTemperature = unitTemperatureParam.getContent(true);
			}

			XmlParam releaseDateParam = node.getParam("releaseDate", XmlParam.class);
			if (releaseDateParam != null) {
				this.releaseDate = releaseDateParam.getContent(true);
			}

			XmlParam releaseTimeParam = node.getParam("releaseTime", XmlParam.class);
			if (releaseTimeParam != null) {
				this.releaseTime = releaseTimeParam.getContent(true);
			}

			XmlParam releaseTimesignParam = node.getParam("releaseTimesign", XmlParam.class);
			if (releaseTimesignParam != null) {
				this.releaseTimesign = releaseTimesignParam.getContent(true);
			}

		}

		public void setReleaseDate(String releaseDate) {
			this.releaseDate = releaseDate;
		}

		public void setReleaseTime(String releaseTime) {
			this.releaseTime = releaseTime;
		}

		public void setReleaseTimesign(String releaseTimesign) {
			this.releaseTimesign = releaseTimesign;
		}

		public void setSetTemperature(String setTemperature) {
			this.setTemperature = setTemperature;
		}

		public void setUnitTemperature(String unitTemperature) {
			this.unitTemperature = unitTemperature;
		}
	}

	// Wraps one optional sizeGroupCode, kept as text.
	@Default(DefaultType.FIELD)
	@Namespace(reference = "http://esb.shipping.example/services/mobile/MobileService")
	public static class IContainerType {
		@Element(required = false)
		@Namespace(reference = "http://esb.shipping.example/services/mobile/MobileService")
		private String sizeGroupCode;

		public String getSizeGroupCode() {
			return this.sizeGroupCode;
		}

		public void setData(ParamsNode node) throws Exception {
			XmlParam sizeGroupCodeParam = node.getParam("sizeGroupCode", XmlParam.class);
			if (sizeGroupCodeParam != null) {
				this.sizeGroupCode = sizeGroupCodeParam.getContent(true);
			}

		}

		public void setSizeGroupCode(String sizeGroupCode) {
			this.sizeGroupCode = sizeGroupCode;
		}
	}

	// Same shape as IStartLocation and IEndLocation, but its locode is optional, so an unset via
	// point writes no locode element. It has no class-level namespace; only the field carries one.
	@Default(DefaultType.FIELD)
	public static class IVia2Location {
		@Element(required = false)
		@Namespace(reference = "http://esb.shipping.example/services/mobile/MobileService")
		private String locode;

		public String getLocode() {
			return this.locode;
		}

		public void setData(ParamsNode node) throws Exception {
			XmlParam locodeParam = node.getParam("locode", XmlParam.class);
			if (locodeParam != null) {
				this.locode = locodeParam.getContent(true);
			}

		}

		public void setLocode(String locode) {
			this.locode = locode;
		}
	}

	// Identical to IVia2Location apart from the request field that holds it.
	@Default(DefaultType.FIELD)
	public static class IVia1Location {
		@Element(required = false)
		@Namespace(reference = "http://esb.shipping.example/services/mobile/MobileService")
		private String locode;

		public String getLocode() {
			return this.locode;
		}

		public void setData(ParamsNode node) throws Exception {
			XmlParam locodeParam = node.getParam("locode", XmlParam.class);
			if (locodeParam != null) {
				this.locode = locodeParam.getContent(true);
			}

		}

		public void setLocode(String locode) {
			this.locode = locode;
		}
	}

	// locode has no @Element, so it is a required element. The request's setData still creates
	// this object for an iStartLocation node that lacks a locode param, leaving locode null.
	@Default(DefaultType.FIELD)
	public static class IStartLocation {
		@Namespace(reference = "http://esb.shipping.example/services/mobile/MobileService")
		private String locode;

		public String getLocode() {
			return this.locode;
		}

		public void setData(ParamsNode node) throws Exception {
			XmlParam locodeParam = node.getParam("locode", XmlParam.class);
			if (locodeParam != null) {
				this.locode = locodeParam.getContent(true);
			}

		}

		public void setLocode(String locode) {
			this.locode = locode;
		}
	}

	// idNumber is a primitive int, so an absent idNumber param leaves 0 and there is always a
	// value to write. Integer.parseInt throws NumberFormatException on text such as "12a" or on
	// values above 2147483647.
	@Default(DefaultType.FIELD)
	public static class IShipment {
		@Element(required = false)
		@Namespace(reference = "http://esb.shipping.example/services/mobile/MobileService")
		private int idNumber;

		public int getIdNumber() {
			return this.idNumber;
		}

		public void setData(ParamsNode node) throws Exception {
			XmlParam idNumberParam = node.getParam("idNumber", XmlParam.class);
			if (idNumberParam != null) {
				this.idNumber = Integer.parseInt(idNumberParam.getContent(true));
			}

		}

		public void setIdNumber(int idNumber) {
			this.idNumber = idNumber;
		}
	}

	// Unlike IShipment, idNumber and raServiceRelNo are Integer here, so an absent param leaves
	// null and the optional element is omitted rather than written as 0. The order places the
	// remark entries between contractQuotNo and raServiceRelNo.
	@Default(DefaultType.FIELD)
	@Order(elements = { "custBookingRef", "contractQuotNo", "remark", "raServiceRelNo", "idNumber" })
	public static class IShmtRequest {
		@Element(required = false)
		@Namespace(reference = "http://esb.shipping.example/services/mobile/MobileService")
		private String contractQuotNo;
		@Element(required = false)
		@Namespace(reference = "http://esb.shipping.example/services/mobile/MobileService")
		private String custBookingRef;
		@Element(required = false)
		@Namespace(reference = "http://esb.shipping.example/services/mobile/MobileService")
		private Integer idNumber;
		@Element(required = false)
		@Namespace(reference = "http://esb.shipping.example/services/mobile/MobileService")
		private Integer raServiceRelNo;
		// Inline list with entry name remark, so each Remark is written as its own remark element
		// carrying its text. The namespace comes from the Remark class, since this field declares
		// none of its own.
		@ElementList(entry = "remark", inline = true, required = false)
		private List<SubmitBookingRequest.IShmtRequest.Remark> remark;

		public String getContractQuotNo() {
			return this.contractQuotNo;
		}

		public String getCustBookingRef() {
			return this.custBookingRef;
		}

		public Integer getIdNumber() {
			return this.idNumber;
		}

		public Integer getRaServiceRelNo() {
			return this.raServiceRelNo;
		}

		// Like getIOrganisation, this returns a mutable list that callers may add to. Anything
		// added becomes part of what is serialised.
		public List<SubmitBookingRequest.IShmtRequest.Remark> getRemark() {
			if (this.remark == null) {
				this.remark = new ArrayList<>();
			}

			return this.remark;
		}

		public void setContractQuotNo(String contractQuotNo) {
			this.contractQuotNo = contractQuotNo;
		}

		public void setCustBookingRef(String custBookingRef) {
			this.custBookingRef = custBookingRef;
		}

		// Both numeric params go through Integer.parseInt, so "7" becomes 7. Empty or non-numeric
		// text throws: a bad raServiceRelNo stops the read before idNumber and the remarks are
		// taken, and a bad idNumber stops it before the remarks.
		public void setData(ParamsNode node) throws Exception {
			XmlParam custBookingRefParam = node.getParam("custBookingRef", XmlParam.class);
			if (custBookingRefParam != null) {
				this.custBookingRef = custBookingRefParam.getContent(true);
			}

			XmlParam contractQuotNoParam = node.getParam("contractQuotNo", XmlParam.class);
			if (contractQuotNoParam != null) {
				this.contractQuotNo = contractQuotNoParam.getContent(true);
			}

			XmlParam raServiceRelNoParam = node.getParam("raServiceRelNo", XmlParam.class);
			if (raServiceRelNoParam != null) {
				this.raServiceRelNo = Integer.parseInt(raServiceRelNoParam.getContent(true));
			}

			XmlParam idNumberParam = node.getParam("idNumber", XmlParam.class);
			if (idNumberParam != null) {
				this.idNumber = Integer.parseInt(idNumberParam.getContent(true));
			}

			// remark may occur several times, so collect every matching child param
			int childCount = node.getChildCount();

			// Remarks are plain params rather than nodes, so only XmlParam children are tested.
			// Each one named remark adds one Remark in input order, so three remark params give
			// three entries, appended after any remarks already held.
			for (int i = 0; i < childCount; ++i) {
				XmlElement child = node.getChild(i);
				XmlParam param;
				if (child instanceof XmlParam) {
					param = (XmlParam) child;
					XmlParam remarkParam;
					if (child.getAttribute("name").equals("remark")) {
						remarkParam = param;
					} else {
						remarkParam = null;
					}

					if (remarkParam != null) {
						String remarkText = remarkParam.getContent(true);
						if (this.remark == null) {
							this.remark = new ArrayList<>();
						}

						this.remark.add(new SubmitBookingRequest.IShmtRequest.Remark(remarkText));
					}
				}
			}

		}

		public void setIdNumber(Integer idNumber) {
			this.idNumber = idNumber;
		}

		public void setRaServiceRelNo(Integer raServiceRelNo) {
			this.raServiceRelNo = raServiceRelNo;
		}

		// Maps to a remark element whose text content is remarkStr. The only constructor takes
		// that text, so each Remark is built with its value.
		@Namespace(reference = "http://esb.shipping.example/services/mobile/MobileService")
		@Root(name = "remark")
		public static class Remark {
			@Text
			private String remarkStr = null;

			public Remark(String remarkStr) {
				this.remarkStr = remarkStr;
			}

			public String getRemarkStr() {
				return this.remarkStr;
			}

			public void setRemarkStr(String remarkStr) {
				this.remarkStr = remarkStr;
			}
		}
	}

	// One organisation entry holding a type, a number, an address and an optional nested contact,
	// written in that order. organisationNo is a primitive int, so it reads as 0 when the input
	// gives none.
	@Root
	@Default(DefaultType.FIELD)
	@Namespace(reference = "http://esb.shipping.example/services/mobile/MobileService")
	@Order(elements = { "organisationType", "organisationNo", "addressLine", "iContact" })
	public static class IOrganisation {
		@Element(required = false)
		@Namespace(reference = "http://esb.shipping.example/services/mobile/MobileService")
		private String addressLine;
		@Element(required = false)
		@Namespace(reference = "http://esb.shipping.example/services/mobile/MobileService")
		private SubmitBookingRequest.IOrganisation.IContact iContact;
		@Element(required = false)
		@Namespace(reference = "http://esb.shipping.example/services/mobile/MobileService")
		private int organisationNo;
		@Element(required = false)
		@Namespace(reference = "http://esb.shipping.example/services/mobile/MobileService")
		private String organisationType;

		public String getAddressLine() {
			return this.addressLine;
		}

		public SubmitBookingRequest.IOrganisation.IContact getIContact() {
			return this.iContact;
		}

		public int getOrganisationNo() {
			return this.organisationNo;
		}

		public String getOrganisationType() {
			return this.organisationType;
		}

		public void setAddressLine(String addressLine) {
			this.addressLine = addressLine;
		}

		// Scalars are read first, then the iContact node, which follows the request's pattern of
		// storing the new object before filling it. organisationNo goes through Integer.parseInt,
		// so a non-numeric value throws before addressLine and the contact are read.
		public void setData(ParamsNode node) throws Exception {
			XmlParam organisationTypeParam = node.getParam("organisationType", XmlParam.class);
			if (organisationTypeParam != null) {
				this.organisationType = organisationTypeParam.getContent(true);
			}

			XmlParam organisationNoParam = node.getParam("organisationNo", XmlParam.class);
			if (organisationNoParam != null) {
				this.organisationNo = Integer.parseInt(organisationNoParam.getContent(true));
			}

			XmlParam addressLineParam = node.getParam("addressLine", XmlParam.class);
			if (addressLineParam != null) {
				this.addressLine = addressLineParam.getContent(true);
			}

			ParamsNode contactNode = node.getParam("iContact", ParamsNode.class);
			SubmitBookingRequest.IOrganisation.IContact contact;
			if (contactNode != null) {
				contact = new SubmitBookingRequest.IOrganisation.IContact();
				this.iContact = contact;
				contact.setData(contactNode);
			}

		}

		public void setIContact(SubmitBookingRequest.IOrganisation.IContact iContact) {
			this.iContact = iContact;
		}

		public void setOrganisationNo(int organisationNo) {
			this.organisationNo = organisationNo;
		}

		public void setOrganisationType(String organisationType) {
			this.organisationType = organisationType;
		}

		// name and notificationEmail have no @Element, so they are required elements, while
		// contactPhone is optional. The order writes notificationEmail first, then name, then
		// contactPhone.
		@Default(DefaultType.FIELD)
		@Order(elements = { "notificationEmail", "name", "contactPhone" })
		public static class IContact {
			@Element(required = false)
			@Namespace(reference = "http://esb.shipping.example/services/mobile/MobileService")
			private String contactPhone;
			@Namespace(reference = "http://esb.shipping.example/services/mobile/MobileService")
			private String name;
			@Namespace(reference = "http://esb.shipping.example/services/mobile/MobileService")
			private String notificationEmail;

			public String getContactPhone() {
				return this.contactPhone;
			}

			public String getName() {
				return this.name;
			}

			public String getNotificationEmail() {
				return this.notificationEmail;
			}

			public void setContactPhone(String contactPhone) {
				this.contactPhone = contactPhone;
			}

			// Each missing param leaves its field unchanged, which for a fresh contact means null.
			// For the two required fields, that null has to be replaced before the request is
			// written.
			public void setData(ParamsNode node) throws Exception {
				XmlParam notificationEmailParam = node.getParam("notificationEmail", XmlParam.class);
				if (notificationEmailParam != null) {
					this.notificationEmail = notificationEmailParam.getContent(true);
				}

				XmlParam nameParam = node.getParam("name", XmlParam.class);
				if (nameParam != null) {
					this.name = nameParam.getContent(true);
				}

				XmlParam contactPhoneParam = node.getParam("contactPhone", XmlParam.class);
				if (contactPhoneParam != null) {
					this.contactPhone = contactPhoneParam.getContent(true);
				}

			}

			public void setName(String name) {
				this.name = name;
			}

			public void setNotificationEmail(String notificationEmail) {
				this.notificationEmail = notificationEmail;
			}
		}
	}

	// Holds three boxed Short parts, so each stays null when absent and its element is then
	// omitted. The order writes position before chapter, and setData reads them in that same
	// sequence.
	@Default(DefaultType.FIELD)
	@Order(elements = { "position", "chapter", "subposition" })
	public static class IHsCode {
		@Element(required = false)
		@Namespace(reference = "http://esb.shipping.example/services/mobile/MobileService")
		private Short chapter;
		@Element(required = false)
		@Namespace(reference = "http://esb.shipping.example/services/mobile/MobileService")
		private Short position;
		@Element(required = false)
		@Namespace(reference = "http://esb.shipping.example/services/mobile/MobileService")
		private Short subposition;

		public Short getChapter() {
			return this.chapter;
		}

		public Short getPosition() {
			return this.position;
		}

		public Short getSubposition() {
			return this.subposition;
		}

		public void setChapter(Short chapter) {
			this.chapter = chapter;
		}

		// Short.parseShort accepts -32768 to 32767. A value such as "40000" or "8.5" throws
		// NumberFormatException: parts read earlier stay set and later ones stay unread.
		public void setData(ParamsNode node) throws Exception {
			XmlParam positionParam = node.getParam("position", XmlParam.class);
			if (positionParam != null) {
				this.position = Short.parseShort(positionParam.getContent(true));
			}

			XmlParam chapterParam = node.getParam("chapter", XmlParam.class);
			if (chapterParam != null) {
				this.chapter = Short.parseShort(chapterParam.getContent(true));
			}

			XmlParam subpositionParam = node.getParam("subposition", XmlParam.class);
			if (subpositionParam != null) {
				this.subposition = Short.parseShort(subpositionParam.getContent(true));
			}

		}

		public void setPosition(Short position) {
			this.position = position;
		}

		public void setSubposition(Short subposition) {
			this.subposition = subposition;
		}
	}

	// Both dates are kept as the strings given in the input. Nothing here parses them, checks
	// their format or compares departure with arrival.
	@Default(DefaultType.FIELD)
	@Order(elements = { "firstDepDate", "lastArrivalDate" })
	public static class IDate {
		@Element(required = false)
		@Namespace(reference = "http://esb.shipping.example/services/mobile/MobileService")
		private String firstDepDate;
		@Element(required = false)
		@Namespace(reference = "http://esb.shipping.example/services/mobile/MobileService")
		private String lastArrivalDate;

		public String getFirstDepDate() {
			return this.firstDepDate;
		}

		public String getLastArrivalDate() {
			return this.lastArrivalDate;
		}

		public void setData(ParamsNode node) throws Exception {
			XmlParam firstDepDateParam = node.getParam("firstDepDate", XmlParam.class);
			if (firstDepDateParam != null) {
				this.firstDepDate = firstDepDateParam.getContent(true);
			}

			XmlParam lastArrivalDateParam = node.getParam("lastArrivalDate", XmlParam.class);
			if (lastArrivalDateParam != null) {
				this.lastArrivalDate = lastArrivalDateParam.getContent(true);
			}

		}

		public void setFirstDepDate(String firstDepDate) {
			this.firstDepDate = firstDepDate;
		}

		public void setLastArrivalDate(String lastArrivalDate) {
			this.lastArrivalDate = lastArrivalDate;
		}
	}

	// Carries one optional flag string taken verbatim from the input. No particular values are
	// enforced here.
	@Default(DefaultType.FIELD)
	public static class INonOperatingReefer {
		@Element(required = false)
		@Namespace(reference = "http://esb.shipping.example/services/mobile/MobileService")
		private String flag;

		public String getFlag() {
			return this.flag;
		}

		public void setData(ParamsNode node) throws Exception {
			XmlParam flagParam = node.getParam("flag", XmlParam.class);
			if (flagParam != null) {
				this.flag = flagParam.getContent(true);
			}

		}

		public void setFlag(String flag) {
			this.flag = flag;
		}
	}

	// Like IStartLocation, its locode is a required element.
	@Default(DefaultType.FIELD)
	public static class IEndLocation {
		@Namespace(reference = "http://esb.shipping.example/services/mobile/MobileService")
		private String locode;

		public String getLocode() {
			return this.locode;
		}

		public void setData(ParamsNode node) throws Exception {
			XmlParam locodeParam = node.getParam("locode", XmlParam.class);
			if (locodeParam != null) {
				this.locode = locodeParam.getContent(true);
			}

		}

		public void setLocode(String locode) {
			this.locode = locode;
		}
	}

	// The count is stored in a primitive short, so it is 0 when no shortInteger param is given and
	// it is always written. The getter boxes it into a Short.
	@Default(DefaultType.FIELD)
	public static class IAmountOfContainers {
		@Element(required = false)
		@Namespace(reference = "http://esb.shipping.example/services/mobile/MobileService")
		private short shortInteger;

		public Short getShortInteger() {
			return this.shortInteger;
		}

		/**
		 * Short.parseShort caps the count at 32767. Input such as "40000" throws
		 * NumberFormatException and leaves the previous value in place.
		 */
		public void setData(ParamsNode node) throws Exception {
			XmlParam shortIntegerParam = node.getParam("shortInteger", XmlParam.class);
			if (shortIntegerParam != null) {
				this.shortInteger = Short.parseShort(shortIntegerParam.getContent(true));
			}

		}

		/**
		 * Unboxes with shortValue(), so the argument must not be null; passing null throws
		 * NullPointerException.
		 */
		public void setShortInteger(Short shortInteger) {
			this.shortInteger = shortInteger.shortValue();
		}
	}

	// cargoDescription and unitOfWeight have no @Element and so are required elements, while
	// grossWeight is optional. grossWeight stays a string, so the weight and its unit are never
	// combined or checked here.
	@Default(DefaultType.FIELD)
	@Order(elements = { "cargoDescription", "unitOfWeight", "grossWeight" })
	public static class ICargo {
		@Namespace(reference = "http://esb.shipping.example/services/mobile/MobileService")
		private String cargoDescription;
		@Element(required = false)
		@Namespace(reference = "http://esb.shipping.example/services/mobile/MobileService")
		private String grossWeight;
		@Namespace(reference = "http://esb.shipping.example/services/mobile/MobileService")
		private String unitOfWeight;

		public String getCargoDescription() {
			return this.cargoDescription;
		}

		public String getGrossWeight() {
			return this.grossWeight;
		}

		public String getUnitOfWeight() {
			return this.unitOfWeight;
		}

		public void setCargoDescription(String cargoDescription) {
			this.cargoDescription = cargoDescription;
		}

		// Reads the params in the class order. A missing param leaves the field unchanged, so a
		// fresh cargo without cargoDescription keeps it null.
		public void setData(ParamsNode node) throws Exception {
			XmlParam cargoDescriptionParam = node.getParam("cargoDescription", XmlParam.class);
			if (cargoDescriptionParam != null) {
				this.cargoDescription = cargoDescriptionParam.getContent(true);
			}

			XmlParam unitOfWeightParam = node.getParam("unitOfWeight", XmlParam.class);
			if (unitOfWeightParam != null) {
				this.unitOfWeight = unitOfWeightParam.getContent(true);
			}

			XmlParam grossWeightParam = node.getParam("grossWeight", XmlParam.class);
			if (grossWeightParam != null) {
				this.grossWeight = grossWeightParam.getContent(true);
			}

		}

		public void setGrossWeight(String grossWeight) {
			this.grossWeight = grossWeight;
		}

		public void setUnitOfWeight(String unitOfWeight) {
			this.unitOfWeight = unitOfWeight;
		}
	}
}
