/*
 * Holds two ints fixed at construction; there are no setters, so the values are only read
 * afterwards through the getters.
 */
package com.pelmenex.module.search.model;

public class IntPair {
	
	private int first = 0;
	private int second = 0;
	
	public IntPair(int first, int second) {
		this.first = first;
		this.second = second;
	}
	
	public int getFirst() {
		return first;
	}
	
	public int getSecond() {
		return second;
	}
}
