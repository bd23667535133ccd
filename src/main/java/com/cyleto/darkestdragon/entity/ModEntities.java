/*
 * Declares the mod's entity types through a deferred register under the "darkestdragon" namespace,
 * and supplies attributes for the two monster types when the mod bus fires attribute creation.
 * Each builder lambda runs only when the register resolves its entry, and it builds entities
 * through the (type, level) constructor passed as a method reference. ENTITY_TYPES must be
 * registered to the mod event bus before get() on any of these fields returns a value.
 */
package com.cyleto.darkestdragon.entity;

import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.MobCategory;
import net.minecraftforge.event.entity.EntityAttributeCreationEvent;
import net.minecraftforge.eventbus.api.SubscribeEvent;
import net.minecraftforge.fml.common.Mod;
import net.minecraftforge.registries.DeferredRegister;
import net.minecraftforge.registries.ForgeRegistries;
import net.minecraftforge.registries.RegistryObject;

public class ModEntities {
    /**
     * Registry ids join the "darkestdragon" namespace with each name passed to register below, for
     * example "darkestdragon:dark_walker".
     */
    public static final DeferredRegister<EntityType<?>> ENTITY_TYPES = DeferredRegister.create(ForgeRegistries.ENTITY_TYPES, "darkestdragon");

    /**
     * Both monster types use MobCategory.MONSTER, and each passes its registry path again as the
     * string argument of the last builder call.
     */
    public static final RegistryObject<EntityType<DarkWalkerEntity>> DARK_WALKER = ENTITY_TYPES.register("dark_walker",
            () -> EntityType.Builder.m_20704_(DarkWalkerEntity::new, MobCategory.MONSTER)
                    .m_20699_(0.6f, 1.95f)
                    .m_20702_(8)
                    .m_20717_(3)
                    .m_20712_("dark_walker"));

    public static final RegistryObject<EntityType<DarkestDragonEntity>> DARKEST_DRAGON = ENTITY_TYPES.register("darkest_dragon",
            () -> EntityType.Builder.m_20704_(DarkestDragonEntity::new, MobCategory.MONSTER)
                    .m_20699_(2.8f, 2.8f)
                    .m_20702_(10)
                    .m_20717_(3)
                    .m_20712_("darkest_dragon"));

    /**
     * SHADOW_BREATH uses MobCategory.MISC and gets no entry in registerAttributes, because it
     * extends Projectile rather than a living entity class, and only living entities carry
     * attributes.
     */
    public static final RegistryObject<EntityType<ShadowBreathProjectileEntity>> SHADOW_BREATH = ENTITY_TYPES.register("shadow_breath",
            () -> EntityType.Builder.m_20704_(ShadowBreathProjectileEntity::new, MobCategory.MISC)
                    .m_20699_(0.5f, 0.5f)
                    .m_20702_(8)
                    .m_20717_(1)
                    .m_20712_("shadow_breath"));

    /**
     * Subscribed on the MOD bus, so registerAttributes receives the attribute creation event fired
     * during mod loading.
     */
    @Mod.EventBusSubscriber(modid = "darkestdragon", bus = Mod.EventBusSubscriber.Bus.MOD)
    public static class ModEntityEvents {
        @SubscribeEvent
        public static void registerAttributes(EntityAttributeCreationEvent event) {
            // get() can be called here because registry objects are filled in before this event
            // fires; what is stored for each type is the result of m_22265_ on that entity's
            // createAttributes() builder.
            event.put(DARK_WALKER.get(), DarkWalkerEntity.createAttributes().m_22265_());
            event.put(DARKEST_DRAGON.get(), DarkestDragonEntity.createAttributes().m_22265_());
        }
    }
}
