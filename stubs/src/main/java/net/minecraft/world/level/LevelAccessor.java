// Stand-in for Minecraft's LevelAccessor (not the real game): the world view the mod's code reads and writes through.
package net.minecraft.world.level;

import java.util.List;
import java.util.function.Predicate;

import net.minecraft.core.BlockPos;
import net.minecraft.core.Holder;
import net.minecraft.util.RandomSource;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.level.gameevent.GameEvent;
import net.minecraft.world.phys.AABB;

public interface LevelAccessor extends BlockGetter {
    boolean isClientSide();

    RandomSource getRandom();

    /** Live entities of the class whose box intersects the area and that pass the predicate. */
    <T extends Entity> List<T> getEntitiesOfClass(Class<T> entityClass, AABB area, Predicate<? super T> predicate);

    default <T extends Entity> List<T> getEntitiesOfClass(Class<T> entityClass, AABB area) {
        // Accepts every entity; the game's version passes EntitySelector.NO_SPECTATORS and so
        // leaves spectators out.
        return this.getEntitiesOfClass(entityClass, area, entity -> true);
    }

    boolean hasChunkAt(BlockPos pos);

    int getBrightness(LightLayer layer, BlockPos pos);

    long getGameTime();

    void gameEvent(Entity entity, Holder<GameEvent> event, BlockPos pos);

    boolean addFreshEntity(Entity entity);
}
