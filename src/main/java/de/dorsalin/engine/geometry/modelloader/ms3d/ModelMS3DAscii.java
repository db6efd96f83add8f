package de.dorsalin.engine.geometry.modelloader.ms3d;

import de.dorsalin.engine.enums.BoundingVolume;
import de.dorsalin.engine.geometry.MeshVA;
import de.dorsalin.engine.geometry.Point3D;
import de.dorsalin.engine.geometry.Triangle;
import de.dorsalin.engine.geometry.modelloader.ImportableModelIface;
import de.dorsalin.engine.geometry.modelloader.ms3d.specmath.Matrix34f;

import java.io.BufferedReader;
import java.io.FileReader;
import java.io.IOException;
import java.util.StringTokenizer;

import javax.vecmath.Point3f;
import javax.vecmath.Quat4f;
import javax.vecmath.Vector3f;

/**
 * Model loader for the ASCII (.txt) format of Milkshape 3D.<br>
 * Reads the meshes and the skeleton of the file and bakes the skeletal animation into one
 * face set per frame, which are played back by the vertex array animation of MeshVA.
 */
public class ModelMS3DAscii extends MeshVA implements ImportableModelIface
{
	private String filePath = null;
	
	/**
	 * Number of animation frames given by the file.
	 */
	private int numberFrames = 0;
	
	/**
	 * The meshes (groups) of the model.
	 */
	private MeshMS3D[] meshes = new MeshMS3D[0];
	
	/**
	 * The joints (bones) of the model, in file order.
	 */
	private JointMS3D[] joints = new JointMS3D[0];
	
	/**
	 * Reader of the file being loaded.
	 */
	private BufferedReader reader = null;
	
	/**
	 * Constructs a model with the specified bounding volume type. The model is flat shaded by
	 * the engine since the file brings its own normals.
	 * 
	 * @param type the bounding volume type
	 */
	public ModelMS3DAscii(BoundingVolume type)
	{
		super(false, type);
	}
	
	/**
	 * {@inheritDoc}
	 */
	public String getFilePath()
	{
		return filePath;
	}
	
	/**
	 * Reads the file, then bakes one face set per frame if the model has joints and frames,
	 * otherwise a single face set. Read errors are printed.
	 */
	public void load(String modelFile, float scale)
	{
		filePath = modelFile;
		try
		{
			// FileReader decodes the file with the platform's default charset.
			reader = new BufferedReader(new FileReader(modelFile));
			try
			{
				readModel();
			} finally
			{
				// Closed in finally so the file is released even when parsing throws. The field is
				// cleared for the next load.
				reader.close();
				reader = null;
			}
		} catch (IOException e)
		{
			// An IOException is only printed, and the faces are still built from whatever was
			// parsed before it. Unchecked errors such as NumberFormatException are not caught here
			// and leave load.
			e.printStackTrace();
		}
		
		// Baking needs both values: without joints there are no bone matrices, and with 0 frames
		// the loop would add no face set at all.
		if (joints.length > 0 && numberFrames > 0)
		{
			setupJoints();
			// Frames are 1-based in the file and in the animations, face set i holds frame i+1.
			for (int frame = 1; frame <= numberFrames; frame++)
			{
				animateJoints(frame);
				// Every frame is built from the original file vertices, since buildFaces reads
				// them afresh. Frames therefore do not accumulate transforms.
				this.addFaces(frame - 1, buildFaces(true, scale));
			}
		} else
		{
			// A static model gets a single face set at index 0, holding the bind pose positions of
			// the file.
			this.addFaces(0, buildFaces(false, scale));
		}
		finishModel();
	}
	
	/**
	 * Parses the sections of the file. Sections other than frames, meshes, materials and
	 * bones (the comment sections) are ignored.
	 */
	private void readModel() throws IOException
	{
		String line;
		while ((line = nextLine()) != null)
		{
			// Each section is found by its label, so the order of sections in the file does not
			// matter. The count follows the colon.
			if (line.startsWith("Frames:"))
			{
				numberFrames = parseCount(line);
			} else if (line.startsWith("Meshes:"))
			{
				readMeshes(parseCount(line));
			} else if (line.startsWith("Materials:"))
			{
				skipMaterials(parseCount(line));
			} else if (line.startsWith("Bones:"))
			{
				readBones(parseCount(line));
			}
		}
	}
	
