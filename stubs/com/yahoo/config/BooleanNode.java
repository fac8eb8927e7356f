// Stand-in for the config library: only the members that TranslogserverConfig uses.
package com.yahoo.config;

/**
 * A config value of type boolean.
 */
public class BooleanNode extends LeafNode<Boolean> {

    public BooleanNode(boolean value) {
        super(value);
    }
}
