// Stand-in for Forge's registry: ids and values both ways, in registration order.
package net.minecraftforge.registries;

import java.util.Collection;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.Map;

import net.minecraft.resources.ResourceLocation;

public class ForgeRegistry<V> {
    private final Map<ResourceLocation, V> values = new LinkedHashMap<>();
    private final Map<V, ResourceLocation> keys = new HashMap<>();

    /**
     * This accepts registration at any time, where Forge allows it only during its registration
     * event.
     */
    public V register(String id, V value) {
        ResourceLocation key = new ResourceLocation(id);
        values.put(key, value);
        keys.put(value, key);
        return value;
    }

    public ResourceLocation getKey(V value) {
        return keys.get(value);
    }

    public V getValue(ResourceLocation key) {
        return values.get(key);
    }

    public Collection<V> getValues() {
        return values.values();
    }
}
