// Stand-in for Minecraft's Player: profile, inventory and ender chest.
package net.minecraft.world.entity.player;

import com.mojang.authlib.GameProfile;

import net.minecraft.server.MinecraftServer;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.inventory.PlayerEnderChestContainer;

public class Player extends LivingEntity {
    private final GameProfile profile;
    private final Inventory inventory = new Inventory();
    private final PlayerEnderChestContainer enderChest = new PlayerEnderChestContainer();

    /**
     * Needs only a server and profile; Minecraft's also takes a level and spawn position.
     */
    public Player(MinecraftServer server, GameProfile profile) {
        super(server, profile.getId(), profile.getName());
        this.profile = profile;
    }

    /** getGameProfile */
    public GameProfile m_36316_() { return profile; }

    /** getInventory */
    public Inventory m_150109_() { return inventory; }

    /** getEnderChestInventory */
    public PlayerEnderChestContainer m_36327_() { return enderChest; }
}
