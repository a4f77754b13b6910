/*
 * Binds the XML body of a route-search SOAP response with the Simple XML framework and turns it
 * into a generic ResponseItem tree. The parser fills the public fields of the outer class,
 * creating a nested object for each child element and collecting repeated location and container
 * elements into lists; strict = false on every root lets unknown elements pass without failing the
 * parse. After parsing, toResponseItem walks the outer fields and calls each nested class's own
 * toResponseItem, so the nested classes feed the outer conversion rather than standing alone. The
 * list getters create empty lists on demand, which also changes what toResponseItem emits
 * afterwards.
 */
package com.zalvalix.fit.soap.elements.quotations;

import androidx.annotation.NonNull;

import app.soap.model.ResponseItem;

import com.zalvalix.fit.soap.elements.common.EntityResponse;

import java.util.ArrayList;
import java.util.List;

import org.simpleframework.xml.Default;
import org.simpleframework.xml.DefaultType;
import org.simpleframework.xml.Element;
import org.simpleframework.xml.ElementList;
import org.simpleframework.xml.Order;
import org.simpleframework.xml.Root;

@Default(DefaultType.FIELD)
@Root(name = "mapQuotationRouteToRouteSearchResponse", strict = false)
@Order(elements = { "eMsg", "eLineLocGroupLocationEnd", "eLineLocGroupLocationVia2", "eLineLocGroupLocationVia1", "eLineLocGroupLocationSrt", "eStartTypeAhead", "eVia1TypeAhead", "eVia2TypeAhead", "eEndTypeAhead", "eLineContainerType" })
public class MapQuotationRouteToRouteSearchResponse extends EntityResponse {
	// Single optional element; it stays null when the response lacks it, and toResponseItem then
	// leaves it out entirely.
	@Element(required = false)
	public EEndTypeAhead eEndTypeAhead;
	// Inline lists match repeated sibling elements named by entry, with no wrapping element; when
	// no such element arrives the field can stay null, so code reading the field directly must
	// check for null or go through the getter.
	@ElementList(inline = true, required = false, entry = "eLineContainerType")
	public List<ELineContainerType> eLineContainerType;
	// Locations for the end point; the Srt, Via1 and Via2 lists below use classes with the same
	// two strings, each bound to its own element name.
	@ElementList(inline = true, required = false, entry = "eLineLocGroupLocationEnd")
	public List<ELineLocGroupLocationEnd> eLineLocGroupLocationEnd;
	@ElementList(inline = true, required = false, entry = "eLineLocGroupLocationSrt")
	public List<ELineLocGroupLocationSrt> eLineLocGroupLocationSrt;
	@ElementList(inline = true, required = false, entry = "eLineLocGroupLocationVia1")
	public List<ELineLocGroupLocationVia1> eLineLocGroupLocationVia1;
	@ElementList(inline = true, required = false, entry = "eLineLocGroupLocationVia2")
	public List<ELineLocGroupLocationVia2> eLineLocGroupLocationVia2;
	// Declared with the nested EMsg type, which adds moduleId, systemCd and tranId to the common
	// message type that getEMsg returns.
	@Element(required = false)
	public EMsg eMsg;
	@Element(required = false)
	public EStartTypeAhead eStartTypeAhead;
	@Element(required = false)
	public EVia1TypeAhead eVia1TypeAhead;
	@Element(required = false)
	public EVia2TypeAhead eVia2TypeAhead;
	
	/**
	 * @return the eEndTypeAhead
	 */
	public EEndTypeAhead getEEndTypeAhead() {
		return this.eEndTypeAhead;
	}
	
	/**
	 * @return the eLineContainerType
	 */
	public List<ELineContainerType> getELineContainerType() {
		// Lazily creating and storing the list means callers always get a non-null list they can
		// add to, and their additions persist in the field; the other list getters work the same
		// way.
		if (this.eLineContainerType == null) {
			// Once created here the field is no longer null, so a later toResponseItem emits an
			// empty list item for container types instead of omitting it; for example, calling
			// this getter on a response with no container elements and then converting yields the
			// postfixed key holding zero entries.
			this.eLineContainerType = new ArrayList<>();
		}
		return this.eLineContainerType;
	}
	
