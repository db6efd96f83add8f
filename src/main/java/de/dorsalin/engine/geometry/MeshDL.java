/*
 * Holds a triangle mesh as a list of faces and, once finishModel runs, records it into one OpenGL
 * display list that draw replays. Faces are added with addFace. finishModel then centres them on
 * the origin, builds the bounding volume chosen by volumeType, optionally replaces vertex normals
 * with averaged ones and compiles the list, so faces added later are not drawn until finishModel
 * runs again. draw culls by frustum and by the fragment count of the previous occlusion query
 * before specializedDraw calls the list. getFacesTransformed supplies world-space copies of the
 * faces, and the constructors and destroy need a current GL context.
 */
package de.dorsalin.engine.geometry;

import de.dorsalin.engine.camera.Camera;
import de.dorsalin.engine.enums.BoundingVolume;
import de.dorsalin.engine.geometry.collision.BoundingBox;
import de.dorsalin.engine.geometry.collision.BoundingCylinder;
import de.dorsalin.engine.geometry.collision.BoundingSphere;

import java.util.ArrayList;
import java.util.List;

import javax.media.opengl.GL;
import javax.media.opengl.glu.GLU;

public class MeshDL extends AbstractMesh {

    /**
     * Name of the display list reserved in the constructor, filled by finishModel and freed by
     * destroy.
     */
    private int    displayListId = 0;

    /**
     * Faces in model space; finishModel shifts their vertices, and destroy sets the field to null.
     */
    private List<Triangle> faces = null;

    public MeshDL(boolean smooth) {
        super(smooth);
        // Reserves one list name from the current GL context, so construction must happen where a
        // context is current.
        displayListId = GLU.getCurrentGL().glGenLists(1);
        faces = new ArrayList<Triangle>();
    }

    public MeshDL(boolean smooth, BoundingVolume type) {
        super(smooth, type);
        displayListId = GLU.getCurrentGL().glGenLists(1);
        faces = new ArrayList<Triangle>();
    }

    public int getDisplayListId() {
        return displayListId;
    }

    public void addFace(Triangle face) {
        // Only stored here; nothing reaches the display list until finishModel runs.
        faces.add(face);
    }

    @Override
    public List<Triangle> getFaces() {
        // Returns the live list rather than a copy, so changes made by the caller alter the mesh.
        return faces;
    }

    @Override
    public List<Triangle> getFacesTransformed() {

        // Builds a fresh list on every call, applying scale, then rotation, then translation to
        // each cloned face; the steps are not interchangeable, because scaling after translating
        // would also scale the offset.
        List<Triangle> transFaces = new ArrayList<Triangle>();

        // go through all faces
        for (Triangle trig : faces) {

            // duplicate the face
            Triangle t = trig.clone();

            // scale the duplicated face
            t.getVertex1().x *= scaleX;
            t.getVertex1().y *= scaleY;
            t.getVertex1().z *= scaleZ;
            t.getVertex2().x *= scaleX;
            t.getVertex2().y *= scaleY;
            t.getVertex2().z *= scaleZ;
            t.getVertex3().x *= scaleX;
            t.getVertex3().y *= scaleY;
            t.getVertex3().z *= scaleZ;

            // rotate the scaled face
            t.getVertex1().rotate(rotX, rotY, rotZ);
            t.getVertex2().rotate(rotX, rotY, rotZ);
            t.getVertex3().rotate(rotX, rotY, rotZ);

            // move the rotated face
            t.getVertex1().add(posX, posY + getHeightOffset(), posZ);
            t.getVertex2().add(posX, posY + getHeightOffset(), posZ);
            t.getVertex3().add(posX, posY + getHeightOffset(), posZ);

            // add the moved face to the list of transformed faces
            transFaces.add(t);
        }

        return transFaces;
    }

