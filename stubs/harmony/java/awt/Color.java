package harmony.java.awt;

/**
 * Stand-in for harmony.java.awt.Color (Apache Harmony's AWT colour, repackaged; no registry
 * serves it): an opaque RGB colour with the members the code uses, as java.awt.Color has them.
 */
public class Color {
    public static final Color BLACK = new Color(0, 0, 0);
    public static final Color WHITE = new Color(255, 255, 255);
    public static final Color LIGHT_GRAY = new Color(192, 192, 192);
    public static final Color DARK_GRAY = new Color(64, 64, 64);
    public static final Color RED = new Color(255, 0, 0);

    /** 0xAARRGGBB, alpha always 0xFF. */
    private final int value;

    public Color(int r, int g, int b) {
        value = 0xFF000000 | (r & 0xFF) << 16 | (g & 0xFF) << 8 | (b & 0xFF);
    }

    /** Reads a number as Integer.decode does ("#FF0000", "0xFF0000", "-16777216"); a name throws. */
    public static Color decode(String text) throws NumberFormatException {
        int rgb = Integer.decode(text);
        return new Color(rgb >> 16, rgb >> 8, rgb);
    }

    public int getRed() {
        return value >> 16 & 0xFF;
    }

    public int getGreen() {
        return value >> 8 & 0xFF;
    }

    public int getBlue() {
        return value & 0xFF;
    }

    public int getRGB() {
        return value;
    }

    @Override
    public boolean equals(Object other) {
        return other instanceof Color && ((Color) other).value == value;
    }

    @Override
    public int hashCode() {
        return value;
    }
}
