// A stand-in for the carrier's mobile SOAP business server (R.string.service_url), on loopback only:
// http://127.0.0.1:8089/soap. One POST endpoint that dispatches on the SOAPAction header
// (urn:<tag>), reads the <tag>Request out of the SOAP body by local names (namespaces ignored) and
// answers a SOAP 1.1 envelope with an empty Header and a <tag>Response built from the request and
// the small data set below. eMsg/returnCode is 1 on success, 0 or less for a request it cannot
// answer (unknown container, wrong password, ...). Nothing here is the real service.
package standin;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Base64;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.Executors;

import javax.xml.parsers.DocumentBuilderFactory;

import org.w3c.dom.Document;
import org.w3c.dom.Node;

/**
 * Requests pass from handle through requestOf, which finds the <tag>Request element, into answer
 * under a lock on the class, so the in-memory maps and nextBooking change one request at a time.
 * Each operation builds its reply with el, t and msg, and t drops null or empty values. The server
 * and the captcha list live in the system properties, so start binds the port once per JVM. A
 * saveMobileBooking without the newest captcha solution gets reason code 12 and a new picture, and
 * a match appends a used marker so that solution cannot pass again.
 */
public final class SoapStandIn {

    public static final int PORT = 8089;

    /**
     * What must be one per JVM although test sandboxes may load this class more than once: the
     * server and the captchas handed out. Kept in the system properties, under JDK types only.
     */
    @SuppressWarnings("unchecked")
    private static final Map<String, Object> SHARED = (Map<String, Object>) System.getProperties()
            .computeIfAbsent("standin.SoapStandIn", k -> new java.util.concurrent.ConcurrentHashMap<String, Object>());

    /** Containers: number -> {booking id, document no, size/type, last event}. */
    private static final Map<String, String[]> CONTAINERS = new LinkedHashMap<>();
    /** Tracing events per booking: {date, event, location, vessel}. */
    private static final Map<String, String[][]> EVENTS = new LinkedHashMap<>();
    /** Bookings: id -> {status, start locode, start name, end locode, end name, size group, amount, reference, quotation}. */
    private static final Map<String, String[]> BOOKINGS = new LinkedHashMap<>();
    /** Users: id -> {password, first name, last name, e-mail, company, city}. */
    private static final Map<String, String[]> USERS = new LinkedHashMap<>();
    /** Offices: org number -> {continent, country, name, phone, street, city, latitude, longitude}. */
    private static final Map<String, String[]> OFFICES = new LinkedHashMap<>();
    /** Quotations: number -> {type, contract, start locode, start name, end locode, end name, service}. */
    private static final Map<String, String[]> QUOTATIONS = new LinkedHashMap<>();
    /** Rates of exchange: currency -> {selling rate to EUR, determination date}. */
    private static final Map<String, String[]> RATES = new LinkedHashMap<>();
    /** Vessels: number -> {long name, class type}. */
    private static final Map<String, String[]> VESSELS = new LinkedHashMap<>();
    /** Geo regions: id -> title. */
    private static final Map<String, String> REGIONS = new LinkedHashMap<>();
    /** Services: fisCode -> {ssyCode, name, long name, region from, region to, first port, last port, days}. */
    private static final Map<String, String[]> SERVICES = new LinkedHashMap<>();
    /** Locations known to the routing: locode -> name. */
    private static final Map<String, String> LOCATIONS = new LinkedHashMap<>();

    /** Captcha solutions handed out, newest last; a saveMobileBooking must carry the newest. */
    @SuppressWarnings("unchecked")
    private static final List<String> CAPTCHAS = (List<String>) SHARED.computeIfAbsent("captchas",
            k -> java.util.Collections.synchronizedList(new ArrayList<String>()));
    private static int nextBooking = 5001;