	/**
	 * @return the eLineLocGroupLocationEnd
	 */
	public List<ELineLocGroupLocationEnd> getELineLocGroupLocationEnd() {
		// Same lazy creation as the container-type getter, with the same effect on the
		// end-location list in toResponseItem.
		if (this.eLineLocGroupLocationEnd == null) {
			this.eLineLocGroupLocationEnd = new ArrayList<>();
		}
		return this.eLineLocGroupLocationEnd;
	}
	
	/**
	 * @return the eLineLocGroupLocationSrt
	 */
	public List<ELineLocGroupLocationSrt> getELineLocGroupLocationSrt() {
		if (this.eLineLocGroupLocationSrt == null) {
			this.eLineLocGroupLocationSrt = new ArrayList<>();
		}
		return this.eLineLocGroupLocationSrt;
	}
	
	/**
	 * @return the eLineLocGroupLocationVia1
	 */
	public List<ELineLocGroupLocationVia1> getELineLocGroupLocationVia1() {
		if (this.eLineLocGroupLocationVia1 == null) {
			this.eLineLocGroupLocationVia1 = new ArrayList<>();
		}
		return this.eLineLocGroupLocationVia1;
	}
	
	/**
	 * @return the eLineLocGroupLocationVia2
	 */
	public List<ELineLocGroupLocationVia2> getELineLocGroupLocationVia2() {
		if (this.eLineLocGroupLocationVia2 == null) {
			this.eLineLocGroupLocationVia2 = new ArrayList<>();
		}
		return this.eLineLocGroupLocationVia2;
	}
	
	/**
	 * @return the eMsg
	 */
	@Override
	public com.zalvalix.fit.soap.elements.common.EMsg getEMsg() {
		// Overrides the base accessor so the message is reachable through the common type; callers
		// holding only that type would need a cast to read moduleId, systemCd or tranId.
		return this.eMsg;
	}
	
	/**
	 * @return the eStartTypeAhead
	 */
	public EStartTypeAhead getEStartTypeAhead() {
		return this.eStartTypeAhead;
	}
	
	/**
	 * @return the eVia1TypeAhead
	 */
	public EVia1TypeAhead getEVia1TypeAhead() {
		return this.eVia1TypeAhead;
	}
	
	/**
	 * @return the eVia2TypeAhead
	 */
	public EVia2TypeAhead getEVia2TypeAhead() {
		return this.eVia2TypeAhead;
	}
	
	/**
	 * @param eEndTypeAhead the eEndTypeAhead to set
	 */
	public void setEEndTypeAhead(final EEndTypeAhead eEndTypeAhead) {
		this.eEndTypeAhead = eEndTypeAhead;
	}
	
	/**
	 * @param eMsg the eMsg to set
	 */
	public void setEMsg(final EMsg eMsg) {
		// Accepts only the nested EMsg subtype, matching the field's declared type.
		this.eMsg = eMsg;
	}
	
	/**
	 * @param eStartTypeAhead the eStartTypeAhead to set
	 */
	public void setEStartTypeAhead(final EStartTypeAhead eStartTypeAhead) {
		this.eStartTypeAhead = eStartTypeAhead;
	}
	
	/**
	 * @param eVia1TypeAhead the eVia1TypeAhead to set
	 */
	public void setEVia1TypeAhead(final EVia1TypeAhead eVia1TypeAhead) {
		this.eVia1TypeAhead = eVia1TypeAhead;
	}
	
	/**
	 * @param eVia2TypeAhead the eVia2TypeAhead to set
	 */
	public void setEVia2TypeAhead(final EVia2TypeAhead eVia2TypeAhead) {
		this.eVia2TypeAhead = eVia2TypeAhead;
	}
	
