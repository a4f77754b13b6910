/*
 * Maps a booking-details SOAP reply onto Java objects through the Simple XML framework, then
 * flattens it into a generic ResponseItem tree. Deserialization fills the eighteen optional
 * section fields of GetBookingDetailsResponse. Each section is a static nested class with its own
 * optional scalar fields, and any section or value missing from the XML stays null. toResponseItem
 * walks the seventeen sections other than eMsg in a fixed order. For each non-null section it
 * calls that section's own toResponseItem, which emits only its non-null scalars as named text
 * entries. The message section is exposed instead through the overridden getEMsg.
 */
package com.zalvalix.fit.soap.elements.booking;

import androidx.annotation.NonNull;

import com.zalvalix.fit.soap.elements.common.EntityResponse;

import app.soap.model.ResponseItem;

import org.simpleframework.xml.Default;
import org.simpleframework.xml.DefaultType;
import org.simpleframework.xml.Element;
import org.simpleframework.xml.Root;

/**
 * With strict set to false, the parser skips XML elements that have no matching field instead of
 * failing. DefaultType.FIELD binds each field to the element of the same name, so renaming a field
 * changes which element it reads and which key toResponseItem writes.
 */
@Root(strict = false)
@Default(DefaultType.FIELD)
public class GetBookingDetailsResponse extends EntityResponse {

	/**
	 * Every section is marked required = false, so a reply without that element still parses and
	 * leaves the field null. Any getter here can therefore return null, and callers must check.
	 */
	@Element(required = false)
	private EAmountOfContainers eAmountOfContainers;

	@Element(required = false)
	private EBkgOfficeOfChoice eBkgOfficeOfChoice;

	@Element(required = false)
	private ECargo eCargo;

	@Element(required = false)
	private EContainer eContainer;

	@Element(required = false)
	private EContainerType eContainerType;

	@Element(required = false)
	private EDate eDate;

	@Element(required = false)
	private EEndLocation eEndLocation;

	@Element(required = false)
	private EHsCode eHsCode;

	@Element(required = false)
	private EMr eMr;

	/**
	 * The unqualified name EMsg in this class resolves to the nested subclass rather than the
	 * common type. Deserialization therefore also binds moduleId and tranId into this field.
	 */
	@Element(required = false)
	private EMsg eMsg;

	@Element(required = false)
	private ENonOperatingReefer eNonOperatingReefer;

	@Element(required = false)
	private EPlannedShipment ePlannedShipment;

	@Element(required = false)
	private ERaService eRaService;

	@Element(required = false)
	private ERateAgreement eRateAgreement;

	@Element(required = false)
	private EShmtRequest eShmtRequest;

	@Element(required = false)
	private EStartLocation eStartLocation;

	@Element(required = false)
	private EVia1Location eVia1Location;

	@Element(required = false)
	private EVia2Location eVia2Location;

	public EAmountOfContainers getEAmountOfContainers() {
		return eAmountOfContainers;
	}

	public EBkgOfficeOfChoice getEBkgOfficeOfChoice() {
		return eBkgOfficeOfChoice;
	}

	public ECargo getECargo() {
		return eCargo;
	}

	public EContainer getEContainer() {
		return eContainer;
	}

	public EContainerType getEContainerType() {
		return eContainerType;
	}

	public EDate getEDate() {
		return eDate;
	}

	public EEndLocation getEEndLocation() {
		return eEndLocation;
	}

	public EHsCode getEHsCode() {
		return eHsCode;
	}

	public EMr getEMr() {
		return eMr;
	}

	/**
	 * Overrides the inherited getEMsg, so the return type spells out the common EMsg by its full
	 * name. The stored nested instance widens to that type, so callers using the parent type get
	 * the message without knowing this class.
	 */
	@Override
	public com.zalvalix.fit.soap.elements.common.EMsg getEMsg() {
		return eMsg;
	}

