/*
 * Maps an XML response about one office onto Java objects through Simple XML annotations and turns
 * the parsed objects back into ResponseItem trees. The parser fills the top-level fields from the
 * root element and descends into the nested static classes for office details, address parts,
 * hours, coordinates, employees and a message block. Each toResponseItem builds a fresh
 * ResponseItem from the non-null fields only and nests the results of its children's own
 * toResponseItem, so an absent element leaves no key. The toString methods render the same data as
 * plain text, and the outer one relies on the nested toString overrides for its sections.
 */
package com.zalvalix.fit.soap.elements.offices;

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
 * With FIELD as the default type, fields are mapped without needing their own annotation, and
 * strict=false lets the parser pass over child elements that match no field instead of failing the
 * read.
 */
@Default(value = DefaultType.FIELD)
@Root(strict = false)
public class OfficeDetailsResponse extends EntityResponse {
    /**
     * Stays null when the element is absent, since required=false; each use of it in this class
     * checks for null first.
     */
    @Element(required = false)
    private OfficeDetails officeDetails;
    /**
     * Plain text; toString prints it even when null, giving the text Message: null.
     */
    @Element(required = false)
    private String message;
    /**
     * With inline=true the employee elements sit directly under the root with no wrapping list
     * element, each named employee; the field may stay null when none are present, which
     * getEmployees guards against.
     */
    @ElementList(inline = true, entry = "employee", required = false)
    private List<Employee> employees;
    /**
     * Has no annotation of its own, so it is mapped only through the class-level FIELD default,
     * under a name taken from the field; its declared type is the nested EMsg subtype, so that is
     * the class the parser builds.
     */
    private EMsg eMsg;

    /**
     * Returns the nested subtype through the base EMsg return type of the overridden method, so
     * callers see only base members unless they cast.
     */
    @Override
    public com.zalvalix.fit.soap.elements.common.EMsg getEMsg() {
        return eMsg;
    }

    /**
     * Creates and stores an empty list when none was parsed or set, so it never returns null and
     * additions made through the returned list persist. On an instance with no employees, calling
     * this before toResponseItem makes that method emit an empty employee list entry, because it
     * tests only the field for null.
     */
    public List<Employee> getEmployees() {
        if (employees == null) employees = new ArrayList<>();
        return employees;
    }

    public String getMessage() {
        return message;
    }

    /**
     * Null when the response carried no officeDetails element.
     */
    public OfficeDetails getOfficeDetails() {
        return officeDetails;
    }

    public void setEMsg(EMsg eMsg) {
        this.eMsg = eMsg;
    }

    /**
     * Stores the reference as given; passing null restores the lazy creation in getEmployees and
     * makes toResponseItem leave out the employee entry.
     */
    public void setEmployees(List<Employee> employees) {
        this.employees = employees;
    }

    public void setMessage(String message) {
        this.message = message;
    }

    public void setOfficeDetails(OfficeDetails officeDetails) {
        this.officeDetails = officeDetails;
    }

    /**
     * Builds the output in the order officeDetails, message, employee list, adding each only when
     * non-null; it reads the fields directly, so it never triggers the lazy list creation in
     * getEmployees.
     */
    @NonNull
    @Override
    public ResponseItem toResponseItem() {
        final ResponseItem contents = new ResponseItem();
        if (officeDetails != null)
            contents.addNamedComplexContent("officeDetails", officeDetails.toResponseItem());
        if (message != null)
            contents.addSimpleContent("message", message);
        if (employees != null) {
            // Holds one unnamed child per employee; an empty but non-null list still produces this
            // container, with no children, and it is still added to the output.
            final ResponseItem employeeList = new ResponseItem();
            for (Employee e : employees) {
                final ResponseItem employee = new ResponseItem();
                // Each employee is wrapped twice: its fields go under the key employee inside a
                // per-item ResponseItem, which is then added unnamed to the container. For
                // example, two employees give a container with two children, each holding one
                // employee entry.
                employee.addNamedComplexContent("employee", e.toResponseItem());
                employeeList.addComplexContent(employee);
            }
            // The container's key comes from the inherited responseItemKeyWithListPostfix helper
            // applied to employee, not from the plain name that the items use.
            contents.addNamedComplexContent(responseItemKeyWithListPostfix("employee"), employeeList);
        }
        return contents;
    }