	/*
	 * (non-Javadoc)
	 * @see com.zalvalix.fit.soap.elements.common.EntityResponse#toResponseItem()
	 */
	@Override
	@NonNull
	public ResponseItem toResponseItem() {
		// Builds the tree in a fixed order: end, via2, via1 and start location lists, then the
		// four type-ahead items from start to end, then container types; eMsg is not added here.
		// Null fields are skipped, while a non-null empty list still adds its keyed, empty list
		// item.
		final ResponseItem item = new ResponseItem();
		if (this.eLineLocGroupLocationEnd != null) {
			// Each list becomes one unnamed container under the postfixed key, and every element
			// is wrapped in its own item named with the singular key; with two end locations,
			// listItem holds two entry items, each having one child named eLineLocGroupLocationEnd
			// that carries that location's simple values.
			final ResponseItem listItem = new ResponseItem();
			this.eLineLocGroupLocationEnd.forEach(x -> {
				final ResponseItem entryItem = new ResponseItem();
				entryItem.addNamedComplexContent("eLineLocGroupLocationEnd", x.toResponseItem());
				listItem.addComplexContent(entryItem);
			});
			// The list key comes from the inherited responseItemKeyWithListPostfix helper applied
			// to the same base name used for each entry inside it.
			item.addNamedComplexContent(responseItemKeyWithListPostfix("eLineLocGroupLocationEnd"), listItem);
		}
		if (this.eLineLocGroupLocationVia2 != null) {
			final ResponseItem listItem = new ResponseItem();
			this.eLineLocGroupLocationVia2.forEach(x -> {
				final ResponseItem entryItem = new ResponseItem();
				entryItem.addNamedComplexContent("eLineLocGroupLocationVia2", x.toResponseItem());
				listItem.addComplexContent(entryItem);
			});
			item.addNamedComplexContent(responseItemKeyWithListPostfix("eLineLocGroupLocationVia2"), listItem);
		}
		if (this.eLineLocGroupLocationVia1 != null) {
			final ResponseItem listItem = new ResponseItem();
			this.eLineLocGroupLocationVia1.forEach(x -> {
				final ResponseItem entryItem = new ResponseItem();
				entryItem.addNamedComplexContent("eLineLocGroupLocationVia1", x.toResponseItem());
				listItem.addComplexContent(entryItem);
			});
			item.addNamedComplexContent(responseItemKeyWithListPostfix("eLineLocGroupLocationVia1"), listItem);
		}
		if (this.eLineLocGroupLocationSrt != null) {
			final ResponseItem listItem = new ResponseItem();
			this.eLineLocGroupLocationSrt.forEach(x -> {
				final ResponseItem entryItem = new ResponseItem();
				entryItem.addNamedComplexContent("eLineLocGroupLocationSrt", x.toResponseItem());
				listItem.addComplexContent(entryItem);
			});
			item.addNamedComplexContent(responseItemKeyWithListPostfix("eLineLocGroupLocationSrt"), listItem);
		}
		// Type-ahead items are single objects, so they are nested directly under their own name
		// with no list wrapper.
		if (this.eStartTypeAhead != null) {
			item.addNamedComplexContent("eStartTypeAhead", this.eStartTypeAhead.toResponseItem());
		}
		if (this.eVia1TypeAhead != null) {
			item.addNamedComplexContent("eVia1TypeAhead", this.eVia1TypeAhead.toResponseItem());
		}
		if (this.eVia2TypeAhead != null) {
			item.addNamedComplexContent("eVia2TypeAhead", this.eVia2TypeAhead.toResponseItem());
		}
		if (this.eEndTypeAhead != null) {
			item.addNamedComplexContent("eEndTypeAhead", this.eEndTypeAhead.toResponseItem());
		}
		// Container types are converted last, using the same wrap-per-entry pattern as the
		// location lists.
		if (this.eLineContainerType != null) {
			final ResponseItem listItem = new ResponseItem();
			this.eLineContainerType.forEach(x -> {
				final ResponseItem entryItem = new ResponseItem();
				entryItem.addNamedComplexContent("eLineContainerType", x.toResponseItem());
				listItem.addComplexContent(entryItem);
			});
			item.addNamedComplexContent(responseItemKeyWithListPostfix("eLineContainerType"), listItem);
		}
		return item;
	}
	
	// Container type entry with two optional strings; @Order sets their write order and strict =
	// false ignores any extra children.
	@Root(strict = false)
	@Default(DefaultType.FIELD)
	@Order(elements = { "sizeGroupCode", "typeDescription" })
	public static class ELineContainerType {
		@Element(required = false)
		public String sizeGroupCode;
		@Element(required = false)
		public String typeDescription;
		
		/**
		 * @return the sizeGroupCode
		 */
		public String getSizeGroupCode() {
			return this.sizeGroupCode;
		}
		
		/**
		 * @return the typeDescription
		 */
		public String getTypeDescription() {
			return this.typeDescription;
		}
		
		/**
		 * @param sizeGroupCode the sizeGroupCode to set
		 */
		public void setSizeGroupCode(final String sizeGroupCode) {
			this.sizeGroupCode = sizeGroupCode;
		}
		
