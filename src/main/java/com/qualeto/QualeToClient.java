package com.qualeto;

import com.qualeto.h.GattlingPeaRenderer;
import com.qualeto.h.ab;
import com.qualeto.h.ae;
import com.qualeto.h.af;
import com.qualeto.h.ah;
import com.qualeto.h.ai;
import com.qualeto.h.ak;
import com.qualeto.h.al;
import com.qualeto.h.am;
import com.qualeto.h.an;
import com.qualeto.h.ap;
import com.qualeto.h.aq;
import com.qualeto.h.as;
import com.qualeto.h.au;
import com.qualeto.h.av;
import com.qualeto.h.aw;
import com.qualeto.h.ay;
import com.qualeto.h.az;
import com.qualeto.h.b;
import com.qualeto.h.bb;
import com.qualeto.h.bc;
import com.qualeto.h.be;
import com.qualeto.h.bf;
import com.qualeto.h.bh;
import com.qualeto.h.bj;
import com.qualeto.h.bk;
import com.qualeto.h.bm;
import com.qualeto.h.bn;
import com.qualeto.h.bp;
import com.qualeto.h.bq;
import com.qualeto.h.bs;
import com.qualeto.h.bt;
import com.qualeto.h.bv;
import com.qualeto.h.bw;
import com.qualeto.h.bx;
import com.qualeto.h.bz;
import com.qualeto.h.c;
import com.qualeto.h.cb;
import com.qualeto.h.cc;
import com.qualeto.h.cd;
import com.qualeto.h.cg;
import com.qualeto.h.ci;
import com.qualeto.h.ck;
import com.qualeto.h.cl;
import com.qualeto.h.cn;
import com.qualeto.h.co;
import com.qualeto.h.d;
import com.qualeto.h.f;
import com.qualeto.h.h;
import com.qualeto.h.j;
import com.qualeto.h.k;
import com.qualeto.h.l;
import com.qualeto.h.m;
import com.qualeto.h.n;
import com.qualeto.h.o;
import com.qualeto.h.p;
import com.qualeto.h.r;
import com.qualeto.h.s;
import com.qualeto.h.u;
import com.qualeto.h.v;
import com.qualeto.h.w;
import com.qualeto.h.y;
import com.qualeto.h.z;

import java.lang.reflect.Method;
import java.lang.reflect.Proxy;

import net.fabricmc.api.ClientModInitializer;
import net.fabricmc.fabric.api.client.rendering.v1.ModelLayerRegistry;
import net.minecraft.client.model.geom.ModelLayerLocation;
import net.minecraft.client.model.geom.builders.LayerDefinition;
import net.minecraft.client.renderer.entity.EntityRenderer;
import net.minecraft.client.renderer.entity.EntityRendererProvider;

