/*
 * STUB of the school's SOAP server, which cannot be had here. A plain JDK program: it answers
 * every SOAP 1.1 method that the app's WebserviceCall calls, from the data file
 * stubs/server/school.properties and from the attendance and seeding it records while it runs, and
 * serves the two help PDFs kept beside the data file.
 *
 * Run alone: java stubs/server/schoolserver/SchoolServer.java PORT [DATA_FILE]
 */
package schoolserver;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayInputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.io.Reader;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.time.LocalDate;
import java.time.LocalTime;
import java.time.format.DateTimeFormatter;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Properties;

import javax.xml.parsers.DocumentBuilderFactory;

import org.w3c.dom.Element;
import org.w3c.dom.Node;

public class SchoolServer {
	static final DateTimeFormatter DATE = DateTimeFormatter.ofPattern("dd/MM/yyyy");
	static final DateTimeFormatter TIME = DateTimeFormatter.ofPattern("HH:mm:ss");

	/** A student or a teacher; class, section, roll and admission stay empty for a teacher. */
	public static class Person {
		public String id, name, className = "", section = "", roll = "", acceptance, admission = "", aadhaar;
	}

	private final Path folder;
	private final Properties school = new Properties();
	public final List<Person> students = new ArrayList<>();
	public final List<Person> teachers = new ArrayList<>();
	public String minVersion, studentsUpdated, teachersUpdated;
	/** Date (dd/MM/yyyy) to "S"/"T" + id to {in time, out time}. */
	private final Map<String, Map<String, String[]>> attendance = new HashMap<>();
	/** Every call received, its parameters with the method under "method". */
	public final List<Map<String, String>> calls = new ArrayList<>();
	private HttpServer server;

	public SchoolServer(Path dataFile) throws IOException {
		folder = dataFile.toAbsolutePath().getParent();
		try (Reader in = Files.newBufferedReader(dataFile, StandardCharsets.UTF_8)) {
			school.load(in);
		}
		minVersion = school.getProperty("min.version");
		studentsUpdated = school.getProperty("students.updated");
		teachersUpdated = school.getProperty("teachers.updated");
		for (int i = 1; school.containsKey("student." + i); i++) {
			String[] f = school.getProperty("student." + i).split("\\|", -1);
			Person p = new Person();
			p.id = f[0]; p.name = f[1]; p.className = f[2]; p.section = f[3]; p.roll = f[4];
			p.acceptance = f[5]; p.admission = f[6]; p.aadhaar = f[7];
			students.add(p);
		}
		for (int i = 1; school.containsKey("teacher." + i); i++) {
			String[] f = school.getProperty("teacher." + i).split("\\|", -1);
			Person p = new Person();
			p.id = f[0]; p.name = f[1]; p.acceptance = f[2]; p.aadhaar = f[3];
			teachers.add(p);
		}
	}

	/** Starts on 127.0.0.1; port 0 takes a free one. Gives the port. */
	public int start(int port) throws IOException {
		server = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
		server.createContext("/", this::handle);
		server.start();
		return server.getAddress().getPort();
	}

	public void stop() {
		server.stop(0);
	}

	public static void main(String[] args) throws Exception {
		SchoolServer stub = new SchoolServer(Paths.get(args.length > 1 ? args[1] : "stubs/server/school.properties"));
		int port = stub.start(Integer.parseInt(args[0]));
		System.out.println("School SOAP stub on http://127.0.0.1:" + port + "/MobilityServices/Service.asmx");
	}

