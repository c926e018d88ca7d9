/*
 * Stand-in for the outside offer server (the ad service behind ServerConfig's URL, the advertiser
 * calls and the purchase tracking), which can't be had here. A small HTTP server on 127.0.0.1
 * that the JVM's http.proxyHost/http.proxyPort point at, so the code keeps its URLs. It answers
 * each path of ServerRequestManager with JSON of the project's own response classes, computed
 * from the request: a generated list of offers, session ids that count up, a device id handed
 * out once, balances that clicks earn and a redeem takes. Offer icons are the project's
 * placeholder image.
 */
package offerserver;

import com.google.gson.Gson;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;
import com.w3i.offerwall.business.Balance;
import com.w3i.offerwall.business.BaseResponseData;
import com.w3i.offerwall.business.CTAOffer;
import com.w3i.offerwall.business.CTAOfferClickResponseData;
import com.w3i.offerwall.business.DeviceHistoryResponseData;
import com.w3i.offerwall.business.GetCTAOffersResponseData;
import com.w3i.offerwall.business.GetDeviceBalanceResponseData;
import com.w3i.offerwall.business.GetFeaturedOfferResponseData;
import com.w3i.offerwall.business.GetOfferHistoryResponseData;
import com.w3i.offerwall.business.GetQualifiedOffersResponseData;
import com.w3i.offerwall.business.OfferBasic;
import com.w3i.offerwall.business.OfferFull;
import com.w3i.offerwall.business.PublisherCurrency;
import com.w3i.offerwall.business.RedeemDeviceBalanceResponseData;
import com.w3i.offerwall.business.SaveOfferClickResponseData;
import com.w3i.offerwall.business.SessionResponseData;
import com.w3i.offerwall.maap.MAAPFeaturedOfferResponseData;
import com.w3i.offerwall.maap.MAAPSaveOfferClickResponseData;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import static com.w3i.offerwall.communication.ServerRequestManager.*;

public class OfferServer {
	/** How many incentivized offers the server has. */
	public static final int OFFER_COUNT = 25;
	private static final String ICON = "src/main/assets/offer_icon.png";

	/** Every request so far, as "path body". */
	public final List<String> requests = Collections.synchronizedList(new ArrayList<String>());
	private final HttpServer server;
	private final Gson gson = new Gson();
	private final Map<Long, String> sessionDevices = new HashMap<Long, String>();
	private final Map<String, Integer> earned = new HashMap<String, Integer>();
	private final Map<String, List<GetOfferHistoryResponseData>> histories = new HashMap<String, List<GetOfferHistoryResponseData>>();
	private long nextSessionId = 1;
	private long nextDeviceId = 1000;
	private int nextReceipt = 1;

	public OfferServer(int port) throws IOException {
		server = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
		server.createContext("/", exchange -> {
			try {
				handle(exchange);
			} catch (RuntimeException e) {
				send(exchange, 500, error(e.toString()));
			}
		});
		server.start();
	}

	/** Starts on a free port and points the JVM's HTTP proxy at it. */
	public static OfferServer startAsProxy() throws IOException {
		OfferServer offerServer = new OfferServer(0);
		System.setProperty("http.proxyHost", "127.0.0.1");
		System.setProperty("http.proxyPort", String.valueOf(offerServer.getPort()));
		return offerServer;
	}

	public int getPort() {
		return server.getAddress().getPort();
	}

	public void stop() {
		server.stop(0);
	}

	public static void main(String[] args) throws IOException {
		OfferServer offerServer = new OfferServer(args.length > 0 ? Integer.parseInt(args[0]) : 8080);
		System.out.println("Offer server stand-in on 127.0.0.1:" + offerServer.getPort());
	}

	private synchronized void handle(HttpExchange exchange) throws IOException {
		String path = exchange.getRequestURI().getPath().substring(1);
		if (path.startsWith("icons/")) {
			byte[] icon = Files.readAllBytes(Paths.get(ICON));
			exchange.getResponseHeaders().set("Content-Type", "image/png");
			exchange.sendResponseHeaders(200, icon.length);
			exchange.getResponseBody().write(icon);
			exchange.close();
			return;
		}
		String body = read(exchange.getRequestBody());
		System.out.println("OfferServer: " + path + " " + body);
		requests.add(path + " " + body);
		JsonObject request = body.isEmpty() ? new JsonObject() : JsonParser.parseString(body).getAsJsonObject();
		Object answer = answer(path, request);
		if (answer == null) {
			send(exchange, 404, error("Unknown path " + path));
		} else if (answer instanceof String) {
			send(exchange, 400, error((String) answer));
		} else {
			send(exchange, 200, gson.toJson(answer));
		}
	}

