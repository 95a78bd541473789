/*
 * Groups integer resource identifiers into nested holder classes by kind, so code can name them by
 * constant instead of raw value. Each holder has a private constructor and only static final
 * fields. The Styleable holder pairs attribute arrays with index constants that give positions
 * within them. The int fields are compile-time constants that Java copies into every class reading
 * them, so editing a value needs those readers recompiled too.
 */
package app.config2;

/**
 * des:resource mapper
 */
public final class AppResources {

    /**
     * The constructor is private and empty, so this class is never instantiated; each holder below
     * repeats the same pattern.
     */
    private AppResources() {
    }


    /**
     * Attribute identifiers, all sharing the 0x7f04 prefix. Several reappear verbatim inside the
     * Styleable arrays: attr1 in styleAttrs1, attr3 through attr9 as the whole of styleAttrs2, and
     * attr2 with attr10 through attr13 in styleAttrs3. Changing one here without its matching
     * array entry leaves the two out of step.
     */
    public static final class Attr {

        private Attr() {
        }

        public static final int attr1 = 0x7f040031;
        public static final int attr2 = 0x7f04041b;
        public static final int attr3 = 0x7f04041d;
        public static final int attr4 = 0x7f04041e;
        public static final int attr5 = 0x7f04041f;
        public static final int attr6 = 0x7f040420;
        public static final int attr7 = 0x7f040421;
        public static final int attr8 = 0x7f040422;
        public static final int attr9 = 0x7f040423;
        public static final int attr10 = 0x7f040424;
        public static final int attr11 = 0x7f040425;
        public static final int attr12 = 0x7f040426;
        public static final int attr13 = 0x7f040722;

    }

    /**
     * Colour identifiers, in two consecutive pairs: 0x7f06001b–0x7f06001c and
     * 0x7f060578–0x7f060579.
     */
    public static final class Color2 {

        private Color2() {
        }

        public static final int color1 = 0x7f06001b;
        public static final int color2 = 0x7f06001c;
        public static final int color3 = 0x7f060578;
        public static final int color4 = 0x7f060579;

    }

    /**
     * Dimension identifiers, in two consecutive runs: dimen1 to dimen7 step by one from
     * 0x7f07008d, and dimen8 to dimen22 run from 0x7f07059a to 0x7f0705a8.
     */
    public static final class Dimen {

        private Dimen() {
        }

        public static final int dimen1 = 0x7f07008d;
        public static final int dimen2 = 0x7f07008e;
        public static final int dimen3 = 0x7f07008f;
        public static final int dimen4 = 0x7f070090;
        public static final int dimen5 = 0x7f070091;
        public static final int dimen6 = 0x7f070092;
        public static final int dimen7 = 0x7f070093;
        public static final int dimen8 = 0x7f07059a;
        public static final int dimen9 = 0x7f07059b;
        public static final int dimen10 = 0x7f07059c;
        public static final int dimen11 = 0x7f07059d;
        public static final int dimen12 = 0x7f07059e;
        public static final int dimen13 = 0x7f07059f;
        public static final int dimen14 = 0x7f0705a0;
        public static final int dimen15 = 0x7f0705a1;
        public static final int dimen16 = 0x7f0705a2;
        public static final int dimen17 = 0x7f0705a3;
        public static final int dimen18 = 0x7f0705a4;
        public static final int dimen19 = 0x7f0705a5;
        public static final int dimen20 = 0x7f0705a6;
        public static final int dimen21 = 0x7f0705a7;
        public static final int dimen22 = 0x7f0705a8;

    }

    /**
     * Twelve consecutive drawable identifiers, from 0x7f08033d for drawable1 up to 0x7f080348 for
     * drawable12.
     */
    public static final class Drawable2 {

        private Drawable2() {
        }

        public static final int drawable1 = 0x7f08033d;
        public static final int drawable2 = 0x7f08033e;
        public static final int drawable3 = 0x7f08033f;
        public static final int drawable4 = 0x7f080340;
        public static final int drawable5 = 0x7f080341;
        public static final int drawable6 = 0x7f080342;
        public static final int drawable7 = 0x7f080343;
        public static final int drawable8 = 0x7f080344;
        public static final int drawable9 = 0x7f080345;
        public static final int drawable10 = 0x7f080346;
        public static final int drawable11 = 0x7f080347;
        public static final int drawable12 = 0x7f080348;

    }

    /**
     * The upper-case names are not contiguous; for example, idUpperG at 0x7f090030 jumps to
     * idUpperH at 0x7f090039. idUpperA at 0x7f09002a sits one above idLowerZ.
     */
    public static final class Id {

        private Id() {
        }

