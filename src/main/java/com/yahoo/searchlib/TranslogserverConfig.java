/*
 * Holds the translog server settings as an immutable object and supplies the builders used to make
 * one. A caller, or a Producer reached through dispatchGetConfig, fills a Builder whose fields
 * start as null. build() then turns each value into a config node and falls back to the schema
 * default for any field left unset. The compression and chunk groups follow the same pattern
 * through their own nested builders, and the top-level builder owns those nested builders.
 * getChangesRequiringRestart compares an old instance with a new one, field by field, for the
 * settings marked restart in the schema.
 */
package com.yahoo.searchlib;

import com.yahoo.config.ChangesRequiringRestart;
import com.yahoo.config.ConfigInstance;

import java.util.HashSet;
import java.util.Set;

public final class TranslogserverConfig extends com.yahoo.config.ConfigInstance {

    public static String getDefName() { return "translogserver"; }

    public static String getDefNamespace() { return "searchlib"; }

    /**
     * Returns the same string as CONFIG_DEF_MD5; the Builder exposes the constant through
     * getDefMd5, so the two must stay equal.
     */
    public static String getDefMd5() { return "4a5f7d39177fe567917c6724648a792e"; }

    public static String getDefVersion() { return ""; }

    /**
     * One schema line per setting. Entries flagged restart are the ones compared in
     * getChangesRequiringRestart. Each default here is repeated as a literal in the matching
     * constructor, so changing a default means editing both places.
     */
    public static final String[] CONFIG_DEF_SCHEMA = {
        "namespace=searchlib",
        "listenport int default=13700 restart",
        "filesizemax int default=50000000",
        "servername string default=\"tls\" restart",
        "basedir string default=\"tmp\" restart",
        "usefsync bool default=false restart",
        "maxthreads int default=4 restart",
        "crcmethod enum {ccitt_crc32, xxh64} default=xxh64",
        "compression.type enum {NONE, NONE_MULTI, LZ4, ZSTD} default=LZ4",
        "compression.level int default=9",
        "chunk.sizelimit int default = 256000",
        "chunk.agelimit double default = 0.010"
    };

    public static final String CONFIG_DEF_MD5 = "4a5f7d39177fe567917c6724648a792e";
    public static final String CONFIG_DEF_NAME = "translogserver";
    public static final String CONFIG_DEF_NAMESPACE = "searchlib";
    public static final String CONFIG_DEF_VERSION = "";

    /**
     * Implemented by objects that can fill a Builder for this config. dispatchGetConfig calls
     * getConfig only on producers of this exact interface.
     */
    public interface Producer extends ConfigInstance.Producer {
        void getConfig(Builder builder);
    }

    private final com.yahoo.config.IntegerNode listenport;
    public int listenport() { return listenport.value(); }

    private final com.yahoo.config.IntegerNode filesizemax;
    public int filesizemax() { return filesizemax.value(); }

    private final com.yahoo.config.StringNode servername;
    public String servername() { return servername.value(); }

    private final com.yahoo.config.StringNode basedir;
    public String basedir() { return basedir.value(); }

    private final com.yahoo.config.BooleanNode usefsync;
    public boolean usefsync() { return usefsync.value(); }

    private final com.yahoo.config.IntegerNode maxthreads;
    public int maxthreads() { return maxthreads.value(); }