	public ENonOperatingReefer getENonOperatingReefer() {
		return eNonOperatingReefer;
	}

	public EPlannedShipment getEPlannedShipment() {
		return ePlannedShipment;
	}

	public ERaService getERaService() {
		return eRaService;
	}

	public ERateAgreement getERateAgreement() {
		return eRateAgreement;
	}

	public EShmtRequest getEShmtRequest() {
		return eShmtRequest;
	}

	public EStartLocation getEStartLocation() {
		return eStartLocation;
	}

	public EVia1Location getEVia1Location() {
		return eVia1Location;
	}

	public EVia2Location getEVia2Location() {
		return eVia2Location;
	}

	/**
	 * Each setter stores the given reference as is, and passing null removes that section from
	 * what toResponseItem emits.
	 */
	public void setEAmountOfContainers(final EAmountOfContainers eAmountOfContainers) {
		this.eAmountOfContainers = eAmountOfContainers;
	}

	public void setEBkgOfficeOfChoice(final EBkgOfficeOfChoice eBkgOfficeOfChoice) {
		this.eBkgOfficeOfChoice = eBkgOfficeOfChoice;
	}

	public void setECargo(final ECargo eCargo) {
		this.eCargo = eCargo;
	}

	public void setEContainer(final EContainer eContainer) {
		this.eContainer = eContainer;
	}

	public void setEContainerType(final EContainerType eContainerType) {
		this.eContainerType = eContainerType;
	}

	public void setEDate(final EDate eDate) {
		this.eDate = eDate;
	}

	public void setEEndLocation(final EEndLocation eEndLocation) {
		this.eEndLocation = eEndLocation;
	}

	public void setEHsCode(final EHsCode eHsCode) {
		this.eHsCode = eHsCode;
	}

	public void setEMr(final EMr eMr) {
		this.eMr = eMr;
	}

	public void setEMsg(final EMsg eMsg) {
		this.eMsg = eMsg;
	}

	public void setENonOperatingReefer(final ENonOperatingReefer eNonOperatingReefer) {
		this.eNonOperatingReefer = eNonOperatingReefer;
	}

	public void setEPlannedShipment(final EPlannedShipment ePlannedShipment) {
		this.ePlannedShipment = ePlannedShipment;
	}

	public void setERaService(final ERaService eRaService) {
		this.eRaService = eRaService;
	}

	public void setERateAgreement(final ERateAgreement eRateAgreement) {
		this.eRateAgreement = eRateAgreement;
	}

	public void setEShmtRequest(final EShmtRequest eShmtRequest) {
		this.eShmtRequest = eShmtRequest;
	}

	public void setEStartLocation(final EStartLocation eStartLocation) {
		this.eStartLocation = eStartLocation;
	}

	public void setEVia1Location(final EVia1Location eVia1Location) {
		this.eVia1Location = eVia1Location;
	}

	public void setEVia2Location(final EVia2Location eVia2Location) {
		this.eVia2Location = eVia2Location;
	}

