// Stand-in for Minecraft's SoundEvent (not the real game), known by its field in class_3417.
package net.minecraft;

public record class_3414(String id) {
}
