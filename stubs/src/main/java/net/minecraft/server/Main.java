// Stand-in for Minecraft's dedicated server start: loads the mods as Forge would, makes the levels, joins one player,
// then reads that player's actions as commands, one a line, and prints what the player would see.
package net.minecraft.server;

import java.io.BufferedReader;
import java.io.InputStreamReader;
import java.io.Reader;
import java.nio.file.DirectoryStream;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Set;
import java.util.function.Function;

import com.google.gson.JsonParser;

import net.minecraft.core.BlockPos;
import net.minecraft.core.registries.Registries;
import net.minecraft.network.chat.Component;
import net.minecraft.resources.ResourceKey;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.level.ServerBossEvent;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.DifficultyInstance;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.InteractionResult;
import net.minecraft.world.InteractionResultHolder;
import net.minecraft.world.effect.MobEffectInstance;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.EquipmentSlot;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.Mob;
import net.minecraft.world.entity.MobSpawnType;
import net.minecraft.world.entity.ai.attributes.Attributes;
import net.minecraft.world.entity.item.ItemEntity;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.TooltipFlag;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.Blocks;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.phys.BlockHitResult;
import net.minecraft.world.phys.Vec3;
import net.minecraftforge.api.distmarker.Dist;
import net.minecraftforge.fml.ModLoader;
import net.minecraftforge.registries.ForgeRegistries;

public class Main {
    public static final String HELP = "Commands: tick [N], tp X Y Z [DIMENSION], time day|night, setblock X Y Z BLOCK, "
            + "give ITEM [COUNT], use, useon X Y Z, break X Y Z, attack, summon ENTITY X Y Z, hurt AMOUNT, status";
    private static final double REACH = 3.0D;
    private static final double NEARBY = 32.0D;

    private final MinecraftServer server;

    private Main(MinecraftServer server) {
        this.server = server;
    }

    /**
     * Ignores its arguments, unlike Minecraft's server start, which parses options such as nogui
     * and port and checks the EULA file before loading a world.
     */
    public static void main(String[] args) throws Exception {
        Main console = start(Path.of("."));
        ServerPlayer player = console.player();
        System.out.printf("Player joined %s at %s. %s%n", player.m_9236_().m_46472_(), player.m_20182_(), HELP);
        BufferedReader in = new BufferedReader(new InputStreamReader(System.in));
        for (String line; (line = in.readLine()) != null; ) {
            System.out.print(console.run(line));
        }
        console.server.logout(console.player());
    }

    /** Loads the mods as a dedicated server, with config files under gameDir/config, makes the levels and joins a player. */
    public static Main start(Path gameDir) throws Exception {
        ModLoader.load(Dist.DEDICATED_SERVER, gameDir);
        for (Path root : ModLoader.getModRoots()) {
            if (!Files.isDirectory(root.resolve("assets"))) continue;
            try (DirectoryStream<Path> namespaces = Files.newDirectoryStream(root.resolve("assets"))) {
                for (Path namespace : namespaces) {
                    Path lang = namespace.resolve("lang/en_us.json");
                    if (!Files.exists(lang)) continue;
                    try (Reader reader = Files.newBufferedReader(lang)) {
                        JsonParser.parseReader(reader).getAsJsonObject().entrySet()
                                .forEach(e -> Component.TRANSLATIONS.put(e.getKey(), e.getValue().getAsString()));
                    }
                }
            }
        }
        MinecraftServer server = new MinecraftServer();
        server.join();
        return new Main(server);
    }

    public MinecraftServer server() {
        return server;
    }

    public ServerPlayer player() {
        return server.getPlayers().get(0);
    }

