/*
 * Stand-in for the game's option type: one setting's current value.
 */
package net.minecraft.client.option;

public class Option<T> {
	public T value;

	public Option(T value) {
		this.value = value;
	}
}