    @Override
    protected void createSmoothNormals() {

        // Flattens the faces into three entries per face; a vertex object shared by several faces
        // appears once per face.
        Point3D[] vertices = new Point3D[faces.size() * 3];
        Point3D[] smoothNormals = new Point3D[vertices.length];

        int index = 0;
        for (Triangle face : faces) {
            vertices[index] = face.getVertex1();
            vertices[index + 1] = face.getVertex2();
            vertices[index + 2] = face.getVertex3();
            index += 3;
        }

        // calculate the smooth normals
        for (int i = 0; i < vertices.length; i++) {
            // find all faces which contain this vertex
            ArrayList<Triangle> commonFaces = new ArrayList<Triangle>();
            for (Triangle face : faces) {
                if (face.hasVertex(vertices[i]))
                    commonFaces.add(face);
            }

            // merge the normals of the common faces
            Point3D smoothNormal = new Point3D();
            for (Triangle face : commonFaces) {
                // Each sharing face contributes the normal stored on its first vertex, and the sum
                // is normalized, so a vertex used by only one face ends up with that face's
                // first-vertex normal direction.
                smoothNormal.add(face.getVertex1().getNormalAsPoint3D());
            }
            smoothNormal.normalize();

            // save the smoothed out vertex normal
            smoothNormals[i] = smoothNormal;
        }

        // packt die Normalen zurueck in die Vertices
        for (int i = 0; i < vertices.length; i++)
            vertices[i].setNormal(smoothNormals[i]);

    }

    @Override
    protected void calculateOffsetToCenter() {
        // Each helper returns min plus max of one axis, so half of it is the midpoint of that
        // extent; for example, x from 2 to 6 gives 8, an offset of 4, and the faces end up
        // spanning -2 to 2.
        float width = calculateWidth();
        float height = calculateHeight();
        float length = calculateLength();
        Point3D offsetToCenter = new Point3D(width / 2.0f, height / 2.0f, length / 2.0f);
        for (int i = 0; i < faces.size(); i++) {
            faces.get(i).getVertex1().subtract(offsetToCenter);
            faces.get(i).getVertex2().subtract(offsetToCenter);
            faces.get(i).getVertex3().subtract(offsetToCenter);
        }
    }

    private float calculateWidth() {

        float xCoords = 0.0f;
        // With no faces both bounds keep these starting values and their sum is 0, so an empty
        // mesh is not shifted.
        float minCoord = 100000000.0f;
        float maxCoord = -100000000.0f;

        for (Triangle face : faces) {

            xCoords = face.getVertex1().getX();
            minCoord = Math.min(minCoord, xCoords);
            maxCoord = Math.max(maxCoord, xCoords);

            xCoords = face.getVertex2().getX();
            minCoord = Math.min(minCoord, xCoords);
            maxCoord = Math.max(maxCoord, xCoords);

            xCoords = face.getVertex3().getX();
            minCoord = Math.min(minCoord, xCoords);
            maxCoord = Math.max(maxCoord, xCoords);

        }

        return maxCoord + minCoord;
    }

    private float calculateHeight() {

        float yCoord = 0.0f;
        float minCoord = 100000000.0f;
        float maxCoord = -100000000.0f;

        for (Triangle face : faces) {

            yCoord = face.getVertex1().getY();
            minCoord = Math.min(minCoord, yCoord);
            maxCoord = Math.max(maxCoord, yCoord);

            yCoord = face.getVertex2().getY();
            minCoord = Math.min(minCoord, yCoord);
            maxCoord = Math.max(maxCoord, yCoord);

            yCoord = face.getVertex3().getY();
            minCoord = Math.min(minCoord, yCoord);
            maxCoord = Math.max(maxCoord, yCoord);

        }

        return maxCoord + minCoord;
    }

    private float calculateLength() {

        float zCoord = 0.0f;
        float minCoord = 100000000.0f;
        float maxCoord = -100000000.0f;

        for (Triangle face : faces) {

            zCoord = face.getVertex1().getZ();
            minCoord = Math.min(minCoord, zCoord);
            maxCoord = Math.max(maxCoord, zCoord);

            zCoord = face.getVertex2().getZ();
            minCoord = Math.min(minCoord, zCoord);
            maxCoord = Math.max(maxCoord, zCoord);

            zCoord = face.getVertex3().getZ();
            minCoord = Math.min(minCoord, zCoord);
            maxCoord = Math.max(maxCoord, zCoord);

        }

        return maxCoord + minCoord;

    }

