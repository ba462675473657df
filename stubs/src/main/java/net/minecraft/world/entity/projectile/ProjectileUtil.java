// Stand-in for Minecraft's ProjectileUtil (not the real game): hit search along a projectile's motion and turning it to face its motion.
package net.minecraft.world.entity.projectile;

import java.util.List;
import java.util.function.Predicate;

import net.minecraft.util.Mth;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.phys.AABB;
import net.minecraft.world.phys.EntityHitResult;
import net.minecraft.world.phys.HitResult;
import net.minecraft.world.phys.Vec3;

public final class ProjectileUtil {
    /** How much each target's box is grown for the hit test. */
    private static final double TARGET_MARGIN = 0.3;

    private ProjectileUtil() {
    }

    /**
     * Along this tick's motion from the entity's position: the first block with collision (a
     * BLOCK result; the move is cut there), then the nearest entity passing the filter whose box,
     * grown by 0.3, the (cut) move crosses or starts in. An entity hit wins over the block; with
     * neither, a MISS at the end of the move.
     */
    public static HitResult getHitResultOnMoveVector(Entity projectile, Predicate<Entity> filter) {
        Vec3 from = projectile.position();
        Vec3 motion = projectile.getDeltaMovement();
        Vec3 to = from.add(motion);
        HitResult blockHit = projectile.level().clip(from, to);
        if (blockHit.getType() != HitResult.Type.MISS) {
            to = blockHit.getLocation();
        }
        AABB searchArea = projectile.getBoundingBox().expandTowards(motion).inflate(1.0);
        List<Entity> candidates = projectile.level().getEntitiesOfClass(Entity.class, searchArea,
                entity -> entity != projectile && filter.test(entity));
        EntityHitResult nearest = null;
        double nearestDistance = Double.MAX_VALUE;
        for (Entity candidate : candidates) {
            AABB box = candidate.getBoundingBox().inflate(TARGET_MARGIN);
            Vec3 hit = box.contains(from) ? from : box.clip(from, to).orElse(null);
            if (hit != null && from.distanceToSqr(hit) < nearestDistance) {
                nearestDistance = from.distanceToSqr(hit);
                nearest = new EntityHitResult(candidate, hit);
            }
        }
        return nearest != null ? nearest : blockHit;
    }

    /**
     * Turns the entity toward its motion by the given share of the remaining angle (1 = fully):
     * yaw from the horizontal motion (0 = +z), pitch positive when moving down.
     */
    public static void rotateTowardsMovement(Entity entity, float share) {
        Vec3 motion = entity.getDeltaMovement();
        if (motion.lengthSqr() == 0.0) {
            return;
        }
        double horizontal = motion.horizontalDistance();
        float xRot = (float) (-Math.atan2(motion.y, horizontal) * Mth.RAD_TO_DEG);
        entity.setXRot(entity.getXRot() + Mth.wrapDegrees(xRot - entity.getXRot()) * share);
        if (horizontal > 1.0E-7) {
            float yRot = (float) (Math.atan2(-motion.x, motion.z) * Mth.RAD_TO_DEG);
            entity.setYRot(entity.getYRot() + Mth.wrapDegrees(yRot - entity.getYRot()) * share);
        }
    }
}
