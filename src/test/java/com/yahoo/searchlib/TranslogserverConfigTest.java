/*
 * Checks the generated TranslogserverConfig through its builders: schema defaults, chosen values,
 * copies, null checks, definition identity, producer dispatch, values parsed from config text,
 * overriding and the restart report. Each test builds configs and compares them as an eleven-value
 * list from values(), in the fixed order listenport, filesizemax, servername, basedir, usefsync,
 * maxthreads, crcmethod, compression type and level, chunk sizelimit and agelimit. Private members
 * such as override, the String setters and the restart methods are reached through call(), which
 * uses reflection and rethrows the method's own exception so that assertThrows sees it. chosen()
 * supplies one shared set of non-default values.
 */
package com.yahoo.searchlib;

import com.yahoo.config.ChangesRequiringRestart;
import com.yahoo.config.ConfigInstance;
import com.yahoo.searchlib.TranslogserverConfig.Chunk;
import com.yahoo.searchlib.TranslogserverConfig.Compression;
import com.yahoo.searchlib.TranslogserverConfig.Crcmethod;
import org.junit.jupiter.api.Test;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.util.List;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertThrows;
import static org.junit.jupiter.api.Assertions.assertTrue;

public class TranslogserverConfigTest {

    @Test
    public void emptyBuilderGivesSchemaDefaults() {
        assertEquals(List.of(13700, 50000000, "tls", "tmp", false, 4, Crcmethod.xxh64, Compression.Type.LZ4, 9, 256000, 0.01),
                values(new TranslogserverConfig.Builder().build()));
    }

    @Test
    public void chosenValuesReadBack() {
        TranslogserverConfig.Builder builder = chosen();
        // chosen() leaves chunk.sizelimit unset. Setting it through the public chunk field changes
        // the nested builder that build() reads, so 1000 appears in the list.
        builder.chunk.sizelimit(1000);
        assertEquals(List.of(1, 2, "name", "/var/tls", true, 8, Crcmethod.ccitt_crc32, Compression.Type.ZSTD, 3, 1000, 0.5),
                values(builder.build()));
        assertEquals(Compression.Type.NONE, new Compression.Builder().type(Compression.Type.NONE).build().type());
        assertEquals(7, new Chunk.Builder().sizelimit(7).build().sizelimit());
    }

    @Test
    public void builderFromConfigCopiesValuesAndLeavesConfigAlone() {
        TranslogserverConfig config = chosen().build();
        List<Object> before = values(config);
        TranslogserverConfig.Builder copy = new TranslogserverConfig.Builder(config);
        assertEquals(before, values(copy.build()));
        // Changing the copy must leave the config's values unchanged, so the copy's builder holds
        // values of its own rather than views of the config.
        copy.listenport(9).compression.level(1);
        copy.chunk.agelimit(2.0);
        assertEquals(before, values(config));
    }

    @Test
    public void nullRefusedBySetters() {
        TranslogserverConfig.Builder builder = new TranslogserverConfig.Builder();
        // Each reference-typed setter rejects null at once with IllegalArgumentException instead
        // of failing later in build().
        assertThrows(IllegalArgumentException.class, () -> builder.servername(null));
        assertThrows(IllegalArgumentException.class, () -> builder.basedir(null));
        assertThrows(IllegalArgumentException.class, () -> builder.crcmethod(null));
        assertThrows(IllegalArgumentException.class, () -> builder.compression.type(null));
    }

