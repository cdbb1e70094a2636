/*
 * Holds the edge light's colours and switches in public fields, with one instance kept as current.
 * A Builder fills a fresh config, and build() installs it as current. The static therefore always
 * holds the most recently built config, starting from an all-default build made when the class
 * loads. Code that calls getCurrent() again sees a later build.
 */
package marquee;

import android.graphics.Color;

/**
 * The edge light's look (colours of its settings page and of the light itself); build() makes it
 * the current one, read by MarqueeUtils and the views.
 */
public class MarqueeConfig {
    private static MarqueeConfig current = new Builder().build();

    public int checkedIcon, uncheckedIcon;
    public int normalColor, textColor, hintColor, selectedColor, borderColor, lineColor, highlightColor, guideColor;
    public boolean showCircle, showPoint, animated;
    /**
     * The three gradient colours default to cyan, green and yellow; the other ints default to 0
     * and the booleans to false.
     */
    public int colorStart = Color.CYAN, colorMiddle = Color.GREEN, colorEnd = Color.YELLOW;

    public static MarqueeConfig getCurrent() {
        return current;
    }

    public int[] colors() {
        // colorStart is repeated at the end so the sequence ends on the colour it starts with.
        return new int[]{colorStart, colorMiddle, colorEnd, colorStart};
    }

    public static class Builder {
        private final MarqueeConfig c = new MarqueeConfig();

        public Builder checkedIcon(int v) { c.checkedIcon = v; return this; }
        public Builder uncheckedIcon(int v) { c.uncheckedIcon = v; return this; }
        public Builder normalColor(int v) { c.normalColor = v; return this; }
        public Builder textColor(int v) { c.textColor = v; return this; }
        public Builder hintColor(int v) { c.hintColor = v; return this; }
        public Builder selectedColor(int v) { c.selectedColor = v; return this; }
        public Builder borderColor(int v) { c.borderColor = v; return this; }
        public Builder lineColor(int v) { c.lineColor = v; return this; }
        public Builder highlightColor(int v) { c.highlightColor = v; return this; }
        public Builder guideColor(int v) { c.guideColor = v; return this; }
        public Builder showCircle(boolean v) { c.showCircle = v; return this; }
        public Builder showPoint(boolean v) { c.showPoint = v; return this; }
        public Builder animated(boolean v) { c.animated = v; return this; }
        /**
         * parseColor throws IllegalArgumentException for a string it cannot read.
         */
        public Builder colorStart(String v) { c.colorStart = Color.parseColor(v); return this; }
        public Builder colorMiddle(String v) { c.colorMiddle = Color.parseColor(v); return this; }
        public Builder colorEnd(String v) { c.colorEnd = Color.parseColor(v); return this; }

        public MarqueeConfig build() {
            // build returns the builder's own instance, so setters called on that builder
            // afterwards also change the current config.
            current = c;
            return c;
        }
    }
}
