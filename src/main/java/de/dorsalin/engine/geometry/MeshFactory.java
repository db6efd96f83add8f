/*
 * Builds MeshDL instances for simple shapes: a box, a rectangle standing in the xy plane, one
 * lying in the xz plane, and a flat disc. Each method creates the mesh, adds triangles whose
 * vertices already carry texture coordinates, and calls finishModel last, so the returned mesh is
 * centred and compiled and must be built while a GL context is current. Shapes are laid out around
 * the origin, and texture coordinates on the box and rectangles run from 0 to texRepeat.
 */
package de.dorsalin.engine.geometry;

import de.dorsalin.engine.enums.BoundingVolume;
import de.dorsalin.engine.texture.TextureCoordinate;

public class MeshFactory {

    /**
     * Height runs along y, width along x and length along z, and each of the six sides is two
     * triangles made from new Point3D objects. The box is symmetric about the origin, so the
     * centring in finishModel moves nothing, and it gets a BOX bounding volume.
     */
    public static MeshDL createBox(float height, float width, float length, float texRepeat, boolean smooth) {

        // build a box out of 12 triangle
        MeshDL box = new MeshDL(smooth, BoundingVolume.BOX);

        // front side
        Point3D p1 = new Point3D(-width / 2.0f, -height / 2.0f, length / 2.0f);
        p1.setTexCoords(0.0f, 0.0f);
        Point3D p2 = new Point3D(width / 2.0f, -height / 2.0f, length / 2.0f);
        p2.setTexCoords(texRepeat, 0.0f);
        Point3D p3 = new Point3D(width / 2.0f, height / 2.0f, length / 2.0f);
        p3.setTexCoords(texRepeat, texRepeat);
        Triangle triangle1 = new Triangle(p1, p2, p3);
        // The second triangle covers the other half of the quad and repeats both diagonal corners
        // with their texture coordinates, so the texture stays continuous across the diagonal.
        p1 = new Point3D(width / 2.0f, height / 2.0f, length / 2.0f);
        p1.setTexCoords(texRepeat, texRepeat);
        p2 = new Point3D(-width / 2.0f, height / 2.0f, length / 2.0f);
        p2.setTexCoords(0.0f, texRepeat);
        p3 = new Point3D(-width / 2.0f, -height / 2.0f, length / 2.0f);
        p3.setTexCoords(0.0f, 0.0f);
        Triangle triangle2 = new Triangle(p1, p2, p3);
        box.addFace(triangle1);
        box.addFace(triangle2);

        // back side
        p1 = new Point3D(width / 2.0f, height / 2.0f, -length / 2.0f);
        p1.setTexCoords(0.0f, 0.0f);
        p2 = new Point3D(width / 2.0f, -height / 2.0f, -length / 2.0f);
        p2.setTexCoords(texRepeat, 0.0f);
        p3 = new Point3D(-width / 2.0f, -height / 2.0f, -length / 2.0f);
        p3.setTexCoords(texRepeat, texRepeat);
        triangle1 = new Triangle(p1, p2, p3);
        p1 = new Point3D(-width / 2.0f, -height / 2.0f, -length / 2.0f);
        p1.setTexCoords(texRepeat, texRepeat);
        p2 = new Point3D(-width / 2.0f, height / 2.0f, -length / 2.0f);
        p2.setTexCoords(0.0f, texRepeat);
        p3 = new Point3D(width / 2.0f, height / 2.0f, -length / 2.0f);
        p3.setTexCoords(0.0f, 0.0f);
        triangle2 = new Triangle(p1, p2, p3);
        box.addFace(triangle1);
        box.addFace(triangle2);

        // left side
        p1 = new Point3D(-width / 2.0f, -height / 2.0f, -length / 2.0f);
        p1.setTexCoords(0.0f, 0.0f);
        p2 = new Point3D(-width / 2.0f, -height / 2.0f, length / 2.0f);
        p2.setTexCoords(texRepeat, 0.0f);
        p3 = new Point3D(-width / 2.0f, height / 2.0f, length / 2.0f);
        p3.setTexCoords(texRepeat, texRepeat);
        triangle1 = new Triangle(p1, p2, p3);
        p1 = new Point3D(-width / 2.0f, height / 2.0f, length / 2.0f);
        p1.setTexCoords(texRepeat, texRepeat);
        p2 = new Point3D(-width / 2.0f, height / 2.0f, -length / 2.0f);
        p2.setTexCoords(0.0f, texRepeat);
        p3 = new Point3D(-width / 2.0f, -height / 2.0f, -length / 2.0f);
        p3.setTexCoords(0.0f, 0.0f);
        triangle2 = new Triangle(p1, p2, p3);
        box.addFace(triangle1);
        box.addFace(triangle2);

        // right side
        p1 = new Point3D(width / 2.0f, -height / 2.0f, length / 2.0f);
        p1.setTexCoords(0.0f, 0.0f);
        p2 = new Point3D(width / 2.0f, height / 2.0f, length / 2.0f);
        p2.setTexCoords(texRepeat, 0.0f);
        p3 = new Point3D(width / 2.0f, height / 2.0f, -length / 2.0f);
        p3.setTexCoords(texRepeat, texRepeat);
        // p3 before p2, so the side winds counter-clockwise seen from +x and faces outward
        triangle1 = new Triangle(p1, p3, p2);
        p1 = new Point3D(width / 2.0f, height / 2.0f, -length / 2.0f);
        p1.setTexCoords(texRepeat, texRepeat);
        p2 = new Point3D(width / 2.0f, -height / 2.0f, -length / 2.0f);
        p2.setTexCoords(0.0f, texRepeat);
        p3 = new Point3D(width / 2.0f, -height / 2.0f, length / 2.0f);
        p3.setTexCoords(0.0f, 0.0f);
        triangle2 = new Triangle(p1, p3, p2);
        box.addFace(triangle1);
        box.addFace(triangle2);

        // top side
        p1 = new Point3D(-width / 2.0f, height / 2.0f, length / 2.0f);
        p1.setTexCoords(0.0f, 0.0f);
        p2 = new Point3D(width / 2.0f, height / 2.0f, length / 2.0f);
        p2.setTexCoords(texRepeat, 0.0f);
        p3 = new Point3D(width / 2.0f, height / 2.0f, -length / 2.0f);
        p3.setTexCoords(texRepeat, texRepeat);
        triangle1 = new Triangle(p1, p2, p3);
        p1 = new Point3D(width / 2.0f, height / 2.0f, -length / 2.0f);
        p1.setTexCoords(texRepeat, texRepeat);
        p2 = new Point3D(-width / 2.0f, height / 2.0f, -length / 2.0f);
        p2.setTexCoords(0.0f, texRepeat);
        p3 = new Point3D(-width / 2.0f, height / 2.0f, length / 2.0f);
        p3.setTexCoords(0.0f, 0.0f);
        triangle2 = new Triangle(p1, p2, p3);
        box.addFace(triangle1);
        box.addFace(triangle2);

        // bottom side
        p1 = new Point3D(width / 2.0f, -height / 2.0f, -length / 2.0f);
        p1.setTexCoords(0.0f, 0.0f);
        p2 = new Point3D(width / 2.0f, -height / 2.0f, length / 2.0f);
        p2.setTexCoords(texRepeat, 0.0f);
        p3 = new Point3D(-width / 2.0f, -height / 2.0f, length / 2.0f);
        p3.setTexCoords(texRepeat, texRepeat);
        triangle1 = new Triangle(p1, p2, p3);
        p1 = new Point3D(-width / 2.0f, -height / 2.0f, length / 2.0f);
        p1.setTexCoords(texRepeat, texRepeat);
        p2 = new Point3D(-width / 2.0f, -height / 2.0f, -length / 2.0f);
        p2.setTexCoords(0.0f, texRepeat);
        p3 = new Point3D(width / 2.0f, -height / 2.0f, -length / 2.0f);
        p3.setTexCoords(0.0f, 0.0f);
        triangle2 = new Triangle(p1, p2, p3);
        box.addFace(triangle1);
        box.addFace(triangle2);

        // Must come after every addFace call, since the display list is compiled from the faces
        // present at this point.
        box.finishModel();

        return box;
    }

