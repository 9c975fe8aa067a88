// Stand-in for Minecraft's Formatting (not the real game): the constants that NeoTPA uses.
package net.minecraft;

public enum class_124 {
    /** RED */ field_1061,
    /** GRAY */ field_1080,
    /** YELLOW */ field_1054,
    /** GREEN */ field_1060,
    /** GOLD */ field_1065,
    /** AQUA */ field_1075,
    /** LIGHT_PURPLE */ field_1076,
    /** BOLD */ field_1067
}
