// Stand-in for the data service's API server, which cannot be had here: a small working replacement
// that checks each request's signed headers and serves the client's calls from a data file and memory.
package server;

import com.serotonin.json.JsonContext;
import com.serotonin.json.JsonException;
import com.serotonin.json.JsonReader;
import com.serotonin.json.JsonWriter;
import com.serotonin.json.type.JsonArray;
import com.serotonin.json.type.JsonNumber;
import com.serotonin.json.type.JsonObject;
import com.serotonin.json.type.JsonString;
import com.serotonin.json.type.JsonValue;
import com.sun.net.httpserver.Headers;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.Reader;
import java.io.StringReader;
import java.io.StringWriter;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.security.GeneralSecurityException;
import java.util.Base64;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.Scanner;

import javax.crypto.Mac;
import javax.crypto.spec.SecretKeySpec;

/**
 * Serves POSTs of one or more JSON requests separated by '\r', from users of the data file whose
 * headers are signed with their secret key. Key generators and points live in memory.
 */
public class ApiServer {
    public static final int UNKNOWN_SERVICE = 1;
    public static final int MISSING_FIELD = 2;
    public static final int NAME_TAKEN = 3;
    public static final int NOT_FOUND = 4;
    public static final int DEPRECATED_FIELD = 5;

    private static final JsonContext CONTEXT = new JsonContext();

    private final HttpServer server;
    private final JsonArray users;
    private final JsonArray detectorTypes;
    private final JsonArray detectors;
    private final Map<String, JsonObject> keyGenerators = new LinkedHashMap<>();
    private final Map<String, JsonObject> points = new LinkedHashMap<>();

    public ApiServer(int port, String dataFile) throws IOException, JsonException {
        JsonObject data;
        try (Reader in = Files.newBufferedReader(Paths.get(dataFile))) {
            data = (JsonObject) new JsonReader(CONTEXT, in).read(JsonObject.class);
        }
        users = (JsonArray) data.get("users");
        detectorTypes = (JsonArray) data.get("detectorTypes");
        detectors = (JsonArray) data.get("detectors");
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
        server.createContext("/", this::handle);
    }

    public static void main(String[] args) throws Exception {
        ApiServer server = new ApiServer(Integer.parseInt(args[0]), args[1]);
        server.start();
        System.out.println("Listening on " + server.getUrl());
    }

    public void start() {
        server.start();
    }

    public void stop() {
        server.stop(0);
    }

    public String getUrl() {
        return "http://127.0.0.1:" + server.getAddress().getPort();
    }

    private void handle(HttpExchange exchange) throws IOException {
        try {
            JsonObject user = authenticate(exchange.getRequestHeaders());
            if (user == null) {
                exchange.sendResponseHeaders(401, -1);
                return;
            }
            StringWriter out = new StringWriter();
            JsonWriter writer = new JsonWriter(CONTEXT, out);
            Scanner requests = new Scanner(exchange.getRequestBody(), "UTF-8").useDelimiter("\r");
            for (boolean first = true; requests.hasNext(); first = false) {
                if (!first)
                    writer.append('\r');
                JsonReader reader = new JsonReader(CONTEXT, new StringReader(requests.next()));
                writer.writeObject(serve((JsonObject) reader.read(JsonObject.class), user));
            }
            byte[] body = out.toString().getBytes(StandardCharsets.UTF_8);
            exchange.getResponseHeaders().set("Content-Type", "application/json; charset=UTF-8");
            exchange.sendResponseHeaders(200, body.length);
            exchange.getResponseBody().write(body);
        }
        catch (JsonException | GeneralSecurityException e) {
            exchange.sendResponseHeaders(400, -1);
        }
        finally {
            exchange.close();
        }
    }

    /**
     * The user of the access key when the auth token is the HMAC-SHA256 of the access key, nonce,
     * date and host under the user's secret key; else null.
     */
    private JsonObject authenticate(Headers headers) throws GeneralSecurityException {
        String accessKey = headers.getFirst("x-squwk-accessKey");
        for (JsonValue value : users) {
            JsonObject user = (JsonObject) value;
            if (!user.get("accessKey").toString().equals(accessKey))
                continue;
            Mac mac = Mac.getInstance("HmacSHA256");
            mac.init(new SecretKeySpec(Base64.getDecoder().decode(user.get("secretKey").toString()), "HmacSHA256"));
            String signed = accessKey + headers.getFirst("x-squwk-nonce") + headers.getFirst("x-squwk-date")
                    + headers.getFirst("Host");
            String token = Base64.getEncoder().encodeToString(mac.doFinal(signed.getBytes(StandardCharsets.UTF_8)));
            return token.equals(headers.getFirst("x-squwk-authToken")) ? user : null;
        }
        return null;
    }