    /** Runs one command and returns what the player would see, a line each. */
    public String run(String line) {
        String[] args = line.trim().split("\\s+");
        ServerPlayer player = player();
        ServerLevel level = (ServerLevel) player.m_9236_();
        ItemStack held = player.m_21120_(InteractionHand.MAIN_HAND);
        Set<Entity> known = new HashSet<>();
        server.getAllLevels().forEach(l -> known.addAll(l.getEntities()));
        Snapshot before = new Snapshot(player);
        List<String> out = new ArrayList<>();
        try {
            switch (args[0]) {
                case "" -> { }
                case "tick" -> {
                    for (int i = args.length > 1 ? Integer.parseInt(args[1]) : 1; i > 0; i--) server.tick();
                }
                // Takes an optional dimension as a fifth word, whereas Minecraft's tp command
                // takes none and needs execute in to change dimension.
                case "tp" -> player.m_8999_(args.length > 4 ? lookup(args[4], "dimension", this::level) : level,
                        Double.parseDouble(args[1]), Double.parseDouble(args[2]), Double.parseDouble(args[3]),
                        player.m_146908_(), player.m_146909_());
                case "time" -> {
                    if (!args[1].equals("day") && !args[1].equals("night")) throw new IllegalArgumentException("time day|night");
                    // Only day or night is offered; Minecraft's time command can also set or add
                    // an exact tick count.
                    server.setDay(args[1].equals("day"));
                }
                case "setblock" -> level.m_7731_(pos(args), lookup(args[4], "block", ForgeRegistries.BLOCKS::getValue).m_49966_(), 3);
                case "give" -> {
                    Item item = lookup(args[1], "item", ForgeRegistries.ITEMS::getValue);
                    // Replaces the main-hand stack, whereas Minecraft's give command adds the
                    // items to the inventory.
                    player.setItemInHand(InteractionHand.MAIN_HAND, new ItemStack(item, args.length > 2 ? Integer.parseInt(args[2]) : 1));
                    out.add("Holding " + player.m_21120_(InteractionHand.MAIN_HAND));
                }
                case "use" -> {
                    if (held.isEmpty()) {
                        out.add("Nothing in hand.");
                    } else if (!player.m_36335_().isOnCooldown(held.m_41720_())) {
                        InteractionResultHolder<ItemStack> result = held.m_41720_().m_7203_(level, player, InteractionHand.MAIN_HAND);
                        player.setItemInHand(InteractionHand.MAIN_HAND, result.getObject().isEmpty() ? ItemStack.EMPTY : result.getObject());
                    }
                }
                case "useon" -> {
                    BlockPos pos = pos(args);
                    BlockState state = level.m_8055_(pos);
                    Vec3 centre = new Vec3(pos.m_123341_() + 0.5D, pos.m_123342_() + 0.5D, pos.m_123343_() + 0.5D);
                    InteractionResult result = state.getBlock().m_6227_(state, level, pos, player, InteractionHand.MAIN_HAND,
                            new BlockHitResult(centre, pos, false));
                    if (result == InteractionResult.PASS && !held.isEmpty()) held.m_41720_().useOnBlock(level, player, pos, held);
                }
                case "break" -> {
                    BlockPos pos = pos(args);
                    BlockState state = level.m_8055_(pos);
                    if (state.m_60795_()) throw new IllegalArgumentException("nothing to break at " + pos);
                    level.m_7731_(pos, Blocks.AIR.m_49966_(), 3);
                    // Minecraft also requires that the held tool can harvest the block before
                    // running the drop logic, and wears the tool down; neither happens here.
                    if (!player.m_150110_().f_35937_) state.getBlock().m_6240_(level, player, pos, state, null, held);
                    out.add("Broke " + state + " at " + pos);
                }
                case "attack" -> attack(player, held, out);
                case "summon" -> {
                    EntityType<?> type = lookup(args[1], "entity", ForgeRegistries.ENTITY_TYPES::getValue);
                    Entity entity = type.m_20615_(level);
                    entity.m_7678_(Double.parseDouble(args[2]), Double.parseDouble(args[3]), Double.parseDouble(args[4]), 0.0F, 0.0F);
                    if (entity instanceof Mob mob) mob.m_6518_(level, new DifficultyInstance(), MobSpawnType.COMMAND, null, null);
                    level.m_7967_(entity);
                }
                case "hurt" -> player.m_6469_(player.m_269291_().m_269264_(), Float.parseFloat(args[1]));
                case "status" -> status(player, held, out);
                default -> out.add("Unknown command. " + HELP);
            }
        } catch (ArrayIndexOutOfBoundsException | NumberFormatException e) {
            out.add("Bad arguments. " + HELP);
        } catch (IllegalArgumentException e) {
            out.add("Error: " + e.getMessage());
        }
        report(before, known, out);
        return out.stream().map(s -> s + System.lineSeparator()).reduce("", String::concat);
    }

    private ServerLevel level(ResourceLocation id) {
        return server.m_129880_(ResourceKey.m_135785_(Registries.f_256858_, id));
    }

    private static <T> T lookup(String id, String kind, Function<ResourceLocation, T> registry) {
        T value = registry.apply(new ResourceLocation(id));
        if (value == null) throw new IllegalArgumentException("unknown " + kind + " " + id);
        return value;
    }

    private static BlockPos pos(String[] args) {
        return new BlockPos(Integer.parseInt(args[1]), Integer.parseInt(args[2]), Integer.parseInt(args[3]));
    }

    private static String describe(Entity entity) {
        String health = entity instanceof LivingEntity living
                ? String.format(Locale.ROOT, ", health %.1f/%.1f", living.m_21223_(), living.m_21233_())
                + (living.getActiveEffects().isEmpty() ? "" : ", effects " + living.getActiveEffects()) : "";
        return entity + " at " + entity.m_20182_() + health;
    }