	/**
	 * Marked NonNull because it always builds and returns a fresh item, which is simply empty when
	 * every section is null.
	 */
	@NonNull
	@Override
	public ResponseItem toResponseItem() {
		final ResponseItem item = new ResponseItem();

		// Each section is added only when non-null, under a key equal to its field name, holding
		// the ResponseItem the section builds itself. A section object whose own fields are all
		// null is still added, as an empty child. Example: with only eCargo set and grossWeight
		// "1200", the result holds one child "eCargo" with a single simple entry grossWeight
		// "1200". Sections are added in the order written here, not in field order.
		if (null != this.ePlannedShipment) {
			item.addNamedComplexContent("ePlannedShipment", this.ePlannedShipment.toResponseItem());
		}

		if (null != this.eRateAgreement) {
			item.addNamedComplexContent("eRateAgreement", this.eRateAgreement.toResponseItem());
		}

		if (null != this.eNonOperatingReefer) {
			item.addNamedComplexContent("eNonOperatingReefer", this.eNonOperatingReefer.toResponseItem());
		}
		if (null != this.eAmountOfContainers) {
			item.addNamedComplexContent("eAmountOfContainers", this.eAmountOfContainers.toResponseItem());
		}

		if (null != this.eRaService) {
			item.addNamedComplexContent("eRaService", this.eRaService.toResponseItem());
		}

		if (null != this.eDate) {
			item.addNamedComplexContent("eDate", this.eDate.toResponseItem());
		}

		if (null != this.eHsCode) {
			item.addNamedComplexContent("eHsCode", this.eHsCode.toResponseItem());
		}

		if (null != this.eCargo) {
			item.addNamedComplexContent("eCargo", this.eCargo.toResponseItem());
		}

		if (null != this.eShmtRequest) {
			item.addNamedComplexContent("eShmtRequest", this.eShmtRequest.toResponseItem());
		}

		if (null != this.eStartLocation) {
			item.addNamedComplexContent("eStartLocation", this.eStartLocation.toResponseItem());
		}

		if (null != this.eVia1Location) {
			item.addNamedComplexContent("eVia1Location", this.eVia1Location.toResponseItem());
		}

		if (null != this.eVia2Location) {
			item.addNamedComplexContent("eVia2Location", this.eVia2Location.toResponseItem());
		}

		if (null != this.eEndLocation) {
			item.addNamedComplexContent("eEndLocation", this.eEndLocation.toResponseItem());
		}

		if (null != this.eContainerType) {
			item.addNamedComplexContent("eContainerType", this.eContainerType.toResponseItem());
		}

		if (null != this.eContainer) {
			item.addNamedComplexContent("eContainer", this.eContainer.toResponseItem());
		}

		if (null != this.eBkgOfficeOfChoice) {
			item.addNamedComplexContent("eBkgOfficeOfChoice", this.eBkgOfficeOfChoice.toResponseItem());
		}

		// eMr is added last. eMsg is not added in this method, so message data reaches callers
		// only through getEMsg.
		if (null != this.eMr) {
			item.addNamedComplexContent("eMr", this.eMr.toResponseItem());
		}

		return item;
	}

	/**
	 * Holds one location as a name and a locode string, both passed through unparsed.
	 * EVia1Location, EStartLocation and EEndLocation have the same two fields and the same
	 * conversion, but each parent field binds to its own type.
	 */
	@Default(DefaultType.FIELD)
	@Root(strict = false)
	public static class EVia2Location {
		@Element(required = false)
		private String businessLocationName;

		@Element(required = false)
		private String locode;

		public String getBusinessLocationName() {
			return businessLocationName;
		}

		public String getLocode() {
			return locode;
		}

		public void setBusinessLocationName(final String businessLocationName) {
			this.businessLocationName = businessLocationName;
		}

		public void setLocode(final String locode) {
			this.locode = locode;
		}

		/**
		 * Builds a flat item with up to two text entries and skips whichever field is null, so a
		 * location with only locode set yields just the locode entry.
		 */
		public ResponseItem toResponseItem() {
			final ResponseItem item = new ResponseItem();

			if (businessLocationName != null) {
				item.addSimpleContent("businessLocationName", businessLocationName);
			}

			if (locode != null) {
				item.addSimpleContent("locode", locode);
			}

			return item;
		}

	}

	/**
	 * Same two fields and conversion as EVia2Location, bound to the eVia1Location element.
	 */
	@Default(DefaultType.FIELD)
	@Root(strict = false)
	public static class EVia1Location {
		@Element(required = false)
		private String businessLocationName;

		@Element(required = false)
		private String locode;

		public String getBusinessLocationName() {
			return businessLocationName;
		}

		public String getLocode() {
			return locode;
		}

		public void setBusinessLocationName(final String businessLocationName) {
			this.businessLocationName = businessLocationName;
		}

		public void setLocode(final String locode) {
			this.locode = locode;
		}

