// Stand-in for the OneTrack analytics SDK's object serializer, written from its caller: the project
// table keeps a project's topic list as a BLOB, written and read back with Java serialization.
package com.xiaomi.onetrack.util;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;

public final class ObjectSerializer {

    private ObjectSerializer() {
    }

    /** Returns null when the object can't be serialized. */
    public static byte[] serialize(Object object) {
        ByteArrayOutputStream bytes = new ByteArrayOutputStream();
        try (ObjectOutputStream out = new ObjectOutputStream(bytes)) {
            out.writeObject(object);
        } catch (IOException e) {
            return null;
        }
        return bytes.toByteArray();
    }

    /** Returns null for a null, empty or unreadable blob. */
    public static Object deserialize(byte[] data) {
        if (data == null || data.length == 0) {
            return null;
        }
        try (ObjectInputStream in = new ObjectInputStream(new ByteArrayInputStream(data))) {
            return in.readObject();
        } catch (IOException | ClassNotFoundException e) {
            return null;
        }
    }
}
