// Stand-in for Forge's ForgeRegistry: only what this mod, the loader and the server use.
package net.minecraftforge.registries;

import java.util.ArrayList;
import java.util.Collection;
import java.util.IdentityHashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import net.minecraft.core.Registry;
import net.minecraft.resources.ResourceKey;
import net.minecraft.resources.ResourceLocation;

public class ForgeRegistry<V> {
    private static final List<ForgeRegistry<?>> ALL = new ArrayList<>();
    private final ResourceKey<? extends Registry<V>> registryKey;
    private final Map<ResourceLocation, V> values = new LinkedHashMap<>();
    private final Map<V, ResourceLocation> keys = new IdentityHashMap<>();

    public ForgeRegistry(ResourceKey<? extends Registry<V>> registryKey) {
        this.registryKey = registryKey;
        ALL.add(this);
    }

    /** Every registry, in the order their register events fire. */
    public static List<ForgeRegistry<?>> all() {
        return ALL;
    }

    public ResourceKey<? extends Registry<V>> getRegistryKey() {
        return registryKey;
    }

    public void register(ResourceLocation name, V value) {
        if (values.putIfAbsent(name, value) != null) throw new IllegalStateException("Duplicate registration " + name);
        keys.put(value, name);
    }

    /**
     * An unknown name gives null here, whereas Forge's defaulted registries, such as blocks and
     * items, return their default entry (air).
     */
    public V getValue(ResourceLocation name) {
        return values.get(name);
    }

    public ResourceLocation getKey(V value) {
        return keys.get(value);
    }

    public Collection<V> getValues() {
        return values.values();
    }

    public Map<ResourceLocation, V> getEntries() {
        return values;
    }
}
