// Stand-in for Mine Mine no Mi's EatDevilFruitEvent: fired before (Pre) and after (Post) an entity eats a fruit.
package xyz.pixelatedw.mineminenomi.api.events.onefruit;

import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.item.ItemStack;
import net.minecraftforge.eventbus.api.Event;

public class EatDevilFruitEvent extends Event {
    private final LivingEntity entity;
    private final ItemStack item;

    public EatDevilFruitEvent(LivingEntity entity, ItemStack item) {
        this.entity = entity;
        this.item = item;
    }

    public LivingEntity getEntity() { return entity; }

    public ItemStack getItem() { return item; }

    public static class Pre extends EatDevilFruitEvent {
        public Pre(LivingEntity entity, ItemStack item) { super(entity, item); }
    }

    public static class Post extends EatDevilFruitEvent {
        public Post(LivingEntity entity, ItemStack item) { super(entity, item); }
    }
}
