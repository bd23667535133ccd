// Stand-in for Minecraft's CompoundTag: only what this mod uses (named values, 0 or false when absent).
package net.minecraft.nbt;

import java.util.LinkedHashMap;
import java.util.Map;

public class CompoundTag {
    private final Map<String, Object> values = new LinkedHashMap<>();

    public void m_128405_(String key, int value) {
        values.put(key, value);
    }

    public void m_128379_(String key, boolean value) {
        values.put(key, value);
    }

    public void m_128347_(String key, double value) {
        values.put(key, value);
    }

    public void m_128350_(String key, float value) {
        values.put(key, value);
    }

    private Number number(String key) {
        Object value = values.get(key);
        return value instanceof Number n ? n : value instanceof Boolean b && b ? 1 : 0;
    }

    /**
     * Truncates a decimal toward zero, whereas Minecraft floors it, so -1.5 reads as -1 here but
     * -2 there.
     */
    public int m_128451_(String key) {
        return number(key).intValue();
    }

    public boolean m_128471_(String key) {
        return number(key).intValue() != 0;
    }

    public double m_128459_(String key) {
        return number(key).doubleValue();
    }

    public float m_128457_(String key) {
        return number(key).floatValue();
    }

    public void m_128473_(String key) {
        values.remove(key);
    }

    public boolean m_128441_(String key) {
        return values.containsKey(key);
    }

    /** Copies every value of the other tag into this one. */
    public CompoundTag merge(CompoundTag other) {
        values.putAll(other.values);
        return this;
    }

    /**
     * Java map text such as {a=1}, not Minecraft's SNBT such as {a:1}.
     */
    @Override
    public String toString() {
        return values.toString();
    }
}