		public ResponseItem toResponseItem() {
			final ResponseItem item = new ResponseItem();
			if (businessLocationName != null) {
				item.addSimpleContent("businessLocationName", businessLocationName);
			}
			if (locode != null) {
				item.addSimpleContent("locode", locode);
			}
			return item;
		}
	}

	/**
	 * Same two fields and conversion as EVia2Location, bound to the eStartLocation element.
	 */
	@Default(DefaultType.FIELD)
	@Root(strict = false)
	public static class EStartLocation {
		@Element(required = false)
		private String businessLocationName;

		@Element(required = false)
		private String locode;

		public String getBusinessLocationName() {
			return businessLocationName;
		}

		public String getLocode() {
			return locode;
		}

		public void setBusinessLocationName(final String businessLocationName) {
			this.businessLocationName = businessLocationName;
		}

		public void setLocode(final String locode) {
			this.locode = locode;
		}

		public ResponseItem toResponseItem() {
			final ResponseItem item = new ResponseItem();
			if (businessLocationName != null) {
				item.addSimpleContent("businessLocationName", businessLocationName);
			}
			if (locode != null) {
				item.addSimpleContent("locode", locode);
			}
			return item;
		}
	}

	/**
	 * Carries seven optional values, all strings except idNumber. None are parsed, so values such
	 * as creationDate and lastChange keep whatever format the service sends.
	 */
	@Default(DefaultType.FIELD)
	@Root(strict = false)
	public static class EShmtRequest {
		@Element(required = false)
		private String contractQuotNo;

		@Element(required = false)
		private String creationDate;

		@Element(required = false)
		private String custBookingRef;

		/**
		 * A boxed Integer rather than int, so a missing element leaves null instead of zero and
		 * toResponseItem can tell "absent" from 0.
		 */
		@Element(required = false)
		private Integer idNumber;

		@Element(required = false)
		private String lastChange;

		@Element(required = false)
		private String remark;

		@Element(required = false)
		private String status;

		public String getContractQuotNo() {
			return contractQuotNo;
		}

		public String getCreationDate() {
			return creationDate;
		}

		public String getCustBookingRef() {
			return custBookingRef;
		}

		public Integer getIdNumber() {
			return idNumber;
		}

		public String getLastChange() {
			return lastChange;
		}

		public String getRemark() {
			return remark;
		}

		public String getStatus() {
			return status;
		}

		public void setContractQuotNo(final String contractQuotNo) {
			this.contractQuotNo = contractQuotNo;
		}

		public void setCreationDate(final String creationDate) {
			this.creationDate = creationDate;
		}

		public void setCustBookingRef(final String custBookingRef) {
			this.custBookingRef = custBookingRef;
		}

		public void setIdNumber(final Integer idNumber) {
			this.idNumber = idNumber;
		}

		public void setLastChange(final String lastChange) {
			this.lastChange = lastChange;
		}

		public void setRemark(final String remark) {
			this.remark = remark;
		}

		public void setStatus(final String status) {
			this.status = status;
		}

		/**
		 * Emits entries in the order lastChange, remark, idNumber, custBookingRef, contractQuotNo,
		 * status, creationDate, which differs from field order. Each entry is skipped when its
		 * field is null.
		 */
		public ResponseItem toResponseItem() {
			final ResponseItem item = new ResponseItem();

			if (lastChange != null) {
				item.addSimpleContent("lastChange", lastChange);
			}
			if (remark != null) {
				item.addSimpleContent("remark", remark);
			}
			// idNumber is written as its decimal text, so 1042 becomes "1042". The null check
			// matters because String.valueOf on a null Integer would produce the text "null"
			// instead of omitting the entry.
			if (idNumber != null) {
				item.addSimpleContent("idNumber", String.valueOf(idNumber));
			}
			if (custBookingRef != null) {
				item.addSimpleContent("custBookingRef", custBookingRef);
			}
			if (contractQuotNo != null) {
				item.addSimpleContent("contractQuotNo", contractQuotNo);
			}
			if (status != null) {
				item.addSimpleContent("status", status);
			}
			if (creationDate != null) {
				item.addSimpleContent("creationDate", creationDate);
			}
			return item;
		}
	}

