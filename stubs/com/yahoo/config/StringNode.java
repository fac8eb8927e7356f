// Stand-in for the config library: only the members that TranslogserverConfig uses.
package com.yahoo.config;

/**
 * A config value of type String.
 */
public class StringNode extends LeafNode<String> {

    public StringNode(String value) {
        super(value);
    }
}
