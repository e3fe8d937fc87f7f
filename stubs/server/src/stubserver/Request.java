package stubserver;

import java.util.ArrayList;
import java.util.List;

/**
 * One request to the replacement server: its form fields in the order they came (a key may
 * repeat) and its file parts.
 */
public class Request {
    public final String file;
    public final List<String[]> fields = new ArrayList<>();
    public final List<Part> files = new ArrayList<>();

    public Request(String file) {
        this.file = file;
    }

    /** The first value sent under the key, or "" when it was not sent. */
    public String get(String key) {
        for (String[] field : fields) {
            if (field[0].equals(key)) {
                return field[1];
            }
        }
        return "";
    }

    public boolean has(String key) {
        for (String[] field : fields) {
            if (field[0].equals(key)) {
                return true;
            }
        }
        return false;
    }

    /** Every value sent under the key, in order (for the name[] keys). */
    public List<String> all(String key) {
        List<String> values = new ArrayList<>();
        for (String[] field : fields) {
            if (field[0].equals(key)) {
                values.add(field[1]);
            }
        }
        return values;
    }

    public int getInt(String key, int fallback) {
        try {
            return Integer.parseInt(get(key).trim());
        } catch (NumberFormatException e) {
            return fallback;
        }
    }

    public Part file(String key) {
        for (Part part : files) {
            if (part.name.equals(key)) {
                return part;
            }
        }
        return null;
    }

    /** A file part: its field name, the file name it was sent with, and its bytes. */
    public static class Part {
        public final String name;
        public final String fileName;
        public final byte[] data;

        public Part(String name, String fileName, byte[] data) {
            this.name = name;
            this.fileName = fileName;
            this.data = data;
        }
    }
}