	/**
	 * Holds a numeric idNumber and three strings. toResponseItem writes idNumber first, then
	 * rateAgreementType, contractNumber and quotationNumber, each only when set.
	 */
	@Default(DefaultType.FIELD)
	@Root(strict = false)
	public static class ERateAgreement {
		@Element(required = false)
		private String contractNumber;

		@Element(required = false)
		private Integer idNumber;

		@Element(required = false)
		private String quotationNumber;

		@Element(required = false)
		private String rateAgreementType;

		public String getContractNumber() {
			return contractNumber;
		}

		public Integer getIdNumber() {
			return idNumber;
		}

		public String getQuotationNumber() {
			return quotationNumber;
		}

		public String getRateAgreementType() {
			return rateAgreementType;
		}

		public void setContractNumber(final String contractNumber) {
			this.contractNumber = contractNumber;
		}

		public void setIdNumber(final Integer idNumber) {
			this.idNumber = idNumber;
		}

		public void setQuotationNumber(final String quotationNumber) {
			this.quotationNumber = quotationNumber;
		}

		public void setRateAgreementType(final String rateAgreementType) {
			this.rateAgreementType = rateAgreementType;
		}

		public ResponseItem toResponseItem() {
			final ResponseItem item = new ResponseItem();

			// Same guarded conversion as in EShmtRequest: an Integer of 7 is written as "7", and
			// null writes nothing.
			if (idNumber != null) {
				item.addSimpleContent("idNumber", String.valueOf(idNumber));
			}

			if (rateAgreementType != null) {
				item.addSimpleContent("rateAgreementType", rateAgreementType);
			}

			if (contractNumber != null) {
				item.addSimpleContent("contractNumber", contractNumber);
			}

			if (quotationNumber != null) {
				item.addSimpleContent("quotationNumber", quotationNumber);
			}

			return item;
		}

	}

	/**
	 * Wraps a single optional Integer. When that Integer is null the section still yields an empty
	 * item, which the parent adds whenever the section object itself exists.
	 */
	@Default(DefaultType.FIELD)
	@Root(strict = false)
	public static class ERaService {
		@Element(required = false)
		private Integer relativeNumber;

		public Integer getRelativeNumber() {
			return relativeNumber;
		}

		public void setRelativeNumber(final Integer relativeNumber) {
			this.relativeNumber = relativeNumber;
		}

		public ResponseItem toResponseItem() {
			final ResponseItem item = new ResponseItem();

			if (relativeNumber != null) {
				item.addSimpleContent("relativeNumber", String.valueOf(relativeNumber));
			}

			return item;
		}

	}

	/**
	 * Wraps a single Integer, businessNumber, written as decimal text, so 500123 becomes "500123".
	 */
	@Default(DefaultType.FIELD)
	@Root(strict = false)
	public static class EPlannedShipment {
		@Element(required = false)
		private Integer businessNumber;

		public Integer getBusinessNumber() {
			return businessNumber;
		}

		public void setBusinessNumber(final Integer businessNumber) {
			this.businessNumber = businessNumber;
		}

		public ResponseItem toResponseItem() {
			final ResponseItem item = new ResponseItem();

			if (businessNumber != null) {
				item.addSimpleContent("businessNumber", String.valueOf(businessNumber));
			}

			return item;
		}

	}

	/**
	 * Wraps one flag string that is copied through unchanged; its value is not interpreted here.
	 */
	@Default(DefaultType.FIELD)
	@Root(strict = false)
	public static class ENonOperatingReefer {
		@Element(required = false)
		private String flag;

		public String getFlag() {
			return flag;
		}