    /**
     * Wraps the chosen enum value in an EnumNode. The constructor always sets it, using xxh64 when
     * the builder left it null.
     */
    private final Crcmethod crcmethod;
    // The possible choices for this variable. All choices are available as public constants in this class.
    public static final class Crcmethod extends com.yahoo.config.EnumNode<Crcmethod.Enum> {
        // The enum choices
        public enum Enum {ccitt_crc32, xxh64}
        // Available choices as variables. Can be used when creating a config instance
        public static final Enum ccitt_crc32 = Enum.ccitt_crc32;
        public static final Enum xxh64 = Enum.xxh64;
        // Constructors
        public Crcmethod() { value = null; }
        /**
         * Passes to the superclass whether a non-null choice was given; the no-argument
         * constructor leaves the value null.
         */
        public Crcmethod(Enum enumValue) { super(enumValue != null); value = enumValue; }
        // Helper function for EnumNode
        protected boolean doSetValue(String strVal) {
            // Reports an unknown name by returning false instead of throwing, so a caller setting
            // the value from text can handle bad input itself.
            try {value = Enum.valueOf(strVal); return true;}
            catch (IllegalArgumentException e) { return false; }
        }
    }
    /**
     * The cast is needed because value() is read through the generic EnumNode.
     */
    public Crcmethod.Enum crcmethod() { return (Crcmethod.Enum)crcmethod.value(); }

    /**
     * Groups the compression type and level; it is built only through its own Builder, from the
     * top-level constructor.
     */
    public static final class Compression extends com.yahoo.config.InnerNode {

        public static class Builder implements com.yahoo.config.ConfigBuilder {

            public Builder() { }

            /**
             * Copies both values of an existing group, so a built group can be edited again and
             * rebuilt.
             */
            public Builder(Compression config) {
                type(config.type());
                level(config.level());
            }

            /**
             * Merges another builder into this one: each value that is set (non-null) in
             * __superior replaces the value here, and unset values leave the current ones alone.
             * Returns this builder so the parent can reassign its field.
             */
            private Builder override(Builder __superior) {
                if (__superior.type != null) {
                    type(__superior.type);
                }
                if (__superior.level != null) {
                    level(__superior.level);
                }
                return this;
            }
            /**
             * The constructor checks that this set is empty before it applies any defaults.
             */
            private Set<String> __uninitialized = new HashSet<>();
            private Type.Enum type = null;
            /**
             * Rejects null so that null keeps meaning "not set", which makes the constructor apply
             * the LZ4 default.
             */
            public Builder type(Type.Enum __value) {
                if (__value == null) throw new IllegalArgumentException("Null value is not allowed.");
                type = __value;
                return this;
            }
            /**
             * Enum.valueOf needs the exact constant name, for example "ZSTD", and throws
             * IllegalArgumentException for any other text.
             */
            private Builder type(String __value) { return type(Type.Enum.valueOf(__value)); }
            private Integer level = null;
            public Builder level(int __value) { level = __value; return this; }
            /**
             * Integer.valueOf throws NumberFormatException on text that is not a number.
             */
            private Builder level(String __value) { return level(Integer.valueOf(__value)); }

            public Compression build() { return new Compression(this); }

        }

        public Compression(Builder __builder) { this(__builder, true); }
        /**
         * throwIfUninitialized is passed down from the top-level constructor so that both levels
         * apply the same check. Each null builder value becomes its default: type LZ4, level 9.
         */
        private Compression(Builder __builder, boolean throwIfUninitialized) {
            if (throwIfUninitialized && !__builder.__uninitialized.isEmpty()) throw new IllegalArgumentException("The following builder parameters for translogserver.compression must be initialized: " + __builder.__uninitialized);
            type = __builder.type == null ? new Type(Type.LZ4) : new Type(__builder.type );
            level = __builder.level == null ? new com.yahoo.config.IntegerNode(9) : new com.yahoo.config.IntegerNode(__builder.level );
        }

        private final Type type;
        // The possible choices for this variable. All choices are available as public constants in this class.
        public static final class Type extends com.yahoo.config.EnumNode<Type.Enum> {
            // The enum choices
            public enum Enum {NONE, NONE_MULTI, LZ4, ZSTD}
            // Available choices as variables. Can be used when creating a config instance
            public static final Enum NONE = Enum.NONE;
            public static final Enum NONE_MULTI = Enum.NONE_MULTI;
            public static final Enum LZ4 = Enum.LZ4;
            public static final Enum ZSTD = Enum.ZSTD;
            // Constructors
            public Type() { value = null; }
            public Type(Enum enumValue) { super(enumValue != null); value = enumValue; }
            // Helper function for EnumNode
            protected boolean doSetValue(String strVal) {
                try {value = Enum.valueOf(strVal); return true;}
                catch (IllegalArgumentException e) { return false; }
            }
        }
        /**
         * The cast is needed because value() is read through the generic EnumNode.
         */
        public Type.Enum type() { return (Type.Enum)type.value(); }

