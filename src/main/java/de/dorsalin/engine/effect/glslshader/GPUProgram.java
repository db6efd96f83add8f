package de.dorsalin.engine.effect.glslshader;

import java.io.FileReader;
import java.io.IOException;

import javax.media.opengl.GL;
import javax.media.opengl.glu.GLU;

/**
 * Wraps an ARB GLSL program built from one vertex source file and one fragment source file.
 */
public class GPUProgram {

	/**
	 * Filename of the vertex-shader.
	 */
	private String vertexProgFile;

	/**
	 * Filename of the fragment-shader.
	 */
	private String fragmentProgFile;

	/**
	 * Array which holds the vertex-shader source code.
	 */
	private String vertexSource[];

	/**
	 * Array which holds the fragment-shader source code.
	 */
	private String fragmentSource[];

	/**
	 * Handle for the program-object.
	 */
	private int programObject;

	/**
	 * Handle for the vertex-program.
	 */
	private int vertexProgram;

	/**
	 * Handle for the fragment-program.
	 */
	private int fragmentProgram;

	/**
	 * Constructor.
	 * 
	 * @param vertexProgramFile
	 *            Filename and path to the file containing the vertex-shader
	 *            source code
	 * @param fragmentProgramFile
	 *            Filename and path to the file containing the fragment-shader
	 *            source code
	 */
	public GPUProgram(String vertexProgramFile, String fragmentProgramFile) {
		this.vertexProgFile = vertexProgramFile;
		this.fragmentProgFile = fragmentProgramFile;
	}

	/**
	 * Needs a current GL context because it fetches one through GLU. Returns false on a compile or
	 * link failure; the handles stay allocated in that case.
	 */
	public boolean init() {
		vertexSource = new String[1];
		vertexSource[0] = loadProgram(vertexProgFile);

		fragmentSource = new String[1];
		fragmentSource[0] = loadProgram(fragmentProgFile);

		// An unreadable file has already thrown in loadProgram, so both sources are set here.
		return createPrograms(GLU.getCurrentGL());
	}

	public void bind(GL gl) {
		// The program must have linked successfully; passUniform calls rely on this object being
		// in use.
		gl.glUseProgramObjectARB(programObject);
	}

	public void release(GL gl) {
		gl.glUseProgramObjectARB(0);
	}

	/**
	 * A missing uniform, including one the compiler removed because it was unused, throws instead
	 * of being ignored silently.
	 */
	public void passUniform1i(GL gl, String varName, int value) {
		int varLocation = gl.glGetUniformLocationARB(programObject, varName);
		if (varLocation == -1) {
			throw new RuntimeException();
		}

		gl.glUniform1iARB(varLocation, value);
	}

	public void passUniform1f(GL gl, String varName, float value) {
		int varLocation = gl.glGetUniformLocationARB(programObject, varName);
		if (varLocation == -1) {
			throw new RuntimeException();
		}

		gl.glUniform1fARB(varLocation, value);
	}

	public void passUniform3f(GL gl, String varName, float v0, float v1,
			float v2) {
		int varLocation = gl.glGetUniformLocationARB(programObject, varName);
		if (varLocation == -1) {
			throw new RuntimeException();
		}

		gl.glUniform3fARB(varLocation, v0, v1, v2);
	}

	public void passUniform4f(GL gl, String varName, float v0, float v1,
			float v2, float v3) {
		int varLocation = gl.glGetUniformLocationARB(programObject, varName);
		if (varLocation == -1) {
			throw new RuntimeException();
		}

		gl.glUniform4fARB(varLocation, v0, v1, v2, v3);
	}

	/**
	 * Compiles and links in strict order: sources, then compile each shader with a status check,
	 * then attach, then link. It returns at the first failure.
	 */
	private boolean createPrograms(GL gl) {

		// Handle der Shader holen
		programObject = gl.glCreateProgramObjectARB();
		vertexProgram = gl.glCreateShaderObjectARB(GL.GL_VERTEX_SHADER);
		fragmentProgram = gl.glCreateShaderObjectARB(GL.GL_FRAGMENT_SHADER);

		int vertLen[] = new int[1];
		int fragLen[] = new int[1];
		// Explicit lengths are passed so GL does not need null-terminated strings.
		vertLen[0] = vertexSource[0].length();
		fragLen[0] = fragmentSource[0].length();

		// Quellcode an die Shader binden
		gl.glShaderSourceARB(vertexProgram, 1, vertexSource, vertLen, 0);
		gl.glShaderSourceARB(fragmentProgram, 1, fragmentSource, fragLen, 0);

		int checkOK[] = new int[1];

		// Vertex-Shader kompilieren
		gl.glCompileShaderARB(vertexProgram);
		gl.glGetObjectParameterivARB(vertexProgram, GL.GL_OBJECT_COMPILE_STATUS_ARB,
				checkOK, 0);
		if (checkOK[0] == 0) {
			printStatus(gl, vertexProgram);
			System.out.println("Could not compile vertexprogram.");
			return false;
		}

		// Fragment-Shader kompilieren
		gl.glCompileShaderARB(fragmentProgram);
		gl.glGetObjectParameterivARB(fragmentProgram,
				GL.GL_OBJECT_COMPILE_STATUS_ARB, checkOK, 0);
		if (checkOK[0] == 0) {
			printStatus(gl, fragmentProgram);
			System.out.println("Could not compile fragmentprogram.");
			return false;
		}

		// Shader-Programme zum Programm-Objekt hinzufuegen
		gl.glAttachObjectARB(programObject, vertexProgram);
		gl.glAttachObjectARB(programObject, fragmentProgram);

		// A fresh array makes sure a stale compile status can never be read as the link status.
		checkOK = new int[1];

		// Programm linken
		gl.glLinkProgramARB(programObject);
		gl.glGetObjectParameterivARB(programObject, GL.GL_OBJECT_LINK_STATUS_ARB,
				checkOK, 0);
		if (checkOK[0] == 0) {
			printStatus(gl, programObject);
			System.out.println("Could not link fragmentprogram.");
			return false;
		}

		return true;
	}

	/**
	 * Loads a shader from file to a string-object.
	 * 
	 * @param filename
	 *            File to read from
	 * @return GLSL shader (vertex- or fragment-shader)
	 */
	private String loadProgram(String filename) {
		// Reads one character at a time until ready() is false; a read failure is thrown on.
		StringBuffer source = new StringBuffer();

		try (FileReader fr = new FileReader(filename)) {
			while (fr.ready())
				source.append((char) fr.read());
		} catch (IOException e) {
			throw new RuntimeException("Could not load program from " + filename + ".", e);
		}

		return source.toString();
	}

	/**
	 * DEBUG UTIL. Prints the info log (if any) of the specified shader to
	 * console.
	 * 
	 * @param gl
	 *            OpenGL handle
	 * @param handle
	 *            Shader to check for errors
	 */
	private void printStatus(GL gl, int handle) {
		int logInfo[] = new int[1];
		gl.glGetObjectParameterivARB(handle, GL.GL_OBJECT_INFO_LOG_LENGTH_ARB,
				logInfo, 0);
		// A length of 1 is only the terminating null, so anything at or below 1 means there is no
		// message.
		if (logInfo[0] > 1) {
			int len[] = new int[1];

			byte[] log = new byte[logInfo[0]];
			gl.glGetInfoLogARB(handle, logInfo[0], len, 0, log, 0);

			for (int c = 0; c < logInfo[0]; c++)
				System.out.print((char) log[c]);
		}
	}
}
