// Stand-in for the Fabric loader's ModInitializer (not the real loader): the "main" entrypoint.
package net.fabricmc.api;

public interface ModInitializer {
    void onInitialize();
}