public final class QualeToClient implements ClientModInitializer {
    @Override
    public void onInitializeClient() {
        // Model layers are registered before renderers, because renderer constructors bake these
        // layers through the context.
        registerModelLayer(cd.LAYER_LOCATION, cd::createBodyLayer);
        registerModelLayer(bp.LAYER_LOCATION, bp::createBodyLayer);
        registerModelLayer(h.LAYER_LOCATION, h::createBodyLayer);
        registerModelLayer(d.LAYER_LOCATION, d::createBodyLayer);
        registerModelLayer(ab.LAYER_LOCATION, ab::createBodyLayer);
        registerModelLayer(bv.LAYER_LOCATION, bv::createBodyLayer);
        registerModelLayer(bx.LAYER_LOCATION, bx::createBodyLayer);
        registerModelLayer(as.LAYER_LOCATION, as::createBodyLayer);
        registerModelLayer(am.LAYER_LOCATION, am::createBodyLayer);
        registerModelLayer(av.LAYER_LOCATION, av::createBodyLayer);
        registerModelLayer(u.LAYER_LOCATION, u::createBodyLayer);
        registerModelLayer(ah.LAYER_LOCATION, ah::createBodyLayer);
        registerModelLayer(ap.LAYER_LOCATION, ap::createBodyLayer);
        registerModelLayer(cn.LAYER_LOCATION, cn::createBodyLayer);
        registerModelLayer(cb.LAYER_LOCATION, cb::createBodyLayer);
        registerModelLayer(bm.LAYER_LOCATION, bm::createBodyLayer);
        registerModelLayer(r.LAYER_LOCATION, r::createBodyLayer);
        registerModelLayer(ae.LAYER_LOCATION, ae::createBodyLayer);
        registerModelLayer(ak.LAYER_LOCATION, ak::createBodyLayer);
        registerModelLayer(b.LAYER_LOCATION, b::createBodyLayer);
        registerModelLayer(ck.LAYER_LOCATION, ck::createBodyLayer);
        registerModelLayer(bb.LAYER_LOCATION, bb::createBodyLayer);
        registerModelLayer(bs.LAYER_LOCATION, bs::createBodyLayer);
        registerModelLayer(y.LAYER_LOCATION, y::createBodyLayer);
        registerModelLayer(be.LAYER_LOCATION, be::createBodyLayer);
        registerModelLayer(ay.LAYER_LOCATION, ay::createBodyLayer);
        registerModelLayer(bh.LAYER_LOCATION, bh::createBodyLayer);
        registerModelLayer(cg.LAYER_LOCATION, cg::createBodyLayer);
        registerModelLayer(o.LAYER_LOCATION, o::createBodyLayer);
        registerModelLayer(k.LAYER_LOCATION, k::createBodyLayer);
        registerModelLayer(m.LAYER_LOCATION, m::createBodyLayer);
        // Tall nut alone goes through a reflective renderer factory that pairs its cd model with
        // an outside renderer class; the others use direct constructor references.
        registerEntityRenderer(a.TALL_NUT, QualeToClient::createPlantRenderer);
        registerEntityRenderer(a.SPIKEWEED, bq::new);
        registerEntityRenderer(a.BEESHOOTER, j::new);
        registerEntityRenderer(a.GATTLINGPEA, GattlingPeaRenderer::new);
        registerEntityRenderer(a.STARFRUIT, bw::new);
        registerEntityRenderer(a.MURKADAMIA_NUT, au::new);
        registerEntityRenderer(a.MAGIC_SHROOM, an::new);
        registerEntityRenderer(a.PLANTERN, aw::new);
        registerEntityRenderer(a.DANDELION, w::new);
        registerEntityRenderer(a.GLOOM_SHROOM, ai::new);
        registerEntityRenderer(a.MARIGOLD, aq::new);
        registerEntityRenderer(a.ZAPTAIL, co::new);
        registerEntityRenderer(a.SWEETPEA, cc::new);
        registerEntityRenderer(a.SNAPDRAGON, bn::new);
        registerEntityRenderer(a.COLD_SNAPDRAGON, s::new);
        registerEntityRenderer(a.GHOST_PEPPER, af::new);
        registerEntityRenderer(a.ICEBERG_LETTUCE, al::new);
        registerEntityRenderer(a.ALOE, c::new);
        registerEntityRenderer(a.TORCHWOOD, cl::new);
        registerEntityRenderer(a.PRIMAL_POTATOMINE, bc::new);
        registerEntityRenderer(a.SPLITPEA, bt::new);
        registerEntityRenderer(a.ELECTRIC_CURRANT, z::new);
        registerEntityRenderer(a.PRIMAL_SUNFLOWER, bf::new);
        registerEntityRenderer(a.PRIMAL_PEASHOOTER, az::new);
        registerEntityRenderer(a.PRIMAL_WALLNUT, bj::new);
        registerEntityRenderer(a.THREEPEATER, ci::new);
        registerEntityRenderer(a.BEE_NEEDLE, f::new);
        registerEntityRenderer(a.STARFRUIT_STAR, bz::new);
        registerEntityRenderer(a.DANDELION_PUFF, v::new);
        registerEntityRenderer(a.CANDY, l::new);
        registerEntityRenderer(a.CANDY_SHARD, n::new);
        registerEntityRenderer(a.CARD, p::new);
        registerEntityRenderer(a.ROCKY_PEA, bk::new);
    }

    // Finds Fabric's registerModelLayer method reflectively and passes the supplier adapted to its provider type.
    private static void registerModelLayer(
        ModelLayerLocation location,
        java.util.function.Supplier<LayerDefinition> layerDefinition
    ) {
        try {
            for (Method method : ModelLayerRegistry.class.getMethods()) {
                Class<?>[] parameterTypes = method.getParameterTypes();
                // Matching by name, two parameters and an assignable first parameter picks the
                // first overload getMethods returns; getMethods has no defined order, so if
                // several overloads match, which one is used is not fixed.
                if (
                    !method.getName().equals("registerModelLayer")
                        || parameterTypes.length != 2
                        || !parameterTypes[0].isAssignableFrom(ModelLayerLocation.class)
                ) {
                    continue;
                }

                // The second parameter type decides whether the supplier is passed as is or
                // wrapped in a proxy.
                Object provider = compatibleLayerProvider(parameterTypes[1], layerDefinition);
                method.invoke(null, location, provider);
                return;
            }
        } catch (ReflectiveOperationException exception) {
            throw new IllegalStateException("Could not register model layer " + location, exception);
        }

        // Reached only when no method matched; an invoke failure is rethrown above with the
        // location in its message.
        throw new IllegalStateException("Could not find Fabric model layer registration method");
    }

