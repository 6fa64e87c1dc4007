/*
 * Stand-in for the estate's backend server (which can't be had), on the JDK's own HTTP server. It
 * answers the app's SOAP calls at /services/mobileAppOperation and its Volley form posts at
 * /Open/Visitor/<method>/<company>, each carrying one MESSAGE parameter with
 * {"requestParam": ..., "header": ...}, with {"statusCode": 1 | 0, "responseResult": ...}. Owners,
 * their devices, visitor purposes and the latest version come from backend-data.json beside it;
 * each device's key is made with the door vendor's key codec (the DesJniDeviceUtil stand-in).
 */
package com.daltalia.leasehouses.server;

import com.google.gson.Gson;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.smart.ssm.util.DesJniDeviceUtil;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import org.w3c.dom.Element;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;

import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.security.SecureRandom;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.concurrent.Executors;

import javax.xml.parsers.DocumentBuilderFactory;

/**
 * Serves the app's SOAP calls and visitor form posts from memory on a loopback HttpServer. The
 * constructor loads owners from backend-data.json and gives each device a key: it encodes the
 * device's SN, a creation time one day back and its validDays with DesJniDeviceUtil, and maps that
 * key to its owner in keyOwners. handleSoap and handleVisitor each parse one MESSAGE JSON and
 * dispatch on the method name while holding the object's lock. Each reply is statusCode 1 with the
 * result or 0 with a message, and handleSoap wraps it in a SOAP envelope. Visitor passes, open
 * events, feedback and SMS codes are kept only in memory, and getOpenEvents and getFeedbacks
 * return copies.
 */
public class BackendServer {
	private static final String SOAP_ENV = "http://schemas.xmlsoap.org/soap/envelope/";
	private static final String NAMESPACE = "http://entrance.ws.smart.com/";
	private static final long DAY = 24 * 60 * 60 * 1000L;

	private final HttpServer server;
	private final JsonObject data;
	private final SecureRandom random = new SecureRandom();
	/** ownerId → the owner's data, with "phone" bound by activateRegcode */
	private final Map<Integer, JsonObject> owners = new HashMap<Integer, JsonObject>();
	/** device key → ownerId */
	private final Map<String, Integer> keyOwners = new HashMap<String, Integer>();
	private final Map<String, String> authCodes = new HashMap<String, String>();
	private final List<JsonObject> visitors = new ArrayList<JsonObject>();
	private final List<JsonObject> openEvents = new ArrayList<JsonObject>();
	private final List<JsonObject> feedbacks = new ArrayList<JsonObject>();
	private int nextCodeId = 1;

