// Stand-in for the Fabric loader (not the real loader): the config folder and the entrypoints
// that fabric.mod.json names.
package net.fabricmc.loader.api;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.io.IOException;
import java.io.InputStreamReader;
import java.io.Reader;
import java.nio.charset.StandardCharsets;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.List;
import java.util.Objects;

public final class FabricLoader {
    private static final FabricLoader INSTANCE = new FabricLoader();

    private FabricLoader() {
    }

    public static FabricLoader getInstance() { return INSTANCE; }

    /** config/ under the working directory. */
    public Path getConfigDir() {
        // The real loader resolves this under the game directory; here it stays relative to the
        // working directory.
        return Path.of("config");
    }

    /** Creates each class that fabric.mod.json names under entrypoints.key. */
    public <T> List<T> getEntrypoints(String key, Class<T> type) {
        try (Reader reader = new InputStreamReader(Objects.requireNonNull(
                FabricLoader.class.getResourceAsStream("/fabric.mod.json"), "no fabric.mod.json"), StandardCharsets.UTF_8)) {
            JsonObject mod = JsonParser.parseReader(reader).getAsJsonObject();
            List<T> entrypoints = new ArrayList<>();
            for (JsonElement name : mod.getAsJsonObject("entrypoints").getAsJsonArray(key)) {
                entrypoints.add(type.cast(Class.forName(name.getAsString()).getDeclaredConstructor().newInstance()));
            }
            return entrypoints;
        } catch (IOException | ReflectiveOperationException e) {
            throw new IllegalStateException("Cannot create the " + key + " entrypoints", e);
        }
    }
}
