/*
 * Maps an XML response listing proposed routings onto Java objects through the Simple XML
 * framework and turns those objects back into a ResponseItem tree. Parsing fills the fields
 * reflectively. The outer response holds an optional EGrpProposedRoutingList and an EMsg. The list
 * holds any number of EGrpProposedRouting entries, and each entry holds optional leaf objects with
 * one to six scalar fields. toResponseItem walks the same tree top-down: each level calls
 * toResponseItem on its non-null children and files the result under the field's own name, so an
 * absent element leaves no entry. Every class uses strict=false, so elements with no matching
 * field are skipped rather than rejected.
 */
package com.zalvalix.fit.soap.elements.services;

import androidx.annotation.NonNull;

import com.zalvalix.fit.soap.elements.common.EntityResponse;

import app.soap.model.ResponseItem;

import java.util.ArrayList;
import java.util.List;

import org.simpleframework.xml.Default;
import org.simpleframework.xml.DefaultType;
import org.simpleframework.xml.Element;
import org.simpleframework.xml.ElementList;
import org.simpleframework.xml.Root;

/**
 * Root of the parsed response. strict=false lets the parser skip XML elements that have no
 * matching field. DefaultType.FIELD binds each field to an element of the same name, so renaming a
 * field changes which XML element it reads and also breaks the string keys that toResponseItem
 * writes by hand.
 */