    /**
     * Lies in the z = 0 plane and faces +z, using the constructor that takes no volume type.
     */
    public static MeshDL createVerticalRectangle(float height, float width, float texRepeat, boolean smooth) {

        // build a rectangle out of 2 triangles
        MeshDL square = new MeshDL(smooth);

        // front side
        Point3D p1 = new Point3D(-width / 2.0f, -height / 2.0f, 0.0f);
        p1.setTexCoords(0.0f, 0.0f);
        Point3D p2 = new Point3D(width / 2.0f, -height / 2.0f, 0.0f);
        p2.setTexCoords(texRepeat, 0.0f);
        Point3D p3 = new Point3D(width / 2.0f, height / 2.0f, 0.0f);
        p3.setTexCoords(texRepeat, texRepeat);
        Triangle triangle1 = new Triangle(p1, p2, p3);
        p1 = new Point3D(width / 2.0f, height / 2.0f, 0.0f);
        p1.setTexCoords(texRepeat, texRepeat);
        p2 = new Point3D(-width / 2.0f, height / 2.0f, 0.0f);
        p2.setTexCoords(0.0f, texRepeat);
        p3 = new Point3D(-width / 2.0f, -height / 2.0f, 0.0f);
        p3.setTexCoords(0.0f, 0.0f);
        Triangle triangle2 = new Triangle(p1, p2, p3);
        square.addFace(triangle1);
        square.addFace(triangle2);

        square.finishModel();

        return square;
    }

