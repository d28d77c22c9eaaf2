/*
 * Immutable two-value key whose equals and hashCode both go through Objects on key and value, so
 * null parts are allowed and equal pairs hash alike.
 */
package com.obbetia.ai.ourex;

import java.util.Objects;

/**
 * Two values as one map key: equal when both keys and both values are equal.
 */
public class Pair<K, V> {
    private final K key;
    private final V value;

    public Pair(K key, V value) {
        this.key = key;
        this.value = value;
    }

    public K getKey() {
        return key;
    }

    public V getValue() {
        return value;
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        // instanceof ignores type arguments, so pairs declared with different generic types but
        // equal parts are equal.
        if (!(o instanceof Pair)) return false;
        Pair<?, ?> other = (Pair<?, ?>) o;
        return Objects.equals(key, other.key) && Objects.equals(value, other.value);
    }

    @Override
    public int hashCode() {
        return Objects.hash(key, value);
    }

    @Override
    public String toString() {
        return "Pair{" + key + ", " + value + '}';
    }
}