    // Returns the supplier itself if it already fits, otherwise a proxy of the provider interface that delegates to it.
    private static Object compatibleLayerProvider(
        Class<?> providerType,
        java.util.function.Supplier<LayerDefinition> layerDefinition
    ) {
        // If the supplier already implements the provider type, it is returned unwrapped and no
        // proxy is created.
        if (providerType.isInstance(layerDefinition)) {
            return layerDefinition;
        }

        // The proxy implements only providerType, so every non-Object method call is answered by
        // layerDefinition.get(); this assumes the provider interface has a single abstract method.
        return Proxy.newProxyInstance(
            providerType.getClassLoader(),
            new Class<?>[] { providerType },
            (proxy, method, args) -> {
                String methodName = method.getName();
                if (methodName.equals("toString")) {
                    return layerDefinition.toString();
                }
                if (methodName.equals("hashCode")) {
                    // Identity hash and reference equality keep two proxies of the same supplier
                    // distinct, so a registry that stores providers in a set or map never merges
                    // them.
                    return System.identityHashCode(proxy);
                }
                if (methodName.equals("equals")) {
                    // Only the first argument is compared; equals is answered before any other
                    // method, so Object methods never reach the supplier.
                    return proxy == args[0];
                }
                return layerDefinition.get();
            }
        );
    }

    // Looks up EntityRendererRegistry.register by name and registers a proxy provider that delegates to the given factory.
    private static void registerEntityRenderer(
        net.minecraft.world.entity.EntityType<?> entityType,
        java.util.function.Function<EntityRendererProvider.Context, EntityRenderer> renderer
    ) {
        try {
            // The registry is loaded by name rather than imported, so this class still loads when
            // that API is absent; the lookup then fails with an IllegalStateException wrapping the
            // ClassNotFoundException.
            Class<?> registryClass = Class.forName("net.fabricmc.fabric.api.client.rendering.v1.EntityRendererRegistry");
            for (Method method : registryClass.getMethods()) {
                Class<?>[] parameterTypes = method.getParameterTypes();
                if (
                    !method.getName().equals("register")
                        || parameterTypes.length != 2
                        || !parameterTypes[0].isAssignableFrom(net.minecraft.world.entity.EntityType.class)
                ) {
                    continue;
                }

                // A fresh proxy is built for each matching method found, but the loop returns
                // after the first one, so at most one registration happens per call.
                Object rendererProvider = Proxy.newProxyInstance(
                    parameterTypes[1].getClassLoader(),
                    new Class<?>[] { parameterTypes[1] },
                    (proxy, providerMethod, args) -> {
                        String methodName = providerMethod.getName();
                        if (methodName.equals("toString")) {
                            return renderer.toString();
                        }
                        if (methodName.equals("hashCode")) {
                            return System.identityHashCode(proxy);
                        }
                        if (methodName.equals("equals")) {
                            return proxy == args[0];
                        }
                        // The cast assumes the provider's single method takes the renderer context
                        // as its first argument; any other call shape fails here at render setup
                        // time, not at registration.
                        return renderer.apply((EntityRendererProvider.Context) args[0]);
                    }
                );
                method.invoke(null, entityType, rendererProvider);
                return;
            }
        } catch (ReflectiveOperationException exception) {
            throw new IllegalStateException("Could not register entity renderer for " + entityType, exception);
        }

        throw new IllegalStateException("Could not find Fabric entity renderer registration method");
    }

    /**
     * Any reflective failure is rethrown as IllegalStateException, so a missing renderer class
     * stops renderer creation instead of leaving a null renderer.
     */
    private static EntityRenderer createPlantRenderer(EntityRendererProvider.Context context) {
        try {
            // cd.LAYER_LOCATION must already be registered above, or bakeLayer cannot find it.
            cd model = new cd(context.bakeLayer(cd.LAYER_LOCATION));
            // The renderer class is resolved by name at each call, so it must be present on the
            // client's class path when the tall nut renderer is first built.
            Class<?> plantRendererClass = Class.forName("joshxviii.plantz.PlantRenderer");
            return (EntityRenderer) plantRendererClass.getConstructor(
                net.minecraft.client.model.EntityModel.class,
                EntityRendererProvider.Context.class,
                net.minecraft.client.model.EntityModel.class
            ).newInstance(model, context, null);
        } catch (ReflectiveOperationException exception) {
            throw new IllegalStateException("Could not create Plantz renderer for Tall-nut", exception);
        }
    }
}
