/*
 * Stores rules in a hash map from key to a list created on first add, so rules for one key
 * accumulate in insertion order and check runs them in that order.
 */
package net.sourceforge.bravatia.util.checker;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class ValidateChecker<K, T> implements Checker<K, T> {
	
	protected Map<K, List<Rule<T>>> map = new HashMap<K, List<Rule<T>>>();
	
	public void addRule(K k, Rule<T> r) {
		List<Rule<T>> list = map.get(k);
		if(list == null) {
			list = new ArrayList<Rule<T>>();
			map.put(k, list);
		}
		list.add(r);
	}

	public void addRules(K k, List<Rule<T>> list) {
		List<Rule<T>> originalList = map.get(k);
		if(originalList == null) {
			originalList = new ArrayList<Rule<T>>();
			map.put(k, originalList);
		}
		originalList.addAll(list);
	}

	public void removeRules(K k) {
		map.remove(k);
	}

	public void check(K k, T t) throws CheckException {
		List<Rule<T>> rules = this.getRules(k);
		// a key without registered rules has nothing to check
		if(rules == null) {
			return;
		}
		for(Rule<T> rule: rules) {
			// The first rule that throws ends the check, so later rules never run.
			rule.check(t);
		}
	}
	
	public List<Rule<T>> getRules(K k) {
		return map.get(k);
	}

}
