/*
 * Draws a vertical text menu in screen space with a background rectangle, an optional stretched
 * background image, and a hover colour for the entry under the mouse. draw sizes the box from the
 * current entries and stores the width and height, which getEntryId then uses for its hit test, so
 * hit results follow the last draw. Entries keep insertion order and are keyed by id.
 */
package de.dorsalin.engine.effect.ortho;

import de.dorsalin.engine.enums.Font;
import de.dorsalin.engine.material.Color4f;

import java.util.LinkedHashMap;
import java.util.Map;

public class ListMenuRenderer {
     private TextRenderer textRenderer = null;
     private RectangleRenderer rectRenderer = null;
     /**
      * Maps id to display text; adding an existing id replaces its text but keeps its place in the
      * order.
      */
     private LinkedHashMap<String, String> entries = null;
     private ImageRenderer imgRenderer = null;
     private OverlayImage bgImage = null;
     private int x = 0, y = 0;
     private int height = 0, width = 0;
     private int spacing = 0, margin = 0;
     private int fontHeight = 0;
     private boolean visible = true;
     private Color4f hoverColor = null;

    public ListMenuRenderer(int x, int y, int spacing, int margin, Color4f txtCol, Color4f hoverCol, Color4f bgCol) {
        this.entries = new LinkedHashMap<String, String>();
        this.x = x;
        this.y = y;
        this.spacing = spacing;
        this.margin = margin;
        this.textRenderer = new TextRenderer(txtCol);
        this.rectRenderer = new RectangleRenderer(bgCol);
        this.hoverColor = hoverCol;

        this.fontHeight = textRenderer.getFont().getHeight();
    }

    public ListMenuRenderer(int x, int y, int spacing, int margin, Color4f txtCol, Color4f hoverCol, Color4f bgCol, Font font) {
        this(x, y, spacing, margin, txtCol, hoverCol, bgCol);
        this.textRenderer.setFont(font);
        this.fontHeight = font.getHeight();
    }

    /**
     * The image renderer tints with white at the given alpha, so the alpha alone sets how strongly
     * the image shows over the rectangle.
     */
    public void setBGImage(OverlayImage img, float alpha) {
        this.bgImage = img;
        this.imgRenderer = new ImageRenderer(new Color4f(1f, 1f, 1f, alpha));
    }

    public void add(String entry, String id) {
        this.entries.put(id, entry);
    }

    public void remove(String id) {
        this.entries.remove(id);
    }

    public void clear() {
        this.entries.clear();
    }

    public void setVisible(boolean visible) {
        this.visible = visible;
    }

    public void draw(int mouseX, int mouseY) {
        if (!this.visible) return;

        // Width starts at -1 so that any entry is wider; with no entries the box ends up 2*margin
        // - 1 wide.
        this.width = -1;
        for (String entry : this.entries.values()) {
            int stringWidth = this.textRenderer.getStringWidth(entry);
            if (stringWidth > this.width) this.width = stringWidth;
        }
        this.width += this.margin * 2;
        int heightEntries = (this.fontHeight * this.entries.size());
        int totalSpacing = this.spacing * (this.entries.size() - 1);
        // With three entries, font height 12, spacing 4 and margin 5, the height is 36 + 8 + 10 =
        // 54; with no entries it is 2*margin - spacing.
        this.height = heightEntries + totalSpacing + this.margin * 2;

        this.rectRenderer.drawRectangle(this.x, this.y, this.width, this.height);

        if (bgImage != null) imgRenderer.drawImage(this.x, this.y, this.width, this.height, this.bgImage);

        Color4f backup = this.textRenderer.getColor().clone();
        int lineNr = 0;
        for (Map.Entry<String, String> entry : this.entries.entrySet()) {
            // Hover is tested for each entry by a fresh getEntryId call, and the colour is reset
            // from the clone after each line.
            if (entry.getKey().equals(this.getEntryId(mouseX, mouseY))) {
                this.textRenderer.setColor(this.hoverColor);
            }

            this.textRenderer.drawString(entry.getValue(),
                                         this.x + this.margin,
                                         this.y + lineNr * (this.fontHeight + this.spacing) + this.margin);

            lineNr++;

            this.textRenderer.setColor(backup);
        }
    }

    public String getEntryId(int mouseX, int mouseY) {
        if (!this.visible) return null;

        int lineNr = 0;
        for (String entryId : this.entries.keySet()) {
            // Entry i starts at y + i*(fontHeight + spacing) + margin; in the example above, the
            // second entry spans y+21 to y+33 with both ends inclusive, and a mouse in the spacing
            // gap matches nothing.
            int entryY = this.y + lineNr * (this.fontHeight + this.spacing) + this.margin;

            if (mouseX >= this.x && mouseX <= this.x + this.width && mouseY >= this.y && mouseY <= this.y + this.height && mouseY >= entryY && mouseY <= entryY + fontHeight) {
                return entryId;
            }
            lineNr++;
        }
        return null;
    }
}