	private synchronized void handle(HttpExchange exchange) throws IOException {
		try {
			if (exchange.getRequestMethod().equals("GET")) {
				Path pdf = folder.resolve(Paths.get(exchange.getRequestURI().getPath()).getFileName().toString());
				if (pdf.toString().endsWith(".pdf") && Files.exists(pdf)) {
					send(exchange, 200, "application/pdf", Files.readAllBytes(pdf));
				} else {
					send(exchange, 404, "text/plain", "Not Found".getBytes(StandardCharsets.UTF_8));
				}
				return;
			}
			Element method = firstChild(body(exchange.getRequestBody().readAllBytes()));
			Map<String, String> params = new HashMap<>();
			for (Node n = method.getFirstChild(); n != null; n = n.getNextSibling()) {
				if (n instanceof Element) {
					params.put(n.getLocalName(), n.getTextContent());
				}
			}
			String name = method.getLocalName();
			params.put("method", name);
			calls.add(params);
			String address = "http://" + exchange.getRequestHeaders().getFirst("Host") + exchange.getRequestURI().getPath();
			String result = answer(name, params, address);
			String reply = "<?xml version=\"1.0\" encoding=\"utf-8\"?><soap:Envelope xmlns:soap=\"http://schemas.xmlsoap.org/soap/envelope/\">"
					+ "<soap:Body><" + name + "Response xmlns=\"http://apo.org/\"><" + name + "Result>" + esc(result) + "</" + name
					+ "Result></" + name + "Response></soap:Body></soap:Envelope>";
			send(exchange, 200, "text/xml; charset=utf-8", reply.getBytes(StandardCharsets.UTF_8));
		} catch (Exception e) {
			String fault = "<?xml version=\"1.0\" encoding=\"utf-8\"?><soap:Envelope xmlns:soap=\"http://schemas.xmlsoap.org/soap/envelope/\">"
					+ "<soap:Body><soap:Fault><faultcode>soap:Server</faultcode><faultstring>" + esc(String.valueOf(e.getMessage()))
					+ "</faultstring></soap:Fault></soap:Body></soap:Envelope>";
			send(exchange, 500, "text/xml; charset=utf-8", fault.getBytes(StandardCharsets.UTF_8));
		}
	}

	private String answer(String method, Map<String, String> p, String address) {
		String version = p.get("deviceVersion");
		boolean old = version != null && compareVersions(version, minVersion) < 0;
		switch (method) {
			case "aadharAUA":
			case "aadharIRIS":
			case "fingerSeeding":
			case "irisSeeding":
				return (method.equals("aadharIRIS") || method.equals("irisSeeding") ? "IRIS_AUTH" : "FINGER_AUTH")
						+ "|" + p.get("tid") + "|" + (old ? "Please Update Your Device Version" : authenticate(method, p));
			case "aadharCode":
				return aadharCode(p);
		}
		if (old) {
			return error("Please Update Your Device Version");
		}
		if (method.equals("getAadhaarAndDeviceInfo")) {
			return school.getProperty("device.id").equals(p.get("deviceId"))
					? "<TEACHERINFO><SCHOOLCODE>" + school.getProperty("school.code") + "</SCHOOLCODE><SCHOOLNAME>"
					+ esc(school.getProperty("school.name")) + "</SCHOOLNAME></TEACHERINFO>"
					: error("Device Not Registered");
		}
		if (!school.getProperty("school.code").equals(p.get("schoolCode"))) {
			return error("Invalid School Code");
		}
		switch (method) {
			case "getDashBoardInfo":
				return dashboard(address);
			case "getStudentInfo":
				return list("DEVICEDATA", "list", students, true);
			case "getTeacherInfo":
				return list("DEVICEDATA", "list", teachers, false);
			case "getStudentAttendanceReport":
				return studentReport(p.get("date"));
			case "getTeacherAttendanceReport":
				return teacherReport(p.get("date"));
			case "UpdateStudentRollID":
				Person student = find(students, p.get("childId"));
				if (student == null) {
					return error("Invalid Child ID");
				}
				student.roll = p.get("rollNumber");
				studentsUpdated = LocalDate.now().format(DATE);
				return "<SUCCESSMESSAGE>Roll Number Updated Successfully</SUCCESSMESSAGE>";
			default:
				throw new IllegalArgumentException("Unknown method " + method);
		}
	}

