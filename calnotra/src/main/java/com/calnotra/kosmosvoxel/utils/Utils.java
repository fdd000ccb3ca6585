/*
 * A static toolbox with several groups of helpers. Its random draws all use the single
 * MainClass.random generator, and the weighted pickers in the terrain types rely on their exact
 * ranges. It also holds colour and scene2d helpers, an XOR-plus-Base64 string codec, four-way and
 * diagonal grid steps, string keys for block maps, UV corner layout, text cleanup and easing
 * curves. The only state it keeps is the installation id, cached after its first read from local
 * storage.
 */
package com.calnotra.kosmosvoxel.utils;

import com.badlogic.gdx.Application;
import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.files.FileHandle;
import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.graphics.Pixmap;
import com.badlogic.gdx.graphics.Texture;
import com.badlogic.gdx.graphics.g2d.Sprite;
import com.badlogic.gdx.graphics.g2d.TextureRegion;
import com.badlogic.gdx.math.GridPoint2;
import com.badlogic.gdx.math.MathUtils;
import com.badlogic.gdx.math.Vector2;
import com.badlogic.gdx.math.Vector3;
import com.badlogic.gdx.scenes.scene2d.Action;
import com.badlogic.gdx.scenes.scene2d.actions.Actions;
import com.badlogic.gdx.scenes.scene2d.utils.Drawable;
import com.badlogic.gdx.scenes.scene2d.utils.SpriteDrawable;
import com.badlogic.gdx.utils.Base64Coder;
import com.google.common.base.Predicate;
import com.google.common.base.Predicates;
import com.google.common.collect.Iterables;
import com.google.common.collect.Sets;
import com.calnotra.kosmosvoxel.MainClass;

import java.text.Normalizer;
import java.util.Arrays;
import java.util.Map;
import java.util.Set;
import java.util.UUID;

public class Utils {

    /**
     * Holds the cached installation id, and stays null until getInstallationId succeeds.
     */
    private static String sID = null;
    /**
     * darker multiplies RGB by 0.7 and brighter divides by it, so darker followed by brighter
     * restores a colour unless clamping cut a channel.
     */
    private static final float FACTOR = 0.7f;

    /**
     * These are shared, mutable libGDX vectors: in-place calls such as add or scl change them for
     * every user, so copy one before modifying it.
     */
    public static class Vectors2 {
        public static final Vector2 one = new Vector2(1, 1);
        public static final Vector2 zero = new Vector2(0, 0);
    }

    public static class Vectors3 {
        public static final Vector3 up = new Vector3(0, 1, 0);
        public static final Vector3 down = new Vector3(0, -1, 0);
        public static final Vector3 left = new Vector3(-1, 0, 0);
        public static final Vector3 right = new Vector3(1, 0, 0);
        public static final Vector3 forward = new Vector3(0, 0, -1);
        public static final Vector3 back = new Vector3(0, 0, 1);
    }

    public static boolean isEmpty(final Object[] objects) {
        return objects == null || objects.length == 0;
    }

    /**
     * With no predicates, every element is kept; otherwise only elements that pass all of them are
     * kept. Duplicates collapse into the HashSet.
     */
    static <T> Set<T> filter(final T[] elements, final Predicate<? super T>... predicates) {
        return isEmpty(predicates) ? Sets.newHashSet(elements)
                : Sets.newHashSet(Iterables.filter(Arrays.asList(elements),
                Predicates.and(predicates)));
    }

    static <T> Set<T> filter(final Iterable<T> elements,
                                    final Predicate<? super T>... predicates) {
        return isEmpty(predicates) ? Sets.newHashSet(elements)
                : Sets.newHashSet(Iterables.filter(elements, Predicates.and(predicates)));
    }

    /**
     * Each call creates a new 1x1 Texture of the colour; the Pixmap is freed once uploaded.
     */
    public static Drawable getColorDrawable(Color c) {
        Pixmap p = new Pixmap(1, 1, Pixmap.Format.RGBA8888);
        p.setColor(c);
        p.drawPixel(0, 0);
        Texture texture = new Texture(p);
        p.dispose();
        return new SpriteDrawable(new Sprite(texture));
    }

    /**
     * 0.003921569 is 1/255, which maps 0..255 onto 0..1; for example, 128 gives about 0.502.
     */
    public static float convertRGBColor(int num) {
        return 0.003921569f * num;
    }

    public static Color getColorFromRGB(int r, int g, int b, float alpha){
        return new Color(convertRGBColor(r), convertRGBColor(g), convertRGBColor(b), alpha);
    }

