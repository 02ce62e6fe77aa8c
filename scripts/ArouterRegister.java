// ARouter route registration at build time, done the way ARouter's Gradle auto-register plugin does it
// (Maven has no such plugin, and ARouter's run-time fallback scans dex files, which do not exist on the
// JVM/Robolectric). arouter-compiler writes com.alibaba.android.arouter.routes.ARouter$$Root$$<module>,
// ...$$Providers$$<module> and ...$$Interceptors$$<module>; this tool rewrites the body of
// LogisticsCenter.loadRouterMap() (empty in arouter-api) into one register("<class>") call per such
// class, so ARouter.init() loads them and does not scan for dex files. The body is replaced as a whole,
// so running it again is harmless.
// usage (JDK 11+ source launch): java -cp asm.jar scripts/ArouterRegister.java <in classes> <out classes> <route classes dir>...
//   <in classes>/com/alibaba/android/arouter/core/LogisticsCenter.class -> <out classes>/...; routes from every <route classes dir>
import org.objectweb.asm.ClassReader;
import org.objectweb.asm.ClassVisitor;
import org.objectweb.asm.ClassWriter;
import org.objectweb.asm.MethodVisitor;
import org.objectweb.asm.Opcodes;

import java.io.IOException;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.util.ArrayList;
import java.util.List;
import java.util.TreeSet;
import java.util.stream.Stream;

public class ArouterRegister {
    static final String CENTER = "com/alibaba/android/arouter/core/LogisticsCenter";
    static final String ROUTES = "com/alibaba/android/arouter/routes";

    public static void main(String[] args) throws IOException {
        Path in = Paths.get(args[0], CENTER + ".class");
        Path out = Paths.get(args[1], CENTER + ".class");
        if (!Files.exists(in)) {
            System.out.println("arouter-register: no " + in + ", nothing to do");
            return;
        }
        TreeSet<String> routes = new TreeSet<>();
        for (int i = 2; i < args.length; i++) {
            Path dir = Paths.get(args[i], ROUTES);
            if (!Files.isDirectory(dir)) continue;
            try (Stream<Path> files = Files.list(dir)) {
                files.map(f -> f.getFileName().toString())
                        .filter(n -> n.matches("ARouter\\$\\$(Root|Providers|Interceptors)\\$\\$[^$]+\\.class"))
                        .forEach(n -> routes.add((ROUTES + "/" + n.substring(0, n.length() - 6)).replace('/', '.')));
            }
        }
        ClassReader reader = new ClassReader(Files.readAllBytes(in));
        ClassWriter writer = new ClassWriter(ClassWriter.COMPUTE_MAXS);
        List<String> done = new ArrayList<>();
        reader.accept(new ClassVisitor(Opcodes.ASM9, writer) {
            @Override
            public MethodVisitor visitMethod(int access, String name, String desc, String signature, String[] exceptions) {
                MethodVisitor mv = super.visitMethod(access, name, desc, signature, exceptions);
                if (!name.equals("loadRouterMap") || !desc.equals("()V")) return mv;
                mv.visitCode();
                mv.visitInsn(Opcodes.ICONST_0);
                mv.visitFieldInsn(Opcodes.PUTSTATIC, CENTER, "registerByPlugin", "Z");
                for (String route : routes) {
                    mv.visitLdcInsn(route);
                    mv.visitMethodInsn(Opcodes.INVOKESTATIC, CENTER, "register", "(Ljava/lang/String;)V", false);
                }
                mv.visitInsn(Opcodes.RETURN);
                mv.visitMaxs(0, 0);
                mv.visitEnd();
                done.add(name);
                return null; // the original body is dropped
            }
        }, 0);
        if (done.isEmpty()) throw new IllegalStateException(in + " has no loadRouterMap()V");
        Files.createDirectories(out.getParent());
        Files.write(out, writer.toByteArray());
        System.out.println("arouter-register: " + out + " registers " + routes);
    }
}
