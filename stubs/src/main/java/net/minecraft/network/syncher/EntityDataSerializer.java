// Stand-in for Minecraft's EntityDataSerializer (not the real game): how a synched value of one type is copied.
package net.minecraft.network.syncher;

public interface EntityDataSerializer<T> {
    /** A copy safe to hand out (immutable values are returned as they are). */
    T copy(T value);
}
