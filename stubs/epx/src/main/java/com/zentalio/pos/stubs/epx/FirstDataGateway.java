// Stand-in for the First Data gateway's transaction API (see the class comment below).
package com.zentalio.pos.stubs.epx;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.security.KeyStore;
import java.security.MessageDigest;
import java.util.Base64;
import java.util.HexFormat;
import java.util.logging.Level;
import java.util.logging.Logger;

import javax.crypto.Mac;
import javax.crypto.spec.SecretKeySpec;
import javax.net.ssl.KeyManagerFactory;
import javax.net.ssl.SSLContext;

import com.fasterxml.jackson.databind.JsonNode;
import com.fasterxml.jackson.databind.ObjectMapper;
import com.fasterxml.jackson.databind.node.ObjectNode;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;
import com.sun.net.httpserver.HttpsConfigurator;
import com.sun.net.httpserver.HttpsServer;

/**
 * Stand-in for the First Data gateway's transaction API, where CreditServiceUtilFirstData sends
 * the void of a hosted payment: HTTPS on 127.0.0.1:8093, POST /transaction/v13 with a JSON body.
 * A request whose gateway_id, password, key id or HMAC (GGE4_API Authorization header over the
 * method, content type, content SHA-1, date and path) does not match the settings below, those of
 * the sample terminal configuration, is answered 401. Otherwise a tagged void (transaction_type
 * "33") that carries a transaction_tag and an authorization_num is approved
 * ("transaction_approved":"1") and anything else is not ("0").
 * The certificate, for IP 127.0.0.1, is made with the JDK's keytool at the first start in the
 * given folder (gateway.p12); each start writes truststore.p12 beside it, which holds the
 * certificate alone for the callers. Both stores have the password STORE_PASSWORD.
 */
public class FirstDataGateway implements HttpHandler {

	private static final Logger log = Logger.getLogger(FirstDataGateway.class.getName());

	public static final int PORT = 8093;
	public static final String STORE_PASSWORD = "changeit";

	private static final String GATEWAY_ID = "AJ1234-05";
	private static final String PASSWORD = "test-password";
	private static final String KEY_ID = "101";
	private static final String HMAC_KEY = "test-api-key";
	private static final String TAGGED_VOID = "33";

	private final ObjectMapper mapper = new ObjectMapper();

	/**
	 * Starts the gateway on the given port of 127.0.0.1 with the certificate kept in folder; the
	 * caller stops the returned server.
	 */
	public static HttpsServer start(int port, Path folder) throws Exception {
		char[] password = STORE_PASSWORD.toCharArray();
		Path keyStore = folder.resolve("gateway.p12");
		if (!Files.exists(keyStore)) {
			Files.createDirectories(folder);
			Process keytool = new ProcessBuilder(Paths.get(System.getProperty("java.home"), "bin", "keytool").toString(),
					"-genkeypair", "-alias", "gateway", "-keyalg", "RSA", "-keysize", "2048", "-validity", "3650",
					"-dname", "CN=127.0.0.1", "-ext", "SAN=ip:127.0.0.1", "-storetype", "PKCS12",
					"-keystore", keyStore.toString(), "-storepass", STORE_PASSWORD).inheritIO().start();
			if (keytool.waitFor() != 0) {
				throw new IOException("keytool failed to make " + keyStore);
			}
		}
		KeyStore keys = KeyStore.getInstance("PKCS12");
		try (InputStream in = Files.newInputStream(keyStore)) {
			keys.load(in, password);
		}
		KeyStore trust = KeyStore.getInstance("PKCS12");
		trust.load(null, null);
		trust.setCertificateEntry("gateway", keys.getCertificate("gateway"));
		try (OutputStream out = Files.newOutputStream(folder.resolve("truststore.p12"))) {
			trust.store(out, password);
		}
		KeyManagerFactory keyManagers = KeyManagerFactory.getInstance(KeyManagerFactory.getDefaultAlgorithm());
		keyManagers.init(keys, password);
		SSLContext ssl = SSLContext.getInstance("TLS");
		ssl.init(keyManagers.getKeyManagers(), null, null);
		HttpsServer server = HttpsServer.create(new InetSocketAddress("127.0.0.1", port), 0);
		server.setHttpsConfigurator(new HttpsConfigurator(ssl));
		server.createContext("/transaction/v13", new FirstDataGateway());
		server.start();
		log.info("First Data gateway stand-in listening on https://127.0.0.1:" + server.getAddress().getPort());
		return server;
	}

