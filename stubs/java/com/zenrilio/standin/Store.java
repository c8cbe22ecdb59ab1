// Part of the API stand-in (stubs/): the backend's state, in memory. It starts from the seed file
// (stubs/data/api-seed.json): "tables" become id -> document maps (users, listings, vendor
// locations ...), the other top-level keys (configuration, vehicles, amenities ...) are kept as
// they are. Documents are Gson JsonObjects whose keys are the JSON keys the app's model classes
// read. Passwords (salted SHA-256), access tokens and Facebook links are kept apart from the
// documents. Handlers run under this object's lock (Router); tests may call it directly.
package com.zenrilio.standin;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.io.IOException;
import java.io.InputStream;
import java.net.URISyntaxException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.security.SecureRandom;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.HexFormat;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

public class Store {

    /** System property naming another seed file. */
    public static final String SEED_PROPERTY = "standin.seed";
    static final String SEED_NAME = "api-seed.json";

    private static String seedText;

    private final JsonObject seed;
    private final Map<String, Map<Long, JsonObject>> tables = new HashMap<>();
    private final Map<Long, String> passwordHashes = new HashMap<>();
    private final Map<String, Long> tokens = new HashMap<>();
    private final Map<String, String> facebookTokens = new HashMap<>();
    private final Map<String, Long> facebookAccounts = new HashMap<>();
    private final SecureRandom random = new SecureRandom();

    public Store() {
        seed = JsonParser.parseString(seedText()).getAsJsonObject();
        JsonObject seedTables = seed.remove("tables").getAsJsonObject();
        for (String name : seedTables.keySet()) {
            for (JsonElement doc : seedTables.getAsJsonArray(name)) insert(name, doc.getAsJsonObject());
        }
        for (JsonElement credential : seed.remove("credentials").getAsJsonArray()) {
            JsonObject c = credential.getAsJsonObject();
            passwordHashes.put(c.get("user_id").getAsLong(), c.get("password_hash").getAsString());
        }
    }

    private int minimumApiVersion;

    /** The lowest API version (the app's API_VERSION_UPDATE header) the backend accepts. */
    public synchronized int minimumApiVersion() {
        return minimumApiVersion;
    }

    public synchronized void setMinimumApiVersion(int version) {
        minimumApiVersion = version;
    }

    // ---- documents

    /** The documents of a table by id, in insertion order; created empty on first use. */
    public synchronized Map<Long, JsonObject> table(String name) {
        return tables.computeIfAbsent(name, k -> new LinkedHashMap<>());
    }

    /** Stores doc in the table, giving it the next id when it has none; returns it. */
    public synchronized JsonObject insert(String table, JsonObject doc) {
        if (!doc.has("id") || doc.get("id").isJsonNull()) doc.addProperty("id", nextId(table));
        table(table).put(doc.get("id").getAsLong(), doc);
        return doc;
    }

    public synchronized long nextId(String table) {
        long max = 0;
        for (long id : table(table).keySet()) max = Math.max(max, id);
        return max + 1;
    }

    /** The documents of table whose key holds the given id ("user_id" -> 3). */
    public synchronized List<JsonObject> where(String table, String key, long id) {
        List<JsonObject> found = new ArrayList<>();
        for (JsonObject doc : table(table).values()) {
            JsonElement value = doc.get(key);
            if (value != null && value.isJsonPrimitive() && value.getAsLong() == id) found.add(doc);
        }
        return found;
    }

    /** A non-table part of the seed ("configuration", "vehicles", "amenities" ...), live. */
    public synchronized JsonElement data(String key) {
        return seed.get(key);
    }

    public synchronized JsonObject configuration() {
        return seed.getAsJsonObject("configuration");
    }

    /** The country of configuration.all_countries with this alpha2 code, or null. */
    public synchronized JsonObject country(String alpha2) {
        for (JsonElement country : configuration().getAsJsonArray("all_countries")) {
            if (country.getAsJsonObject().get("alpha2").getAsString().equalsIgnoreCase(alpha2)) {
                return country.getAsJsonObject().deepCopy();
            }
        }
        return null;
    }

    /** Whether the OAuth client id and secret are those of a known client app. */
    public synchronized boolean isClient(String id, String secret) {
        for (JsonElement client : seed.getAsJsonArray("clients")) {
            JsonObject c = client.getAsJsonObject();
            if (c.get("client_id").getAsString().equals(id) && c.get("client_secret").getAsString().equals(secret)) return true;
        }
        return false;
    }

    // ---- users, passwords, tokens

    public synchronized JsonObject user(long id) {
        return table("users").get(id);
    }

