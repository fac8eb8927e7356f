package com.yahoo.searchlib;

import com.yahoo.config.ConfigInstance;
import com.yahoo.searchlib.TranslogserverConfig.Chunk;
import com.yahoo.searchlib.TranslogserverConfig.Compression;
import com.yahoo.searchlib.TranslogserverConfig.Crcmethod;
import org.junit.jupiter.api.Test;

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
        copy.listenport(9).compression.level(1);
        copy.chunk.agelimit(2.0);
        assertEquals(before, values(config));
    }

    @Test
    public void nullRefusedBySetters() {
        TranslogserverConfig.Builder builder = new TranslogserverConfig.Builder();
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
        assertTrue(builder.dispatchGetConfig(producer));
        assertEquals(1234, builder.build().listenport());

        TranslogserverConfig.Builder other = new TranslogserverConfig.Builder();
        assertFalse(other.dispatchGetConfig(new ConfigInstance.Producer() { }));
        assertEquals(13700, other.build().listenport());
    }

    private static List<Object> values(TranslogserverConfig config) {
        return List.of(config.listenport(), config.filesizemax(), config.servername(), config.basedir(), config.usefsync(),
                config.maxthreads(), config.crcmethod(), config.compression().type(), config.compression().level(),
                config.chunk().sizelimit(), config.chunk().agelimit());
    }

    private static TranslogserverConfig.Builder chosen() {
        return new TranslogserverConfig.Builder()
                .listenport(1).filesizemax(2).servername("name").basedir("/var/tls").usefsync(true).maxthreads(8)
                .crcmethod(Crcmethod.ccitt_crc32)
                .compression(new Compression.Builder().type(Compression.Type.ZSTD).level(3))
                .chunk(new Chunk.Builder().agelimit(0.5));
    }
}
