// Stand-in for Minecraft's HoverEvent (not the real game).
package net.minecraft;

public interface class_2568 {

    /** ShowText: hovering shows the text. */
    record class_10613(class_2561 value) implements class_2568 {
    }
}
