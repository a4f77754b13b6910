/*
 * Builds the body of a rate-of-exchange SOAP request that Simple XML serializes straight from the
 * fields. setData takes a ParamsNode tree and, for each child name it finds, creates the matching
 * nested object, which then reads its own leaf values as strings. The voyage numbers and the
 * vessel number are parsed to integers. The class-level @Order fixes the element sequence, and it
 * includes four names (language, deviceId, appVersion, frameworkVersion) that are not declared
 * here. Fields without @Element(required=false) fall under the @Default rules, which treat them as
 * required, so they need values before serialization.
 */
package com.zalvalix.fit.soap.elements.rateofexchange;

import com.zalvalix.fit.soap.elements.common.EntityRequest;

import app.soap.model.XmlParam;
import app.soap.model.ParamsNode;

import org.simpleframework.xml.Default;
import org.simpleframework.xml.DefaultType;
import org.simpleframework.xml.Element;
import org.simpleframework.xml.Namespace;
import org.simpleframework.xml.Order;
import org.simpleframework.xml.Root;

@Default(DefaultType.FIELD)
@Order(elements = { "language", "deviceId", "appVersion", "frameworkVersion", "iOffsetArrDate", "iOffsetVoyage", "iPort", "iFromDate", "iToDate", "iForeignCurrency", "iNationalCurrency", "iVessel", "iVoyage" })
@Root
public class GetRateOfExchangeRequest extends EntityRequest
{	
	// getTag returns this constant, so it is the name by which this request type is identified.
	public static final String TAG = "getRateOfExchange";

	
	// Every element in this class and its nested classes carries the same namespace reference, so
	// all of them are qualified alike in the generated XML.
	@Namespace(reference = "http://esb.shipping.example/services/mobile/MobileService")
	private IForeignCurrency iForeignCurrency;
	
	@Namespace(reference = "http://esb.shipping.example/services/mobile/MobileService")
	private IFromDate iFromDate;
	
	@Namespace(reference = "http://esb.shipping.example/services/mobile/MobileService")
	private INationalCurrency iNationalCurrency;
	
	// Marked optional, so a null value leaves the element out of the XML instead of failing
	// serialization.
	@Namespace(reference = "http://esb.shipping.example/services/mobile/MobileService")
	@Element(required=false)
	private IOffsetArrDate iOffsetArrDate;
	
	@Element(required=false)
	@Namespace(reference = "http://esb.shipping.example/services/mobile/MobileService")	
	private IOffsetVoyage iOffsetVoyage;
	
	@Namespace(reference = "http://esb.shipping.example/services/mobile/MobileService")
	private IPort iPort;

	@Namespace(reference = "http://esb.shipping.example/services/mobile/MobileService")
	private IToDate iToDate;
	
	@Element(required=false)
	@Namespace(reference = "http://esb.shipping.example/services/mobile/MobileService")
	private IVessel iVessel;
	
	@Element(required=false)
	@Namespace(reference = "http://esb.shipping.example/services/mobile/MobileService")
	private IVoyage iVoyage;

	public IForeignCurrency getIForeignCurrency()
	{
		return iForeignCurrency;
	}
	
	public IFromDate getIFromDate()
	{
		return iFromDate;
	}

	public INationalCurrency getINationalCurrency()
	{
		return iNationalCurrency;
	}

	public IOffsetArrDate getIOffsetArrDate()
	{
		return iOffsetArrDate;
	}
	
	public IOffsetVoyage getIOffsetVoyage()
	{
		return iOffsetVoyage;
	}

	public IPort getIPort()
	{
		return iPort;
	}
	public IToDate getIToDate()
	{
		return iToDate;
	}

	public IVessel getIVessel()
	{
		return iVessel;
	}

	public IVoyage getIVoyage()
	{
		return iVoyage;
	}

