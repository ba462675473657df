/*
 * Client-side setup that registers a baked model layer for each plant and projectile model and
 * then binds each entity type to a renderer factory. Both kinds of registration go through
 * reflection. It scans a Fabric registry class for a two-parameter method with the expected name
 * whose first parameter accepts the key type. It then adapts the given lambda to whatever
 * interface that method's second parameter declares, using a java.lang.reflect.Proxy where needed.
 * Renderer factories bake models by layer location, so every location they bake must also be
 * registered here. Any registration that cannot be found or invoked throws IllegalStateException
 * out of client initialization.
 */
package com.qualeto;

import com.qualeto.h.GattlingPeaRenderer;
import com.qualeto.h.GattlingPeaModel;
import com.qualeto.h.GhostPepperModel;
import com.qualeto.h.GhostPepperRenderer;
import com.qualeto.h.GloomShroomModel;
import com.qualeto.h.GloomShroomRenderer;
import com.qualeto.h.IcebergLettuceModel;
import com.qualeto.h.IcebergLettuceRenderer;
import com.qualeto.h.MagicShroomModel;
import com.qualeto.h.MagicShroomRenderer;
import com.qualeto.h.MarigoldModel;
import com.qualeto.h.MarigoldRenderer;
import com.qualeto.h.MurkadamiaNutModel;
import com.qualeto.h.MurkadamiaNutRenderer;
import com.qualeto.h.PlanternModel;
import com.qualeto.h.PlanternRenderer;
import com.qualeto.h.PrimalPeashooterModel;
import com.qualeto.h.PrimalPeashooterRenderer;
import com.qualeto.h.AloeModel;
import com.qualeto.h.PrimalPotatomineModel;
import com.qualeto.h.PrimalPotatomineRenderer;
import com.qualeto.h.PrimalSunflowerModel;
import com.qualeto.h.PrimalSunflowerRenderer;
import com.qualeto.h.PrimalWallnutModel;
import com.qualeto.h.PrimalWallnutRenderer;
import com.qualeto.h.RockyPeaModel;
import com.qualeto.h.RockyPeaRenderer;
import com.qualeto.h.SnapdragonModel;
import com.qualeto.h.SnapdragonRenderer;
import com.qualeto.h.SpikeweedModel;
import com.qualeto.h.SpikeweedRenderer;
import com.qualeto.h.SplitpeaModel;
import com.qualeto.h.SplitpeaRenderer;
import com.qualeto.h.StarfruitModel;
import com.qualeto.h.StarfruitRenderer;
import com.qualeto.h.StarfruitStarModel;
import com.qualeto.h.StarfruitStarRenderer;
import com.qualeto.h.AloeRenderer;
import com.qualeto.h.SweetpeaModel;
import com.qualeto.h.SweetpeaRenderer;
import com.qualeto.h.TallNutModel;
import com.qualeto.h.ThreepeaterModel;
import com.qualeto.h.ThreepeaterRenderer;
import com.qualeto.h.TorchwoodModel;
import com.qualeto.h.TorchwoodRenderer;
import com.qualeto.h.ZaptailModel;
import com.qualeto.h.ZaptailRenderer;
import com.qualeto.h.BeeNeedleModel;
import com.qualeto.h.BeeNeedleRenderer;
import com.qualeto.h.BeeShooterModel;
import com.qualeto.h.BeeShooterRenderer;
import com.qualeto.h.CandyModel;
import com.qualeto.h.CandyRenderer;
import com.qualeto.h.CandyShardModel;
import com.qualeto.h.CandyShardRenderer;
import com.qualeto.h.CardModel;
import com.qualeto.h.CardRenderer;
import com.qualeto.h.ColdSnapdragonModel;
import com.qualeto.h.ColdSnapdragonRenderer;
import com.qualeto.h.DandelionModel;
import com.qualeto.h.DandelionPuffRenderer;
import com.qualeto.h.DandelionRenderer;
import com.qualeto.h.ElectricCurrantModel;
import com.qualeto.h.ElectricCurrantRenderer;

import java.lang.reflect.Method;
import java.lang.reflect.Proxy;
import java.util.function.Function;
import java.util.function.Supplier;

import net.fabricmc.api.ClientModInitializer;
import net.fabricmc.fabric.api.client.rendering.v1.ModelLayerRegistry;
import net.minecraft.client.model.EntityModel;
import net.minecraft.client.model.geom.ModelLayerLocation;
import net.minecraft.client.model.geom.builders.LayerDefinition;
import net.minecraft.client.renderer.entity.EntityRenderer;
import net.minecraft.client.renderer.entity.EntityRendererProvider;
import net.minecraft.world.entity.EntityType;