    static {
        CONTAINERS.put("MSKU1234565", new String[]{"4711", "HAM123456", "40HC", "Loaded on vessel"});
        CONTAINERS.put("TGHU7654321", new String[]{"4712", "BRV998877", "20DV", "Gate out empty"});
        EVENTS.put("4711", new String[][]{
                {"2026-11-02", "Gate in full", "Hamburg", ""},
                {"2026-11-04", "Loaded on vessel", "Hamburg", "NORTHERN STAR"},
                {"2026-11-20", "Discharged", "New York", "NORTHERN STAR"}});
        EVENTS.put("4712", new String[][]{{"2026-12-01", "Gate out empty", "Bremerhaven", ""}});
        BOOKINGS.put("4711", new String[]{"CONFIRMED", "DEHAM", "Hamburg", "USNYC", "New York", "40HC", "2", "REF-A1", "Q-1001"});
        BOOKINGS.put("4712", new String[]{"SUBMITTED", "DEBRV", "Bremerhaven", "CNSHA", "Shanghai", "20DV", "1", "REF-B2", "Q-1002"});
        BOOKINGS.put("4713", new String[]{"DRAFT", "NLRTM", "Rotterdam", "SGSIN", "Singapore", "40HC", "3", "REF-C3", ""});
        USERS.put("demo", new String[]{"demo123", "Dana", "Demo", "dana.demo@example.com", "Demo Trading", "Hamburg"});
        USERS.put("ops", new String[]{"ops456", "Olaf", "Ops", "olaf.ops@example.com", "Ops Logistics", "Bremen"});
        OFFICES.put("100", new String[]{"EU", "DE", "Hamburg Office", "+49 40 1234", "Harbour Street 1", "Hamburg", "53.54", "9.98"});
        OFFICES.put("101", new String[]{"EU", "DE", "Bremen Office", "+49 421 5678", "Quay 7", "Bremen", "53.08", "8.80"});
        OFFICES.put("102", new String[]{"EU", "NL", "Rotterdam Office", "+31 10 999", "Maasweg 3", "Rotterdam", "51.92", "4.48"});
        OFFICES.put("200", new String[]{"AS", "CN", "Shanghai Office", "+86 21 8888", "Bund 20", "Shanghai", "31.23", "121.47"});
        QUOTATIONS.put("Q-1001", new String[]{"SPOT", "C-77", "DEHAM", "Hamburg", "USNYC", "New York", "Atlantic Express"});
        QUOTATIONS.put("Q-1002", new String[]{"CONTRACT", "C-78", "DEBRV", "Bremerhaven", "CNSHA", "Shanghai", "Asia Loop"});
        RATES.put("USD", new String[]{"0.92", "2026-12-01"});
        RATES.put("GBP", new String[]{"1.16", "2026-12-01"});
        RATES.put("CNY", new String[]{"0.13", "2026-12-01"});
        VESSELS.put("9001", new String[]{"NORTHERN STAR", "PANAMAX"});
        VESSELS.put("9002", new String[]{"SOUTHERN CROSS", "FEEDER"});
        VESSELS.put("9003", new String[]{"EASTERN PEARL", "ULCV"});
        REGIONS.put("EU", "Europe");
        REGIONS.put("NA", "North America");
        REGIONS.put("AS", "Asia");
        SERVICES.put("AX1", new String[]{"AX", "Atlantic Express", "Atlantic Express Hamburg - New York", "EU", "NA", "Hamburg", "New York", "12"});
        SERVICES.put("AL2", new String[]{"AL", "Asia Loop", "Asia Loop Bremerhaven - Shanghai", "EU", "AS", "Bremerhaven", "Shanghai", "30"});
        LOCATIONS.put("DEHAM", "Hamburg");
        LOCATIONS.put("DEBRV", "Bremerhaven");
        LOCATIONS.put("NLRTM", "Rotterdam");
        LOCATIONS.put("USNYC", "New York");
        LOCATIONS.put("CNSHA", "Shanghai");
        LOCATIONS.put("SGSIN", "Singapore");
    }

    private SoapStandIn() {
    }

