// Stand-in for GeckoLib's RawAnimation: only what this mod uses (the named stages to play).
package software.bernie.geckolib.core.animation;

import java.util.ArrayList;
import java.util.List;

public class RawAnimation {
    private final List<String> stages = new ArrayList<>();

    public static RawAnimation begin() {
        return new RawAnimation();
    }

    public RawAnimation thenLoop(String name) {
        stages.add(name);
        return this;
    }

    public RawAnimation thenPlay(String name) {
        stages.add(name);
        return this;
    }

    public List<String> getStageNames() {
        return stages;
    }
}