    /**
     * Produces readable text: the superclass's own text, then the office block, the message and
     * the employees. StringBuilder.append writes a null object as the text null, so absent values
     * appear as null instead of being skipped.
     */
    @Override
    public String toString() {
        final StringBuilder sb = new StringBuilder();
        // The superclass text is followed directly by the header; no separator is inserted between
        // them here.
        sb.append(super.toString());
        sb.append("OfficeReq details:\n");
        // The address, hours and coordinate parts use their own toString overrides, each of which
        // ends in a newline, so nothing is added between them; a missing part prints as null with
        // no newline, and the next part runs on after it.
        if (officeDetails != null) {
            sb.append(officeDetails.getStreetAddress());
            sb.append(officeDetails.getPostalAddress());
            sb.append(officeDetails.getOfficeHours());
            sb.append(officeDetails.getOpenHours());
            sb.append(officeDetails.getCoordinate());
            // Office phone and fax are plain strings, unlike the Contact values of an employee, so
            // they are printed directly.
            sb.append("Phone: ");
            sb.append(officeDetails.getPhone());
            sb.append("\nFax: ");
            sb.append(officeDetails.getFax());
            sb.append("\n");
        }
        sb.append("Message: ");
        sb.append(message);
        sb.append("\n");
        // The Employees header is printed even when the field is null, which leaves an empty
        // section.
        sb.append("Employees:\n");
        if (employees != null) {
            for (Employee e : employees) {
                sb.append("Employee:\n");
                sb.append(e.getName());
                sb.append("\n");
                // Contact values print as number, a dash and the validity flag, and only when
                // present; for example number 123 marked valid gives 123 - true. Name, department,
                // email and function print unconditionally, as null when missing.
                if (e.getPhone() != null) {
                    sb.append(e.getPhone().getNumber());
                    sb.append(" - ");
                    sb.append(e.getPhone().isValid());
                    sb.append("\n");
                }
                if (e.getFax() != null) {
                    sb.append(e.getFax().getNumber());
                    sb.append(" - ");
                    sb.append(e.getFax().isValid());
                    sb.append("\n");
                }
                sb.append(e.getDepartment());
                sb.append("\n");
                sb.append(e.getEmail());
                sb.append("\n");
                if (e.getMobile() != null) {
                    sb.append(e.getMobile().getNumber());
                    sb.append(" - ");
                    sb.append(e.getMobile().isValid());
                    sb.append("\n");
                }
                sb.append(e.getFunction());
                sb.append("\n");
            }
        }
        return sb.toString();
    }

    /**
     * One employee entry in which every field is optional; phone, fax and mobile are parsed as
     * nested Contact elements and the rest as text.
     */
    @Root(strict = false)
    @Default(value = DefaultType.FIELD)
    public static class Employee {
        @Element(required = false)
        private String department;
        @Element(required = false)
        private String email;
        @Element(required = false)
        private Contact fax;
        @Element(required = false)
        private String function;
        @Element(required = false)
        private Contact mobile;
        @Element(required = false)
        private String name;
        @Element(required = false)
        private Contact phone;

        public String getDepartment() {
            return department;
        }

        public String getEmail() {
            return email;
        }

        public Contact getFax() {
            return fax;
        }

        public String getFunction() {
            return function;
        }

        public Contact getMobile() {
            return mobile;
        }

        public String getName() {
            return name;
        }

        public Contact getPhone() {
            return phone;
        }

        public void setDepartment(String department) {
            this.department = department;
        }

        public void setEmail(String email) {
            this.email = email;
        }

        public void setFax(Contact fax) {
            this.fax = fax;
        }

        public void setFunction(String function) {
            this.function = function;
        }

        public void setMobile(Contact mobile) {
            this.mobile = mobile;
        }

        public void setName(String name) {
            this.name = name;
        }

        public void setPhone(Contact phone) {
            this.phone = phone;
        }

        /**
         * Keys are added in the order department, function, name, email, phone, fax, mobile, which
         * differs from the declaration order; null fields add nothing, so an employee with only a
         * name yields a single name entry.
         */
        public ResponseItem toResponseItem() {
            final ResponseItem contents = new ResponseItem();
            if (department != null)
                contents.addSimpleContent("department", department);
            if (function != null)
                contents.addSimpleContent("function", function);
            if (name != null)
                contents.addSimpleContent("name", name);
            if (email != null)
                contents.addSimpleContent("email", email);
            if (phone != null)
                contents.addNamedComplexContent("phone", phone.toResponseItem());
            if (fax != null)
                contents.addNamedComplexContent("fax", fax.toResponseItem());
            if (mobile != null)
                contents.addNamedComplexContent("mobile", mobile.toResponseItem());
            return contents;
        }
    }