        public static final int idUpperA = 0x7f09002a;
        public static final int idUpperB = 0x7f09002b;
        public static final int idUpperC = 0x7f09002c;
        public static final int idUpperD = 0x7f09002d;
        public static final int idUpperE = 0x7f09002e;
        public static final int idUpperF = 0x7f09002f;
        public static final int idUpperG = 0x7f090030;
        public static final int idUpperH = 0x7f090039;
        public static final int idUpperI = 0x7f09003b;
        public static final int idUpperJ = 0x7f09003c;
        public static final int idUpperK = 0x7f090042;
        public static final int idUpperL = 0x7f090043;
        public static final int idUpperM = 0x7f09005c;
        public static final int idUpperN = 0x7f090068;
        public static final int idUpperO = 0x7f09008d;
        public static final int idUpperP = 0x7f0900dd;
        public static final int idUpperQ = 0x7f090118;
        public static final int idUpperR = 0x7f090151;
        public static final int idUpperS = 0x7f090153;
        public static final int idUpperT = 0x7f09015d;
        public static final int idUpperU = 0x7f090163;
        public static final int idUpperV = 0x7f090185;
        public static final int idUpperW = 0x7f090186;
        public static final int idUpperX = 0x7f0901e3;
        public static final int idUpperY = 0x7f0901e5;
        public static final int idUpperZ = 0x7f0901e6;

        /**
         * The unsuffixed lower names form 26 consecutive values, 0x7f090010 to 0x7f090029. The
         * 0-suffixed variants exist only for A through T and start at 0x7f0901e7, one above
         * idUpperZ, before jumping to 0x7f090229.
         */
        public static final int idLowerA = 0x7f090010;
        public static final int idLowerA0 = 0x7f0901e7;
        public static final int idLowerB = 0x7f090011;
        public static final int idLowerB0 = 0x7f090229;
        public static final int idLowerC = 0x7f090012;
        public static final int idLowerC0 = 0x7f09022a;
        public static final int idLowerD = 0x7f090013;
        public static final int idLowerD0 = 0x7f09028d;
        public static final int idLowerE = 0x7f090014;
        public static final int idLowerE0 = 0x7f09028e;
        public static final int idLowerF = 0x7f090015;
        public static final int idLowerF0 = 0x7f09028f;
        public static final int idLowerG = 0x7f090016;
        public static final int idLowerG0 = 0x7f090290;
        public static final int idLowerH = 0x7f090017;
        public static final int idLowerH0 = 0x7f090291;
        public static final int idLowerI = 0x7f090018;
        public static final int idLowerI0 = 0x7f090292;
        public static final int idLowerJ = 0x7f090019;
        public static final int idLowerJ0 = 0x7f090293;
        public static final int idLowerK = 0x7f09001a;
        public static final int idLowerK0 = 0x7f090294;
        public static final int idLowerL = 0x7f09001b;
        public static final int idLowerL0 = 0x7f090295;
        public static final int idLowerM = 0x7f09001c;
        public static final int idLowerM0 = 0x7f090296;
        public static final int idLowerN = 0x7f09001d;
        public static final int idLowerN0 = 0x7f090297;
        public static final int idLowerO = 0x7f09001e;
        public static final int idLowerO0 = 0x7f090298;
        public static final int idLowerP = 0x7f09001f;
        public static final int idLowerP0 = 0x7f090299;
        public static final int idLowerQ = 0x7f090020;
        public static final int idLowerQ0 = 0x7f09029f;
        public static final int idLowerR = 0x7f090021;
        public static final int idLowerR0 = 0x7f0902a0;
        public static final int idLowerS = 0x7f090022;
        public static final int idLowerS0 = 0x7f0902b1;
        public static final int idLowerT = 0x7f090023;
        public static final int idLowerT0 = 0x7f0902b4;
        public static final int idLowerU = 0x7f090024;
        public static final int idLowerV = 0x7f090025;
        public static final int idLowerW = 0x7f090026;
        public static final int idLowerX = 0x7f090027;
        public static final int idLowerY = 0x7f090028;
        public static final int idLowerZ = 0x7f090029;

    }

    /**
     * A single boolean resource identifier.
     */
    public static final class Bool {

        private Bool() {
        }

        public static final int bool1 = 0x7f0a0057;

    }

    /**
     * layout1 stands apart, while layout2 through layout7 are consecutive from 0x7f0c00ed.
     */
    public static final class Layout {

        private Layout() {
        }

        public static final int layout1 = 0x7f0c008e;
        public static final int layout2 = 0x7f0c00ed;
        public static final int layout3 = 0x7f0c00ee;
        public static final int layout4 = 0x7f0c00ef;
        public static final int layout5 = 0x7f0c00f0;
        public static final int layout6 = 0x7f0c00f1;
        public static final int layout7 = 0x7f0c00f2;

    }

    /**
     * Two mipmap identifiers that are not adjacent.
     */
    public static final class Mipmap {

        private Mipmap() {
        }

        public static final int mipmap1 = 0x7f11001f;
        public static final int mipmap2 = 0x7f11011b;

    }

