// Stand-in for the Bukkit API's Enchantment: the enchantments that the plug-in names.
package org.bukkit.enchantments;

public enum Enchantment {
	ARROW_DAMAGE, ARROW_FIRE, ARROW_INFINITE, ARROW_KNOCKBACK, DAMAGE_ALL, DAMAGE_ARTHROPODS, DAMAGE_UNDEAD,
	DEPTH_STRIDER, DIG_SPEED, DURABILITY, FIRE_ASPECT, KNOCKBACK, LOOT_BONUS_BLOCKS, LOOT_BONUS_MOBS, LUCK, LURE,
	OXYGEN, PROTECTION_ENVIRONMENTAL, PROTECTION_EXPLOSIONS, PROTECTION_FALL, PROTECTION_FIRE,
	PROTECTION_PROJECTILE, SILK_TOUCH, THORNS, WATER_WORKER;

	/** Null for a name that is no enchantment. */
	public static Enchantment getByName(String name){
		for(Enchantment enchantment : values()){
			if(enchantment.name().equals(name)){
				return enchantment;
			}
		}
		return null;
	}
}