    /**
     * Details block for the office itself: phone and fax are plain text, while coordinate, hours
     * and the two addresses are nested elements mapped by the static classes below.
     */
    @Root(strict = false)
    @Default(value = DefaultType.FIELD)
    public static class OfficeDetails {
        @Element(required = false)
        private Coordinate coordinate;
        @Element(required = false)
        private String fax;
        @Element(required = false)
        private OfficeHours officeHours;
        @Element(required = false)
        private OpenHours openHours;
        @Element(required = false)
        private String phone;
        @Element(required = false)
        private PostalAddress postalAddress;
        @Element(required = false)
        private StreetAddress streetAddress;

        public Coordinate getCoordinate() {
            return coordinate;
        }

        public String getFax() {
            return fax;
        }

        public OfficeHours getOfficeHours() {
            return officeHours;
        }

        public OpenHours getOpenHours() {
            return openHours;
        }

        public String getPhone() {
            return phone;
        }

        public PostalAddress getPostalAddress() {
            return postalAddress;
        }

        public StreetAddress getStreetAddress() {
            return streetAddress;
        }

        public void setCoordinate(Coordinate coordinates) {
            this.coordinate = coordinates;
        }

        public void setFax(String fax) {
            this.fax = fax;
        }

        public void setOfficeHours(OfficeHours officeHours) {
            this.officeHours = officeHours;
        }

        public void setOpenHours(OpenHours openHours) {
            this.openHours = openHours;
        }

        public void setPhone(String phone) {
            this.phone = phone;
        }

        public void setPostalAddress(PostalAddress postalAddress) {
            this.postalAddress = postalAddress;
        }

        public void setStreetAddress(StreetAddress streetAddress) {
            this.streetAddress = streetAddress;
        }

        /**
         * Output order is streetAddress, phone, fax, coordinate, postalAddress, openHours,
         * officeHours, independent of the declaration order. Only the child object is tested for
         * null, so a present but empty child still adds its key with an empty ResponseItem.
         */
        public ResponseItem toResponseItem() {
            final ResponseItem contents = new ResponseItem();
            if (streetAddress != null)
                contents.addNamedComplexContent("streetAddress", streetAddress.toResponseItem());
            if (phone != null)
                contents.addSimpleContent("phone", phone);
            if (fax != null)
                contents.addSimpleContent("fax", fax);
            if (coordinate != null)
                contents.addNamedComplexContent("coordinate", coordinate.toResponseItem());
            if (postalAddress != null)
                contents.addNamedComplexContent("postalAddress", postalAddress.toResponseItem());
            if (openHours != null)
                contents.addNamedComplexContent("openHours", openHours.toResponseItem());
            if (officeHours != null)
                contents.addNamedComplexContent("officeHours", officeHours.toResponseItem());
            return contents;
        }

        /**
         * Latitude and longitude are kept as the raw strings from the XML, with no numeric parsing
         * or range check.
         */
        @Root(strict = false)
        @Default(value = DefaultType.FIELD)
        public static class Coordinate {
            @Element(required = false)
            private String latitude;
            @Element(required = false)
            private String longitude;

            public String getLatitude() {
                return latitude;
            }

            public String getLongitude() {
                return longitude;
            }

            public void setLatitude(String latitude) {
                this.latitude = latitude;
            }

            public void setLongitude(String longitude) {
                this.longitude = longitude;
            }

            /**
             * Either value may be added alone; with both null the result is an empty ResponseItem
             * rather than null.
             */
            public ResponseItem toResponseItem() {
                final ResponseItem contents = new ResponseItem();
                if (latitude != null)
                    contents.addSimpleContent("latitude", latitude);
                if (longitude != null)
                    contents.addSimpleContent("longitude", longitude);
                return contents;
            }

            /**
             * Null values print as the text null. For example, latitude 59.3 and longitude 18.0
             * give Coordinates: 59.3; 18.0 followed by a newline.
             */
            @Override
            public String toString() {
                return new StringBuilder("Coordinates: ")
                        .append(latitude).append("; ")
                        .append(longitude).append("\n").toString();
            }
        }

