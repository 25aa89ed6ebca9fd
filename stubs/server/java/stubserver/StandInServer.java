/*
 * Stand-in for the product's backend, written for local runs and tests of the app. It listens on
 * 127.0.0.1 only and serves the endpoints the app calls (tenant discovery, login with MFA and
 * forced password change, home summary, session and access calls, logout) from its own small data
 * file. The request and answer shapes follow what the app's code sends and parses. State lives in
 * memory; every start reads the data file afresh.
 */
package stubserver;

import com.fasterxml.jackson.databind.JsonNode;
import com.fasterxml.jackson.databind.ObjectMapper;
import com.fasterxml.jackson.databind.node.ArrayNode;
import com.fasterxml.jackson.databind.node.JsonNodeFactory;
import com.fasterxml.jackson.databind.node.ObjectNode;
import com.sun.net.httpserver.Headers;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.InputStream;
import java.io.UncheckedIOException;
import java.lang.reflect.Field;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.nio.file.Path;
import java.security.SecureRandom;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Set;
import java.util.UUID;

/**
 * Each request, on either port, goes through one synchronized handle method, which also guards the
 * shared session and login maps. route checks the path and HTTP method against METHODS, reads the
 * JSON body and calls the endpoint, whose answer is written back, often wrapped as {"d": ...}. A
 * thrown Failure becomes an error body with its own status, and any other runtime exception
 * becomes a 500. Tenants and users come from the data file. When MFA or a password change is owed,
 * login keeps a LoginState; once nothing is owed it turns into a Session keyed by a fresh
 * AUTHTOKEN cookie, which later calls must present.
 */
public final class StandInServer {

    private static final String JSON_TYPE = "application/json; charset=UTF-8";
    private static final String AUTH_COOKIE = "AUTHTOKEN";
    private static final String AUTH_ERROR = "urn:ixnerex-saas-security:authentication-error:";
    private static final String STRENGTH_WARNING = "urn:ixnerex-saas-security:password-strength-warning:";
    private static final String STRENGTH_SUGGESTION = "urn:ixnerex-saas-security:password-strength-suggestion:";
    /** The JSON endpoints, as the app calls them, with their HTTP method. */
    private static final Map<String, String> METHODS = Map.of(
            "/DiscoveryService1.svc/GetTenantUserIntegrationDetails2", "POST",
            "/mobile-backend/login", "POST",
            "/mobile-backend/login/sendmfaotp", "GET",
            "/mobile-backend/login/getpasswordstrength", "GET",
            "/mobile-backend/HomeFlowService1.svc/GetMyHomeSummary", "POST",
            "/UserSessionManagementService1.svc/UpdateMySessionTimeoutDuration", "POST",
            "/mobile-backend/UserAccessService1.svc/RecordUserAccess", "POST",
            "/mobile-backend/HomeFlowService1.svc/RegisterForPushNotifications", "POST",
            "/mobile-backend/logout", "POST");
    private static final List<String> COMMON_WORDS =
            List.of("password", "passw0rd", "secret", "qwerty", "letmein", "welcome", "admin", "123456");

    private final ObjectMapper mapper = new ObjectMapper();
    private final SecureRandom random = new SecureRandom();
    private final List<String> logLines = new ArrayList<>();
    /** Companies moved to another data centre: discovery answers them with the second root. */
    private final Set<String> moved = java.util.concurrent.ConcurrentHashMap.newKeySet();
    private volatile HttpServer movedHttp;
    private final JsonNode tenants;
    private final Set<String> knownNames = new HashSet<>();
    private final Map<String, Session> sessions = new HashMap<>();
    private final Map<String, LoginState> loginStates = new HashMap<>();
    private final HttpServer http;

    /** A signed-in user; the key in {@link #sessions} is the AUTHTOKEN cookie value. */
    private record Session(String company, String userName) { }

    /** An unfinished login (MFA code or new password still owed); keyed by its loginStateUri. */
    private static final class LoginState {
        final String uri = "urn:ixnerex:login-state:" + UUID.randomUUID();
        final String company;
        final String userName;
        final Map<String, String> codes = new HashMap<>();
        boolean mfaDone;

        LoginState(String company, String userName) {
            this.company = company;
            this.userName = userName;
        }
    }

    /** An answer in the error shape; thrown by the endpoint methods, turned into JSON by handle. */
    private static final class Failure extends RuntimeException {
        private static final long serialVersionUID = 1L;
        final int status;
        final String type;
        final ObjectNode details;