	private void readMeshes(int count) throws IOException
	{
		// Replaces any earlier array, so a second Meshes section overwrites the first.
		meshes = new MeshMS3D[count];
		for (int i = 0; i < count; i++)
		{
			MeshMS3D mesh = new MeshMS3D();
			// "name" flags materialIndex
			String line = nextLine();
			// lastIndexOf is used so a quote inside the name does not cut it short. For example,
			// "Body" 0 1 gives name Body, flags 0 and material index 1.
			int endOfName = line.lastIndexOf('"');
			mesh.name = unquote(line.substring(0, endOfName + 1));
			StringTokenizer st = new StringTokenizer(line.substring(endOfName + 1));
			mesh.flags = Integer.parseInt(st.nextToken());
			mesh.materialIndex = Integer.parseInt(st.nextToken());
			
			// vertices: flags x y z u v bone
			mesh.numberVertices = Integer.parseInt(nextLine());
			mesh.vertices = new VertexMS3D[mesh.numberVertices];
			for (int j = 0; j < mesh.numberVertices; j++)
			{
				st = new StringTokenizer(nextLine());
				VertexMS3D vertex = new VertexMS3D();
				vertex.flags = Integer.parseInt(st.nextToken());
				vertex.x = Float.parseFloat(st.nextToken());
				vertex.y = Float.parseFloat(st.nextToken());
				vertex.z = Float.parseFloat(st.nextToken());
				vertex.u = Float.parseFloat(st.nextToken());
				vertex.v = Float.parseFloat(st.nextToken());
				// A negative bone index marks a vertex without a bone, which buildFaces leaves
				// unmoved.
				vertex.boneIndex = Integer.parseInt(st.nextToken());
				mesh.vertices[j] = vertex;
			}
			
			// normals: x y z
			mesh.numberNormals = Integer.parseInt(nextLine());
			mesh.normals = new float[mesh.numberNormals][3];
			for (int j = 0; j < mesh.numberNormals; j++)
			{
				st = new StringTokenizer(nextLine());
				mesh.normals[j][0] = Float.parseFloat(st.nextToken());
				mesh.normals[j][1] = Float.parseFloat(st.nextToken());
				mesh.normals[j][2] = Float.parseFloat(st.nextToken());
			}
			
			// triangles: flags v1 v2 v3 n1 n2 n3 smoothingGroup
			mesh.numberTriangles = Integer.parseInt(nextLine());
			mesh.triangles = new TriangleMS3D[mesh.numberTriangles];
			for (int j = 0; j < mesh.numberTriangles; j++)
			{
				st = new StringTokenizer(nextLine());
				TriangleMS3D triangle = new TriangleMS3D();
				triangle.flags = Integer.parseInt(st.nextToken());
				for (int k = 0; k < 3; k++)
					triangle.vertexIndices[k] = Integer.parseInt(st.nextToken());
				for (int k = 0; k < 3; k++)
					triangle.normalIndices[k] = Integer.parseInt(st.nextToken());
				triangle.smoothingGroup = Integer.parseInt(st.nextToken());
				mesh.triangles[j] = triangle;
			}
			meshes[i] = mesh;
		}
	}
	
	/**
	 * Skips the material blocks. Textures are assigned with setTexUnit0, so the materials of the
	 * file are not used.
	 */
	private void skipMaterials(int count) throws IOException
	{
		// name, ambient, diffuse, specular, emissive, shininess, transparency, color map, alpha map
		for (int i = 0; i < count * 9; i++)
			nextLine();
	}
	
	private void readBones(int count) throws IOException
	{
		// Replaces any earlier array, so a second Bones section overwrites the first.
		joints = new JointMS3D[count];
		for (int i = 0; i < count; i++)
		{
			JointMS3D joint = new JointMS3D();
			joint.name = unquote(nextLine());
			joint.parentName = unquote(nextLine());
			
			// flags px py pz rx ry rz
			StringTokenizer st = new StringTokenizer(nextLine());
			joint.flags = Integer.parseInt(st.nextToken());
			joint.posx = Float.parseFloat(st.nextToken());
			joint.posy = Float.parseFloat(st.nextToken());
			joint.posz = Float.parseFloat(st.nextToken());
			joint.rotx = Float.parseFloat(st.nextToken());
			joint.roty = Float.parseFloat(st.nextToken());
			joint.rotz = Float.parseFloat(st.nextToken());
			
			joint.numberPosistionKeyframes = Integer.parseInt(nextLine());
			joint.positionKeys = readKeys(joint.numberPosistionKeyframes);
			joint.numberRotationKeyframes = Integer.parseInt(nextLine());
			joint.rotationKeys = readKeys(joint.numberRotationKeyframes);
			joints[i] = joint;
		}
		
		// resolve the parents by name, -1 for a root joint
		for (JointMS3D joint : joints)
		{
			// A parent name that matches no joint leaves -1, which makes the joint a root.
			joint.parentIndex = -1;
			for (int j = 0; j < joints.length; j++)
			{
				// If names repeat, the first joint with that name is taken as the parent.
				if (joints[j].name.equals(joint.parentName))
				{
					joint.parentIndex = j;
					break;
				}
			}
		}
	}
	