    /** The user with this email (case ignored), or null. */
    public synchronized JsonObject userByEmail(String email) {
        if (email == null) return null;
        for (JsonObject user : table("users").values()) {
            JsonElement e = user.get("email");
            if (e != null && !e.isJsonNull() && e.getAsString().equalsIgnoreCase(email.trim())) return user;
        }
        return null;
    }

    public synchronized void setPassword(long userId, String password) {
        byte[] salt = new byte[8];
        random.nextBytes(salt);
        String saltHex = HexFormat.of().formatHex(salt);
        passwordHashes.put(userId, "sha256$" + saltHex + "$" + sha256(saltHex, password));
    }

    public synchronized boolean checkPassword(long userId, String password) {
        String stored = passwordHashes.get(userId);
        if (stored == null || password == null) return false;
        String[] parts = stored.split("\\$");
        return MessageDigest.isEqual(parts[2].getBytes(StandardCharsets.UTF_8),
                sha256(parts[1], password).getBytes(StandardCharsets.UTF_8));
    }

    /** A new access token for the user. */
    public synchronized String issueToken(long userId) {
        byte[] bytes = new byte[24];
        random.nextBytes(bytes);
        String token = HexFormat.of().formatHex(bytes);
        tokens.put(token, userId);
        return token;
    }

    public synchronized Long userIdForToken(String token) {
        return tokens.get(token);
    }

    // ---- Facebook

    /**
     * Stands in for Facebook's token check: the Facebook user (uid) a Facebook access token belongs
     * to. Tests register the token of their stand-in Facebook account here.
     */
    public synchronized void registerFacebookToken(String token, String uid) {
        facebookTokens.put(token, uid);
    }

    /**
     * Any registered token maps to its uid for as long as this Store lives, with no expiry and no
     * check of which app it was issued to. This differs from Facebook, whose user access tokens
     * expire and are tied to one app. An unregistered or null token gives null here.
     */
    public synchronized String facebookUid(String token) {
        return token == null ? null : facebookTokens.get(token);
    }

    /** The account a Facebook user is linked to, or null. */
    public synchronized Long userIdForFacebook(String uid) {
        return facebookAccounts.get(uid);
    }

    public synchronized void linkFacebook(String uid, long userId) {
        facebookAccounts.put(uid, userId);
    }

    // ---- helpers

    public static long now() {
        return System.currentTimeMillis() / 1000;
    }

    /** A string member, or null when absent, null or blank. */
    public static String string(JsonObject doc, String key) {
        JsonElement value = doc == null ? null : doc.get(key);
        if (value == null || value.isJsonNull()) return null;
        String s = value.getAsString();
        return s.trim().isEmpty() ? null : s;
    }

    public static boolean has(JsonObject doc, String key) {
        JsonElement value = doc.get(key);
        return value != null && !value.isJsonNull();
    }

    private static String sha256(String saltHex, String password) {
        try {
            MessageDigest digest = MessageDigest.getInstance("SHA-256");
            digest.update(HexFormat.of().parseHex(saltHex));
            return HexFormat.of().formatHex(digest.digest(password.getBytes(StandardCharsets.UTF_8)));
        } catch (NoSuchAlgorithmException e) {
            throw new IllegalStateException(e);
        }
    }

    /**
     * The seed, read once: the file named by -Dstandin.seed, else api-seed.json on the class path,
     * else stubs/data/api-seed.json found upwards from the working directory or from this class's
     * location (target/classes in the Maven build).
     */
    private static synchronized String seedText() {
        if (seedText != null) return seedText;
        try {
            String named = System.getProperty(SEED_PROPERTY);
            if (named != null) return seedText = Files.readString(Paths.get(named));
            try (InputStream in = Store.class.getClassLoader().getResourceAsStream(SEED_NAME)) {
                if (in != null) return seedText = new String(in.readAllBytes(), StandardCharsets.UTF_8);
            }
            List<Path> starts = new ArrayList<>();
            starts.add(Paths.get("").toAbsolutePath());
            try {
                starts.add(Paths.get(Store.class.getProtectionDomain().getCodeSource().getLocation().toURI()));
            } catch (URISyntaxException | RuntimeException ignored) {
                // no code source: the working directory alone is searched
            }
            for (Path start : starts) {
                for (Path dir = start; dir != null; dir = dir.getParent()) {
                    Path file = dir.resolve("stubs").resolve("data").resolve(SEED_NAME);
                    if (Files.isRegularFile(file)) return seedText = Files.readString(file);
                }
            }
        } catch (IOException e) {
            throw new IllegalStateException("API stand-in: can't read the seed", e);
        }
        throw new IllegalStateException("API stand-in: " + SEED_NAME + " not found (stubs/data, class path or -D" + SEED_PROPERTY + ")");
    }
}