        Failure(int status, String type, String failureUri, String displayText) {
            this(status, type, JsonNodeFactory.instance.objectNode()
                    .put("failureUri", failureUri).put("displayText", displayText));
        }

        Failure(int status, String type, ObjectNode details) {
            super(details.path("displayText").asText(details.at("/notifications/0/displayText").asText()));
            this.status = status;
            this.type = type;
            this.details = details;
        }
    }

    /** One request being served: the exchange, its JSON body and the detail to log. */
    private static final class Call {
        final HttpExchange exchange;
        final StringBuilder detail = new StringBuilder();
        JsonNode body;

        Call(HttpExchange exchange) {
            this.exchange = exchange;
        }

        String header(String name) {
            String value = exchange.getRequestHeaders().getFirst(name);
            return value == null || value.isEmpty() ? null : value;
        }

        void note(String text) {
            detail.append(detail.length() == 0 ? "" : " ").append(text);
        }
    }

    private StandInServer(int port, Path dataFile) throws IOException {
        tenants = mapper.readTree(dataFile.toFile()).path("tenants");
        tenants.properties().forEach(tenant -> {
            knownNames.add(tenant.getKey());
            tenant.getValue().path("users").properties().forEach(user -> {
                knownNames.add(user.getKey());
                knownNames.add(user.getValue().path("firstName").asText().toLowerCase(Locale.ROOT));
                knownNames.add(user.getValue().path("lastName").asText().toLowerCase(Locale.ROOT));
            });
        });
        knownNames.removeIf(name -> name.length() < 3);
        http = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0);
        http.createContext("/", this::handle);
    }

    /** Starts a server on 127.0.0.1; port 0 picks a free port. Data comes from {@code stub.data}. */
    public static StandInServer start(int port) {
        Path data = Path.of(System.getProperty("stub.data", "stubs/server/data.json"));
        try {
            StandInServer server = new StandInServer(port, data);
            server.http.start();
            return server;
        } catch (IOException e) {
            throw new UncheckedIOException("stand-in server could not start (data file " + data.toAbsolutePath() + ")", e);
        }
    }

    public static void main(String[] args) {
        int port = args.length > 0 ? Integer.parseInt(args[0]) : Integer.getInteger("stub.port", 8089);
        StandInServer server = start(port);
        System.out.println("Stand-in server listening on " + server.rootUrl());
    }

    public int port() {
        return http.getAddress().getPort();
    }

    public String rootUrl() {
        return "http://127.0.0.1:" + port() + "/";
    }

    public void stop() {
        http.stop(0);
        if (movedHttp != null) {
            movedHttp.stop(0);
        }
    }

    /**
     * From now on discovery answers the company with another root URL of this server's own: a
     * second port, named localhost, as after a move to another data centre.
     */
    public synchronized void move(String company) throws IOException {
        if (movedHttp == null) {
            HttpServer second = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), 0), 0);
            second.createContext("/", this::handle);
            second.start();
            movedHttp = second;
        }
        moved.add(company.toLowerCase(Locale.ROOT));
    }

    public List<String> log() {
        synchronized (logLines) {
            return new ArrayList<>(logLines);
        }
    }

    private void log(String line) {
        synchronized (logLines) {
            logLines.add(line);
        }
        System.out.println("[stand-in] " + line);
    }

    // ---------------------------------------------------------------------------------------------
    // Dispatch
    // ---------------------------------------------------------------------------------------------

    private synchronized void handle(HttpExchange exchange) throws IOException {
        String method = exchange.getRequestMethod();
        String path = exchange.getRequestURI().getPath();
        Call call = new Call(exchange);
        int status = 200;
        String contentType = JSON_TYPE;
        byte[] answer;
        try {
            if (path.equals("/psa-ui/") || path.equals("/psa-ui")) {
                contentType = "text/html; charset=UTF-8";
                answer = psaPage(call).getBytes(StandardCharsets.UTF_8);
            } else {
                answer = mapper.writeValueAsBytes(route(call, method, path));
            }
        } catch (Failure f) {
            status = f.status;
            call.note(f.type + " " + f.details.path("failureUri").asText("") + " (" + f.getMessage() + ")");
            answer = mapper.writeValueAsBytes(errorBody(f));
        } catch (RuntimeException e) {
            status = 500;
            call.note("internal error: " + e);
            answer = mapper.writeValueAsBytes(errorBody(new Failure(500, "InternalError1", AUTH_ERROR + "unknown-error", "The stand-in server failed.")));
        }
        log(method + " " + path + " " + status + (call.detail.length() == 0 ? "" : " " + call.detail));
        putExactHeader(exchange.getResponseHeaders(), "Content-Type", contentType);
        exchange.sendResponseHeaders(status, answer.length);
        exchange.getResponseBody().write(answer);
        exchange.close();
    }

    private JsonNode route(Call call, String method, String path) throws IOException {
        String expected = METHODS.get(path);
        if (expected == null) {
            throw new Failure(404, "NotFoundError1", "urn:ixnerex:error:not-found", "Nothing is served at " + path + ".");
        }
        if (!expected.equals(method)) {
            throw new Failure(405, "MethodNotAllowedError1", "urn:ixnerex:error:method-not-allowed", method + " is not served at " + path + ".");
        }
        call.body = readBody(call.exchange);
        return switch (path) {
            case "/DiscoveryService1.svc/GetTenantUserIntegrationDetails2" -> discover(call);
            case "/mobile-backend/login" -> login(call);
            case "/mobile-backend/login/sendmfaotp" -> sendMfaOtp(call);
            case "/mobile-backend/login/getpasswordstrength" -> passwordStrength(call);
            case "/mobile-backend/HomeFlowService1.svc/GetMyHomeSummary" -> homeSummary(call);
            case "/UserSessionManagementService1.svc/UpdateMySessionTimeoutDuration" -> {
                requireSession(call);
                yield wrapD(null);
            }
            case "/mobile-backend/UserAccessService1.svc/RecordUserAccess" -> {
                requireSession(call);
                call.note("accessTypeUri=" + call.body.at("/userAccessParam/accessTypeUri").asText(""));
                yield wrapD(null);
            }
            case "/mobile-backend/HomeFlowService1.svc/RegisterForPushNotifications" -> {
                requireSession(call);
                call.note("notificationAddress=" + call.body.path("notificationAddress").asText(""));
                yield wrapD(null);
            }
            case "/mobile-backend/logout" -> {
                sessions.remove(requireSession(call));
                call.note("session ended");
                yield object().put("success", true);
            }
            default -> throw new IllegalStateException(path);
        };
    }

    /** Reads the body by Content-Length only; no body gives an empty object. */
    private JsonNode readBody(HttpExchange exchange) throws IOException {
        String length = exchange.getRequestHeaders().getFirst("Content-Length");
        int size = length == null ? 0 : Integer.parseInt(length.trim());
        InputStream in = exchange.getRequestBody();
        byte[] bytes = in.readNBytes(size);
        if (bytes.length == 0) {
            return object();
        }
        try {
            JsonNode body = mapper.readTree(bytes);
            if (body != null && body.isObject()) {
                return body;
            }
        } catch (IOException e) {
            // answered below
        }
        throw new Failure(400, "InvalidRequestError1", "urn:ixnerex:error:invalid-request", "The request body is not a JSON object.");
    }

    // ---------------------------------------------------------------------------------------------
    // Endpoints
    // ---------------------------------------------------------------------------------------------

    private JsonNode discover(Call call) {
        String company = call.body.path("companyKey").asText("");
        call.note("company=" + company);
        JsonNode tenant = tenants.get(company.toLowerCase(Locale.ROOT));
        if (tenant == null) {
            throw new Failure(404, "CompanyKeyError1", "urn:ixnerex-global:company-key-error:unknown-company",
                    "The company \"" + company + "\" is not known.");
        }
        String root = moved.contains(company.toLowerCase(Locale.ROOT))
                ? "http://localhost:" + movedHttp.getAddress().getPort() + "/" : rootUrl();
        ArrayNode providers = array();
        for (JsonNode provider : tenant.path("providers")) {
            ObjectNode copy = provider.deepCopy();
            copy.put("requestUrl", provider.path("requestUrl").asText().replace("{root}", root));
            providers.add(copy);
        }
        call.note("providers=" + providers.size());
        ObjectNode d = object();
        d.set("authenticationServiceProviders", providers);
        d.put("serviceEndpointRootUrl", root);
        return wrapD(d);
    }

    private JsonNode login(Call call) {
        String company = call.body.path("companyKey").asText("").toLowerCase(Locale.ROOT);
        String userName = call.body.path("userName").asText("").toLowerCase(Locale.ROOT);
        String password = call.body.path("password").asText("");
        call.note("company=" + company + " user=" + userName);
        if (userName.isEmpty() || password.isEmpty()) {
            throw new Failure(400, "AuthenticationError1", AUTH_ERROR + "no-authentication-credentials-provided",
                    "User name and password are required.");
        }
        if (tenants.get(company) == null) {
            throw new Failure(404, "AuthenticationError1", AUTH_ERROR + "unknown-tenant", "The company \"" + company + "\" is not known.");
        }
        ObjectNode user = (ObjectNode) tenants.get(company).path("users").get(userName);
        if (user == null || !user.path("password").asText().equals(password)) {
            throw new Failure(401, "AuthenticationError1", AUTH_ERROR + "invalid-user-name-or-password", "Invalid user name or password.");
        }
        LoginState state = null;
        String stateUri = call.header("X-LoginState-Uri");
        if (stateUri != null) {
            state = loginStates.get(stateUri);
            if (state == null || !state.company.equals(company) || !state.userName.equals(userName)) {
                throw new Failure(401, "AuthenticationError1", AUTH_ERROR + "invalid-login-state",
                        "This sign-in has expired. Please start again.");
            }
            if (!state.mfaDone) {
                String code = state.codes.get(String.valueOf(call.header("X-MFA-Method-Uri")));
                if (code == null || !code.equals(call.header("X-Ixnerex-OTP"))) {
                    throw new Failure(401, "AuthenticationError1", AUTH_ERROR + "invalid-verification-code",
                            "The verification code is not valid.");
                }
                state.mfaDone = true;
                call.note("mfa=verified");
            } else if (user.path("passwordExpired").asBoolean()) {
                changePassword(user, password, call.header("X-New-Password"));
                call.note("password=changed");
            }
        }
        return nextStep(call, company, userName, user, state);
    }

    /** Answers the next thing the login still needs (MFA, new password), or signs the user in. */
    private JsonNode nextStep(Call call, String company, String userName, JsonNode user, LoginState state) {
        boolean mfaOwed = user.path("mfa").size() > 0 && (state == null || !state.mfaDone);
        boolean passwordOwed = user.path("passwordExpired").asBoolean();
        if (mfaOwed || passwordOwed) {
            if (state == null) {
                state = new LoginState(company, userName);
                state.mfaDone = !mfaOwed;
                loginStates.put(state.uri, state);
            }
            ObjectNode incomplete = object().put("loginStateUri", state.uri).put("autoOtpSent", false)
                    .put("isMFARequired", mfaOwed).put("isPasswordChangeRequired", !mfaOwed);
            ArrayNode emails = incomplete.putArray("mfaEmails");
            ArrayNode totps = incomplete.putArray("mfaTOTPSecrets");
            for (JsonNode method : mfaOwed ? user.path("mfa") : array()) {
                ObjectNode entry = object().put("uri", method.path("uri").asText())
                        .put("name", method.path("name").asText()).put("email", method.path("email").asText(null))
                        .putNull("lastSuccessfulUseClientIP").putNull("lastSuccessfulUseTimestamp");
                ("email".equals(method.path("type").asText()) ? emails : totps).add(entry);
            }
            call.note("result=" + (mfaOwed ? "mfa-required" : "password-change-required") + " state=" + state.uri);
            ObjectNode answer = object().put("loginSuccessful", false);
            answer.set("loginIncomplete", incomplete);
            return answer;
        }
        if (state != null) {
            loginStates.remove(state.uri);
        }
        String token = UUID.randomUUID().toString().replace("-", "");
        sessions.put(token, new Session(company, userName));
        putExactHeader(call.exchange.getResponseHeaders(), "Set-Cookie", AUTH_COOKIE + "=" + token + "; Path=/");
        call.note("result=success");
        return object().put("loginSuccessful", true);
    }

    private void changePassword(ObjectNode user, String current, String candidate) {
        String problem = null;
        if (candidate == null) {
            problem = "A new password is required.";
        } else if (candidate.equals(current)) {
            problem = "The new password must differ from the current one.";
        } else if (strength(candidate).path("score").asInt() < 3) {
            problem = "The new password is too weak.";
        }
        if (problem != null) {
            ObjectNode details = object().put("failureUri", "urn:ixnerex-saas-security:password-error:invalid-password");
            details.putArray("notifications").addObject().put("displayText", problem)
                    .put("failureUri", "urn:ixnerex-saas-security:password-error:invalid-password")
                    .put("severityUri", "urn:ixnerex:severity:error");
            throw new Failure(400, "InvalidPasswordError1", details);
        }
        user.put("password", candidate);
        user.put("passwordExpired", false);
    }

    private JsonNode sendMfaOtp(Call call) {
        String methodUri = call.header("X-MFA-Method-Uri");
        LoginState state = loginStates.get(String.valueOf(call.header("X-LoginState-Uri")));
        String company = String.valueOf(call.header("X-Company-Key")).toLowerCase(Locale.ROOT);
        if (state == null || state.mfaDone || !state.company.equals(company)) {
            throw new Failure(400, "AuthenticationError1", AUTH_ERROR + "invalid-login-state", "This sign-in has expired. Please start again.");
        }
        boolean known = false;
        for (JsonNode method : tenants.get(company).path("users").path(state.userName).path("mfa")) {
            known |= method.path("uri").asText().equals(methodUri);
        }
        if (!known) {
            throw new Failure(400, "AuthenticationError1", AUTH_ERROR + "invalid-mfa-method", "This verification method is not available.");
        }
        String code = String.format("%06d", random.nextInt(1_000_000));
        state.codes.put(methodUri, code);
        log("MFA code for " + state.userName + " via " + methodUri + ": " + code);
        call.note("user=" + state.userName + " method=" + methodUri);
        return object().put("success", true);
    }

    private JsonNode passwordStrength(Call call) {
        String candidate = call.header("X-New-Password");
        ObjectNode answer = strength(candidate == null ? "" : candidate);
        call.note("score=" + answer.path("score").asInt());
        return answer;
    }

    /**
     * Scores a candidate 0-4: one point each for 8+ and 12+ characters and for 2+ and 3+ character
     * classes (lower, upper, digit, other). A known name or common word caps it at 1; a run like
     * "aaa" or a sequence like "abc"/"321" costs a point.
     */
    private ObjectNode strength(String candidate) {
        String lower = candidate.toLowerCase(Locale.ROOT);
        int length = candidate.length();
        int classes = (candidate.chars().anyMatch(Character::isLowerCase) ? 1 : 0)
                + (candidate.chars().anyMatch(Character::isUpperCase) ? 1 : 0)
                + (candidate.chars().anyMatch(Character::isDigit) ? 1 : 0)
                + (candidate.chars().anyMatch(c -> !Character.isLetterOrDigit(c)) ? 1 : 0);
        int score = (length >= 8 ? 1 : 0) + (length >= 12 ? 1 : 0) + (classes >= 2 ? 1 : 0) + (classes >= 3 ? 1 : 0);
        boolean repeats = false;
        boolean sequence = false;
        for (int i = 2; i < length; i++) {
            int a = lower.charAt(i - 2), b = lower.charAt(i - 1), c = lower.charAt(i);
            repeats |= a == b && b == c;
            sequence |= Character.isLetterOrDigit(a) && Character.isLetterOrDigit(c) && b - a == c - b && Math.abs(c - b) == 1;
        }
        String warning = "";
        String warningUri = "";
        if (knownNames.stream().anyMatch(lower::contains)) {
            score = Math.min(score, 1);
            warningUri = STRENGTH_WARNING + "name-surnames-easy";
            warning = "Names and surnames by themselves are easy to guess.";
        } else if (COMMON_WORDS.stream().anyMatch(lower::contains)) {
            score = Math.min(score, 1);
            warningUri = STRENGTH_WARNING + "common-passwords";
            warning = "This is similar to a commonly used password.";
        } else if (repeats) {
            score = Math.max(score - 1, 0);
            warningUri = STRENGTH_WARNING + "repeats-like-aaa-easy";
            warning = "Repeats like \"aaa\" are easy to guess.";
        } else if (sequence) {
            score = Math.max(score - 1, 0);
            warningUri = STRENGTH_WARNING + "sequence-abc-easy";
            warning = "Sequences like abc or 6543 are easy to guess.";
        }
        ObjectNode answer = object().put("score", score);
        ArrayNode uris = answer.putArray("suggestionUris");
        ArrayNode texts = answer.putArray("suggestions");
        if (score < 3) {
            if (length < 12) {
                uris.add(STRENGTH_SUGGESTION + "add-another-word-or-two");
                texts.add("Add another word or two. Uncommon words are better.");
            }
            if (repeats) {
                uris.add(STRENGTH_SUGGESTION + "avoid-repeated-words-and-chars");
                texts.add("Avoid repeated words and characters.");
            }
            if (sequence) {
                uris.add(STRENGTH_SUGGESTION + "avoid-sequences");
                texts.add("Avoid sequences.");
            }
        }
        return answer.put("warning", warning).put("warningUri", warningUri);
    }

    private JsonNode homeSummary(Call call) {
        Session session = sessions.get(requireSession(call));
        JsonNode user = tenants.path(session.company()).path("users").path(session.userName());
        ObjectNode summary = object();
        summary.putObject("user").put("uri", user.path("uri").asText())
                .put("displayText", displayName(user))
                .put("firstName", user.path("firstName").asText())
                .put("lastName", user.path("lastName").asText());
        summary.put("canViewPSA", user.path("canViewPSA").asBoolean());
        ObjectNode d = object();
        d.set("userSummary", summary);
        d.putObject("navigationLinks").putArray("applicationUrls").addObject()
                .put("id", "psa-ui").put("url", rootUrl() + "psa-ui/");
        return wrapD(d);
    }

    private String psaPage(Call call) {
        Session session = sessions.get(sessionToken(call));
        String who = session == null ? "Not signed in."
                : "Signed in as " + displayName(tenants.path(session.company()).path("users").path(session.userName())) + ".";
        call.note(session == null ? "no session" : "user=" + session.userName());
        return "<!DOCTYPE html><html><head><meta charset=\"utf-8\"><title>PSA (stand-in)</title></head>"
                + "<body><h1>PSA (stand-in)</h1><p>" + who + "</p></body></html>";
    }

    // ---------------------------------------------------------------------------------------------
    // Helpers
    // ---------------------------------------------------------------------------------------------

    /** The last AUTHTOKEN* cookie that names a live session, or null. */
    private String sessionToken(Call call) {
        String found = null;
        for (String header : call.exchange.getRequestHeaders().getOrDefault("Cookie", List.of())) {
            for (String cookie : header.split(";")) {
                String[] pair = cookie.trim().split("=", 2);
                if (pair.length == 2 && pair[0].startsWith(AUTH_COOKIE) && sessions.containsKey(pair[1])) {
                    found = pair[1];
                }
            }
        }
        return found;
    }

    private String requireSession(Call call) {
        String token = sessionToken(call);
        if (token == null) {
            throw new Failure(401, "AuthenticationError1", AUTH_ERROR + "no-authentication-credentials-provided",
                    "You are not signed in, or your session has ended.");
        }
        call.note("user=" + sessions.get(token).userName());
        return token;
    }

    private static String displayName(JsonNode user) {
        return user.path("firstName").asText() + " " + user.path("lastName").asText();
    }

    private ObjectNode errorBody(Failure f) {
        ObjectNode error = object().put("code", String.valueOf(f.status))
                .put("correlationId", UUID.randomUUID().toString())
                .put("reason", f.getMessage())
                .put("type", f.type);
        error.set("details", f.details);
        ObjectNode body = object();
        body.set("error", error);
        return body;
    }

    private ObjectNode wrapD(JsonNode d) {
        ObjectNode answer = object();
        answer.set("d", d);
        return answer;
    }

    private ObjectNode object() {
        return mapper.createObjectNode();
    }

    private ArrayNode array() {
        return mapper.createArrayNode();
    }

    /**
     * com.sun.net.httpserver.Headers rewrites names to "Content-type"/"Set-cookie", but the app's
     * client looks "Content-Type" up case-sensitively. So the exact name goes straight into the
     * Headers' internal map (through sun.misc.Unsafe, as the field is not accessible); should that
     * ever fail, the normal spelling is used.
     */
    @SuppressWarnings("unchecked")
    private static void putExactHeader(Headers headers, String name, String value) {
        headers.remove(name);
        try {
            Class<?> unsafeClass = Class.forName("sun.misc.Unsafe");
            Field theUnsafe = unsafeClass.getDeclaredField("theUnsafe");
            theUnsafe.setAccessible(true);
            Object unsafe = theUnsafe.get(null);
            long offset = (long) unsafeClass.getMethod("objectFieldOffset", Field.class)
                    .invoke(unsafe, Headers.class.getDeclaredField("map"));
            Map<String, List<String>> map = (Map<String, List<String>>) unsafeClass
                    .getMethod("getObject", Object.class, long.class).invoke(unsafe, headers, offset);
            map.put(name, new ArrayList<>(List.of(value)));
        } catch (ReflectiveOperationException | RuntimeException e) {
            headers.set(name, value);
        }
    }
}
