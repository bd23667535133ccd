// Stand-in for Minecraft's Component and MutableComponent: only what this mod uses.
package net.minecraft.network.chat;

import java.util.HashMap;
import java.util.Map;

import net.minecraft.ChatFormatting;

public class Component {
    /** Translations by key, filled from the language files the game loads. */
    public static final Map<String, String> TRANSLATIONS = new HashMap<>();

    private final String literal;
    private final String key;

    private Component(String literal, String key) {
        this.literal = literal;
        this.key = key;
    }

    public static Component m_237113_(String text) {
        return new Component(text, null);
    }

    public static Component m_237115_(String key) {
        return new Component(null, key);
    }

    public Component m_130940_(ChatFormatting formatting) {
        return this;
    }

    /** The key of a translatable component, or null for a literal one. */
    public String getKey() {
        return key;
    }

    /** The text a player reads: the literal, or the translation of the key (the key itself if none). */
    public String getString() {
        return key == null ? literal : TRANSLATIONS.getOrDefault(key, key);
    }

    @Override
    public String toString() {
        return getString();
    }
}
