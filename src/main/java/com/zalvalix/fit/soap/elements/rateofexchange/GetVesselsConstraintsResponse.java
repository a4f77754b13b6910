/*
 * Maps a vessel-constraints SOAP response from XML onto objects, then flattens it into a
 * ResponseItem tree. Repeated eVessel elements each wrap an optional ELineVessels record.
 * toResponseItem goes from the response to each EVessel, then to its ELineVessels, which adds its
 * non-null fields as strings. The eMsg element stays outside that tree and is reached only through
 * getEMsg.
 */
package com.zalvalix.fit.soap.elements.rateofexchange;

import androidx.annotation.NonNull;

import app.soap.model.ResponseItem;

import com.zalvalix.fit.soap.elements.common.EntityResponse;

import java.util.ArrayList;
import java.util.List;

import org.simpleframework.xml.Default;
import org.simpleframework.xml.DefaultType;
import org.simpleframework.xml.Element;
import org.simpleframework.xml.ElementList;
import org.simpleframework.xml.Root;

@Default(DefaultType.FIELD)
@Root(strict = false)
public class GetVesselsConstraintsResponse extends EntityResponse {

    /**
     * Unannotated, but bound as an element through the class-level field default.
     */
    private EMsg eMsg;

    //eVessel
    @ElementList(entry = "eVessel", inline = true, required = false)
    private List<EVessel> eVesselList;

    /**
     * Creates the list lazily, so callers always get a non-null list. Once this is called,
     * toResponseItem emits a list node even when the list is empty.
     */
    public List<EVessel> getEVessel() {
        if (eVesselList == null) {
            eVesselList = new ArrayList<>();
        }
        return this.eVesselList;
    }

    public void setEMsg(final EMsg value) {
        this.eMsg = value;
    }

    @NonNull
    @Override
    public ResponseItem toResponseItem() {
        ResponseItem result = new ResponseItem();

        // A null list adds nothing, while an empty list adds an empty node under the key built by
        // responseItemKeyWithListPostfix.
        if (eVesselList != null) {
            ResponseItem eVesselListItem = new ResponseItem();
            for (final EVessel eVessel : eVesselList) {
                ResponseItem eVesselItem = new ResponseItem();
                // Each vessel is wrapped in its own item holding one named eVessel entry, so three
                // vessels give the list node three wrappers.
                eVesselItem.addNamedComplexContent("eVessel", eVessel.toResponseItem());
                eVesselListItem.addComplexContent(eVesselItem);
            }
            result.addNamedComplexContent(responseItemKeyWithListPostfix("eVessel"), eVesselListItem);
        }
        return result;
    }

    @Override
    public EMsg getEMsg() {
        return this.eMsg;
    }

    @Default(DefaultType.FIELD)
    @Root(strict = false)
    public static class EVessel {

        @Element(required = false)
        private ELineVessels eLineVessels;

        /**
         * A vessel without ELineVessels still yields an empty item, so the list keeps one entry
         * per parsed eVessel.
         */
        public ResponseItem toResponseItem() {
            ResponseItem result = new ResponseItem();
            if (eLineVessels != null) {
                result.addNamedComplexContent("eLineVessels", eLineVessels.toResponseItem());
            }
            return result;
        }

        public ELineVessels getELineVessels() {
            return this.eLineVessels;
        }

        public void setELineVessels(final ELineVessels value) {
            this.eLineVessels = value;
        }

        @Default(DefaultType.FIELD)
        @Root(strict = false)
        public static class ELineVessels {

            @Element(required = false)
            private String clType;

            @Element(required = false)
            private String longName;

            @Element(required = false)
            private Integer number;

            public String getClType() {
                return this.clType;
            }

            public String getLongName() {
                return this.longName;
            }

            /**
             * Unboxes the Integer field, so callers must only use this when number was present in
             * the XML or set through setNumber. A null value makes the unboxing throw
             * NullPointerException.
             */
            public int getNumber() {
                return this.number;
            }

            public void setClType(final String value) {
                this.clType = value;
            }

            public void setLongName(final String value) {
                this.longName = value;
            }

            /**
             * Takes a primitive, so after this call number is never null.
             */
            public void setNumber(final int value) {
                this.number = value;
            }

            /**
             * Emits present fields in the order clType, number, longName, turning number into a
             * decimal string such as "7".
             */
            public ResponseItem toResponseItem() {
                ResponseItem result = new ResponseItem();
                if (clType != null) {
                    result.addSimpleContent("clType", clType);
                }
                if (number != null) {
                    result.addSimpleContent("number", String.valueOf(number));
                }
                if (longName != null) {
                    result.addSimpleContent("longName", longName);
                }
                return result;
            }

        }

    }

    @Default(DefaultType.FIELD)
    @Root(strict = false)
    public static class EMsg extends com.zalvalix.fit.soap.elements.common.EMsg {

    }

}
