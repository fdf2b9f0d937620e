/*
 * Converts objects to and from byte arrays with standard Java serialization. Each call opens and
 * closes its own stream, so calls share no state. Both methods catch any exception, print its
 * stack trace and return null. They also return null for null input, or an empty array when
 * reading, so a null result does not tell whether input was absent or conversion failed.
 */
package com.weltario.play.db.utilities;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;

public class SerializeUtil {
    public SerializeUtil() {
    }

    public static Object deserialize(byte[] bytes) {
        if (bytes != null && bytes.length != 0) {
            ObjectInputStream objectInputStream = null;

            Object result;
            try {
                // The ObjectInputStream constructor reads the stream header at once, so a short or
                // malformed array already fails here and yields null.
                objectInputStream = new ObjectInputStream(new ByteArrayInputStream(bytes));
                result = objectInputStream.readObject();
                return result;
            } catch (Exception e) {
                e.printStackTrace();
                result = null;
            } finally {
                try {
                    if(objectInputStream != null) {
                        objectInputStream.close();
                    }
                } catch (IOException ignored) {
                    ;
                }

            }

            return result;
        } else {
            return null;
        }
    }

    public static byte[] serialize(Object object) {
        if(object == null) {
            return null;
        } else {
            ObjectOutputStream objectOutputStream = null;

            byte[] result;
            try {
                ByteArrayOutputStream exception = new ByteArrayOutputStream();
                objectOutputStream = new ObjectOutputStream(exception);
                objectOutputStream.writeObject(object);
                // Closing here flushes the object stream's buffered data into the byte array
                // before it is copied; the close in the finally block then matters only when
                // writeObject threw.
                objectOutputStream.close();
                result = exception.toByteArray();
                return result;
            } catch (Exception e) {
                e.printStackTrace();
                result = null;
            } finally {
                try {
                    if(objectOutputStream != null) {
                        objectOutputStream.close();
                    }
                } catch (IOException ignored) {
                    ;
                }

            }

            return result;
        }
    }
}
