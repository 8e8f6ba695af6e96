package upo.jcu.io;

import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;

/**
 * Saving and loading of objects with Java serialization.
 */
public class JnsIoUtils {

    /**
     * Writes an object to a file.
     *
     * @param file the file name.
     * @param obj  a serializable object.
     * @throws IOException if the file cannot be written.
     */
    public static void save(String file, Object obj) throws IOException {
        try (ObjectOutputStream out = new ObjectOutputStream(new FileOutputStream(file))) {
            out.writeObject(obj);
        }
    }

    /**
     * Reads an object from a file written by save.
     *
     * @param file the file name.
     * @return the object.
     * @throws IOException            if the file cannot be read.
     * @throws ClassNotFoundException if the object's class is unknown.
     */
    public static Object load(String file) throws IOException, ClassNotFoundException {
        try (ObjectInputStream in = new ObjectInputStream(new FileInputStream(file))) {
            return in.readObject();
        }
    }
}