	/**
	 * The response object of the path, a String naming what the request lacks, or null for an
	 * unknown path.
	 */
	private Object answer(String path, JsonObject request) {
		if (path.equals(PATH_SESSION_CREATE)) {
			String deviceId = text(request, "w3iDeviceId");
			if (deviceId == null) {
				deviceId = String.valueOf(nextDeviceId++);
			}
			SessionResponseData.Session session = new SessionResponseData.Session();
			session.setId(nextSessionId++);
			session.setAfppOfferwallEnabled(true);
			sessionDevices.put(session.getId(), deviceId);
			SessionResponseData response = data(new SessionResponseData());
			response.setSession(session);
			response.setDeviceId(deviceId);
			return response;
		}
		if (path.equals(PATH_APP_RUN) || path.equals(PATH_ACTION_TAKEN)) {
			String id = path.equals(PATH_APP_RUN) ? "appId" : "actionId";
			return number(request, id) > 0 ? data(new BaseResponseData()) : id + " must be > 0";
		}
		if (path.equals(PATH_TRACK_PURCHASE)) {
			return text(request, "storeProductId") != null && text(request, "storeTransactionId") != null
					&& number(request, "quantity") > 0 ? data(new BaseResponseData())
							: "storeProductId, storeTransactionId and quantity > 0 are required";
		}
		if (path.equals(PATH_CTA_OFFERS)) {
			long parent = number(request, "parentOfferId");
			GetCTAOffersResponseData response = data(new GetCTAOffersResponseData());
			response.setOffers(new ArrayList<CTAOffer>());
			for (int i = 1; i <= 3; i++) {
				CTAOffer offer = new CTAOffer();
				offer.setOfferId(parent * 10 + i);
				offer.setParentOfferId(parent);
				offer.setDisplayName("Call to action " + i);
				offer.setShortMessage("Follow offer " + parent);
				offer.setSmallIconUrl(icon(i));
				offer.setPurchasePrice(0.0);
				response.getOffers().add(offer);
			}
			return response;
		}
		if (path.equals(PATH_CTA_CLICK) || path.equals(PATH_MAAP_CLICK)) {
			long offerId = number(request, "offerId");
			if (offerId < 0) {
				return "offerId is required";
			}
			String redirect = "market://details?id=com.example.offer" + offerId;
			if (path.equals(PATH_CTA_CLICK)) {
				CTAOfferClickResponseData response = data(new CTAOfferClickResponseData());
				response.setRedirectUrl(redirect);
				return response;
			}
			MAAPSaveOfferClickResponseData response = data(new MAAPSaveOfferClickResponseData());
			response.setRedirectUrl(redirect);
			return response;
		}
		if (!path.startsWith("PublicServices/")) {
			return null;
		}
		String device = sessionDevices.get(number(request, "sessionId"));
		if (device == null) {
			return "A valid sessionId is required";
		}
		if (path.equals(PATH_SESSION_END)) {
			sessionDevices.remove(number(request, "sessionId"));
			return data(new BaseResponseData());
		}
		if (path.equals(PATH_QUALIFIED_OFFERS)) {
			if (!request.has("offerIndexStart") || !request.has("offerIndexStop")) {
				return "offerIndexStart and offerIndexStop are required";
			}
			GetQualifiedOffersResponseData response = data(new GetQualifiedOffersResponseData());
			response.setOffers(new ArrayList<OfferBasic>());
			response.setTotalOfferCount(String.valueOf(OFFER_COUNT));
			long stop = Math.min(number(request, "offerIndexStop"), OFFER_COUNT - 1);
			for (int i = (int) Math.max(0, number(request, "offerIndexStart")); i <= stop; i++) {
				response.getOffers().add(offer(i, new OfferBasic()));
			}
			return response;
		}
		if (path.equals(PATH_FEATURED_OFFER)) {
			GetFeaturedOfferResponseData response = data(new GetFeaturedOfferResponseData());
			response.setMessageBoxTitle("Featured Offer");
			response.setMessageBoxDescription("Earn more with this offer");
			response.setOfferFull(offer(1, new OfferFull()));
			response.getOfferFull().setFeatured(true);
			return response;
		}
		if (path.equals(PATH_MAAP_FEATURED_OFFER)) {
			MAAPFeaturedOfferResponseData response = data(new MAAPFeaturedOfferResponseData());
			OfferFull offer = new OfferFull();
			offer.setId(900L + nextReceipt);
			offer.setDisplayName("Sponsored app " + offer.getId());
			offer.setShortConversionActionMessage("Try this app for free");
			offer.setSmallIconUrl(icon(offer.getId()));
			response.setOfferFull(offer);
			return response;
		}
		if (path.equals(PATH_OFFER_CLICK)) {
			long offerId = number(request, "offerId");
			if (offerId < 0 || offerId >= OFFER_COUNT) {
				return "offerId must name an offer";
			}
			OfferBasic offer = offer((int) offerId, new OfferBasic());
			earned.merge(device, Integer.parseInt(offer.getPublisherCurrencies().get(0).getAmount()), Integer::sum);
			GetOfferHistoryResponseData history = new GetOfferHistoryResponseData();
			history.setOfferId(offerId);
			history.setDisplayName(offer.getDisplayName());
			history.setDateTime(String.valueOf(System.currentTimeMillis()));
			histories.computeIfAbsent(device, key -> new ArrayList<GetOfferHistoryResponseData>()).add(history);
			SaveOfferClickResponseData response = data(new SaveOfferClickResponseData());
			response.setRedirectURL("market://details?id=com.example.offer" + offerId);
			response.setShortConversionMessage(offer.getShortConversionActionMessage());
			return response;
		}
		if (path.equals(PATH_BALANCE)) {
			GetDeviceBalanceResponseData response = data(new GetDeviceBalanceResponseData());
			response.setBalanceDateTime(String.valueOf(System.currentTimeMillis()));
			response.setBalances(new ArrayList<Balance>());
			int amount = earned.getOrDefault(device, 0);
			if (amount > 0) {
				Balance balance = new Balance();
				balance.setId("1");
				balance.setAmount(String.valueOf(amount));
				balance.setDisplayName("Coins");
				balance.setExternalCurrencyId("coins");
				response.getBalances().add(balance);
			}
			return response;
		}
		if (path.equals(PATH_REDEEM)) {
			if (earned.getOrDefault(device, 0) == 0) {
				return "There is no balance to redeem";
			}
			earned.put(device, 0);
			RedeemDeviceBalanceResponseData response = data(new RedeemDeviceBalanceResponseData());
			response.setReceiptId("R" + nextReceipt++);
			return response;
		}
		if (path.equals(PATH_HISTORY)) {
			DeviceHistoryResponseData response = data(new DeviceHistoryResponseData());
			response.setOfferHistories(histories.getOrDefault(device, new ArrayList<GetOfferHistoryResponseData>()));
			response.setTotalOfferCount(response.getOfferHistories().size());
			return response;
		}
		return null;
	}

