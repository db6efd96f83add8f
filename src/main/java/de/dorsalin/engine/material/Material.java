package de.dorsalin.engine.material;

/**
 * Simple Material class including diffuse, emissive, ambient, specular and shininess properies.
 * 
 * 
 */
public class Material {

	/**
	 * Defaults are white diffuse and ambient with black specular and emission, so a new material
	 * shows its lit color without highlights or glow.
	 */
	Color4f materialDiffuse = new Color4f(	1.0f, 1.0f, 1.0f, 1.0f);
    Color4f materialAmbient = new Color4f(	1.0f, 1.0f, 1.0f, 1.0f);
    Color4f materialSpecular = new Color4f(	0.0f, 0.0f, 0.0f, 1.0f);
    Color4f materialEmission = new Color4f(	0.0f, 0.0f, 0.0f, 1.0f);
    
	float shininess = 0.0f;
	
	public Material() {
	}
	
	/**
	 * The given colors are copied into this material's own Color4f objects through setColor; the
	 * objects themselves are never stored.
	 */
	public Material(Color4f ambient, Color4f diffuse) {
		this.materialAmbient.setColor(ambient);
		this.materialDiffuse.setColor(diffuse);
	}
	
	/**
	 * Get the object's current diffuse color
	 */
    public Color4f getDiffuse() {
         // Returns the internal object rather than a copy, so changing the returned color changes
         // this material directly.
         return this.materialDiffuse;
    }
    
    /**
     * Set the diffuse color
     * @param red
     * @param green
     * @param blue
     * @param alpha
     */
    public void setDiffuse(float red, float green, float blue, float alpha) {
         // The components are written one by one into the existing object, so any holder of a
         // reference from getDiffuse sees the new values.
         this.materialDiffuse.red = red;
         this.materialDiffuse.green = green;
         this.materialDiffuse.blue = blue;
         this.materialDiffuse.alpha = alpha;
    }
    
    /**
     * Set the diffuse color by given Color4f
     * @param diffuse
     */
    public void setDiffuse(Color4f diffuse) {
         this.materialDiffuse.setColor(diffuse);
    }
    
    
    /**
     * Get the object's ambient color
     * @return
     */
    public Color4f getAmbient() {
         // Returns the internal object, so changes made through it alter the material.
         return this.materialAmbient;
    }
    
    /**
     * Set the object's ambient color
     * @param red
     * @param green
     * @param blue
     * @param alpha
     */
    public void setAmbient(float red, float green, float blue, float alpha) {
         this.materialAmbient.red = red;
         this.materialAmbient.green = green;
         this.materialAmbient.blue = blue;
         this.materialAmbient.alpha = alpha;
    }
    
    /**
     * Set the ambient color by given Color4f
     * @param ambient
     */
    public void setAmbient(Color4f ambient) {
         this.materialAmbient.setColor(ambient);
    }
    
    
    /**
     * Get the objects emissive color
     * @return
     */
    public Color4f getEmission() {
         // Returns the internal object, so changes made through it alter the material.
         return this.materialEmission;
    }
    
    /**
     * Set the object's emissive color
     * @param red
     * @param green
     * @param blue
     * @param alpha
     */
    public void setEmission(float red, float green, float blue, float alpha) {
         this.materialEmission.red = red;
         this.materialEmission.green = green;
         this.materialEmission.blue = blue;
         this.materialEmission.alpha = alpha;
    }
    
    
    /**
     * Get the object's specular color
     * @return
     */
    public Color4f getSpecular() {
         // Returns the internal object, so changes made through it alter the material.
         return this.materialSpecular;
    }
    
    /**
     * Set the object's specular color
     * @param red
     * @param green
     * @param blue
     * @param alpha
     */
    public void setSpecular(float red, float green, float blue, float alpha) {
         this.materialSpecular.red = red;
         this.materialSpecular.green = green;
         this.materialSpecular.blue = blue;
         this.materialSpecular.alpha = alpha;
    }
    
    /**
     * Get the object's shininess value
     * @return
     */
    public float getShininess() {
         return this.shininess;
    }
    
    /**
     * Set the object's shininess value
     * @param value
     */
    public void setShininess(float value) {
         // The value is stored as given, with no clamping to any range.
         this.shininess = value;
    }
    
    @Override
    public String toString() {
    	// Only diffuse and ambient are printed; specular, emission and shininess do not appear
    	// here.
    	return	"Diffuse: " + 
    			"r:" + this.materialDiffuse.red + 
    			" g:" + this.materialDiffuse.green + 
    			" b:" + this.materialDiffuse.blue + 
    			" a:" + this.materialDiffuse.alpha +
    			"\n" +
    			"Ambient: " + 
    			"r:" + this.materialAmbient.red + 
    			" g:" + this.materialAmbient.green + 
    			" b:" + this.materialAmbient.blue + 
    			" a:" + this.materialAmbient.alpha;
    }
}
