package com.syvenor.neotpa.util;

import com.google.gson.Gson;
import com.google.gson.JsonObject;
import com.syvenor.neotpa.NeoTPA;
import com.syvenor.neotpa.config.TPAConfig;

import java.io.InputStream;
import java.io.InputStreamReader;
import java.nio.charset.StandardCharsets;
import java.util.HashMap;
import java.util.Map;

import net.minecraft.class_2561;
import net.minecraft.class_5250;

public class MessageUtils {
    private static final Map<String, Map<String, String>> translations = new HashMap<>();
    
    static {
        loadTranslations("en_us");
        loadTranslations("es_es");
    }
    
    private static void loadTranslations(String language) {
        Map<String, String> langTranslations = new HashMap<>();
        String resourcePath = "/assets/neotpa/lang/" + language + ".json";
        
        // A missing resource only logs a warning, and a parse failure is caught and logged, so the
        // static initializer never fails. That language then has no map, and lookups for it fall
        // back to en_us.
        try (InputStream stream = MessageUtils.class.getResourceAsStream(resourcePath)) {
            if (stream != null) {
                Gson gson = new Gson();
                JsonObject json = gson.fromJson(new InputStreamReader(stream, StandardCharsets.UTF_8), JsonObject.class);
                
                json.entrySet().forEach(entry -> {
                    langTranslations.put(entry.getKey(), entry.getValue().getAsString());
                });
                
                // A map is registered only after every entry has been copied, so a file that fails
                // partway never leaves a half-filled language map.
                translations.put(language, langTranslations);
                NeoTPA.LOGGER.info("Loaded " + langTranslations.size() + " translations for language: " + language);
            } else {
                NeoTPA.LOGGER.warn("Translation file not found: " + resourcePath);
            }
        } catch (Exception e) {
            NeoTPA.LOGGER.error("Failed to load translations for " + language, e);
        }
    }
    
    /**
     * Gets a translatable message, respecting serverOnlyMode setting
     * If serverOnlyMode is enabled, uses server language setting and returns plain text
     * If disabled, uses client language and returns translatable component
     */
    public static class_5250 getTranslatable(String key, Object... args) {
        TPAConfig config = TPAConfig.getInstance();
        
        if (config.serverOnlyMode) {
            // Use server language and return plain text
            String translation = getServerTranslation(key, args);
            return class_2561.method_43470(translation);
        } else {
            // Use client language
            return class_2561.method_43469(key, args);
        }
    }
    
    /**
     * Gets a translated string using the server's language setting
     */
    private static String getServerTranslation(String key, Object... args) {
        TPAConfig config = TPAConfig.getInstance();
        Map<String, String> langTranslations = translations.get(config.serverLanguage);
        
        if (langTranslations == null) {
            // Fallback to en_us if server language not found
            langTranslations = translations.get("en_us");
        }
        
        String translation = langTranslations != null ? langTranslations.get(key) : null;
        
        if (translation != null) {
            // Apply emoji removal if emojis are disabled
            if (!config.showEmojisInMessages) {
                translation = removeEmojis(translation);
            }
            
            // Format with arguments if provided
            if (args.length > 0) {
                try {
                    // Handle component arguments by converting them to strings
                    Object[] stringArgs = new Object[args.length];
                    for (int i = 0; i < args.length; i++) {
                        // Text components are flattened to their plain string because
                        // String.format would otherwise call toString on them, which does not give
                        // the displayed text.
                        if (args[i] instanceof class_2561 text) {
                            stringArgs[i] = text.getString();
                        } else {
                            stringArgs[i] = args[i];
                        }
                    }
                    // The translation text is used as the format pattern, so a language file that
                    // uses %s or %1$s fills these argument slots; a pattern that needs more
                    // arguments than were passed throws and falls through to the catch.
                    return String.format(translation, stringArgs);
                } catch (Exception e) {
                    NeoTPA.LOGGER.warn("Failed to format translation for key: " + key);
                    // A failed format returns the raw pattern with its placeholders left in,
                    // instead of the key.
                    return translation;
                }
            }
            
            return translation;
        }
        
        // Fallback to key if no translation found
        return key;
    }
    
    /**
     * Remove emojis and color codes from translation text
     */
    private static String removeEmojis(String text) {
        // The character class removes the listed symbols, including surrogate-pair emoji, as whole
        // units, and the second alternative removes a section sign followed by one of the listed
        // format letters. Collapsing whitespace afterwards stops gaps from being left where an
        // emoji stood between spaces.
        return text.replaceAll("[\u2709\ud83d\udce8\u26a0\u23f0\u23f1\u2705\u274c\ud83d\udeab\ud83d\udccb\u2728\ud83c\udf1f\u26a1]|\u00a7[deac6bfr]", "")
                  .replaceAll("\\s+", " ")
                  .trim();
    }
}