	/**
	 * Reads key lines of the form "time x y z".
	 */
	private KeyframeMS3D[] readKeys(int count) throws IOException
	{
		KeyframeMS3D[] keys = new KeyframeMS3D[count];
		for (int i = 0; i < count; i++)
		{
			StringTokenizer st = new StringTokenizer(nextLine());
			KeyframeMS3D key = new KeyframeMS3D();
			key.time = Float.parseFloat(st.nextToken());
			key.x = Float.parseFloat(st.nextToken());
			key.y = Float.parseFloat(st.nextToken());
			key.z = Float.parseFloat(st.nextToken());
			keys[i] = key;
		}
		return keys;
	}
	
	/**
	 * Builds the bind pose: the relative matrix of each joint from its rotation and position, and
	 * the absolute matrix along the parent chain. Parents are expected before their children, as
	 * Milkshape writes them.
	 */
	private void setupJoints()
	{
		for (JointMS3D joint : joints)
		{
			joint.relativeMatrix.setIdentity();
			joint.relativeMatrix.setRotationRadians(joint.rotx, joint.roty, joint.rotz);
			joint.relativeMatrix.setTranslation(joint.posx, joint.posy, joint.posz);
			
			// Relies on the parent having already been handled earlier in this same loop.
			if (joint.parentIndex >= 0)
				joint.absoluteMatrix.mul(joints[joint.parentIndex].absoluteMatrix, joint.relativeMatrix);
			else
				joint.absoluteMatrix.set(joint.relativeMatrix);
		}
	}
	
	/**
	 * Computes the final matrix of every joint for the given frame: the keys are interpolated
	 * (position linearly, rotation by spherical interpolation), applied on top of the relative
	 * bind matrix, and concatenated along the parent chain. Afterwards the final matrix maps a
	 * vertex from bind pose (model space) to its animated place, since the inverse absolute bind
	 * matrix (into bone space) is multiplied in.
	 */
	private void animateJoints(int frame)
	{
		Matrix34f animation = new Matrix34f();
		Matrix34f toBoneSpace = new Matrix34f();
		for (JointMS3D joint : joints)
		{
			Quat4f rotation = interpolateRotation(joint.rotationKeys, frame);
			Vector3f position = interpolatePosition(joint.positionKeys, frame);
			// The key rotation and position form the local animation transform, applied after the
			// bind matrix: relativeFinal = relative · animation.
			animation.set(rotation);
			animation.setTranslation(position.x, position.y, position.z);
			
			joint.relativeFinalMatrix.mul(joint.relativeMatrix, animation);
			if (joint.parentIndex >= 0)
				joint.finalMatrix.mul(joints[joint.parentIndex].finalMatrix, joint.relativeFinalMatrix);
			else
				joint.finalMatrix.set(joint.relativeFinalMatrix);
		}
		// Only after the whole chain is done, since children read their parent's finalMatrix.
		for (JointMS3D joint : joints)
		{
			// toBoneSpace is reused for every joint; invert overwrites it completely.
			toBoneSpace.invert(joint.absoluteMatrix);
			// With no keys the animation is the identity and finalMatrix equals absoluteMatrix.
			// Multiplying by its inverse then gives the identity, so vertices stay in their bind
			// pose.
			joint.finalMatrix.mul(toBoneSpace);
		}
	}
	
	private Vector3f interpolatePosition(KeyframeMS3D[] keys, float time)
	{
		Vector3f result = new Vector3f();
		// Without keys the offset is zero, so the joint keeps its bind position.
		if (keys == null || keys.length == 0)
			return result;
		
		int i = findKey(keys, time);
		// Before the first key or after the last one, the nearest end key is held rather than
		// extrapolated. A time exactly on the first key also lands here.
		if (i == 0 || i == keys.length)
		{
			KeyframeMS3D key = keys[i == 0 ? 0 : keys.length - 1];
			result.set(key.x, key.y, key.z);
			return result;
		}
		KeyframeMS3D prev = keys[i - 1];
		KeyframeMS3D next = keys[i];
		// Example: keys at times 1 and 11 with frame 6 give alpha 0.5, the midpoint of the two
		// positions.
		float alpha = getAlpha(prev, next, time);
		result.set(prev.x + (next.x - prev.x) * alpha, prev.y + (next.y - prev.y) * alpha, prev.z
				+ (next.z - prev.z) * alpha);
		return result;
	}
	
	private Quat4f interpolateRotation(KeyframeMS3D[] keys, float time)
	{
		// The identity quaternion, so a joint without rotation keys keeps its bind rotation.
		Quat4f result = new Quat4f(0, 0, 0, 1);
		if (keys == null || keys.length == 0)
			return result;
		
		int i = findKey(keys, time);
		if (i == 0 || i == keys.length)
		{
			result.set(toQuaternion(keys[i == 0 ? 0 : keys.length - 1]));
			return result;
		}
		KeyframeMS3D prev = keys[i - 1];
		KeyframeMS3D next = keys[i];
		result.interpolate(toQuaternion(prev), toQuaternion(next), getAlpha(prev, next, time));
		return result;
	}
	
