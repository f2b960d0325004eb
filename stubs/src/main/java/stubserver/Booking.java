/*
 * Stand-in for the meeting-room booking service (SOAP 1.1, .NET style, namespace
 * http://tempuri.org/) at /booking/service.asmx, which the app's soap package calls. The operation
 * is the first element of the SOAP body; its children are the parameters. The caller is the
 * DomainName of the BookingServiceHeader (domain\account, e.g. WORK\zhangsan); its Token must be an
 * access token the sign-in SDK issued, else the call is refused (result false, msg). Rooms,
 * projectors and buildings are seeded from the "booking" object of stub-data.json when it has one,
 * else from the defaults below; bookings live in memory. Every reply is
 * <OpResponse><OpResult>true|false</OpResult><msg>..</msg>...</OpResponse>.
 */
package stubserver;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;

import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;

import java.io.ByteArrayInputStream;
import java.text.SimpleDateFormat;
import java.time.Clock;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.atomic.AtomicInteger;

import javax.xml.parsers.DocumentBuilderFactory;

/**
 * register seeds the items and binds handle, which parses the envelope, takes the caller from the
 * header, maps each child of the operation element by local name to its text, and wraps what
 * answer or refuse wrote in an <op>Response element. The lists are shared across requests and
 * touched under the Booking.class lock, which the synchronized seed also takes. The two Add
 * operations and RobBookingInfos go through book, which refuses any overlap on the same item and
 * date, e.g. 09:00-10:00 against 09:30-11:00. An unknown operation from a caller with an sdk token
 * becomes a soap:Client fault with status 500.
 */
public class Booking {

    static final String NS = "http://tempuri.org/";

    /** A room or a projector. */
    static class Item {
        String id, name, building, city, floor;
        int persons;
        boolean projector, board, isProjector;
    }

    /** One booking of a room or projector: date "yyyy-MM-dd", times "HH:mm". */
    static class Entry {
        String id, itemId, owner, date, begin, end, comments;
    }

    static final List<String> BUILDINGS = new ArrayList<String>();
    static final Map<String, Item> ITEMS = new LinkedHashMap<String, Item>();
    static final List<Entry> ENTRIES = new ArrayList<Entry>();
    static final AtomicInteger IDS = new AtomicInteger(1000);
    /** The clock a room is grabbed by (bookings end with their day: a test sets a time of day). */
    public static Clock clock = Clock.systemDefaultZone();

    public static void register() {
        seed();
        StubServer.on("/booking/service.asmx", req -> handle(req));
    }

    static synchronized void seed() {
        BUILDINGS.clear();
        ITEMS.clear();
        ENTRIES.clear();
        JSONObject b = Data.seed.getJSONObject("booking");
        if (b != null) {
            JSONArray bl = b.getJSONArray("buildings");
            for (int i = 0; bl != null && i < bl.size(); i++) {
                BUILDINGS.add(bl.getString(i));
            }
            JSONArray items = b.getJSONArray("items");
            for (int i = 0; items != null && i < items.size(); i++) {
                JSONObject o = items.getJSONObject(i);
                add(o.getString("id"), o.getString("name"), o.getString("building"), o.getString("city"),
                        o.getString("floor"), o.getIntValue("persons"), o.getBooleanValue("hasProjector"),
                        o.getBooleanValue("hasBoard"), o.getBooleanValue("isProjector"));
            }
        }
        if (BUILDINGS.isEmpty()) {
            BUILDINGS.add("西溪园区1号楼");
            BUILDINGS.add("西溪园区2号楼");
        }
        if (ITEMS.isEmpty()) {
            add("R101", "1-101 星辰", "西溪园区1号楼", "杭州", "1F", 8, true, true, false);
            add("R102", "1-102 大海", "西溪园区1号楼", "杭州", "1F", 4, false, true, false);
            add("R201", "2-201 山川", "西溪园区2号楼", "杭州", "2F", 12, true, false, false);
            add("P01", "投影仪 P01", "西溪园区1号楼", "杭州", "1F", 0, false, false, true);
        }
    }