		/**
		 * @param typeDescription the typeDescription to set
		 */
		public void setTypeDescription(final String typeDescription) {
			this.typeDescription = typeDescription;
		}
		
		public ResponseItem toResponseItem() {
			final ResponseItem item = new ResponseItem();
			// Null checks alone decide inclusion, so any non-null string, including an empty one,
			// is added as simple content.
			if (this.sizeGroupCode != null) {
				item.addSimpleContent("sizeGroupCode", this.sizeGroupCode);
			}
			if (this.typeDescription != null) {
				item.addSimpleContent("typeDescription", this.typeDescription);
			}
			return item;
		}
	}
	
	// Location entry for the end point, holding a display name and a code; the start and via
	// classes below repeat this layout so each can be bound to its own element name.
	@Root(strict = false)
	@Default(DefaultType.FIELD)
	@Order(elements = { "businessLocationName", "businessLocode" })
	public static class ELineLocGroupLocationEnd {
		@Element(required = false)
		public String businessLocationName;
		@Element(required = false)
		public String businessLocode;
		
		/**
		 * @return the businessLocationName
		 */
		public String getBusinessLocationName() {
			return this.businessLocationName;
		}
		
		/**
		 * @return the businessLocode
		 */
		public String getBusinessLocode() {
			return this.businessLocode;
		}
		
		/**
		 * @param businessLocationName the businessLocationName to set
		 */
		public void setBusinessLocationName(final String businessLocationName) {
			this.businessLocationName = businessLocationName;
		}
		
		/**
		 * @param businessLocode the businessLocode to set
		 */
		public void setBusinessLocode(final String businessLocode) {
			this.businessLocode = businessLocode;
		}
		
		// Produces a flat item with up to two simple values in field order, skipping nulls; for a
		// location with only businessLocode set, the item holds just that one entry.
		public ResponseItem toResponseItem() {
			final ResponseItem item = new ResponseItem();
			if (this.businessLocationName != null) {
				item.addSimpleContent("businessLocationName", this.businessLocationName);
			}
			if (this.businessLocode != null) {
				item.addSimpleContent("businessLocode", this.businessLocode);
			}
			return item;
		}
	}
	
	// Start-point location entry, identical in layout and conversion to the end-point class.
	@Root(strict = false)
	@Default(DefaultType.FIELD)
	@Order(elements = { "businessLocationName", "businessLocode" })
	public static class ELineLocGroupLocationSrt {
		@Element(required = false)
		public String businessLocationName;
		@Element(required = false)
		public String businessLocode;
		
		/**
		 * @return the businessLocationName
		 */
		public String getBusinessLocationName() {
			return this.businessLocationName;
		}
		
		/**
		 * @return the businessLocode
		 */
		public String getBusinessLocode() {
			return this.businessLocode;
		}
		
		/**
		 * @param businessLocationName the businessLocationName to set
		 */
		public void setBusinessLocationName(final String businessLocationName) {
			this.businessLocationName = businessLocationName;
		}
		
		/**
		 * @param businessLocode the businessLocode to set
		 */
		public void setBusinessLocode(final String businessLocode) {
			this.businessLocode = businessLocode;
		}
		
		// Same null-skipping conversion as the end-point class, so start entries produce items of
		// the same shape.
		public ResponseItem toResponseItem() {
			final ResponseItem item = new ResponseItem();
			if (this.businessLocationName != null) {
				item.addSimpleContent("businessLocationName", this.businessLocationName);
			}
			if (this.businessLocode != null) {
				item.addSimpleContent("businessLocode", this.businessLocode);
			}
			return item;
		}
	}
	
	// First via-point location entry, identical in layout and conversion to the end-point class.
	@Root(strict = false)
	@Default(DefaultType.FIELD)
	@Order(elements = { "businessLocationName", "businessLocode" })
	public static class ELineLocGroupLocationVia1 {
		@Element(required = false)
		public String businessLocationName;
		@Element(required = false)
		public String businessLocode;
		
		/**
		 * @return the businessLocationName
		 */
		public String getBusinessLocationName() {
			return this.businessLocationName;
		}
		
		/**
		 * @return the businessLocode
		 */
		public String getBusinessLocode() {
			return this.businessLocode;
		}
		
		/**
		 * @param businessLocationName the businessLocationName to set
		 */
		public void setBusinessLocationName(final String businessLocationName) {
			this.businessLocationName = businessLocationName;
		}
		
