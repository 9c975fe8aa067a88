// Stand-in for Minecraft's SoundEvents (not the real game): the sounds that NeoTPA plays.
package net.minecraft;

public final class class_3417 {
    public static final class_6880<class_3414> field_15204 = new class_6880<>(new class_3414("field_15204"));
    public static final class_3414 field_15008 = new class_3414("field_15008");
    public static final class_3414 field_14627 = new class_3414("field_14627");
    public static final class_3414 field_14879 = new class_3414("field_14879");

    private class_3417() {
    }
}
