// Stand-in for the config library: only the members that TranslogserverConfig uses.
package com.yahoo.config;

/**
 * Marks a builder of a config or of a nested part of one.
 */
public interface ConfigBuilder {
}