		public void setFlag(final String flag) {
			this.flag = flag;
		}

		public ResponseItem toResponseItem() {
			final ResponseItem item = new ResponseItem();

			if (flag != null) {
				item.addSimpleContent("flag", flag);
			}

			return item;
		}
	}

	/**
	 * Extends the common message type with moduleId and tranId. It declares no toResponseItem, and
	 * its accessors cover only the two added fields.
	 */
	@Default(DefaultType.FIELD)
	@Root(strict = false)
	public static class EMsg extends com.zalvalix.fit.soap.elements.common.EMsg {
		@Element(required = false)
		private String moduleId;

		@Element(required = false)
		private String tranId;

		public String getModuleId() {
			return moduleId;
		}

		public String getTranId() {
			return tranId;
		}

		public void setModuleId(final String moduleId) {
			this.moduleId = moduleId;
		}

		public void setTranId(final String tranId) {
			this.tranId = tranId;
		}
	}

	/**
	 * Holds a name string, a Short supplement and an Integer organisation number. toResponseItem
	 * writes them as organisationNo, matchcodeName, matchcodeSuppl, in that order.
	 */
	@Default(DefaultType.FIELD)
	@Root(strict = false)
	public static class EMr {
		@Element(required = false)
		private String matchcodeName;

		/**
		 * A boxed Short, so it holds only values from -32768 to 32767, and a missing element
		 * leaves null.
		 */
		@Element(required = false)
		private Short matchcodeSuppl;

		@Element(required = false)
		private Integer organisationNo;

		public String getMatchcodeName() {
			return matchcodeName;
		}

		public Short getMatchcodeSuppl() {
			return matchcodeSuppl;
		}

		public Integer getOrganisationNo() {
			return organisationNo;
		}

		public void setMatchcodeName(final String matchcodeName) {
			this.matchcodeName = matchcodeName;
		}

		public void setMatchcodeSuppl(final Short matchcodeSuppl) {
			this.matchcodeSuppl = matchcodeSuppl;
		}

		public void setOrganisationNo(final Integer organisationNo) {
			this.organisationNo = organisationNo;
		}

		public ResponseItem toResponseItem() {
			final ResponseItem item = new ResponseItem();

			if (organisationNo != null) {
				item.addSimpleContent("organisationNo", String.valueOf(organisationNo));
			}

			if (matchcodeName != null) {
				item.addSimpleContent("matchcodeName", matchcodeName);
			}

			// String.valueOf on the Short yields plain decimal text, so 3 is written as "3" with
			// no padding.
			if (matchcodeSuppl != null) {
				item.addSimpleContent("matchcodeSuppl", String.valueOf(matchcodeSuppl));
			}

			return item;
		}
	}

	/**
	 * Holds three Short parts kept as separate numbers. Because they are numeric, any leading zero
	 * in the XML text does not survive: a value of 08 becomes 8 and is written back as "8".
	 */
	@Default(DefaultType.FIELD)
	@Root(strict = false)
	public static class EHsCode {
		@Element(required = false)
		private Short chapter;

		@Element(required = false)
		private Short position;

		@Element(required = false)
		private Short subposition;

		public Short getChapter() {
			return chapter;
		}

		public Short getPosition() {
			return position;
		}

		public Short getSubposition() {
			return subposition;
		}

		public void setChapter(final Short chapter) {
			this.chapter = chapter;
		}

		public void setPosition(final Short position) {
			this.position = position;
		}

		public void setSubposition(final Short subposition) {
			this.subposition = subposition;
		}

		/**
		 * Each part is written only if present, so a value with just chapter 12 yields a single
		 * chapter entry "12".
		 */
		public ResponseItem toResponseItem() {
			final ResponseItem item = new ResponseItem();

			if (chapter != null) {
				item.addSimpleContent("chapter", String.valueOf(chapter));
			}

			if (position != null) {
				item.addSimpleContent("position", String.valueOf(position));
			}

			if (subposition != null) {
				item.addSimpleContent("subposition", String.valueOf(subposition));
			}

			return item;
		}

	}