	/**
	 * Listens on 127.0.0.1 at port, or a free port for 0.
	 */
	public BackendServer(int port) throws IOException {
		InputStream in = BackendServer.class.getResourceAsStream("backend-data.json");
		data = JsonParser.parseReader(new InputStreamReader(in, StandardCharsets.UTF_8)).getAsJsonObject();
		in.close();
		long created = (System.currentTimeMillis() - DAY) / 1000;
		for (JsonElement element : data.getAsJsonArray("owners")) {
			JsonObject owner = element.getAsJsonObject();
			owners.put(owner.get("ownerId").getAsInt(), owner);
			for (JsonElement device : owner.getAsJsonArray("devices")) {
				JsonObject d = device.getAsJsonObject();
				String key = DesJniDeviceUtil.encode("{\"SN\":\"" + d.get("SN").getAsString() + "\",\"MD\":" + created
						+ ",\"ED\":" + d.get("validDays").getAsInt() + "}," + owner.get("ownerId").getAsInt());
				d.addProperty("key", key);
				keyOwners.put(key, owner.get("ownerId").getAsInt());
			}
		}
		server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0);
		server.setExecutor(Executors.newCachedThreadPool());
		server.createContext("/services/mobileAppOperation", this::handleSoap);
		server.createContext("/Open/Visitor/", this::handleVisitor);
		server.start();
	}

	/** e.g. http://127.0.0.1:41234 */
	public String getBaseUrl() {
		return "http://127.0.0.1:" + server.getAddress().getPort();
	}

	public void stop() {
		server.stop(0);
	}

	/** The open events openDoorLog was sent, oldest first. */
	public synchronized List<JsonObject> getOpenEvents() {
		return new ArrayList<JsonObject>(openEvents);
	}

	/** The feedback appUseFeedback was sent, oldest first. */
	public synchronized List<JsonObject> getFeedbacks() {
		return new ArrayList<JsonObject>(feedbacks);
	}

	/** The last auth code getValidateCode sent to phone by SMS. */
	public synchronized String getSentAuthCode(String phone) {
		return authCodes.get(phone);
	}

	// ------------------------------------------------------------------ SOAP

	private void handleSoap(HttpExchange exchange) throws IOException {
		String method;
		JsonObject message;
		try {
			DocumentBuilderFactory factory = DocumentBuilderFactory.newInstance();
			factory.setNamespaceAware(true);
			NodeList bodies = factory.newDocumentBuilder().parse(exchange.getRequestBody())
					.getElementsByTagNameNS(SOAP_ENV, "Body");
			Element call = firstElement(bodies.item(0));
			method = call.getLocalName();
			NodeList params = call.getElementsByTagName("MESSAGE");
			message = JsonParser.parseString(params.item(0).getTextContent()).getAsJsonObject();
		} catch (Exception e) {
			sendSoapFault(exchange, "bad request: " + e);
			return;
		}
		JsonObject reply;
		synchronized (this) {
			switch (method) {
			case "ownerLogin":
				reply = ownerLogin(message.getAsJsonObject("requestParam"));
				break;
			case "getValidateCode":
				reply = getValidateCode(message.getAsJsonObject("requestParam"));
				break;
			case "activateRegcode":
				reply = activateRegcode(message.getAsJsonObject("requestParam"));
				break;
			case "appUseFeedback":
				reply = appUseFeedback(message.getAsJsonObject("requestParam"));
				break;
			case "openDoorLog":
				reply = openDoorLog(message.getAsJsonArray("requestParam"));
				break;
			case "updateClientVersion":
				reply = updateClientVersion(exchange);
				break;
			default:
				sendSoapFault(exchange, "unknown method " + method);
				return;
			}
		}
		String xml = "<?xml version=\"1.0\" encoding=\"UTF-8\"?><soap:Envelope xmlns:soap=\"" + SOAP_ENV
				+ "\"><soap:Body><ns2:" + method + "Response xmlns:ns2=\"" + NAMESPACE + "\"><return>"
				+ escape(reply.toString()) + "</return></ns2:" + method + "Response></soap:Body></soap:Envelope>";
		send(exchange, 200, "text/xml; charset=UTF-8", xml);
	}

	private JsonObject ownerLogin(JsonObject param) {
		if (param.has("loginUser")) {
			String account = param.get("loginUser").getAsString().trim();
			for (JsonObject owner : owners.values()) {
				if (!account.isEmpty() && (account.equals(owner.get("regcode").getAsString())
						|| account.equals(owner.get("ownerTelephone").getAsString()))) {
					return ok(ownerRows(owner));
				}
			}
			return refuse("账号不存在");
		}
		String phone = text(param, "loginTelephone");
		String iden = text(param, "loginIden");
		for (JsonObject owner : owners.values()) {
			if (!phone.isEmpty() && phone.equals(owner.get("ownerTelephone").getAsString())) {
				return iden.equals(owner.get("loginIden").getAsString()) ? ok(ownerRows(owner)) : refuse("身份证号码错误");
			}
		}
		return refuse("手机号码未登记");
	}

	private JsonObject getValidateCode(JsonObject param) {
		String phone = text(param, "telephone");
		if (phone.length() != 11) {
			return refuse("手机号码格式错误");
		}
		String code = String.format("%06d", random.nextInt(1000000));
		authCodes.put(phone, code);
		return ok(code);
	}

	private JsonObject activateRegcode(JsonObject param) {
		String regcode = text(param, "regcode");
		for (JsonObject owner : owners.values()) {
			if (regcode.equals(owner.get("regcode").getAsString())) {
				String phone = text(param, "telephone");
				if (!phone.isEmpty()) {
					owner.addProperty("ownerTelephone", phone);
				}
				return ok(ownerRows(owner));
			}
		}
		return refuse("注册码不存在");
	}

	private JsonObject appUseFeedback(JsonObject param) {
		if (!owners.containsKey(intOf(param, "ownerId"))) {
			return refuse("住户不存在");
		}
		if (text(param, "content").isEmpty()) {
			return refuse("反馈内容不能为空");
		}
		feedbacks.add(param);
		return ok("提交成功");
	}

	private JsonObject openDoorLog(JsonArray events) {
		for (JsonElement event : events) {
			openEvents.add(event.getAsJsonObject());
		}
		return ok("上传成功");
	}

	private JsonObject updateClientVersion(HttpExchange exchange) {
		JsonObject latest = data.getAsJsonObject("latestVersion").deepCopy();
		latest.addProperty("versionUrl", baseUrlOf(exchange) + latest.remove("versionPath").getAsString());
		return ok(latest);
	}

	/** One row per device of the owner, in the fields ownerLogin hands out. */
	private JsonArray ownerRows(JsonObject owner) {
		JsonArray rows = new JsonArray();
		for (JsonElement element : owner.getAsJsonArray("devices")) {
			JsonObject device = element.getAsJsonObject();
			JsonObject row = new JsonObject();
			row.add("ownerId", owner.get("ownerId"));
			row.add("ownerName", owner.get("ownerName"));
			row.add("encryptStr", device.get("key"));
			row.add("deviceId", device.get("deviceId"));
			row.add("regcode", owner.get("regcode"));
			row.add("ownerTelephone", owner.get("ownerTelephone"));
			row.add("deviceType", device.get("deviceType"));
			row.add("residentialName", owner.get("residentialName"));
			row.add("residentialId", owner.get("residentialId"));
			row.add("qrRefreshInterval", owner.get("qrRefreshInterval"));
			row.add("lingLingId", owner.get("lingLingId"));
			row.add("visitorAuthority", owner.get("visitorAuthority"));
			row.add("name", device.get("name"));
			rows.add(row);
		}
		return rows;
	}

	// ------------------------------------------------------------------ visitor posts

	private void handleVisitor(HttpExchange exchange) throws IOException {
		String[] path = exchange.getRequestURI().getPath().split("/");
		String method = path.length > 3 ? path[3] : "";
		JsonObject param;
		try {
			String form = new String(exchange.getRequestBody().readAllBytes(), StandardCharsets.UTF_8);
			String message = null;
			for (String pair : form.split("&")) {
				if (pair.startsWith("MESSAGE=")) {
					message = URLDecoder.decode(pair.substring("MESSAGE=".length()), "UTF-8");
				}
			}
			param = JsonParser.parseString(message).getAsJsonObject().getAsJsonObject("requestParam");
		} catch (Exception e) {
			send(exchange, 400, "text/plain; charset=UTF-8", "bad request");
			return;
		}
		JsonObject reply;
		synchronized (this) {
			switch (method) {
			case "GetVisitorPurpose":
				reply = getVisitorPurpose(param);
				break;
			case "SetVisitorPassport":
				reply = setVisitorPassport(param);
				break;
			case "GetVisitorPassport":
				reply = getVisitorPassport(param);
				break;
			case "DelVisitorPassport":
				reply = delVisitorPassport(param);
				break;
			case "remoteOpenDevice":
				reply = remoteOpenDevice(param);
				break;
			default:
				send(exchange, 404, "text/plain; charset=UTF-8", "unknown method");
				return;
			}
		}
		send(exchange, 200, "application/json; charset=UTF-8", reply.toString());
	}

	private JsonObject getVisitorPurpose(JsonObject param) {
		if (!owners.containsKey(intOf(param, "ownerId"))) {
			return refuse("住户不存在");
		}
		JsonArray purposes = new JsonArray();
		for (JsonElement name : data.getAsJsonArray("visitorPurposes")) {
			JsonObject purpose = new JsonObject();
			purpose.add("name", name);
			purposes.add(purpose);
		}
		return ok(purposes);
	}

	private JsonObject setVisitorPassport(JsonObject param) {
		int ownerId = intOf(param, "ownerId");
		if (!owners.containsKey(ownerId)) {
			return refuse("住户不存在");
		}
		if (text(param, "visitorName").isEmpty()) {
			return refuse("访客姓名不能为空");
		}
		JsonArray keys = param.has("keys") ? param.getAsJsonArray("keys") : new JsonArray();
		for (JsonElement key : keys) {
			if (!Integer.valueOf(ownerId).equals(keyOwners.get(key.getAsString()))) {
				return refuse("钥匙无效");
			}
		}
		String codeId = String.format("V%06d", nextCodeId++);
		JsonObject visitor = new JsonObject();
		visitor.addProperty("codeId", codeId);
		visitor.addProperty("ownerId", ownerId);
		visitor.addProperty("visitorName", text(param, "visitorName"));
		visitor.addProperty("visitorGender", intOf(param, "visitorGender"));
		visitor.addProperty("startTime", Long.parseLong(text(param, "startTime")));
		visitor.addProperty("endTime", Long.parseLong(text(param, "endTime")));
		visitor.addProperty("visitorPurpose", text(param, "visitorPurpose"));
		visitor.addProperty("isDrive", intOf(param, "isDrive"));
		visitor.addProperty("status", 1);
		visitor.addProperty("key", DesJniDeviceUtil.encode("V2.0," + codeId + "," + text(param, "startTime") + ","
				+ text(param, "endTime") + "," + text(param, "effecNumber")));
		visitors.add(visitor);
		JsonObject result = new JsonObject();
		result.add("key", visitor.get("key"));
		result.addProperty("codeId", codeId);
		return ok(result);
	}

	private JsonObject getVisitorPassport(JsonObject param) {
		int ownerId = intOf(param, "ownerId");
		if (!owners.containsKey(ownerId)) {
			return refuse("住户不存在");
		}
		JsonArray list = new JsonArray();
		for (JsonObject visitor : visitors) {
			if (visitor.get("ownerId").getAsInt() == ownerId) {
				list.add(visitor);
			}
		}
		return ok(list);
	}

	private JsonObject delVisitorPassport(JsonObject param) {
		int ownerId = intOf(param, "ownerId");
		String codeId = text(param, "codeId");
		for (Iterator<JsonObject> it = visitors.iterator(); it.hasNext();) {
			JsonObject visitor = it.next();
			if (visitor.get("codeId").getAsString().equals(codeId) && visitor.get("ownerId").getAsInt() == ownerId) {
				it.remove();
				return ok("删除成功");
			}
		}
		return refuse("访客二维码不存在");
	}

	private JsonObject remoteOpenDevice(JsonObject param) {
		Integer owner = keyOwners.get(text(param, "sdkKey"));
		if (owner == null || owner != intOf(param, "ownerId")) {
			return refuse("您没有这个门的开门权限");
		}
		return ok("开门成功");
	}

	// ------------------------------------------------------------------ helpers

	private static JsonObject ok(Object result) {
		JsonObject reply = new JsonObject();
		reply.addProperty("statusCode", 1);
		reply.add("responseResult", result instanceof JsonElement ? (JsonElement) result
				: new Gson().toJsonTree(result));
		return reply;
	}

	private static JsonObject refuse(String message) {
		JsonObject reply = new JsonObject();
		reply.addProperty("statusCode", 0);
		reply.addProperty("responseResult", message);
		return reply;
	}

	private static String text(JsonObject param, String name) {
		JsonElement value = param.get(name);
		return value == null || value.isJsonNull() ? "" : value.getAsString();
	}

	private static int intOf(JsonObject param, String name) {
		try {
			return Integer.parseInt(text(param, name));
		} catch (NumberFormatException e) {
			return -1;
		}
	}

	private static Element firstElement(Node parent) {
		for (Node child = parent.getFirstChild(); child != null; child = child.getNextSibling()) {
			if (child.getNodeType() == Node.ELEMENT_NODE) {
				return (Element) child;
			}
		}
		throw new IllegalArgumentException("empty Body");
	}

	private static String escape(String text) {
		return text.replace("&", "&amp;").replace("<", "&lt;").replace(">", "&gt;");
	}

	private String baseUrlOf(HttpExchange exchange) {
		String host = exchange.getRequestHeaders().getFirst("Host");
		return host == null ? getBaseUrl() : "http://" + host;
	}

	private static void sendSoapFault(HttpExchange exchange, String reason) throws IOException {
		send(exchange, 500, "text/xml; charset=UTF-8", "<?xml version=\"1.0\" encoding=\"UTF-8\"?><soap:Envelope xmlns:soap=\""
				+ SOAP_ENV + "\"><soap:Body><soap:Fault><faultcode>soap:Client</faultcode><faultstring>"
				+ escape(reason) + "</faultstring></soap:Fault></soap:Body></soap:Envelope>");
	}

	private static void send(HttpExchange exchange, int status, String contentType, String body) throws IOException {
		byte[] bytes = body.getBytes(StandardCharsets.UTF_8);
		exchange.getResponseHeaders().set("Content-Type", contentType);
		exchange.sendResponseHeaders(status, bytes.length);
		OutputStream out = exchange.getResponseBody();
		out.write(bytes);
		out.close();
	}

	/**
	 * Runs the server alone: java ... com.daltalia.leasehouses.server.BackendServer [port], 8099 by
	 * default.
	 */
	public static void main(String[] args) throws IOException {
		BackendServer server = new BackendServer(args.length > 0 ? Integer.parseInt(args[0]) : 8099);
		System.out.println("Backend stand-in listening on " + server.getBaseUrl());
	}
}