    /** Starts the server once per JVM. */
    public static void start() {
        synchronized (SHARED) {
            if (SHARED.containsKey("server")) {
                return;
            }
            HttpServer server;
            try {
                server = HttpServer.create(new InetSocketAddress("127.0.0.1", PORT), 0);
            } catch (IOException e) {
                throw new IllegalStateException("SOAP stand-in cannot listen on " + PORT, e);
            }
            server.createContext("/soap", SoapStandIn::handle);
            server.setExecutor(Executors.newCachedThreadPool());
            server.start();
            SHARED.put("server", server);
        }
    }

    /** The solution of the captcha handed out last (what the user reads off the image). */
    public static String lastCaptchaSolution() {
        synchronized (CAPTCHAS) {
            return CAPTCHAS.isEmpty() ? null : CAPTCHAS.get(CAPTCHAS.size() - 1);
        }
    }

    private static void handle(HttpExchange exchange) throws IOException {
        try {
            if (!"POST".equals(exchange.getRequestMethod())) {
                send(exchange, 405, "only POST");
                return;
            }
            String action = exchange.getRequestHeaders().getFirst("SOAPAction");
            byte[] body = exchange.getRequestBody().readAllBytes();
            if (action == null) {
                send(exchange, 400, "no SOAPAction");
                return;
            }
            String tag = action.replace("\"", "").trim();
            tag = tag.substring(tag.lastIndexOf(':') + 1);
            Node request = requestOf(body, tag + "Request");
            String answer;
            synchronized (SoapStandIn.class) {
                answer = answer(tag, request);
            }
            if (answer == null) {
                send(exchange, 500, "<Envelope><Body><Fault><faultstring>Unknown operation " + esc(tag)
                        + "</faultstring></Fault></Body></Envelope>");
                return;
            }
            send(exchange, 200, "<soapenv:Envelope xmlns:soapenv=\"http://schemas.xmlsoap.org/soap/envelope/\">"
                    + "<soapenv:Header/><soapenv:Body>" + el(tag + "Response", answer)
                    + "</soapenv:Body></soapenv:Envelope>");
        } catch (Exception e) {
            send(exchange, 500, "stand-in failure: " + e);
        }
    }

    // ------------------------------------------------------------------ the operations

    private static String answer(String tag, Node r) {
        switch (tag) {
            case "traceByContainer":
                return traceByContainer(v(r, "Container/containerNumber"));
            case "traceByDocument":
                return traceByDocument(v(r, "iDocumentNo/documentNo"));
            case "traceByBooking":
                return traceByBooking(v(r, "iPlannedShipment/idNumber"));
            case "listBookings":
                return login(r) != null ? listBookings() : denied();
            case "getBookingDetails":
                return login(r) != null ? bookingDetails(v(r, "iShmtRequest/idNumber")) : denied();
            case "saveMobileBooking":
                return saveBooking(r);
            case "submitBooking":
                return submitBooking(v(r, "iShmtRequest/idNumber"));
            case "listShipments":
                return listShipments(r);
            case "officesList":
                return officesList(v(r, "location/continent"), v(r, "location/country"));
            case "officeDetails":
                return officeDetails(v(r, "officeId/orgNumber"));
            case "getRateAgreementDetails":
                return rateAgreement(v(r, "iOffsetRateAgreement/quotationNumber"));
            case "mapQuotationRouteToRouteSearch":
                return quotationRoute(v(r, "iRateAgreement/quotationNumber"));
            case "getRateOfExchange":
                return rateOfExchange(v(r, "iForeignCurrency/internationalCode"));
            case "getVesselsConstraints":
                return vessels();
            case "listServices":
                return listServices(v(r, "regionFrom/id"), v(r, "regionTo/id"));
            case "getServiceData":
                return serviceData(v(r, "service/fisCode"));
            case "getGeoRegionsConstraints":
                return geoRegions(v(r, "regionsInfo/timestamp"));
            case "listRoutingProposals":
                return routingProposals(v(r, "iStartStdLocation/businessLocode"), v(r, "iEndStdLocation/businessLocode"),
                        v(r, "iSearch/firstDepDate"), v(r, "iSearch/weeksAfterStart"));
            case "authorize":
                return authorize(r);
            case "getAccountDetails":
                return accountDetails(r);
            default:
                return null;
        }
    }