    public static Color getColorFromHex(int hex) {
        return new Color(hex);
    }

    /**
     * Color.mul changes the passed colour in place and returns it; alpha is multiplied by 1 and so
     * stays the same.
     */
    public static Color darker(Color color) {
        return color.mul(FACTOR, FACTOR, FACTOR, 1);
    }

    /**
     * This also changes the passed colour. Each RGB channel is divided by 0.7 and then clamped, so
     * 0.5 becomes about 0.714 and 0.8 becomes 1.
     */
    public static Color brighter(Color color) {
        color.r /= FACTOR;
        color.g /= FACTOR;
        color.b /= FACTOR;

        return color.clamp();
    }

    /**
     * Each repetition nudges 10 units along x and back, then along y and back, at 0.02 s per step,
     * and ends where it started. The plus flag decides whether the first nudge of each pair is
     * positive or negative.
     */
    public static Action getShakeAction(int repeat, boolean plus) {
        if (plus) {
            return Actions.repeat(repeat, Actions.sequence(Actions.moveBy(10, 0, 0.02f),
                    Actions.moveBy(-10, 0, 0.02f),
                    Actions.moveBy(0, 10, 0.02f),
                    Actions.moveBy(0, -10, 0.02f)));
        } else {
            return Actions.repeat(repeat, Actions.sequence(Actions.moveBy(-10, 0, 0.02f),
                    Actions.moveBy(10, 0, 0.02f),
                    Actions.moveBy(0, -10, 0.02f),
                    Actions.moveBy(0, 10, 0.02f)));
        }
    }

    /**
     * Interleaves the shorter string into the longer one, inserting its characters at every second
     * index starting at 1, so "abcd" and "xy" give "axbycd". With equal lengths str2 is the base,
     * so "ab" and "xy" give "xayb".
     */
    public static String swap(String str1, String str2) {
        StringBuilder result;
        int sIndex = 0, iIndex = -1;

        if (str1.length() > str2.length()) {
            result = new StringBuilder(str1);
            for (int i = 0; i < str2.length(); i++) {
                iIndex += 2;
                result.insert(iIndex, str2.charAt(sIndex++));
            }
        } else {
            result = new StringBuilder(str2);
            for (int i = 0; i < str1.length(); i++) {
                iIndex += 2;
                result.insert(iIndex, str1.charAt(sIndex++));
            }

        }
        return result.toString();
    }

    /**
     * Returns 0..range inclusive. range must be at least 0, because nextInt rejects a bound below
     * 1.
     */
    public static int random(int range) {
        return MainClass.random.nextInt(range + 1);
    }

    /**
     * Both ends are inclusive, so randomRange(1, 66) can return 66. to must not be below from.
     */
    public static int randomRange(int from, int to) {
        return from + MainClass.random.nextInt(to - from + 1);
    }

    /**
     * nextFloat lies in [0,1), so the result covers [from, to) and never equals to.
     */
    public static float randomRange(float from, float to) {
        return (MainClass.random.nextFloat() * (to - from) + from);
    }

    /**
     * Returns a unique identifier for this installation.
     * @return the unique identifier stored in a local file.
     */
    public static String getInstallationId() {
        // The id is read from the local INSTALLATION file once and then served from sID. The first
        // call on a device writes a random UUID to that file before reading it.
        if (sID == null) {
            FileHandle file = Gdx.files.local("INSTALLATION");

            try {
                if (!file.exists()) {
                    writeInstallationFile(file);
                }
                sID = readInstallationFile(file);
            } catch (Exception e) {
                // Any read or write failure is rethrown wrapped in a RuntimeException, which
                // leaves sID null so the next call tries again.
                throw new RuntimeException(e);
            }
        }
        return sID;
    }

    private static String readInstallationFile(FileHandle file) {
        // Decodes with the platform default charset, matching the getBytes call used when writing.
        return new String(file.readBytes());
    }

    private static void writeInstallationFile(FileHandle file) {
        String id = UUID.randomUUID().toString();
        file.writeBytes(id.getBytes(), false);
    }

    /**
     * Both bounds are inclusive.
     */
    public static boolean isInRange(float value, float from, float to) {
        if (value >= from && value <= to) {
            return true;
        }
        return false;
    }

    /**
     * XOR with the same key is its own inverse, so decode undoes encode by reversing the Base64
     * step first and then applying the key again. Both directions use the platform default
     * charset.
     */
    public static String encode(String s, String key) {
        return Base64Coder.encodeLines(xor(s.getBytes(), key.getBytes()));
    }