    static void add(String id, String name, String building, String city, String floor, int persons,
            boolean projector, boolean board, boolean isProjector) {
        Item it = new Item();
        it.id = id;
        it.name = name;
        it.building = building;
        it.city = city;
        it.floor = floor;
        it.persons = persons;
        it.projector = projector;
        it.board = board;
        it.isProjector = isProjector;
        ITEMS.put(id, it);
    }

    static StubServer.Reply handle(StubServer.Req req) throws Exception {
        DocumentBuilderFactory f = DocumentBuilderFactory.newInstance();
        f.setNamespaceAware(true);
        Document doc = f.newDocumentBuilder().parse(new ByteArrayInputStream(req.body));
        Element header = first(doc.getDocumentElement(), "Header");
        Element body = first(doc.getDocumentElement(), "Body");
        Element call = body == null ? null : firstChild(body);
        if (call == null) {
            return fault("soap:Client", "no operation in the body");
        }
        String owner = header == null ? null : text(first(first(header, "BookingServiceHeader"), "DomainName"));
        Data.Session session = header == null ? null : Data.byAccessToken(text(first(first(header, "BookingServiceHeader"), "Token")));
        Map<String, String> p = new LinkedHashMap<String, String>();
        for (Element c : children(call)) {
            p.put(local(c), c.getTextContent());
        }
        String op = local(call);
        StringBuilder out = new StringBuilder();
        synchronized (Booking.class) {
            boolean ok = session != null && "sdk".equals(session.kind) ? answer(op, p, owner, out) : refuse(op, out);
            if (out.length() == 0 && !ok) {
                return fault("soap:Client", "unknown operation " + op);
            }
        }
        String xml = "<?xml version=\"1.0\" encoding=\"utf-8\"?><soap:Envelope xmlns:soap=\"http://schemas.xmlsoap.org/soap/envelope/\""
                + " xmlns:xsi=\"http://www.w3.org/2001/XMLSchema-instance\" xmlns:xsd=\"http://www.w3.org/2001/XMLSchema\"><soap:Body>"
                + "<" + op + "Response xmlns=\"" + NS + "\">" + out + "</" + op + "Response></soap:Body></soap:Envelope>";
        return StubServer.Reply.text("text/xml; charset=utf-8", xml);
    }