	private String dashboard(String address) {
		Map<String, String[]> today = attendance.getOrDefault(LocalDate.now().format(DATE), new HashMap<>());
		long attendedStudents = today.keySet().stream().filter(k -> k.startsWith("S")).count();
		StringBuilder xml = new StringBuilder("<DashBoardDailyStatus><DeviceList>");
		tag(xml, "DISTNAME", school.getProperty("district"));
		tag(xml, "BLKNAME", school.getProperty("block"));
		tag(xml, "VILLNAME", school.getProperty("village"));
		tag(xml, "SCHOOLNAME", school.getProperty("school.name"));
		tag(xml, "SCHOOLCODE", school.getProperty("school.code"));
		tag(xml, "StudentTotalCount", String.valueOf(students.size()));
		tag(xml, "AttendedStudents", String.valueOf(attendedStudents));
		tag(xml, "TeachersTotalcount", String.valueOf(teachers.size()));
		tag(xml, "AttendedTeachers", String.valueOf(today.size() - attendedStudents));
		tag(xml, "StudentsUpdatedDate", studentsUpdated);
		tag(xml, "TeachersUpdatedDate", teachersUpdated);
		tag(xml, "eHazar", school.getProperty("welcome"));
		for (String url : new String[]{"TeacherDownloadInfoURL", "TeacherAadharURL", "StudentDownloadInfoURL", "StudentAadharURL"}) {
			tag(xml, url, address);
		}
		return xml.append("</DeviceList></DashBoardDailyStatus>").toString();
	}

	private String list(String root, String item, List<Person> people, boolean student) {
		StringBuilder xml = new StringBuilder("<" + root + ">");
		for (Person p : people) {
			xml.append("<").append(item).append(">");
			if (student) {
				tag(xml, "ChildID", p.id);
				tag(xml, "STUDENTNAME", p.name);
				tag(xml, "STUDYINGCLASS", p.className);
				tag(xml, "SECTION", p.section);
				tag(xml, "ROLLNUMBER", p.roll);
				tag(xml, "AADHAARACCEPTANCE", p.acceptance);
				tag(xml, "ADMISSIONNUMBER", p.admission);
			} else {
				tag(xml, "TeacherID", p.id);
				tag(xml, "TEACHERNAME", p.name);
				tag(xml, "AADHAARACCEPTANCE", p.acceptance);
			}
			xml.append("</").append(item).append(">");
		}
		return xml.append("</").append(root).append(">").toString();
	}

	private String studentReport(String date) {
		Map<String, String[]> day = attendance.getOrDefault(date, new HashMap<>());
		StringBuilder xml = new StringBuilder("<StudentAttendanceStatus>");
		for (Person p : students) {
			xml.append("<StudentList>");
			tag(xml, "CHILDID", p.id);
			tag(xml, "CHILDNAME", p.name);
			tag(xml, "CLASSID", p.className);
			tag(xml, "ATTENDEDSTATUS", day.containsKey("S" + p.id) ? "Present" : "Absent");
			xml.append("</StudentList>");
		}
		return xml.append("</StudentAttendanceStatus>").toString();
	}

	private String teacherReport(String date) {
		Map<String, String[]> day = attendance.getOrDefault(date, new HashMap<>());
		StringBuilder xml = new StringBuilder("<TeacherAttendanceStatus>");
		for (Person p : teachers) {
			String[] times = day.getOrDefault("T" + p.id, new String[]{"", ""});
			xml.append("<TeacherList>");
			tag(xml, "TEACHERID", p.id);
			tag(xml, "TEACHERNAME", p.name);
			tag(xml, "LOGINTIME", times[0]);
			tag(xml, "LOGOUTTIME", times[1]);
			tag(xml, "ATTENDENCESTATUS", times[0].isEmpty() ? "Absent" : "Present");
			xml.append("</TeacherList>");
		}
		return xml.append("</TeacherAttendanceStatus>").toString();
	}