		/**
		 * @param businessLocode the businessLocode to set
		 */
		public void setBusinessLocode(final String businessLocode) {
			this.businessLocode = businessLocode;
		}
		
		public ResponseItem toResponseItem() {
			final ResponseItem item = new ResponseItem();
			if (this.businessLocationName != null) {
				item.addSimpleContent("businessLocationName", this.businessLocationName);
			}
			if (this.businessLocode != null) {
				item.addSimpleContent("businessLocode", this.businessLocode);
			}
			return item;
		}
	}
	
	// Second via-point location entry, identical in layout and conversion to the end-point class.
	@Root(strict = false)
	@Default(DefaultType.FIELD)
	@Order(elements = { "businessLocationName", "businessLocode" })
	public static class ELineLocGroupLocationVia2 {
		@Element(required = false)
		public String businessLocationName;
		@Element(required = false)
		public String businessLocode;
		
		/**
		 * @return the businessLocationName
		 */
		public String getBusinessLocationName() {
			return this.businessLocationName;
		}
		
		/**
		 * @return the businessLocode
		 */
		public String getBusinessLocode() {
			return this.businessLocode;
		}
		
		/**
		 * @param businessLocationName the businessLocationName to set
		 */
		public void setBusinessLocationName(final String businessLocationName) {
			this.businessLocationName = businessLocationName;
		}
		
		/**
		 * @param businessLocode the businessLocode to set
		 */
		public void setBusinessLocode(final String businessLocode) {
			this.businessLocode = businessLocode;
		}
		
		public ResponseItem toResponseItem() {
			final ResponseItem item = new ResponseItem();
			if (this.businessLocationName != null) {
				item.addSimpleContent("businessLocationName", this.businessLocationName);
			}
			if (this.businessLocode != null) {
				item.addSimpleContent("businessLocode", this.businessLocode);
			}
			return item;
		}
	}
	
	// Type-ahead selection for the start point with name, code and postal code; EEndTypeAhead
	// inherits these fields and this conversion.
	@Root(strict = false)
	@Default(DefaultType.FIELD)
	@Order(elements = { "businessLocationName", "locode", "postalCode" })
	public static class EStartTypeAhead {
		@Element(required = false)
		public String businessLocationName;
		@Element(required = false)
		public String locode;
		@Element(required = false)
		public String postalCode;
		
		/**
		 * @return the businessLocationName
		 */
		public String getBusinessLocationName() {
			return this.businessLocationName;
		}
		
		/**
		 * @return the locode
		 */
		public String getLocode() {
			return this.locode;
		}
		
		/**
		 * @return the postalCode
		 */
		public String getPostalCode() {
			return this.postalCode;
		}
		
		/**
		 * @param businessLocationName the businessLocationName to set
		 */
		public void setBusinessLocationName(final String businessLocationName) {
			this.businessLocationName = businessLocationName;
		}
		
		/**
		 * @param locode the locode to set
		 */
		public void setLocode(final String locode) {
			this.locode = locode;
		}
		
		/**
		 * @param postalCode the postalCode to set
		 */
		public void setPostalCode(final String postalCode) {
			this.postalCode = postalCode;
		}
		
		// Adds up to three simple values in the order name, code, postal code; with all three null
		// the result is an empty item, which the outer conversion still nests under its key
		// because only the object itself is null-checked there.
		public ResponseItem toResponseItem() {
			final ResponseItem item = new ResponseItem();
			if (this.businessLocationName != null) {
				item.addSimpleContent("businessLocationName", this.businessLocationName);
			}
			if (this.locode != null) {
				item.addSimpleContent("locode", this.locode);
			}
			if (this.postalCode != null) {
				item.addSimpleContent("postalCode", this.postalCode);
			}
			return item;
		}
	}
	
	// First via-point type-ahead with the same three strings and conversion as the start class,
	// kept separate so it binds to its own element.
	@Root(strict = false)
	@Default(DefaultType.FIELD)
	@Order(elements = { "businessLocationName", "locode", "postalCode" })
	public static class EVia1TypeAhead {
		@Element(required = false)
		public String businessLocationName;
		@Element(required = false)
		public String locode;
		@Element(required = false)
		public String postalCode;
		
		/**
		 * @return the businessLocationName
		 */
		public String getBusinessLocationName() {
			return this.businessLocationName;
		}
		