    private static String traceByContainer(String number) {
        String[] c = number == null ? null : CONTAINERS.get(number.trim().toUpperCase());
        if (c == null) {
            return msg(0, 404, "Container " + number + " is unknown");
        }
        StringBuilder events = new StringBuilder();
        for (String[] e : EVENTS.get(c[0])) {
            events.append(el("eGrpTracingData", el("eLineDate", t("date", e[0]))
                    + el("eLineEvent", t("string32", e[1])) + el("eLineLocation", t("businessLocationName", e[2]))
                    + el("eLineVessel", t("longName", e[3]))));
        }
        return ok() + el("eContainer", t("containerNumber", number.trim().toUpperCase()))
                + el("eDocumentNo", t("documentNo", c[1])) + el("ePlannedShipment", t("idNumber", c[0]))
                + el("eLastEventLine", t("string255", c[3])) + el("EGrpTracingDataList", events.toString());
    }

    private static String traceEntries(String booking, String container) {
        StringBuilder entries = new StringBuilder();
        for (String[] e : EVENTS.get(booking)) {
            entries.append(el("eEntry", el("eLineContainer", t("containerNumber", container))
                    + el("eLineEvent", t("date", e[0]) + t("string32", e[1]))
                    + el("eLineActualLocation", t("businessLocationName", e[2]))));
        }
        return el("eList", entries.toString());
    }

    private static String traceByDocument(String documentNo) {
        for (Map.Entry<String, String[]> c : CONTAINERS.entrySet()) {
            if (c.getValue()[1].equalsIgnoreCase(documentNo == null ? "" : documentNo.trim())) {
                return ok() + el("eDocumentNo", t("documentNo", c.getValue()[1]))
                        + el("eContainer", t("containerNumber", c.getKey()))
                        + el("ePlannedShipment", t("idNumber", c.getValue()[0])) + traceEntries(c.getValue()[0], c.getKey());
            }
        }
        return msg(0, 404, "Document " + documentNo + " is unknown");
    }

    private static String traceByBooking(String id) {
        for (Map.Entry<String, String[]> c : CONTAINERS.entrySet()) {
            if (c.getValue()[0].equals(id == null ? "" : id.trim())) {
                return ok() + el("ePlannedShipment", t("idNumber", id.trim()))
                        + el("eContainer", t("containerNumber", c.getKey()))
                        + el("eDocumentNo", t("documentNo", c.getValue()[1])) + traceEntries(id.trim(), c.getKey());
            }
        }
        return msg(0, 404, "Booking " + id + " is unknown");
    }

    private static String listBookings() {
        StringBuilder out = new StringBuilder(ok());
        for (Map.Entry<String, String[]> b : BOOKINGS.entrySet()) {
            String[] v = b.getValue();
            String group = "CONFIRMED".equals(v[0]) ? "Confirmed" : "SUBMITTED".equals(v[0]) ? "Sbmt" : "Draft";
            String entry = "CONFIRMED".equals(v[0]) ? "eGrpConfirmed" : "SUBMITTED".equals(v[0]) ? "eGrpSubmitted" : "eGrpDraft";
            out.append(el(entry, el("eLine" + group + "BookingNumber", t("businessNumber", b.getKey()))
                    + el("eLine" + group + "CustShipRequest", t("idNumber", b.getKey()) + t("status", v[0]) + t("custBookingRef", v[7]))
                    + el("eLine" + group + "StartPoint", t("businessLocationName", v[2]) + t("businessLocode", v[1]))
                    + el("eLine" + group + "EndPoint", t("businessLocationName", v[4]) + t("businessLocode", v[3]))
                    + el("eLine" + group + "CntType", t("sizeGroupCode", v[5]))));
        }
        return out.toString();
    }