public final class QualeToClient implements ClientModInitializer {
    /**
     * Fabric calls this once on client startup; the work is two plain runs of calls, model layers
     * first, then entity renderers.
     */
    @Override
    public void onInitializeClient() {
        // Each call pairs a model's static LAYER_LOCATION with its createBodyLayer method
        // reference, which serves as the Supplier<LayerDefinition>. This class never calls the
        // supplier itself; it runs only when the registry invokes the provider.
        registerModelLayer(TallNutModel.LAYER_LOCATION, TallNutModel::createBodyLayer);
        registerModelLayer(SpikeweedModel.LAYER_LOCATION, SpikeweedModel::createBodyLayer);
        registerModelLayer(BeeShooterModel.LAYER_LOCATION, BeeShooterModel::createBodyLayer);
        registerModelLayer(BeeNeedleModel.LAYER_LOCATION, BeeNeedleModel::createBodyLayer);
        registerModelLayer(GattlingPeaModel.LAYER_LOCATION, GattlingPeaModel::createBodyLayer);
        registerModelLayer(StarfruitModel.LAYER_LOCATION, StarfruitModel::createBodyLayer);
        registerModelLayer(StarfruitStarModel.LAYER_LOCATION, StarfruitStarModel::createBodyLayer);
        registerModelLayer(MurkadamiaNutModel.LAYER_LOCATION, MurkadamiaNutModel::createBodyLayer);
        registerModelLayer(MagicShroomModel.LAYER_LOCATION, MagicShroomModel::createBodyLayer);
        registerModelLayer(PlanternModel.LAYER_LOCATION, PlanternModel::createBodyLayer);
        registerModelLayer(DandelionModel.LAYER_LOCATION, DandelionModel::createBodyLayer);
        registerModelLayer(GloomShroomModel.LAYER_LOCATION, GloomShroomModel::createBodyLayer);
        registerModelLayer(MarigoldModel.LAYER_LOCATION, MarigoldModel::createBodyLayer);
        registerModelLayer(ZaptailModel.LAYER_LOCATION, ZaptailModel::createBodyLayer);
        registerModelLayer(SweetpeaModel.LAYER_LOCATION, SweetpeaModel::createBodyLayer);
        registerModelLayer(SnapdragonModel.LAYER_LOCATION, SnapdragonModel::createBodyLayer);
        registerModelLayer(ColdSnapdragonModel.LAYER_LOCATION, ColdSnapdragonModel::createBodyLayer);
        registerModelLayer(GhostPepperModel.LAYER_LOCATION, GhostPepperModel::createBodyLayer);
        registerModelLayer(IcebergLettuceModel.LAYER_LOCATION, IcebergLettuceModel::createBodyLayer);
        registerModelLayer(AloeModel.LAYER_LOCATION, AloeModel::createBodyLayer);
        registerModelLayer(TorchwoodModel.LAYER_LOCATION, TorchwoodModel::createBodyLayer);
        registerModelLayer(PrimalPotatomineModel.LAYER_LOCATION, PrimalPotatomineModel::createBodyLayer);
        registerModelLayer(SplitpeaModel.LAYER_LOCATION, SplitpeaModel::createBodyLayer);
        registerModelLayer(ElectricCurrantModel.LAYER_LOCATION, ElectricCurrantModel::createBodyLayer);
        registerModelLayer(PrimalSunflowerModel.LAYER_LOCATION, PrimalSunflowerModel::createBodyLayer);
        registerModelLayer(PrimalPeashooterModel.LAYER_LOCATION, PrimalPeashooterModel::createBodyLayer);
        registerModelLayer(PrimalWallnutModel.LAYER_LOCATION, PrimalWallnutModel::createBodyLayer);
        registerModelLayer(ThreepeaterModel.LAYER_LOCATION, ThreepeaterModel::createBodyLayer);
        registerModelLayer(CardModel.LAYER_LOCATION, CardModel::createBodyLayer);
        registerModelLayer(CandyModel.LAYER_LOCATION, CandyModel::createBodyLayer);
        registerModelLayer(CandyShardModel.LAYER_LOCATION, CandyShardModel::createBodyLayer);
        registerModelLayer(RockyPeaModel.LAYER_LOCATION, RockyPeaModel::createBodyLayer);
        // Tall nut alone goes through a reflective renderer factory that pairs its TallNutModel with
        // an outside renderer class; the others use direct constructor references.
        registerEntityRenderer(QualeTo.TALL_NUT, QualeToClient::createPlantRenderer);
        // Constructor references such as SpikeweedRenderer::new fit Function<Context,
        // EntityRenderer> because each of these renderers is built from an
        // EntityRendererProvider.Context alone.
        registerEntityRenderer(QualeTo.SPIKEWEED, SpikeweedRenderer::new);
        registerEntityRenderer(QualeTo.BEESHOOTER, BeeShooterRenderer::new);
        registerEntityRenderer(QualeTo.GATTLINGPEA, GattlingPeaRenderer::new);
        registerEntityRenderer(QualeTo.STARFRUIT, StarfruitRenderer::new);
        registerEntityRenderer(QualeTo.MURKADAMIA_NUT, MurkadamiaNutRenderer::new);
        registerEntityRenderer(QualeTo.MAGIC_SHROOM, MagicShroomRenderer::new);
        registerEntityRenderer(QualeTo.PLANTERN, PlanternRenderer::new);
        registerEntityRenderer(QualeTo.DANDELION, DandelionRenderer::new);
        registerEntityRenderer(QualeTo.GLOOM_SHROOM, GloomShroomRenderer::new);
        registerEntityRenderer(QualeTo.MARIGOLD, MarigoldRenderer::new);
        registerEntityRenderer(QualeTo.ZAPTAIL, ZaptailRenderer::new);
        registerEntityRenderer(QualeTo.SWEETPEA, SweetpeaRenderer::new);
        registerEntityRenderer(QualeTo.SNAPDRAGON, SnapdragonRenderer::new);
        registerEntityRenderer(QualeTo.COLD_SNAPDRAGON, ColdSnapdragonRenderer::new);
        registerEntityRenderer(QualeTo.GHOST_PEPPER, GhostPepperRenderer::new);
        registerEntityRenderer(QualeTo.ICEBERG_LETTUCE, IcebergLettuceRenderer::new);
        registerEntityRenderer(QualeTo.ALOE, AloeRenderer::new);
        registerEntityRenderer(QualeTo.TORCHWOOD, TorchwoodRenderer::new);
        registerEntityRenderer(QualeTo.PRIMAL_POTATOMINE, PrimalPotatomineRenderer::new);
        registerEntityRenderer(QualeTo.SPLITPEA, SplitpeaRenderer::new);
        registerEntityRenderer(QualeTo.ELECTRIC_CURRANT, ElectricCurrantRenderer::new);
        registerEntityRenderer(QualeTo.PRIMAL_SUNFLOWER, PrimalSunflowerRenderer::new);
        registerEntityRenderer(QualeTo.PRIMAL_PEASHOOTER, PrimalPeashooterRenderer::new);
        registerEntityRenderer(QualeTo.PRIMAL_WALLNUT, PrimalWallnutRenderer::new);
        registerEntityRenderer(QualeTo.THREEPEATER, ThreepeaterRenderer::new);
        registerEntityRenderer(QualeTo.BEE_NEEDLE, BeeNeedleRenderer::new);
        registerEntityRenderer(QualeTo.STARFRUIT_STAR, StarfruitStarRenderer::new);
        registerEntityRenderer(QualeTo.DANDELION_PUFF, DandelionPuffRenderer::new);
        registerEntityRenderer(QualeTo.CANDY, CandyRenderer::new);
        registerEntityRenderer(QualeTo.CANDY_SHARD, CandyShardRenderer::new);
        registerEntityRenderer(QualeTo.CARD, CardRenderer::new);
        registerEntityRenderer(QualeTo.ROCKY_PEA, RockyPeaRenderer::new);
    }