        private final com.yahoo.config.IntegerNode level;
        public int level() { return level.value(); }

        /**
         * Returns a report named "compression" with no comparisons, because neither compression
         * setting is flagged restart.
         */
        private ChangesRequiringRestart getChangesRequiringRestart(Compression __newConfig) {
            ChangesRequiringRestart __report = new ChangesRequiringRestart("compression");
            return __report;
        }
    }
    /**
     * Groups the chunk size and age limits; it is built the same way as Compression.
     */
    public static final class Chunk extends com.yahoo.config.InnerNode {

        public static class Builder implements com.yahoo.config.ConfigBuilder {

            public Builder() { }

            public Builder(Chunk config) {
                sizelimit(config.sizelimit());
                agelimit(config.agelimit());
            }

            /**
             * Same merge rule as Compression.Builder.override: only non-null values from
             * __superior are copied.
             */
            private Builder override(Builder __superior) {
                if (__superior.sizelimit != null) {
                    sizelimit(__superior.sizelimit);
                }
                if (__superior.agelimit != null) {
                    agelimit(__superior.agelimit);
                }
                return this;
            }
            private Set<String> __uninitialized = new HashSet<>();
            private Integer sizelimit = null;
            public Builder sizelimit(int __value) { sizelimit = __value; return this; }
            private Builder sizelimit(String __value) { return sizelimit(Integer.valueOf(__value)); }
            private Double agelimit = null;
            public Builder agelimit(double __value) { agelimit = __value; return this; }
            /**
             * Double.valueOf accepts text such as "0.010" and throws NumberFormatException on text
             * that is not a number.
             */
            private Builder agelimit(String __value) { return agelimit(Double.valueOf(__value)); }

            public Chunk build() { return new Chunk(this); }

        }

        public Chunk(Builder __builder) { this(__builder, true); }
        /**
         * Unset values fall back to the schema defaults, 256000 for sizelimit and 0.01 (written
         * 0.010 in the schema) for agelimit.
         */
        private Chunk(Builder __builder, boolean throwIfUninitialized) {
            if (throwIfUninitialized && !__builder.__uninitialized.isEmpty()) throw new IllegalArgumentException("The following builder parameters for translogserver.chunk must be initialized: " + __builder.__uninitialized);
            sizelimit = __builder.sizelimit == null ? new com.yahoo.config.IntegerNode(256000) : new com.yahoo.config.IntegerNode(__builder.sizelimit );
            agelimit = __builder.agelimit == null ? new com.yahoo.config.DoubleNode(0.01) : new com.yahoo.config.DoubleNode(__builder.agelimit );
        }

        private final com.yahoo.config.IntegerNode sizelimit;
        public int sizelimit() { return sizelimit.value(); }

        private final com.yahoo.config.DoubleNode agelimit;
        public double agelimit() { return agelimit.value(); }

        /**
         * Returns an empty "chunk" report; neither chunk setting is flagged restart.
         */
        private ChangesRequiringRestart getChangesRequiringRestart(Chunk __newConfig) {
            ChangesRequiringRestart __report = new ChangesRequiringRestart("chunk");
            return __report;
        }
    }
    private final Compression compression;
    public Compression compression() { return compression; }

    private final Chunk chunk;
    public Chunk chunk() { return chunk; }


    /**
     * Holds each top-level setting as a nullable boxed value, where null means unset, plus one
     * builder for each nested group.
     */
    public static class Builder implements ConfigInstance.Builder {

        public Builder() {
        }

