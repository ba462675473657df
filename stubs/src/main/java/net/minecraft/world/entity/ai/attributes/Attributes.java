// Stand-in for Minecraft's Attributes (not the real game): the game's entity stats the mod uses.
package net.minecraft.world.entity.ai.attributes;

import net.minecraft.core.Holder;

public final class Attributes {
    public static final Holder<Attribute> ARMOR = create("armor", 0.0);
    public static final Holder<Attribute> ATTACK_DAMAGE = create("attack_damage", 2.0);
    public static final Holder<Attribute> ATTACK_KNOCKBACK = create("attack_knockback", 0.0);
    public static final Holder<Attribute> FOLLOW_RANGE = create("follow_range", 32.0);
    public static final Holder<Attribute> KNOCKBACK_RESISTANCE = create("knockback_resistance", 0.0);
    public static final Holder<Attribute> MAX_HEALTH = create("max_health", 20.0);
    public static final Holder<Attribute> MOVEMENT_SPEED = create("movement_speed", 0.7);

    private Attributes() {
    }

    private static Holder<Attribute> create(String name, double defaultValue) {
        // An unregistered direct holder with no bounds; Minecraft registers each attribute with a
        // value range.
        return Holder.direct(new Attribute("attribute.name." + name, defaultValue));
    }
}