	/**
	 * Same two fields and conversion as the other location classes, bound to the eEndLocation
	 * element.
	 */
	@Default(DefaultType.FIELD)
	@Root(strict = false)
	public static class EEndLocation {

		@Element(required = false)
		private String businessLocationName;

		@Element(required = false)
		private String locode;

		public String getBusinessLocationName() {
			return businessLocationName;
		}

		public String getLocode() {
			return locode;
		}

		public void setBusinessLocationName(final String businessLocationName) {
			this.businessLocationName = businessLocationName;
		}

		public void setLocode(final String locode) {
			this.locode = locode;
		}

		public ResponseItem toResponseItem() {
			final ResponseItem item = new ResponseItem();

			if (businessLocationName != null) {
				item.addSimpleContent("businessLocationName", businessLocationName);
			}

			if (locode != null) {
				item.addSimpleContent("locode", locode);
			}

			return item;
		}
	}

	/**
	 * Keeps both dates as raw strings with no parsing or format check, so toResponseItem writes
	 * exactly the text the XML carried.
	 */
	@Default(DefaultType.FIELD)
	@Root(strict = false)
	public static class EDate {
		@Element(required = false)
		private String firstDepDate;

		@Element(required = false)
		private String lastArrivalDate;

		public String getFirstDepDate() {
			return firstDepDate;
		}

		public String getLastArrivalDate() {
			return lastArrivalDate;
		}

		public void setFirstDepDate(final String firstDepDate) {
			this.firstDepDate = firstDepDate;
		}

		public void setLastArrivalDate(final String lastArrivalDate) {
			this.lastArrivalDate = lastArrivalDate;
		}

		public ResponseItem toResponseItem() {
			final ResponseItem item = new ResponseItem();

			if (firstDepDate != null) {
				item.addSimpleContent("firstDepDate", firstDepDate);
			}

			if (lastArrivalDate != null) {
				item.addSimpleContent("lastArrivalDate", lastArrivalDate);
			}

			return item;
		}

	}

	/**
	 * One string, sizeGroupCode, copied through when set.
	 */
	@Default(DefaultType.FIELD)
	@Root(strict = false)
	public static class EContainerType {
		@Element(required = false)
		private String sizeGroupCode;

		public String getSizeGroupCode() {
			return sizeGroupCode;
		}

		public void setSizeGroupCode(final String sizeGroupCode) {
			this.sizeGroupCode = sizeGroupCode;
		}

		public ResponseItem toResponseItem() {
			final ResponseItem item = new ResponseItem();

			if (sizeGroupCode != null) {
				item.addSimpleContent("sizeGroupCode", sizeGroupCode);
			}

			return item;
		}
	}

	/**
	 * Holds five strings, including temperature and release date and time values, none of them
	 * parsed. toResponseItem writes unitTemperature and setTemperature first, then releaseDate,
	 * releaseTime and releaseTimesign.
	 */
	@Default(DefaultType.FIELD)
	@Root(strict = false)
	public static class EContainer {
		@Element(required = false)
		private String releaseDate;

		@Element(required = false)
		private String releaseTime;

		@Element(required = false)
		private String releaseTimesign;

		@Element(required = false)
		private String setTemperature;

		@Element(required = false)
		private String unitTemperature;

		public String getReleaseDate() {
			return releaseDate;
		}

		public String getReleaseTime() {
			return releaseTime;
		}

		public String getReleaseTimesign() {
			return releaseTimesign;
		}

		public String getSetTemperature() {
			return setTemperature;
		}

		public String getUnitTemperature() {
			return unitTemperature;
		}

		public void setReleaseDate(final String releaseDate) {
			this.releaseDate = releaseDate;
		}

		public void setReleaseTime(final String releaseTime) {
			this.releaseTime = releaseTime;
		}