    @Test
    public void definitionIdentity() {
        assertEquals("translogserver", TranslogserverConfig.getDefName());
        assertEquals("searchlib", TranslogserverConfig.getDefNamespace());
        assertEquals("4a5f7d39177fe567917c6724648a792e", TranslogserverConfig.getDefMd5());
        assertEquals("", TranslogserverConfig.getDefVersion());
        // The public constants and the static getters must agree. A plain ConfigInstance.Builder
        // reports the same name, namespace and checksum.
        assertEquals(TranslogserverConfig.CONFIG_DEF_NAME, TranslogserverConfig.getDefName());
        assertEquals(TranslogserverConfig.CONFIG_DEF_NAMESPACE, TranslogserverConfig.getDefNamespace());
        assertEquals(TranslogserverConfig.CONFIG_DEF_MD5, TranslogserverConfig.getDefMd5());
        assertEquals(TranslogserverConfig.CONFIG_DEF_VERSION, TranslogserverConfig.getDefVersion());
        assertEquals("namespace=searchlib", TranslogserverConfig.CONFIG_DEF_SCHEMA[0]);
        assertEquals("chunk.agelimit double default = 0.010", TranslogserverConfig.CONFIG_DEF_SCHEMA[11]);
        ConfigInstance.Builder builder = new TranslogserverConfig.Builder();
        assertEquals(TranslogserverConfig.getDefName(), builder.getDefName());
        assertEquals(TranslogserverConfig.getDefNamespace(), builder.getDefNamespace());
        assertEquals(TranslogserverConfig.getDefMd5(), builder.getDefMd5());
    }

    @Test
    public void dispatchGetConfigOnlyToTranslogserverProducer() {
        TranslogserverConfig.Builder builder = new TranslogserverConfig.Builder();
        TranslogserverConfig.Producer producer = b -> b.listenport(1234);
        // A TranslogserverConfig.Producer gets this builder and fills it, and dispatchGetConfig
        // returns true.
        assertTrue(builder.dispatchGetConfig(producer));
        assertEquals(1234, builder.build().listenport());

        TranslogserverConfig.Builder other = new TranslogserverConfig.Builder();
        // A producer of any other kind is refused with false, and the builder keeps the default
        // port 13700.
        assertFalse(other.dispatchGetConfig(new ConfigInstance.Producer() { }));
        assertEquals(13700, other.build().listenport());
    }

    @Test
    public void valuesFromConfigText() throws Throwable {
        TranslogserverConfig.Builder builder = new TranslogserverConfig.Builder();
        call(builder, "listenport", String.class, "13800");
        // Boolean text is matched without regard to case, so "TRUE" gives true.
        call(builder, "usefsync", String.class, "TRUE");
        call(builder, "crcmethod", String.class, "ccitt_crc32");
        call(builder.compression, "type", String.class, "ZSTD");
        call(builder.chunk, "agelimit", String.class, "0.25");
        TranslogserverConfig config = builder.build();
        assertEquals(List.of(13800, true, Crcmethod.ccitt_crc32, Compression.Type.ZSTD, 0.25),
                List.of(config.listenport(), config.usefsync(), config.crcmethod(), config.compression().type(), config.chunk().agelimit()));

        assertThrows(NumberFormatException.class, () -> call(builder, "listenport", String.class, "abc"));
        // Text other than "true" does not throw; it sets false.
        call(builder, "usefsync", String.class, "yes");
        assertFalse(builder.build().usefsync());
        // Enum names must match exactly. "XXH64" and "lz4" differ from xxh64 and LZ4 only in case
        // and are still rejected.
        assertThrows(IllegalArgumentException.class, () -> call(builder, "crcmethod", String.class, "XXH64"));
        assertThrows(IllegalArgumentException.class, () -> call(builder.compression, "type", String.class, "lz4"));
        Crcmethod node = new Crcmethod(Crcmethod.xxh64);
        // setValue on an unknown name returns false and keeps the value it had, xxh64.
        assertFalse(node.setValue("crc32"));
        assertEquals(Crcmethod.xxh64, node.value());
        assertTrue(node.setValue("ccitt_crc32"));
        assertEquals(Crcmethod.ccitt_crc32, node.value());
    }

