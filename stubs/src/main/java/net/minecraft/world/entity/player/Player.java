// Stand-in for Minecraft's Player (not the real game): a player with an inventory, creative flag and the messages it was sent.
package net.minecraft.world.entity.player;

import java.util.ArrayList;
import java.util.List;

import net.minecraft.network.chat.Component;
import net.minecraft.sounds.SoundSource;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.Level;

public class Player extends LivingEntity {
    private final Inventory inventory = new Inventory(this);
    private final String name;
    private final List<Component> overlayMessages = new ArrayList<>();
    private final List<Component> systemMessages = new ArrayList<>();
    private ItemStack offhandItem = ItemStack.EMPTY;
    private boolean infiniteMaterials;

    /** A survival player named "Player". */
    public Player(Level level) {
        this(level, "Player");
    }

    public Player(Level level, String name) {
        super(EntityType.PLAYER, level);
        this.name = name;
    }

    public Inventory getInventory() {
        return this.inventory;
    }

    /** True for a creative player: items are not used up. */
    public boolean hasInfiniteMaterials() {
        return this.infiniteMaterials;
    }

    /**
     * This stub sets the flag directly, unlike Minecraft, which derives it from the player's
     * creative abilities.
     */
    public void setInfiniteMaterials(boolean infiniteMaterials) {
        this.infiniteMaterials = infiniteMaterials;
    }

    /** Main hand: the inventory's selected slot. */
    public ItemStack getItemInHand(InteractionHand hand) {
        return hand == InteractionHand.MAIN_HAND ? this.inventory.getSelectedItem() : this.offhandItem;
    }

    public void setItemInHand(InteractionHand hand, ItemStack stack) {
        if (hand == InteractionHand.MAIN_HAND) {
            this.inventory.setItem(this.inventory.selected, stack);
        } else {
            this.offhandItem = stack == null ? ItemStack.EMPTY : stack;
        }
    }

    /** An action-bar message (kept in getOverlayMessages). */
    public void sendOverlayMessage(Component message) {
        this.overlayMessages.add(message);
    }

    /** A chat message (kept in getSystemMessages). */
    public void sendSystemMessage(Component message) {
        this.systemMessages.add(message);
    }

    /** Every action-bar message so far (a live list: a reader may clear it). */
    public List<Component> getOverlayMessages() {
        return this.overlayMessages;
    }

    /** Every chat message so far (a live list: a reader may clear it). */
    public List<Component> getSystemMessages() {
        return this.systemMessages;
    }

    @Override
    public Component getName() {
        return Component.literal(this.name);
    }

    @Override
    public String getScoreboardName() {
        return this.name;
    }

    @Override
    public SoundSource getSoundSource() {
        return SoundSource.PLAYERS;
    }
}
