/*
 * Launches the loader as a dedicated server and expects an IllegalStateException with a fixed
 * message. Afterward, the feature flag must still be off and no sun cost may reach PazConfig.
 */
package com.qualeto;

import static org.junit.jupiter.api.Assertions.*;

import com.qualeto.k.FeatureFlags;
import joshxviii.plantz.PazConfig;
import net.fabricmc.api.EnvType;
import net.fabricmc.loader.impl.FabricLoaderImpl;
import org.junit.jupiter.api.Test;

/** The server check: a dedicated server refuses QualeTo before anything else starts. */
class ServerCheckTest {
    @Test
    void dedicatedServerStopsStartUpAndFeaturesStayOff() {
        IllegalStateException refused = assertThrows(IllegalStateException.class, () -> FabricLoaderImpl.launch(EnvType.SERVER));
        assertEquals("QualeTo does not run on a dedicated server", refused.getMessage());
        assertFalse(FeatureFlags.isEnabled());
        assertNull(PazConfig.INSTANCE.getSunCost(QualeTo.TALL_NUT_ID), "nothing after the check ran");
    }
}
