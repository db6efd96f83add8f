package de.dorsalin.engine.effect.ortho;

import de.dorsalin.engine.enums.Font;
import de.dorsalin.engine.material.Color4f;

import java.util.LinkedList;
import java.util.StringTokenizer;

/**
 * Ein Bereich bzw. Textbereich in den bequem Text geschrieben werden kann. Die Textausgabe hat Word-Wrap mit
 * einbegriffen. Des weiteren ist es möglich ein Hintergrundbild zu benutzen. Mit der setVisible()-Methode
 * kann ein TextArea ein-bzw. ausgeblendet werden
 *
 */
public class TextAreaRenderer {
    private TextRenderer textRenderer = null;
    private RectangleRenderer rectRenderer = null;
    private String text = "";
    private ImageRenderer imgRenderer = null;
    private OverlayImage bgImage = null;
    private int x = 0;
    private int y = 0;
    private int height = 0;
    private int width = 0;
    private int spacing = 0;
    private int margin = 0;
    private int fontHeight = 0;
    private boolean visible = true;

    /**
     * Erstellt ein neues TextArea an der gewünschten Position mit Angabe der Text- und der Hintergrundfarbe
     *
     * @param x       X-Koordinate des TextAreas
     * @param y       y-Koordinote des Textareas
     * @param width   Breite des TextAreas
     * @param spacing Abstand zwischen den Zeilen (in Pixel)
     * @param margin  Breite des Rahmens in Pixel
     * @param txtCol  Die Textfarbe als Color4f-Objekt
     * @param bgCol   Die Hintergrundfarbe als Color4f-Objekt
     */
    public TextAreaRenderer(int x, int y, int width, int spacing, int margin, Color4f txtCol, Color4f bgCol) {
        this.x = x;
        this.y = y;
        this.width = width;
        this.spacing = spacing;
        this.margin = margin;

        textRenderer = new TextRenderer(txtCol);
        rectRenderer = new RectangleRenderer(bgCol);
        // The stored width includes both margins, so later code subtracts margin * 2 to get the
        // usable text width; for width 200 and margin 5 the box is 210 wide with 200 pixels for
        // text.
        this.width += this.margin * 2;
        // Cached line height; draw reads it again, so a later setFont through getTextRenderer
        // counts too.
        fontHeight = textRenderer.getFont().getHeight();
    }

    /**
     * Erstellt ein neues TextArea an der gewünschten Position mit Angabe der Text- und der Hintergrundfarbe sowie
     * des zu verwendeten Fonts.
     *
     * @param x       X-Koordinate des TextAreas
     * @param y       y-Koordinote des Textareas
     * @param width   Breite des TextAreas
     * @param spacing Abstand zwischen den Zeilen (in Pixel)
     * @param margin  Breite des Rahmens in Pixel
     * @param txtCol  Die Textfarbe als Color4f-Objekt
     * @param bgCol   Die Hintergrundfarbe als Color4f-Objekt
     * @param font    Der zu verwendende Font
     */
    public TextAreaRenderer(int x, int y, int width, int spacing, int margin, Color4f txtCol, Color4f bgCol, Font font) {
        this(x, y, width, spacing, margin, txtCol, bgCol);
        // Runs after the delegated constructor so the font height cached there is replaced by the
        // height of the chosen font.
        textRenderer.setFont(font);
        fontHeight = font.getHeight();
    }

    /**
     * Setzt das Hintergrundbild
     *
     * @param img   Das OverlayImage das als Hintergrundbild benutzt werden soll
     * @param alpha Wert für den Alphakanal: 0 = komplett durchsichtig, 1 komplett undurchsichtig
     */
    public void setBGImage(OverlayImage img, float alpha) {
        bgImage = img;
        // The image renderer is created with white and the given alpha, so the image keeps its own
        // colours and only its opacity is scaled.
        imgRenderer = new ImageRenderer(new Color4f(1, 1, 1, alpha));
    }

    /** Aktuellen Text um einen bestimmten String erweitern*/
    public void add(String text) {
        this.text += text;
    }

    /** Neuen Text setzen */
    public void setText(String text) {
        this.text = text;
    }

    /**
     * Gibt den aktuellen Text zurück
     *
     * @return Den Text als String
     */
    public String getText() {
        return text;
    }

    /**
     * Setzt das Textfeld einfach auf ""
     */
    public void clear() {
        text = "";
    }

    /**
     * Macht ein TextArea durchsichtig oder undurchsichtig
     *
     * @param visible Soll das zu anzeigende Textarea sichtbar sein ? true = ja, false = nein
     */
    public void setVisible(boolean visible) {
        this.visible = visible;
    }

    /**
     * Gibt den zugrundeliegenden TextRenderer zurück. Nötig um bspw. die Schriftfarbe bzw. die Schriftart zu
     * ändern
     *
     * @return Der zugrundeliegende TextRenderer
     */
    public TextRenderer getTextRenderer() {
        return textRenderer;
    }

    /** Zeichnet einen Bereich für Text sowie den Text selbst auf den Bildschirm */
    public void draw() {
        if (!visible) return;
        LinkedList<String> lines = getLines(text);
        fontHeight = textRenderer.getFont().getHeight();

        // For 3 lines, font height 12, spacing 4 and margin 5 the box is 3*12 + 2*4 + 10 = 54
        // pixels high.
        int heightLines = fontHeight * lines.size();
        // An empty text has no lines and no spacing, so its box is 2 * margin high.
        int totalSpacing = spacing * Math.max(lines.size() - 1, 0);

        height = heightLines + totalSpacing + margin * 2;

        rectRenderer.drawRectangle(x, y, width, height);

        if (bgImage != null) {
            imgRenderer.drawImage(x, y, width, height, bgImage);
        }

        int lineNr = 0;
        for (String line : lines) {
            // Each line starts one font height plus spacing below the previous one, offset by the
            // margin from the box corner.
            textRenderer.drawString(line, x + margin, y + lineNr * (fontHeight + spacing) + margin);
            lineNr++;
        }
    }

    /**
     * Splits on whitespace and greedily fills each line while the measured width, including a
     * trailing space, fits inside the box minus margins; a single word wider than the box still
     * gets its own line.
     */
    private LinkedList<String> getLines(String text) {
        LinkedList<String> lines = new LinkedList<String>();
        StringTokenizer tokenizer = new StringTokenizer(text);
        // Checks the field, not the parameter; draw, the only caller, passes the field.
        if (this.text.length() > 0) {
            String line = "";
            while (tokenizer.hasMoreTokens()) {
                String token = tokenizer.nextToken();
                if (textRenderer.getStringWidth(line + token + " ") <= width - margin * 2)
                    line += token + " ";
                else {
                    // When the very first word is too wide, there is no line before it to add.
                    if (line.length() > 0)
                        lines.add(line);
                    line = token + " ";
                }

                // The last partial line is only flushed here, after its final token; a text of
                // whitespace only has no tokens and yields no lines.
                if (!tokenizer.hasMoreTokens())
                    lines.add(line);
            }
            return lines;
        } else return lines;
    }
}
