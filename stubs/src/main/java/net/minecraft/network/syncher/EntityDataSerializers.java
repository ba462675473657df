// Stand-in for Minecraft's EntityDataSerializers (not the real game): the serializers for synched entity values.
package net.minecraft.network.syncher;

public final class EntityDataSerializers {
    public static final EntityDataSerializer<Integer> INT = value -> value;
    public static final EntityDataSerializer<Boolean> BOOLEAN = value -> value;
    public static final EntityDataSerializer<Float> FLOAT = value -> value;

    private EntityDataSerializers() {
    }
}
