// Stand-in for Minecraft's client translations: the en_us lang files of the loaded mods.
package net.minecraft.client.resources.language;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.UncheckedIOException;
import java.nio.charset.StandardCharsets;
import java.util.HashMap;
import java.util.Map;

public final class I18n {
    private static final Map<String, String> LANGUAGE = new HashMap<>();

    private I18n() {}

    /** Reads assets/&lt;namespace&gt;/lang/en_us.json from the class path, if it is there. */
    public static void load(String namespace) {
        try (InputStream in = I18n.class.getResourceAsStream("/assets/" + namespace + "/lang/en_us.json")) {
            if (in == null) return;
            Map<String, String> entries = new Gson().fromJson(new InputStreamReader(in, StandardCharsets.UTF_8),
                    new TypeToken<Map<String, String>>() {}.getType());
            LANGUAGE.putAll(entries);
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        }
    }

    public static boolean exists(String key) {
        return LANGUAGE.containsKey(key);
    }

    public static String get(String key, Object... args) {
        String pattern = LANGUAGE.getOrDefault(key, key);
        // A bad format pattern throws here, while Minecraft's I18n.get catches it and returns a
        // format-error text.
        return args.length == 0 ? pattern : String.format(pattern, args);
    }
}
