// Stand-in for the config library: only the members that TranslogserverConfig uses.
package com.yahoo.config;

/**
 * A config value that is one of the choices of an enum. The subclass stores the value itself and
 * knows its choices by name through {@link #doSetValue(String)}.
 */
public abstract class EnumNode<E> extends LeafNode<E> {

    /** A node without a value; value() gives null until one is set. */
    protected EnumNode() {
    }

    /**
     * @param hasValue whether the subclass gives this node a value; without one, value() stays
     *                 null
     */
    protected EnumNode(boolean hasValue) {
    }

    /**
     * Sets the value from the name of one of the choices. Returns false, leaving the value as it
     * was, when no choice has that exact name.
     */
    public boolean setValue(String name) {
        return doSetValue(name);
    }

    protected abstract boolean doSetValue(String name);
}