	// Fills each sub-element from its node in the parameter tree, when present
	@Override
	public void setData(ParamsNode params) throws Exception
	{
		// A null tree returns at once and leaves every field unchanged, without raising an error.
		if (params == null)
			return;
		
		// A null result means the child is absent, and the field then keeps whatever value it
		// already had. setData never clears fields, so calling it twice merges the two trees.
		ParamsNode iOffsetArrDateNode = params.getParam("iOffsetArrDate", ParamsNode.class);
		if (iOffsetArrDateNode != null)
		{
			// A fresh instance replaces any earlier object, so values set through the setters are
			// discarded whenever the node is present.
			this.iOffsetArrDate = new IOffsetArrDate();
			this.iOffsetArrDate.setData(iOffsetArrDateNode);
		}
		
		ParamsNode iOffsetVoyageNode = params.getParam("iOffsetVoyage", ParamsNode.class);
		if (iOffsetVoyageNode != null)
		{
			this.iOffsetVoyage = new IOffsetVoyage();
			this.iOffsetVoyage.setData(iOffsetVoyageNode);
		}
		
		// iPort, iFromDate, iToDate and both currencies are required under @Default, yet they are
		// filled only when their node exists.
		ParamsNode iPortNode = params.getParam("iPort", ParamsNode.class);
		if (iPortNode != null)
		{
			this.iPort = new IPort();
			this.iPort.setData(iPortNode);
		}
		
		ParamsNode iFromDateNode = params.getParam("iFromDate", ParamsNode.class);
		if (iFromDateNode != null)
		{
			this.iFromDate = new IFromDate();
			this.iFromDate.setData(iFromDateNode);
		}
		
		ParamsNode iToDateNode = params.getParam("iToDate", ParamsNode.class);
		if (iToDateNode != null)
		{
			this.iToDate = new IToDate();
			this.iToDate.setData(iToDateNode);
		}
		
		ParamsNode iForeignCurrencyNode = params.getParam("iForeignCurrency", ParamsNode.class);
		if (iForeignCurrencyNode != null)
		{
			this.iForeignCurrency = new IForeignCurrency();
			this.iForeignCurrency.setData(iForeignCurrencyNode);
		}
		
		ParamsNode iNationalCurrencyNode = params.getParam("iNationalCurrency", ParamsNode.class);
		if (iNationalCurrencyNode != null)
		{
			this.iNationalCurrency = new INationalCurrency();
			this.iNationalCurrency.setData(iNationalCurrencyNode);
		}
		
		ParamsNode iVesselNode = params.getParam("iVessel", ParamsNode.class);
		if (iVesselNode != null)
		{
			this.iVessel = new IVessel();
			this.iVessel.setData(iVesselNode);
		}
		
		ParamsNode iVoyageNode = params.getParam("iVoyage", ParamsNode.class);
		if (iVoyageNode != null)
		{
			this.iVoyage = new IVoyage();
			this.iVoyage.setData(iVoyageNode);
		}
	}

	public void setIForeignCurrency(IForeignCurrency iForeignCurrency)
	{
		this.iForeignCurrency = iForeignCurrency;
	}
	
	public void setIFromDate(IFromDate iFromDate)
	{
		this.iFromDate = iFromDate;
	}

	public void setINationalCurrency(INationalCurrency iNationalCurrency)
	{
		this.iNationalCurrency = iNationalCurrency;
	}

	public void setIOffsetArrDate(IOffsetArrDate iOffsetArrDate)
	{
		this.iOffsetArrDate = iOffsetArrDate;
	}
	
	public void setIOffsetVoyage(IOffsetVoyage iOffsetVoyage)
	{
		this.iOffsetVoyage = iOffsetVoyage;
	}

	public void setIPort(IPort iPort)
	{
		this.iPort = iPort;
	}

	public void setIToDate(IToDate iToDate)
	{
		this.iToDate = iToDate;
	}

	public void setIVessel(IVessel iVessel)
	{
		this.iVessel = iVessel;
	}

	public void setIVoyage(IVoyage iVoyage)
	{
		this.iVoyage = iVoyage;
	}
	
	// Overrides the inherited tag lookup with the fixed operation name held in TAG.
	@Override
	public String getTag()
	{
		return TAG;
	}
	
	// Wraps a single currency code. INationalCurrency has the same shape, and the element name the
	// code sits under is what tells the two apart.
	@Default(DefaultType.FIELD)
	public static class IForeignCurrency
	{
		@Namespace(reference = "http://esb.shipping.example/services/mobile/MobileService")
		private String internationalCode;

