// Stand-in for the config library: only the members that TranslogserverConfig uses.
package com.yahoo.config;

/**
 * Base of every generated config class.
 */
public abstract class ConfigInstance {

    /** Something that supplies values for a config; each config class names its own kind. */
    public interface Producer {
    }

    /** The builder of a config, telling which definition it belongs to. */
    public interface Builder extends ConfigBuilder {
        /** Hands this builder to the producer when it supplies this config; else returns false. */
        boolean dispatchGetConfig(Producer producer);

        String getDefMd5();

        String getDefName();

        String getDefNamespace();
    }
}
