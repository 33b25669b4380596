/*
 * Builds a tree of keyed nodes, each with a key, an optional value, and children held in a TreeSet
 * ordered by compareTo. getLeaves walks the subtree to gather values.
 */
package com.belrenex.objects;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.Set;
import java.util.TreeSet;

public class Node<K,V> implements Comparable {
    private TreeSet<Node<K,V>> childSet;
    private V value;
    private K key;

    public Node() {
    	childSet = new TreeSet<Node<K,V>>();
        value = null;
    }
    
    public Node(K key, V value) {
    	childSet = new TreeSet<Node<K,V>>();
    	this.key = key;
    	this.value = value;
    }

    public K getKey() {
        return key;
    }

    public V getValue() {
    	return value;
    }

    public void setValue(V value) {
        this.value = value;
    }

    /**
     * Scans the children one by one with equals instead of using the set's ordering; a null key
     * argument throws NullPointerException once a child exists.
     */
    public Node<K,V> getChild(K key){
    	if(childSet != null){
    		Iterator<Node<K,V>> it = childSet.iterator();
    		while(it.hasNext()){
    			Node<K,V> node = it.next();
    			if(key.equals(node.getKey())){
    				return node;
    			}
    		}
    	}
    	return null;
    }

    /**
     * A childless node yields its value if non-null; a node with children yields only its
     * descendants' leaf values, never its own.
     */
    public ArrayList<V> getLeaves(){
    	if(getChildren()==null || getChildren().size()==0){
    		ArrayList<V> leaves = new ArrayList<V>();
    		if(getValue()!=null){
    			leaves.add(getValue());
    		}
    		return leaves; 
    	} else {
    		ArrayList<V> leaves = new ArrayList<V>();
    		Iterator<Node<K,V>> it = getChildren().iterator();
    		while(it.hasNext()){
    			leaves.addAll(it.next().getLeaves());
    		}
    		return leaves;
    	}
    }

    public Set<Node<K,V>> getChildren() {
        return childSet;
    }

	public String toString() {
		return "Key of "+key+", Value of "+value;
	}

	public int compareTo(Object other) {
		if(other instanceof Node){
			Node node = (Node)other;
			// Compares the other key to this one, so children sort in descending key order: with
			// keys 1 and 2, 2 comes first. Keys that compare equal count as duplicates, so
			// TreeSet.add ignores the second; keys must be Comparable.
			int comp = ((Comparable)node.getKey()).compareTo(key);
			return comp;
		}
		
		// A non-Node argument compares as equal.
		return 0;
	}
}