    private static String bookingDetails(String id) {
        String[] b = id == null ? null : BOOKINGS.get(id.trim());
        if (b == null) {
            return msg(0, 404, "Booking " + id + " is unknown");
        }
        return ok() + el("eShmtRequest", t("idNumber", id.trim()) + t("status", b[0]) + t("custBookingRef", b[7])
                + t("contractQuotNo", b[8])) + el("eStartLocation", t("businessLocationName", b[2]) + t("locode", b[1]))
                + el("eEndLocation", t("businessLocationName", b[4]) + t("locode", b[3]))
                + el("eContainerType", t("sizeGroupCode", b[5])) + el("eAmountOfContainers", t("shortInteger", b[6]));
    }

    private static String saveBooking(Node r) {
        if (login(r) == null) {
            return denied();
        }
        String solution = v(r, "CAPTCHA/solution");
        String expected = lastCaptchaSolution();
        if (solution == null || expected == null || !solution.trim().equalsIgnoreCase(expected)) {
            String code = "K" + (CAPTCHAS.size() * 37 % 90 + 10) + "Z";
            CAPTCHAS.add(code);
            return msg(0, 12, "Please type the characters shown in the picture")
                    + t("captcha", Base64.getEncoder().encodeToString(picture(code)));
        }
        CAPTCHAS.add("used-" + CAPTCHAS.size());
        String start = v(r, "iStartLocation/locode");
        String end = v(r, "iEndLocation/locode");
        if (start == null || end == null || !LOCATIONS.containsKey(start) || !LOCATIONS.containsKey(end)) {
            return msg(0, 20, "Start and end must be known locations");
        }
        String id = String.valueOf(nextBooking++);
        String type = v(r, "iContainerType/sizeGroupCode");
        String amount = v(r, "iAmountOfContainers/shortInteger");
        BOOKINGS.put(id, new String[]{"DRAFT", start, LOCATIONS.get(start), end, LOCATIONS.get(end),
                type == null ? "20DV" : type, amount == null ? "1" : amount, "", ""});
        return ok() + el("eCreatedCustShipRequest", t("idNumber", id) + t("creationDate", "2026-12-16"))
                + el("eCreatedShipment", t("idNumber", id));
    }

    /** A PNG showing the code (its text bytes where the JVM cannot draw). */
    private static byte[] picture(String code) {
        try {
            System.setProperty("java.awt.headless", "true");
            java.awt.image.BufferedImage img = new java.awt.image.BufferedImage(120, 40, java.awt.image.BufferedImage.TYPE_INT_RGB);
            java.awt.Graphics2D g = img.createGraphics();
            g.setColor(java.awt.Color.WHITE);
            g.fillRect(0, 0, 120, 40);
            g.setColor(java.awt.Color.DARK_GRAY);
            g.setFont(new java.awt.Font(java.awt.Font.MONOSPACED, java.awt.Font.BOLD, 24));
            g.drawString(code, 20, 30);
            g.dispose();
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            javax.imageio.ImageIO.write(img, "png", out);
            return out.toByteArray();
        } catch (Throwable noGraphics) {
            return ("CAPTCHA " + code).getBytes(StandardCharsets.UTF_8);
        }
    }

    private static String submitBooking(String id) {
        String[] b = id == null ? null : BOOKINGS.get(id.trim());
        if (b == null) {
            return msg(0, 404, "Booking " + id + " is unknown");
        }
        if (!"DRAFT".equals(b[0])) {
            return msg(-1, 30, "Booking " + id.trim() + " was already submitted");
        }
        b[0] = "SUBMITTED";
        return msg(1, 0, "Booking " + id.trim() + " submitted");
    }