		/**
		 * @return the locode
		 */
		public String getLocode() {
			return this.locode;
		}
		
		/**
		 * @return the postalCode
		 */
		public String getPostalCode() {
			return this.postalCode;
		}
		
		/**
		 * @param businessLocationName the businessLocationName to set
		 */
		public void setBusinessLocationName(final String businessLocationName) {
			this.businessLocationName = businessLocationName;
		}
		
		/**
		 * @param locode the locode to set
		 */
		public void setLocode(final String locode) {
			this.locode = locode;
		}
		
		/**
		 * @param postalCode the postalCode to set
		 */
		public void setPostalCode(final String postalCode) {
			this.postalCode = postalCode;
		}
		
		public ResponseItem toResponseItem() {
			final ResponseItem item = new ResponseItem();
			if (this.businessLocationName != null) {
				item.addSimpleContent("businessLocationName", this.businessLocationName);
			}
			if (this.locode != null) {
				item.addSimpleContent("locode", this.locode);
			}
			if (this.postalCode != null) {
				item.addSimpleContent("postalCode", this.postalCode);
			}
			return item;
		}
	}
	
	// Second via-point type-ahead, same three strings and conversion as the start class.
	@Root(strict = false)
	@Default(DefaultType.FIELD)
	@Order(elements = { "businessLocationName", "locode", "postalCode" })
	public static class EVia2TypeAhead {
		@Element(required = false)
		public String businessLocationName;
		@Element(required = false)
		public String locode;
		@Element(required = false)
		public String postalCode;
		
		/**
		 * @return the businessLocationName
		 */
		public String getBusinessLocationName() {
			return this.businessLocationName;
		}
		
		/**
		 * @return the locode
		 */
		public String getLocode() {
			return this.locode;
		}
		
		/**
		 * @return the postalCode
		 */
		public String getPostalCode() {
			return this.postalCode;
		}
		
		/**
		 * @param businessLocationName the businessLocationName to set
		 */
		public void setBusinessLocationName(final String businessLocationName) {
			this.businessLocationName = businessLocationName;
		}
		
		/**
		 * @param locode the locode to set
		 */
		public void setLocode(final String locode) {
			this.locode = locode;
		}
		
		/**
		 * @param postalCode the postalCode to set
		 */
		public void setPostalCode(final String postalCode) {
			this.postalCode = postalCode;
		}
		
		// Same three-value conversion as the start type-ahead, so all type-ahead items share one
		// output shape.
		public ResponseItem toResponseItem() {
			final ResponseItem item = new ResponseItem();
			if (this.businessLocationName != null) {
				item.addSimpleContent("businessLocationName", this.businessLocationName);
			}
			if (this.locode != null) {
				item.addSimpleContent("locode", this.locode);
			}
			if (this.postalCode != null) {
				item.addSimpleContent("postalCode", this.postalCode);
			}
			return item;
		}
	}
	
	// Same shape as EStartTypeAhead, bound to the single eEndTypeAhead element.
	public static class EEndTypeAhead extends EStartTypeAhead {
	}
	
	// Extends the common message type with three optional strings; they are private, so outside
	// code reads them only through the getters below.
	@Root(strict = false)
	@Default(DefaultType.FIELD)
	public static class EMsg extends com.zalvalix.fit.soap.elements.common.EMsg {
		/**
		 * Private fields still bind because the framework reads and writes annotated fields
		 * through reflection regardless of visibility.
		 */
		@Element(required = false)
		private String moduleId;
		@Element(required = false)
		private String systemCd;
		@Element(required = false)
		private String tranId;
		
		/**
		 * @return the moduleId
		 */
		public String getModuleId() {
			return this.moduleId;
		}
		
		/**
		 * @return the systemCd
		 */
		public String getSystemCd() {
			return this.systemCd;
		}
		
		/**
		 * @return the tranId
		 */
		public String getTranId() {
			return this.tranId;
		}
		
		/**
		 * @param moduleId the moduleId to set
		 */
		public void setModuleId(final String moduleId) {
			this.moduleId = moduleId;
		}
		
		/**
		 * @param systemCd the systemCd to set
		 */
		public void setSystemCd(final String systemCd) {
			this.systemCd = systemCd;
		}
		
		/**
		 * @param tranId the tranId to set
		 */
		public void setTranId(final String tranId) {
			this.tranId = tranId;
		}
	}
	
}
