// Stand-in for Minecraft's DefaultedRegistry (not the real game): only the type the built-in registries are declared with; unknown ids answer null as for any registry.
package net.minecraft.core;

/**
 * The game's defaulted registries answer their default value, not null, for an unknown id.
 */
public interface DefaultedRegistry<T> extends Registry<T> {
}