    private JsonObject serve(JsonObject request, JsonObject user) {
        JsonObject reply = new JsonObject();
        JsonArray warnings = new JsonArray();
        try {
            reply.put("result", call(request, user, warnings));
        }
        catch (ServiceError e) {
            reply.put("error", e.error);
        }
        if (!warnings.isEmpty())
            reply.put("warnings", warnings);
        return reply;
    }

    private JsonValue call(JsonObject request, JsonObject user, JsonArray warnings) throws ServiceError {
        String service = String.valueOf(request.get("service"));
        switch (service) {
        case "userRead":
            JsonObject reply = new JsonObject();
            reply.put("username", user.get("username"));
            return reply;
        case "detectorTypeList":
            return detectorTypes;
        case "detectorList":
            return detectors;
        case "keyGeneratorCreate":
            return createKeyGenerator(request);
        case "keyGeneratorList":
            return new JsonArray(keyGenerators.values());
        case "keyGeneratorUpdate":
            updateKeyGenerator(request);
            return null;
        case "pointCreate":
            return createPoint(request, warnings);
        case "pointList":
            return new JsonArray(points.values());
        default:
            throw new ServiceError("Unknown service", UNKNOWN_SERVICE, service);
        }
    }

    /**
     * Every entry but service past name and type is an attribute.
     */
    private JsonObject createKeyGenerator(JsonObject request) throws ServiceError {
        String name = required(request, "name");
        required(request, "type");
        if (keyGenerators.containsKey(name))
            throw new ServiceError("Name taken", NAME_TAKEN, name);
        JsonObject generator = new JsonObject();
        generator.putAll(request);
        generator.remove("service");
        keyGenerators.put(name, generator);
        return generator;
    }

    /**
     * The sent attributes take the place of the generator's own; its type stays.
     */
    private void updateKeyGenerator(JsonObject request) throws ServiceError {
        String name = required(request, "name");
        JsonObject generator = keyGenerators.get(name);
        if (generator == null)
            throw new ServiceError("Not found", NOT_FOUND, name);
        JsonValue type = generator.get("type");
        generator.clear();
        generator.putAll(request);
        generator.remove("service");
        generator.put("type", type);
    }

    /**
     * The deprecated description, chartColor and engUnit go into the point's attributes, each with
     * a warning.
     */
    private JsonObject createPoint(JsonObject request, JsonArray warnings) throws ServiceError {
        String shortName = required(request, "shortName");
        required(request, "dataType");
        if (points.containsKey(shortName))
            throw new ServiceError("Name taken", NAME_TAKEN, shortName);
        JsonObject point = new JsonObject();
        for (String field : new String[] { "shortName", "dataType", "keywords" })
            point.put(field, request.get(field));
        JsonObject attributes = (JsonObject) request.get("attributes");
        for (String field : new String[] { "description", "chartColor", "engUnit" }) {
            if (request.get(field) == null)
                continue;
            if (attributes == null)
                attributes = new JsonObject();
            attributes.put(field, request.get(field));
            warnings.add(message("Deprecated field", DEPRECATED_FIELD, field));
        }
        point.put("attributes", attributes);
        points.put(shortName, point);
        return point;
    }

    private static String required(JsonObject request, String field) throws ServiceError {
        if (request.get(field) == null)
            throw new ServiceError("Missing field", MISSING_FIELD, field);
        return request.get(field).toString();
    }

    private static JsonObject message(String text, int code, String parameter) {
        JsonObject message = new JsonObject();
        message.put("message", new JsonString(text));
        message.put("code", new JsonNumber(code));
        JsonArray parameters = new JsonArray();
        parameters.add(new JsonString(parameter));
        message.put("parameters", parameters);
        return message;
    }

    /**
     * A fault of one request; the others of its batch are still served.
     */
    private static class ServiceError extends Exception {
        private static final long serialVersionUID = 1L;

        private final JsonObject error;

        ServiceError(String text, int code, String parameter) {
            super(text);
            error = message(text, code, parameter);
        }
    }
}
