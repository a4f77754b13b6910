/*
 * Maps the getServiceData reply from XML into objects and back out as a ResponseItem tree. Simple
 * XML fills names, codes, a direction, an optional error message and two optional routes. Each
 * route carries a map plus pointsFrom and pointsTo point lists, and pointsFrom points carry
 * repeated timeTo values. toResponseItem walks the same tree top-down, each level converting its
 * children and skipping null fields, so the output keeps the XML nesting. All roots are
 * non-strict, so unknown elements are skipped.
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

@Default(DefaultType.FIELD)
@Root(strict = false)
public class GetServiceDataResponse extends EntityResponse {

    /**
     * Typed as the nested EMsg so its extra fields bind from XML; getEMsg returns it as the common
     * base type.
     */
    private EMsg eMsg;

    @Element(required = false)
    private String direction;

    @Element(required = false)
    private String longname;

    @Element(required = false)
    private String name;

    /**
     * Both routes share the Route type; the element name alone decides which field a route fills.
     */
    @Element(required = false)
    private Route routeFrom;

    @Element(required = false)
    private Route routeTo;

    @Element(required = false)
    private String fisCode;

    @Element(required = false)
    private String ssyCode;

    public String getDirection() {
        return direction;
    }

    @Override
    public com.zalvalix.fit.soap.elements.common.EMsg getEMsg() {
        return eMsg;
    }

    public String getFisCode() {
        return fisCode;
    }

    public String getLongname() {
        return longname;
    }

    public String getName() {
        return name;
    }

    public Route getRouteFrom() {
        return routeFrom;
    }

    public Route getRouteTo() {
        return routeTo;
    }

    public String getSsyCode() {
        return ssyCode;
    }

    public void setDirection(String direction) {
        this.direction = direction;
    }

    public void setEMsg(EMsg eMsg) {
        this.eMsg = eMsg;
    }

    public void setFisCode(String fisCode) {
        this.fisCode = fisCode;
    }

    public void setLongname(String longname) {
        this.longname = longname;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setRouteFrom(Route routeFrom) {
        this.routeFrom = routeFrom;
    }

    public void setRouteTo(Route routeTo) {
        this.routeTo = routeTo;
    }

    public void setSsyCode(String ssyCode) {
        this.ssyCode = ssyCode;
    }

    @NonNull
    @Override
    public ResponseItem toResponseItem() {
        // Scalars come first in a fixed order (name, longname, fisCode, ssyCode, direction), then
        // routeFrom and routeTo as named nested items; a null field contributes no key at all.
        ResponseItem responseItem = new ResponseItem();

        if (name != null) {
            responseItem.addSimpleContent("name", name);
        }
        if (longname != null) {
            responseItem.addSimpleContent("longname", longname);
        }
        if (fisCode != null) {
            responseItem.addSimpleContent("fisCode", fisCode);
        }
        if (ssyCode != null) {
            responseItem.addSimpleContent("ssyCode", ssyCode);
        }
        if (direction != null) {
            responseItem.addSimpleContent("direction", direction);
        }

        if (routeFrom != null) {
            responseItem.addNamedComplexContent("routeFrom", routeFrom.toResponseItem());
        }
        if (routeTo != null) {
            responseItem.addNamedComplexContent("routeTo", routeTo.toResponseItem());
        }
        return responseItem;
    }

    /**
     * One route: an optional map and two point lists, each converted by its own toResponseItem.
     */
    @Default(DefaultType.FIELD)
    @Root(strict = false)
    public static class Route {

        @Element(required = false)
        private PointsFrom pointsFrom;

        @Element(required = false)
        private PointsTo pointsTo;

        /**
         * Map here is not java.util.Map, which is not imported; the type used supplies its own
         * toResponseItem.
         */
        @Element(required = false)
        private Map map;

        public Map getMap() {
            return map;
        }

        public PointsFrom getPointsFrom() {
            return pointsFrom;
        }

        public PointsTo getPointsTo() {
            return pointsTo;
        }

        public void setMap(Map map) {
            this.map = map;
        }

        public void setPointsFrom(PointsFrom pointsFrom) {
            this.pointsFrom = pointsFrom;
        }

        public void setPointsTo(PointsTo pointsTo) {
            this.pointsTo = pointsTo;
        }

        public ResponseItem toResponseItem() {
            ResponseItem responseItem = new ResponseItem();

            // Output order is map, pointsFrom, pointsTo, independent of the field order, and each
            // part appears only when its element was present.
            if (map != null) {
                responseItem.addNamedComplexContent("map", map.toResponseItem());
            }
            if (pointsFrom != null) {
                responseItem.addNamedComplexContent("pointsFrom", pointsFrom.toResponseItem());
            }
            if (pointsTo != null) {
                responseItem.addNamedComplexContent("pointsTo", pointsTo.toResponseItem());
            }
            return responseItem;
        }

        @Default(DefaultType.FIELD)
        @Root(strict = false)
        public static class PointsFrom {

            /**
             * Inline list of point elements directly inside pointsFrom. Point here means
             * PointsFrom.Point, which differs from PointsTo.Point of the same simple name.
             */
            @ElementList(
                    entry = "point",
                    inline = true,
                    required = false
            )
            private List<Point> points;

            /**
             * On first call with no points read, creates and keeps an empty list so callers can
             * iterate without a null check; the list returned is the live field.
             */
            public List<Point> getPoint() {
                if (points == null) {
                    points = new ArrayList<>();
                }
                return points;
            }

            public ResponseItem toResponseItem() {
                ResponseItem responseItem = new ResponseItem();

                // The point list key is always written, even when points is null, so a pointsFrom
                // element with no points still yields an empty list.
                ResponseItem list = new ResponseItem();
                if (points != null) {
                    for (Point item: points) {
                        ResponseItem entry = new ResponseItem();
                        // Each point goes into its own entry item under the name point; three
                        // points give a list item with three entries.
                        entry.addNamedComplexContent("point", item.toResponseItem());
                        list.addComplexContent(entry);
                    }
                }
                responseItem.addNamedComplexContent(responseItemKeyWithListPostfix("point"), list);
                return responseItem;
            }

            /**
             * A single pointsFrom point: a name plus any number of timeTo values.
             */
            @Default(DefaultType.FIELD)
            @Root(strict = false)
            public static class Point {

                @Element(required = false)
                private String name;

                /**
                 * Repeated timeTo elements inside a point are collected as plain strings, in
                 * document order.
                 */
                @ElementList(
                        entry = "timeTo",
                        inline = true,
                        required = false
                )
                private List<String> timeTo;

                public String getName() {
                    return name;
                }

                /**
                 * Same lazy rule as getPoint: an empty list is created and kept when no timeTo
                 * values were read.
                 */
                public List<String> getTimeTo() {
                    if (timeTo == null) {
                        timeTo = new ArrayList<>();
                    }
                    return timeTo;
                }

                public void setName(String name) {
                    this.name = name;
                }

                public ResponseItem toResponseItem() {
                    ResponseItem responseItem = new ResponseItem();

                    if (name != null) {
                        responseItem.addSimpleContent("name", name);
                    }

                    // Unlike points, each timeTo string is added as simple content. A point with
                    // two times yields a list of two entries, each holding one simple timeTo
                    // value, and the list key is written even when empty.
                    ResponseItem list = new ResponseItem();
                    if (timeTo != null) {
                        for (String item : timeTo) {
                            ResponseItem entry = new ResponseItem();
                            entry.addSimpleContent("timeTo", item);
                            list.addComplexContent(entry);
                        }
                    }
                    responseItem.addNamedComplexContent(responseItemKeyWithListPostfix("timeTo"), list);
                    return responseItem;
                }
            }
        }

        @Default(DefaultType.FIELD)
        @Root(strict = false)
        public static class PointsTo {

            /**
             * Same shape as pointsFrom, but the points bind to PointsTo.Point, which carries name
             * and arrivalDay instead of a timeTo list.
             */
            @ElementList(
                    entry = "point",
                    inline = true,
                    required = false
            )
            private List<Point> points;

            /**
             * Lazily creates and keeps the list, as in PointsFrom.
             */
            public List<Point> getPoint() {
                if (points == null) {
                    points = new ArrayList<>();
                }
                return points;
            }

            public ResponseItem toResponseItem() {
                ResponseItem responseItem = new ResponseItem();

                // As in PointsFrom, the list key is always written, and is empty when no points
                // were read.
                ResponseItem list = new ResponseItem();
                if (points != null) {
                    for (Point item: points) {
                        ResponseItem entry = new ResponseItem();
                        entry.addNamedComplexContent("point", item.toResponseItem());
                        list.addComplexContent(entry);
                    }
                }
                responseItem.addNamedComplexContent(responseItemKeyWithListPostfix("point"), list);
                return responseItem;
            }

            @Default(DefaultType.FIELD)
            @Root(strict = false)
            public static class Point {

                @Element(required = false)
                private String arrivalDay;

                @Element(required = false)
                private String name;

                public String getArrivalDay() {
                    return arrivalDay;
                }

                public String getName() {
                    return name;
                }

                public void setArrivalDay(String arrivalDay) {
                    this.arrivalDay = arrivalDay;
                }

                public void setName(String name) {
                    this.name = name;
                }

                /**
                 * Flat output: name before arrivalDay, each only when non-null, so a point with
                 * neither yields an empty item.
                 */
                public ResponseItem toResponseItem() {
                    ResponseItem responseItem = new ResponseItem();

                    if (name != null) {
                        responseItem.addSimpleContent("name", name);
                    }
                    if (arrivalDay != null) {
                        responseItem.addSimpleContent("arrivalDay", arrivalDay);
                    }
                    return responseItem;
                }
            }
        }
    }

    /**
     * Error details for this reply, with the same four optional codes as the geo regions reply's
     * EMsg; each stays null when its element is absent.
     */
    @Default(DefaultType.FIELD)
    @Root(strict = false)
    public static class EMsg extends com.zalvalix.fit.soap.elements.common.EMsg {

        @Element(required = false)
        private String moduleId;

        @Element(required = false)
        private String severityCode;

        @Element(required = false)
        private String systemCd;

        @Element(required = false)
        private String tranId;

        public String getModuleId() {
            return moduleId;
        }

        public String getSeverityCode() {
            return severityCode;
        }

        public String getSystemCd() {
            return systemCd;
        }

        public String getTranId() {
            return tranId;
        }

        public void setModuleId(String moduleId) {
            this.moduleId = moduleId;
        }

        public void setSeverityCode(String severityCode) {
            this.severityCode = severityCode;
        }

        public void setSystemCd(String systemCd) {
            this.systemCd = systemCd;
        }

        public void setTranId(String tranId) {
            this.tranId = tranId;
        }
    }
}