    public static String decode(String s, String key) {
        return new String(xor(Base64Coder.decodeLines(s), key.getBytes()));
    }

    /**
     * Out-of-range indices snap to one end rather than wrapping: 4 or 9 give index 0, while -1 or
     * -5 give 3. Indices 0..3 step +x, +y, -x, -y, each a quarter turn from the last.
     */
    public static GridPoint2 getDirection(int i) {
        if(i > 3) i = 0;
        if(i < 0) i = 3;
        GridPoint2 dir = new GridPoint2(0, 0);

        switch(i) {
            case 0:
                dir.x = 1;
                dir.y = 0;
                break;
                //====================================
            case 1:
                dir.x = 0;
                dir.y = 1;
                break;
                //====================================
            case 2:
                dir.x = -1;
                dir.y = 0;
                break;
                //====================================
            case 3:
                dir.x = 0;
                dir.y = -1;
                break;
                //====================================
        }

        return dir;
    }

    /**
     * Indices 0..3 give the diagonals (1,1), (1,-1), (-1,-1), (-1,1); any other index matches no
     * case and returns (0,0).
     */
    public static GridPoint2 getCrossDirection(int i) {

        GridPoint2 dir = new GridPoint2(0, 0);

        switch(i) {
            case 0:
                dir.x = 1;
                dir.y = 1;
                break;
                //====================================
            case 1:
                dir.x = 1;
                dir.y = -1;
                break;
                //====================================
            case 2:
                dir.x = -1;
                dir.y = -1;
                break;
                //=====================================
            case 3:
                dir.x = -1;
                dir.y = 1;
                break;
                //====================================
        }
        return dir;
    }

    /**
     * Keys come from createKeyXYZ, so (1,-2,3) is stored as "1_-2_3". Lookups must use the same
     * format to find the entry.
     */
    public static void addToMap(Map<String, Byte> map, int x, int y, int z, byte id) {
        map.put(createKeyXYZ(x, y, z), id);
    }

    public static boolean containMap(Map<String, Byte> map, int x, int y, int z) {
        return map.containsKey(createKeyXYZ(x, y, z));
    }

    /**
     * Flips a copy and leaves the passed region's orientation unchanged.
     */
    public static TextureRegion flipTextureX(TextureRegion texture) {
        TextureRegion newTex = new TextureRegion(texture);
        newTex.flip(true,false);
        return newTex;
    }

    /**
     * Computed in int and then widened to long. z occupies the bits from 16 up and x the low 16,
     * so x=3, z=2 gives 131075. Results are distinct only while x stays in 0..65535 and z fits in
     * 16 bits.
     */
    public static long hashOfPosition(int x, int z) {
        return (z << 16) ^ x;
    }

    public static long hashOfPosition(Vector2 pair) {
        // Float coordinates are truncated toward zero, and pair.y serves as z.
        return hashOfPosition((int)pair.x, (int)pair.y);
    }

    public static Vector2[] calculateUVMapping(TextureRegion region) {
        return calculateUVMapping(region, 0);
    }

    /**
     * Corners go into slots offset by rotation. With rotation 0, slot 0 is (u, v2), slot 1 is (u2,
     * v2), slot 2 is (u2, v) and slot 3 is (u, v), and each added step moves every corner one slot
     * later. rotation must not be negative, or a negative remainder indexes outside the array.
     */
    public static Vector2[] calculateUVMapping(TextureRegion region, int rotation) {
        Vector2[] UVList = new Vector2[4];

        float uOffset = region.getU();
        float vOffset = region.getV();
        float uScale = region.getU2() - uOffset;
        float vScale = region.getV2() - vOffset;

        UVList[(3 + rotation) % 4] = new Vector2(uOffset, vOffset);
        UVList[(0 + rotation) % 4] = new Vector2(uOffset, vOffset + vScale);
        UVList[(2 + rotation) % 4] = new Vector2(uOffset + uScale, vOffset);
        UVList[(1 + rotation) % 4] = new Vector2(uOffset + uScale, vOffset + vScale);

        return UVList;
    }

    public static byte[] xor(byte[] str, byte[] key) {
        byte[] out = new byte[str.length];

        for(int i = 0; i < str.length; i++) {
            // The key repeats cyclically, so a 3-byte key XORs input bytes 0, 1, 2, 3 with key
            // bytes 0, 1, 2, 0. The output is as long as the input.
            out[i] = (byte) (str[i] ^ key[i%key.length]);
        }
        return out;
    }

