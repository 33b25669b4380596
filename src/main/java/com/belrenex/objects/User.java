package com.belrenex.objects;

/**
 * The person a UserProfile belongs to, known by name.
 */
public class User {
	/**
	 * The name is set once and has no setter.
	 */
	private String name;

	public User(String name) {
		this.name = name;
	}

	public String getName() {
		return name;
	}
}