	/**
	 * Returns the index of the first key at or after the given time, keys.length if there is none.
	 */
	private int findKey(KeyframeMS3D[] keys, float time)
	{
		int i = 0;
		// This is a linear scan from the start on every call. The keys must be sorted by time for
		// the result to bracket the given time.
		while (i < keys.length && keys[i].time < time)
			i++;
		return i;
	}
	
	private float getAlpha(KeyframeMS3D prev, KeyframeMS3D next, float time)
	{
		float delta = next.time - prev.time;
		// Two keys at the same time would divide by zero, so the earlier key is used unchanged.
		if (delta <= 0)
			return 0;
		return (time - prev.time) / delta;
	}
	
	/**
	 * Converts the rotation of a key (radians about x, y and z) into a quaternion.
	 */
	private Quat4f toQuaternion(KeyframeMS3D key)
	{
		Matrix34f m = new Matrix34f();
		m.setRotationRadians(key.x, key.y, key.z);
		Quat4f q = new Quat4f();
		q.set(m);
		return q;
	}
	
	/**
	 * Builds the triangles of all meshes. With animated set, each vertex and its normal are
	 * transformed by the final matrix of the vertex's joint. Positions are multiplied by the
	 * scale. The v coordinate is turned to t = 1 - v, since the format counts v from the top of
	 * the image.
	 */
	private Triangle[] buildFaces(boolean animated, float scale)
	{
		int count = 0;
		// Counted first so the array is sized exactly. Faces follow the meshes and then their
		// triangles, in the same order in every frame.
		for (MeshMS3D mesh : meshes)
			count += mesh.numberTriangles;
		
		Triangle[] faces = new Triangle[count];
		int index = 0;
		// These are scratch objects reused for every vertex; each Point3D below copies their
		// values.
		Point3f position = new Point3f();
		Vector3f normal = new Vector3f();
		for (MeshMS3D mesh : meshes)
		{
			for (TriangleMS3D triangle : mesh.triangles)
			{
				Point3D[] points = new Point3D[3];
				for (int k = 0; k < 3; k++)
				{
					VertexMS3D vertex = mesh.vertices[triangle.vertexIndices[k]];
					float[] n = mesh.normals[triangle.normalIndices[k]];
					position.set(vertex.x, vertex.y, vertex.z);
					normal.set(n[0], n[1], n[2]);
					
					if (animated && vertex.boneIndex >= 0)
					{
						Matrix34f matrix = joints[vertex.boneIndex].finalMatrix;
						matrix.transform(position);
						matrix.transform(normal);
						// Renormalised after the transform so that a matrix with scale does not
						// distort the lighting.
						normal.normalize();
					}
					
					// The scale applies to positions only; the normal keeps unit length. Example:
					// vertex (1, 2, 0) with scale 0.5 gives (0.5, 1, 0).
					points[k] = new Point3D(position.x * scale, position.y * scale, position.z * scale);
					points[k].setNormal(normal.x, normal.y, normal.z);
					// Example: v = 0.25 becomes t = 0.75.
					points[k].setTexCoords(vertex.u, 1 - vertex.v);
				}
				faces[index++] = new Triangle(points[0], points[1], points[2], false);
			}
		}
		return faces;
	}
	
	/**
	 * Returns the next line that is neither empty nor a comment, trimmed, or null at the end of
	 * the file.
	 */
	private String nextLine() throws IOException
	{
		String line;
		while ((line = reader.readLine()) != null)
		{
			line = line.trim();
			// Only whole-line // comments are dropped; a comment after data on the same line stays
			// part of the line.
			if (line.length() > 0 && !line.startsWith("//"))
				return line;
		}
		// A file that ends inside a block hands null to a caller that expects data, which then
		// throws an unchecked exception.
		return null;
	}
	
	/**
	 * Parses the number after the colon of a line such as "Meshes: 2".
	 */
	private int parseCount(String line)
	{
		// Example: "Meshes: 2" gives 2. Any text after the number makes parseInt throw.
		return Integer.parseInt(line.substring(line.indexOf(':') + 1).trim());
	}
	
	/**
	 * Removes the quotes around a name.
	 */
	private String unquote(String text)
	{
		text = text.trim();
		// Each end quote is removed independently, so a name with only one quote is still stripped
		// on that side.
		if (text.startsWith("\""))
			text = text.substring(1);
		if (text.endsWith("\""))
			text = text.substring(0, text.length() - 1);
		return text;
	}
}