        /**
         * One optional OfficeHoursItem per weekday element, mon through sun.
         */
        @Root(strict = false)
        @Default(value = DefaultType.FIELD)
        public static class OfficeHours {
            @Element(required = false)
            private OfficeHoursItem fri;
            @Element(required = false)
            private OfficeHoursItem mon;
            @Element(required = false)
            private OfficeHoursItem sat;
            @Element(required = false)
            private OfficeHoursItem sun;
            @Element(required = false)
            private OfficeHoursItem thu;
            @Element(required = false)
            private OfficeHoursItem tue;
            @Element(required = false)
            private OfficeHoursItem wed;

            public OfficeHoursItem getFri() {
                return fri;
            }

            public OfficeHoursItem getMon() {
                return mon;
            }

            public OfficeHoursItem getSat() {
                return sat;
            }

            public OfficeHoursItem getSun() {
                return sun;
            }

            public OfficeHoursItem getThu() {
                return thu;
            }

            public OfficeHoursItem getTue() {
                return tue;
            }

            public OfficeHoursItem getWed() {
                return wed;
            }

            public void setFri(OfficeHoursItem fri) {
                this.fri = fri;
            }

            public void setMon(OfficeHoursItem mon) {
                this.mon = mon;
            }

            public void setSat(OfficeHoursItem sat) {
                this.sat = sat;
            }

            public void setSun(OfficeHoursItem sun) {
                this.sun = sun;
            }

            public void setThu(OfficeHoursItem thu) {
                this.thu = thu;
            }

            public void setTue(OfficeHoursItem tue) {
                this.tue = tue;
            }

            public void setWed(OfficeHoursItem wed) {
                this.wed = wed;
            }

            /**
             * Emits the days Monday first through Sunday, unlike the alphabetical field order, and
             * omits days whose element was absent.
             */
            public ResponseItem toResponseItem() {
                final ResponseItem contents = new ResponseItem();
                if (mon != null)
                    contents.addNamedComplexContent("mon", mon.toResponseItem());
                if (tue != null)
                    contents.addNamedComplexContent("tue", tue.toResponseItem());
                if (wed != null)
                    contents.addNamedComplexContent("wed", wed.toResponseItem());
                if (thu != null)
                    contents.addNamedComplexContent("thu", thu.toResponseItem());
                if (fri != null)
                    contents.addNamedComplexContent("fri", fri.toResponseItem());
                if (sat != null)
                    contents.addNamedComplexContent("sat", sat.toResponseItem());
                if (sun != null)
                    contents.addNamedComplexContent("sun", sun.toResponseItem());
                return contents;
            }

            /**
             * Each present day adds the text of its OfficeHoursItem, which carries no day label,
             * and absent days add nothing; a line's position matches its weekday only when every
             * earlier day is present. For example, with only mon and fri set to open 08:00 and
             * close 16:00, the header is followed by two identical lines reading 08:00 - 16:00.
             */
            @Override
            public String toString() {
                final StringBuilder sb = new StringBuilder("OfficeHours: \n");
                if (mon != null) {
                    sb.append(mon);
                    sb.append("\n");
                }
                if (tue != null) {
                    sb.append(tue);
                    sb.append("\n");
                }
                if (wed != null) {
                    sb.append(wed);
                    sb.append("\n");
                }
                if (thu != null) {
                    sb.append(thu);
                    sb.append("\n");
                }
                if (fri != null) {
                    sb.append(fri);
                    sb.append("\n");
                }
                if (sat != null) {
                    sb.append(sat);
                    sb.append("\n");
                }
                if (sun != null) {
                    sb.append(sun);
                    sb.append("\n");
                }
                return sb.toString();
            }
        }

        /**
         * Same layout as OfficeHours, but with seven numbered slots of type OpenHoursItem in place
         * of the weekday names.
         */
        @Root(strict = false)
        @Default(value = DefaultType.FIELD)
        public static class OpenHours {
            @Element(required = false)
            private OpenHoursItem part1;
            @Element(required = false)
            private OpenHoursItem part2;
            @Element(required = false)
            private OpenHoursItem part3;
            @Element(required = false)
            private OpenHoursItem part4;
            @Element(required = false)
            private OpenHoursItem part5;
            @Element(required = false)
            private OpenHoursItem part6;
            @Element(required = false)
            private OpenHoursItem part7;

            public OpenHoursItem getPart1() {
                return part1;
            }

            public OpenHoursItem getPart2() {
                return part2;
            }

            public OpenHoursItem getPart3() {
                return part3;
            }

            public OpenHoursItem getPart4() {
                return part4;
            }

            public OpenHoursItem getPart5() {
                return part5;
            }

            public OpenHoursItem getPart6() {
                return part6;
            }

