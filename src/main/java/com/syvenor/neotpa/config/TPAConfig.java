package com.syvenor.neotpa.config;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.syvenor.neotpa.NeoTPA;

import java.nio.file.Files;
import java.nio.file.Path;

import net.fabricmc.loader.api.FabricLoader;

/**
 * The mod's settings, read once from config/neotpa.json. A missing file is written with the
 * defaults below.
 */
public class TPAConfig {
    private static TPAConfig instance;

    // Seconds before a pending request expires
    public int requestTimeout = 60;
    // Seconds to stand still before the teleport; 0 or less teleports at once
    public int standStillTime = 5;
    public boolean cancelOnMovement = true;
    // Blocks the player may move during the countdown
    public double maxMovementDistance = 1.0;
    // Plain text in serverLanguage instead of translatable texts for the client
    public boolean serverOnlyMode = true;
    public String serverLanguage = "en_us";
    public boolean showEmojisInMessages = true;

    /**
     * Read once; later edits to the file are not seen.
     */
    public static TPAConfig getInstance() {
        if (instance == null) {
            instance = load();
        }
        return instance;
    }

    static TPAConfig load() {
        Path path = FabricLoader.getInstance().getConfigDir().resolve(NeoTPA.MOD_ID + ".json");
        Gson gson = new GsonBuilder().setPrettyPrinting().create();
        TPAConfig config = new TPAConfig();
        try {
            if (Files.exists(path)) {
                // Gson calls the no-argument constructor, so keys absent from the file keep the
                // defaults above.
                config = gson.fromJson(Files.readString(path), TPAConfig.class);
            } else {
                // Without the folder the write below would fail.
                Files.createDirectories(path.getParent());
                Files.writeString(path, gson.toJson(config));
            }
        } catch (Exception e) {
            NeoTPA.LOGGER.error("Failed to load config " + path, e);
        }
        return config;
    }
}