    public static String normalize(String text) {
        // The iOS branch replaces only the listed letters and their uppercase forms, leaving other
        // accented characters in place. Elsewhere, NFD splits accents into combining marks and
        // every non-ASCII character is then removed, so "čaj" becomes "caj" and letters with no
        // ASCII base disappear.
        if (Gdx.app.getType().equals(Application.ApplicationType.iOS)) {  //IOS CODE
            String[] before = {"ě", "š", "č", "ř", "ž", "ý", "á", "í", "é", "ú", "ů", "ą", "â", "ã", "ä", "å", "à", "ê", "ë"};
            String[] after = {"e", "s", "c", "r", "z", "y", "a", "i", "e", "u", "u", "a", "a", "a", "a", "a", "a", "e", "e"};

            String result = text;

            for (int i = 0; i < before.length; i++) {
                result = result.replaceAll(before[i].toUpperCase(), after[i].toUpperCase());
                result = result.replaceAll(before[i], after[i]);
            }
            return result;
        } else { //else other platforms
            return Normalizer.normalize(text, Normalizer.Form.NFD).replaceAll("[^\\p{ASCII}]", "");
        }
    }

    public static String getTime(long time) {
        StringBuilder finTime = new StringBuilder();
        // Any time of an hour or more is shown as the cap "59:59".
        if (time > 3599) {
            finTime.append("59:59");
            return finTime.toString();
        }

        // For example, 125 seconds gives min 2 and sec 5, which the zero padding below prints as
        // "02:05".
        int min = (int) ((time % 3600) / 60);
        int sec = (int) (time % 60);

        if (min < 10) {
            finTime.append('0');
        }
        finTime.append(min + ":");

        if (sec < 10) {
            finTime.append('0');
        }
        finTime.append(sec);

        return finTime.toString();
    }

    /**
     * Returns the z component of AB × AC, which is twice the signed area of triangle ABC; it is
     * computed in int before widening.
     */
    private static double CrossProduct(GridPoint2 pointA, GridPoint2 pointB, GridPoint2 pointC) {
        GridPoint2 AB = new GridPoint2();
        GridPoint2 AC = new GridPoint2();
        AB.x = pointB.x - pointA.x;
        AB.y = pointB.y - pointA.y;
        AC.x = pointC.x - pointA.x;
        AC.y = pointC.y - pointA.y;
        return (AB.x * AC.y - AB.y * AC.x);
    }

    private static double Distance(GridPoint2 pointA, GridPoint2 pointB) {
        double d1 = pointA.x - pointB.x;
        double d2 = pointA.y - pointB.y;
        return Math.sqrt(d1 * d1 + d2 * d2);
    }

    public static String createKeyXYZ(int x, int y, int z) {
        return x + "_" + y + "_" + z;
    }

    /***
     *
     * @param pointA point A of line
     * @param pointB point B of line
     * @param pointC point whose distance from the line is measured
     * @return distance from line
     */
    public static double LineToPointDistance2D(GridPoint2 pointA, GridPoint2 pointB, GridPoint2 pointC) {
        // Twice the triangle area divided by the base length gives the perpendicular distance to
        // the infinite line through A and B. For A(0,0), B(4,0), C(1,3) the result is 12/4 = 3. A
        // and B must differ, or the division yields Infinity or NaN.
        double dist = CrossProduct(pointA, pointB, pointC) / Distance(pointA, pointB);
        return Math.abs(dist);
    }

    /**
     * Each difference is truncated to int before its absolute value is taken, so positions 1.9
     * apart along x count as 1.
     */
    public static int manhattanDst(Vector2 pos1, Vector2 pos2) {
        int x = (int)(pos1.x - pos2.x), y = (int)(pos1.y - pos2.y);

        x = x < 0 ? x * -1 : x;
        y = y < 0 ? y * -1 : y;

        return x+y;
    }

    /**
     * Applies the quintic 6t^5 - 15t^4 + 10t^3 to the clamped position, which is flat at both
     * ends. t midway between from and to gives 0.5, and a quarter of the way gives about 0.104.
     */
    public static float smoothstep(float from, float to, float t) {
        t = MathUtils.clamp((t - from) / (to - from), 0f, 1f);
        return t * t * t * (t * (t * 6f - 15f) + 10f);
    }

    public static float inverseSmoothstep(float from, float to, float t) {
        return 1f - smoothstep(from, to, t);
    }

    /**
     * Returns t's clamped position between from and to: values below from give 0, and values above
     * to give 1.
     */
    public static float linear(float from, float to, float t) {
        return MathUtils.clamp((t - from) / (to - from), 0f, 1f);
    }

    public static float inverseLinear(float from, float to, float t) {
        return 1f - linear(from, to, t);
    }
}
