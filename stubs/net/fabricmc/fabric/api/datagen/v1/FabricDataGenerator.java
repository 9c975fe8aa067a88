// Stand-in for Fabric API's FabricDataGenerator (not the real API): handed to the datagen entrypoint.
package net.fabricmc.fabric.api.datagen.v1;

public class FabricDataGenerator {
}