    public void finishModel() {
        calculateOffsetToCenter();
        // The bounding volume is built after centring, so it receives the shifted faces; an
        // unmatched volumeType leaves boundingVolume as it was.
        switch (volumeType) {
            case SPHERE:
                boundingVolume = new BoundingSphere(this);
                break;
            case BOX:
                boundingVolume = new BoundingBox(this);
                break;
            case CYLINDER:
                boundingVolume = new BoundingCylinder(this);
                break;
            default:
                break;
        }
        // Normals must be final here, because the list compiled below captures their current
        // values.
        if (isSmoothShaded()) {
            createSmoothNormals();
        }
        GL gl = GLU.getCurrentGL();
        // GL_COMPILE records the commands without drawing, freezing positions, normals and texture
        // coordinates into the list.
        gl.glNewList(displayListId, GL.GL_COMPILE);
        for (Triangle face : faces) {
            gl.glBegin(GL.GL_TRIANGLES);
            gl.glNormal3fv(face.getVertex1().getNormal(), 0);
            // The same texture coordinate is sent to units 0 and 1, so both textures are mapped
            // identically.
            gl.glMultiTexCoord2f(GL.GL_TEXTURE0, face.getVertex1().getTexCoord().getS(), face.getVertex1().getTexCoord().getT());
            gl.glMultiTexCoord2f(GL.GL_TEXTURE1, face.getVertex1().getTexCoord().getS(), face.getVertex1().getTexCoord().getT());
            gl.glVertex3fv(face.getVertex1().toArray(), 0);
            gl.glNormal3fv(face.getVertex2().getNormal(), 0);
            gl.glMultiTexCoord2f(GL.GL_TEXTURE0, face.getVertex2().getTexCoord().getS(), face.getVertex2().getTexCoord().getT());
            gl.glMultiTexCoord2f(GL.GL_TEXTURE1, face.getVertex2().getTexCoord().getS(), face.getVertex2().getTexCoord().getT());
            gl.glVertex3fv(face.getVertex2().toArray(), 0);
            gl.glNormal3fv(face.getVertex3().getNormal(), 0);
            gl.glMultiTexCoord2f(GL.GL_TEXTURE0, face.getVertex3().getTexCoord().getS(), face.getVertex3().getTexCoord().getT());
            gl.glMultiTexCoord2f(GL.GL_TEXTURE1, face.getVertex3().getTexCoord().getS(), face.getVertex3().getTexCoord().getT());
            gl.glVertex3fv(face.getVertex3().toArray(), 0);
            gl.glEnd();
        }
        gl.glEndList();
    }

    @Override
    public void update(long elapsedTime) {
        super.update(elapsedTime);
    }

    @Override
    public void draw(GL gl) {
        if (isDrawingEnabled() == false)
            return;
        // A null bounding volume skips the frustum test, so such a mesh is never culled here.
        if ((boundingVolume != null) && (!boundingVolume.isWithinFrustum(Camera.getInstance().getFrustum())))
            return;
        // A count of 0 from the last occlusion query skips drawing until cumulOcclusionTime
        // reaches occlusionTimeInterval; setting -1 then lets the next draw pass this check and
        // run a fresh query, since any non-zero value draws.
        if (getVisibleFragments() == 0) {
            if (cumulOcclusionTime >= occlusionTimeInterval) {
                cumulOcclusionTime = 0L;
                setVisibleFragments(-1);
            }
            return;
        }
        enableRenderOptions(gl);
        specializedDraw(gl);
        disableRenderOptions(gl);
    }

    @Override
    public void specializedDraw(GL gl) {
        // The query runs only when culling is enabled and the extension exists; otherwise the mesh
        // draws the same way without touching the visible-fragment count.
        if ((isEnabledOcclusionCulling()) && (gl.isExtensionAvailable("GL_ARB_occlusion_query"))) {
            gl.glBeginQueryARB(GL.GL_SAMPLES_PASSED_ARB, getOcclusionQueryId()[0]);
            // Push and pop keep performTransformations from changing the caller's matrix.
            gl.glPushMatrix();
            performTransformations(gl);
            gl.glCallList(displayListId);
            gl.glPopMatrix();
            gl.glEndQueryARB(GL.GL_SAMPLES_PASSED_ARB);
            int[] notOcclFrags = new int[1];
            // GL_QUERY_RESULT_ARB waits for the query to finish, so the stored count reflects this
            // draw and is used by the next call to draw.
            gl.glGetQueryObjectuivARB(getOcclusionQueryId()[0], GL.GL_QUERY_RESULT_ARB, notOcclFrags, 0);
            setVisibleFragments(notOcclFrags[0]);
        } else {
            gl.glPushMatrix();
            performTransformations(gl);
            gl.glCallList(displayListId);
            gl.glPopMatrix();
        }
    }

    @Override
    public void destroy() {
        // After this, finishModel cannot run again because faces is null; freeing the list and the
        // query needs a current GL context.
        faces = null;
        boundingVolume = null;
        GLU.getCurrentGL().glDeleteLists(displayListId, 1);
        GLU.getCurrentGL().glDeleteQueriesARB(1, getOcclusionQueryId(), 0);
    }
}
