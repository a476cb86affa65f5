// Stand-in for Minecraft's DamageSource: what dealt the damage, if an entity did.
package net.minecraft.world.damagesource;

import net.minecraft.world.entity.Entity;

public class DamageSource {
    private final Entity attacker;

    public DamageSource(Entity attacker) { this.attacker = attacker; }

    /** getEntity */
    public Entity m_7639_() { return attacker; }
}