@Root(strict = false)
@Default(value = DefaultType.FIELD)
public class ListRoutingProposalsResponse extends
		EntityResponse
{

	/**
	 * Optional wrapper for all routing entries. When the response has no eGrpProposedRoutingList
	 * element, the field stays null and toResponseItem leaves its key out entirely instead of
	 * adding an empty branch.
	 */
	@Element(
			required = false)
	private EGrpProposedRoutingList	eGrpProposedRoutingList;

	private EMsg					eMsg;



	/**
	 * Returns the stored wrapper unchanged. It is null whenever the response carried no list
	 * element, so callers must check before asking it for entries.
	 */
	public EGrpProposedRoutingList getEGrpProposedRoutingList()
	{
		return this.eGrpProposedRoutingList;
	}



	/**
	 * Meets the EntityResponse contract with the base EMsg return type while handing back the
	 * nested subclass instance. Code that holds only the base type can cast to the nested EMsg to
	 * reach fields such as tranId or severityCode.
	 */
	@Override
	public com.zalvalix.fit.soap.elements.common.EMsg getEMsg()
	{
		return this.eMsg;
	}



	/**
	 * Replaces the wrapper with no checks. Passing null removes the routing branch from any later
	 * toResponseItem result.
	 */
	public void setEGrpProposedRoutingList(
			final EGrpProposedRoutingList eGrpProposedRoutingList)
	{
		this.eGrpProposedRoutingList = eGrpProposedRoutingList;
	}



	/**
	 * Accepts only the nested subclass, so a plain common EMsg cannot be stored here even though
	 * the getter declares the base type.
	 */
	public void setEMsg(
			final EMsg eMsg)
	{
		this.eMsg = eMsg;
	}



	/**
	 * Builds a new ResponseItem on every call, so repeated calls never share or accumulate state.
	 * Only the routing list is copied into it; eMsg is not added, so the result holds at most one
	 * key.
	 */
	@Override
	@NonNull
	public ResponseItem toResponseItem()
	{
		ResponseItem responseItem = new ResponseItem();

		// The null check makes a response without routings convert to an empty item instead of
		// throwing. A non-null wrapper with zero entries still adds the key, with an empty list
		// node beneath it.
		if ( this.eGrpProposedRoutingList != null )
		{
			// The literal key matches the field name and the XML element name. Keep the three
			// aligned when renaming.
			responseItem.addNamedComplexContent("eGrpProposedRoutingList", this.eGrpProposedRoutingList.toResponseItem());
		}

		return responseItem;
	}

	/**
	 * Wrapper element whose only content is the repeated routing entries. Being a static nested
	 * class, it can be created by the parser through its implicit no-argument constructor without
	 * any enclosing ListRoutingProposalsResponse instance.
	 */
	@Root(strict = false)
	@Default(value = DefaultType.FIELD)
	public static class EGrpProposedRoutingList
	{
		/**
		 * inline=true means the entries sit directly inside this wrapper, each as its own
		 * eGrpProposedRouting element, with no extra container element between them. Because
		 * required=false, a wrapper with no entries can leave this field null, which both the
		 * getter and toResponseItem handle.
		 */
		@ElementList(
				entry = "eGrpProposedRouting",
				inline = true,
				required = false)
		private List<EGrpProposedRouting> eGrpProposedRouting;



		/**
		 * Never returns null. The first call on an empty wrapper stores a new ArrayList, and later
		 * calls return that same mutable list. Entries a caller adds through it therefore appear
		 * in the next toResponseItem result.
		 */
		public List<EGrpProposedRouting> getEGrpProposedRouting()
		{
			// Lazy creation also covers wrappers built in code rather than parsed, where the field
			// starts out null.
			if ( this.eGrpProposedRouting == null )
			{
				this.eGrpProposedRouting = new ArrayList<>();
			}
			return this.eGrpProposedRouting;

		}



		/**
		 * Produces a two-level shape. The outer item holds one list node under a postfixed key.
		 * That node holds one unnamed child per routing, and each child wraps the routing's tree
		 * under the singular key. For three routings the list node ends up with three children,
		 * each containing exactly one eGrpProposedRouting entry.
		 */
		public ResponseItem toResponseItem()
		{
			ResponseItem responseItem = new ResponseItem();

			// The singular element name does double duty: it is the key inside each child, and it
			// is the base from which the list key is derived.
			String entityKey = "eGrpProposedRouting";
			// Created before the null check, so the list key is always present in the result, even
			// with no children.
			ResponseItem listItem = new ResponseItem();

			// Reads the field directly rather than through the getter, so converting an empty
			// wrapper does not allocate a list as a side effect.
			if ( this.eGrpProposedRouting != null )
			{
				// Iterates in list order, which for parsed data follows document order. A null
				// element placed into the list through the getter would throw NullPointerException
				// at the toResponseItem call below.
				for ( EGrpProposedRouting egpr : this.eGrpProposedRouting )
				{
					// A separate holder per routing gives each entry a name inside an otherwise
					// unnamed list child.
					ResponseItem subItem = new ResponseItem();
					subItem.addNamedComplexContent(entityKey, egpr.toResponseItem());
					// Added without a name, so position within listItem is the only thing that
					// tells one routing apart from another.
					listItem.addComplexContent(subItem);
				}
			}

			// The list key comes from EntityResponse.responseItemKeyWithListPostfix applied to the
			// singular name, which keeps it distinct from the per-entry key used inside each
			// child.
			responseItem.addNamedComplexContent(EntityResponse.responseItemKeyWithListPostfix(entityKey),
					listItem);

			return responseItem;
		}

		/**
		 * One proposed routing. Every field is an optional leaf object bound to an element with
		 * the same name. Seven families come as numbered slots 1 through 9, and the start, Pol,
		 * Pod and end details appear once each. Any slot may be absent independently; nothing here
		 * requires the slots to be filled in sequence.
		 */
		@Root(strict = false)
		@Default(DefaultType.FIELD)
		public static class EGrpProposedRouting
		{
			/**
			 * Arrival terminal slots 1 to 9. Each slot has its own class of identical shape, so a
			 * change to one must be repeated across all nine to keep parsing and output
			 * consistent.
			 */
			@Element(required = false)
			private ELineArrivalTerminal1	eLineArrivalTerminal1;

			@Element(required = false)
			private ELineArrivalTerminal2	eLineArrivalTerminal2;

			@Element(required = false)
			private ELineArrivalTerminal3	eLineArrivalTerminal3;

			@Element(required = false)
			private ELineArrivalTerminal4	eLineArrivalTerminal4;

			@Element(required = false)
			private ELineArrivalTerminal5	eLineArrivalTerminal5;

			@Element(required = false)
			private ELineArrivalTerminal6	eLineArrivalTerminal6;

			@Element(required = false)
			private ELineArrivalTerminal7	eLineArrivalTerminal7;

			@Element(required = false)
			private ELineArrivalTerminal8	eLineArrivalTerminal8;

			@Element(required = false)
			private ELineArrivalTerminal9	eLineArrivalTerminal9;

			/**
			 * Departure terminal slots 1 to 9. They share the matchcodeName and matchcodeSuppl
			 * shape with the arrival terminals, but in separate classes.
			 */
			@Element(required = false)
			private ELineDepartureTerminal1	eLineDepartureTerminal1;

			@Element(required = false)
			private ELineDepartureTerminal2	eLineDepartureTerminal2;

			@Element(required = false)
			private ELineDepartureTerminal3	eLineDepartureTerminal3;

			@Element(required = false)
			private ELineDepartureTerminal4	eLineDepartureTerminal4;

			@Element(required = false)
			private ELineDepartureTerminal5	eLineDepartureTerminal5;

			@Element(required = false)
			private ELineDepartureTerminal6	eLineDepartureTerminal6;

			@Element(required = false)
			private ELineDepartureTerminal7	eLineDepartureTerminal7;

			@Element(required = false)
			private ELineDepartureTerminal8	eLineDepartureTerminal8;

			@Element(required = false)
			private ELineDepartureTerminal9	eLineDepartureTerminal9;

			/**
			 * End details that appear once: arrival date-time, country and location, each wrapping
			 * a single string.
			 */
			@Element(required = false)
			private ELineEndArrivalDateTime	eLineEndArrivalDateTime;

			@Element(required = false)
			private ELineEndCountry			eLineEndCountry;

			@Element(required = false)
			private ELineEndLocation		eLineEndLocation;

			/**
			 * Wraps a single string field named string32. Like every other slot, it stays null
			 * when its element is missing.
			 */
			@Element(required = false)
			private ELineGogas				eLineGogas;

			/**
			 * Location slots 1 to 9. Each carries both businessLocationName and locode, unlike the
			 * single-field start, Pol, Pod and end locations.
			 */
			@Element(required = false)
			private ELineLocation1			eLineLocation1;

			@Element(required = false)
			private ELineLocation2			eLineLocation2;

			@Element(required = false)
			private ELineLocation3			eLineLocation3;

			@Element(required = false)
			private ELineLocation4			eLineLocation4;

			@Element(required = false)
			private ELineLocation5			eLineLocation5;

			@Element(required = false)
			private ELineLocation6			eLineLocation6;

			@Element(required = false)
			private ELineLocation7			eLineLocation7;

			@Element(required = false)
			private ELineLocation8			eLineLocation8;

			@Element(required = false)
			private ELineLocation9			eLineLocation9;

			/**
			 * Service slots 1 to 9. Each holds six optional strings, the widest leaf shape in this
			 * file.
			 */
			@Element(required = false)
			private ELineMotService1		eLineMotService1;

			@Element(required = false)
			private ELineMotService2		eLineMotService2;

			@Element(required = false)
			private ELineMotService3		eLineMotService3;

			@Element(required = false)
			private ELineMotService4		eLineMotService4;

			@Element(required = false)
			private ELineMotService5		eLineMotService5;

			@Element(required = false)
			private ELineMotService6		eLineMotService6;

			@Element(required = false)
			private ELineMotService7		eLineMotService7;

			@Element(required = false)
			private ELineMotService8		eLineMotService8;

			@Element(required = false)
			private ELineMotService9		eLineMotService9;

			/**
			 * Pod details: arrival date-time, country and location, each held in its own one-field
			 * class.
			 */
			@Element(required = false)
			private ELinePodArrivalDateTime	eLinePodArrivalDateTime;

			@Element(required = false)
			private ELinePodCountry			eLinePodCountry;

			@Element(required = false)
			private ELinePodLocation		eLinePodLocation;

			/**
			 * Pol details, mirroring the Pod trio but with a departure date-time instead of an
			 * arrival.
			 */
			@Element(required = false)
			private ELinePolCountry			eLinePolCountry;

			@Element(required = false)
			private ELinePolDepartureDateTime eLinePolDepartureDateTime;

			@Element(required = false)
			private ELinePolLocation		eLinePolLocation;

			/**
			 * Header holding two Short values, relativeNumber and totalTransitTime.
			 */
			@Element(required = false)
			private ELineProposedRoutingHeader eLineProposedRoutingHeader;

			/**
			 * Connector slots 1 to 9. Each holds arrival date, departure date and mode of
			 * transport as strings.
			 */
			@Element(required = false)
			private ELineRoutingConnector1	eLineRoutingConnector1;

			@Element(required = false)
			private ELineRoutingConnector2	eLineRoutingConnector2;

			@Element(required = false)
			private ELineRoutingConnector3	eLineRoutingConnector3;

			@Element(required = false)
			private ELineRoutingConnector4	eLineRoutingConnector4;

			@Element(required = false)
			private ELineRoutingConnector5	eLineRoutingConnector5;

			@Element(required = false)
			private ELineRoutingConnector6	eLineRoutingConnector6;

			@Element(required = false)
			private ELineRoutingConnector7	eLineRoutingConnector7;

			@Element(required = false)
			private ELineRoutingConnector8	eLineRoutingConnector8;

			@Element(required = false)
			private ELineRoutingConnector9	eLineRoutingConnector9;

			/**
			 * Schedule bunch slots 1 to 9. Each pairs an Integer dpVoyageNo with a String
			 * scheduleVoyageNo.
			 */
			@Element(required = false)
			private ELineScheduleBunch1		eLineScheduleBunch1;

			@Element(required = false)
			private ELineScheduleBunch2		eLineScheduleBunch2;

			@Element(required = false)
			private ELineScheduleBunch3		eLineScheduleBunch3;

			@Element(required = false)
			private ELineScheduleBunch4		eLineScheduleBunch4;

			@Element(required = false)
			private ELineScheduleBunch5		eLineScheduleBunch5;

			@Element(required = false)
			private ELineScheduleBunch6		eLineScheduleBunch6;

			@Element(required = false)
			private ELineScheduleBunch7		eLineScheduleBunch7;

			@Element(required = false)
			private ELineScheduleBunch8		eLineScheduleBunch8;

			@Element(required = false)
			private ELineScheduleBunch9		eLineScheduleBunch9;

			/**
			 * Start details, mirroring the end trio but with a departure date-time.
			 */
			@Element(required = false)
			private ELineStartCountry		eLineStartCountry;

			@Element(required = false)
			private ELineStartDepartureDateTime eLineStartDepartureDateTime;

			@Element(required = false)
			private ELineStartLocation		eLineStartLocation;

			/**
			 * Wraps a single Short, so the value must fit into 16 signed bits to be stored.
			 */
			@Element(required = false)
			private ELineTranshipments		eLineTranshipments;

			/**
			 * Vessel name slots 1 to 9. Each holds a longName string and an Integer number.
			 */
			@Element(required = false)
			private ELineVesselName1		eLineVesselName1;

			@Element(required = false)
			private ELineVesselName2		eLineVesselName2;

			@Element(required = false)
			private ELineVesselName3		eLineVesselName3;

			@Element(required = false)
			private ELineVesselName4		eLineVesselName4;

			@Element(required = false)
			private ELineVesselName5		eLineVesselName5;

			@Element(required = false)
			private ELineVesselName6		eLineVesselName6;

			@Element(required = false)
			private ELineVesselName7		eLineVesselName7;

			@Element(required = false)
			private ELineVesselName8		eLineVesselName8;

			@Element(required = false)
			private ELineVesselName9		eLineVesselName9;



			/**
			 * Getters return the stored slot object, or null when the element was absent. Nothing
			 * is created lazily here, unlike the list getter in the wrapper class, so callers must
			 * check each slot for null.
			 */
			public ELineArrivalTerminal1 getELineArrivalTerminal1()
			{
				return this.eLineArrivalTerminal1;
			}



			public ELineArrivalTerminal2 getELineArrivalTerminal2()
			{
				return this.eLineArrivalTerminal2;
			}



			public ELineArrivalTerminal3 getELineArrivalTerminal3()
			{
				return this.eLineArrivalTerminal3;
			}



			public ELineArrivalTerminal4 getELineArrivalTerminal4()
			{
				return this.eLineArrivalTerminal4;
			}



			public ELineArrivalTerminal5 getELineArrivalTerminal5()
			{
				return this.eLineArrivalTerminal5;
			}



			public ELineArrivalTerminal6 getELineArrivalTerminal6()
			{
				return this.eLineArrivalTerminal6;
			}



			public ELineArrivalTerminal7 getELineArrivalTerminal7()
			{
				return this.eLineArrivalTerminal7;
			}



			public ELineArrivalTerminal8 getELineArrivalTerminal8()
			{
				return this.eLineArrivalTerminal8;
			}



			public ELineArrivalTerminal9 getELineArrivalTerminal9()
			{
				return this.eLineArrivalTerminal9;
			}



			/**
			 * Departure terminal getters behave like the arrival ones: they return the stored
			 * reference, which is null when the element was missing.
			 */
			public ELineDepartureTerminal1 getELineDepartureTerminal1()
			{
				return this.eLineDepartureTerminal1;
			}



			public ELineDepartureTerminal2 getELineDepartureTerminal2()
			{
				return this.eLineDepartureTerminal2;
			}



			public ELineDepartureTerminal3 getELineDepartureTerminal3()
			{
				return this.eLineDepartureTerminal3;
			}



			public ELineDepartureTerminal4 getELineDepartureTerminal4()
			{
				return this.eLineDepartureTerminal4;
			}



			public ELineDepartureTerminal5 getELineDepartureTerminal5()
			{
				return this.eLineDepartureTerminal5;
			}



			public ELineDepartureTerminal6 getELineDepartureTerminal6()
			{
				return this.eLineDepartureTerminal6;
			}



			public ELineDepartureTerminal7 getELineDepartureTerminal7()
			{
				return this.eLineDepartureTerminal7;
			}



			public ELineDepartureTerminal8 getELineDepartureTerminal8()
			{
				return this.eLineDepartureTerminal8;
			}



			public ELineDepartureTerminal9 getELineDepartureTerminal9()
			{
				return this.eLineDepartureTerminal9;
			}



			/**
			 * Returns the end arrival wrapper. Its date stays an unparsed string, so any date
			 * handling is up to the caller.
			 */
			public ELineEndArrivalDateTime getELineEndArrivalDateTime()
			{
				return this.eLineEndArrivalDateTime;
			}



			public ELineEndCountry getELineEndCountry()
			{
				return this.eLineEndCountry;
			}



			public ELineEndLocation getELineEndLocation()
			{
				return this.eLineEndLocation;
			}



			/**
			 * Returns the Gogas wrapper as stored, or null when the element was missing.
			 */
			public ELineGogas getELineGogas()
			{
				return this.eLineGogas;
			}



			/**
			 * Location getters return the per-slot object. Slot numbers map one-to-one to the
			 * numeric suffix of the element name, so getELineLocation3 reads the element
			 * eLineLocation3.
			 */
			public ELineLocation1 getELineLocation1()
			{
				return this.eLineLocation1;
			}



			public ELineLocation2 getELineLocation2()
			{
				return this.eLineLocation2;
			}



			public ELineLocation3 getELineLocation3()
			{
				return this.eLineLocation3;
			}



			public ELineLocation4 getELineLocation4()
			{
				return this.eLineLocation4;
			}



			public ELineLocation5 getELineLocation5()
			{
				return this.eLineLocation5;
			}



			public ELineLocation6 getELineLocation6()
			{
				return this.eLineLocation6;
			}



			public ELineLocation7 getELineLocation7()
			{
				return this.eLineLocation7;
			}



			public ELineLocation8 getELineLocation8()
			{
				return this.eLineLocation8;
			}



			public ELineLocation9 getELineLocation9()
			{
				return this.eLineLocation9;
			}



			/**
			 * Service getters return the six-field objects unchanged, or null for slots the
			 * response omitted.
			 */
			public ELineMotService1 getELineMotService1()
			{
				return this.eLineMotService1;
			}



			public ELineMotService2 getELineMotService2()
			{
				return this.eLineMotService2;
			}



			public ELineMotService3 getELineMotService3()
			{
				return this.eLineMotService3;
			}



			public ELineMotService4 getELineMotService4()
			{
				return this.eLineMotService4;
			}



			public ELineMotService5 getELineMotService5()
			{
				return this.eLineMotService5;
			}



			public ELineMotService6 getELineMotService6()
			{
				return this.eLineMotService6;
			}



			public ELineMotService7 getELineMotService7()
			{
				return this.eLineMotService7;
			}



			public ELineMotService8 getELineMotService8()
			{
				return this.eLineMotService8;
			}



			public ELineMotService9 getELineMotService9()
			{
				return this.eLineMotService9;
			}



			/**
			 * Pod getters, one per detail. All three can be null independently of one another.
			 */
			public ELinePodArrivalDateTime getELinePodArrivalDateTime()
			{
				return this.eLinePodArrivalDateTime;
			}



			public ELinePodCountry getELinePodCountry()
			{
				return this.eLinePodCountry;
			}



			public ELinePodLocation getELinePodLocation()
			{
				return this.eLinePodLocation;
			}



			public ELinePolCountry getELinePolCountry()
			{
				return this.eLinePolCountry;
			}



			public ELinePolDepartureDateTime getELinePolDepartureDateTime()
			{
				return this.eLinePolDepartureDateTime;
			}



			public ELinePolLocation getELinePolLocation()
			{
				return this.eLinePolLocation;
			}



			/**
			 * Returns the header. Its two numbers are boxed Shorts, so unboxing a missing value
			 * throws NullPointerException.
			 */
			public ELineProposedRoutingHeader getELineProposedRoutingHeader()
			{
				return this.eLineProposedRoutingHeader;
			}



			/**
			 * Connector getters return each leg object as stored.
			 */
			public ELineRoutingConnector1 getELineRoutingConnector1()
			{
				return this.eLineRoutingConnector1;
			}



			public ELineRoutingConnector2 getELineRoutingConnector2()
			{
				return this.eLineRoutingConnector2;
			}



			public ELineRoutingConnector3 getELineRoutingConnector3()
			{
				return this.eLineRoutingConnector3;
			}



			public ELineRoutingConnector4 getELineRoutingConnector4()
			{
				return this.eLineRoutingConnector4;
			}



			public ELineRoutingConnector5 getELineRoutingConnector5()
			{
				return this.eLineRoutingConnector5;
			}



			public ELineRoutingConnector6 getELineRoutingConnector6()
			{
				return this.eLineRoutingConnector6;
			}



			public ELineRoutingConnector7 getELineRoutingConnector7()
			{
				return this.eLineRoutingConnector7;
			}



			public ELineRoutingConnector8 getELineRoutingConnector8()
			{
				return this.eLineRoutingConnector8;
			}



			public ELineRoutingConnector9 getELineRoutingConnector9()
			{
				return this.eLineRoutingConnector9;
			}



			/**
			 * Schedule bunch getters return each slot as stored.
			 */
			public ELineScheduleBunch1 getELineScheduleBunch1()
			{
				return this.eLineScheduleBunch1;
			}



			public ELineScheduleBunch2 getELineScheduleBunch2()
			{
				return this.eLineScheduleBunch2;
			}



			public ELineScheduleBunch3 getELineScheduleBunch3()
			{
				return this.eLineScheduleBunch3;
			}



			public ELineScheduleBunch4 getELineScheduleBunch4()
			{
				return this.eLineScheduleBunch4;
			}



			public ELineScheduleBunch5 getELineScheduleBunch5()
			{
				return this.eLineScheduleBunch5;
			}



			public ELineScheduleBunch6 getELineScheduleBunch6()
			{
				return this.eLineScheduleBunch6;
			}



			public ELineScheduleBunch7 getELineScheduleBunch7()
			{
				return this.eLineScheduleBunch7;
			}



			public ELineScheduleBunch8 getELineScheduleBunch8()
			{
				return this.eLineScheduleBunch8;
			}



			public ELineScheduleBunch9 getELineScheduleBunch9()
			{
				return this.eLineScheduleBunch9;
			}



			/**
			 * Start getters return the country, departure date-time and location wrappers, each
			 * possibly null.
			 */
			public ELineStartCountry getELineStartCountry()
			{
				return this.eLineStartCountry;
			}



			public ELineStartDepartureDateTime getELineStartDepartureDateTime()
			{
				return this.eLineStartDepartureDateTime;
			}



			public ELineStartLocation getELineStartLocation()
			{
				return this.eLineStartLocation;
			}



			/**
			 * Returns the transhipments wrapper. Its inner Short may itself be null even when this
			 * object exists.
			 */
			public ELineTranshipments getELineTranshipments()
			{
				return this.eLineTranshipments;
			}



			/**
			 * Vessel name getters return the per-slot object, or null when absent.
			 */
			public ELineVesselName1 getELineVesselName1()
			{
				return this.eLineVesselName1;
			}



			public ELineVesselName2 getELineVesselName2()
			{
				return this.eLineVesselName2;
			}



			public ELineVesselName3 getELineVesselName3()
			{
				return this.eLineVesselName3;
			}



			public ELineVesselName4 getELineVesselName4()
			{
				return this.eLineVesselName4;
			}



			public ELineVesselName5 getELineVesselName5()
			{
				return this.eLineVesselName5;
			}



			public ELineVesselName6 getELineVesselName6()
			{
				return this.eLineVesselName6;
			}



			public ELineVesselName7 getELineVesselName7()
			{
				return this.eLineVesselName7;
			}



			public ELineVesselName8 getELineVesselName8()
			{
				return this.eLineVesselName8;
			}



			public ELineVesselName9 getELineVesselName9()
			{
				return this.eLineVesselName9;
			}



			/**
			 * Setters replace a slot with no validation. Passing null clears it, and
			 * toResponseItem then omits that key.
			 */
			public void setELineArrivalTerminal1(
					final ELineArrivalTerminal1 eLineArrivalTerminal1)
			{
				this.eLineArrivalTerminal1 = eLineArrivalTerminal1;
			}



			public void setELineArrivalTerminal2(
					final ELineArrivalTerminal2 eLineArrivalTerminal2)
			{
				this.eLineArrivalTerminal2 = eLineArrivalTerminal2;
			}



			public void setELineArrivalTerminal3(
					final ELineArrivalTerminal3 eLineArrivalTerminal3)
			{
				this.eLineArrivalTerminal3 = eLineArrivalTerminal3;
			}



			public void setELineArrivalTerminal4(
					final ELineArrivalTerminal4 eLineArrivalTerminal4)
			{
				this.eLineArrivalTerminal4 = eLineArrivalTerminal4;
			}



			public void setELineArrivalTerminal5(
					final ELineArrivalTerminal5 eLineArrivalTerminal5)
			{
				this.eLineArrivalTerminal5 = eLineArrivalTerminal5;
			}



			public void setELineArrivalTerminal6(
					final ELineArrivalTerminal6 eLineArrivalTerminal6)
			{
				this.eLineArrivalTerminal6 = eLineArrivalTerminal6;
			}



			public void setELineArrivalTerminal7(
					final ELineArrivalTerminal7 eLineArrivalTerminal7)
			{
				this.eLineArrivalTerminal7 = eLineArrivalTerminal7;
			}



			public void setELineArrivalTerminal8(
					final ELineArrivalTerminal8 eLineArrivalTerminal8)
			{
				this.eLineArrivalTerminal8 = eLineArrivalTerminal8;
			}



			public void setELineArrivalTerminal9(
					final ELineArrivalTerminal9 eLineArrivalTerminal9)
			{
				this.eLineArrivalTerminal9 = eLineArrivalTerminal9;
			}



			/**
			 * Departure terminal setters. The parameter type matches the slot number, so a
			 * terminal object cannot be moved to another slot without building a new instance of
			 * that slot's class.
			 */
			public void setELineDepartureTerminal1(
					final ELineDepartureTerminal1 eLineDepartureTerminal1)
			{
				this.eLineDepartureTerminal1 = eLineDepartureTerminal1;
			}



			public void setELineDepartureTerminal2(
					final ELineDepartureTerminal2 eLineDepartureTerminal2)
			{
				this.eLineDepartureTerminal2 = eLineDepartureTerminal2;
			}



			public void setELineDepartureTerminal3(
					final ELineDepartureTerminal3 eLineDepartureTerminal3)
			{
				this.eLineDepartureTerminal3 = eLineDepartureTerminal3;
			}



			public void setELineDepartureTerminal4(
					final ELineDepartureTerminal4 eLineDepartureTerminal4)
			{
				this.eLineDepartureTerminal4 = eLineDepartureTerminal4;
			}



			public void setELineDepartureTerminal5(
					final ELineDepartureTerminal5 eLineDepartureTerminal5)
			{
				this.eLineDepartureTerminal5 = eLineDepartureTerminal5;
			}



			public void setELineDepartureTerminal6(
					final ELineDepartureTerminal6 eLineDepartureTerminal6)
			{
				this.eLineDepartureTerminal6 = eLineDepartureTerminal6;
			}



			public void setELineDepartureTerminal7(
					final ELineDepartureTerminal7 eLineDepartureTerminal7)
			{
				this.eLineDepartureTerminal7 = eLineDepartureTerminal7;
			}



			public void setELineDepartureTerminal8(
					final ELineDepartureTerminal8 eLineDepartureTerminal8)
			{
				this.eLineDepartureTerminal8 = eLineDepartureTerminal8;
			}



			public void setELineDepartureTerminal9(
					final ELineDepartureTerminal9 eLineDepartureTerminal9)
			{
				this.eLineDepartureTerminal9 = eLineDepartureTerminal9;
			}



			/**
			 * Sets the end arrival wrapper. The date string is stored as given and not checked.
			 */
			public void setELineEndArrivalDateTime(
					final ELineEndArrivalDateTime eLineEndArrivalDateTime)
			{
				this.eLineEndArrivalDateTime = eLineEndArrivalDateTime;
			}



			public void setELineEndCountry(
					final ELineEndCountry eLineEndCountry)
			{
				this.eLineEndCountry = eLineEndCountry;
			}



			public void setELineEndLocation(
					final ELineEndLocation eLineEndLocation)
			{
				this.eLineEndLocation = eLineEndLocation;
			}



			/**
			 * Sets or clears the Gogas wrapper.
			 */
			public void setELineGogas(
					final ELineGogas eLineGogas)
			{
				this.eLineGogas = eLineGogas;
			}



			/**
			 * Location setters. As with every slot family, each slot number has its own parameter
			 * type.
			 */
			public void setELineLocation1(
					final ELineLocation1 eLineLocation1)
			{
				this.eLineLocation1 = eLineLocation1;
			}



			public void setELineLocation2(
					final ELineLocation2 eLineLocation2)
			{
				this.eLineLocation2 = eLineLocation2;
			}



			public void setELineLocation3(
					final ELineLocation3 eLineLocation3)
			{
				this.eLineLocation3 = eLineLocation3;
			}



			public void setELineLocation4(
					final ELineLocation4 eLineLocation4)
			{
				this.eLineLocation4 = eLineLocation4;
			}



			public void setELineLocation5(
					final ELineLocation5 eLineLocation5)
			{
				this.eLineLocation5 = eLineLocation5;
			}



			public void setELineLocation6(
					final ELineLocation6 eLineLocation6)
			{
				this.eLineLocation6 = eLineLocation6;
			}



			public void setELineLocation7(
					final ELineLocation7 eLineLocation7)
			{
				this.eLineLocation7 = eLineLocation7;
			}



			public void setELineLocation8(
					final ELineLocation8 eLineLocation8)
			{
				this.eLineLocation8 = eLineLocation8;
			}



			public void setELineLocation9(
					final ELineLocation9 eLineLocation9)
			{
				this.eLineLocation9 = eLineLocation9;
			}



			/**
			 * Service setters, one per slot, each storing the reference directly.
			 */
			public void setELineMotService1(
					final ELineMotService1 eLineMotService1)
			{
				this.eLineMotService1 = eLineMotService1;
			}



			public void setELineMotService2(
					final ELineMotService2 eLineMotService2)
			{
				this.eLineMotService2 = eLineMotService2;
			}



			public void setELineMotService3(
					final ELineMotService3 eLineMotService3)
			{
				this.eLineMotService3 = eLineMotService3;
			}



			public void setELineMotService4(
					final ELineMotService4 eLineMotService4)
			{
				this.eLineMotService4 = eLineMotService4;
			}



			public void setELineMotService5(
					final ELineMotService5 eLineMotService5)
			{
				this.eLineMotService5 = eLineMotService5;
			}



			public void setELineMotService6(
					final ELineMotService6 eLineMotService6)
			{
				this.eLineMotService6 = eLineMotService6;
			}



			public void setELineMotService7(
					final ELineMotService7 eLineMotService7)
			{
				this.eLineMotService7 = eLineMotService7;
			}



			public void setELineMotService8(
					final ELineMotService8 eLineMotService8)
			{
				this.eLineMotService8 = eLineMotService8;
			}



			public void setELineMotService9(
					final ELineMotService9 eLineMotService9)
			{
				this.eLineMotService9 = eLineMotService9;
			}



			/**
			 * Pod setters store the given wrapper; null removes that key from the converted
			 * output.
			 */
			public void setELinePodArrivalDateTime(
					final ELinePodArrivalDateTime eLinePodArrivalDateTime)
			{
				this.eLinePodArrivalDateTime = eLinePodArrivalDateTime;
			}



			public void setELinePodCountry(
					final ELinePodCountry eLinePodCountry)
			{
				this.eLinePodCountry = eLinePodCountry;
			}



			public void setELinePodLocation(
					final ELinePodLocation eLinePodLocation)
			{
				this.eLinePodLocation = eLinePodLocation;
			}



			/**
			 * Pol setters, behaving like the Pod ones.
			 */
			public void setELinePolCountry(
					final ELinePolCountry eLinePolCountry)
			{
				this.eLinePolCountry = eLinePolCountry;
			}



			public void setELinePolDepartureDateTime(
					final ELinePolDepartureDateTime eLinePolDepartureDateTime)
			{
				this.eLinePolDepartureDateTime = eLinePolDepartureDateTime;
			}



			public void setELinePolLocation(
					final ELinePolLocation eLinePolLocation)
			{
				this.eLinePolLocation = eLinePolLocation;
			}



			/**
			 * Sets the header. toResponseItem emits it after transhipments and before Gogas.
			 */
			public void setELineProposedRoutingHeader(
					final ELineProposedRoutingHeader eLineProposedRoutingHeader)
			{
				this.eLineProposedRoutingHeader = eLineProposedRoutingHeader;
			}



			/**
			 * Connector setters store each leg object directly.
			 */
			public void setELineRoutingConnector1(
					final ELineRoutingConnector1 eLineRoutingConnector1)
			{
				this.eLineRoutingConnector1 = eLineRoutingConnector1;
			}



			public void setELineRoutingConnector2(
					final ELineRoutingConnector2 eLineRoutingConnector2)
			{
				this.eLineRoutingConnector2 = eLineRoutingConnector2;
			}



			public void setELineRoutingConnector3(
					final ELineRoutingConnector3 eLineRoutingConnector3)
			{
				this.eLineRoutingConnector3 = eLineRoutingConnector3;
			}



			public void setELineRoutingConnector4(
					final ELineRoutingConnector4 eLineRoutingConnector4)
			{
				this.eLineRoutingConnector4 = eLineRoutingConnector4;
			}



			public void setELineRoutingConnector5(
					final ELineRoutingConnector5 eLineRoutingConnector5)
			{
				this.eLineRoutingConnector5 = eLineRoutingConnector5;
			}



			public void setELineRoutingConnector6(
					final ELineRoutingConnector6 eLineRoutingConnector6)
			{
				this.eLineRoutingConnector6 = eLineRoutingConnector6;
			}



			public void setELineRoutingConnector7(
					final ELineRoutingConnector7 eLineRoutingConnector7)
			{
				this.eLineRoutingConnector7 = eLineRoutingConnector7;
			}



			public void setELineRoutingConnector8(
					final ELineRoutingConnector8 eLineRoutingConnector8)
			{
				this.eLineRoutingConnector8 = eLineRoutingConnector8;
			}



			public void setELineRoutingConnector9(
					final ELineRoutingConnector9 eLineRoutingConnector9)
			{
				this.eLineRoutingConnector9 = eLineRoutingConnector9;
			}



			/**
			 * Schedule bunch setters store each slot directly.
			 */
			public void setELineScheduleBunch1(
					final ELineScheduleBunch1 eLineScheduleBunch1)
			{
				this.eLineScheduleBunch1 = eLineScheduleBunch1;
			}



			public void setELineScheduleBunch2(
					final ELineScheduleBunch2 eLineScheduleBunch2)
			{
				this.eLineScheduleBunch2 = eLineScheduleBunch2;
			}



			public void setELineScheduleBunch3(
					final ELineScheduleBunch3 eLineScheduleBunch3)
			{
				this.eLineScheduleBunch3 = eLineScheduleBunch3;
			}



			public void setELineScheduleBunch4(
					final ELineScheduleBunch4 eLineScheduleBunch4)
			{
				this.eLineScheduleBunch4 = eLineScheduleBunch4;
			}



			public void setELineScheduleBunch5(
					final ELineScheduleBunch5 eLineScheduleBunch5)
			{
				this.eLineScheduleBunch5 = eLineScheduleBunch5;
			}



			public void setELineScheduleBunch6(
					final ELineScheduleBunch6 eLineScheduleBunch6)
			{
				this.eLineScheduleBunch6 = eLineScheduleBunch6;
			}



			public void setELineScheduleBunch7(
					final ELineScheduleBunch7 eLineScheduleBunch7)
			{
				this.eLineScheduleBunch7 = eLineScheduleBunch7;
			}



			public void setELineScheduleBunch8(
					final ELineScheduleBunch8 eLineScheduleBunch8)
			{
				this.eLineScheduleBunch8 = eLineScheduleBunch8;
			}



			public void setELineScheduleBunch9(
					final ELineScheduleBunch9 eLineScheduleBunch9)
			{
				this.eLineScheduleBunch9 = eLineScheduleBunch9;
			}



			/**
			 * Start setters. Those three keys are the first ones toResponseItem writes.
			 */
			public void setELineStartCountry(
					final ELineStartCountry eLineStartCountry)
			{
				this.eLineStartCountry = eLineStartCountry;
			}



			public void setELineStartDepartureDateTime(
					final ELineStartDepartureDateTime eLineStartDepartureDateTime)
			{
				this.eLineStartDepartureDateTime = eLineStartDepartureDateTime;
			}



			public void setELineStartLocation(
					final ELineStartLocation eLineStartLocation)
			{
				this.eLineStartLocation = eLineStartLocation;
			}



			/**
			 * Sets or clears the transhipments wrapper.
			 */
			public void setELineTranshipments(
					final ELineTranshipments eLineTranshipments)
			{
				this.eLineTranshipments = eLineTranshipments;
			}



			/**
			 * Vessel name setters. Vessel names are the last block emitted by toResponseItem.
			 */
			public void setELineVesselName1(
					final ELineVesselName1 eLineVesselName1)
			{
				this.eLineVesselName1 = eLineVesselName1;
			}



			public void setELineVesselName2(
					final ELineVesselName2 eLineVesselName2)
			{
				this.eLineVesselName2 = eLineVesselName2;
			}



			public void setELineVesselName3(
					final ELineVesselName3 eLineVesselName3)
			{
				this.eLineVesselName3 = eLineVesselName3;
			}



			public void setELineVesselName4(
					final ELineVesselName4 eLineVesselName4)
			{
				this.eLineVesselName4 = eLineVesselName4;
			}



			public void setELineVesselName5(
					final ELineVesselName5 eLineVesselName5)
			{
				this.eLineVesselName5 = eLineVesselName5;
			}



			public void setELineVesselName6(
					final ELineVesselName6 eLineVesselName6)
			{
				this.eLineVesselName6 = eLineVesselName6;
			}



			public void setELineVesselName7(
					final ELineVesselName7 eLineVesselName7)
			{
				this.eLineVesselName7 = eLineVesselName7;
			}



			public void setELineVesselName8(
					final ELineVesselName8 eLineVesselName8)
			{
				this.eLineVesselName8 = eLineVesselName8;
			}



			public void setELineVesselName9(
					final ELineVesselName9 eLineVesselName9)
			{
				this.eLineVesselName9 = eLineVesselName9;
			}



			/**
			 * Files each non-null slot under a key equal to its field name and delegates the inner
			 * content to the slot's own toResponseItem. The order of the checks, not the field
			 * order, sets the insertion order: start, Pol, Pod and end details first, then
			 * transhipments, header and Gogas, then the seven numbered families, each from slot 1
			 * to 9. A slot object whose inner fields are all null still adds its key, holding an
			 * empty item.
			 */
			public ResponseItem toResponseItem()
			{
				ResponseItem responseItem = new ResponseItem();

				// Start location, country and date-time come first, so a reader of the result
				// meets the start details before anything else.
				if ( this.eLineStartLocation != null )
				{
					responseItem.addNamedComplexContent("eLineStartLocation", this.eLineStartLocation.toResponseItem());
				}
				if ( this.eLineStartCountry != null )
				{
					responseItem.addNamedComplexContent("eLineStartCountry", this.eLineStartCountry.toResponseItem());
				}
				if ( this.eLineStartDepartureDateTime != null )
				{
					responseItem.addNamedComplexContent("eLineStartDepartureDateTime",
							this.eLineStartDepartureDateTime.toResponseItem());
				}
				// Pol details follow the start block.
				if ( this.eLinePolLocation != null )
				{
					responseItem.addNamedComplexContent("eLinePolLocation", this.eLinePolLocation.toResponseItem());
				}
				if ( this.eLinePolCountry != null )
				{
					responseItem.addNamedComplexContent("eLinePolCountry", this.eLinePolCountry.toResponseItem());
				}
				if ( this.eLinePolDepartureDateTime != null )
				{
					responseItem.addNamedComplexContent("eLinePolDepartureDateTime",
							this.eLinePolDepartureDateTime.toResponseItem());
				}
				// Pod details follow the Pol block.
				if ( this.eLinePodLocation != null )
				{
					responseItem.addNamedComplexContent("eLinePodLocation", this.eLinePodLocation.toResponseItem());
				}
				if ( this.eLinePodCountry != null )
				{
					responseItem.addNamedComplexContent("eLinePodCountry", this.eLinePodCountry.toResponseItem());
				}
				if ( this.eLinePodArrivalDateTime != null )
				{
					responseItem.addNamedComplexContent("eLinePodArrivalDateTime",
							this.eLinePodArrivalDateTime.toResponseItem());
				}
				// End details close the group of single-occurrence locations and dates.
				if ( this.eLineEndLocation != null )
				{
					responseItem.addNamedComplexContent("eLineEndLocation", this.eLineEndLocation.toResponseItem());
				}
				if ( this.eLineEndCountry != null )
				{
					responseItem.addNamedComplexContent("eLineEndCountry", this.eLineEndCountry.toResponseItem());
				}
				if ( this.eLineEndArrivalDateTime != null )
				{
					responseItem.addNamedComplexContent("eLineEndArrivalDateTime",
							this.eLineEndArrivalDateTime.toResponseItem());
				}
				// Transhipments is emitted after the end details even though its field is declared
				// much later.
				if ( this.eLineTranshipments != null )
				{
					responseItem.addNamedComplexContent("eLineTranshipments", this.eLineTranshipments.toResponseItem());
				}
				// The header is added after transhipments, not at the top, despite its name.
				if ( this.eLineProposedRoutingHeader != null )
				{
					responseItem.addNamedComplexContent("eLineProposedRoutingHeader",
							this.eLineProposedRoutingHeader.toResponseItem());
				}
				// Gogas closes the group of single-occurrence entries before the numbered slots
				// start.
				if ( this.eLineGogas != null )
				{
					responseItem.addNamedComplexContent("eLineGogas", this.eLineGogas.toResponseItem());
				}
				// Arrival terminals 1 to 9 in ascending order. An empty slot, for example 4, is
				// skipped without shifting the keys after it, so slot 5 still appears as
				// eLineArrivalTerminal5.
				if ( this.eLineArrivalTerminal1 != null )
				{
					responseItem.addNamedComplexContent("eLineArrivalTerminal1", this.eLineArrivalTerminal1.toResponseItem());
				}
				if ( this.eLineArrivalTerminal2 != null )
				{
					responseItem.addNamedComplexContent("eLineArrivalTerminal2", this.eLineArrivalTerminal2.toResponseItem());
				}
				if ( this.eLineArrivalTerminal3 != null )
				{
					responseItem.addNamedComplexContent("eLineArrivalTerminal3", this.eLineArrivalTerminal3.toResponseItem());
				}
				if ( this.eLineArrivalTerminal4 != null )
				{
					responseItem.addNamedComplexContent("eLineArrivalTerminal4", this.eLineArrivalTerminal4.toResponseItem());
				}
				if ( this.eLineArrivalTerminal5 != null )
				{
					responseItem.addNamedComplexContent("eLineArrivalTerminal5", this.eLineArrivalTerminal5.toResponseItem());
				}
				if ( this.eLineArrivalTerminal6 != null )
				{
					responseItem.addNamedComplexContent("eLineArrivalTerminal6", this.eLineArrivalTerminal6.toResponseItem());
				}
				if ( this.eLineArrivalTerminal7 != null )
				{
					responseItem.addNamedComplexContent("eLineArrivalTerminal7", this.eLineArrivalTerminal7.toResponseItem());
				}
				if ( this.eLineArrivalTerminal8 != null )
				{
					responseItem.addNamedComplexContent("eLineArrivalTerminal8", this.eLineArrivalTerminal8.toResponseItem());
				}
				if ( this.eLineArrivalTerminal9 != null )
				{
					responseItem.addNamedComplexContent("eLineArrivalTerminal9", this.eLineArrivalTerminal9.toResponseItem());
				}
				// Departure terminals 1 to 9 follow all arrival terminals rather than alternating
				// with them.
				if ( this.eLineDepartureTerminal1 != null )
				{
					responseItem.addNamedComplexContent("eLineDepartureTerminal1",
							this.eLineDepartureTerminal1.toResponseItem());
				}
				if ( this.eLineDepartureTerminal2 != null )
				{
					responseItem.addNamedComplexContent("eLineDepartureTerminal2",
							this.eLineDepartureTerminal2.toResponseItem());
				}
				if ( this.eLineDepartureTerminal3 != null )
				{
					responseItem.addNamedComplexContent("eLineDepartureTerminal3",
							this.eLineDepartureTerminal3.toResponseItem());
				}
				if ( this.eLineDepartureTerminal4 != null )
				{
					responseItem.addNamedComplexContent("eLineDepartureTerminal4",
							this.eLineDepartureTerminal4.toResponseItem());
				}
				if ( this.eLineDepartureTerminal5 != null )
				{
					responseItem.addNamedComplexContent("eLineDepartureTerminal5",
							this.eLineDepartureTerminal5.toResponseItem());
				}
				if ( this.eLineDepartureTerminal6 != null )
				{
					responseItem.addNamedComplexContent("eLineDepartureTerminal6",
							this.eLineDepartureTerminal6.toResponseItem());
				}
				if ( this.eLineDepartureTerminal7 != null )
				{
					responseItem.addNamedComplexContent("eLineDepartureTerminal7",
							this.eLineDepartureTerminal7.toResponseItem());
				}
				if ( this.eLineDepartureTerminal8 != null )
				{
					responseItem.addNamedComplexContent("eLineDepartureTerminal8",
							this.eLineDepartureTerminal8.toResponseItem());
				}
				if ( this.eLineDepartureTerminal9 != null )
				{
					responseItem.addNamedComplexContent("eLineDepartureTerminal9",
							this.eLineDepartureTerminal9.toResponseItem());
				}
				// Locations 1 to 9, each with its two optional inner strings.
				if ( this.eLineLocation1 != null )
				{
					responseItem.addNamedComplexContent("eLineLocation1", this.eLineLocation1.toResponseItem());
				}
				if ( this.eLineLocation2 != null )
				{
					responseItem.addNamedComplexContent("eLineLocation2", this.eLineLocation2.toResponseItem());
				}
				if ( this.eLineLocation3 != null )
				{
					responseItem.addNamedComplexContent("eLineLocation3", this.eLineLocation3.toResponseItem());
				}
				if ( this.eLineLocation4 != null )
				{
					responseItem.addNamedComplexContent("eLineLocation4", this.eLineLocation4.toResponseItem());
				}
				if ( this.eLineLocation5 != null )
				{
					responseItem.addNamedComplexContent("eLineLocation5", this.eLineLocation5.toResponseItem());
				}
				if ( this.eLineLocation6 != null )
				{
					responseItem.addNamedComplexContent("eLineLocation6", this.eLineLocation6.toResponseItem());
				}
				if ( this.eLineLocation7 != null )
				{
					responseItem.addNamedComplexContent("eLineLocation7", this.eLineLocation7.toResponseItem());
				}
				if ( this.eLineLocation8 != null )
				{
					responseItem.addNamedComplexContent("eLineLocation8", this.eLineLocation8.toResponseItem());
				}
				if ( this.eLineLocation9 != null )
				{
					responseItem.addNamedComplexContent("eLineLocation9", this.eLineLocation9.toResponseItem());
				}
				// Services 1 to 9. Each delegates to a toResponseItem that writes up to six keys.
				if ( this.eLineMotService1 != null )
				{
					responseItem.addNamedComplexContent("eLineMotService1", this.eLineMotService1.toResponseItem());
				}
				if ( this.eLineMotService2 != null )
				{
					responseItem.addNamedComplexContent("eLineMotService2", this.eLineMotService2.toResponseItem());
				}
				if ( this.eLineMotService3 != null )
				{
					responseItem.addNamedComplexContent("eLineMotService3", this.eLineMotService3.toResponseItem());
				}
				if ( this.eLineMotService4 != null )
				{
					responseItem.addNamedComplexContent("eLineMotService4", this.eLineMotService4.toResponseItem());
				}
				if ( this.eLineMotService5 != null )
				{
					responseItem.addNamedComplexContent("eLineMotService5", this.eLineMotService5.toResponseItem());
				}
				if ( this.eLineMotService6 != null )
				{
					responseItem.addNamedComplexContent("eLineMotService6", this.eLineMotService6.toResponseItem());
				}
				if ( this.eLineMotService7 != null )
				{
					responseItem.addNamedComplexContent("eLineMotService7", this.eLineMotService7.toResponseItem());
				}
				if ( this.eLineMotService8 != null )
				{
					responseItem.addNamedComplexContent("eLineMotService8", this.eLineMotService8.toResponseItem());
				}
				if ( this.eLineMotService9 != null )
				{
					responseItem.addNamedComplexContent("eLineMotService9", this.eLineMotService9.toResponseItem());
				}
				// Connectors 1 to 9.
				if ( this.eLineRoutingConnector1 != null )
				{
					responseItem.addNamedComplexContent("eLineRoutingConnector1", this.eLineRoutingConnector1.toResponseItem());
				}
				if ( this.eLineRoutingConnector2 != null )
				{
					responseItem.addNamedComplexContent("eLineRoutingConnector2", this.eLineRoutingConnector2.toResponseItem());
				}
				if ( this.eLineRoutingConnector3 != null )
				{
					responseItem.addNamedComplexContent("eLineRoutingConnector3", this.eLineRoutingConnector3.toResponseItem());
				}
				if ( this.eLineRoutingConnector4 != null )
				{
					responseItem.addNamedComplexContent("eLineRoutingConnector4", this.eLineRoutingConnector4.toResponseItem());
				}
				if ( this.eLineRoutingConnector5 != null )
				{
					responseItem.addNamedComplexContent("eLineRoutingConnector5", this.eLineRoutingConnector5.toResponseItem());
				}
				if ( this.eLineRoutingConnector6 != null )
				{
					responseItem.addNamedComplexContent("eLineRoutingConnector6", this.eLineRoutingConnector6.toResponseItem());
				}
				if ( this.eLineRoutingConnector7 != null )
				{
					responseItem.addNamedComplexContent("eLineRoutingConnector7", this.eLineRoutingConnector7.toResponseItem());
				}
				if ( this.eLineRoutingConnector8 != null )
				{
					responseItem.addNamedComplexContent("eLineRoutingConnector8", this.eLineRoutingConnector8.toResponseItem());
				}
				if ( this.eLineRoutingConnector9 != null )
				{
					responseItem.addNamedComplexContent("eLineRoutingConnector9", this.eLineRoutingConnector9.toResponseItem());
				}
				// Schedule bunches 1 to 9.
				if ( this.eLineScheduleBunch1 != null )
				{
					responseItem.addNamedComplexContent("eLineScheduleBunch1", this.eLineScheduleBunch1.toResponseItem());
				}
				if ( this.eLineScheduleBunch2 != null )
				{
					responseItem.addNamedComplexContent("eLineScheduleBunch2", this.eLineScheduleBunch2.toResponseItem());
				}
				if ( this.eLineScheduleBunch3 != null )
				{
					responseItem.addNamedComplexContent("eLineScheduleBunch3", this.eLineScheduleBunch3.toResponseItem());
				}
				if ( this.eLineScheduleBunch4 != null )
				{
					responseItem.addNamedComplexContent("eLineScheduleBunch4", this.eLineScheduleBunch4.toResponseItem());
				}
				if ( this.eLineScheduleBunch5 != null )
				{
					responseItem.addNamedComplexContent("eLineScheduleBunch5", this.eLineScheduleBunch5.toResponseItem());
				}
				if ( this.eLineScheduleBunch6 != null )
				{
					responseItem.addNamedComplexContent("eLineScheduleBunch6", this.eLineScheduleBunch6.toResponseItem());
				}
				if ( this.eLineScheduleBunch7 != null )
				{
					responseItem.addNamedComplexContent("eLineScheduleBunch7", this.eLineScheduleBunch7.toResponseItem());
				}
				if ( this.eLineScheduleBunch8 != null )
				{
					responseItem.addNamedComplexContent("eLineScheduleBunch8", this.eLineScheduleBunch8.toResponseItem());
				}
				if ( this.eLineScheduleBunch9 != null )
				{
					responseItem.addNamedComplexContent("eLineScheduleBunch9", this.eLineScheduleBunch9.toResponseItem());
				}
				// Vessel names 1 to 9, the final block.
				if ( this.eLineVesselName1 != null )
				{
					responseItem.addNamedComplexContent("eLineVesselName1", this.eLineVesselName1.toResponseItem());
				}
				if ( this.eLineVesselName2 != null )
				{
					responseItem.addNamedComplexContent("eLineVesselName2", this.eLineVesselName2.toResponseItem());
				}
				if ( this.eLineVesselName3 != null )
				{
					responseItem.addNamedComplexContent("eLineVesselName3", this.eLineVesselName3.toResponseItem());
				}
				if ( this.eLineVesselName4 != null )
				{
					responseItem.addNamedComplexContent("eLineVesselName4", this.eLineVesselName4.toResponseItem());
				}
				if ( this.eLineVesselName5 != null )
				{
					responseItem.addNamedComplexContent("eLineVesselName5", this.eLineVesselName5.toResponseItem());
				}
				if ( this.eLineVesselName6 != null )
				{
					responseItem.addNamedComplexContent("eLineVesselName6", this.eLineVesselName6.toResponseItem());
				}
				if ( this.eLineVesselName7 != null )
				{
					responseItem.addNamedComplexContent("eLineVesselName7", this.eLineVesselName7.toResponseItem());
				}
				if ( this.eLineVesselName8 != null )
				{
					responseItem.addNamedComplexContent("eLineVesselName8", this.eLineVesselName8.toResponseItem());
				}
				if ( this.eLineVesselName9 != null )
				{
					responseItem.addNamedComplexContent("eLineVesselName9", this.eLineVesselName9.toResponseItem());
				}

				// Returns the filled item. With every slot null it is empty but never null, so the
				// list wrapper can always add it.
				return responseItem;
			}

			/**
			 * Vessel name slot 9, one of nine identical classes. Both inner elements are optional,
			 * so a slot can carry a name with no number or the reverse.
			 */
			@Root(strict = false)
			@Default(DefaultType.FIELD)
			public static class ELineVesselName9
			{
				@Element(
						required = false)
				private String	longName;

				/**
				 * Boxed so that a missing element can stay null. Text that is not a valid int
				 * cannot be stored here.
				 */
				@Element(
						required = false)
				private Integer	number;



				public String getLongName()
				{
					return this.longName;
				}



				public Integer getNumber()
				{
					return this.number;
				}



				public void setLongName(
						final String longName)
				{
					this.longName = longName;
				}



				public void setNumber(
						final Integer number)
				{
					this.number = number;
				}



				/**
				 * Keys match the field names. The number goes through String.valueOf, so 4711
				 * becomes "4711". With both fields null the result is empty, but the parent still
				 * adds it, because the parent checks only whether this object exists.
				 */
				public ResponseItem toResponseItem()
				{
					ResponseItem responseItem = new ResponseItem();

					if ( this.longName != null )
					{
						responseItem.addSimpleContent("longName", this.longName);
					}
					if ( this.number != null )
					{
						responseItem.addSimpleContent("number", String.valueOf(this.number));
					}

					return responseItem;
				}
			}

			/**
			 * Vessel name slot 8, same shape and output as slot 9.
			 */
			@Root(strict = false)
			@Default(DefaultType.FIELD)
			public static class ELineVesselName8
			{
				@Element(
						required = false)
				private String	longName;

				@Element(
						required = false)
				private Integer	number;



				public String getLongName()
				{
					return this.longName;
				}



				public Integer getNumber()
				{
					return this.number;
				}



				public void setLongName(
						final String longName)
				{
					this.longName = longName;
				}



				public void setNumber(
						final Integer number)
				{
					this.number = number;
				}



				/**
				 * Writes longName first, then number, and skips each when null. A value of 0 is
				 * written as "0" rather than skipped, because only null is checked.
				 */
				public ResponseItem toResponseItem()
				{
					ResponseItem responseItem = new ResponseItem();

					if ( this.longName != null )
					{
						responseItem.addSimpleContent("longName", this.longName);
					}
					if ( this.number != null )
					{
						responseItem.addSimpleContent("number", String.valueOf(this.number));
					}

					return responseItem;
				}
			}

			/**
			 * Vessel name slot 7. Each slot class is separate only so it can bind to its own
			 * numbered element name.
			 */
			@Root(strict = false)
			@Default(DefaultType.FIELD)
			public static class ELineVesselName7
			{
				@Element(
						required = false)
				private String	longName;

				@Element(
						required = false)
				private Integer	number;



				public String getLongName()
				{
					return this.longName;
				}



				public Integer getNumber()
				{
					return this.number;
				}



				public void setLongName(
						final String longName)
				{
					this.longName = longName;
				}



				public void setNumber(
						final Integer number)
				{
					this.number = number;
				}



				/**
				 * Same conversion as the other vessel slots. A negative number such as -2 is
				 * written as "-2" with no range check.
				 */
				public ResponseItem toResponseItem()
				{
					ResponseItem responseItem = new ResponseItem();

					if ( this.longName != null )
					{
						responseItem.addSimpleContent("longName", this.longName);
					}
					if ( this.number != null )
					{
						responseItem.addSimpleContent("number", String.valueOf(this.number));
					}

					return responseItem;
				}
			}

			/**
			 * Vessel name slot 6.
			 */
			@Root(strict = false)
			@Default(DefaultType.FIELD)
			public static class ELineVesselName6
			{
				@Element(
						required = false)
				private String	longName;

				@Element(
						required = false)
				private Integer	number;



				public String getLongName()
				{
					return this.longName;
				}



				public Integer getNumber()
				{
					return this.number;
				}



				public void setLongName(
						final String longName)
				{
					this.longName = longName;
				}



				public void setNumber(
						final Integer number)
				{
					this.number = number;
				}



				/**
				 * Writes up to two simple entries. longName is copied verbatim, including any
				 * surrounding whitespace it was parsed with.
				 */
				public ResponseItem toResponseItem()
				{
					ResponseItem responseItem = new ResponseItem();

					if ( this.longName != null )
					{
						responseItem.addSimpleContent("longName", this.longName);
					}
					if ( this.number != null )
					{
						responseItem.addSimpleContent("number", String.valueOf(this.number));
					}

					return responseItem;
				}
			}

			/**
			 * Vessel name slot 5.
			 */
			@Root(strict = false)
			@Default(DefaultType.FIELD)
			public static class ELineVesselName5
			{
				@Element(
						required = false)
				private String	longName;

				@Element(
						required = false)
				private Integer	number;



				public String getLongName()
				{
					return this.longName;
				}



				public Integer getNumber()
				{
					return this.number;
				}



				public void setLongName(
						final String longName)
				{
					this.longName = longName;
				}



				public void setNumber(
						final Integer number)
				{
					this.number = number;
				}



				/**
				 * Only null values are left out. An empty longName string is still written, under
				 * the key longName.
				 */
				public ResponseItem toResponseItem()
				{
					ResponseItem responseItem = new ResponseItem();

					if ( this.longName != null )
					{
						responseItem.addSimpleContent("longName", this.longName);
					}
					if ( this.number != null )
					{
						responseItem.addSimpleContent("number", String.valueOf(this.number));
					}

					return responseItem;
				}
			}

			/**
			 * Vessel name slot 4.
			 */
			@Root(strict = false)
			@Default(DefaultType.FIELD)
			public static class ELineVesselName4
			{
				@Element(
						required = false)
				private String	longName;

				@Element(
						required = false)
				private Integer	number;



				public String getLongName()
				{
					return this.longName;
				}



				public Integer getNumber()
				{
					return this.number;
				}



				public void setLongName(
						final String longName)
				{
					this.longName = longName;
				}



				public void setNumber(
						final Integer number)
				{
					this.number = number;
				}



				/**
				 * Same conversion as the other vessel slots: null fields are skipped, and the
				 * number is written in decimal.
				 */
				public ResponseItem toResponseItem()
				{
					ResponseItem responseItem = new ResponseItem();

					if ( this.longName != null )
					{
						responseItem.addSimpleContent("longName", this.longName);
					}
					if ( this.number != null )
					{
						responseItem.addSimpleContent("number", String.valueOf(this.number));
					}

					return responseItem;
				}
			}

			/**
			 * Vessel name slot 3.
			 */
			@Root(strict = false)
			@Default(DefaultType.FIELD)
			public static class ELineVesselName3
			{
				@Element(
						required = false)
				private String	longName;

				@Element(
						required = false)
				private Integer	number;



				public String getLongName()
				{
					return this.longName;
				}



				public Integer getNumber()
				{
					return this.number;
				}



				public void setLongName(
						final String longName)
				{
					this.longName = longName;
				}



				public void setNumber(
						final Integer number)
				{
					this.number = number;
				}



				/**
				 * Converts the two fields independently, so output can hold either key alone.
				 */
				public ResponseItem toResponseItem()
				{
					ResponseItem responseItem = new ResponseItem();

					if ( this.longName != null )
					{
						responseItem.addSimpleContent("longName", this.longName);
					}
					if ( this.number != null )
					{
						responseItem.addSimpleContent("number", String.valueOf(this.number));
					}

					return responseItem;
				}
			}

			/**
			 * Vessel name slot 2.
			 */
			@Root(strict = false)
			@Default(DefaultType.FIELD)
			public static class ELineVesselName2
			{
				@Element(
						required = false)
				private String	longName;

				@Element(
						required = false)
				private Integer	number;



				public String getLongName()
				{
					return this.longName;
				}



				public Integer getNumber()
				{
					return this.number;
				}



				public void setLongName(
						final String longName)
				{
					this.longName = longName;
				}



				public void setNumber(
						final Integer number)
				{
					this.number = number;
				}



				/**
				 * Builds a new item per call; changing fields afterwards does not alter items
				 * returned earlier.
				 */
				public ResponseItem toResponseItem()
				{
					ResponseItem responseItem = new ResponseItem();

					if ( this.longName != null )
					{
						responseItem.addSimpleContent("longName", this.longName);
					}
					if ( this.number != null )
					{
						responseItem.addSimpleContent("number", String.valueOf(this.number));
					}

					return responseItem;
				}
			}

			/**
			 * Vessel name slot 1, the first of the block emitted last by the routing's
			 * toResponseItem.
			 */
			@Root(strict = false)
			@Default(DefaultType.FIELD)
			public static class ELineVesselName1
			{
				@Element(
						required = false)
				private String	longName;

				@Element(
						required = false)
				private Integer	number;



				public String getLongName()
				{
					return this.longName;
				}



				public Integer getNumber()
				{
					return this.number;
				}



				public void setLongName(
						final String longName)
				{
					this.longName = longName;
				}



				public void setNumber(
						final Integer number)
				{
					this.number = number;
				}



				/**
				 * Same two-key conversion as slots 2 to 9. Keeping these nine methods identical
				 * keeps every slot's output shape the same.
				 */
				public ResponseItem toResponseItem()
				{
					ResponseItem responseItem = new ResponseItem();

					if ( this.longName != null )
					{
						responseItem.addSimpleContent("longName", this.longName);
					}
					if ( this.number != null )
					{
						responseItem.addSimpleContent("number", String.valueOf(this.number));
					}

					return responseItem;
				}
			}

			/**
			 * Wraps one Short named shortInteger. Text such as 40000, outside the Short range of
			 * -32768 to 32767, cannot be stored in it.
			 */
			@Root(strict = false)
			@Default(DefaultType.FIELD)
			public static class ELineTranshipments
			{
				/**
				 * Boxed so that absence is null; unboxing it into a short when it is null throws
				 * NullPointerException.
				 */
				@Element(
						required = false)
				private Short	shortInteger;



				public Short getShortInteger()
				{
					return this.shortInteger;
				}



				public void setShortInteger(
						final Short shortInteger)
				{
					this.shortInteger = shortInteger;
				}



				/**
				 * Writes the value in decimal, so 2 becomes "2". When the value is null the item
				 * stays empty, yet the parent still files it under eLineTranshipments.
				 */
				public ResponseItem toResponseItem()
				{
					ResponseItem responseItem = new ResponseItem();

					if ( this.shortInteger != null )
					{
						responseItem.addSimpleContent("shortInteger", String.valueOf(this.shortInteger));
					}

					return responseItem;
				}
			}

			/**
			 * Start location wrapper holding only businessLocationName, with no locode, unlike the
			 * numbered location slots.
			 */
			@Root(strict = false)
			@Default(DefaultType.FIELD)
			public static class ELineStartLocation
			{
				@Element(
						required = false)
				private String	businessLocationName;



				public String getBusinessLocationName()
				{
					return this.businessLocationName;
				}



				public void setBusinessLocationName(
						final String businessLocationName)
				{
					this.businessLocationName = businessLocationName;
				}



				/**
				 * Copies the name verbatim under the key businessLocationName, or writes nothing
				 * when it is null.
				 */
				public ResponseItem toResponseItem()
				{
					ResponseItem responseItem = new ResponseItem();

					if ( this.businessLocationName != null )
					{
						responseItem.addSimpleContent("businessLocationName", this.businessLocationName);
					}

					return responseItem;
				}
			}

			/**
			 * Start departure date-time, held as a raw string. No date parsing happens here, so
			 * the format is whatever the service sent.
			 */
			@Root(strict = false)
			@Default(DefaultType.FIELD)
			public static class ELineStartDepartureDateTime
			{
				@Element(
						required = false)
				private String	date;



				public String getDate()
				{
					return this.date;
				}



				public void setDate(
						final String date)
				{
					this.date = date;
				}



				/**
				 * The date is passed through unchanged under the key date; the output text equals
				 * the input text.
				 */
				public ResponseItem toResponseItem()
				{
					ResponseItem responseItem = new ResponseItem();

					if ( this.date != null )
					{
						responseItem.addSimpleContent("date", this.date);
					}

					return responseItem;
				}
			}

			/**
			 * Start country wrapper holding one string, isoCodeAlpha.
			 */
			@Root(strict = false)
			@Default(DefaultType.FIELD)
			public static class ELineStartCountry
			{
				@Element(
						required = false)
				private String	isoCodeAlpha;



				public String getIsoCodeAlpha()
				{
					return this.isoCodeAlpha;
				}



				public void setIsoCodeAlpha(
						final String isoCodeAlpha)
				{
					this.isoCodeAlpha = isoCodeAlpha;
				}



				/**
				 * Writes isoCodeAlpha as given. Case and length are not checked.
				 */
				public ResponseItem toResponseItem()
				{
					ResponseItem responseItem = new ResponseItem();

					if ( this.isoCodeAlpha != null )
					{
						responseItem.addSimpleContent("isoCodeAlpha", this.isoCodeAlpha);
					}

					return responseItem;
				}
			}

			/**
			 * Schedule bunch slot 9, pairing an Integer with a String. The two can be present
			 * independently.
			 */
			@Root(strict = false)
			@Default(DefaultType.FIELD)
			public static class ELineScheduleBunch9
			{
				/**
				 * Integer-typed, so the element text must parse as an int. The neighbouring
				 * scheduleVoyageNo is a String and accepts any text.
				 */
				@Element(
						required = false)
				private Integer	dpVoyageNo;

				@Element(
						required = false)
				private String	scheduleVoyageNo;



				public Integer getDpVoyageNo()
				{
					return this.dpVoyageNo;
				}



				public String getScheduleVoyageNo()
				{
					return this.scheduleVoyageNo;
				}



				public void setDpVoyageNo(
						final Integer dpVoyageNo)
				{
					this.dpVoyageNo = dpVoyageNo;
				}



				public void setScheduleVoyageNo(
						final String scheduleVoyageNo)
				{
					this.scheduleVoyageNo = scheduleVoyageNo;
				}



				/**
				 * dpVoyageNo is converted with String.valueOf, so 305 becomes "305".
				 * scheduleVoyageNo is copied as is. Each key is written only when its field is
				 * non-null.
				 */
				public ResponseItem toResponseItem()
				{
					ResponseItem responseItem = new ResponseItem();

					if ( this.dpVoyageNo != null )
					{
						responseItem.addSimpleContent("dpVoyageNo", String.valueOf(this.dpVoyageNo));
					}
					if ( this.scheduleVoyageNo != null )
					{
						responseItem.addSimpleContent("scheduleVoyageNo", this.scheduleVoyageNo);
					}

					return responseItem;
				}
			}

			/**
			 * Schedule bunch slot 8, identical in shape to slot 9.
			 */
			@Root(strict = false)
			@Default(DefaultType.FIELD)
			public static class ELineScheduleBunch8
			{
				@Element(
						required = false)
				private Integer	dpVoyageNo;

				@Element(
						required = false)
				private String	scheduleVoyageNo;



				public Integer getDpVoyageNo()
				{
					return this.dpVoyageNo;
				}



				public String getScheduleVoyageNo()
				{
					return this.scheduleVoyageNo;
				}



				public void setDpVoyageNo(
						final Integer dpVoyageNo)
				{
					this.dpVoyageNo = dpVoyageNo;
				}



				public void setScheduleVoyageNo(
						final String scheduleVoyageNo)
				{
					this.scheduleVoyageNo = scheduleVoyageNo;
				}



				/**
				 * Writes dpVoyageNo before scheduleVoyageNo, matching the field declaration order.
				 */
				public ResponseItem toResponseItem()
				{
					ResponseItem responseItem = new ResponseItem();

					if ( this.dpVoyageNo != null )
					{
						responseItem.addSimpleContent("dpVoyageNo", String.valueOf(this.dpVoyageNo));
					}
					if ( this.scheduleVoyageNo != null )
					{
						responseItem.addSimpleContent("scheduleVoyageNo", this.scheduleVoyageNo);
					}

					return responseItem;
				}
			}

			/**
			 * Schedule bunch slot 7.
			 */
			@Root(strict = false)
			@Default(DefaultType.FIELD)
			public static class ELineScheduleBunch7
			{
				@Element(
						required = false)
				private Integer	dpVoyageNo;

				@Element(
						required = false)
				private String	scheduleVoyageNo;



				public Integer getDpVoyageNo()
				{
					return this.dpVoyageNo;
				}



				public String getScheduleVoyageNo()
				{
					return this.scheduleVoyageNo;
				}



				public void setDpVoyageNo(
						final Integer dpVoyageNo)
				{
					this.dpVoyageNo = dpVoyageNo;
				}



				public void setScheduleVoyageNo(
						final String scheduleVoyageNo)
				{
					this.scheduleVoyageNo = scheduleVoyageNo;
				}



				/**
				 * Same conversion as the other bunch slots. A dpVoyageNo of 0 is still written, as
				 * "0".
				 */
				public ResponseItem toResponseItem()
				{
					ResponseItem responseItem = new ResponseItem();

					if ( this.dpVoyageNo != null )
					{
						responseItem.addSimpleContent("dpVoyageNo", String.valueOf(this.dpVoyageNo));
					}
					if ( this.scheduleVoyageNo != null )
					{
						responseItem.addSimpleContent("scheduleVoyageNo", this.scheduleVoyageNo);
					}

					return responseItem;
				}
			}

			/**
			 * Schedule bunch slot 6.
			 */
			@Root(strict = false)
			@Default(DefaultType.FIELD)
			public static class ELineScheduleBunch6
			{
				@Element(
						required = false)
				private Integer	dpVoyageNo;

				@Element(
						required = false)
				private String	scheduleVoyageNo;



				public Integer getDpVoyageNo()
				{
					return this.dpVoyageNo;
				}



				public String getScheduleVoyageNo()
				{
					return this.scheduleVoyageNo;
				}



				public void setDpVoyageNo(
						final Integer dpVoyageNo)
				{
					this.dpVoyageNo = dpVoyageNo;
				}



				public void setScheduleVoyageNo(
						final String scheduleVoyageNo)
				{
					this.scheduleVoyageNo = scheduleVoyageNo;
				}



				/**
				 * Returns an empty item when both fields are null. The parent adds it anyway,
				 * because it checks only this object.
				 */
				public ResponseItem toResponseItem()
				{
					ResponseItem responseItem = new ResponseItem();

					if ( this.dpVoyageNo != null )
					{
						responseItem.addSimpleContent("dpVoyageNo", String.valueOf(this.dpVoyageNo));
					}
					if ( this.scheduleVoyageNo != null )
					{
						responseItem.addSimpleContent("scheduleVoyageNo", this.scheduleVoyageNo);
					}

					return responseItem;
				}
			}

			/**
			 * Schedule bunch slot 5.
			 */
			@Root(strict = false)
			@Default(DefaultType.FIELD)
			public static class ELineScheduleBunch5
			{
				@Element(
						required = false)
				private Integer	dpVoyageNo;

				@Element(
						required = false)
				private String	scheduleVoyageNo;



				public Integer getDpVoyageNo()
				{
					return this.dpVoyageNo;
				}



				public String getScheduleVoyageNo()
				{
					return this.scheduleVoyageNo;
				}



				public void setDpVoyageNo(
						final Integer dpVoyageNo)
				{
					this.dpVoyageNo = dpVoyageNo;
				}



				public void setScheduleVoyageNo(
						final String scheduleVoyageNo)
				{
					this.scheduleVoyageNo = scheduleVoyageNo;
				}



				/**
				 * Each field becomes one simple entry keyed by the field's name.
				 */
				public ResponseItem toResponseItem()
				{
					ResponseItem responseItem = new ResponseItem();

					if ( this.dpVoyageNo != null )
					{
						responseItem.addSimpleContent("dpVoyageNo", String.valueOf(this.dpVoyageNo));
					}
					if ( this.scheduleVoyageNo != null )
					{
						responseItem.addSimpleContent("scheduleVoyageNo", this.scheduleVoyageNo);
					}

					return responseItem;
				}
			}

			/**
			 * Schedule bunch slot 4.
			 */
			@Root(strict = false)
			@Default(DefaultType.FIELD)
			public static class ELineScheduleBunch4
			{
				@Element(
						required = false)
				private Integer	dpVoyageNo;

				@Element(
						required = false)
				private String	scheduleVoyageNo;



				public Integer getDpVoyageNo()
				{
					return this.dpVoyageNo;
				}



				public String getScheduleVoyageNo()
				{
					return this.scheduleVoyageNo;
				}



				public void setDpVoyageNo(
						final Integer dpVoyageNo)
				{
					this.dpVoyageNo = dpVoyageNo;
				}



				public void setScheduleVoyageNo(
						final String scheduleVoyageNo)
				{
					this.scheduleVoyageNo = scheduleVoyageNo;
				}



				/**
				 * Number and string are handled independently, so either key can appear alone.
				 */
				public ResponseItem toResponseItem()
				{
					ResponseItem responseItem = new ResponseItem();

					if ( this.dpVoyageNo != null )
					{
						responseItem.addSimpleContent("dpVoyageNo", String.valueOf(this.dpVoyageNo));
					}
					if ( this.scheduleVoyageNo != null )
					{
						responseItem.addSimpleContent("scheduleVoyageNo", this.scheduleVoyageNo);
					}

					return responseItem;
				}
			}

			/**
			 * Schedule bunch slot 3.
			 */
			@Root(strict = false)
			@Default(DefaultType.FIELD)
			public static class ELineScheduleBunch3
			{
				@Element(
						required = false)
				private Integer	dpVoyageNo;

				@Element(
						required = false)
				private String	scheduleVoyageNo;



				public Integer getDpVoyageNo()
				{
					return this.dpVoyageNo;
				}



				public String getScheduleVoyageNo()
				{
					return this.scheduleVoyageNo;
				}



				public void setDpVoyageNo(
						final Integer dpVoyageNo)
				{
					this.dpVoyageNo = dpVoyageNo;
				}



				public void setScheduleVoyageNo(
						final String scheduleVoyageNo)
				{
					this.scheduleVoyageNo = scheduleVoyageNo;
				}



				/**
				 * Same two-key output as the other bunch slots.
				 */
				public ResponseItem toResponseItem()
				{
					ResponseItem responseItem = new ResponseItem();

					if ( this.dpVoyageNo != null )
					{
						responseItem.addSimpleContent("dpVoyageNo", String.valueOf(this.dpVoyageNo));
					}
					if ( this.scheduleVoyageNo != null )
					{
						responseItem.addSimpleContent("scheduleVoyageNo", this.scheduleVoyageNo);
					}

					return responseItem;
				}
			}

			/**
			 * Schedule bunch slot 2.
			 */
			@Root(strict = false)
			@Default(DefaultType.FIELD)
			public static class ELineScheduleBunch2
			{
				@Element(
						required = false)
				private Integer	dpVoyageNo;

				@Element(
						required = false)
				private String	scheduleVoyageNo;



				public Integer getDpVoyageNo()
				{
					return this.dpVoyageNo;
				}



				public String getScheduleVoyageNo()
				{
					return this.scheduleVoyageNo;
				}



				public void setDpVoyageNo(
						final Integer dpVoyageNo)
				{
					this.dpVoyageNo = dpVoyageNo;
				}



				public void setScheduleVoyageNo(
						final String scheduleVoyageNo)
				{
					this.scheduleVoyageNo = scheduleVoyageNo;
				}



				/**
				 * A new item per call; later changes to this object do not reach items already
				 * returned.
				 */
				public ResponseItem toResponseItem()
				{
					ResponseItem responseItem = new ResponseItem();

					if ( this.dpVoyageNo != null )
					{
						responseItem.addSimpleContent("dpVoyageNo", String.valueOf(this.dpVoyageNo));
					}
					if ( this.scheduleVoyageNo != null )
					{
						responseItem.addSimpleContent("scheduleVoyageNo", this.scheduleVoyageNo);
					}

					return responseItem;
				}
			}

			/**
			 * Schedule bunch slot 1, the first of the bunch block in the routing output.
			 */
			@Root(strict = false)
			@Default(DefaultType.FIELD)
			public static class ELineScheduleBunch1
			{
				@Element(
						required = false)
				private Integer	dpVoyageNo;

				@Element(
						required = false)
				private String	scheduleVoyageNo;



				public Integer getDpVoyageNo()
				{
					return this.dpVoyageNo;
				}



				public String getScheduleVoyageNo()
				{
					return this.scheduleVoyageNo;
				}



				public void setDpVoyageNo(
						final Integer dpVoyageNo)
				{
					this.dpVoyageNo = dpVoyageNo;
				}



				public void setScheduleVoyageNo(
						final String scheduleVoyageNo)
				{
					this.scheduleVoyageNo = scheduleVoyageNo;
				}



				/**
				 * Same conversion as slots 2 to 9. Keep all nine methods aligned so every slot
				 * produces the same keys.
				 */
				public ResponseItem toResponseItem()
				{
					ResponseItem responseItem = new ResponseItem();

					if ( this.dpVoyageNo != null )
					{
						responseItem.addSimpleContent("dpVoyageNo", String.valueOf(this.dpVoyageNo));
					}
					if ( this.scheduleVoyageNo != null )
					{
						responseItem.addSimpleContent("scheduleVoyageNo", this.scheduleVoyageNo);
					}

					return responseItem;
				}
			}

			/**
			 * Connector slot 9. Its three strings hold arrival date, departure date and mode of
			 * transport, all stored unparsed.
			 */
			@Root(strict = false)
			@Default(DefaultType.FIELD)
			public static class ELineRoutingConnector9
			{
				/**
				 * Kept as a String, so no date format is enforced when parsing.
				 */
				@Element(
						required = false)
				private String	arrivalDate;

				@Element(
						required = false)
				private String	departureDate;

				@Element(
						required = false)
				private String	modeOfTransport;



				public String getArrivalDate()
				{
					return this.arrivalDate;
				}



				public String getDepartureDate()
				{
					return this.departureDate;
				}



				public String getModeOfTransport()
				{
					return this.modeOfTransport;
				}



				public void setArrivalDate(
						final String arrivalDate)
				{
					this.arrivalDate = arrivalDate;
				}



				public void setDepartureDate(
						final String departureDate)
				{
					this.departureDate = departureDate;
				}



				public void setModeOfTransport(
						final String modeOfTransport)
				{
					this.modeOfTransport = modeOfTransport;
				}



				/**
				 * Writes up to three keys in the order arrivalDate, departureDate,
				 * modeOfTransport, skipping nulls. Dates are copied verbatim, with no
				 * reformatting.
				 */
				public ResponseItem toResponseItem()
				{
					ResponseItem responseItem = new ResponseItem();

					if ( this.arrivalDate != null )
					{
						responseItem.addSimpleContent("arrivalDate", this.arrivalDate);
					}
					if ( this.departureDate != null )
					{
						responseItem.addSimpleContent("departureDate", this.departureDate);
					}
					if ( this.modeOfTransport != null )
					{
						responseItem.addSimpleContent("modeOfTransport", this.modeOfTransport);
					}

					return responseItem;
				}
			}

			/**
			 * Connector slot 8, identical to slot 9.
			 */
			@Root(strict = false)
			@Default(DefaultType.FIELD)
			public static class ELineRoutingConnector8
			{
				@Element(
						required = false)
				private String	arrivalDate;

				@Element(
						required = false)
				private String	departureDate;

				@Element(
						required = false)
				private String	modeOfTransport;



				public String getArrivalDate()
				{
					return this.arrivalDate;
				}



				public String getDepartureDate()
				{
					return this.departureDate;
				}



				public String getModeOfTransport()
				{
					return this.modeOfTransport;
				}



				public void setArrivalDate(
						final String arrivalDate)
				{
					this.arrivalDate = arrivalDate;
				}



				public void setDepartureDate(
						final String departureDate)
				{
					this.departureDate = departureDate;
				}



				public void setModeOfTransport(
						final String modeOfTransport)
				{
					this.modeOfTransport = modeOfTransport;
				}



				/**
				 * Same three-key conversion. An empty string is kept; only null is skipped.
				 */
				public ResponseItem toResponseItem()
				{
					ResponseItem responseItem = new ResponseItem();

					if ( this.arrivalDate != null )
					{
						responseItem.addSimpleContent("arrivalDate", this.arrivalDate);
					}
					if ( this.departureDate != null )
					{
						responseItem.addSimpleContent("departureDate", this.departureDate);
					}
					if ( this.modeOfTransport != null )
					{
						responseItem.addSimpleContent("modeOfTransport", this.modeOfTransport);
					}

					return responseItem;
				}
			}

			/**
			 * Connector slot 7.
			 */
			@Root(strict = false)
			@Default(DefaultType.FIELD)
			public static class ELineRoutingConnector7
			{
				@Element(
						required = false)
				private String	arrivalDate;

				@Element(
						required = false)
				private String	departureDate;

				@Element(
						required = false)
				private String	modeOfTransport;



				public String getArrivalDate()
				{
					return this.arrivalDate;
				}



				public String getDepartureDate()
				{
					return this.departureDate;
				}



				public String getModeOfTransport()
				{
					return this.modeOfTransport;
				}



				public void setArrivalDate(
						final String arrivalDate)
				{
					this.arrivalDate = arrivalDate;
				}



				public void setDepartureDate(
						final String departureDate)
				{
					this.departureDate = departureDate;
				}



				public void setModeOfTransport(
						final String modeOfTransport)
				{
					this.modeOfTransport = modeOfTransport;
				}



				/**
				 * Each present field yields one simple entry named after it.
				 */
				public ResponseItem toResponseItem()
				{
					ResponseItem responseItem = new ResponseItem();

					if ( this.arrivalDate != null )
					{
						responseItem.addSimpleContent("arrivalDate", this.arrivalDate);
					}
					if ( this.departureDate != null )
					{
						responseItem.addSimpleContent("departureDate", this.departureDate);
					}
					if ( this.modeOfTransport != null )
					{
						responseItem.addSimpleContent("modeOfTransport", this.modeOfTransport);
					}

					return responseItem;
				}
			}

			/**
			 * Connector slot 6.
			 */
			@Root(strict = false)
			@Default(DefaultType.FIELD)
			public static class ELineRoutingConnector6
			{
				@Element(
						required = false)
				private String	arrivalDate;

				@Element(
						required = false)
				private String	departureDate;

				@Element(
						required = false)
				private String	modeOfTransport;



				public String getArrivalDate()
				{
					return this.arrivalDate;
				}



				public String getDepartureDate()
				{
					return this.departureDate;
				}



				public String getModeOfTransport()
				{
					return this.modeOfTransport;
				}



				public void setArrivalDate(
						final String arrivalDate)
				{
					this.arrivalDate = arrivalDate;
				}



				public void setDepartureDate(
						final String departureDate)
				{
					this.departureDate = departureDate;
				}



				public void setModeOfTransport(
						final String modeOfTransport)
				{
					this.modeOfTransport = modeOfTransport;
				}



				/**
				 * With all three fields null the item is empty, but the parent still files it
				 * under eLineRoutingConnector6.
				 */
				public ResponseItem toResponseItem()
				{
					ResponseItem responseItem = new ResponseItem();

					if ( this.arrivalDate != null )
					{
						responseItem.addSimpleContent("arrivalDate", this.arrivalDate);
					}
					if ( this.departureDate != null )
					{
						responseItem.addSimpleContent("departureDate", this.departureDate);
					}
					if ( this.modeOfTransport != null )
					{
						responseItem.addSimpleContent("modeOfTransport", this.modeOfTransport);
					}

					return responseItem;
				}
			}

			/**
			 * Connector slot 5.
			 */
			@Root(strict = false)
			@Default(DefaultType.FIELD)
			public static class ELineRoutingConnector5
			{
				@Element(
						required = false)
				private String	arrivalDate;

				@Element(
						required = false)
				private String	departureDate;

				@Element(
						required = false)
				private String	modeOfTransport;



				public String getArrivalDate()
				{
					return this.arrivalDate;
				}



				public String getDepartureDate()
				{
					return this.departureDate;
				}



				public String getModeOfTransport()
				{
					return this.modeOfTransport;
				}



				public void setArrivalDate(
						final String arrivalDate)
				{
					this.arrivalDate = arrivalDate;
				}



				public void setDepartureDate(
						final String departureDate)
				{
					this.departureDate = departureDate;
				}



				public void setModeOfTransport(
						final String modeOfTransport)
				{
					this.modeOfTransport = modeOfTransport;
				}



				/**
				 * Same conversion as the other connector slots.
				 */
				public ResponseItem toResponseItem()
				{
					ResponseItem responseItem = new ResponseItem();

					if ( this.arrivalDate != null )
					{
						responseItem.addSimpleContent("arrivalDate", this.arrivalDate);
					}
					if ( this.departureDate != null )
					{
						responseItem.addSimpleContent("departureDate", this.departureDate);
					}
					if ( this.modeOfTransport != null )
					{
						responseItem.addSimpleContent("modeOfTransport", this.modeOfTransport);
					}

					return responseItem;
				}
			}

			/**
			 * Connector slot 4.
			 */
			@Root(strict = false)
			@Default(DefaultType.FIELD)
			public static class ELineRoutingConnector4
			{
				@Element(
						required = false)
				private String	arrivalDate;

				@Element(
						required = false)
				private String	departureDate;

				@Element(
						required = false)
				private String	modeOfTransport;



				public String getArrivalDate()
				{
					return this.arrivalDate;
				}



				public String getDepartureDate()
				{
					return this.departureDate;
				}



				public String getModeOfTransport()
				{
					return this.modeOfTransport;
				}



				public void setArrivalDate(
						final String arrivalDate)
				{
					this.arrivalDate = arrivalDate;
				}



				public void setDepartureDate(
						final String departureDate)
				{
					this.departureDate = departureDate;
				}



				public void setModeOfTransport(
						final String modeOfTransport)
				{
					this.modeOfTransport = modeOfTransport;
				}



				/**
				 * Writes arrival before departure even if the stored values are in the opposite
				 * chronological order; no comparison is made.
				 */
				public ResponseItem toResponseItem()
				{
					ResponseItem responseItem = new ResponseItem();

					if ( this.arrivalDate != null )
					{
						responseItem.addSimpleContent("arrivalDate", this.arrivalDate);
					}
					if ( this.departureDate != null )
					{
						responseItem.addSimpleContent("departureDate", this.departureDate);
					}
					if ( this.modeOfTransport != null )
					{
						responseItem.addSimpleContent("modeOfTransport", this.modeOfTransport);
					}

					return responseItem;
				}
			}

			/**
			 * Connector slot 3.
			 */
			@Root(strict = false)
			@Default(DefaultType.FIELD)
			public static class ELineRoutingConnector3
			{
				@Element(
						required = false)
				private String	arrivalDate;

				@Element(
						required = false)
				private String	departureDate;

				@Element(
						required = false)
				private String	modeOfTransport;



				public String getArrivalDate()
				{
					return this.arrivalDate;
				}



				public String getDepartureDate()
				{
					return this.departureDate;
				}



				public String getModeOfTransport()
				{
					return this.modeOfTransport;
				}



				public void setArrivalDate(
						final String arrivalDate)
				{
					this.arrivalDate = arrivalDate;
				}



				public void setDepartureDate(
						final String departureDate)
				{
					this.departureDate = departureDate;
				}



				public void setModeOfTransport(
						final String modeOfTransport)
				{
					this.modeOfTransport = modeOfTransport;
				}



				/**
				 * Fields are copied independently, so a leg can show a mode of transport with no
				 * dates.
				 */
				public ResponseItem toResponseItem()
				{
					ResponseItem responseItem = new ResponseItem();

					if ( this.arrivalDate != null )
					{
						responseItem.addSimpleContent("arrivalDate", this.arrivalDate);
					}
					if ( this.departureDate != null )
					{
						responseItem.addSimpleContent("departureDate", this.departureDate);
					}
					if ( this.modeOfTransport != null )
					{
						responseItem.addSimpleContent("modeOfTransport", this.modeOfTransport);
					}

					return responseItem;
				}
			}

			/**
			 * Connector slot 2.
			 */
			@Root(strict = false)
			@Default(DefaultType.FIELD)
			public static class ELineRoutingConnector2
			{
				@Element(
						required = false)
				private String	arrivalDate;

				@Element(
						required = false)
				private String	departureDate;

				@Element(
						required = false)
				private String	modeOfTransport;



				public String getArrivalDate()
				{
					return this.arrivalDate;
				}



				public String getDepartureDate()
				{
					return this.departureDate;
				}



				public String getModeOfTransport()
				{
					return this.modeOfTransport;
				}



				public void setArrivalDate(
						final String arrivalDate)
				{
					this.arrivalDate = arrivalDate;
				}



				public void setDepartureDate(
						final String departureDate)
				{
					this.departureDate = departureDate;
				}



				public void setModeOfTransport(
						final String modeOfTransport)
				{
					this.modeOfTransport = modeOfTransport;
				}



				/**
				 * Same three-key output as the other connector slots.
				 */
				public ResponseItem toResponseItem()
				{
					ResponseItem responseItem = new ResponseItem();

					if ( this.arrivalDate != null )
					{
						responseItem.addSimpleContent("arrivalDate", this.arrivalDate);
					}
					if ( this.departureDate != null )
					{
						responseItem.addSimpleContent("departureDate", this.departureDate);
					}
					if ( this.modeOfTransport != null )
					{
						responseItem.addSimpleContent("modeOfTransport", this.modeOfTransport);
					}

					return responseItem;
				}
			}

			/**
			 * Connector slot 1, the first of the connector block.
			 */
			@Root(strict = false)
			@Default(DefaultType.FIELD)
			public static class ELineRoutingConnector1
			{
				@Element(
						required = false)
				private String	arrivalDate;

				@Element(
						required = false)
				private String	departureDate;

				@Element(
						required = false)
				private String	modeOfTransport;



				public String getArrivalDate()
				{
					return this.arrivalDate;
				}



				public String getDepartureDate()
				{
					return this.departureDate;
				}



				public String getModeOfTransport()
				{
					return this.modeOfTransport;
				}



				public void setArrivalDate(
						final String arrivalDate)
				{
					this.arrivalDate = arrivalDate;
				}



				public void setDepartureDate(
						final String departureDate)
				{
					this.departureDate = departureDate;
				}



				public void setModeOfTransport(
						final String modeOfTransport)
				{
					this.modeOfTransport = modeOfTransport;
				}



				/**
				 * Same conversion as slots 2 to 9. Keeping these nine methods identical keeps each
				 * leg's output shape the same.
				 */
				public ResponseItem toResponseItem()
				{
					ResponseItem responseItem = new ResponseItem();

					if ( this.arrivalDate != null )
					{
						responseItem.addSimpleContent("arrivalDate", this.arrivalDate);
					}
					if ( this.departureDate != null )
					{
						responseItem.addSimpleContent("departureDate", this.departureDate);
					}
					if ( this.modeOfTransport != null )
					{
						responseItem.addSimpleContent("modeOfTransport", this.modeOfTransport);
					}

					return responseItem;
				}
			}

			/**
			 * Routing header with two Short values. Both are optional and boxed.
			 */
			@Root(strict = false)
			@Default(DefaultType.FIELD)
			public static class ELineProposedRoutingHeader
			{
				/**
				 * Element text must fit a Short, between -32768 and 32767.
				 */
				@Element(
						required = false)
				private Short	relativeNumber;

				/**
				 * Same Short range as relativeNumber. The unit of the value is not stated anywhere
				 * in this class.
				 */
				@Element(
						required = false)
				private Short	totalTransitTime;



				public Short getRelativeNumber()
				{
					return this.relativeNumber;
				}



				public Short getTotalTransitTime()
				{
					return this.totalTransitTime;
				}



				public void setRelativeNumber(
						final Short relativeNumber)
				{
					this.relativeNumber = relativeNumber;
				}



				public void setTotalTransitTime(
						final Short totalTransitTime)
				{
					this.totalTransitTime = totalTransitTime;
				}



				/**
				 * Both numbers are converted with String.valueOf, so relativeNumber 1 and
				 * totalTransitTime 21 produce "1" and "21". Each key is written only when its
				 * value is non-null.
				 */
				public ResponseItem toResponseItem()
				{
					ResponseItem responseItem = new ResponseItem();

					if ( this.relativeNumber != null )
					{
						responseItem.addSimpleContent("relativeNumber", String.valueOf(this.relativeNumber));
					}
					if ( this.totalTransitTime != null )
					{
						responseItem.addSimpleContent("totalTransitTime", String.valueOf(this.totalTransitTime));
					}

					return responseItem;
				}
			}

			/**
			 * Pol location wrapper with one name field, like the start, Pod and end locations.
			 */
			@Root(strict = false)
			@Default(DefaultType.FIELD)
			public static class ELinePolLocation
			{
				@Element(
						required = false)
				private String	businessLocationName;



				public String getBusinessLocationName()
				{
					return this.businessLocationName;
				}



				public void setBusinessLocationName(
						final String businessLocationName)
				{
					this.businessLocationName = businessLocationName;
				}



				/**
				 * Copies businessLocationName verbatim, or returns an empty item when it is null.
				 */
				public ResponseItem toResponseItem()
				{
					ResponseItem responseItem = new ResponseItem();

					if ( this.businessLocationName != null )
					{
						responseItem.addSimpleContent("businessLocationName", this.businessLocationName);
					}

					return responseItem;
				}
			}

			/**
			 * Pol departure date-time, held as an unparsed string.
			 */
			@Root(strict = false)
			@Default(DefaultType.FIELD)
			public static class ELinePolDepartureDateTime
			{
				@Element(
						required = false)
				private String	date;



				public String getDate()
				{
					return this.date;
				}



				public void setDate(
						final String date)
				{
					this.date = date;
				}



				/**
				 * Passes the date through unchanged under the key date.
				 */
				public ResponseItem toResponseItem()
				{
					ResponseItem responseItem = new ResponseItem();

					if ( this.date != null )
					{
						responseItem.addSimpleContent("date", this.date);
					}

					return responseItem;
				}
			}

			/**
			 * Pol country wrapper with one isoCodeAlpha string.
			 */
			@Root(strict = false)
			@Default(DefaultType.FIELD)
			public static class ELinePolCountry
			{
				@Element(
						required = false)
				private String	isoCodeAlpha;



				public String getIsoCodeAlpha()
				{
					return this.isoCodeAlpha;
				}



				public void setIsoCodeAlpha(
						final String isoCodeAlpha)
				{
					this.isoCodeAlpha = isoCodeAlpha;
				}



				/**
				 * Writes isoCodeAlpha only when it is non-null.
				 */
				public ResponseItem toResponseItem()
				{
					ResponseItem responseItem = new ResponseItem();

					if ( this.isoCodeAlpha != null )
					{
						responseItem.addSimpleContent("isoCodeAlpha", this.isoCodeAlpha);
					}

					return responseItem;
				}
			}

			/**
			 * Pod location wrapper with one name field.
			 */
			@Root(strict = false)
			@Default(DefaultType.FIELD)
			public static class ELinePodLocation
			{
				@Element(
						required = false)
				private String	businessLocationName;



				public String getBusinessLocationName()
				{
					return this.businessLocationName;
				}



				public void setBusinessLocationName(
						final String businessLocationName)
				{
					this.businessLocationName = businessLocationName;
				}



				/**
				 * Same single-key output as the other one-name location wrappers.
				 */
				public ResponseItem toResponseItem()
				{
					ResponseItem responseItem = new ResponseItem();

					if ( this.businessLocationName != null )
					{
						responseItem.addSimpleContent("businessLocationName", this.businessLocationName);
					}

					return responseItem;
				}
			}

			/**
			 * Pod country wrapper.
			 */
			@Root(strict = false)
			@Default(DefaultType.FIELD)
			public static class ELinePodCountry
			{
				@Element(
						required = false)
				private String	isoCodeAlpha;



				public String getIsoCodeAlpha()
				{
					return this.isoCodeAlpha;
				}



				public void setIsoCodeAlpha(
						final String isoCodeAlpha)
				{
					this.isoCodeAlpha = isoCodeAlpha;
				}



				/**
				 * Writes isoCodeAlpha as given, or nothing.
				 */
				public ResponseItem toResponseItem()
				{
					ResponseItem responseItem = new ResponseItem();

					if ( this.isoCodeAlpha != null )
					{
						responseItem.addSimpleContent("isoCodeAlpha", this.isoCodeAlpha);
					}

					return responseItem;
				}
			}

			/**
			 * Pod arrival date-time, held as an unparsed string.
			 */
			@Root(strict = false)
			@Default(DefaultType.FIELD)
			public static class ELinePodArrivalDateTime
			{
				@Element(
						required = false)
				private String	date;



				public String getDate()
				{
					return this.date;
				}



				public void setDate(
						final String date)
				{
					this.date = date;
				}



				/**
				 * Passes the date through unchanged, matching the start, Pol and end date
				 * wrappers.
				 */
				public ResponseItem toResponseItem()
				{
					ResponseItem responseItem = new ResponseItem();

					if ( this.date != null )
					{
						responseItem.addSimpleContent("date", this.date);
					}

					return responseItem;
				}
			}

			/**
			 * Service slot 9, the widest leaf: six optional strings. available is a String, not a
			 * Boolean, so its text is kept exactly as sent.
			 */
			@Root(strict = false)
			@Default(DefaultType.FIELD)
			public static class ELineMotService9
			{
				/**
				 * Stays a String; no boolean parsing is applied, so the caller sees the exact text
				 * the service sent.
				 */
				@Element(
						required = false)
				private String	available;

				@Element(
						required = false)
				private String	code;

				@Element(
						required = false)
				private String	direction;

				@Element(
						required = false)
				private String	regionFromTitle;

				@Element(
						required = false)
				private String	regionToTitle;

				@Element(
						required = false)
				private String	scheduleCode;



				public String getAvailable()
				{
					return this.available;
				}



				public String getCode()
				{
					return this.code;
				}



				public String getDirection()
				{
					return this.direction;
				}



				public String getRegionFromTitle()
				{
					return this.regionFromTitle;
				}



				public String getRegionToTitle()
				{
					return this.regionToTitle;
				}



				public String getScheduleCode()
				{
					return this.scheduleCode;
				}



				public void setAvailable(
						final String available)
				{
					this.available = available;
				}



				public void setCode(
						final String code)
				{
					this.code = code;
				}



				public void setDirection(
						final String direction)
				{
					this.direction = direction;
				}



				public void setRegionFromTitle(
						final String regionFromTitle)
				{
					this.regionFromTitle = regionFromTitle;
				}



				public void setRegionToTitle(
						final String regionToTitle)
				{
					this.regionToTitle = regionToTitle;
				}



				public void setScheduleCode(
						final String scheduleCode)
				{
					this.scheduleCode = scheduleCode;
				}



				/**
				 * Writes keys in a fixed order that differs from the field order: code,
				 * scheduleCode, available, direction, regionFromTitle, regionToTitle. Each is
				 * skipped when null, so a slot with only direction set yields one entry.
				 */
				public ResponseItem toResponseItem()
				{
					ResponseItem responseItem = new ResponseItem();

					if ( this.code != null )
					{
						responseItem.addSimpleContent("code", this.code);
					}
					if ( this.scheduleCode != null )
					{
						responseItem.addSimpleContent("scheduleCode", this.scheduleCode);
					}
					if ( this.available != null )
					{
						responseItem.addSimpleContent("available", this.available);
					}
					if ( this.direction != null )
					{
						responseItem.addSimpleContent("direction", this.direction);
					}
					if ( this.regionFromTitle != null )
					{
						responseItem.addSimpleContent("regionFromTitle", this.regionFromTitle);
					}
					if ( this.regionToTitle != null )
					{
						responseItem.addSimpleContent("regionToTitle", this.regionToTitle);
					}

					return responseItem;
				}
			}

			/**
			 * Service slot 8, identical to slot 9.
			 */
			@Root(strict = false)
			@Default(DefaultType.FIELD)
			public static class ELineMotService8
			{
				@Element(
						required = false)
				private String	available;

				@Element(
						required = false)
				private String	code;

				@Element(
						required = false)
				private String	direction;

				@Element(
						required = false)
				private String	regionFromTitle;

				@Element(
						required = false)
				private String	regionToTitle;

				@Element(
						required = false)
				private String	scheduleCode;



				public String getAvailable()
				{
					return this.available;
				}



				public String getCode()
				{
					return this.code;
				}



				public String getDirection()
				{
					return this.direction;
				}



				public String getRegionFromTitle()
				{
					return this.regionFromTitle;
				}



				public String getRegionToTitle()
				{
					return this.regionToTitle;
				}



				public String getScheduleCode()
				{
					return this.scheduleCode;
				}



				public void setAvailable(
						final String available)
				{
					this.available = available;
				}



				public void setCode(
						final String code)
				{
					this.code = code;
				}



				public void setDirection(
						final String direction)
				{
					this.direction = direction;
				}



				public void setRegionFromTitle(
						final String regionFromTitle)
				{
					this.regionFromTitle = regionFromTitle;
				}



				public void setRegionToTitle(
						final String regionToTitle)
				{
					this.regionToTitle = regionToTitle;
				}



				public void setScheduleCode(
						final String scheduleCode)
				{
					this.scheduleCode = scheduleCode;
				}



				/**
				 * Same six-key conversion and the same code-first order as the other service
				 * slots.
				 */
				public ResponseItem toResponseItem()
				{
					ResponseItem responseItem = new ResponseItem();

					if ( this.code != null )
					{
						responseItem.addSimpleContent("code", this.code);
					}
					if ( this.scheduleCode != null )
					{
						responseItem.addSimpleContent("scheduleCode", this.scheduleCode);
					}
					if ( this.available != null )
					{
						responseItem.addSimpleContent("available", this.available);
					}
					if ( this.direction != null )
					{
						responseItem.addSimpleContent("direction", this.direction);
					}
					if ( this.regionFromTitle != null )
					{
						responseItem.addSimpleContent("regionFromTitle", this.regionFromTitle);
					}
					if ( this.regionToTitle != null )
					{
						responseItem.addSimpleContent("regionToTitle", this.regionToTitle);
					}

					return responseItem;
				}
			}

			/**
			 * Service slot 7.
			 */
			@Root(strict = false)
			@Default(DefaultType.FIELD)
			public static class ELineMotService7
			{
				@Element(
						required = false)
				private String	available;

				@Element(
						required = false)
				private String	code;

				@Element(
						required = false)
				private String	direction;

				@Element(
						required = false)
				private String	regionFromTitle;

				@Element(
						required = false)
				private String	regionToTitle;

				@Element(
						required = false)
				private String	scheduleCode;



				public String getAvailable()
				{
					return this.available;
				}



				public String getCode()
				{
					return this.code;
				}



				public String getDirection()
				{
					return this.direction;
				}



				public String getRegionFromTitle()
				{
					return this.regionFromTitle;
				}



				public String getRegionToTitle()
				{
					return this.regionToTitle;
				}



				public String getScheduleCode()
				{
					return this.scheduleCode;
				}



				public void setAvailable(
						final String available)
				{
					this.available = available;
				}



				public void setCode(
						final String code)
				{
					this.code = code;
				}



				public void setDirection(
						final String direction)
				{
					this.direction = direction;
				}



				public void setRegionFromTitle(
						final String regionFromTitle)
				{
					this.regionFromTitle = regionFromTitle;
				}



				public void setRegionToTitle(
						final String regionToTitle)
				{
					this.regionToTitle = regionToTitle;
				}



				public void setScheduleCode(
						final String scheduleCode)
				{
					this.scheduleCode = scheduleCode;
				}



				/**
				 * Only null fields are skipped; empty strings are written.
				 */
				public ResponseItem toResponseItem()
				{
					ResponseItem responseItem = new ResponseItem();

					if ( this.code != null )
					{
						responseItem.addSimpleContent("code", this.code);
					}
					if ( this.scheduleCode != null )
					{
						responseItem.addSimpleContent("scheduleCode", this.scheduleCode);
					}
					if ( this.available != null )
					{
						responseItem.addSimpleContent("available", this.available);
					}
					if ( this.direction != null )
					{
						responseItem.addSimpleContent("direction", this.direction);
					}
					if ( this.regionFromTitle != null )
					{
						responseItem.addSimpleContent("regionFromTitle", this.regionFromTitle);
					}
					if ( this.regionToTitle != null )
					{
						responseItem.addSimpleContent("regionToTitle", this.regionToTitle);
					}

					return responseItem;
				}
			}

			/**
			 * Service slot 6.
			 */
			@Root(strict = false)
			@Default(DefaultType.FIELD)
			public static class ELineMotService6
			{
				@Element(
						required = false)
				private String	available;

				@Element(
						required = false)
				private String	code;

				@Element(
						required = false)
				private String	direction;

				@Element(
						required = false)
				private String	regionFromTitle;

				@Element(
						required = false)
				private String	regionToTitle;

				@Element(
						required = false)
				private String	scheduleCode;



				public String getAvailable()
				{
					return this.available;
				}



				public String getCode()
				{
					return this.code;
				}



				public String getDirection()
				{
					return this.direction;
				}



				public String getRegionFromTitle()
				{
					return this.regionFromTitle;
				}



				public String getRegionToTitle()
				{
					return this.regionToTitle;
				}



				public String getScheduleCode()
				{
					return this.scheduleCode;
				}



				public void setAvailable(
						final String available)
				{
					this.available = available;
				}



				public void setCode(
						final String code)
				{
					this.code = code;
				}



				public void setDirection(
						final String direction)
				{
					this.direction = direction;
				}



				public void setRegionFromTitle(
						final String regionFromTitle)
				{
					this.regionFromTitle = regionFromTitle;
				}



				public void setRegionToTitle(
						final String regionToTitle)
				{
					this.regionToTitle = regionToTitle;
				}



				public void setScheduleCode(
						final String scheduleCode)
				{
					this.scheduleCode = scheduleCode;
				}



				/**
				 * With all six fields null the item is empty, yet the parent still files it under
				 * eLineMotService6.
				 */
				public ResponseItem toResponseItem()
				{
					ResponseItem responseItem = new ResponseItem();

					if ( this.code != null )
					{
						responseItem.addSimpleContent("code", this.code);
					}
					if ( this.scheduleCode != null )
					{
						responseItem.addSimpleContent("scheduleCode", this.scheduleCode);
					}
					if ( this.available != null )
					{
						responseItem.addSimpleContent("available", this.available);
					}
					if ( this.direction != null )
					{
						responseItem.addSimpleContent("direction", this.direction);
					}
					if ( this.regionFromTitle != null )
					{
						responseItem.addSimpleContent("regionFromTitle", this.regionFromTitle);
					}
					if ( this.regionToTitle != null )
					{
						responseItem.addSimpleContent("regionToTitle", this.regionToTitle);
					}

					return responseItem;
				}
			}

			/**
			 * Service slot 5.
			 */
			@Root(strict = false)
			@Default(DefaultType.FIELD)
			public static class ELineMotService5
			{
				@Element(
						required = false)
				private String	available;

				@Element(
						required = false)
				private String	code;

				@Element(
						required = false)
				private String	direction;

				@Element(
						required = false)
				private String	regionFromTitle;

				@Element(
						required = false)
				private String	regionToTitle;

				@Element(
						required = false)
				private String	scheduleCode;



				public String getAvailable()
				{
					return this.available;
				}



				public String getCode()
				{
					return this.code;
				}



				public String getDirection()
				{
					return this.direction;
				}



				public String getRegionFromTitle()
				{
					return this.regionFromTitle;
				}



				public String getRegionToTitle()
				{
					return this.regionToTitle;
				}



				public String getScheduleCode()
				{
					return this.scheduleCode;
				}



				public void setAvailable(
						final String available)
				{
					this.available = available;
				}



				public void setCode(
						final String code)
				{
					this.code = code;
				}



				public void setDirection(
						final String direction)
				{
					this.direction = direction;
				}



				public void setRegionFromTitle(
						final String regionFromTitle)
				{
					this.regionFromTitle = regionFromTitle;
				}



				public void setRegionToTitle(
						final String regionToTitle)
				{
					this.regionToTitle = regionToTitle;
				}



				public void setScheduleCode(
						final String scheduleCode)
				{
					this.scheduleCode = scheduleCode;
				}



				/**
				 * Same output order as the other service slots: code and scheduleCode come before
				 * the availability and region fields.
				 */
				public ResponseItem toResponseItem()
				{
					ResponseItem responseItem = new ResponseItem();

					if ( this.code != null )
					{
						responseItem.addSimpleContent("code", this.code);
					}
					if ( this.scheduleCode != null )
					{
						responseItem.addSimpleContent("scheduleCode", this.scheduleCode);
					}
					if ( this.available != null )
					{
						responseItem.addSimpleContent("available", this.available);
					}
					if ( this.direction != null )
					{
						responseItem.addSimpleContent("direction", this.direction);
					}
					if ( this.regionFromTitle != null )
					{
						responseItem.addSimpleContent("regionFromTitle", this.regionFromTitle);
					}
					if ( this.regionToTitle != null )
					{
						responseItem.addSimpleContent("regionToTitle", this.regionToTitle);
					}

					return responseItem;
				}
			}

			/**
			 * Service slot 4.
			 */
			@Root(strict = false)
			@Default(DefaultType.FIELD)
			public static class ELineMotService4
			{
				@Element(
						required = false)
				private String	available;

				@Element(
						required = false)
				private String	code;

				@Element(
						required = false)
				private String	direction;

				@Element(
						required = false)
				private String	regionFromTitle;

				@Element(
						required = false)
				private String	regionToTitle;

				@Element(
						required = false)
				private String	scheduleCode;



				public String getAvailable()
				{
					return this.available;
				}



				public String getCode()
				{
					return this.code;
				}



				public String getDirection()
				{
					return this.direction;
				}



				public String getRegionFromTitle()
				{
					return this.regionFromTitle;
				}



				public String getRegionToTitle()
				{
					return this.regionToTitle;
				}



				public String getScheduleCode()
				{
					return this.scheduleCode;
				}



				public void setAvailable(
						final String available)
				{
					this.available = available;
				}



				public void setCode(
						final String code)
				{
					this.code = code;
				}



				public void setDirection(
						final String direction)
				{
					this.direction = direction;
				}



				public void setRegionFromTitle(
						final String regionFromTitle)
				{
					this.regionFromTitle = regionFromTitle;
				}



				public void setRegionToTitle(
						final String regionToTitle)
				{
					this.regionToTitle = regionToTitle;
				}



				public void setScheduleCode(
						final String scheduleCode)
				{
					this.scheduleCode = scheduleCode;
				}



				/**
				 * Each present field becomes one simple entry named after it.
				 */
				public ResponseItem toResponseItem()
				{
					ResponseItem responseItem = new ResponseItem();

					if ( this.code != null )
					{
						responseItem.addSimpleContent("code", this.code);
					}
					if ( this.scheduleCode != null )
					{
						responseItem.addSimpleContent("scheduleCode", this.scheduleCode);
					}
					if ( this.available != null )
					{
						responseItem.addSimpleContent("available", this.available);
					}
					if ( this.direction != null )
					{
						responseItem.addSimpleContent("direction", this.direction);
					}
					if ( this.regionFromTitle != null )
					{
						responseItem.addSimpleContent("regionFromTitle", this.regionFromTitle);
					}
					if ( this.regionToTitle != null )
					{
						responseItem.addSimpleContent("regionToTitle", this.regionToTitle);
					}

					return responseItem;
				}
			}

			/**
			 * Service slot 3.
			 */
			@Root(strict = false)
			@Default(DefaultType.FIELD)
			public static class ELineMotService3
			{
				@Element(
						required = false)
				private String	available;

				@Element(
						required = false)
				private String	code;

				@Element(
						required = false)
				private String	direction;

				@Element(
						required = false)
				private String	regionFromTitle;

				@Element(
						required = false)
				private String	regionToTitle;

				@Element(
						required = false)
				private String	scheduleCode;



				public String getAvailable()
				{
					return this.available;
				}



				public String getCode()
				{
					return this.code;
				}



				public String getDirection()
				{
					return this.direction;
				}



				public String getRegionFromTitle()
				{
					return this.regionFromTitle;
				}



				public String getRegionToTitle()
				{
					return this.regionToTitle;
				}



				public String getScheduleCode()
				{
					return this.scheduleCode;
				}



				public void setAvailable(
						final String available)
				{
					this.available = available;
				}



				public void setCode(
						final String code)
				{
					this.code = code;
				}



				public void setDirection(
						final String direction)
				{
					this.direction = direction;
				}



				public void setRegionFromTitle(
						final String regionFromTitle)
				{
					this.regionFromTitle = regionFromTitle;
				}



				public void setRegionToTitle(
						final String regionToTitle)
				{
					this.regionToTitle = regionToTitle;
				}



				public void setScheduleCode(
						final String scheduleCode)
				{
					this.scheduleCode = scheduleCode;
				}



				/**
				 * Same six-key conversion.
				 */
				public ResponseItem toResponseItem()
				{
					ResponseItem responseItem = new ResponseItem();

					if ( this.code != null )
					{
						responseItem.addSimpleContent("code", this.code);
					}
					if ( this.scheduleCode != null )
					{
						responseItem.addSimpleContent("scheduleCode", this.scheduleCode);
					}
					if ( this.available != null )
					{
						responseItem.addSimpleContent("available", this.available);
					}
					if ( this.direction != null )
					{
						responseItem.addSimpleContent("direction", this.direction);
					}
					if ( this.regionFromTitle != null )
					{
						responseItem.addSimpleContent("regionFromTitle", this.regionFromTitle);
					}
					if ( this.regionToTitle != null )
					{
						responseItem.addSimpleContent("regionToTitle", this.regionToTitle);
					}

					return responseItem;
				}
			}

			/**
			 * Service slot 2.
			 */
			@Root(strict = false)
			@Default(DefaultType.FIELD)
			public static class ELineMotService2
			{
				@Element(
						required = false)
				private String	available;

				@Element(
						required = false)
				private String	code;

				@Element(
						required = false)
				private String	direction;

				@Element(
						required = false)
				private String	regionFromTitle;

				@Element(
						required = false)
				private String	regionToTitle;

				@Element(
						required = false)
				private String	scheduleCode;



				public String getAvailable()
				{
					return this.available;
				}



				public String getCode()
				{
					return this.code;
				}



				public String getDirection()
				{
					return this.direction;
				}



				public String getRegionFromTitle()
				{
					return this.regionFromTitle;
				}



				public String getRegionToTitle()
				{
					return this.regionToTitle;
				}



				public String getScheduleCode()
				{
					return this.scheduleCode;
				}



				public void setAvailable(
						final String available)
				{
					this.available = available;
				}



				public void setCode(
						final String code)
				{
					this.code = code;
				}



				public void setDirection(
						final String direction)
				{
					this.direction = direction;
				}



				public void setRegionFromTitle(
						final String regionFromTitle)
				{
					this.regionFromTitle = regionFromTitle;
				}



				public void setRegionToTitle(
						final String regionToTitle)
				{
					this.regionToTitle = regionToTitle;
				}



				public void setScheduleCode(
						final String scheduleCode)
				{
					this.scheduleCode = scheduleCode;
				}



				/**
				 * A new item per call; values are read at call time.
				 */
				public ResponseItem toResponseItem()
				{
					ResponseItem responseItem = new ResponseItem();

					if ( this.code != null )
					{
						responseItem.addSimpleContent("code", this.code);
					}
					if ( this.scheduleCode != null )
					{
						responseItem.addSimpleContent("scheduleCode", this.scheduleCode);
					}
					if ( this.available != null )
					{
						responseItem.addSimpleContent("available", this.available);
					}
					if ( this.direction != null )
					{
						responseItem.addSimpleContent("direction", this.direction);
					}
					if ( this.regionFromTitle != null )
					{
						responseItem.addSimpleContent("regionFromTitle", this.regionFromTitle);
					}
					if ( this.regionToTitle != null )
					{
						responseItem.addSimpleContent("regionToTitle", this.regionToTitle);
					}

					return responseItem;
				}
			}

			/**
			 * Service slot 1, the first of the service block.
			 */
			@Root(strict = false)
			@Default(DefaultType.FIELD)
			public static class ELineMotService1
			{
				@Element(
						required = false)
				private String	available;

				@Element(
						required = false)
				private String	code;

				@Element(
						required = false)
				private String	direction;

				@Element(
						required = false)
				private String	regionFromTitle;

				@Element(
						required = false)
				private String	regionToTitle;

				@Element(
						required = false)
				private String	scheduleCode;



				public String getAvailable()
				{
					return this.available;
				}



				public String getCode()
				{
					return this.code;
				}



				public String getDirection()
				{
					return this.direction;
				}



				public String getRegionFromTitle()
				{
					return this.regionFromTitle;
				}



				public String getRegionToTitle()
				{
					return this.regionToTitle;
				}



				public String getScheduleCode()
				{
					return this.scheduleCode;
				}



				public void setAvailable(
						final String available)
				{
					this.available = available;
				}



				public void setCode(
						final String code)
				{
					this.code = code;
				}



				public void setDirection(
						final String direction)
				{
					this.direction = direction;
				}



				public void setRegionFromTitle(
						final String regionFromTitle)
				{
					this.regionFromTitle = regionFromTitle;
				}



				public void setRegionToTitle(
						final String regionToTitle)
				{
					this.regionToTitle = regionToTitle;
				}



				public void setScheduleCode(
						final String scheduleCode)
				{
					this.scheduleCode = scheduleCode;
				}



				/**
				 * Same as slots 2 to 9. If the output order changes, change it in all nine methods
				 * so every slot keeps the same order.
				 */
				public ResponseItem toResponseItem()
				{
					ResponseItem responseItem = new ResponseItem();

					if ( this.code != null )
					{
						responseItem.addSimpleContent("code", this.code);
					}
					if ( this.scheduleCode != null )
					{
						responseItem.addSimpleContent("scheduleCode", this.scheduleCode);
					}
					if ( this.available != null )
					{
						responseItem.addSimpleContent("available", this.available);
					}
					if ( this.direction != null )
					{
						responseItem.addSimpleContent("direction", this.direction);
					}
					if ( this.regionFromTitle != null )
					{
						responseItem.addSimpleContent("regionFromTitle", this.regionFromTitle);
					}
					if ( this.regionToTitle != null )
					{
						responseItem.addSimpleContent("regionToTitle", this.regionToTitle);
					}

					return responseItem;
				}
			}

			/**
			 * Location slot 9 with both a businessLocationName and a locode, either of which may
			 * be missing.
			 */
			@Root(strict = false)
			@Default(DefaultType.FIELD)
			public static class ELineLocation9
			{
				@Element(
						required = false)
				private String	businessLocationName;

				/**
				 * Kept as a plain String; its length and format are not checked.
				 */
				@Element(
						required = false)
				private String	locode;



				public String getBusinessLocationName()
				{
					return this.businessLocationName;
				}



				public String getLocode()
				{
					return this.locode;
				}



				public void setBusinessLocationName(
						final String businessLocationName)
				{
					this.businessLocationName = businessLocationName;
				}



				public void setLocode(
						final String locode)
				{
					this.locode = locode;
				}



				/**
				 * Writes businessLocationName, then locode, skipping nulls. A slot with only a
				 * locode yields a single entry.
				 */
				public ResponseItem toResponseItem()
				{
					ResponseItem responseItem = new ResponseItem();

					if ( this.businessLocationName != null )
					{
						responseItem.addSimpleContent("businessLocationName", this.businessLocationName);
					}
					if ( this.locode != null )
					{
						responseItem.addSimpleContent("locode", this.locode);
					}

					return responseItem;
				}
			}

			/**
			 * Location slot 8, identical to slot 9.
			 */
			@Root(strict = false)
			@Default(DefaultType.FIELD)
			public static class ELineLocation8
			{
				@Element(
						required = false)
				private String	businessLocationName;

				@Element(
						required = false)
				private String	locode;



				public String getBusinessLocationName()
				{
					return this.businessLocationName;
				}



				public String getLocode()
				{
					return this.locode;
				}



				public void setBusinessLocationName(
						final String businessLocationName)
				{
					this.businessLocationName = businessLocationName;
				}



				public void setLocode(
						final String locode)
				{
					this.locode = locode;
				}



				/**
				 * Same two-key conversion.
				 */
				public ResponseItem toResponseItem()
				{
					ResponseItem responseItem = new ResponseItem();

					if ( this.businessLocationName != null )
					{
						responseItem.addSimpleContent("businessLocationName", this.businessLocationName);
					}
					if ( this.locode != null )
					{
						responseItem.addSimpleContent("locode", this.locode);
					}

					return responseItem;
				}
			}

			/**
			 * Location slot 7.
			 */
			@Root(strict = false)
			@Default(DefaultType.FIELD)
			public static class ELineLocation7
			{
				@Element(
						required = false)
				private String	businessLocationName;

				@Element(
						required = false)
				private String	locode;



				public String getBusinessLocationName()
				{
					return this.businessLocationName;
				}



				public String getLocode()
				{
					return this.locode;
				}



				public void setBusinessLocationName(
						final String businessLocationName)
				{
					this.businessLocationName = businessLocationName;
				}



				public void setLocode(
						final String locode)
				{
					this.locode = locode;
				}



				/**
				 * Both values are copied verbatim.
				 */
				public ResponseItem toResponseItem()
				{
					ResponseItem responseItem = new ResponseItem();

					if ( this.businessLocationName != null )
					{
						responseItem.addSimpleContent("businessLocationName", this.businessLocationName);
					}
					if ( this.locode != null )
					{
						responseItem.addSimpleContent("locode", this.locode);
					}

					return responseItem;
				}
			}

			/**
			 * Location slot 6.
			 */
			@Root(strict = false)
			@Default(DefaultType.FIELD)
			public static class ELineLocation6
			{
				@Element(
						required = false)
				private String	businessLocationName;

				@Element(
						required = false)
				private String	locode;



				public String getBusinessLocationName()
				{
					return this.businessLocationName;
				}



				public String getLocode()
				{
					return this.locode;
				}



				public void setBusinessLocationName(
						final String businessLocationName)
				{
					this.businessLocationName = businessLocationName;
				}



				public void setLocode(
						final String locode)
				{
					this.locode = locode;
				}



				/**
				 * With both fields null the item is empty but still added by the parent.
				 */
				public ResponseItem toResponseItem()
				{
					ResponseItem responseItem = new ResponseItem();

					if ( this.businessLocationName != null )
					{
						responseItem.addSimpleContent("businessLocationName", this.businessLocationName);
					}
					if ( this.locode != null )
					{
						responseItem.addSimpleContent("locode", this.locode);
					}

					return responseItem;
				}
			}

			/**
			 * Location slot 5.
			 */
			@Root(strict = false)
			@Default(DefaultType.FIELD)
			public static class ELineLocation5
			{
				@Element(
						required = false)
				private String	businessLocationName;

				@Element(
						required = false)
				private String	locode;



				public String getBusinessLocationName()
				{
					return this.businessLocationName;
				}



				public String getLocode()
				{
					return this.locode;
				}



				public void setBusinessLocationName(
						final String businessLocationName)
				{
					this.businessLocationName = businessLocationName;
				}



				public void setLocode(
						final String locode)
				{
					this.locode = locode;
				}



				/**
				 * Same two-key output as the other location slots.
				 */
				public ResponseItem toResponseItem()
				{
					ResponseItem responseItem = new ResponseItem();

					if ( this.businessLocationName != null )
					{
						responseItem.addSimpleContent("businessLocationName", this.businessLocationName);
					}
					if ( this.locode != null )
					{
						responseItem.addSimpleContent("locode", this.locode);
					}

					return responseItem;
				}
			}

			/**
			 * Location slot 4.
			 */
			@Root(strict = false)
			@Default(DefaultType.FIELD)
			public static class ELineLocation4
			{
				@Element(
						required = false)
				private String	businessLocationName;

				@Element(
						required = false)
				private String	locode;



				public String getBusinessLocationName()
				{
					return this.businessLocationName;
				}



				public String getLocode()
				{
					return this.locode;
				}



				public void setBusinessLocationName(
						final String businessLocationName)
				{
					this.businessLocationName = businessLocationName;
				}



				public void setLocode(
						final String locode)
				{
					this.locode = locode;
				}



				/**
				 * Each present field yields one entry keyed by its field name.
				 */
				public ResponseItem toResponseItem()
				{
					ResponseItem responseItem = new ResponseItem();

					if ( this.businessLocationName != null )
					{
						responseItem.addSimpleContent("businessLocationName", this.businessLocationName);
					}
					if ( this.locode != null )
					{
						responseItem.addSimpleContent("locode", this.locode);
					}

					return responseItem;
				}
			}

			/**
			 * Location slot 3.
			 */
			@Root(strict = false)
			@Default(DefaultType.FIELD)
			public static class ELineLocation3
			{
				@Element(
						required = false)
				private String	businessLocationName;

				@Element(
						required = false)
				private String	locode;



				public String getBusinessLocationName()
				{
					return this.businessLocationName;
				}



				public String getLocode()
				{
					return this.locode;
				}



				public void setBusinessLocationName(
						final String businessLocationName)
				{
					this.businessLocationName = businessLocationName;
				}



				public void setLocode(
						final String locode)
				{
					this.locode = locode;
				}



				/**
				 * Same conversion as the other location slots.
				 */
				public ResponseItem toResponseItem()
				{
					ResponseItem responseItem = new ResponseItem();

					if ( this.businessLocationName != null )
					{
						responseItem.addSimpleContent("businessLocationName", this.businessLocationName);
					}
					if ( this.locode != null )
					{
						responseItem.addSimpleContent("locode", this.locode);
					}

					return responseItem;
				}
			}

			/**
			 * Location slot 2.
			 */
			@Root(strict = false)
			@Default(DefaultType.FIELD)
			public static class ELineLocation2
			{
				@Element(
						required = false)
				private String	businessLocationName;

				@Element(
						required = false)
				private String	locode;



				public String getBusinessLocationName()
				{
					return this.businessLocationName;
				}



				public String getLocode()
				{
					return this.locode;
				}



				public void setBusinessLocationName(
						final String businessLocationName)
				{
					this.businessLocationName = businessLocationName;
				}



				public void setLocode(
						final String locode)
				{
					this.locode = locode;
				}



				/**
				 * A new item per call.
				 */
				public ResponseItem toResponseItem()
				{
					ResponseItem responseItem = new ResponseItem();

					if ( this.businessLocationName != null )
					{
						responseItem.addSimpleContent("businessLocationName", this.businessLocationName);
					}
					if ( this.locode != null )
					{
						responseItem.addSimpleContent("locode", this.locode);
					}

					return responseItem;
				}
			}

			/**
			 * Location slot 1, the first of the location block.
			 */
			@Root(strict = false)
			@Default(DefaultType.FIELD)
			public static class ELineLocation1
			{
				@Element(
						required = false)
				private String	businessLocationName;

				@Element(
						required = false)
				private String	locode;



				public String getBusinessLocationName()
				{
					return this.businessLocationName;
				}



				public String getLocode()
				{
					return this.locode;
				}



				public void setBusinessLocationName(
						final String businessLocationName)
				{
					this.businessLocationName = businessLocationName;
				}



				public void setLocode(
						final String locode)
				{
					this.locode = locode;
				}



				/**
				 * Same as slots 2 to 9. All nine location methods must stay in step to keep their
				 * output shape the same.
				 */
				public ResponseItem toResponseItem()
				{
					ResponseItem responseItem = new ResponseItem();

					if ( this.businessLocationName != null )
					{
						responseItem.addSimpleContent("businessLocationName", this.businessLocationName);
					}
					if ( this.locode != null )
					{
						responseItem.addSimpleContent("locode", this.locode);
					}

					return responseItem;
				}
			}

			/**
			 * Gogas wrapper with a single string named string32. No length limit is enforced on
			 * it.
			 */
			@Root(strict = false)
			@Default(DefaultType.FIELD)
			public static class ELineGogas
			{
				@Element(
						required = false)
				private String	string32;



				public String getString32()
				{
					return this.string32;
				}



				public void setString32(
						final String string32)
				{
					this.string32 = string32;
				}



				/**
				 * Writes string32 as given, or returns an empty item when it is null.
				 */
				public ResponseItem toResponseItem()
				{
					ResponseItem responseItem = new ResponseItem();

					if ( this.string32 != null )
					{
						responseItem.addSimpleContent("string32", this.string32);
					}

					return responseItem;
				}
			}

			/**
			 * End location wrapper with one name field.
			 */
			@Root(strict = false)
			@Default(DefaultType.FIELD)
			public static class ELineEndLocation
			{
				@Element(
						required = false)
				private String	businessLocationName;



				public String getBusinessLocationName()
				{
					return this.businessLocationName;
				}



				public void setBusinessLocationName(
						final String businessLocationName)
				{
					this.businessLocationName = businessLocationName;
				}



				/**
				 * Same single-key output as the start, Pol and Pod location wrappers.
				 */
				public ResponseItem toResponseItem()
				{
					ResponseItem responseItem = new ResponseItem();

					if ( this.businessLocationName != null )
					{
						responseItem.addSimpleContent("businessLocationName", this.businessLocationName);
					}

					return responseItem;
				}
			}

			/**
			 * End country wrapper.
			 */
			@Root(strict = false)
			@Default(DefaultType.FIELD)
			public static class ELineEndCountry
			{
				@Element(
						required = false)
				private String	isoCodeAlpha;



				public String getIsoCodeAlpha()
				{
					return this.isoCodeAlpha;
				}



				public void setIsoCodeAlpha(
						final String isoCodeAlpha)
				{
					this.isoCodeAlpha = isoCodeAlpha;
				}



				/**
				 * Writes isoCodeAlpha when it is present.
				 */
				public ResponseItem toResponseItem()
				{
					ResponseItem responseItem = new ResponseItem();

					if ( this.isoCodeAlpha != null )
					{
						responseItem.addSimpleContent("isoCodeAlpha", this.isoCodeAlpha);
					}

					return responseItem;
				}
			}

			/**
			 * End arrival date-time, held as an unparsed string.
			 */
			@Root(strict = false)
			@Default(DefaultType.FIELD)
			public static class ELineEndArrivalDateTime
			{
				@Element(
						required = false)
				private String	date;



				public String getDate()
				{
					return this.date;
				}



				public void setDate(
						final String date)
				{
					this.date = date;
				}



				/**
				 * Passes the date through unchanged.
				 */
				public ResponseItem toResponseItem()
				{
					ResponseItem responseItem = new ResponseItem();

					if ( this.date != null )
					{
						responseItem.addSimpleContent("date", this.date);
					}

					return responseItem;
				}
			}

			/**
			 * Departure terminal slot 9, pairing a String matchcodeName with a Short
			 * matchcodeSuppl.
			 */
			@Root(strict = false)
			@Default(DefaultType.FIELD)
			public static class ELineDepartureTerminal9
			{
				@Element(
						required = false)
				private String	matchcodeName;

				/**
				 * Short-typed, so the element text must fit between -32768 and 32767.
				 */
				@Element(
						required = false)
				private Short	matchcodeSuppl;



				public String getMatchcodeName()
				{
					return this.matchcodeName;
				}



				public Short getMatchcodeSuppl()
				{
					return this.matchcodeSuppl;
				}



				public void setMatchcodeName(
						final String matchcodeName)
				{
					this.matchcodeName = matchcodeName;
				}



				public void setMatchcodeSuppl(
						final Short matchcodeSuppl)
				{
					this.matchcodeSuppl = matchcodeSuppl;
				}



				/**
				 * matchcodeName is copied as is. matchcodeSuppl goes through String.valueOf, so 3
				 * becomes "3". Each key is skipped only when its field is null.
				 */
				public ResponseItem toResponseItem()
				{
					ResponseItem responseItem = new ResponseItem();

					if ( this.matchcodeName != null )
					{
						responseItem.addSimpleContent("matchcodeName", this.matchcodeName);
					}
					if ( this.matchcodeSuppl != null )
					{
						responseItem.addSimpleContent("matchcodeSuppl", String.valueOf(this.matchcodeSuppl));
					}

					return responseItem;
				}
			}

			/**
			 * Departure terminal slot 8, identical to slot 9.
			 */
			@Root(strict = false)
			@Default(DefaultType.FIELD)
			public static class ELineDepartureTerminal8
			{
				@Element(
						required = false)
				private String	matchcodeName;

				@Element(
						required = false)
				private Short	matchcodeSuppl;



				public String getMatchcodeName()
				{
					return this.matchcodeName;
				}



				public Short getMatchcodeSuppl()
				{
					return this.matchcodeSuppl;
				}



				public void setMatchcodeName(
						final String matchcodeName)
				{
					this.matchcodeName = matchcodeName;
				}



				public void setMatchcodeSuppl(
						final Short matchcodeSuppl)
				{
					this.matchcodeSuppl = matchcodeSuppl;
				}



				/**
				 * Same two-key conversion. A matchcodeSuppl of 0 is written as "0".
				 */
				public ResponseItem toResponseItem()
				{
					ResponseItem responseItem = new ResponseItem();

					if ( this.matchcodeName != null )
					{
						responseItem.addSimpleContent("matchcodeName", this.matchcodeName);
					}
					if ( this.matchcodeSuppl != null )
					{
						responseItem.addSimpleContent("matchcodeSuppl", String.valueOf(this.matchcodeSuppl));
					}

					return responseItem;
				}
			}

			/**
			 * Departure terminal slot 7.
			 */
			@Root(strict = false)
			@Default(DefaultType.FIELD)
			public static class ELineDepartureTerminal7
			{
				@Element(
						required = false)
				private String	matchcodeName;

				@Element(
						required = false)
				private Short	matchcodeSuppl;



				public String getMatchcodeName()
				{
					return this.matchcodeName;
				}



				public Short getMatchcodeSuppl()
				{
					return this.matchcodeSuppl;
				}



				public void setMatchcodeName(
						final String matchcodeName)
				{
					this.matchcodeName = matchcodeName;
				}



				public void setMatchcodeSuppl(
						final Short matchcodeSuppl)
				{
					this.matchcodeSuppl = matchcodeSuppl;
				}



				/**
				 * Name and number are handled independently.
				 */
				public ResponseItem toResponseItem()
				{
					ResponseItem responseItem = new ResponseItem();

					if ( this.matchcodeName != null )
					{
						responseItem.addSimpleContent("matchcodeName", this.matchcodeName);
					}
					if ( this.matchcodeSuppl != null )
					{
						responseItem.addSimpleContent("matchcodeSuppl", String.valueOf(this.matchcodeSuppl));
					}

					return responseItem;
				}
			}

			/**
			 * Departure terminal slot 6.
			 */
			@Root(strict = false)
			@Default(DefaultType.FIELD)
			public static class ELineDepartureTerminal6
			{
				@Element(
						required = false)
				private String	matchcodeName;

				@Element(
						required = false)
				private Short	matchcodeSuppl;



				public String getMatchcodeName()
				{
					return this.matchcodeName;
				}



				public Short getMatchcodeSuppl()
				{
					return this.matchcodeSuppl;
				}



				public void setMatchcodeName(
						final String matchcodeName)
				{
					this.matchcodeName = matchcodeName;
				}



				public void setMatchcodeSuppl(
						final Short matchcodeSuppl)
				{
					this.matchcodeSuppl = matchcodeSuppl;
				}



				/**
				 * With both fields null the item is empty, but the parent still files it under its
				 * slot key.
				 */
				public ResponseItem toResponseItem()
				{
					ResponseItem responseItem = new ResponseItem();

					if ( this.matchcodeName != null )
					{
						responseItem.addSimpleContent("matchcodeName", this.matchcodeName);
					}
					if ( this.matchcodeSuppl != null )
					{
						responseItem.addSimpleContent("matchcodeSuppl", String.valueOf(this.matchcodeSuppl));
					}

					return responseItem;
				}
			}

			/**
			 * Departure terminal slot 5.
			 */
			@Root(strict = false)
			@Default(DefaultType.FIELD)
			public static class ELineDepartureTerminal5
			{
				@Element(
						required = false)
				private String	matchcodeName;

				@Element(
						required = false)
				private Short	matchcodeSuppl;



				public String getMatchcodeName()
				{
					return this.matchcodeName;
				}



				public Short getMatchcodeSuppl()
				{
					return this.matchcodeSuppl;
				}



				public void setMatchcodeName(
						final String matchcodeName)
				{
					this.matchcodeName = matchcodeName;
				}



				public void setMatchcodeSuppl(
						final Short matchcodeSuppl)
				{
					this.matchcodeSuppl = matchcodeSuppl;
				}



				/**
				 * Same conversion as the other terminal slots.
				 */
				public ResponseItem toResponseItem()
				{
					ResponseItem responseItem = new ResponseItem();

					if ( this.matchcodeName != null )
					{
						responseItem.addSimpleContent("matchcodeName", this.matchcodeName);
					}
					if ( this.matchcodeSuppl != null )
					{
						responseItem.addSimpleContent("matchcodeSuppl", String.valueOf(this.matchcodeSuppl));
					}

					return responseItem;
				}
			}

			/**
			 * Departure terminal slot 4.
			 */
			@Root(strict = false)
			@Default(DefaultType.FIELD)
			public static class ELineDepartureTerminal4
			{
				@Element(
						required = false)
				private String	matchcodeName;

				@Element(
						required = false)
				private Short	matchcodeSuppl;



				public String getMatchcodeName()
				{
					return this.matchcodeName;
				}



				public Short getMatchcodeSuppl()
				{
					return this.matchcodeSuppl;
				}



				public void setMatchcodeName(
						final String matchcodeName)
				{
					this.matchcodeName = matchcodeName;
				}



				public void setMatchcodeSuppl(
						final Short matchcodeSuppl)
				{
					this.matchcodeSuppl = matchcodeSuppl;
				}



				/**
				 * Each present field becomes one simple entry.
				 */
				public ResponseItem toResponseItem()
				{
					ResponseItem responseItem = new ResponseItem();

					if ( this.matchcodeName != null )
					{
						responseItem.addSimpleContent("matchcodeName", this.matchcodeName);
					}
					if ( this.matchcodeSuppl != null )
					{
						responseItem.addSimpleContent("matchcodeSuppl", String.valueOf(this.matchcodeSuppl));
					}

					return responseItem;
				}
			}

			/**
			 * Departure terminal slot 3.
			 */
			@Root(strict = false)
			@Default(DefaultType.FIELD)
			public static class ELineDepartureTerminal3
			{
				@Element(
						required = false)
				private String	matchcodeName;

				@Element(
						required = false)
				private Short	matchcodeSuppl;



				public String getMatchcodeName()
				{
					return this.matchcodeName;
				}



				public Short getMatchcodeSuppl()
				{
					return this.matchcodeSuppl;
				}



				public void setMatchcodeName(
						final String matchcodeName)
				{
					this.matchcodeName = matchcodeName;
				}



				public void setMatchcodeSuppl(
						final Short matchcodeSuppl)
				{
					this.matchcodeSuppl = matchcodeSuppl;
				}



				/**
				 * Same two-key output.
				 */
				public ResponseItem toResponseItem()
				{
					ResponseItem responseItem = new ResponseItem();

					if ( this.matchcodeName != null )
					{
						responseItem.addSimpleContent("matchcodeName", this.matchcodeName);
					}
					if ( this.matchcodeSuppl != null )
					{
						responseItem.addSimpleContent("matchcodeSuppl", String.valueOf(this.matchcodeSuppl));
					}

					return responseItem;
				}
			}

			/**
			 * Departure terminal slot 2.
			 */
			@Root(strict = false)
			@Default(DefaultType.FIELD)
			public static class ELineDepartureTerminal2
			{
				@Element(
						required = false)
				private String	matchcodeName;

				@Element(
						required = false)
				private Short	matchcodeSuppl;



				public String getMatchcodeName()
				{
					return this.matchcodeName;
				}



				public Short getMatchcodeSuppl()
				{
					return this.matchcodeSuppl;
				}



				public void setMatchcodeName(
						final String matchcodeName)
				{
					this.matchcodeName = matchcodeName;
				}



				public void setMatchcodeSuppl(
						final Short matchcodeSuppl)
				{
					this.matchcodeSuppl = matchcodeSuppl;
				}



				/**
				 * A new item per call.
				 */
				public ResponseItem toResponseItem()
				{
					ResponseItem responseItem = new ResponseItem();

					if ( this.matchcodeName != null )
					{
						responseItem.addSimpleContent("matchcodeName", this.matchcodeName);
					}
					if ( this.matchcodeSuppl != null )
					{
						responseItem.addSimpleContent("matchcodeSuppl", String.valueOf(this.matchcodeSuppl));
					}

					return responseItem;
				}
			}

			/**
			 * Departure terminal slot 1, the first of the departure terminal block.
			 */
			@Root(strict = false)
			@Default(DefaultType.FIELD)
			public static class ELineDepartureTerminal1
			{
				@Element(
						required = false)
				private String	matchcodeName;

				@Element(
						required = false)
				private Short	matchcodeSuppl;



				public String getMatchcodeName()
				{
					return this.matchcodeName;
				}



				public Short getMatchcodeSuppl()
				{
					return this.matchcodeSuppl;
				}



				public void setMatchcodeName(
						final String matchcodeName)
				{
					this.matchcodeName = matchcodeName;
				}



				public void setMatchcodeSuppl(
						final Short matchcodeSuppl)
				{
					this.matchcodeSuppl = matchcodeSuppl;
				}



				/**
				 * Same as slots 2 to 9. This method must stay in step with the arrival terminal
				 * ones, which share its shape.
				 */
				public ResponseItem toResponseItem()
				{
					ResponseItem responseItem = new ResponseItem();

					if ( this.matchcodeName != null )
					{
						responseItem.addSimpleContent("matchcodeName", this.matchcodeName);
					}
					if ( this.matchcodeSuppl != null )
					{
						responseItem.addSimpleContent("matchcodeSuppl", String.valueOf(this.matchcodeSuppl));
					}

					return responseItem;
				}
			}

			/**
			 * Arrival terminal slot 9, with the same matchcodeName and matchcodeSuppl shape as the
			 * departure terminals but in its own class.
			 */
			@Root(strict = false)
			@Default(DefaultType.FIELD)
			public static class ELineArrivalTerminal9
			{
				@Element(
						required = false)
				private String	matchcodeName;

				@Element(
						required = false)
				private Short	matchcodeSuppl;



				public String getMatchcodeName()
				{
					return this.matchcodeName;
				}



				public Short getMatchcodeSuppl()
				{
					return this.matchcodeSuppl;
				}



				public void setMatchcodeName(
						final String matchcodeName)
				{
					this.matchcodeName = matchcodeName;
				}



				public void setMatchcodeSuppl(
						final Short matchcodeSuppl)
				{
					this.matchcodeSuppl = matchcodeSuppl;
				}



				/**
				 * matchcodeSuppl is written in decimal, so -1 becomes "-1". matchcodeName is
				 * copied verbatim.
				 */
				public ResponseItem toResponseItem()
				{
					ResponseItem responseItem = new ResponseItem();

					if ( this.matchcodeName != null )
					{
						responseItem.addSimpleContent("matchcodeName", this.matchcodeName);
					}
					if ( this.matchcodeSuppl != null )
					{
						responseItem.addSimpleContent("matchcodeSuppl", String.valueOf(this.matchcodeSuppl));
					}

					return responseItem;
				}
			}

			/**
			 * Arrival terminal slot 8.
			 */
			@Root(strict = false)
			@Default(DefaultType.FIELD)
			public static class ELineArrivalTerminal8
			{
				@Element(
						required = false)
				private String	matchcodeName;

				@Element(
						required = false)
				private Short	matchcodeSuppl;



				public String getMatchcodeName()
				{
					return this.matchcodeName;
				}



				public Short getMatchcodeSuppl()
				{
					return this.matchcodeSuppl;
				}



				public void setMatchcodeName(
						final String matchcodeName)
				{
					this.matchcodeName = matchcodeName;
				}



				public void setMatchcodeSuppl(
						final Short matchcodeSuppl)
				{
					this.matchcodeSuppl = matchcodeSuppl;
				}



				/**
				 * Same two-key conversion as slot 9.
				 */
				public ResponseItem toResponseItem()
				{
					ResponseItem responseItem = new ResponseItem();

					if ( this.matchcodeName != null )
					{
						responseItem.addSimpleContent("matchcodeName", this.matchcodeName);
					}
					if ( this.matchcodeSuppl != null )
					{
						responseItem.addSimpleContent("matchcodeSuppl", String.valueOf(this.matchcodeSuppl));
					}

					return responseItem;
				}
			}

			/**
			 * Arrival terminal slot 7.
			 */
			@Root(strict = false)
			@Default(DefaultType.FIELD)
			public static class ELineArrivalTerminal7
			{
				@Element(
						required = false)
				private String	matchcodeName;

				@Element(
						required = false)
				private Short	matchcodeSuppl;



				public String getMatchcodeName()
				{
					return this.matchcodeName;
				}



				public Short getMatchcodeSuppl()
				{
					return this.matchcodeSuppl;
				}



				public void setMatchcodeName(
						final String matchcodeName)
				{
					this.matchcodeName = matchcodeName;
				}



				public void setMatchcodeSuppl(
						final Short matchcodeSuppl)
				{
					this.matchcodeSuppl = matchcodeSuppl;
				}



				/**
				 * Only null values are skipped.
				 */
				public ResponseItem toResponseItem()
				{
					ResponseItem responseItem = new ResponseItem();

					if ( this.matchcodeName != null )
					{
						responseItem.addSimpleContent("matchcodeName", this.matchcodeName);
					}
					if ( this.matchcodeSuppl != null )
					{
						responseItem.addSimpleContent("matchcodeSuppl", String.valueOf(this.matchcodeSuppl));
					}

					return responseItem;
				}
			}

			/**
			 * Arrival terminal slot 6.
			 */
			@Root(strict = false)
			@Default(DefaultType.FIELD)
			public static class ELineArrivalTerminal6
			{
				@Element(
						required = false)
				private String	matchcodeName;

				@Element(
						required = false)
				private Short	matchcodeSuppl;



				public String getMatchcodeName()
				{
					return this.matchcodeName;
				}



				public Short getMatchcodeSuppl()
				{
					return this.matchcodeSuppl;
				}



				public void setMatchcodeName(
						final String matchcodeName)
				{
					this.matchcodeName = matchcodeName;
				}



				public void setMatchcodeSuppl(
						final Short matchcodeSuppl)
				{
					this.matchcodeSuppl = matchcodeSuppl;
				}



				/**
				 * An empty result is still added by the parent when this object exists.
				 */
				public ResponseItem toResponseItem()
				{
					ResponseItem responseItem = new ResponseItem();

					if ( this.matchcodeName != null )
					{
						responseItem.addSimpleContent("matchcodeName", this.matchcodeName);
					}
					if ( this.matchcodeSuppl != null )
					{
						responseItem.addSimpleContent("matchcodeSuppl", String.valueOf(this.matchcodeSuppl));
					}

					return responseItem;
				}
			}

			/**
			 * Arrival terminal slot 5.
			 */
			@Root(strict = false)
			@Default(DefaultType.FIELD)
			public static class ELineArrivalTerminal5
			{
				@Element(
						required = false)
				private String	matchcodeName;

				@Element(
						required = false)
				private Short	matchcodeSuppl;



				public String getMatchcodeName()
				{
					return this.matchcodeName;
				}



				public Short getMatchcodeSuppl()
				{
					return this.matchcodeSuppl;
				}



				public void setMatchcodeName(
						final String matchcodeName)
				{
					this.matchcodeName = matchcodeName;
				}



				public void setMatchcodeSuppl(
						final Short matchcodeSuppl)
				{
					this.matchcodeSuppl = matchcodeSuppl;
				}



				/**
				 * Same conversion as the other arrival slots.
				 */
				public ResponseItem toResponseItem()
				{
					ResponseItem responseItem = new ResponseItem();

					if ( this.matchcodeName != null )
					{
						responseItem.addSimpleContent("matchcodeName", this.matchcodeName);
					}
					if ( this.matchcodeSuppl != null )
					{
						responseItem.addSimpleContent("matchcodeSuppl", String.valueOf(this.matchcodeSuppl));
					}

					return responseItem;
				}
			}

			/**
			 * Arrival terminal slot 4.
			 */
			@Root(strict = false)
			@Default(DefaultType.FIELD)
			public static class ELineArrivalTerminal4
			{
				@Element(
						required = false)
				private String	matchcodeName;

				@Element(
						required = false)
				private Short	matchcodeSuppl;



				public String getMatchcodeName()
				{
					return this.matchcodeName;
				}



				public Short getMatchcodeSuppl()
				{
					return this.matchcodeSuppl;
				}



				public void setMatchcodeName(
						final String matchcodeName)
				{
					this.matchcodeName = matchcodeName;
				}



				public void setMatchcodeSuppl(
						final Short matchcodeSuppl)
				{
					this.matchcodeSuppl = matchcodeSuppl;
				}



				/**
				 * Each present field yields one entry named after it.
				 */
				public ResponseItem toResponseItem()
				{
					ResponseItem responseItem = new ResponseItem();

					if ( this.matchcodeName != null )
					{
						responseItem.addSimpleContent("matchcodeName", this.matchcodeName);
					}
					if ( this.matchcodeSuppl != null )
					{
						responseItem.addSimpleContent("matchcodeSuppl", String.valueOf(this.matchcodeSuppl));
					}

					return responseItem;
				}
			}

			/**
			 * Arrival terminal slot 3.
			 */
			@Root(strict = false)
			@Default(DefaultType.FIELD)
			public static class ELineArrivalTerminal3
			{
				@Element(
						required = false)
				private String	matchcodeName;

				@Element(
						required = false)
				private Short	matchcodeSuppl;



				public String getMatchcodeName()
				{
					return this.matchcodeName;
				}



				public Short getMatchcodeSuppl()
				{
					return this.matchcodeSuppl;
				}



				public void setMatchcodeName(
						final String matchcodeName)
				{
					this.matchcodeName = matchcodeName;
				}



				public void setMatchcodeSuppl(
						final Short matchcodeSuppl)
				{
					this.matchcodeSuppl = matchcodeSuppl;
				}



				/**
				 * Same two-key output.
				 */
				public ResponseItem toResponseItem()
				{
					ResponseItem responseItem = new ResponseItem();

					if ( this.matchcodeName != null )
					{
						responseItem.addSimpleContent("matchcodeName", this.matchcodeName);
					}
					if ( this.matchcodeSuppl != null )
					{
						responseItem.addSimpleContent("matchcodeSuppl", String.valueOf(this.matchcodeSuppl));
					}

					return responseItem;
				}
			}

			/**
			 * Arrival terminal slot 2.
			 */
			@Root(strict = false)
			@Default(DefaultType.FIELD)
			public static class ELineArrivalTerminal2
			{
				@Element(
						required = false)
				private String	matchcodeName;

				@Element(
						required = false)
				private Short	matchcodeSuppl;



				public String getMatchcodeName()
				{
					return this.matchcodeName;
				}



				public Short getMatchcodeSuppl()
				{
					return this.matchcodeSuppl;
				}



				public void setMatchcodeName(
						final String matchcodeName)
				{
					this.matchcodeName = matchcodeName;
				}



				public void setMatchcodeSuppl(
						final Short matchcodeSuppl)
				{
					this.matchcodeSuppl = matchcodeSuppl;
				}



				/**
				 * A new item per call.
				 */
				public ResponseItem toResponseItem()
				{
					ResponseItem responseItem = new ResponseItem();

					if ( this.matchcodeName != null )
					{
						responseItem.addSimpleContent("matchcodeName", this.matchcodeName);
					}
					if ( this.matchcodeSuppl != null )
					{
						responseItem.addSimpleContent("matchcodeSuppl", String.valueOf(this.matchcodeSuppl));
					}

					return responseItem;
				}
			}

			/**
			 * Arrival terminal slot 1, the first key written in the numbered part of the routing
			 * output.
			 */
			@Root(strict = false)
			@Default(DefaultType.FIELD)
			public static class ELineArrivalTerminal1
			{
				@Element(
						required = false)
				private String	matchcodeName;

				@Element(
						required = false)
				private Short	matchcodeSuppl;



				public String getMatchcodeName()
				{
					return this.matchcodeName;
				}



				public Short getMatchcodeSuppl()
				{
					return this.matchcodeSuppl;
				}



				public void setMatchcodeName(
						final String matchcodeName)
				{
					this.matchcodeName = matchcodeName;
				}



				public void setMatchcodeSuppl(
						final Short matchcodeSuppl)
				{
					this.matchcodeSuppl = matchcodeSuppl;
				}



				/**
				 * Same conversion as slots 2 to 9 and as the departure terminals, so every
				 * terminal produces the same keys.
				 */
				public ResponseItem toResponseItem()
				{
					ResponseItem responseItem = new ResponseItem();

					if ( this.matchcodeName != null )
					{
						responseItem.addSimpleContent("matchcodeName", this.matchcodeName);
					}
					if ( this.matchcodeSuppl != null )
					{
						responseItem.addSimpleContent("matchcodeSuppl", String.valueOf(this.matchcodeSuppl));
					}

					return responseItem;
				}
			}
		}
	}

	/**
	 * Response-specific message that extends the common EMsg with ten optional string elements. It
	 * is static, so the parser can build it without an outer instance. No toResponseItem is
	 * defined here, and the outer toResponseItem does not convert the message.
	 */
	@Root(strict = false)
	@Default(DefaultType.FIELD)
	public static class EMsg
			extends
			com.zalvalix.fit.soap.elements.common.EMsg
	{
		/**
		 * All ten extra fields are Strings, so codes and identifiers are kept exactly as sent,
		 * with no numeric parsing.
		 */
		@Element(
				required = false)
		private String	dataStoreStatusCode;

		@Element(
				required = false)
		private String	moduleId;

		/**
		 * msgParm1 to msgParm5 are five independent optional slots rather than a list. A missing
		 * msgParm2 does not shift msgParm3 into its place.
		 */
		@Element(
				required = false)
		private String	msgParm1;

		@Element(
				required = false)
		private String	msgParm2;

		@Element(
				required = false)
		private String	msgParm3;

		@Element(
				required = false)
		private String	msgParm4;

		@Element(
				required = false)
		private String	msgParm5;

		/**
		 * Stored as raw text; no set of allowed values is checked here.
		 */
		@Element(
				required = false)
		private String	severityCode;

		@Element(
				required = false)
		private String	systemCd;

		@Element(
				required = false)
		private String	tranId;



		/**
		 * Message getters return the stored strings, or null when the element was absent.
		 */
		public String getDataStoreStatusCode()
		{
			return this.dataStoreStatusCode;
		}



		public String getModuleId()
		{
			return this.moduleId;
		}



		/**
		 * Parameter getters: each returns its own slot, with no fallback to a neighbouring one.
		 */
		public String getMsgParm1()
		{
			return this.msgParm1;
		}



		public String getMsgParm2()
		{
			return this.msgParm2;
		}



		public String getMsgParm3()
		{
			return this.msgParm3;
		}



		public String getMsgParm4()
		{
			return this.msgParm4;
		}



		public String getMsgParm5()
		{
			return this.msgParm5;
		}



		/**
		 * Returns the raw severity text; interpreting it is left to the caller.
		 */
		public String getSeverityCode()
		{
			return this.severityCode;
		}



		public String getSystemCd()
		{
			return this.systemCd;
		}



		/**
		 * Returns tranId as parsed, or null.
		 */
		public String getTranId()
		{
			return this.tranId;
		}



		/**
		 * Message setters store the given string with no checks; null clears the value.
		 */
		public void setDataStoreStatusCode(
				final String dataStoreStatusCode)
		{
			this.dataStoreStatusCode = dataStoreStatusCode;
		}



		public void setModuleId(
				final String moduleId)
		{
			this.moduleId = moduleId;
		}



		/**
		 * Parameter setters write one numbered slot each.
		 */
		public void setMsgParm1(
				final String msgParm1)
		{
			this.msgParm1 = msgParm1;
		}



		public void setMsgParm2(
				final String msgParm2)
		{
			this.msgParm2 = msgParm2;
		}



		public void setMsgParm3(
				final String msgParm3)
		{
			this.msgParm3 = msgParm3;
		}



		public void setMsgParm4(
				final String msgParm4)
		{
			this.msgParm4 = msgParm4;
		}



		public void setMsgParm5(
				final String msgParm5)
		{
			this.msgParm5 = msgParm5;
		}



		/**
		 * Stores the severity text unchanged.
		 */
		public void setSeverityCode(
				final String severityCode)
		{
			this.severityCode = severityCode;
		}



		public void setSystemCd(
				final String systemCd)
		{
			this.systemCd = systemCd;
		}



		/**
		 * Stores tranId unchanged.
		 */
		public void setTranId(
				final String tranId)
		{
			this.tranId = tranId;
		}

	}

}
