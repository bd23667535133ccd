// Stand-in for GeckoLib's AnimationState: only what this mod uses.
package software.bernie.geckolib.core.animation;

import software.bernie.geckolib.animatable.GeoEntity;

public class AnimationState<T extends GeoEntity> {
    private final AnimationController<T> controller;
    private final boolean moving;

    /**
     * The animatable is dropped here; GeckoLib's state keeps it for getAnimatable.
     */
    public AnimationState(T animatable, AnimationController<T> controller, boolean moving) {
        this.controller = controller;
        this.moving = moving;
    }

    public AnimationController<T> getController() {
        return controller;
    }

    public boolean isMoving() {
        return moving;
    }
}
