/*
 * Blink setting read from preferences; Off keeps the blink timer from starting.
 */
package fr.nw.solmevik.editors;

public enum BlinkMode
{
	Off,
	Constant,
	Gradient
}
