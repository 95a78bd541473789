/*
 * Groups integer constants by kind into nested holder classes. In Styleable, it pairs int arrays
 * with runs of index constants that address positions in them. Within each holder the values rise
 * with the letter order of the names, and the holders' ranges follow one another from Attr through
 * Style without overlapping, so no two constants outside Styleable share a value. Every int field
 * is a compile-time constant, so Java inlines it into the classes that use it, and a changed value
 * takes effect there only after they are recompiled. The Styleable arrays, by contrast, are read
 * from this class at run time.
 */
package app.res;

/**
 * Only static members live here, and the private constructor keeps the outer class from being
 * instantiated; each nested holder repeats that pattern.
 */
public final class ResourceIds {
    private ResourceIds() {
    }

    /**
     * Values run from a to m in ascending order: c through l are ten consecutive values, while a,
     * b and m stand apart. Several of them reappear as entries in the Styleable arrays below; for
     * example, c through i fill Styleable.g in the same order.
     */
    public static final class Attr {
        public static final int a = 2130968625;
        public static final int b = 2130969627;
        public static final int c = 2130969629;
        public static final int d = 2130969630;
        public static final int e = 2130969631;
        public static final int f = 2130969632;
        public static final int g = 2130969633;
        public static final int h = 2130969634;
        public static final int i = 2130969635;
        public static final int j = 2130969636;
        public static final int k = 2130969637;
        public static final int l = 2130969638;
        public static final int m = 2130970402;

        private Attr() {
        }
    }

    /**
     * Two consecutive pairs: a and b differ by one, as do c and d, with a wide gap between the
     * pairs.
     */
    public static final class Bool {
        public static final int a = 2131099675;
        public static final int b = 2131099676;
        public static final int c = 2131101048;
        public static final int d = 2131101049;

        private Bool() {
        }
    }

    /**
     * a through g and h through v form two consecutive runs of seven and fifteen values, one value
     * per letter.
     */
    public static final class Dimen {
        public static final int a = 2131165325;
        public static final int b = 2131165326;
        public static final int c = 2131165327;
        public static final int d = 2131165328;
        public static final int e = 2131165329;
        public static final int f = 2131165330;
        public static final int g = 2131165331;
        public static final int h = 2131166618;
        public static final int i = 2131166619;
        public static final int j = 2131166620;
        public static final int k = 2131166621;
        public static final int l = 2131166622;
        public static final int m = 2131166623;
        public static final int n = 2131166624;
        public static final int o = 2131166625;
        public static final int p = 2131166626;
        public static final int q = 2131166627;
        public static final int r = 2131166628;
        public static final int s = 2131166629;
        public static final int t = 2131166630;
        public static final int u = 2131166631;
        public static final int v = 2131166632;

        private Dimen() {
        }
    }

    /**
     * a through l are twelve consecutive values, one per letter.
     */
    public static final class Drawable2 {
        public static final int a = 2131231549;
        public static final int b = 2131231550;
        public static final int c = 2131231551;
        public static final int d = 2131231552;
        public static final int e = 2131231553;
        public static final int f = 2131231554;
        public static final int g = 2131231555;
        public static final int h = 2131231556;
        public static final int i = 2131231557;
        public static final int j = 2131231558;
        public static final int k = 2131231559;
        public static final int l = 2131231560;

        private Drawable2() {
        }
    }

    /**
     * Sorted by value, the names run a to z, then A to Z, then a0 to t0, so the single lower-case
     * names hold the lowest values and the two-character names the highest. a through G form one
     * unbroken run of 33 values, and gaps appear after that.
     */
    public static final class Id {
        public static final int A = 2131296298;
        public static final int B = 2131296299;
        public static final int C = 2131296300;
        public static final int D = 2131296301;
        public static final int E = 2131296302;
        public static final int F = 2131296303;
        public static final int G = 2131296304;
        public static final int H = 2131296313;
        public static final int I = 2131296315;
        public static final int J = 2131296316;
        public static final int K = 2131296322;
        public static final int L = 2131296323;
        public static final int M = 2131296348;
        public static final int N = 2131296360;
        public static final int O = 2131296397;
        public static final int P = 2131296477;
        public static final int Q = 2131296536;
        public static final int R = 2131296593;
        public static final int S = 2131296595;
        public static final int T = 2131296605;
        public static final int U = 2131296611;
        public static final int V = 2131296645;
        public static final int W = 2131296646;
        public static final int X = 2131296739;
        public static final int Y = 2131296741;
        public static final int Z = 2131296742;
        public static final int a = 2131296272;
        public static final int a0 = 2131296743;
        public static final int b = 2131296273;
        public static final int b0 = 2131296809;
        public static final int c = 2131296274;
        public static final int c0 = 2131296810;
        public static final int d = 2131296275;
        public static final int d0 = 2131296909;
        public static final int e = 2131296276;
        public static final int e0 = 2131296910;
        public static final int f = 2131296277;
        public static final int f0 = 2131296911;
        public static final int g = 2131296278;
        public static final int g0 = 2131296912;
        public static final int h = 2131296279;
        public static final int h0 = 2131296913;
        public static final int i = 2131296280;
        public static final int i0 = 2131296914;
        public static final int j = 2131296281;
        public static final int j0 = 2131296915;
        public static final int k = 2131296282;
        public static final int k0 = 2131296916;
        public static final int l = 2131296283;
        public static final int l0 = 2131296917;
        public static final int m = 2131296284;
        public static final int m0 = 2131296918;
        public static final int n = 2131296285;
        public static final int n0 = 2131296919;
        public static final int o = 2131296286;
        public static final int o0 = 2131296920;
        public static final int p = 2131296287;
        public static final int p0 = 2131296921;
        public static final int q = 2131296288;
        public static final int q0 = 2131296927;
        public static final int r = 2131296289;
        public static final int r0 = 2131296928;
        public static final int s = 2131296290;
        public static final int s0 = 2131296945;
        public static final int t = 2131296291;
        public static final int t0 = 2131296948;
        public static final int u = 2131296292;
        public static final int v = 2131296293;
        public static final int w = 2131296294;
        public static final int x = 2131296295;
        public static final int y = 2131296296;
        public static final int z = 2131296297;

