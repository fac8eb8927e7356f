// Stand-in for the config library: only the members that TranslogserverConfig uses.
package com.yahoo.config;

/**
 * Base of a nested part of a config, such as a struct of leaf values.
 */
public abstract class InnerNode {
}
