/*
 * Starts a server with a 20-tick trigger, then removes the dark realm level, so every path that
 * would move the player there has no target. The dark lamp must log its failure and leave the
 * player in place, the darkness event must still fire without moving anyone, and the key must not
 * save the player from a lethal hit.
 */
package com.cyleto.darkestdragon;

import static org.junit.jupiter.api.Assertions.assertSame;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.cyleto.darkestdragon.item.ModItems;

import java.io.ByteArrayOutputStream;
import java.io.PrintStream;
import java.nio.file.Path;

import net.minecraft.core.registries.Registries;
import net.minecraft.resources.ResourceKey;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.item.ItemStack;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

/** Without the dark realm level, the lamp, the take and the key all leave the player where it is. */
class MissingDarkRealmTest {
    @Test
    void withoutTheDarkRealmNothingMovesThePlayer(@TempDir Path gameDir) throws Exception {
        TestWorld world = new TestWorld(gameDir, "triggerTimeTicks = 20\n");
        // The level is removed after start, so the mod loads normally and only later lookups of
        // the level fail.
        world.console.server().removeLevel(ResourceKey.m_135785_(Registries.f_256858_, new ResourceLocation(TestWorld.DARK_REALM)));
        PrintStream original = System.out;
        ByteArrayOutputStream log = new ByteArrayOutputStream();
        // The lamp's failure message is read from System.out, so output is captured around the use
        // and restored in finally.
        System.setOut(new PrintStream(log, true));
        try {
            world.run("setblock 3 64 3 darkestdragon:dark_lamp", "useon 3 64 3");
        } finally {
            System.setOut(original);
        }
        assertTrue(log.toString().contains("[DarkestDragon] Dark Lamp failed: target dimension not found: darkestdragon:dark_realm"));
        assertSame(world.level("minecraft:overworld"), world.player().m_9236_());

        assertTrue(world.run("setblock 0 66 0 minecraft:stone", "tick 20").contains("The darkness takes you."));
        // 21 more ticks past the trigger, and the player is still in the overworld.
        world.run("tick 21");
        assertSame(world.level("minecraft:overworld"), world.player().m_9236_());

        // Even with a key in the inventory, the lethal hit kills because there is no level to send
        // the player to.
        world.player().m_150109_().setItem(9, new ItemStack(ModItems.KEY_OF_DARKNESS.get()));
        assertTrue(world.run("hurt 30").contains("You died!"));
    }
}