    // Finds Fabric's registerModelLayer method reflectively and passes the supplier adapted to its provider type.
    private static void registerModelLayer(
        ModelLayerLocation location,
        Supplier<LayerDefinition> layerDefinition
    ) {
        try {
            // getMethods returns public methods in no particular order, so if more than one
            // overload passed the filter, which one gets used is not defined; the first match
            // wins.
            for (Method method : ModelLayerRegistry.class.getMethods()) {
                Class<?>[] parameterTypes = method.getParameterTypes();
                // A candidate must be named registerModelLayer, take exactly two parameters, and
                // have a first parameter of type ModelLayerLocation or a supertype of it.
                if (
                    !method.getName().equals("registerModelLayer")
                        || parameterTypes.length != 2
                        || !parameterTypes[0].isAssignableFrom(ModelLayerLocation.class)
                ) {
                    continue;
                }

                // The second parameter's declared type decides whether the supplier is passed as
                // is or wrapped in a proxy.
                Object provider = compatibleLayerProvider(parameterTypes[1], layerDefinition);
                // The target object is null, so the registry method is invoked as a static method.
                method.invoke(null, location, provider);
                // Returning right after the first successful invoke registers each location
                // exactly once.
                return;
            }
        } catch (ReflectiveOperationException exception) {
            // IllegalAccessException and InvocationTargetException are wrapped in an unchecked
            // exception, so onInitializeClient needs no throws clause.
            throw new IllegalStateException("Could not register model layer " + location, exception);
        }

        // Reached only when the scan finished without any method passing the filter.
        throw new IllegalStateException("Could not find Fabric model layer registration method");
    }

