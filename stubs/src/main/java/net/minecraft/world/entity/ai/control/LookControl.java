// Stand-in for Minecraft's LookControl (not the real game): turns a mob's head toward a wanted point over a few ticks.
package net.minecraft.world.entity.ai.control;

import net.minecraft.util.Mth;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.Mob;
import net.minecraft.world.phys.Vec3;

public class LookControl {
    protected final Mob mob;
    protected float yMaxRotSpeed;
    protected float xMaxRotAngle;
    protected int lookAtCooldown;
    protected double wantedX;
    protected double wantedY;
    protected double wantedZ;

    public LookControl(Mob mob) {
        this.mob = mob;
    }

    /** Look at the entity's eyes (a living entity) or its centre, turning at most the given degrees per tick. */
    public void setLookAt(Entity entity, float yMaxRotSpeed, float xMaxRotAngle) {
        double y = entity instanceof LivingEntity ? entity.getEyeY() : entity.getBoundingBox().getCenter().y;
        this.setLookAt(new Vec3(entity.getX(), y, entity.getZ()), yMaxRotSpeed, xMaxRotAngle);
    }

    public void setLookAt(Vec3 pos, float yMaxRotSpeed, float xMaxRotAngle) {
        this.wantedX = pos.x;
        this.wantedY = pos.y;
        this.wantedZ = pos.z;
        this.yMaxRotSpeed = yMaxRotSpeed;
        this.xMaxRotAngle = xMaxRotAngle;
        this.lookAtCooldown = 2;
    }

    /** Run by Mob.tick: while a look is wanted, turn the head yaw and the pitch toward it. */
    public void tick() {
        // With no look wanted, the head is left as it is. Minecraft turns it back toward the body.
        if (this.lookAtCooldown <= 0) {
            return;
        }
        this.lookAtCooldown--;
        double dx = this.wantedX - this.mob.getX();
        double dy = this.wantedY - this.mob.getEyeY();
        double dz = this.wantedZ - this.mob.getZ();
        double horizontal = Math.sqrt(dx * dx + dz * dz);
        if (horizontal > 1.0E-5) {
            float yaw = (float) (Math.atan2(-dx, dz) * Mth.RAD_TO_DEG);
            this.mob.setYHeadRot(Mth.approachDegrees(this.mob.getYHeadRot(), yaw, this.yMaxRotSpeed));
        }
        if (horizontal > 1.0E-5 || Math.abs(dy) > 1.0E-5) {
            float pitch = (float) (-Math.atan2(dy, horizontal) * Mth.RAD_TO_DEG);
            this.mob.setXRot(Mth.approachDegrees(this.mob.getXRot(), pitch, this.xMaxRotAngle));
        }
    }
}