        /**
         * Copies every value from an existing config. The nested groups get fresh builders, so
         * later edits to this builder do not share state with another builder.
         */
        public Builder(TranslogserverConfig config) {
            listenport(config.listenport());
            filesizemax(config.filesizemax());
            servername(config.servername());
            basedir(config.basedir());
            usefsync(config.usefsync());
            maxthreads(config.maxthreads());
            crcmethod(config.crcmethod());
            compression(new Compression.Builder(config.compression()));
            chunk(new Chunk.Builder(config.chunk()));
        }

        /**
         * Merges __superior into this builder. Set scalar values overwrite the ones here, while
         * the nested builders merge recursively, so a nested value unset in __superior keeps its
         * current value.
         */
        private Builder override(Builder __superior) {
            if (__superior.listenport != null) {
                listenport(__superior.listenport);
            }
            if (__superior.filesizemax != null) {
                filesizemax(__superior.filesizemax);
            }
            if (__superior.servername != null) {
                servername(__superior.servername);
            }
            if (__superior.basedir != null) {
                basedir(__superior.basedir);
            }
            if (__superior.usefsync != null) {
                usefsync(__superior.usefsync);
            }
            if (__superior.maxthreads != null) {
                maxthreads(__superior.maxthreads);
            }
            if (__superior.crcmethod != null) {
                crcmethod(__superior.crcmethod);
            }
            compression = compression.override(__superior.compression);
            chunk = chunk.override(__superior.chunk);
            return this;
        }
        private Set<String> __uninitialized = new HashSet<>();
        private Integer listenport = null;
        public Builder listenport(int __value) { listenport = __value; return this; }
        /**
         * Parses text for the setter. Integer.valueOf throws NumberFormatException on text that is
         * not a number, for example "abc".
         */
        private Builder listenport(String __value) { return listenport(Integer.valueOf(__value)); }
        private Integer filesizemax = null;
        public Builder filesizemax(int __value) { filesizemax = __value; return this; }
        private Builder filesizemax(String __value) { return filesizemax(Integer.valueOf(__value)); }
        private String servername = null;
        /**
         * Null is refused because a null field is how build() detects an unset value. For basedir,
         * servername and crcmethod, the only way to get the default is to never call the setter.
         */
        public Builder servername(String __value) {
            if (__value == null) throw new IllegalArgumentException("Null value is not allowed.");
            servername = __value;
            return this;
        }
        private String basedir = null;
        public Builder basedir(String __value) {
            if (__value == null) throw new IllegalArgumentException("Null value is not allowed.");
            basedir = __value;
            return this;
        }
        private Boolean usefsync = null;
        public Builder usefsync(boolean __value) { usefsync = __value; return this; }
        /**
         * Boolean.valueOf gives true only for "true" in any letter case, so text such as "yes"
         * quietly becomes false.
         */
        private Builder usefsync(String __value) { return usefsync(Boolean.valueOf(__value)); }
        private Integer maxthreads = null;
        public Builder maxthreads(int __value) { maxthreads = __value; return this; }
        private Builder maxthreads(String __value) { return maxthreads(Integer.valueOf(__value)); }
        private Crcmethod.Enum crcmethod = null;
        public Builder crcmethod(Crcmethod.Enum __value) {
            if (__value == null) throw new IllegalArgumentException("Null value is not allowed.");
            crcmethod = __value;
            return this;
        }
        private Builder crcmethod(String __value) { return crcmethod(Crcmethod.Enum.valueOf(__value)); }
        /**
         * Public and pre-created, so callers can set nested values in place, for example
         * builder.compression.level(3).
         */
        public Compression.Builder compression = new Compression.Builder();
        /**
         * Replaces the whole nested builder, so values set earlier on the old one are dropped.
         */
        public Builder compression(Compression.Builder __builder) {
            compression = __builder;
            return this;
        }
        public Chunk.Builder chunk = new Chunk.Builder();
        public Builder chunk(Chunk.Builder __builder) {
            chunk = __builder;
            return this;
        }

