// Stand-in for Minecraft's ModelPart: only what this mod uses (a baked layer).
package net.minecraft.client.model.geom;

public class ModelPart {
    public final ModelLayerLocation layer;

    public ModelPart(ModelLayerLocation layer) {
        this.layer = layer;
    }
}
