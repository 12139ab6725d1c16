// Stand-in for Forge's ModLauncher: a java agent that applies Mixin configs to classes as they load.
package cpw.mods.modlauncher;

import java.io.IOException;
import java.io.InputStream;
import java.lang.instrument.ClassFileTransformer;
import java.lang.instrument.Instrumentation;
import java.net.URL;
import java.security.ProtectionDomain;
import java.util.Arrays;
import java.util.Collections;
import java.util.jar.Manifest;

import org.spongepowered.asm.launch.MixinBootstrap;
import org.spongepowered.asm.mixin.MixinEnvironment;
import org.spongepowered.asm.mixin.Mixins;
import org.spongepowered.asm.mixin.transformer.IMixinTransformer;
import org.spongepowered.asm.service.MixinService;

/** Boots Mixin, adds the configs the mods declare and mixes every class the application loads. */
public final class MixinAgent {

    /** Internal-name prefixes of classes never mixed: the JDK, Mixin, ASM, Guava, Gson and this agent. */
    private static final String[] SKIPPED = {
        "java/", "javax/", "jdk/", "sun/", "com/sun/",
        "org/spongepowered/", "org/objectweb/", "com/google/", "cpw/mods/"
    };

    private MixinAgent() {
    }

    public static void premain(String args, Instrumentation instrumentation) throws IOException {
        MixinBootstrap.init();
        MixinEnvironment.getDefaultEnvironment().setSide(MixinEnvironment.Side.CLIENT);
        addDeclaredConfigs();
        ModLauncherMixinService service = (ModLauncherMixinService) MixinService.getService();
        service.enterDefaultPhase();
        IMixinTransformer transformer = service.createTransformer();
        instrumentation.addTransformer(new ClassFileTransformer() {
            @Override
            public byte[] transform(ClassLoader loader, String className, Class<?> redefined,
                    ProtectionDomain domain, byte[] bytes) {
                if (loader == null || className == null || Arrays.stream(SKIPPED).anyMatch(className::startsWith)) {
                    return null;
                }
                try {
                    String name = className.replace('/', '.');
                    return transformer.transformClassBytes(name, name, bytes);
                } catch (Throwable t) {
                    // The JVM would drop the error and load the class unmixed: fail the run instead.
                    t.printStackTrace();
                    Runtime.getRuntime().halt(1);
                    return null;
                }
            }
        });
    }

    /** Adds every config named by a {@code MixinConfigs} manifest attribute, as Forge does for mod jars. */
    private static void addDeclaredConfigs() throws IOException {
        for (URL url : Collections.list(ClassLoader.getSystemResources("META-INF/MANIFEST.MF"))) {
            try (InputStream in = url.openStream()) {
                String configs = new Manifest(in).getMainAttributes().getValue("MixinConfigs");
                if (configs == null) {
                    continue;
                }
                for (String name : configs.split(",")) {
                    Mixins.addConfiguration(name.trim());
                }
            }
        }
    }
}