    /** The user's shipments as exporter (role 1: leaving the user's city), importer (2: arriving there) or both (3). */
    private static String listShipments(Node r) {
        String[] user = login(r);
        if (user == null) {
            return denied();
        }
        String role = v(r, "iExporterImporter/integer");
        int as = role == null || !role.matches("[123]") ? 0 : Integer.parseInt(role);
        if (as == 0) {
            return msg(0, 22, "Exporter (1), importer (2) or both (3), not " + role);
        }
        StringBuilder out = new StringBuilder(ok());
        for (Map.Entry<String, String[]> b : BOOKINGS.entrySet()) {
            boolean mine = (as & 1) != 0 && user[5].equals(b.getValue()[2]) || (as & 2) != 0 && user[5].equals(b.getValue()[4]);
            if ("DRAFT".equals(b.getValue()[0]) || !mine) {
                continue;
            }
            out.append(el("eShipment", el("eLineBookingNo", t("idNumber", b.getKey()))
                    + el("eLineAction", t("status", b.getValue()[0]))
                    + el("eLineStartAndPol", t("string255", b.getValue()[2]))
                    + el("eLineEndAndPod", t("string255", b.getValue()[4]))));
        }
        return out.toString();
    }

    private static String officesList(String continent, String country) {
        StringBuilder out = new StringBuilder();
        for (Map.Entry<String, String[]> o : OFFICES.entrySet()) {
            if ((continent == null || continent.equalsIgnoreCase(o.getValue()[0]))
                    && (country == null || country.equalsIgnoreCase(o.getValue()[1]))) {
                out.append(el("office", t("name", o.getValue()[2]) + t("orgNumber", o.getKey())));
            }
        }
        return out.length() == 0 ? msg(0, 404, "No offices in " + country) : ok() + out;
    }

    private static String officeDetails(String orgNumber) {
        try {
            Integer.parseInt(orgNumber == null ? "" : orgNumber.trim());
        } catch (NumberFormatException e) {
            // What an unguarded backend would send back: its own stack trace.
            return msg(-9, 500, "java.lang.NumberFormatException: For input string: \"" + orgNumber
                    + "\"\n\tat java.lang.Integer.parseInt(Integer.java:652)\n\tat esb.OfficeService.details(OfficeService.java:41)");
        }
        String[] o = OFFICES.get(orgNumber.trim());
        if (o == null) {
            return msg(0, 404, "Office " + orgNumber + " is unknown");
        }
        return ok() + el("officeDetails", t("phone", o[3]) + el("streetAddress", t("part1", o[4]) + t("part2", o[5]))
                + el("coordinate", t("latitude", o[6]) + t("longitude", o[7]))) + t("message", o[2])
                + el("employee", t("name", "Desk of " + o[5]) + t("department", "Customer Service") + t("email", "desk@example.com"));
    }

    private static String rateAgreement(String quotation) {
        String[] q = quotation == null ? null : QUOTATIONS.get(quotation.trim().toUpperCase());
        if (q == null) {
            return msg(0, 404, "Quotation " + quotation + " is unknown");
        }
        return ok() + el("eRateAgreement", t("quotationNumber", quotation.trim().toUpperCase()) + t("rateAgreementType", q[0]))
                + el("eRateService", el("eLineRARoutingStart", t("businessLocationName", q[3]) + t("locode", q[2]))
                + el("eLineRARoutingEnd", t("businessLocationName", q[5]) + t("locode", q[4])));
    }

    private static String quotationRoute(String quotation) {
        String[] q = quotation == null ? null : QUOTATIONS.get(quotation.trim().toUpperCase());
        if (q == null) {
            return msg(0, 404, "Quotation " + quotation + " is unknown");
        }
        return ok() + el("eStartTypeAhead", t("businessLocationName", q[3]) + t("locode", q[2]))
                + el("eEndTypeAhead", t("businessLocationName", q[5]) + t("locode", q[4]))
                + el("eLineContainerType", t("sizeGroupCode", "40HC") + t("typeDescription", "40' High Cube"));
    }

