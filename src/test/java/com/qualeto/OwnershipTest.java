package com.qualeto;

import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.qualeto.k.PlantOwnership;
import net.minecraft.core.BlockPos;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.world.entity.EntitySpawnReason;
import net.minecraft.world.entity.Mob;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.level.storage.ValueInput;
import net.minecraft.world.level.storage.ValueOutput;
import org.junit.jupiter.api.Test;

/** A plant's owner is saved and loaded with the plant. */
class OwnershipTest {
    /** A planted plant still belongs to its planter after being saved and loaded into a new entity. */
    @Test
    void ownerSurvivesSaveAndLoad() {
        ServerLevel level = Host.world(true);
        Player player = Host.player(level);
        Mob planted = Host.plant(level, player, QualeTo.MARIGOLD, 0, 0);
        // Created with LOAD but never added to the level; only the saved tag can give it an owner.
        Mob loaded = reload(planted, QualeTo.MARIGOLD.create(level, EntitySpawnReason.LOAD));
        assertTrue(PlantOwnership.isOwner(loaded, player));
        // The owner must be the planter, not just any player.
        assertFalse(PlantOwnership.isOwner(loaded, new Player(level, "Stranger")));
    }

    /** A plant saved without an owner loads without one, even into an entity that had an owner. */
    @Test
    void unownedPlantLoadsUnowned() {
        ServerLevel level = Host.world(true);
        Player player = Host.player(level);
        // A natural spawn has no planter and so no owner.
        Mob wild = QualeTo.MARIGOLD.spawn(level, new BlockPos(4, 64, 0), EntitySpawnReason.NATURAL);
        Mob owned = Host.plant(level, player, QualeTo.MARIGOLD, 0, 0);
        assertFalse(PlantOwnership.hasOwner(reload(wild, QualeTo.MARIGOLD.create(level, EntitySpawnReason.LOAD))));
        // The wild plant's tag has no owner, yet loading it clears the owner the target entity
        // already had.
        assertFalse(PlantOwnership.hasOwner(reload(wild, owned)), "a stale owner is dropped");
    }

    private static Mob reload(Mob saved, Mob into) {
        CompoundTag tag = new CompoundTag();
        saved.saveWithoutId(new ValueOutput(tag));
        into.load(new ValueInput(tag));
        return into;
    }
}
