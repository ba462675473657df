// Stand-in for Minecraft's MobEffectInstance (not the real game): an effect on an entity, its level and remaining ticks.
package net.minecraft.world.effect;

import net.minecraft.core.Holder;

public class MobEffectInstance {
    /** A duration that never runs out. */
    public static final int INFINITE_DURATION = -1;

    private final Holder<MobEffect> effect;
    private int duration;
    private int amplifier;
    private boolean ambient;
    private boolean visible;
    private boolean showIcon;

    public MobEffectInstance(Holder<MobEffect> effect, int duration) {
        this(effect, duration, 0);
    }

    public MobEffectInstance(Holder<MobEffect> effect, int duration, int amplifier) {
        this(effect, duration, amplifier, false, true);
    }

    public MobEffectInstance(Holder<MobEffect> effect, int duration, int amplifier, boolean ambient, boolean visible) {
        this(effect, duration, amplifier, ambient, visible, visible);
    }

    public MobEffectInstance(Holder<MobEffect> effect, int duration, int amplifier, boolean ambient, boolean visible, boolean showIcon) {
        this.effect = effect;
        this.duration = duration;
        this.amplifier = amplifier;
        this.ambient = ambient;
        this.visible = visible;
        this.showIcon = showIcon;
    }

    public Holder<MobEffect> getEffect() {
        return this.effect;
    }

    public int getDuration() {
        return this.duration;
    }

    public int getAmplifier() {
        return this.amplifier;
    }

    public boolean isAmbient() {
        return this.ambient;
    }

    public boolean isVisible() {
        return this.visible;
    }

    public boolean showIcon() {
        return this.showIcon;
    }

    public boolean isInfiniteDuration() {
        return this.duration == INFINITE_DURATION;
    }

    /**
     * Takes over a new instance of the same effect when it is stronger, or as strong and longer.
     * Answers whether anything changed.
     */
    public boolean update(MobEffectInstance other) {
        // Unlike the game, a weaker but longer instance is dropped rather than kept hidden, and
        // flags change only with a stronger or longer one.
        boolean stronger = other.amplifier > this.amplifier;
        boolean longer = other.amplifier == this.amplifier
                && !this.isInfiniteDuration()
                && (other.isInfiniteDuration() || other.duration > this.duration);
        if (!stronger && !longer) {
            return false;
        }
        this.amplifier = other.amplifier;
        this.duration = other.duration;
        this.ambient = other.ambient;
        this.visible = other.visible;
        this.showIcon = other.showIcon;
        return true;
    }

    /** Counts one tick down; answers whether the effect is still active afterwards. */
    public boolean tick() {
        if (this.isInfiniteDuration()) {
            return true;
        }
        if (this.duration > 0) {
            this.duration--;
        }
        return this.duration > 0;
    }

    @Override
    public String toString() {
        return this.effect.value() + " x " + (this.amplifier + 1) + ", Duration: " + this.duration;
    }
}
