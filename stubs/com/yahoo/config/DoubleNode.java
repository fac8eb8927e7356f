// Stand-in for the config library: only the members that TranslogserverConfig uses.
package com.yahoo.config;

/**
 * A config value of type double.
 */
public class DoubleNode extends LeafNode<Double> {

    public DoubleNode(double value) {
        super(value);
    }
}
