package stubserver;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;

/**
 * The replacement server's data, in memory: each table is a list of JSON records, seeded from
 * data/seed.json and changed by what the app posts.
 */
public class Store {
    private final JsonObject tables;
    private String baseUrl = "";
    /** Files posted to the server or made by it (uploaded photos, iCal files), by name. */
    private final java.util.Map<String, byte[]> files = new java.util.LinkedHashMap<>();

    public Store(InputStream seed) throws IOException {
        try (InputStreamReader reader = new InputStreamReader(seed, StandardCharsets.UTF_8)) {
            tables = JsonParser.parseReader(reader).getAsJsonObject();
        }
    }

    void setBaseUrl(String baseUrl) {
        this.baseUrl = baseUrl;
    }

    /** The absolute URL of a placeholder image the server serves. */
    public String image(String name) {
        return baseUrl + "/images/" + name + ".png";
    }

    public String url(String path) {
        return baseUrl + "/" + path;
    }

    public synchronized void putFile(String name, byte[] data) {
        files.put(name, data);
    }

    /** The stored file, or null. */
    public synchronized byte[] file(String name) {
        return files.get(name);
    }

    public synchronized java.util.Map<String, byte[]> files() {
        return new java.util.LinkedHashMap<>(files);
    }

    public synchronized List<JsonObject> table(String name) {
        JsonArray array = tables.has(name) ? tables.getAsJsonArray(name) : null;
        if (array == null) {
            array = new JsonArray();
            tables.add(name, array);
        }
        List<JsonObject> rows = new ArrayList<>();
        for (JsonElement element : array) {
            rows.add(element.getAsJsonObject());
        }
        return rows;
    }

    /** Each record of the table as two of its fields, under the names the app reads them by. */
    public synchronized JsonArray pairs(String name, String idAs, String idKey, String titleAs, String titleKey) {
        JsonArray rows = new JsonArray();
        for (JsonObject record : table(name)) {
            JsonObject row = new JsonObject();
            row.addProperty(idAs, text(record, idKey));
            row.addProperty(titleAs, text(record, titleKey));
            rows.add(row);
        }
        return rows;
    }

    /** The first record of the table whose key holds the value (compared as text), or null. */
    public synchronized JsonObject find(String name, String key, String value) {
        for (JsonObject row : table(name)) {
            if (row.has(key) && !row.get(key).isJsonNull() && row.get(key).getAsString().equalsIgnoreCase(value)) {
                return row;
            }
        }
        return null;
    }

    /** Adds the record with the next free numeric "id" and returns that id. */
    public synchronized String insert(String name, JsonObject row) {
        int max = 0;
        for (JsonObject existing : table(name)) {
            try {
                max = Math.max(max, existing.get("id").getAsInt());
            } catch (RuntimeException ignored) {
                // a record without a numeric id does not count
            }
        }
        String id = String.valueOf(max + 1);
        row.addProperty("id", id);
        tables.getAsJsonArray(name).add(row);
        return id;
    }

    public synchronized boolean delete(String name, JsonObject row) {
        return tables.getAsJsonArray(name).remove(row);
    }

    public static String text(JsonObject row, String key) {
        return row != null && row.has(key) && !row.get(key).isJsonNull() ? row.get(key).getAsString() : "";
    }

    /** The record's number under the key, 0 when absent or not a number. */
    public static double number(JsonObject row, String key) {
        try {
            return Double.parseDouble(text(row, key).trim());
        } catch (NumberFormatException e) {
            return 0;
        }
    }

    /** The texts of the record's JSON array under the key (an empty list when there is none). */
    public static List<String> strings(JsonObject row, String key) {
        List<String> values = new ArrayList<>();
        if (row != null && row.has(key) && row.get(key).isJsonArray()) {
            for (JsonElement element : row.getAsJsonArray(key)) {
                values.add(element.getAsString());
            }
        }
        return values;
    }

    /** An amount as the app shows it: whole numbers without decimals, else two decimals. */
    public static String plain(double amount) {
        return amount == Math.rint(amount) ? String.valueOf((long) amount) : String.format(java.util.Locale.ROOT, "%.2f", amount);
    }
}
