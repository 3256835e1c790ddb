// Stand-in for the Bukkit API's ItemStack: a material, an amount and enchantments with their levels.
package org.bukkit.inventory;

import java.util.LinkedHashMap;
import java.util.Map;
import java.util.Objects;

import org.bukkit.Material;
import org.bukkit.enchantments.Enchantment;

public class ItemStack {

	private final Material type;
	private int amount;
	private final Map<Enchantment, Integer> enchantments = new LinkedHashMap<Enchantment, Integer>();

	public ItemStack(Material type, int amount){
		this.type = Objects.requireNonNull(type, "Material cannot be null");
		this.amount = amount;
	}

	public ItemStack(ItemStack stack){
		this(stack.type, stack.amount);
		enchantments.putAll(stack.enchantments);
	}

	public Material getType(){
		return type;
	}

	public int getAmount(){
		return amount;
	}

	public void setAmount(int amount){
		this.amount = amount;
	}

	public int getMaxStackSize(){
		return type.getMaxStackSize();
	}

	public Map<Enchantment, Integer> getEnchantments(){
		return new LinkedHashMap<Enchantment, Integer>(enchantments);
	}

	public boolean containsEnchantment(Enchantment enchantment){
		return enchantments.containsKey(enchantment);
	}

	/** 0 when the item does not have the enchantment. */
	public int getEnchantmentLevel(Enchantment enchantment){
		return enchantments.getOrDefault(enchantment, 0);
	}

	/** Any level is taken, even above the enchantment's normal maximum. */
	public void addUnsafeEnchantment(Enchantment enchantment, int level){
		enchantments.put(Objects.requireNonNull(enchantment, "Enchantment cannot be null"), level);
	}

	/** Whether the two stacks can stack: the same material and enchantments. */
	public boolean isSimilar(ItemStack stack){
		return stack != null && type == stack.type && enchantments.equals(stack.enchantments);
	}

	@Override
	public String toString(){
		// A short form that the tests match; Bukkit's ItemStack prints differently.
		return type + " x" + amount + (enchantments.isEmpty() ? "" : " " + enchantments);
	}
}
