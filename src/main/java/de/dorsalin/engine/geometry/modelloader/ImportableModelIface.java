package de.dorsalin.engine.geometry.modelloader;

/**
 * The ImportableModelIface interface is a general model interface which defines all base
 * methods which represent a model that can be imported into this engine, no
 * matter which format it is read from.
 */
public interface ImportableModelIface {
	/**
	 * This method will load the specific model file when called and parse
	 * its data from it.
	 * 
	 * @param fileName The name of the model file to load.
	 * @param scaleFactor The scale factor to scale the model at.
	 */
	public void load(String fileName, float scaleFactor);
	
	/**
	 * Returns the file path of the model.
	 * 
	 * @return The file path of the model.
	 */
	public String getFilePath();
}
