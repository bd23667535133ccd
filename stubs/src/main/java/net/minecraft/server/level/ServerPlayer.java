// Stand-in for Minecraft's ServerPlayer: only what this mod uses. It keeps what the player sees and hears for the
// console, posts its tick events, moves between levels and respawns through the server when it dies.
package net.minecraft.server.level;

import java.util.ArrayList;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Locale;
import java.util.Set;

import net.minecraft.network.chat.Component;
import net.minecraft.server.MinecraftServer;
import net.minecraft.sounds.SoundEvent;
import net.minecraft.sounds.SoundSource;
import net.minecraft.world.damagesource.DamageSource;
import net.minecraft.world.entity.player.Player;
import net.minecraftforge.common.MinecraftForge;
import net.minecraftforge.event.TickEvent;

public class ServerPlayer extends Player {
    public final MinecraftServer f_8924_;
    /** What the player has seen and heard, oldest first. */
    public final List<String> messages = new ArrayList<>();
    public final Set<ServerBossEvent> bossBars = new LinkedHashSet<>();

    public ServerPlayer(MinecraftServer server, ServerLevel level) {
        super(level);
        this.f_8924_ = server;
    }

    @Override
    public void m_8119_() {
        MinecraftForge.EVENT_BUS.post(new TickEvent.PlayerTickEvent(TickEvent.Phase.START, this));
        super.m_8119_();
        MinecraftForge.EVENT_BUS.post(new TickEvent.PlayerTickEvent(TickEvent.Phase.END, this));
    }

    @Override
    public void m_5661_(Component message, boolean actionBar) {
        messages.add((actionBar ? "[action bar] " : "[chat] ") + message.getString());
    }

    @Override
    public void hearSound(SoundEvent sound, SoundSource source, double x, double y, double z, float volume, float pitch) {
        messages.add(String.format(Locale.ROOT, "[sound] %s (%s) at %.1f %.1f %.1f, volume %.2f, pitch %.2f",
                sound, source.name().toLowerCase(Locale.ROOT), x, y, z, volume, pitch));
    }

    public void m_8999_(ServerLevel level, double x, double y, double z, float yRot, float xRot) {
        if (level != m_9236_()) {
            ((ServerLevel) m_9236_()).removePlayer(this);
            setLevel(level);
            level.m_7967_(this);
        }
        m_7678_(x, y, z, yRot, xRot);
    }

    @Override
    protected void die(DamageSource source) {
        super.die(source);
        if (isRemoved()) f_8924_.respawn(this);
    }
}