    /** Writes the reply's children into out; false for an unknown operation. */
    static boolean answer(String op, Map<String, String> p, String owner, StringBuilder out) {
        if ("GetBuildingData".equals(op)) {
            result(out, op, true, "");
            out.append("<bList>");
            for (String b : BUILDINGS) {
                el(out, "string", b);
            }
            out.append("</bList>");
        } else if ("GetRoomsAndBookings".equals(op) || "GetProjectorAndBookings".equals(op)) {
            boolean projectors = "GetProjectorAndBookings".equals(op);
            String building = p.get("building");
            String date = p.get("bookDate");
            result(out, op, true, "");
            out.append("<xlist>");
            for (Item it : ITEMS.values()) {
                if (it.isProjector != projectors || (building != null && building.length() > 0 && !building.equals(it.building))) {
                    continue;
                }
                out.append(projectors ? "<Projector>" : "<Room>");
                el(out, "id", it.id);
                el(out, "name", it.name);
                if (!projectors) {
                    el(out, "personnumber", String.valueOf(it.persons));
                    el(out, "hasprojector", String.valueOf(it.projector));
                    el(out, "hasboard", String.valueOf(it.board));
                }
                out.append(projectors ? "<PiList>" : "<BiList>");
                for (Entry e : ENTRIES) {
                    if (e.itemId.equals(it.id) && (date == null || date.equals(e.date))) {
                        out.append("<BookingInfo>");
                        el(out, "id", e.id);
                        el(out, "subscriber", e.owner);
                        el(out, "bookTimeBegin", e.date + "T" + e.begin + ":00");
                        el(out, "bookTimeEnd", e.date + "T" + e.end + ":00");
                        out.append("</BookingInfo>");
                    }
                }
                out.append(projectors ? "</PiList>" : "</BiList>");
                out.append(projectors ? "</Projector>" : "</Room>");
            }
            out.append("</xlist>");
        } else if ("GetMyBookings".equals(op)) {
            result(out, op, true, "");
            for (int kind = 0; kind < 2; kind++) {
                out.append(kind == 0 ? "<rbList>" : "<pbList>");
                for (Entry e : ENTRIES) {
                    Item it = ITEMS.get(e.itemId);
                    if (it == null || it.isProjector != (kind == 1) || owner == null || !owner.equals(e.owner)) {
                        continue;
                    }
                    out.append(kind == 0 ? "<RoomBooking>" : "<ProjectorBooking>");
                    el(out, "id", e.id);
                    el(out, kind == 0 ? "RoomName" : "ProjectorName", it.name);
                    el(out, "Building", it.building);
                    el(out, "City", it.city);
                    el(out, "bookdate", e.date + "T00:00:00");
                    el(out, "bookTimeBegin", e.date + "T" + e.begin + ":00");
                    el(out, "bookTimeEnd", e.date + "T" + e.end + ":00");
                    out.append(kind == 0 ? "</RoomBooking>" : "</ProjectorBooking>");
                }
                out.append(kind == 0 ? "</rbList>" : "</pbList>");
            }
        } else if ("AddRoomBookingInfo".equals(op) || "AddProjectorBookingInfo".equals(op)) {
            String itemId = p.containsKey("roomid") ? p.get("roomid") : p.get("projectorId");
            String who = owner != null ? owner : p.get("domainName");
            String msg = book(itemId, who, p.get("bookDate"), p.get("booktime1"), p.get("booktime2"), p.get("comments"));
            result(out, op, msg == null, msg == null ? "预订成功" : msg);
        } else if ("DeleteRoomBookingInfo".equals(op) || "DeleteProjectorBookingInfo".equals(op)) {
            Entry found = null;
            for (Entry e : ENTRIES) {
                if (e.id.equals(p.get("bookingId")) && (owner == null || owner.equals(e.owner))) {
                    found = e;
                }
            }
            if (found != null) {
                ENTRIES.remove(found);
            }
            result(out, op, found != null, found != null ? "删除成功" : "没有这条预订");
        } else if ("GetRoomAndBookinginfosById".equals(op)) {
            Item it = ITEMS.get(p.get("meetingRoomId"));
            if (it == null) {
                result(out, op, false, "没有这个会议室");
                return true;
            }
            String today = new SimpleDateFormat("yyyy-MM-dd").format(new Date(clock.millis()));
            String now = new SimpleDateFormat("HH:mm").format(new Date(clock.millis()));
            Entry current = null;
            String next = "24:00";
            for (Entry e : ENTRIES) {
                if (e.itemId.equals(it.id) && e.date.equals(today)) {
                    if (e.begin.compareTo(now) <= 0 && e.end.compareTo(now) > 0) {
                        current = e;
                    } else if (e.begin.compareTo(now) > 0 && e.begin.compareTo(next) < 0) {
                        next = e.begin;
                    }
                }
            }
            int free = current != null ? 0 : Math.max(0, Math.min(4, (minutes(next) - minutes(now)) / 30));
            result(out, op, true, "");
            el(out, "canOccupy", String.valueOf(free > 0));
            el(out, "roomName", it.name);
            el(out, "city", it.city);
            el(out, "building", it.building);
            el(out, "floor", it.floor);
            if (current != null) {
                JSONObject u = Data.user(current.owner.substring(current.owner.indexOf('\\') + 1));
                el(out, "currentBookerId", u != null ? u.getString("workId") : current.owner);
                el(out, "currentBookerName", current.owner);
                el(out, "currentBookerDisplayname", u != null ? u.getString("name") : current.owner);
            } else {
                out.append("<currentBookerId /><currentBookerName /><currentBookerDisplayname />");
            }
            el(out, "halfHourNumber", String.valueOf(free));
            el(out, "occupyDescription", free > 0 ? "" : current != null ? "当前会议室正在使用" : "空闲时间不足半小时");
        } else if ("RobBookingInfos".equals(op)) {
            int halves = Integer.parseInt(p.get("halfHourNumber").trim());
            Calendar c = Calendar.getInstance();
            c.setTimeInMillis(clock.millis());
            String date = new SimpleDateFormat("yyyy-MM-dd").format(c.getTime());
            int begin = c.get(Calendar.HOUR_OF_DAY) * 60 + c.get(Calendar.MINUTE);
            String msg = halves <= 0 ? "请选择时长"
                    : book(p.get("meetingId"), owner, date, hhmm(begin), hhmm(begin + halves * 30), "抢订");
            result(out, op, msg == null, msg == null ? "抢订成功" : msg);
        } else {
            return false;
        }
        return true;
    }

