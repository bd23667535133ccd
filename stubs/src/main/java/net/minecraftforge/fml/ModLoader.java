// Stand-in for Forge's mod loader (FML): finds each mod by its META-INF/mods.toml, constructs its @Mod class with
// its mod event bus current, registers the @Mod.EventBusSubscriber classes for this side, fires the registry
// events, entity attributes and creative tabs, reads each registered config file, and on the client registers renderers.
package net.minecraftforge.fml;

import java.io.IOException;
import java.io.InputStreamReader;
import java.io.Reader;
import java.net.URI;
import java.net.URISyntaxException;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.nio.file.FileSystems;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;
import java.util.Map;
import java.util.Objects;
import java.util.stream.Stream;

import com.electronwill.nightconfig.core.UnmodifiableConfig;
import com.electronwill.nightconfig.toml.TomlParser;

import net.minecraft.core.registries.Registries;
import net.minecraft.resources.ResourceKey;
import net.minecraft.world.item.CreativeModeTab;
import net.minecraft.world.item.CreativeModeTabs;
import net.minecraft.world.level.block.Blocks;
import net.minecraftforge.api.distmarker.Dist;
import net.minecraftforge.client.event.EntityRenderersEvent;
import net.minecraftforge.common.MinecraftForge;
import net.minecraftforge.event.BuildCreativeModeTabContentsEvent;
import net.minecraftforge.event.entity.EntityAttributeCreationEvent;
import net.minecraftforge.eventbus.EventBus;
import net.minecraftforge.eventbus.api.IEventBus;
import net.minecraftforge.fml.common.Mod;
import net.minecraftforge.fml.config.ModConfig;
import net.minecraftforge.fml.javafmlmod.FMLJavaModLoadingContext;
import net.minecraftforge.registries.ForgeRegistries;
import net.minecraftforge.registries.ForgeRegistry;
import net.minecraftforge.registries.RegisterEvent;

/**
 * Everything runs in a single pass, and unlike FML no setup events such as FMLCommonSetupEvent are
 * posted. Creative tab contents are gathered once here, not each time Forge rebuilds a tab.
 */
public final class ModLoader {
    private static Dist dist;
    private static final List<Path> MOD_ROOTS = new ArrayList<>();

    private ModLoader() {
    }

    /** The classpath roots (folders or jars) that hold a mod. */
    public static List<Path> getModRoots() {
        return MOD_ROOTS;
    }

    /** Loads every mod on the classpath for one side; config files are read from gameDir/config. */
    public static void load(Dist side, Path gameDir) throws Exception {
        dist = side;
        // The game's own content is registered before any mod's.
        Objects.requireNonNull(Blocks.AIR);
        Objects.requireNonNull(CreativeModeTabs.f_256788_);
        List<IEventBus> modBuses = new ArrayList<>();
        for (URL toml : Collections.list(ModLoader.class.getClassLoader().getResources("META-INF/mods.toml"))) {
            Path root = rootOf(toml);
            MOD_ROOTS.add(root);
            UnmodifiableConfig mods;
            try (Reader reader = new InputStreamReader(toml.openStream(), StandardCharsets.UTF_8)) {
                mods = new TomlParser().parse(reader);
            }
            List<Class<?>> classes = scan(root);
            for (UnmodifiableConfig mod : mods.<List<UnmodifiableConfig>>get("mods")) {
                modBuses.add(construct(mod.get("modId"), classes));
            }
        }
        for (ForgeRegistry<?> registry : ForgeRegistry.all()) {
            modBuses.forEach(bus -> bus.post(new RegisterEvent(registry.getRegistryKey())));
        }
        modBuses.forEach(bus -> bus.post(new EntityAttributeCreationEvent()));
        ForgeRegistries.CREATIVE_MODE_TABS.getEntries().forEach((id, tab) -> {
            tab.buildContents();
            ResourceKey<CreativeModeTab> key = ResourceKey.m_135785_(Registries.f_279569_, id);
            modBuses.forEach(bus -> bus.post(new BuildCreativeModeTabContentsEvent(tab, key)));
        });
        for (ModConfig config : ModLoadingContext.get().getConfigs()) {
            // Every config type, SERVER included, is read from gameDir/config, whereas Forge reads
            // SERVER configs from each world's serverconfig folder.
            Path file = gameDir.resolve("config").resolve(config.getFileName());
            // A missing file is skipped and the spec keeps its defaults; Forge instead writes a
            // new file filled with the default values.
            if (!Files.exists(file)) continue;
            try (Reader reader = Files.newBufferedReader(file)) {
                config.getSpec().setValues(new TomlParser().parse(reader));
            }
        }
        if (side == Dist.CLIENT) modBuses.forEach(bus -> bus.post(new EntityRenderersEvent.RegisterRenderers()));
    }

    private static IEventBus construct(String modId, List<Class<?>> classes) throws Exception {
        IEventBus modBus = new EventBus();
        FMLJavaModLoadingContext.get().setModEventBus(modBus);
        ModLoadingContext.get().activeModId = modId;
        for (Class<?> type : classes) {
            Mod mod = type.getAnnotation(Mod.class);
            if (mod != null && mod.value().equals(modId)) type.getDeclaredConstructor().newInstance();
        }
        for (Class<?> type : classes) {
            Mod.EventBusSubscriber subscriber = type.getAnnotation(Mod.EventBusSubscriber.class);
            if (subscriber == null || !(subscriber.modid().isEmpty() || subscriber.modid().equals(modId))
                    || !Arrays.asList(subscriber.value()).contains(dist)) {
                continue;
            }
            (subscriber.bus() == Mod.EventBusSubscriber.Bus.MOD ? modBus : MinecraftForge.EVENT_BUS).register(type);
        }
        return modBus;
    }

    private static Path rootOf(URL toml) throws IOException, URISyntaxException {
        URI uri = toml.toURI();
        if (uri.getScheme().equals("jar")) {
            String jar = uri.toString().substring(0, uri.toString().indexOf("!/"));
            return FileSystems.newFileSystem(URI.create(jar), Map.of()).getPath("/");
        }
        return Path.of(uri).getParent().getParent();
    }

    private static List<Class<?>> scan(Path root) throws IOException, ClassNotFoundException {
        List<Class<?>> classes = new ArrayList<>();
        try (Stream<Path> files = Files.walk(root)) {
            for (Path file : files.filter(f -> f.toString().endsWith(".class")).toList()) {
                String name = root.relativize(file).toString().replace(".class", "").replace('/', '.').replace('\\', '.');
                // Each class under the root is loaded, though not initialised; Forge reads
                // annotations from the class bytes without loading them.
                classes.add(Class.forName(name, false, ModLoader.class.getClassLoader()));
            }
        }
        return classes;
    }
}
