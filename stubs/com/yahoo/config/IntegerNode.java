// Stand-in for the config library: only the members that TranslogserverConfig uses.
package com.yahoo.config;

/**
 * A config value of type int.
 */
public class IntegerNode extends LeafNode<Integer> {

    public IntegerNode(int value) {
        super(value);
    }
}
