// Stand-in for the config library: only the members that TranslogserverConfig uses.
package com.yahoo.config;

import java.util.Objects;

/**
 * A single value of a config. Two nodes of the same kind are equal when their values are.
 */
public abstract class LeafNode<T> {

    protected T value;

    protected LeafNode() {
    }

    protected LeafNode(T value) {
        this.value = value;
    }

    public T value() {
        return value;
    }

    @Override
    public boolean equals(Object other) {
        return other != null && other.getClass() == getClass() && Objects.equals(value, ((LeafNode<?>) other).value);
    }

    @Override
    public int hashCode() {
        return Objects.hashCode(value);
    }

    @Override
    public String toString() {
        return String.valueOf(value);
    }
}
