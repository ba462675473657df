// Stand-in for Minecraft's AnimationState (not the real game): whether an animation runs and the tick it started.
package net.minecraft.world.entity;

public class AnimationState {
    private static final int STOPPED = Integer.MIN_VALUE;

    private int startTick = STOPPED;

    public void start(int tickCount) {
        this.startTick = tickCount;
    }

    public void startIfStopped(int tickCount) {
        if (!this.isStarted()) {
            this.start(tickCount);
        }
    }

    public void stop() {
        this.startTick = STOPPED;
    }

    public boolean isStarted() {
        return this.startTick != STOPPED;
    }

    public void copyFrom(AnimationState other) {
        this.startTick = other.startTick;
    }

    /** Milliseconds since the start at the given age in ticks (50 ms a tick); 0 when stopped. */
    public long getTimeInMillis(float ageInTicks) {
        return this.isStarted() ? (long) ((ageInTicks - this.startTick) * 50.0F) : 0L;
    }
}
