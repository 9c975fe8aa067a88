// Stand-in for Minecraft's Text (not the real game).
package net.minecraft;

public interface class_2561 {

    /** A literal text. */
    static class_5250 method_43470(String string) {
        return new class_5250(string, null);
    }

    /** A text that the client translates; args fill its placeholders. */
    static class_5250 method_43469(String key, Object... args) {
        return new class_5250(key, args);
    }

    /** The plain text, without style; a translatable text gives its key with its arguments. */
    String getString();
}
