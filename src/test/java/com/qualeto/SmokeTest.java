package com.qualeto;

import static org.junit.jupiter.api.Assertions.assertTrue;

import net.minecraft.server.level.ServerLevel;
import net.minecraft.world.entity.player.Player;
import org.junit.jupiter.api.Test;

class SmokeTest {
    @Test
    void peashooterHurtsZombie() {
        ServerLevel level = Host.world(true);
        Player player = Host.player(level);
        Host.plant(level, player, QualeTo.PRIMAL_PEASHOOTER, 0, 0);
        var zombie = Host.zombie(level, 0.5, 8.5);
        Host.tick(level, 100);
        assertTrue(zombie.getHealth() < 20.0F);
    }
}
