package org.bukkit.inventory.meta;

/** Stand-in for the Bukkit API's SkullMeta. */
public class SkullMeta extends ItemMeta {
	private String owner;

	public String getOwner() {
		return owner;
	}

	/**
	 * Always true, while Bukkit may refuse the name.
	 */
	public boolean setOwner(String owner) {
		this.owner = owner;
		return true;
	}

	@Override
	public boolean equals(Object o) {
		return super.equals(o) && String.valueOf(owner).equals(String.valueOf(((SkullMeta) o).owner));
	}

	@Override
	public String toString() {
		return " head of " + owner + super.toString();
	}
}
