// Stand-in for the config system, which is not rebuilt: the library's example plays its part.
import com.yahoo.config.ChangesRequiringRestart;
import com.yahoo.searchlib.TranslogserverConfig;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.List;

/**
 * Plays the config system's part for TranslogserverConfig, as the library's example: fills a builder
 * from each config file through a producer, with the builders' private setters that take a String,
 * merges the second file's builder over the first's, and prints the config with the changes that need
 * a restart. A config file holds lines "name value"; a nested field is named "compression.type" and
 * so on.
 *
 * Start after "mvn -B -q compile":
 * java -cp target/classes examples/TranslogserverConfigExample.java BASE.cfg [OVERRIDE.cfg]
 */
public class TranslogserverConfigExample {

    public static void main(String[] args) throws Throwable {
        TranslogserverConfig.Builder builder = read(args[0]);
        TranslogserverConfig base = builder.build();
        if (args.length < 2) {
            print(base);
            return;
        }
        call(builder, TranslogserverConfig.Builder.class, "override", TranslogserverConfig.Builder.class, read(args[1]));
        TranslogserverConfig merged = builder.build();
        print(merged);
        if ((Boolean) call(null, TranslogserverConfig.class, "containsFieldsFlaggedWithRestart", null, null)) {
            ChangesRequiringRestart report = (ChangesRequiringRestart) call(base, TranslogserverConfig.class,
                    "getChangesRequiringRestart", TranslogserverConfig.class, merged);
            System.out.println(report.needsRestart() ? report : "No change needs a restart.");
        }
    }

    /** A fresh builder, filled by a producer from the file's lines. */
    private static TranslogserverConfig.Builder read(String file) throws Exception {
        List<String> lines = Files.readAllLines(Path.of(file));
        TranslogserverConfig.Builder builder = new TranslogserverConfig.Builder();
        builder.dispatchGetConfig((TranslogserverConfig.Producer) target -> lines.stream()
                .filter(line -> !line.isBlank())
                .forEach(line -> set(target, line.trim().split("\\s+", 2))));
        return builder;
    }

    /** Sets one field from its text through the (nested) builder's own setter that takes a String. */
    private static void set(TranslogserverConfig.Builder builder, String[] nameAndValue) {
        String[] path = nameAndValue[0].split("\\.");
        try {
            Object target = path.length > 1 ? builder.getClass().getField(path[0]).get(builder) : builder;
            call(target, target.getClass(), path[path.length - 1], String.class, nameAndValue[1]);
        } catch (RuntimeException e) {
            throw e;
        } catch (Throwable e) {
            throw new IllegalArgumentException("Unknown field " + nameAndValue[0], e);
        }
    }

    /** Calls a private method, as the config system does, throwing what the method itself throws. */
    private static Object call(Object target, Class<?> type, String name, Class<?> parameter, Object argument)
            throws Throwable {
        Method method = parameter == null ? type.getDeclaredMethod(name) : type.getDeclaredMethod(name, parameter);
        method.setAccessible(true);
        try {
            return parameter == null ? method.invoke(target) : method.invoke(target, argument);
        } catch (InvocationTargetException e) {
            throw e.getCause();
        }
    }

    private static void print(TranslogserverConfig config) {
        System.out.println("listenport " + config.listenport());
        System.out.println("filesizemax " + config.filesizemax());
        System.out.println("servername " + config.servername());
        System.out.println("basedir " + config.basedir());
        System.out.println("usefsync " + config.usefsync());
        System.out.println("maxthreads " + config.maxthreads());
        System.out.println("crcmethod " + config.crcmethod());
        System.out.println("compression.type " + config.compression().type());
        System.out.println("compression.level " + config.compression().level());
        System.out.println("chunk.sizelimit " + config.chunk().sizelimit());
        System.out.println("chunk.agelimit " + config.chunk().agelimit());
    }
}
