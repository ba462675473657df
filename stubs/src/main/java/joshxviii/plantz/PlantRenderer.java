// Stand-in for Plantz's PlantRenderer (not the real Plantz): a mob renderer for Plantz plants with the plant's four animation states.
package joshxviii.plantz;

import joshxviii.plantz.entity.plant.Plant;
import net.minecraft.client.model.EntityModel;
import net.minecraft.client.renderer.entity.EntityRendererProvider;
import net.minecraft.client.renderer.entity.MobRenderer;
import net.minecraft.client.renderer.entity.state.LivingEntityRenderState;
import net.minecraft.resources.Identifier;
import net.minecraft.world.entity.AnimationState;

public class PlantRenderer extends MobRenderer<Plant, PlantRenderer.PlantRenderState, EntityModel<? super PlantRenderer.PlantRenderState>> {
    // Kept as given; this stand-in draws only the main model (QualeTo passes null here).
    protected final EntityModel<?> secondModel;

    @SuppressWarnings({"unchecked", "rawtypes"})
    public PlantRenderer(EntityModel model, EntityRendererProvider.Context context, EntityModel secondModel) {
        super(context, (EntityModel<? super PlantRenderState>) model, 0.25F);
        this.secondModel = secondModel;
    }

    @Override
    public PlantRenderState createRenderState() {
        return new PlantRenderState();
    }

    @Override
    public void extractRenderState(Plant plant, PlantRenderState state, float partialTick) {
        super.extractRenderState(plant, state, partialTick);
        state.texture = textureFor(plant.getType().toShortString());
        state.getInitAnimationState().copyFrom(plant.getInitAnimationState());
        state.getIdleAnimationState().copyFrom(plant.getIdleAnimationState());
        state.getActionAnimationState().copyFrom(plant.getActionAnimationState());
        state.getSleepAnimationState().copyFrom(plant.getSleepAnimationState());
    }

    // plantz:textures/entity/plant/<id>/<id>.png, from the path of the plant's entity type id.
    @Override
    public Identifier getTextureLocation(PlantRenderState state) {
        return state.texture;
    }

    private static Identifier textureFor(String id) {
        return Identifier.fromNamespaceAndPath("plantz", "textures/entity/plant/" + id + "/" + id + ".png");
    }

    public static class PlantRenderState extends LivingEntityRenderState {
        public Identifier texture;
        private final AnimationState initAnimationState = new AnimationState();
        private final AnimationState idleAnimationState = new AnimationState();
        private final AnimationState actionAnimationState = new AnimationState();
        private final AnimationState sleepAnimationState = new AnimationState();

        public AnimationState getInitAnimationState() {
            return this.initAnimationState;
        }

        public AnimationState getIdleAnimationState() {
            return this.idleAnimationState;
        }

        public AnimationState getActionAnimationState() {
            return this.actionAnimationState;
        }

        public AnimationState getSleepAnimationState() {
            return this.sleepAnimationState;
        }
    }
}