        /**
         * Fills this builder only when the producer implements this config's Producer interface.
         * Returning false lets the caller try other producers.
         */
        @Override
        public final boolean dispatchGetConfig(ConfigInstance.Producer producer) {
            if (producer instanceof Producer) {
                ((Producer)producer).getConfig(this);
                return true;
            } else {
                return false;
            }
        }

        @Override
        public final String getDefMd5() { return CONFIG_DEF_MD5; }

        @Override
        public final String getDefName() { return CONFIG_DEF_NAME; }

        @Override
        public final String getDefNamespace() { return CONFIG_DEF_NAMESPACE; }

        /**
         * Each call creates a new instance from the builder's current values; the builder can be
         * changed and built again.
         */
        public TranslogserverConfig build() {
            return new TranslogserverConfig(this);
        }
    }

    public TranslogserverConfig(Builder __builder) { this(__builder, true); }
    /**
     * Each scalar falls back to its schema default when unset. For example, a builder with only
     * listenport(14000) set yields listenport 14000, filesizemax 50000000, servername "tls",
     * basedir "tmp", usefsync false, maxthreads 4 and crcmethod xxh64.
     */
    private TranslogserverConfig(Builder __builder, boolean throwIfUninitialized) {
        if (throwIfUninitialized && !__builder.__uninitialized.isEmpty()) throw new IllegalArgumentException("The following builder parameters for translogserver must be initialized: " + __builder.__uninitialized);
        listenport = __builder.listenport == null ? new com.yahoo.config.IntegerNode(13700) : new com.yahoo.config.IntegerNode(__builder.listenport );
        filesizemax = __builder.filesizemax == null ? new com.yahoo.config.IntegerNode(50000000) : new com.yahoo.config.IntegerNode(__builder.filesizemax );
        servername = __builder.servername == null ? new com.yahoo.config.StringNode("tls") : new com.yahoo.config.StringNode(__builder.servername );
        basedir = __builder.basedir == null ? new com.yahoo.config.StringNode("tmp") : new com.yahoo.config.StringNode(__builder.basedir );
        usefsync = __builder.usefsync == null ? new com.yahoo.config.BooleanNode(false) : new com.yahoo.config.BooleanNode(__builder.usefsync );
        maxthreads = __builder.maxthreads == null ? new com.yahoo.config.IntegerNode(4) : new com.yahoo.config.IntegerNode(__builder.maxthreads );
        crcmethod = __builder.crcmethod == null ? new Crcmethod(Crcmethod.xxh64) : new Crcmethod(__builder.crcmethod );
        // The nested groups are built with the same throwIfUninitialized flag, and their defaults
        // are resolved inside their own constructors.
        compression = new Compression(__builder.compression, throwIfUninitialized);
        chunk = new Chunk(__builder.chunk, throwIfUninitialized);
    }

    /**
     * Returns true because five schema entries carry the restart flag.
     */
    private static boolean containsFieldsFlaggedWithRestart() { return true; }

    /**
     * Compares only the five restart-flagged settings: listenport, servername, basedir, usefsync
     * and maxthreads. Changes to filesizemax, crcmethod, compression or chunk add nothing to this
     * report. Each compare gets the field name and a description to include in the report.
     */
    private ChangesRequiringRestart getChangesRequiringRestart(TranslogserverConfig __newConfig) {
        ChangesRequiringRestart __report = new ChangesRequiringRestart("translogserver");
        __report.compare(listenport, __newConfig.listenport, "listenport", "Port number to use for listening.");
        __report.compare(servername, __newConfig.servername, "servername", "Server name to identify server.");
        __report.compare(basedir, __newConfig.basedir, "basedir", "Base directory. The default is not used as it is decided by the model.");
        __report.compare(usefsync, __newConfig.usefsync, "usefsync", "Use fsync after each commit.\nIf not the below interval is used.");
        __report.compare(maxthreads, __newConfig.maxthreads, "maxthreads", "Number of threads available for visiting/subscription.");
        return __report;
    }

}