    private void attack(ServerPlayer player, ItemStack held, List<String> out) {
        Vec3 eye = player.eyePosition();
        // Picks the nearest living entity within reach of the eyes in any direction, whereas
        // Minecraft hits only the entity the player is looking at.
        LivingEntity target = player.m_9236_().m_6443_(LivingEntity.class, player.m_20191_().m_82400_(REACH),
                        e -> e != player && e.m_6084_() && e.m_20191_().distanceToSqr(eye) <= REACH * REACH).stream()
                .min(Comparator.comparingDouble(e -> e.m_20191_().distanceToSqr(eye))).orElse(null);
        if (target == null) {
            out.add("Nothing in reach.");
            return;
        }
        // Minecraft also scales the damage by the attack cooldown and adds critical and
        // enchantment bonuses; none of that is done here.
        float damage = (float) player.m_21133_(Attributes.f_22281_) + (held.isEmpty() ? 0.0F : held.m_41720_().getAttackDamage());
        out.add(String.format(Locale.ROOT, "Hit %s for %.1f", target, damage));
        if (target.m_6469_(player.m_269291_().playerAttack(player), damage) && !held.isEmpty()) {
            held.m_41720_().m_7579_(held, target, player);
            if (held.isEmpty()) player.setItemInHand(InteractionHand.MAIN_HAND, ItemStack.EMPTY);
        }
    }

    private static void status(ServerPlayer player, ItemStack held, List<String> out) {
        Level level = player.m_9236_();
        BlockPos feet = player.m_20183_();
        out.add(String.format(Locale.ROOT, "Position: %s %s (yaw %.1f, pitch %.1f)", level.m_46472_(), player.m_20182_(),
                player.m_146908_(), player.m_146909_()));
        out.add(String.format(Locale.ROOT, "Light: %d (sky %d, block %d), %s", level.m_46803_(feet), level.skyLight(feet),
                level.blockLight(feet), level.isDay() ? "day" : "night"));
        out.add(String.format(Locale.ROOT, "Health: %.1f/%.1f", player.m_21223_(), player.m_21233_()));
        out.add("Effects: " + (player.getActiveEffects().isEmpty() ? "none" : player.getActiveEffects().toString()));
        out.add("Held: " + held);
        if (!held.isEmpty()) {
            List<Component> tooltip = new ArrayList<>();
            held.m_41720_().m_7373_(held, level, tooltip, TooltipFlag.NORMAL);
            tooltip.forEach(line -> out.add("  " + line.getString()));
        }
        out.add(String.format("Armour: head %s, chest %s, legs %s, feet %s", player.m_6844_(EquipmentSlot.HEAD),
                player.m_6844_(EquipmentSlot.CHEST), player.m_6844_(EquipmentSlot.LEGS), player.m_6844_(EquipmentSlot.FEET)));
        player.bossBars.forEach(bar -> out.add(String.format(Locale.ROOT, "Boss bar: %s %.0f%%", bar.getName().getString(), bar.getProgress() * 100.0F)));
        for (Entity entity : nearby(player)) out.add("Nearby: " + describe(entity));
    }

    private static List<Entity> nearby(ServerPlayer player) {
        return player.m_9236_().m_6443_(Entity.class, player.m_20191_().m_82400_(NEARBY), e -> e != player);
    }

    /** What the player saw change: messages and sounds, moves, health, effects, entities and boss bars. */
    private record Snapshot(Level level, Vec3 position, float health, Map<String, MobEffectInstance> effects,
                            List<Entity> nearby, Set<ServerBossEvent> bossBars) {
        Snapshot(ServerPlayer player) {
            this(player.m_9236_(), player.m_20182_(), player.m_21223_(), effectsOf(player), Main.nearby(player), Set.copyOf(player.bossBars));
        }

        static Map<String, MobEffectInstance> effectsOf(ServerPlayer player) {
            Map<String, MobEffectInstance> effects = new LinkedHashMap<>();
            player.getActiveEffects().forEach(e -> effects.put(e.getEffect() + " " + e.m_19564_(), e));
            return effects;
        }
    }

    private void report(Snapshot before, Set<Entity> known, List<String> out) {
        ServerPlayer player = player();
        Snapshot now = new Snapshot(player);
        out.addAll(player.messages);
        player.messages.clear();
        if (now.level() != before.level()) {
            out.add("Now in " + now.level().m_46472_() + " at " + now.position());
        } else if (now.position().m_82557_(before.position()) > 1.0E-4D) {
            out.add("Moved to " + now.position());
        }
        if (now.health() != before.health()) {
            out.add(String.format(Locale.ROOT, "Health: %.1f -> %.1f", before.health(), now.health()));
        }
        now.effects().forEach((key, effect) -> {
            if (!before.effects().containsKey(key)) out.add("Effect gained: " + effect);
        });
        before.effects().keySet().stream().filter(key -> !now.effects().containsKey(key)).forEach(key -> out.add("Effect lost: " + key));
        for (Entity entity : now.nearby()) {
            if (!known.contains(entity)) out.add((entity instanceof ItemEntity ? "Dropped: " : "Spawned: ") + describe(entity));
        }
        for (Entity entity : before.nearby()) {
            if (entity.isRemoved()) out.add("Removed: " + entity);
        }
        now.bossBars().stream().filter(bar -> !before.bossBars().contains(bar)).forEach(bar -> out.add("Boss bar shown: " + bar.getName().getString()));
        before.bossBars().stream().filter(bar -> !now.bossBars().contains(bar)).forEach(bar -> out.add("Boss bar hidden: " + bar.getName().getString()));
    }
}