    private static String rateOfExchange(String currency) {
        StringBuilder out = new StringBuilder();
        for (Map.Entry<String, String[]> c : RATES.entrySet()) {
            if (currency == null || currency.trim().isEmpty() || currency.trim().equalsIgnoreCase(c.getKey())) {
                out.append(el("eGroupRoe", el("eLineRoe", t("foreignCurrency", c.getKey()) + t("nationalCurrency", "EUR")
                        + t("sellingRate", c.getValue()[0]) + t("determinationDate", c.getValue()[1]))));
            }
        }
        return out.length() == 0 ? msg(0, 404, "No rate for " + currency) : ok() + out;
    }

    private static String vessels() {
        StringBuilder out = new StringBuilder(ok());
        for (Map.Entry<String, String[]> v : VESSELS.entrySet()) {
            out.append(el("eVessel", el("eLineVessels", t("number", v.getKey()) + t("longName", v.getValue()[0])
                    + t("clType", v.getValue()[1]))));
        }
        return out.toString();
    }

    private static String region(String name, String id) {
        return el(name, t("id", id) + t("title", REGIONS.get(id)));
    }

    private static String listServices(String from, String to) {
        if (from == null || !REGIONS.containsKey(from.trim().toUpperCase()) || to == null || !REGIONS.containsKey(to.trim().toUpperCase())) {
            return msg(0, 404, "Unknown region");
        }
        from = from.trim().toUpperCase();
        to = to.trim().toUpperCase();
        StringBuilder out = new StringBuilder(ok() + region("regionFrom", from) + region("regionTo", to));
        for (Map.Entry<String, String[]> s : SERVICES.entrySet()) {
            String[] v = s.getValue();
            if (v[3].equals(from) && v[4].equals(to)) {
                out.append(el("service", t("fisCode", s.getKey()) + t("ssyCode", v[0]) + t("name", v[1]) + t("longname", v[2])));
            }
        }
        return out.toString();
    }

    private static String serviceData(String fisCode) {
        String[] v = fisCode == null ? null : SERVICES.get(fisCode.trim().toUpperCase());
        if (v == null) {
            return msg(0, 404, "Service " + fisCode + " is unknown");
        }
        return ok() + t("fisCode", fisCode.trim().toUpperCase()) + t("ssyCode", v[0]) + t("name", v[1]) + t("longname", v[2])
                + t("direction", "EAST") + el("routeFrom", el("pointsFrom", el("point", t("name", v[5]))))
                + el("routeTo", el("pointsTo", el("point", t("name", v[6]) + t("arrivalDay", v[7]))));
    }

    private static String geoRegions(String timestamp) {
        String now = "20261201";
        if (now.equals(timestamp)) {
            return ok() + t("syncAction", "NONE") + t("timestamp", now);
        }
        StringBuilder out = new StringBuilder(ok() + t("syncAction", "REPLACE") + t("timestamp", now));
        for (Map.Entry<String, String> g : REGIONS.entrySet()) {
            out.append(el("region", t("id", g.getKey()) + t("title", g.getValue())));
        }
        return out.toString();
    }

    /** One weekly departure from the first departure date through the weeks after it, the vessels taken in turn. */
    private static String routingProposals(String start, String end, String firstDeparture, String weeks) {
        if (start == null || end == null || !LOCATIONS.containsKey(start.trim().toUpperCase())
                || !LOCATIONS.containsKey(end.trim().toUpperCase())) {
            return msg(0, 404, "No routing between " + start + " and " + end);
        }
        java.time.LocalDate first;
        int count;
        try {
            first = java.time.LocalDate.parse(firstDeparture);
            count = Integer.parseInt(weeks);
        } catch (RuntimeException notADateOrNumber) {
            return msg(0, 400, "Cannot read departure date " + firstDeparture + " or number of weeks " + weeks);
        }
        String s = LOCATIONS.get(start.trim().toUpperCase());
        String e = LOCATIONS.get(end.trim().toUpperCase());
        List<String[]> vessels = new ArrayList<>(VESSELS.values());
        StringBuilder out = new StringBuilder();
        for (int week = 0; week <= count; week++) {
            out.append(el("eGrpProposedRouting", el("eLinePolLocation", t("businessLocationName", s))
                    + el("eLinePodLocation", t("businessLocationName", e))
                    + el("eLinePolDepartureDateTime", t("date", first.plusWeeks(week).toString()))
                    + el("eLineMotService1", t("code", vessels.get(week % vessels.size())[0]) + t("direction", "EAST"))));
        }
        return ok() + el("eGrpProposedRoutingList", out.toString());
    }