    @Test
    public void overrideLetsSuperiorSetFieldsWin() throws Throwable {
        TranslogserverConfig.Builder ours = chosen();
        TranslogserverConfig.Builder superior = new TranslogserverConfig.Builder().listenport(2000).basedir("/srv");
        superior.compression.level(6);
        superior.chunk.sizelimit(64);
        // Only the fields set on superior replace ours. Port 2000, basedir "/srv", level 6 and
        // sizelimit 64 win, while the nested type ZSTD and agelimit 0.5 that superior never set
        // stay as chosen.
        call(ours, "override", TranslogserverConfig.Builder.class, superior);
        assertEquals(List.of(2000, 2, "name", "/srv", true, 8, Crcmethod.ccitt_crc32, Compression.Type.ZSTD, 6, 64, 0.5),
                values(ours.build()));
    }

    @Test
    public void restartReportListsOnlyRestartFields() throws Throwable {
        assertEquals(true, call(null, "containsFieldsFlaggedWithRestart", null, null));
        TranslogserverConfig old = new TranslogserverConfig.Builder().build();
        TranslogserverConfig changed = new TranslogserverConfig.Builder()
                .listenport(1).servername("b").basedir("/b").usefsync(true).maxthreads(2).build();
        ChangesRequiringRestart report = (ChangesRequiringRestart) call(old, "getChangesRequiringRestart", TranslogserverConfig.class, changed);
        assertTrue(report.needsRestart());
        // Each of the five changed fields flagged for restart gives one line, and the field
        // comment's line breaks become spaces.
        assertEquals(5, report.toString().lines().count());
        for (String field : List.of("listenport", "servername", "basedir", "usefsync", "maxthreads")) {
            assertTrue(report.toString().contains("translogserver." + field + " has changed"), field);
        }
        assertTrue(report.toString().contains("listenport has changed from 13700 to 1: Port number to use for listening."));
        assertTrue(report.toString().contains("usefsync has changed from false to true: Use fsync after each commit. If not"));

        // Only the five restart fields are reset to their defaults. filesizemax, crcmethod,
        // compression and chunk still differ from old, and since they are not flagged, the report
        // is empty.
        TranslogserverConfig noRestart = chosen().listenport(13700).servername("tls").basedir("tmp").usefsync(false).maxthreads(4).build();
        ChangesRequiringRestart none = (ChangesRequiringRestart) call(old, "getChangesRequiringRestart", TranslogserverConfig.class, noRestart);
        assertFalse(none.needsRestart());
        assertEquals("", none.toString());
    }

    /** Calls a private method as the config system does, throwing what the method throws. */
    private static Object call(Object target, String name, Class<?> parameter, Object argument) throws Throwable {
        // A null target means a static method of TranslogserverConfig, and a null parameter means
        // a method without arguments.
        Class<?> type = target == null ? TranslogserverConfig.class : target.getClass();
        Method method = parameter == null ? type.getDeclaredMethod(name) : type.getDeclaredMethod(name, parameter);
        method.setAccessible(true);
        try {
            return parameter == null ? method.invoke(target) : method.invoke(target, argument);
        } catch (InvocationTargetException e) {
            // Unwrapping the cause makes assertThrows see the thrown NumberFormatException or
            // IllegalArgumentException instead of InvocationTargetException.
            throw e.getCause();
        }
    }

    private static List<Object> values(TranslogserverConfig config) {
        return List.of(config.listenport(), config.filesizemax(), config.servername(), config.basedir(), config.usefsync(),
                config.maxthreads(), config.crcmethod(), config.compression().type(), config.compression().level(),
                config.chunk().sizelimit(), config.chunk().agelimit());
    }

    private static TranslogserverConfig.Builder chosen() {
        // Every field is set except chunk.sizelimit, so a build gives 256000 there unless a test
        // sets it.
        return new TranslogserverConfig.Builder()
                .listenport(1).filesizemax(2).servername("name").basedir("/var/tls").usefsync(true).maxthreads(8)
                .crcmethod(Crcmethod.ccitt_crc32)
                .compression(new Compression.Builder().type(Compression.Type.ZSTD).level(3))
                .chunk(new Chunk.Builder().agelimit(0.5));
    }
}
