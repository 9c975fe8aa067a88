// Stand-in for Minecraft's PositionFlag (not the real game): NeoTPA passes an empty set of them.
package net.minecraft;

public enum class_2709 {
}
