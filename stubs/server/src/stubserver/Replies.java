package stubserver;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

/** The reply envelope the app reads: {@code status} and {@code message}. */
public final class Replies {
    private Replies() {
    }

    public static JsonObject ok(String message) {
        JsonObject reply = new JsonObject();
        reply.addProperty("status", true);
        reply.addProperty("message", message);
        return reply;
    }

    /** A success that carries its records under {@code data}. */
    public static JsonObject ok(String message, JsonElement data) {
        JsonObject reply = ok(message);
        reply.add("data", data);
        return reply;
    }

    public static JsonObject fail(String message) {
        JsonObject reply = new JsonObject();
        reply.addProperty("status", false);
        reply.addProperty("message", message);
        return reply;
    }
}
