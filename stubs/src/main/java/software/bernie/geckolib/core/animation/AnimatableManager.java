// Stand-in for GeckoLib's AnimatableManager: only what this mod uses (its controllers by name).
package software.bernie.geckolib.core.animation;

import java.util.LinkedHashMap;
import java.util.Map;

import software.bernie.geckolib.animatable.GeoEntity;

public class AnimatableManager<T extends GeoEntity> {
    private final Map<String, AnimationController<?>> controllers = new LinkedHashMap<>();

    public Map<String, AnimationController<?>> getAnimationControllers() {
        return controllers;
    }

    public ControllerRegistrar registrar() {
        return new ControllerRegistrar(this);
    }

    public static class ControllerRegistrar {
        private final AnimatableManager<?> manager;

        ControllerRegistrar(AnimatableManager<?> manager) {
            this.manager = manager;
        }

        public ControllerRegistrar add(AnimationController<?>... controllers) {
            for (AnimationController<?> controller : controllers) {
                manager.controllers.put(controller.getName(), controller);
            }
            return this;
        }
    }
}