	/** Starts the gateway on port 8093 with its certificate in the folder args[0], by default stubs/epx/target/firstdata. */
	public static void main(String[] args) throws Exception {
		start(PORT, Paths.get(args.length > 0 ? args[0] : "stubs/epx/target/firstdata"));
	}

	@Override
	public void handle(HttpExchange exchange) throws IOException {
		int code;
		byte[] body;
		try (InputStream in = exchange.getRequestBody()) {
			byte[] content = in.readAllBytes();
			log.info("Gateway request: " + new String(content, StandardCharsets.UTF_8));
			JsonNode request = mapper.readTree(content);
			if (authorized(exchange, content, request)) {
				code = 201;
				body = mapper.writeValueAsBytes(answer(request));
			} else {
				code = 401;
				body = "Unauthorized Request. Bad or missing credentials.".getBytes(StandardCharsets.UTF_8);
			}
		} catch (Exception e) {
			log.log(Level.WARNING, "Bad gateway request", e);
			code = 400;
			body = String.valueOf(e.getMessage()).getBytes(StandardCharsets.UTF_8);
		}
		exchange.getResponseHeaders().set("Content-Type", code == 201 ? "application/json" : "text/plain");
		exchange.sendResponseHeaders(code, body.length);
		try (OutputStream out = exchange.getResponseBody()) {
			out.write(body);
		}
	}

	/** The gateway's credentials in the body, and the key id and HMAC of the Authorization header. */
	private boolean authorized(HttpExchange exchange, byte[] content, JsonNode request) throws Exception {
		String contentSha1 = HexFormat.of().formatHex(MessageDigest.getInstance("SHA-1").digest(content));
		String signed = exchange.getRequestMethod() + "\n" + exchange.getRequestHeaders().getFirst("Content-Type") + "\n"
				+ contentSha1 + "\n" + exchange.getRequestHeaders().getFirst("x-gge4-date") + "\n"
				+ exchange.getRequestURI().getPath();
		Mac mac = Mac.getInstance("HmacSHA1");
		mac.init(new SecretKeySpec(HMAC_KEY.getBytes(StandardCharsets.UTF_8), "HmacSHA1"));
		String expected = "GGE4_API " + KEY_ID + ":"
				+ Base64.getEncoder().encodeToString(mac.doFinal(signed.getBytes(StandardCharsets.UTF_8)));
		String authorization = String.valueOf(exchange.getRequestHeaders().getFirst("Authorization"));
		return GATEWAY_ID.equals(request.path("gateway_id").asText()) && PASSWORD.equals(request.path("password").asText())
				&& contentSha1.equals(exchange.getRequestHeaders().getFirst("x-gge4-content-sha1"))
				&& MessageDigest.isEqual(expected.getBytes(StandardCharsets.UTF_8), authorization.getBytes(StandardCharsets.UTF_8));
	}

	private ObjectNode answer(JsonNode request) {
		String type = request.path("transaction_type").asText();
		String tag = request.path("transaction_tag").asText();
		String authorizationNum = request.path("authorization_num").asText();
		boolean approved = TAGGED_VOID.equals(type) && !tag.isEmpty() && !authorizationNum.isEmpty();
		ObjectNode answer = mapper.createObjectNode();
		answer.put("transaction_type", type);
		answer.put("transaction_tag", tag);
		answer.put("authorization_num", authorizationNum);
		answer.put("amount", request.path("amount").asText());
		answer.put("transaction_approved", approved ? "1" : "0");
		return answer;
	}
}
