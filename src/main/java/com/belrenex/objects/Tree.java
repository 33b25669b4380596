/*
 * Holds one root Node, made with a null key and value, from which the tree is reached.
 */
package com.belrenex.objects;

public class Tree<K,V> {

	private Node<K,V> root;

	public Tree(){
		this.root = new Node<K,V>();
	}

	public Node<K,V> getRoot() {
		return root;
	}
}
