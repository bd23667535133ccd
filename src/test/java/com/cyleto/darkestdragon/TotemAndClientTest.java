/*
 * Loads the mod for the client side and creates a server for the world, both once for the class.
 * The totem tests scan generated dark realm columns and call the feature directly at far
 * coordinates. The client tests build renderers, post fog and tick events on the Forge bus, and
 * call block and item hooks against client levels. Client state lives in the shared Minecraft
 * instance, so each test that depends on its level or player sets them first.
 */
package com.cyleto.darkestdragon;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.cyleto.darkestdragon.entity.DarkWalkerEntity;
import com.cyleto.darkestdragon.entity.DarkestDragonEntity;
import com.cyleto.darkestdragon.entity.ModEntities;
import com.cyleto.darkestdragon.item.ModItems;
import com.cyleto.darkestdragon.worldgen.feature.ModFeatures;

import java.nio.file.Path;
import java.util.List;

import com.mojang.blaze3d.vertex.PoseStack;

import net.minecraft.client.Minecraft;
import net.minecraft.client.multiplayer.ClientLevel;
import net.minecraft.client.player.LocalPlayer;
import net.minecraft.client.renderer.entity.EntityRenderer;
import net.minecraft.client.renderer.entity.EntityRendererProvider;
import net.minecraft.client.renderer.entity.EntityRenderers;
import net.minecraft.core.BlockPos;
import net.minecraft.core.registries.Registries;
import net.minecraft.resources.ResourceKey;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.MinecraftServer;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.InteractionResult;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.Blocks;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.level.levelgen.feature.FeaturePlaceContext;
import net.minecraft.world.phys.BlockHitResult;
import net.minecraft.world.phys.Vec3;
import net.minecraftforge.api.distmarker.Dist;
import net.minecraftforge.client.event.ViewportEvent;
import net.minecraftforge.common.MinecraftForge;
import net.minecraftforge.event.TickEvent;
import net.minecraftforge.fml.ModLoader;

import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

/** The light ore totem, the client side and the dragon's animation: the mod loaded as the client side, with a server for the world. */
class TotemAndClientTest {
    /**
     * Key of the dark realm level, used both to fetch the server level and to build client levels.
     */
    private static final ResourceKey<Level> DARK_REALM =
            ResourceKey.m_135785_(Registries.f_256858_, new ResourceLocation(TestWorld.DARK_REALM));
    private static MinecraftServer server;

    @BeforeAll
    static void load(@TempDir Path gameDir) throws Exception {
        ModLoader.load(Dist.CLIENT, gameDir);
        server = new MinecraftServer();
    }

    /**
     * The column at x, z is a totem only when ModBlocks.DARK_STONE sits at heights 64 to 66 and
     * LIGHT_ORE at 67; any mismatch among the four makes it false.
     */
    private static boolean totemAt(ServerLevel level, int x, int z) {
        List<Boolean> column = List.of(64, 65, 66, 67).stream()
                .map(y -> level.m_8055_(new BlockPos(x, y, z)).m_60713_((y < 67 ? ModBlocks.DARK_STONE : ModBlocks.LIGHT_ORE).get())).toList();
        return !column.contains(false);
    }

    /**
     * Returns the feature's own result, which the tests use to tell a placement from a refusal;
     * the origin's y is always 0.
     */
    private static boolean place(ServerLevel level, int x, int z) {
        return ModFeatures.LIGHT_ORE_TOTEM.get().m_142674_(new FeaturePlaceContext<>(level, new BlockPos(x, 0, z)));
    }

    @Test
    void darkRealmChunksHoldATotemOnDarkStone() {
        ServerLevel realm = server.m_129880_(DARK_REALM);
        int totems = 0;
        // Scans all 256 columns of the first chunk, at heights 64 to 67 only.
        for (int x = 0; x < 16; x++) {
            for (int z = 0; z < 16; z++) totems += totemAt(realm, x, z) ? 1 : 0;
        }
        assertEquals(1, totems, "one in the first chunk");
        // Placing at 5000, 5000, far from the scanned chunk, shows that the call alone builds the
        // totem.
        assertTrue(place(realm, 5000, 5000));
        assertTrue(totemAt(realm, 5000, 5000));
    }