		public String getInternationalCode()
		{
			return internationalCode;
		}


		/**
		 * The caller passes only a non-null node here. A null params would throw on the first
		 * getParam.
		 */
		public void setData(ParamsNode params) throws Exception
		{
			XmlParam internationalCodeParam = params.getParam("internationalCode", XmlParam.class);			
			if (internationalCodeParam != null)
			{
				// Stored as the raw string from getContent, with no check of its format or length.
				this.internationalCode = internationalCodeParam.getContent(true);
			}
		}

		public void setInternationalCode(String internationalCode)
		{
			this.internationalCode = internationalCode;
		}
	}
	
	@Default(DefaultType.FIELD)
	public static class IFromDate
	{
		@Namespace(reference = "http://esb.shipping.example/services/mobile/MobileService")
		private String date;

		public String getDate()
		{
			return date;
		}

		/**
		 * The date stays a string in whatever form the parameter supplies. Nothing here parses or
		 * validates it.
		 */
		public void setData(ParamsNode params) throws Exception
		{
			XmlParam dateParam = params.getParam("date", XmlParam.class);			
			if (dateParam != null)
			{
				this.date = dateParam.getContent(true);
			}
		}

		public void setDate(String date)
		{
			this.date = date;
		}
	}

	@Default(DefaultType.FIELD)
	public static class INationalCurrency
	{
		@Namespace(reference = "http://esb.shipping.example/services/mobile/MobileService")
		private String internationalCode;

		public String getInternationalCode()
		{
			return internationalCode;
		}

		public void setData(ParamsNode params) throws Exception
		{
			XmlParam internationalCodeParam = params.getParam("internationalCode", XmlParam.class);			
			if (internationalCodeParam != null)
			{
				this.internationalCode = internationalCodeParam.getContent(true);
			}
		}

		public void setInternationalCode(String internationalCode)
		{
			this.internationalCode = internationalCode;
		}
	}
	
	@Default(DefaultType.FIELD)
	public static class IOffsetArrDate
	{
		@Element(required=false)
		@Namespace(reference = "http://esb.shipping.example/services/mobile/MobileService")
		private String arrivalDate;

		public String getArrivalDate()
		{
			return arrivalDate;
		}
		
		public void setArrivalDate(String arrivalDate)
		{
			this.arrivalDate = arrivalDate;
		}

		/**
		 * arrivalDate is optional, so an absent parameter leaves it null and it is omitted from
		 * the XML.
		 */
		public void setData(ParamsNode params) throws Exception
		{
			XmlParam arrivalDateParam = params.getParam("arrivalDate", XmlParam.class);			
			if (arrivalDateParam != null)
			{
				this.arrivalDate = arrivalDateParam.getContent(true);
			}
		}
	}

	@Default(DefaultType.FIELD)
	public static class IOffsetVoyage
	{
		@Element(required=false)
		@Namespace(reference = "http://esb.shipping.example/services/mobile/MobileService")	
		private Integer dpVoyageNo;

		public Integer getDpVoyageNo()
		{
			return dpVoyageNo;
		}


		public void setData(ParamsNode params) throws Exception
		{
			XmlParam dpVoyageNoParam = params.getParam("dpVoyageNo", XmlParam.class);			
			if (dpVoyageNoParam != null)
			{
				// parseInt throws NumberFormatException on empty or non-numeric text such as
				// "12a". The exception propagates out of setData, and dpVoyageNo stays unset.
				this.dpVoyageNo = Integer.parseInt(dpVoyageNoParam.getContent(true));
			}
		}

		public void setDpVoyageNo(Integer dpVoyageNo)
		{
			this.dpVoyageNo = dpVoyageNo;
		}
	}
	
	// Holds the single port code sent with the request. It is required under @Default.
	@Default(DefaultType.FIELD)
	public static class IPort
	{
		@Namespace(reference = "http://esb.shipping.example/services/mobile/MobileService")
		private String businessLocode;

		public String getBusinessLocode()
		{
			return businessLocode;
		}

		public void setBusinessLocode(String businessLocode)
		{
			this.businessLocode = businessLocode;
		}

