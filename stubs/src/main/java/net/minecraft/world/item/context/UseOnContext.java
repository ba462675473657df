// Stand-in for Minecraft's UseOnContext (not the real game): who used which stack on which block face.
package net.minecraft.world.item.context;

import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.Level;

public class UseOnContext {
    private final Level level;
    private final Player player;
    private final ItemStack itemInHand;
    private final BlockPos clickedPos;
    private final Direction clickedFace;

    /** The player may be null (used by no one); the stack is the one being used, not a copy. */
    public UseOnContext(Level level, Player player, ItemStack itemInHand, BlockPos clickedPos, Direction clickedFace) {
        this.level = level;
        this.player = player;
        this.itemInHand = itemInHand;
        this.clickedPos = clickedPos;
        this.clickedFace = clickedFace;
    }

    public Level getLevel() {
        return this.level;
    }

    public Player getPlayer() {
        return this.player;
    }

    public ItemStack getItemInHand() {
        return this.itemInHand;
    }

    public BlockPos getClickedPos() {
        return this.clickedPos;
    }

    public Direction getClickedFace() {
        return this.clickedFace;
    }

    /** The horizontal direction the player faces, NORTH when there is no player. */
    public Direction getHorizontalDirection() {
        return this.player == null ? Direction.NORTH : Direction.fromYRot(this.player.getYRot());
    }
}
