/*
 * Build step: Maven puts an AAR on the class path as it is, and javac and the test runner see none
 * of its classes. This copies the classes of each AAR's inner classes.jar in a folder into a
 * classes folder: java build/AarClasses.java AAR_FOLDER CLASSES_FOLDER
 */
import java.io.IOException;
import java.io.InputStream;
import java.nio.file.DirectoryStream;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.nio.file.StandardCopyOption;
import java.util.zip.ZipEntry;
import java.util.zip.ZipFile;
import java.util.zip.ZipInputStream;

public class AarClasses {

	public static void main(String[] args) throws IOException {
		Path aarDir = Paths.get(args[0]);
		Path classesDir = Paths.get(args[1]);
		if (!Files.isDirectory(aarDir)) {
			return;
		}
		try (DirectoryStream<Path> aars = Files.newDirectoryStream(aarDir, "*.aar")) {
			for (Path aar : aars) {
				try (ZipFile zip = new ZipFile(aar.toFile())) {
					ZipEntry classesJar = zip.getEntry("classes.jar");
					if (classesJar != null) {
						copyClasses(zip.getInputStream(classesJar), classesDir);
					}
				}
			}
		}
	}

	private static void copyClasses(InputStream jar, Path classesDir) throws IOException {
		try (ZipInputStream in = new ZipInputStream(jar)) {
			for (ZipEntry entry = in.getNextEntry(); entry != null; entry = in.getNextEntry()) {
				if (entry.isDirectory() || !entry.getName().endsWith(".class")) {
					continue;
				}
				Path target = classesDir.resolve(entry.getName());
				Files.createDirectories(target.getParent());
				Files.copy(in, target, StandardCopyOption.REPLACE_EXISTING);
			}
		}
	}
}
