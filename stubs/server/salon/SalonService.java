/*
 * Replacement for the salon's web service, for runs and tests on this machine: the SOAP 1.1 ASMX
 * service at http://www.backend.example/api/Service.asmx and the images beside it. The app keeps
 * its host names; the JVM's http.proxyHost/http.proxyPort point at this server on loopback, and it
 * answers by path. The salon's details and catalogue come from stubs/salon.json; users, points,
 * stamps, registrations and orders are its own state, kept while it runs.
 */
package salon;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;
import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayInputStream;
import java.io.File;
import java.io.OutputStream;
import java.net.BindException;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import javax.xml.parsers.DocumentBuilderFactory;

import org.json.JSONArray;
import org.json.JSONObject;
import org.w3c.dom.Element;
import org.w3c.dom.Node;

public class SalonService implements HttpHandler {

	private static SalonService running;

	private final JSONObject data;
	private final List<Map<String, String>> users = new ArrayList<>();
	private final List<Map<String, String>> registrations = new ArrayList<>();
	private final List<Map<String, String>> orders = new ArrayList<>();
	private final Map<String, Integer> points = new HashMap<>();
	private final Map<String, String> lastStamp = new HashMap<>();

	private SalonService() throws Exception {
		data = new JSONObject(new String(Files.readAllBytes(new File("stubs/salon.json").toPath()), StandardCharsets.UTF_8));
	}

	/** Starts the service on the http.proxyPort once; a second start finds it running. */
	public static synchronized void start() throws Exception {
		if (running != null)
			return;
		try {
			HttpServer server = HttpServer.create(new InetSocketAddress("127.0.0.1", Integer.getInteger("http.proxyPort")), 0);
			running = new SalonService();
			server.createContext("/", running);
			server.start();
		} catch (BindException alreadyRunning) {
			// Another class loader of this JVM started it.
		}
	}

	@Override
	public void handle(HttpExchange exchange) {
		try {
			String path = exchange.getRequestURI().getPath();
			if (path.endsWith("/Service.asmx"))
				answerSoap(exchange);
			else {
				File image = new File("stubs/images", path.substring(path.lastIndexOf('/') + 1));
				if (image.isFile())
					reply(exchange, 200, "image/png", Files.readAllBytes(image.toPath()));
				else
					reply(exchange, 404, "text/plain", "Not found".getBytes(StandardCharsets.UTF_8));
			}
		} catch (Exception ex) {
			ex.printStackTrace();
		} finally {
			exchange.close();
		}
	}

	private void answerSoap(HttpExchange exchange) throws Exception {
		DocumentBuilderFactory factory = DocumentBuilderFactory.newInstance();
		factory.setNamespaceAware(true);
		Element body = (Element) factory.newDocumentBuilder()
				.parse(new ByteArrayInputStream(exchange.getRequestBody().readAllBytes()))
				.getDocumentElement().getElementsByTagNameNS("http://schemas.xmlsoap.org/soap/envelope/", "Body").item(0);
		Element call = firstElement(body.getFirstChild());
		String method = call.getLocalName();
		if (!("\"http://tempuri.org/" + method + "\"").equals(exchange.getRequestHeaders().getFirst("SOAPAction"))) {
			reply(exchange, 500, "text/plain", "SOAPAction does not match the body".getBytes(StandardCharsets.UTF_8));
			return;
		}
		Map<String, String> params = new HashMap<>();
		for (Element p = firstElement(call.getFirstChild()); p != null; p = firstElement(p.getNextSibling()))
			params.put(p.getLocalName(), p.getTextContent());

		String result = answer(method, params).replace("&", "&amp;").replace("<", "&lt;").replace(">", "&gt;");
		String envelope = "<?xml version=\"1.0\" encoding=\"utf-8\"?><soap:Envelope xmlns:soap=\"http://schemas.xmlsoap.org/soap/envelope/\"><soap:Body>"
				+ "<" + method + "Response xmlns=\"http://tempuri.org/\"><" + method + "Result>" + result + "</" + method + "Result></"
				+ method + "Response></soap:Body></soap:Envelope>";
		reply(exchange, 200, "text/xml; charset=utf-8", envelope.getBytes(StandardCharsets.UTF_8));
	}

	private synchronized String answer(String method, Map<String, String> p) throws Exception {
		switch (method) {
		case "GetContactInfo":
			return new JSONArray().put(data.getJSONObject("contact")).toString();
		case "GetServiceCategory":
			return data.getJSONArray("categories").toString();
		case "GetServiceListByCategory":
			JSONArray all = data.getJSONArray("services"), services = new JSONArray();
			for (int i = 0; i < all.length(); i++)
				if (all.getJSONObject(i).getString("Category").equals(p.get("ServiceCategory")))
					services.put(all.getJSONObject(i));
			return services.toString();
		case "GetRedumption":
			return data.getJSONArray("rewards").toString();
		case "GetReviews":
			return data.getJSONArray("reviews").toString();
		case "GetDeals":
			return data.getJSONArray("deals").toString();
		case "GetPushNotifications":
			return data.getJSONArray("notifications").toString();
		case "InsertOrder":
			orders.add(p);
			return String.valueOf(orders.size());
		case "Signup":
			users.add(p);
			return String.valueOf(1000 + users.size());
		case "RegisterUser":
			registrations.add(p);
			return "Registration Completed";
		case "GetLoyaltiPoints":
			return String.valueOf(points.getOrDefault(p.get("UserId"), 0));
		case "AddLoyaltyPointsByUser":
			if (!data.getJSONObject("contact").getString("LoyaltyPassword").equals(p.get("Password")))
				return "Passcode does not matched";
			points.merge(p.get("UserId"), Integer.parseInt(p.get("Amount")), Integer::sum);
			lastStamp.put(p.get("UserId"), new SimpleDateFormat("dd/MM/yyyy").format(new Date()));
			return String.valueOf(points.get(p.get("UserId")));
		case "GetLastStampDate":
			return lastStamp.getOrDefault(p.get("UserId"), "01/01/1900");
		case "ApplyRedumption":
			int left = points.getOrDefault(p.get("userid"), 0) - Integer.parseInt(p.get("points"));
			if (left < 0)
				return "You do not have enough points";
			points.put(p.get("userid"), left);
			return String.valueOf(left);
		default:
			return "";
		}
	}

	/** What this replacement holds of one kind: "orders", "users" or "registrations". */
	public static synchronized List<Map<String, String>> kept(String kind) {
		return kind.equals("orders") ? running.orders : kind.equals("users") ? running.users : running.registrations;
	}

	private static Element firstElement(Node node) {
		while (node != null && node.getNodeType() != Node.ELEMENT_NODE)
			node = node.getNextSibling();
		return (Element) node;
	}

	private static void reply(HttpExchange exchange, int status, String type, byte[] body) throws Exception {
		exchange.getResponseHeaders().set("Content-Type", type);
		exchange.sendResponseHeaders(status, body.length);
		OutputStream out = exchange.getResponseBody();
		out.write(body);
		out.close();
	}
}
