// Stand-in for Minecraft's ClientLevel: only what this mod uses. Sounds played here are kept in order.
package net.minecraft.client.multiplayer;

import java.util.ArrayList;
import java.util.List;

import net.minecraft.resources.ResourceKey;
import net.minecraft.sounds.SoundEvent;
import net.minecraft.sounds.SoundSource;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.level.Level;

public class ClientLevel extends Level {
    public final List<SoundEvent> playedSounds = new ArrayList<>();

    public ClientLevel(ResourceKey<Level> dimension) {
        super(dimension, true, false, 0, 256, List.of());
    }

    @Override
    public void m_6263_(Player except, double x, double y, double z, SoundEvent sound, SoundSource source, float volume, float pitch) {
        playedSounds.add(sound);
    }
}