		public void setReleaseTimesign(final String releaseTimesign) {
			this.releaseTimesign = releaseTimesign;
		}

		public void setSetTemperature(final String setTemperature) {
			this.setTemperature = setTemperature;
		}

		public void setUnitTemperature(final String unitTemperature) {
			this.unitTemperature = unitTemperature;
		}

		public ResponseItem toResponseItem() {
			final ResponseItem item = new ResponseItem();

			if (unitTemperature != null) {
				item.addSimpleContent("unitTemperature", unitTemperature);
			}

			if (setTemperature != null) {
				item.addSimpleContent("setTemperature", setTemperature);
			}

			if (releaseDate != null) {
				item.addSimpleContent("releaseDate", releaseDate);
			}

			if (releaseTime != null) {
				item.addSimpleContent("releaseTime", releaseTime);
			}

			if (releaseTimesign != null) {
				item.addSimpleContent("releaseTimesign", releaseTimesign);
			}

			return item;
		}

	}

	/**
	 * Weight stays a string beside its unit, so there is no numeric conversion or rounding.
	 * Entries come out as unitOfWeight, grossWeight, cargoDescription.
	 */
	@Default(DefaultType.FIELD)
	@Root(strict = false)
	public static class ECargo {
		@Element(required = false)
		private String cargoDescription;

		@Element(required = false)
		private String grossWeight;

		@Element(required = false)
		private String unitOfWeight;

		public String getCargoDescription() {
			return cargoDescription;
		}

		public String getGrossWeight() {
			return grossWeight;
		}

		public String getUnitOfWeight() {
			return unitOfWeight;
		}

		public void setCargoDescription(final String cargoDescription) {
			this.cargoDescription = cargoDescription;
		}

		public void setGrossWeight(final String grossWeight) {
			this.grossWeight = grossWeight;
		}

		public void setUnitOfWeight(final String unitOfWeight) {
			this.unitOfWeight = unitOfWeight;
		}

		public ResponseItem toResponseItem() {
			final ResponseItem item = new ResponseItem();

			if (unitOfWeight != null) {
				item.addSimpleContent("unitOfWeight", unitOfWeight);
			}

			if (grossWeight != null) {
				item.addSimpleContent("grossWeight", grossWeight);
			}

			if (cargoDescription != null) {
				item.addSimpleContent("cargoDescription", cargoDescription);
			}

			return item;
		}
	}

	/**
	 * Holds only an organisation number. Its key organisationNo matches the one EMr writes, but
	 * each sits in its own child item under a different parent key, so the two do not collide.
	 */
	@Default(DefaultType.FIELD)
	@Root(strict = false)
	public static class EBkgOfficeOfChoice {
		@Element(required = false)
		private Integer organisationNo;

		public Integer getOrganisationNo() {
			return organisationNo;
		}

		public void setOrganisationNo(final Integer organisationNo) {
			this.organisationNo = organisationNo;
		}

		public ResponseItem toResponseItem() {
			final ResponseItem item = new ResponseItem();

			if (organisationNo != null) {
				item.addSimpleContent("organisationNo", String.valueOf(organisationNo));
			}

			return item;
		}
	}

	/**
	 * Wraps one Integer whose field, and thus its XML element and output key, is named integer.
	 */
	@Default(DefaultType.FIELD)
	@Root(strict = false)
	public static class EAmountOfContainers {
		@Element(required = false)
		private Integer integer;

		public Integer getInteger() {
			return integer;
		}

		public void setInteger(final Integer integer) {
			this.integer = integer;
		}

		/**
		 * Writes the value as decimal text under the key integer, so 3 becomes "3"; a null value
		 * gives an empty item.
		 */
		public ResponseItem toResponseItem() {
			final ResponseItem item = new ResponseItem();

			if (integer != null) {
				item.addSimpleContent("integer", String.valueOf(integer));
			}

			return item;
		}
	}
}
