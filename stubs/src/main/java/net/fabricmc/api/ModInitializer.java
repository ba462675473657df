// Stand-in for Fabric Loader's ModInitializer (not the real loader): the "main" entrypoint type.
package net.fabricmc.api;

public interface ModInitializer {
    void onInitialize();
}