    /**
     * Lies in the y = 0 plane with length along z and width along x.
     */
    public static MeshDL createHorizontalRectangle(float length, float width, float texRepeat, boolean smooth) {

        // build a rectangle out of 2 triangles
        MeshDL square = new MeshDL(smooth);

        // top side
        Point3D p1 = new Point3D(-width / 2.0f, 0.0f, -length / 2.0f);
        p1.setTexCoords(0.0f, 0.0f);
        Point3D p2 = new Point3D(width / 2.0f, 0.0f, -length / 2.0f);
        p2.setTexCoords(texRepeat, 0.0f);
        Point3D p3 = new Point3D(width / 2.0f, 0.0f, length / 2.0f);
        p3.setTexCoords(texRepeat, texRepeat);
        // Vertices are passed as p3, p2, p1 so the triangle winds counter-clockwise seen from +y
        // and faces up; in creation order it would face down.
        Triangle triangle1 = new Triangle(p3, p2, p1);
        p1 = new Point3D(width / 2.0f, 0.0f, length / 2.0f);
        p1.setTexCoords(texRepeat, texRepeat);
        p2 = new Point3D(-width / 2.0f, 0.0f, length / 2.0f);
        p2.setTexCoords(0.0f, texRepeat);
        p3 = new Point3D(-width / 2.0f, 0.0f, -length / 2.0f);
        p3.setTexCoords(0.0f, 0.0f);
        Triangle triangle2 = new Triangle(p3, p2, p1);
        square.addFace(triangle1);
        square.addFace(triangle2);

        square.finishModel();

        return square;
    }

    /**
     * Uses numLines rim points plus the centre to form numLines triangles that share the centre
     * vertex object and face +y. numLines must be at least 1, otherwise the closing face indexes
     * -1, and fewer than 3 gives only degenerate triangles.
     */
    public static MeshDL createDisc(float radius, int numLines, boolean smooth) {

        double angle = 0.0;
        int i = 0;
        int[] j = new int[3];

        Point3D[] vertices = new Point3D[numLines + 1];
        TextureCoordinate[] texCoords = new TextureCoordinate[numLines + 1];

        // generate 3D points and texture points
        for (i = 0; i < numLines; i++) {
            // Rim point i sits at angle i*2π/numLines on the xz circle, and its texture coordinate
            // maps the unit circle onto [0,1]; for example, angle 0 gives (1, 0.5).
            angle = (i * 2 * Math.PI / numLines);
            vertices[i] = new Point3D((float) Math.cos(angle) * radius, 0.0f, (float) Math.sin(angle) * radius);
            texCoords[i] = new TextureCoordinate((1.0f + (float) Math.cos(angle)) / 2.0f, (1.0f + (float) Math.sin(angle)) / 2.0f);
        }
        // Index numLines holds the centre, textured at the middle of the image.
        vertices[numLines] = new Point3D(0.0f, 0.0f, 0.0f);
        texCoords[numLines] = new TextureCoordinate(0.5f, 0.5f);

        // create faces
        MeshDL disc = new MeshDL(smooth);
        // Walks the rim backwards: for numLines = 4 this yields (3,2,c), (2,1,c) and (1,0,c), and
        // the closing face adds (0,3,c). The faces reuse the array's vertex objects, so
        // neighbouring triangles share rim points.
        for (i = 1; i < numLines; i++) {
            j[0] = numLines - i;
            j[1] = numLines - i - 1;
            j[2] = numLines;
            Triangle f = new Triangle(vertices[j[0]], vertices[j[1]], vertices[j[2]]);
            // A shared vertex always gets the same coordinate for its index, so writing it again
            // leaves it unchanged.
            f.getVertex1().setTexCoords(texCoords[j[0]]);
            f.getVertex2().setTexCoords(texCoords[j[1]]);
            f.getVertex3().setTexCoords(texCoords[j[2]]);
            disc.addFace(f);
        }
        // closing face
        j[0] = 0;
        j[1] = numLines - 1;
        j[2] = numLines;
        Triangle f = new Triangle(vertices[j[0]], vertices[j[1]], vertices[j[2]]);
        f.getVertex1().setTexCoords(texCoords[j[0]]);
        f.getVertex2().setTexCoords(texCoords[j[1]]);
        f.getVertex3().setTexCoords(texCoords[j[2]]);
        disc.addFace(f);

        disc.finishModel();

        return disc;
    }

}