        private Id() {
        }
    }

    public static final class Layout {
        public static final int a = 2131361879;

        private Layout() {
        }
    }

    /**
     * a stands alone below the consecutive run b through g.
     */
    public static final class Mipmap {
        public static final int a = 2131493006;
        public static final int b = 2131493101;
        public static final int c = 2131493102;
        public static final int d = 2131493103;
        public static final int e = 2131493104;
        public static final int f = 2131493105;
        public static final int g = 2131493106;

        private Mipmap() {
        }
    }

    public static final class Plurals {
        public static final int a = 2131820575;
        public static final int b = 2131820827;

        private Plurals() {
        }
    }

    /**
     * a through e are consecutive, as are f and g, and the second pair sits well above the first.
     */
    public static final class Style {
        public static final int a = 2131886808;
        public static final int b = 2131886809;
        public static final int c = 2131886810;
        public static final int d = 2131886811;
        public static final int e = 2131886812;
        public static final int f = 2131887315;
        public static final int g = 2131887316;

        private Style() {
        }
    }

    /**
     * Each index run starts at 0 and is exactly as long as one array, which is named by the letter
     * just before the run: b to f (0 to 4) fits a, h to n (0 to 6) fits g, p to y (0 to 9) fits o,
     * A to L (0 to 11) fits z, and N, O (0, 1) fit M. As a trace, g[j] is g[2], which holds
     * 2130969631, the value of Attr.e.
     */
    public static final class Styleable {
        public static final int A = 0;
        public static final int B = 1;
        public static final int C = 2;
        public static final int D = 3;
        public static final int E = 4;
        public static final int F = 5;
        public static final int G = 6;
        public static final int H = 7;
        public static final int I = 8;
        public static final int J = 9;
        public static final int K = 10;
        public static final int L = 11;
        public static final int N = 0;
        public static final int O = 1;
        public static final int b = 0;
        public static final int c = 1;
        public static final int d = 2;
        public static final int e = 3;
        public static final int f = 4;
        public static final int h = 0;
        public static final int i = 1;
        public static final int j = 2;
        public static final int k = 3;
        public static final int l = 4;
        public static final int m = 5;
        public static final int n = 6;
        public static final int p = 0;
        public static final int q = 1;
        public static final int r = 2;
        public static final int s = 3;
        public static final int t = 4;
        public static final int u = 5;
        public static final int v = 6;
        public static final int w = 7;
        public static final int x = 8;
        public static final int y = 9;

        /**
         * Every array lists its values in ascending order, so inserting a value shifts the
         * position of all later entries, and the matching index constants above must be renumbered
         * with it. Here a[e], that is entry 3, equals Attr.a, while the last entry matches no Attr
         * constant.
         */
        public static final int[] a = {16843173, 16843551, 16844359, 2130968625, 2130969778};
        /**
         * Holds Attr.c through Attr.i, in that order.
         */
        public static final int[] g = {2130969629, 2130969630, 2130969631, 2130969632, 2130969633, 2130969634, 2130969635};
        /**
         * The last five entries are Attr.b, j, k, l and m, placed after the smaller values.
         */
        public static final int[] o = {16844082, 16844083, 16844095, 16844143, 16844144, 2130969627, 2130969636, 2130969637, 2130969638, 2130970402};
        /**
         * No value here falls in Attr's range.
         */
        public static final int[] z = {16843165, 16843166, 16843169, 16843170, 16843171, 16843172, 16843265, 16843275, 16844048, 16844049, 16844050, 16844051};
        public static final int[] M = {16843173, 16844052};

        private Styleable() {
        }
    }
}
