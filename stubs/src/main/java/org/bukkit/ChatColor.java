// Stand-in for the Bukkit API's ChatColor: the colours that the plug-in uses, as colour codes.
package org.bukkit;

public enum ChatColor {
	/**
	 * Only six colours; Bukkit's ChatColor has many more.
	 */
	AQUA('b'), DARK_RED('4'), GOLD('6'), GREEN('a'), RED('c'), WHITE('f');

	private final char code;

	ChatColor(char code){
		this.code = code;
	}

	@Override
	public String toString(){
		return "\u00a7" + code;
	}
}