    private static String[] login(Node r) {
        String[] u = USERS.get(v(r, "userId") == null ? "" : v(r, "userId").trim());
        return u != null && u[0].equals(v(r, "userPassword")) ? u : null;
    }

    private static String denied() {
        return msg(-1, 401, "User name or password is wrong");
    }

    private static String userBlocks(String id, String[] u) {
        return el("UserData", t("loginName", id) + t("firstName", u[1]) + t("lastName", u[2]) + t("eMail", u[3]))
                + el("UserCompany", t("shortName", u[4]) + t("companyCity", u[5]))
                + el("AccountStatus", t("isVerified", "true"));
    }

    private static String authorize(Node r) {
        String[] u = login(r);
        if (u == null) {
            return denied();
        }
        String unit = v(r, "FunctionalUnit/identifier");
        return ok() + userBlocks(v(r, "userId").trim(), u) + el("FunctionalUnit", t("identifier", unit == null ? "BOOKING" : unit)
                + t("authorized", "true"));
    }

    private static String accountDetails(Node r) {
        String[] u = login(r);
        return u == null ? denied() : ok() + userBlocks(v(r, "userId").trim(), u);
    }

    // ------------------------------------------------------------------ XML

    private static String ok() {
        return msg(1, 0, "OK");
    }

    private static String msg(int returnCode, int reasonCode, String text) {
        return el("eMsg", t("returnCode", String.valueOf(returnCode)) + t("reasonCode", String.valueOf(reasonCode)) + t("msgTxt", text));
    }

    private static String el(String name, String inner) {
        return "<" + name + ">" + inner + "</" + name + ">";
    }

    private static String t(String name, String value) {
        return value == null || value.isEmpty() ? "" : el(name, esc(value));
    }

    private static String esc(String s) {
        return s.replace("&", "&amp;").replace("<", "&lt;").replace(">", "&gt;");
    }

    /** The body's request element named root (local name), or null. */
    private static Node requestOf(byte[] xml, String root) throws Exception {
        DocumentBuilderFactory f = DocumentBuilderFactory.newInstance();
        f.setNamespaceAware(true);
        Document d = f.newDocumentBuilder().parse(new ByteArrayInputStream(xml));
        return find(d.getDocumentElement(), root);
    }

    private static Node find(Node n, String name) {
        if (n.getNodeType() == Node.ELEMENT_NODE && name.equals(n.getLocalName())) {
            return n;
        }
        for (Node c = n.getFirstChild(); c != null; c = c.getNextSibling()) {
            Node found = find(c, name);
            if (found != null) {
                return found;
            }
        }
        return null;
    }

    /** The text at a slash path of local names under n, or null when absent or empty. */
    private static String v(Node n, String path) {
        if (n == null) {
            return null;
        }
        for (String part : path.split("/")) {
            Node next = null;
            for (Node c = n.getFirstChild(); c != null && next == null; c = c.getNextSibling()) {
                if (c.getNodeType() == Node.ELEMENT_NODE && part.equals(c.getLocalName())) {
                    next = c;
                }
            }
            if (next == null) {
                return null;
            }
            n = next;
        }
        String text = n.getTextContent();
        return text == null || text.trim().isEmpty() ? null : text.trim();
    }

    private static void send(HttpExchange exchange, int status, String text) throws IOException {
        byte[] bytes = text.getBytes(StandardCharsets.UTF_8);
        exchange.getResponseHeaders().set("Content-Type", "text/xml;charset=UTF-8");
        exchange.sendResponseHeaders(status, bytes.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(bytes);
        }
    }
}
