// Stand-in for Minecraft's CommandRegistryAccess (not the real game): handed to command registration.
package net.minecraft;

public class class_7157 {
}
