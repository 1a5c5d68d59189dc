/*
 * Groups validation rules under keys and runs one key's rules against a value.
 */
package net.sourceforge.bravatia.util.checker;

import java.util.List;

public interface Checker<K, T> {
	
	public List<Rule<T>> getRules(K key);	
	public void addRule(K key, Rule<T> rule);
	public void addRules(K key, List<Rule<T>> rules);
	public void removeRules(K key);
	public void check(K key, T t) throws CheckException;

}
