// Stand-in for Fabric Loader's FabricLoader (not the real loader): config folder and environment of the running game.
package net.fabricmc.loader.api;

import java.nio.file.Path;

import net.fabricmc.api.EnvType;
import net.fabricmc.loader.impl.FabricLoaderImpl;

public interface FabricLoader {
    static FabricLoader getInstance() {
        return FabricLoaderImpl.INSTANCE;
    }

    /** The "config" folder under the working directory. */
    Path getConfigDir();

    /** CLIENT unless the host launched the loader as a dedicated server. */
    EnvType getEnvironmentType();
}