	/**
	 * Attendance or seeding for one capture. Matching a biometric is a stand-in: a capture matches
	 * when the person has a seeded Aadhaar number.
	 */
	private String authenticate(String method, Map<String, String> p) {
		if (!school.getProperty("school.code").equals(p.get("schoolCode"))) {
			return "Invalid School Code";
		}
		String type = String.valueOf(p.get("Type"));
		boolean student = type.startsWith("Student");
		Person person = find(student ? students : teachers, p.get("childId"));
		if (person == null) {
			return "Invalid User";
		}
		if (p.get("pid") == null || p.get("pid").isEmpty()) {
			return "Invalid PID Data";
		}
		if (method.endsWith("Seeding")) {
			String uid = String.valueOf(p.get("uid"));
			if (!uid.matches("\\d{12}")) {
				return "Invalid Aadhaar Number";
			}
			if (seededTo(uid) != null && seededTo(uid) != person) {
				return "Aadhar Number Already Seeded";
			}
			person.aadhaar = uid;
			return "Seeding Successfully Verified";
		}
		if (person.aadhaar.isEmpty()) {
			return "Biometric Data did not Match";
		}
		Map<String, String[]> today = attendance.computeIfAbsent(LocalDate.now().format(DATE), d -> new LinkedHashMap<>());
		String key = (student ? "S" : "T") + person.id;
		String now = LocalTime.now().format(TIME);
		String[] times = today.get(key);
		if (times == null) {
			today.put(key, new String[]{now, ""});
			return student ? "Success" : "In Time of Teacher is Captured";
		}
		if (student) {
			return "Attendance Already Captured";
		}
		times[1] = now;
		return "Out Time of Teacher is Captured";
	}

	private String aadharCode(Map<String, String> p) {
		Person student = find(students, p.get("childId"));
		String uid = String.valueOf(p.get("aadharNumber"));
		if (student == null) {
			return error("Invalid Child ID");
		}
		if (!uid.matches("\\d{12}")) {
			return error("Invalid Aadhaar Number");
		}
		if (seededTo(uid) != null && seededTo(uid) != student) {
			return error("Aadhar Number Already Seeded");
		}
		student.aadhaar = uid;
		return "<SUCCESSMESSAGE>Aadhaar Number Updated Successfully</SUCCESSMESSAGE>";
	}

	private Person seededTo(String uid) {
		for (List<Person> people : List.of(students, teachers)) {
			for (Person p : people) {
				if (p.aadhaar.equals(uid)) {
					return p;
				}
			}
		}
		return null;
	}

	/** The app pads ids with zeros to seven digits; the server's ids have none. */
	private static Person find(List<Person> people, String id) {
		String bare = id == null ? "" : id.replaceFirst("^0+", "");
		for (Person p : people) {
			if (p.id.equals(bare)) {
				return p;
			}
		}
		return null;
	}

	static int compareVersions(String a, String b) {
		String[] x = a.split("\\."), y = b.split("\\.");
		for (int i = 0; i < Math.max(x.length, y.length); i++) {
			int d = Integer.compare(i < x.length ? Integer.parseInt(x[i]) : 0, i < y.length ? Integer.parseInt(y[i]) : 0);
			if (d != 0) {
				return d;
			}
		}
		return 0;
	}

	private static Element body(byte[] request) throws Exception {
		DocumentBuilderFactory factory = DocumentBuilderFactory.newInstance();
		factory.setNamespaceAware(true);
		Element envelope = factory.newDocumentBuilder().parse(new ByteArrayInputStream(request)).getDocumentElement();
		return firstChild(envelope);
	}

	private static Element firstChild(Element parent) {
		for (Node n = parent.getFirstChild(); n != null; n = n.getNextSibling()) {
			if (n instanceof Element) {
				return (Element) n;
			}
		}
		throw new IllegalArgumentException("Empty " + parent.getLocalName());
	}

	private static void tag(StringBuilder xml, String name, String value) {
		xml.append('<').append(name).append('>').append(esc(value)).append("</").append(name).append('>');
	}

	private static String error(String message) {
		return "<ERROR>" + esc(message) + "</ERROR>";
	}

	private static String esc(String text) {
		return text.replace("&", "&amp;").replace("<", "&lt;").replace(">", "&gt;");
	}

	private static void send(HttpExchange exchange, int status, String type, byte[] body) throws IOException {
		exchange.getResponseHeaders().set("Content-Type", type);
		exchange.sendResponseHeaders(status, body.length);
		try (OutputStream out = exchange.getResponseBody()) {
			out.write(body);
		}
	}
}