    // Returns the supplier itself if it already fits, otherwise a proxy of the provider interface that delegates to it.
    private static Object compatibleLayerProvider(
        Class<?> providerType,
        Supplier<LayerDefinition> layerDefinition
    ) {
        // If the parameter type is Supplier or one of its supertypes, for example, the
        // method-reference lambda already qualifies and is passed through unchanged.
        if (providerType.isInstance(layerDefinition)) {
            return layerDefinition;
        }

        // The proxy is defined in the provider interface's own class loader, so that interface is
        // visible to the proxy class.
        return Proxy.newProxyInstance(
            providerType.getClassLoader(),
            new Class<?>[] { providerType },
            (proxy, method, args) -> {
                String methodName = method.getName();
                // Object methods are matched by name first, so they never fall through to the
                // supplier.
                if (methodName.equals("toString")) {
                    return layerDefinition.toString();
                }
                if (methodName.equals("hashCode")) {
                    // hashCode and equals use proxy identity, so two proxies around the same
                    // supplier compare unequal.
                    return System.identityHashCode(proxy);
                }
                if (methodName.equals("equals")) {
                    return proxy == args[0];
                }
                // Every other call, including any default method of the interface, ignores its
                // arguments and returns a fresh LayerDefinition from the supplier.
                return layerDefinition.get();
            }
        );
    }

    // Looks up EntityRendererRegistry.register by name and registers a proxy provider that delegates to the given factory.
    private static void registerEntityRenderer(
        EntityType<?> entityType,
        Function<EntityRendererProvider.Context, EntityRenderer> rendererFactory
    ) {
        try {
            // The registry class is loaded by name. If it is absent, the ClassNotFoundException is
            // caught below and rethrown as IllegalStateException.
            Class<?> registryClass = Class.forName("net.fabricmc.fabric.api.client.rendering.v1.EntityRendererRegistry");
            for (Method method : registryClass.getMethods()) {
                Class<?>[] parameterTypes = method.getParameterTypes();
                // This uses the same filter as the model-layer search, but the name must be
                // register and the first parameter must accept EntityType.
                if (
                    !method.getName().equals("register")
                        || parameterTypes.length != 2
                        || !parameterTypes[0].isAssignableFrom(EntityType.class)
                ) {
                    continue;
                }

                // Unlike the layer case, a proxy is always built here, even if the Function would
                // already satisfy the parameter type.
                Object rendererProvider = Proxy.newProxyInstance(
                    parameterTypes[1].getClassLoader(),
                    new Class<?>[] { parameterTypes[1] },
                    (proxy, providerMethod, args) -> {
                        String methodName = providerMethod.getName();
                        if (methodName.equals("toString")) {
                            return rendererFactory.toString();
                        }
                        if (methodName.equals("hashCode")) {
                            return System.identityHashCode(proxy);
                        }
                        if (methodName.equals("equals")) {
                            return proxy == args[0];
                        }
                        // The provider's creating method is expected to receive the context as its
                        // first argument. Any other argument type fails this cast with
                        // ClassCastException.
                        return rendererFactory.apply((EntityRendererProvider.Context) args[0]);
                    }
                );
                // As with layers, the method is invoked as a static method, and the loop stops
                // after the first successful registration.
                method.invoke(null, entityType, rendererProvider);
                return;
            }
        } catch (ReflectiveOperationException exception) {
            throw new IllegalStateException("Could not register entity renderer for " + entityType, exception);
        }

        // Reached only when no register method with a matching first parameter exists.
        throw new IllegalStateException("Could not find Fabric entity renderer registration method");
    }

    /**
     * Builds the Tall-nut renderer by baking TallNutModel and passing it to a renderer class
     * loaded by name. This runs whenever the registry asks for a renderer, not during
     * initialization, so any failure surfaces at that later point.
     */
    private static EntityRenderer createPlantRenderer(EntityRendererProvider.Context context) {
        try {
            // TallNutModel.LAYER_LOCATION must already be registered above, or bakeLayer cannot find it.
            TallNutModel model = new TallNutModel(context.bakeLayer(TallNutModel.LAYER_LOCATION));
            // A missing class throws ClassNotFoundException, which is rethrown as
            // IllegalStateException at renderer creation time.
            Class<?> plantRendererClass = Class.forName("joshxviii.plantz.PlantRenderer");
            // getConstructor needs a public constructor taking exactly (EntityModel, Context,
            // EntityModel). The baked model goes first, the context second and null third, and the
            // result is cast to raw EntityRenderer.
            return (EntityRenderer) plantRendererClass.getConstructor(
                EntityModel.class,
                EntityRendererProvider.Context.class,
                EntityModel.class
            ).newInstance(model, context, null);
        } catch (ReflectiveOperationException exception) {
            throw new IllegalStateException("Could not create Plantz renderer for Tall-nut", exception);
        }
    }
}
