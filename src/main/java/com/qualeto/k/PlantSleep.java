package com.qualeto.k;

import joshxviii.plantz.entity.plant.Plant;

/**
 * The sleep check shared by the plants' behaviour and their renderers, so a plant looks asleep
 * exactly when it stops acting.
 */
public final class PlantSleep {
    private PlantSleep() {
    }

    /**
     * Day sleepers (the shrooms) sleep while DaylightUtil says it is day under open sky; night
     * sleepers (the sun plants) sleep whenever it is not bright outside, since they live on
     * daylight even under a roof.
     */
    public static boolean isAsleep(Plant plant) {
        // The day check runs first. A plant flagged for both kinds of sleep is asleep if either
        // condition holds.
        if (plant.sleepsDuringDay() && DaylightUtil.isSleeping(plant)) {
            return true;
        }
        return plant.sleepsDuringNight() && !plant.level().isBrightOutside();
    }
}
