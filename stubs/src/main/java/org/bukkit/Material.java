// Stand-in for the Bukkit API's Material: a few materials, each with its stack size.
package org.bukkit;

public enum Material {
	/**
	 * Only four materials, unlike Bukkit's.
	 */
	AIR(64), DIAMOND(64), DIAMOND_SWORD(1), DIRT(64);

	private final int maxStackSize;

	Material(int maxStackSize){
		this.maxStackSize = maxStackSize;
	}

	public int getMaxStackSize(){
		return maxStackSize;
	}

	/** Null for a name that is no material. */
	public static Material getMaterial(String name){
		for(Material material : values()){
			if(material.name().equals(name)){
				return material;
			}
		}
		return null;
	}
}