    @Test
    void totemRefusesAnySurfaceButDarkStone() {
        ServerLevel overworld = server.overworld();
        // In the overworld the feature refuses, and the spot at 3, 64, 3 stays as the check
        // expects.
        assertFalse(place(overworld, 3, 3));
        assertTrue(overworld.m_8055_(new BlockPos(3, 64, 3)).m_60795_());
        ServerLevel realm = server.m_129880_(DARK_REALM);
        // A non-mod block at height 64 means the surface is not dark stone, so the feature must
        // refuse and the spot above it stays untouched.
        realm.m_7731_(new BlockPos(6000, 64, 6000), Blocks.f_50081_.m_49966_(), 3);
        assertFalse(place(realm, 6000, 6000));
        assertTrue(realm.m_8055_(new BlockPos(6000, 65, 6000)).m_60795_());
    }

    @SuppressWarnings("unchecked")
    private static <T extends Entity> EntityRenderer<T> render(EntityType<T> type, T entity, PoseStack pose) {
        // The map's values are untyped, so the provider is cast to the entity's type; each call
        // builds a fresh renderer.
        EntityRenderer<T> renderer = ((EntityRendererProvider<T>) EntityRenderers.PROVIDERS.get(type))
                .create(new EntityRendererProvider.Context());
        // The renderer is returned so a caller can read its settings after this call.
        renderer.m_7392_(entity, 0.0F, 0.0F, pose, null, 0);
        return renderer;
    }

    /**
     * The render runs before the read, so the stage name reflects the state the test set just
     * before.
     */
    private static String animation(DarkestDragonEntity dragon) {
        render(ModEntities.DARKEST_DRAGON.get(), dragon, new PoseStack());
        return dragon.getAnimatableInstanceCache().getManager().getAnimationControllers().get("main_controller")
                .getCurrentRawAnimation().getStageNames().get(0);
    }

    @Test
    void renderersDrawEachEntityFromTheModsResources() {
        ClientLevel level = new ClientLevel(DARK_REALM);
        // Exactly three renderer providers, one for each of the mod's three entity types.
        assertEquals(3, EntityRenderers.PROVIDERS.size());
        render(ModEntities.DARK_WALKER.get(), ModEntities.DARK_WALKER.get().m_20615_(level), new PoseStack());
        render(ModEntities.SHADOW_BREATH.get(), ModEntities.SHADOW_BREATH.get().m_20615_(level), new PoseStack());
        float[] drawn = new float[1];
        // The override records scaleY at the moment that pose method is called, so the test can
        // compare the scale in effect then with scaleY after rendering.
        PoseStack pose = new PoseStack() {
            @Override
            public void m_85849_() {
                drawn[0] = scaleY;
                super.m_85849_();
            }
        };
        DarkestDragonEntity dragon = ModEntities.DARKEST_DRAGON.get().m_20615_(level);
        EntityRenderer<DarkestDragonEntity> renderer = render(ModEntities.DARKEST_DRAGON.get(), dragon, pose);
        // The shadow radius of 1.3 is read from the renderer itself.
        assertEquals(List.of(5.2F, 1.0F, 1.3F), List.of(drawn[0], pose.scaleY, renderer.getShadowRadius()),
                "drawn at 5.2, then the pose is back to 1 for what follows");
    }

    @Test
    void dragonAnimationFollowsItsState() {
        DarkestDragonEntity dragon = ModEntities.DARKEST_DRAGON.get().m_20615_(new ClientLevel(DARK_REALM));
        assertEquals("animation.darkest_dragon.idle", animation(dragon));
        // Each state change is kept when the next is made, so with both set, attack is expected to
        // win over walk.
        dragon.m_6034_(1.0D, 0.0D, 0.0D);
        assertEquals("animation.darkest_dragon.walk", animation(dragon));
        dragon.f_20911_ = true;
        assertEquals("animation.darkest_dragon.attack", animation(dragon));
    }

