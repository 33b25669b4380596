/*
 * Contract for anything that can be paused and later resumed.
 */
package com.belrenex.interfaces;

public interface Pausable
{
	public void pause();
	public void resume();
	
}
