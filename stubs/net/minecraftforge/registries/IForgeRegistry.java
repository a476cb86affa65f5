// Stand-in for Forge's IForgeRegistry: registered entries and their ids.
package net.minecraftforge.registries;

import java.util.HashMap;
import java.util.Map;

import net.minecraft.resources.ResourceLocation;

public class IForgeRegistry<V> {
    private final Map<V, ResourceLocation> keys = new HashMap<>();

    public ResourceLocation getKey(V value) { return keys.get(value); }

    public void register(ResourceLocation key, V value) { keys.put(value, key); }
}