    /**
     * string1 through string5 are consecutive from 0x7f1202d8, and string6 and string7 form a
     * second consecutive pair.
     */
    public static final class StringRes {

        private StringRes() {
        }

        public static final int string1 = 0x7f1202d8;
        public static final int string2 = 0x7f1202d9;
        public static final int string3 = 0x7f1202da;
        public static final int string4 = 0x7f1202db;
        public static final int string5 = 0x7f1202dc;
        public static final int string6 = 0x7f1204d3;
        public static final int string7 = 0x7f1204d4;

    }

    /**
     * Holds five attribute arrays and five groups of index constants, each group counting from
     * zero. The group sizes match the array lengths: indexB–F (5) fits styleAttrs1, indexH–N (7)
     * styleAttrs2, indexP–Y (10) styleAttrs3, indexUpperA–L (12) styleAttrs4 and indexUpperN–O (2)
     * styleAttrs5. An index names a position, so inserting or removing an array entry shifts every
     * later index in its group.
     */
    public static final class Styleable {

        private Styleable() {
        }

        /**
         * Twelve positions, 0 through 11, the same count as the entries in styleAttrs4.
         */
        public static final int indexUpperA = 0x0;
        public static final int indexUpperB = 0x1;
        public static final int indexUpperC = 0x2;
        public static final int indexUpperD = 0x3;
        public static final int indexUpperE = 0x4;
        public static final int indexUpperF = 0x5;
        public static final int indexUpperG = 0x6;
        public static final int indexUpperH = 0x7;
        public static final int indexUpperI = 0x8;
        public static final int indexUpperJ = 0x9;
        public static final int indexUpperK = 0xa;
        public static final int indexUpperL = 0xb;

        /**
         * Restarts at zero with two positions, matching the two entries of styleAttrs5.
         */
        public static final int indexUpperN = 0x0;
        public static final int indexUpperO = 0x1;

        /**
         * Five positions, 0 through 4, the same count as the entries in styleAttrs1.
         */
        public static final int indexB = 0x0;
        public static final int indexC = 0x1;
        public static final int indexD = 0x2;
        public static final int indexE = 0x3;
        public static final int indexF = 0x4;

        /**
         * Seven positions, 0 through 6, the same count as the entries in styleAttrs2.
         */
        public static final int indexH = 0x0;
        public static final int indexI = 0x1;
        public static final int indexJ = 0x2;
        public static final int indexK = 0x3;
        public static final int indexL = 0x4;
        public static final int indexM = 0x5;
        public static final int indexN = 0x6;

        /**
         * Ten positions, 0 through 9, the same count as the entries in styleAttrs3.
         */
        public static final int indexP = 0x0;
        public static final int indexQ = 0x1;
        public static final int indexR = 0x2;
        public static final int indexS = 0x3;
        public static final int indexT = 0x4;
        public static final int indexU = 0x5;
        public static final int indexV = 0x6;
        public static final int indexW = 0x7;
        public static final int indexX = 0x8;
        public static final int indexY = 0x9;

        /**
         * Entries run in ascending numeric order, with the 0x0101 values before the 0x7f ones.
         * Position 3 holds 0x7f040031, the value of Attr.attr1, and indexE is 3.
         */
        public static final int[] styleAttrs1 = new int[]{
                0x010101a5,
                0x0101031f,
                0x01010647,
                0x7f040031,
                0x7f0404b2
        };
        /**
         * Seven entries, all of them Attr constants from attr3 to attr9 in order, so position k
         * holds attr(k+3). For example, position 2, the value of indexJ, holds 0x7f04041f, which
         * is attr5.
         */
        public static final int[] styleAttrs2 = new int[]{
                0x7f04041d,
                0x7f04041e,
                0x7f04041f,
                0x7f040420,
                0x7f040421,
                0x7f040422,
                0x7f040423
        };
        /**
         * Five 0x0101 entries come first, then attr2 at position 5 and attr10 through attr13 at
         * positions 6 to 9. indexU is 5 and indexY is 9.
         */
        public static final int[] styleAttrs3 = new int[]{
                0x01010532,
                0x01010533,
                0x0101053f,
                0x0101056f,
                0x01010570,
                0x7f04041b,
                0x7f040424,
                0x7f040425,
                0x7f040426,
                0x7f040722
        };
        /**
         * Twelve entries in ascending order, none of which matches an Attr constant.
         */
        public static final int[] styleAttrs4 = new int[]{
                0x0101019d,
                0x0101019e,
                0x010101a1,
                0x010101a2,
                0x010101a3,
                0x010101a4,
                0x01010201,
                0x0101020b,
                0x01010510,
                0x01010511,
                0x01010512,
                0x01010513
        };
        /**
         * Two entries in ascending order; the first, 0x010101a5, also opens styleAttrs1.
         */
        public static final int[] styleAttrs5 = new int[]{
                0x010101a5,
                0x01010514
        };

    }

}