            public OpenHoursItem getPart7() {
                return part7;
            }

            public void setPart1(OpenHoursItem openHoursItem) {
                this.part1 = openHoursItem;
            }

            public void setPart2(OpenHoursItem openHoursItem) {
                this.part2 = openHoursItem;
            }

            public void setPart3(OpenHoursItem openHoursItem) {
                this.part3 = openHoursItem;
            }

            public void setPart4(OpenHoursItem openHoursItem) {
                this.part4 = openHoursItem;
            }

            public void setPart5(OpenHoursItem openHoursItem) {
                this.part5 = openHoursItem;
            }

            public void setPart6(OpenHoursItem openHoursItem) {
                this.part6 = openHoursItem;
            }

            public void setPart7(OpenHoursItem openHoursItem) {
                this.part7 = openHoursItem;
            }

            /**
             * Slots are emitted in numeric order from part1 to part7 and a missing slot is
             * skipped, so the keys need not be contiguous; part1 and part3 can appear without
             * part2.
             */
            public ResponseItem toResponseItem() {
                final ResponseItem contents = new ResponseItem();
                if (part1 != null)
                    contents.addNamedComplexContent("part1", part1.toResponseItem());
                if (part2 != null)
                    contents.addNamedComplexContent("part2", part2.toResponseItem());
                if (part3 != null)
                    contents.addNamedComplexContent("part3", part3.toResponseItem());
                if (part4 != null)
                    contents.addNamedComplexContent("part4", part4.toResponseItem());
                if (part5 != null)
                    contents.addNamedComplexContent("part5", part5.toResponseItem());
                if (part6 != null)
                    contents.addNamedComplexContent("part6", part6.toResponseItem());
                if (part7 != null)
                    contents.addNamedComplexContent("part7", part7.toResponseItem());
                return contents;
            }

            /**
             * Uses OpenHoursItem's own toString for each present slot and adds a newline after
             * each; absent slots print nothing.
             */
            @Override
            public String toString() {
                final StringBuilder sb = new StringBuilder("OpenHours: \n");
                if (part1 != null) {
                    sb.append(part1);
                    sb.append("\n");
                }
                if (part2 != null) {
                    sb.append(part2);
                    sb.append("\n");
                }
                if (part3 != null) {
                    sb.append(part3);
                    sb.append("\n");
                }
                if (part4 != null) {
                    sb.append(part4);
                    sb.append("\n");
                }
                if (part5 != null) {
                    sb.append(part5);
                    sb.append("\n");
                }
                if (part6 != null) {
                    sb.append(part6);
                    sb.append("\n");
                }
                if (part7 != null) {
                    sb.append(part7);
                    sb.append("\n");
                }
                return sb.toString();
            }
        }

        /**
         * Up to eight optional text parts of an address; StreetAddress below has the same shape.
         */
        @Root(strict = false)
        @Default(value = DefaultType.FIELD)
        public static class PostalAddress {
            @Element(required = false)
            private String part1;
            @Element(required = false)
            private String part2;
            @Element(required = false)
            private String part3;
            @Element(required = false)
            private String part4;
            @Element(required = false)
            private String part5;
            @Element(required = false)
            private String part6;
            @Element(required = false)
            private String part7;
            @Element(required = false)
            private String part8;

            public String getPart1() {
                return part1;
            }

            public String getPart2() {
                return part2;
            }

            public String getPart3() {
                return part3;
            }

            public String getPart4() {
                return part4;
            }

            public String getPart5() {
                return part5;
            }

            public String getPart6() {
                return part6;
            }

            public String getPart7() {
                return part7;
            }

            public String getPart8() {
                return part8;
            }

            public void setPart1(String part1) {
                this.part1 = part1;
            }

            public void setPart2(String part2) {
                this.part2 = part2;
            }

            public void setPart3(String part3) {
                this.part3 = part3;
            }

            public void setPart4(String part4) {
                this.part4 = part4;
            }

            public void setPart5(String part5) {
                this.part5 = part5;
            }

            public void setPart6(String part6) {
                this.part6 = part6;
            }

            public void setPart7(String part7) {
                this.part7 = part7;
            }

            public void setPart8(String part8) {
                this.part8 = part8;
            }

