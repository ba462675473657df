// Stand-in for Minecraft's ServerLevel (not the real game): the server-side level; ticks run the end-of-tick listeners, particles are recorded.
package net.minecraft.server.level;

import java.util.ArrayList;
import java.util.List;

import net.fabricmc.fabric.api.event.lifecycle.v1.ServerTickEvents;
import net.minecraft.core.BlockPos;
import net.minecraft.core.particles.ParticleOptions;
import net.minecraft.core.particles.ParticleType;
import net.minecraft.resources.ResourceKey;
import net.minecraft.server.ServerScoreboard;
import net.minecraft.util.RandomSource;
import net.minecraft.world.DifficultyInstance;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.ServerLevelAccessor;

public class ServerLevel extends Level implements ServerLevelAccessor {
    /** The effective difficulty every position has (the game's normal difficulty). */
    private static final float NORMAL_DIFFICULTY = 2.0F;

    private final ServerScoreboard scoreboard = new ServerScoreboard();
    private final List<RecordedParticle> recordedParticles = new ArrayList<>();

    /** An empty overworld with random seed 0. */
    public ServerLevel() {
        this(0L);
    }

    /** An empty overworld whose random source starts from the seed. */
    public ServerLevel(long seed) {
        this(Level.OVERWORLD, seed);
    }

    public ServerLevel(ResourceKey<Level> dimension, long seed) {
        super(dimension, false, RandomSource.create(seed));
    }

    /** Ticks the level (see Level.tick), then runs the END_LEVEL_TICK listeners. */
    @Override
    public void tick() {
        super.tick();
        ServerTickEvents.END_LEVEL_TICK.invoker().onEndTick(this);
    }

    /** Records the particles (nothing is drawn); answers the count recorded. */
    public <T extends ParticleOptions> int sendParticles(T particle, double x, double y, double z, int count,
                                                         double xDist, double yDist, double zDist, double speed) {
        // The game answers how many players it sent to; this answers count.
        this.recordedParticles.add(new RecordedParticle(particle, x, y, z, count, xDist, yDist, zDist, speed));
        return count;
    }

    /** Every sendParticles call so far (a live list: a reader may clear it). */
    public List<RecordedParticle> getRecordedParticles() {
        return this.recordedParticles;
    }

    @Override
    public ServerScoreboard getScoreboard() {
        return this.scoreboard;
    }

    @Override
    public ServerLevel getLevel() {
        return this;
    }

    @Override
    public DifficultyInstance getCurrentDifficultyAt(BlockPos pos) {
        // Fixed here; the game's depends on day time, the chunk's inhabited time and the moon
        // phase.
        return new DifficultyInstance(NORMAL_DIFFICULTY);
    }

    public record RecordedParticle(ParticleOptions particle, double x, double y, double z, int count,
                                   double xDist, double yDist, double zDist, double speed) {
        public ParticleType<?> type() {
            return this.particle.getType();
        }
    }
}