    /** The reply to a call without a sign-in SDK token it knows. */
    static boolean refuse(String op, StringBuilder out) {
        result(out, op, false, "Token无效，请重新登录");
        return true;
    }

    /** Adds a booking; returns null, or why it was refused. */
    static String book(String itemId, String owner, String date, String begin, String end, String comments) {
        if (itemId == null || !ITEMS.containsKey(itemId)) {
            return "没有这个会议室或投影仪";
        }
        if (owner == null || owner.length() == 0) {
            return "请先登录";
        }
        if (date == null || begin == null || end == null || minutes(begin) < 0 || minutes(end) <= minutes(begin)) {
            return "预订时间不对";
        }
        for (Entry e : ENTRIES) {
            if (e.itemId.equals(itemId) && e.date.equals(date)
                    && minutes(e.begin) < minutes(end) && minutes(e.end) > minutes(begin)) {
                return "该时段已被预订";
            }
        }
        Entry e = new Entry();
        e.id = String.valueOf(IDS.incrementAndGet());
        e.itemId = itemId;
        e.owner = owner;
        e.date = date;
        e.begin = hhmm(minutes(begin));
        e.end = hhmm(minutes(end));
        e.comments = comments;
        ENTRIES.add(e);
        return null;
    }

    static int minutes(String hhmm) {
        try {
            String[] s = hhmm.trim().split(":");
            return Integer.parseInt(s[0]) * 60 + Integer.parseInt(s[1]);
        } catch (Exception e) {
            return -1;
        }
    }

    static String hhmm(int minutes) {
        return String.format("%02d:%02d", minutes / 60, minutes % 60);
    }

    static void result(StringBuilder out, String op, boolean ok, String msg) {
        el(out, op + "Result", String.valueOf(ok));
        el(out, "msg", msg);
    }

    static void el(StringBuilder out, String name, String value) {
        if (value == null || value.length() == 0) {
            out.append('<').append(name).append(" />");
            return;
        }
        out.append('<').append(name).append('>')
                .append(value.replace("&", "&amp;").replace("<", "&lt;").replace(">", "&gt;"))
                .append("</").append(name).append('>');
    }

    static StubServer.Reply fault(String code, String text) throws Exception {
        String xml = "<?xml version=\"1.0\" encoding=\"utf-8\"?><soap:Envelope xmlns:soap=\"http://schemas.xmlsoap.org/soap/envelope/\"><soap:Body>"
                + "<soap:Fault><faultcode>" + code + "</faultcode><faultstring>" + text + "</faultstring></soap:Fault></soap:Body></soap:Envelope>";
        return new StubServer.Reply(500, "text/xml; charset=utf-8", xml.getBytes("UTF-8"));
    }

    static String local(Node n) {
        return n.getLocalName() != null ? n.getLocalName() : n.getNodeName();
    }

    static String text(Element e) {
        return e == null ? null : e.getTextContent();
    }

    static Element first(Element parent, String name) {
        if (parent == null) {
            return null;
        }
        for (Element c : children(parent)) {
            if (name.equals(local(c))) {
                return c;
            }
        }
        return null;
    }

    static Element firstChild(Element parent) {
        List<Element> c = children(parent);
        return c.isEmpty() ? null : c.get(0);
    }

    static List<Element> children(Element parent) {
        List<Element> out = new ArrayList<Element>();
        NodeList list = parent.getChildNodes();
        for (int i = 0; i < list.getLength(); i++) {
            if (list.item(i) instanceof Element) {
                out.add((Element) list.item(i));
            }
        }
        return out;
    }
}