		public void setData(ParamsNode params) throws Exception
		{
			XmlParam businessLocodeParam = params.getParam("businessLocode", XmlParam.class);			
			if (businessLocodeParam != null)
			{
				this.businessLocode = businessLocodeParam.getContent(true);
			}
		}
	}

	@Default(DefaultType.FIELD)
	public static class IToDate
	{
		@Namespace(reference = "http://esb.shipping.example/services/mobile/MobileService")
		private String date;

		public String getDate()
		{
			return date;
		}

		/**
		 * Mirrors IFromDate. The two differ only by the element name the parent assigns.
		 */
		public void setData(ParamsNode params) throws Exception
		{
			XmlParam dateParam = params.getParam("date", XmlParam.class);			
			if (dateParam != null)
			{
				this.date = dateParam.getContent(true);
			}
		}

		public void setDate(String date)
		{
			this.date = date;
		}
	}

	// clType is written before number. Both are required under @Default, so a vessel element needs
	// both values before serialization.
	@Default(DefaultType.FIELD)
	@Order(elements = { "clType", "number" })
	public static class IVessel
	{
		@Namespace(reference = "http://esb.shipping.example/services/mobile/MobileService")
		private String clType;
		
		@Namespace(reference = "http://esb.shipping.example/services/mobile/MobileService")
		private Integer number;

		public String getClType()
		{
			return clType;
		}

		// Unboxes the stored Integer, so number must be set first. If it is null, this throws
		// NullPointerException.
		public int getNumber()
		{
			return number;
		}

		public void setClType(String clType)
		{
			this.clType = clType;
		}

		public void setData(ParamsNode params) throws Exception
		{
			XmlParam clTypeParam = params.getParam("clType", XmlParam.class);
			if (clTypeParam != null)
			{
				this.clType = clTypeParam.getContent(true);
			}
			
			// If parsing throws here, clType has already been assigned, so the object is left
			// partly filled.
			XmlParam numberParam = params.getParam("number", XmlParam.class);
			if (numberParam != null)
			{
				this.number = Integer.parseInt(numberParam.getContent(true));
			}
		}

		// Takes a primitive int that is autoboxed, so this setter cannot store null.
		public void setNumber(int number)
		{
			this.number = number;
		}
	}

	// Both fields are optional, so a voyage can carry either number, both, or neither. @Order puts
	// dpVoyageNo first.
	@Default(DefaultType.FIELD)
	@Order(elements = { "dpVoyageNo", "scheduleVoyageNo" })
	public static class IVoyage
	{
		@Element(required=false)
		@Namespace(reference = "http://esb.shipping.example/services/mobile/MobileService")
		private Integer dpVoyageNo;

		@Element(required=false)
		@Namespace(reference = "http://esb.shipping.example/services/mobile/MobileService")
		private String scheduleVoyageNo;

		public Integer getDpVoyageNo()
		{
			return dpVoyageNo;
		}

		public String getScheduleVoyageNo()
		{
			return scheduleVoyageNo;
		}

		public void setData(ParamsNode params) throws Exception
		{
			// Parsed the same way as IOffsetVoyage. A non-numeric value throws before
			// scheduleVoyageNo is read.
			XmlParam dpVoyageNoParam = params.getParam("dpVoyageNo", XmlParam.class);
			if (dpVoyageNoParam != null)
			{
				this.dpVoyageNo = Integer.parseInt(dpVoyageNoParam.getContent(true));
			}
			
			XmlParam scheduleVoyageNoParam = params.getParam("scheduleVoyageNo", XmlParam.class);
			if (scheduleVoyageNoParam != null)
			{
				// scheduleVoyageNo stays a string, unlike dpVoyageNo, so non-numeric values pass
				// through unchanged.
				this.scheduleVoyageNo = scheduleVoyageNoParam.getContent(true);
			}
		}

		public void setDpVoyageNo(Integer dpVoyageNo)
		{
			this.dpVoyageNo = dpVoyageNo;
		}
		
		public void setScheduleVoyageNo(String scheduleVoyageNo)
		{
			this.scheduleVoyageNo = scheduleVoyageNo;
		}
	}
}
