// Stand-in for the Bukkit API's CommandSender: a name, op, and messages printed to standard output.
package org.bukkit.command;

public class CommandSender {

	private final String name;
	private boolean op;

	public CommandSender(String name, boolean op){
		this.name = name;
		this.op = op;
	}

	public String getName(){
		return name;
	}

	public boolean isOp(){
		return op;
	}

	public void setOp(boolean op){
		this.op = op;
	}

	/** Prints the message as the sender sees it: after the sender's name, without colour codes. */
	public void sendMessage(String message){
		System.out.println(name + ": " + message.replaceAll("\u00a7.", ""));
	}
}