            /**
             * Adds only non-null parts, in order part1 to part8, so a gap in the source stays a
             * gap in the output keys.
             */
            public ResponseItem toResponseItem() {
                final ResponseItem contents = new ResponseItem();
                if (part1 != null)
                    contents.addSimpleContent("part1", part1);
                if (part2 != null)
                    contents.addSimpleContent("part2", part2);
                if (part3 != null)
                    contents.addSimpleContent("part3", part3);
                if (part4 != null)
                    contents.addSimpleContent("part4", part4);
                if (part5 != null)
                    contents.addSimpleContent("part5", part5);
                if (part6 != null)
                    contents.addSimpleContent("part6", part6);
                if (part7 != null)
                    contents.addSimpleContent("part7", part7);
                if (part8 != null)
                    contents.addSimpleContent("part8", part8);
                return contents;
            }

            /**
             * Unlike toResponseItem, prints all eight parts separated by spaces, including missing
             * ones as null. For example, only part1 set to Box 12 gives Postal address: Box 12
             * followed by seven null words and a newline.
             */
            @Override
            public String toString() {
                return new StringBuilder("Postal address: ")
                        .append(part1).append(" ")
                        .append(part2).append(" ")
                        .append(part3).append(" ")
                        .append(part4).append(" ")
                        .append(part5).append(" ")
                        .append(part6).append(" ")
                        .append(part7).append(" ")
                        .append(part8).append("\n").toString();
            }
        }

        /**
         * Same eight-part text layout as PostalAddress, read from the streetAddress element and
         * labeled Street address when printed.
         */
        @Root(strict = false)
        @Default(value = DefaultType.FIELD)
        public static class StreetAddress {
            @Element(required = false)
            private String part1;
            @Element(required = false)
            private String part2;
            @Element(required = false)
            private String part3;
            @Element(required = false)
            private String part4;
            @Element(required = false)
            private String part5;
            @Element(required = false)
            private String part6;
            @Element(required = false)
            private String part7;
            @Element(required = false)
            private String part8;

            public String getPart1() {
                return part1;
            }

            public String getPart2() {
                return part2;
            }

            public String getPart3() {
                return part3;
            }

            public String getPart4() {
                return part4;
            }

            public String getPart5() {
                return part5;
            }

            public String getPart6() {
                return part6;
            }

            public String getPart7() {
                return part7;
            }

            public String getPart8() {
                return part8;
            }

            public void setPart1(String part1) {
                this.part1 = part1;
            }

            public void setPart2(String part2) {
                this.part2 = part2;
            }

            public void setPart3(String part3) {
                this.part3 = part3;
            }

            public void setPart4(String part4) {
                this.part4 = part4;
            }

            public void setPart5(String part5) {
                this.part5 = part5;
            }

            public void setPart6(String part6) {
                this.part6 = part6;
            }

            public void setPart7(String part7) {
                this.part7 = part7;
            }

            public void setPart8(String part8) {
                this.part8 = part8;
            }

            /**
             * Skips null parts and keeps the part1 to part8 order, the same as
             * PostalAddress.toResponseItem.
             */
            public ResponseItem toResponseItem() {
                final ResponseItem contents = new ResponseItem();
                if (part1 != null)
                    contents.addSimpleContent("part1", part1);
                if (part2 != null)
                    contents.addSimpleContent("part2", part2);
                if (part3 != null)
                    contents.addSimpleContent("part3", part3);
                if (part4 != null)
                    contents.addSimpleContent("part4", part4);
                if (part5 != null)
                    contents.addSimpleContent("part5", part5);
                if (part6 != null)
                    contents.addSimpleContent("part6", part6);
                if (part7 != null)
                    contents.addSimpleContent("part7", part7);
                if (part8 != null)
                    contents.addSimpleContent("part8", part8);
                return contents;
            }

            /**
             * Prints every part, so unused trailing parts appear as null words before the newline.
             */
            @Override
            public String toString() {
                return new StringBuilder("Street address: ")
                        .append(part1).append(" ")
                        .append(part2).append(" ")
                        .append(part3).append(" ")
                        .append(part4).append(" ")
                        .append(part5).append(" ")
                        .append(part6).append(" ")
                        .append(part7).append(" ")
                        .append(part8).append("\n").toString();
            }
        }
    }

    /**
     * Message block specific to this response that extends the common EMsg with four optional text
     * fields; getEMsg returns it, so the parser fills these fields along with the inherited ones.
     */
    @Root(strict = false)
    @Default(value = DefaultType.FIELD)
    public static class EMsg extends com.zalvalix.fit.soap.elements.common.EMsg {
        /**
         * All four values are stored as raw strings; nothing in this class interprets the severity
         * or the codes.
         */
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
