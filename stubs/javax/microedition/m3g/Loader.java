/*
 * Stand-in for JSR 184 (javax.microedition.m3g), which no registry serves: it keeps the state the
 * game sets and reads, and draws no 3D.
 */
package javax.microedition.m3g;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.Vector;

import javax.microedition.lcdui.Image;

/**
 * Loads a PNG as one Image2D, or an M3G file (uncompressed sections) as its root objects: World,
 * Group, Mesh, Appearance and Material are built, other object types are passed over by length.
 */
public class Loader {
    /**
     * Load the resource of that name.
     *
     * @param name Resource name, such as "/c3.m3g"
     * @return The root objects: those no other object in the file refers to
     * @throws IOException If the resource is missing or unreadable
     */
    public static Object3D[] load(String name) throws IOException {
        InputStream in = Loader.class.getResourceAsStream(name);
        if (in == null) {
            throw new IOException("No resource " + name);
        }
        ByteArrayOutputStream bytes = new ByteArrayOutputStream();
        byte[] buffer = new byte[4096];
        for (int n; (n = in.read(buffer)) > 0; ) {
            bytes.write(buffer, 0, n);
        }
        in.close();
        byte[] data = bytes.toByteArray();
        try {
            if (data.length > 4 && data[1] == 'P' && data[2] == 'N' && data[3] == 'G') {
                return new Object3D[] {new Image2D(Image2D.RGBA, Image.createImage(data, 0, data.length))};
            }
            return new Loader(data).readFile();
        } catch (RuntimeException e) {
            throw new IOException(name + " is not a readable PNG or M3G file: " + e);
        }
    }

    private Loader(byte[] data) {
        this.data = data;
    }

    private Object3D[] readFile() throws IOException {
        for (; pos < IDENTIFIER.length; pos++) {
            if (data[pos] != IDENTIFIER[pos]) {
                throw new IOException("No M3G file identifier");
            }
        }
        objects.addElement(null);
        while (pos < data.length) {
            int compression = byte8();
            int sectionEnd = pos - 1 + int32() - 4;
            int32();
            // Compressed sections throw here, whereas JSR 184's Loader inflates zlib-compressed
            // sections.
            if (compression != 0) {
                throw new IOException("Compressed sections are not read");
            }
            while (pos < sectionEnd) {
                int type = byte8();
                int objectEnd = int32();
                objectEnd += pos;
                objects.addElement(readObject(type));
                pos = objectEnd;
            }
            pos = sectionEnd + 4;
        }
        Vector roots = new Vector();
        for (int i = 0; i < objects.size(); i++) {
            Object object = objects.elementAt(i);
            if (object != null && !referenced.contains(object)) {
                roots.addElement(object);
            }
        }
        Object3D[] result = new Object3D[roots.size()];
        roots.copyInto(result);
        return result;
    }

    private Object3D readObject(int type) {
        switch (type) {
            case 3: {
                Appearance appearance = new Appearance();
                readObject3D(appearance);
                pos++;
                appearance.setCompositingMode((CompositingMode) reference());
                reference();
                reference();
                appearance.setMaterial((Material) reference());
                int textures = int32();
                // Texture references are skipped, so a loaded appearance has no textures, unlike
                // one loaded by JSR 184.
                pos += 4 * textures;
                return appearance;
            }
            case 9:
                return readGroup(new Group());
            case 13: {
                Material material = new Material();
                readObject3D(material);
                material.setColor(Material.AMBIENT, color(3));
                material.setColor(Material.DIFFUSE, color(4));
                material.setColor(Material.EMISSIVE, color(3));
                material.setColor(Material.SPECULAR, color(4));
                return material;
            }
            case 14: {
                Mesh mesh = new Mesh();
                readNode(mesh);
                reference();
                mesh.appearances = new Appearance[int32()];
                for (int i = 0; i < mesh.appearances.length; i++) {
                    reference();
                    mesh.appearances[i] = (Appearance) reference();
                }
                return mesh;
            }
            case 22: {
                World world = (World) readGroup(new World());
                world.setActiveCamera((Camera) reference());
                world.setBackground((Background) reference());
                return world;
            }
            // Any other object type becomes null here, whereas JSR 184 builds every standard type;
            // references to such objects therefore resolve to null.
            default:
                return null;
        }
    }

    private Group readGroup(Group group) {
        readNode(group);
        for (int count = int32(); count > 0; count--) {
            group.addChild((Node) reference());
        }
        return group;
    }

    private void readNode(Node node) {
        readObject3D(node);
        if (byte8() != 0) {
            node.setTranslation(float32(), float32(), float32());
            node.setScale(float32(), float32(), float32());
            node.setOrientation(float32(), float32(), float32(), float32());
        }
        if (byte8() != 0) {
            float[] matrix = new float[16];
            for (int i = 0; i < 16; i++) {
                matrix[i] = float32();
            }
            Transform transform = new Transform();
            transform.set(matrix);
            node.setTransform(transform);
        }
        node.setRenderingEnable(byte8() != 0);
        pos += 6;
        if (byte8() != 0) {
            pos += 10;
        }
    }

    private void readObject3D(Object3D object) {
        object.userID = int32();
        // Animation tracks and user parameters are skipped here; JSR 184 attaches the tracks and
        // hands the parameters to the object as a Hashtable user object.
        int tracks = int32();
        pos += 4 * tracks;
        for (int count = int32(); count > 0; count--) {
            int32();
            int length = int32();
            pos += length;
        }
    }

    private Object3D reference() {
        Object3D object = (Object3D) objects.elementAt(int32());
        referenced.addElement(object);
        return object;
    }

    private int color(int length) {
        int rgb = (byte8() << 16) | (byte8() << 8) | byte8();
        return length == 4 ? (byte8() << 24) | rgb : 0xFF000000 | rgb;
    }

    private int byte8() {
        return data[pos++] & 0xFF;
    }

    private int int32() {
        return byte8() | (byte8() << 8) | (byte8() << 16) | (byte8() << 24);
    }

    private float float32() {
        return Float.intBitsToFloat(int32());
    }

    private static final byte[] IDENTIFIER = {
        (byte) 0xAB, 0x4A, 0x53, 0x52, 0x31, 0x38, 0x34, (byte) 0xBB, 0x0D, 0x0A, 0x1A, 0x0A};
    private final byte[] data;
    private final Vector objects = new Vector();
    private final Vector referenced = new Vector();
    private int pos;
}