    @Test
    void fogDarkensOnlyInTheDarkRealm() {
        // The overworld and the dark realm run the same checks, and only the dark realm may change
        // the fog.
        for (ResourceKey<Level> dimension : List.of(Level.f_46428_, DARK_REALM)) {
            Minecraft.m_91087_().f_91073_ = new ClientLevel(dimension);
            ViewportEvent.RenderFog fog = new ViewportEvent.RenderFog(0.0F, 192.0F);
            ViewportEvent.ComputeFogColor colour = new ViewportEvent.ComputeFogColor(0.5F, 0.7F, 1.0F);
            // In the dark realm the fog event comes back cancelled; in the overworld it does not,
            // and the constructor's values come back unchanged.
            boolean cancelled = MinecraftForge.EVENT_BUS.post(fog);
            MinecraftForge.EVENT_BUS.post(colour);
            boolean dark = dimension == DARK_REALM;
            assertEquals(dark, cancelled);
            // In the dark realm, near 20 and far 75 replace 0 and 192, and the colour becomes
            // 0.05, 0.05, 0.06.
            assertEquals(dark ? List.of(20.0F, 75.0F) : List.of(0.0F, 192.0F), List.of(fog.getNearPlaneDistance(), fog.getFarPlaneDistance()));
            assertEquals(dark ? List.of(0.05F, 0.05F, 0.06F) : List.of(0.5F, 0.7F, 1.0F),
                    List.of(colour.getRed(), colour.getGreen(), colour.getBlue()));
        }
    }

    /**
     * Posts a START and an END client tick for each of the given ticks and returns how many sounds
     * the current client level recorded meanwhile; the level is read once, at the start.
     */
    private static int ambience(int ticks) {
        ClientLevel level = Minecraft.m_91087_().f_91073_;
        int before = level.playedSounds.size();
        for (int i = 0; i < ticks; i++) {
            MinecraftForge.EVENT_BUS.post(new TickEvent.ClientTickEvent(TickEvent.Phase.START));
            MinecraftForge.EVENT_BUS.post(new TickEvent.ClientTickEvent(TickEvent.Phase.END));
        }
        return level.playedSounds.size() - before;
    }

    @Test
    void clientSideLeavesTheWorldToTheServer() {
        ClientLevel level = new ClientLevel(Level.f_46428_);
        LocalPlayer player = new LocalPlayer(level);
        BlockPos pos = new BlockPos(0, 64, 0);
        BlockState darkLamp = ModBlocks.DARK_LAMP.get().m_49966_();
        // The client-side call returns SUCCESS yet leaves the player at y 0, so any move is left
        // to the server.
        assertEquals(InteractionResult.SUCCESS, darkLamp.getBlock().m_6227_(darkLamp, level, pos, player,
                InteractionHand.MAIN_HAND, new BlockHitResult(Vec3.f_82478_, pos, false)));
        assertEquals(0.0D, player.m_20186_(), "the dark lamp moves no one");
        // Called with a null block entity and an empty stack; on a client level no entity appears.
        ModBlocks.LIGHT_LAMP.get().m_6240_(level, player, pos, ModBlocks.LIGHT_LAMP.get().m_49966_(), null, ItemStack.EMPTY);
        assertTrue(level.getEntities().isEmpty(), "a light lamp drops nothing");
        DarkWalkerEntity walker = ModEntities.DARK_WALKER.get().m_20615_(level);
        ItemStack sword = new ItemStack(ModItems.DARK_SWORD.get());
        // Called with the sword, the walker and the player on a client level, and the walker ends
        // up with no effects.
        sword.m_41720_().m_7579_(sword, walker, player);
        assertTrue(walker.getActiveEffects().isEmpty(), "a sword gives no effect");
    }

    /** As the client does on a change of dimension: a new level and a new player in it. */
    private static void enter(ResourceKey<Level> dimension) {
        // The player is built in the level just assigned, so the level must be set first.
        Minecraft.m_91087_().f_91073_ = new ClientLevel(dimension);
        Minecraft.m_91087_().f_91074_ = new LocalPlayer(Minecraft.m_91087_().f_91073_);
    }

    @Test
    void ambientSoundPlaysInTheDarkRealmEveryMinuteOrSo() {
        Minecraft mc = Minecraft.m_91087_();
        enter(DARK_REALM);
        // A sound plays on the very first tick in the dark realm.
        assertEquals(1, ambience(1), "on arrival");
        assertEquals("minecraft:ambient.cave", mc.f_91073_.playedSounds.get(0).toString());
        // Then nothing for 1200 ticks; the 700 paused ticks do not count, and 601 more bring the
        // next sound, so it comes between 1201 and 1801 counted ticks after the first.
        assertEquals(0, ambience(1200));
        mc.paused = true;
        assertEquals(0, ambience(700), "paused, it holds");
        mc.paused = false;
        assertEquals(1, ambience(601));

        enter(Level.f_46428_);
        // 2000 overworld ticks play nothing; back in the dark realm, a sound plays again on the
        // first tick.
        assertEquals(0, ambience(2000));
        enter(DARK_REALM);
        assertEquals(1, ambience(1), "the count starts again outside");
    }
}
