// Stand-in for the Bukkit API's Inventory: slots that are empty (null) or hold one stack each.
package org.bukkit.inventory;

public class Inventory {

	private final ItemStack[] slots;

	public Inventory(int size){
		slots = new ItemStack[size];
	}

	public ItemStack[] getContents(){
		return slots.clone();
	}

	/**
	 * Tops up stacks like the item first, then fills empty slots, at most the material's stack size
	 * each. What finds no room is dropped.
	 */
	public void addItem(ItemStack... items){
		// Leftovers are lost; Bukkit's addItem returns them in a map.
		for(ItemStack item : items){
			int left = item.getAmount();
			for(int i = 0; i < slots.length && left > 0; i++){
				if(item.isSimilar(slots[i])){
					int added = Math.min(left, Math.max(0, item.getMaxStackSize() - slots[i].getAmount()));
					slots[i].setAmount(slots[i].getAmount() + added);
					left -= added;
				}
			}
			for(int i = 0; i < slots.length && left > 0; i++){
				if(slots[i] == null){
					slots[i] = new ItemStack(item);
					slots[i].setAmount(Math.min(left, item.getMaxStackSize()));
					left -= slots[i].getAmount();
				}
			}
		}
	}
}