	/** Offer i of the generated list; every fourth one asks for a description first. */
	private static <T extends OfferBasic> T offer(int i, T offer) {
		offer.setId((long) i);
		offer.setDisplayName("Offer " + i);
		offer.setShortConversionActionMessage("Install and open app " + i);
		if (i % 4 == 3) {
			offer.setFullConversionActionMessage("Install app " + i + ", open it and finish the tutorial.");
		}
		offer.setSmallIconUrl(icon(i));
		offer.setPurchasePrice("0");
		PublisherCurrency currency = new PublisherCurrency();
		currency.setId("1");
		currency.setCurrencyId("coins");
		currency.setDisplayName("Coins");
		currency.setAmount(String.valueOf(10 * (i + 1)));
		currency.setIsDefault(true);
		List<PublisherCurrency> currencies = new ArrayList<PublisherCurrency>();
		currencies.add(currency);
		offer.setPublisherCurrencies(currencies);
		return offer;
	}

	private static String icon(long i) {
		return "http://api.w3i.com/icons/offer" + i + ".png";
	}

	private static <T extends BaseResponseData> T data(T response) {
		response.setMessages(new ArrayList<Object>());
		response.setViolations(new ArrayList<Object>());
		response.setLog(new ArrayList<String>());
		return response;
	}

	private String error(String violation) {
		Map<String, Object> text = new HashMap<String, Object>();
		text.put("text", violation);
		Map<String, Object> response = new HashMap<String, Object>();
		response.put("messages", new ArrayList<Object>());
		response.put("violations", Collections.singletonList(text));
		return gson.toJson(response);
	}

	private static String text(JsonObject request, String name) {
		JsonElement value = request.get(name);
		return value == null || value.isJsonNull() || value.getAsString().isEmpty() ? null : value.getAsString();
	}

	private static long number(JsonObject request, String name) {
		try {
			return (long) request.get(name).getAsDouble();
		} catch (RuntimeException e) {
			return -1;
		}
	}

	private static String read(InputStream stream) throws IOException {
		ByteArrayOutputStream out = new ByteArrayOutputStream();
		stream.transferTo(out);
		return out.toString(StandardCharsets.UTF_8);
	}

	private static void send(HttpExchange exchange, int status, String json) throws IOException {
		byte[] bytes = json.getBytes(StandardCharsets.UTF_8);
		exchange.getResponseHeaders().set("Content-Type", "application/json");
		exchange.sendResponseHeaders(status, bytes.length);
		OutputStream out = exchange.getResponseBody();
		out.write(bytes);
		exchange.close();
	}
}
