/*
 * Shared adapter instances (ae) and factories (af) built around them, all static. Field
 * initializers run top to bottom, then the static block assigns the blank-final factories, by
 * which time every adapter it wraps is already set. Four helpers build the factories: a with one
 * class gives au, a with a primitive and its wrapper gives av, b with one class gives ay, and b
 * with a base and a concrete class gives ax.
 */
package com.b.a.b.a;

import java.math.BigDecimal;
import java.math.BigInteger;
import java.net.InetAddress;
import java.net.URI;
import java.net.URL;
import java.util.BitSet;
import java.util.Calendar;
import java.util.GregorianCalendar;
import java.util.Locale;
import java.util.UUID;

public final class z {

    public static final com.b.a.ae<Class> a = new aa();
    /**
     * Can be built inline because a is already assigned on the line above; initializers run in
     * textual order.
     */
    public static final com.b.a.af b = a(Class.class, a);

    public static final com.b.a.ae<BitSet> c = new al();
    public static final com.b.a.af d = a(BitSet.class, c);

    public static final com.b.a.ae<Boolean> e = new aw();
    public static final com.b.a.ae<Boolean> f = new ba();

    /**
     * This and the other blank-final af fields (i, k, m, r, t, x, z, B, D, F, H, J, M, O, Q) are
     * assigned in the static block.
     */
    public static final com.b.a.af g;

    public static final com.b.a.ae<Number> h = new bb();
    public static final com.b.a.af i;

    public static final com.b.a.ae<Number> j = new bc();
    public static final com.b.a.af k;

    public static final com.b.a.ae<Number> l = new bd();

    public static final com.b.a.af m;
    public static final com.b.a.ae<Number> n = new be();
    public static final com.b.a.ae<Number> o = new bf();
    public static final com.b.a.ae<Number> p = new ab();

    public static final com.b.a.ae<Number> q = new ac();
    public static final com.b.a.af r;

    public static final com.b.a.ae<Character> s = new ad();

    public static final com.b.a.af t;
    public static final com.b.a.ae<String> u = new ae();
    public static final com.b.a.ae<BigDecimal> v = new af();
    public static final com.b.a.ae<BigInteger> w = new ag();
    public static final com.b.a.af x;
    public static final com.b.a.ae<StringBuilder> y = new ah();

    public static final com.b.a.af z;
    public static final com.b.a.ae<StringBuffer> A = new ai();
    public static final com.b.a.af B;
    public static final com.b.a.ae<URL> C = new aj();
    public static final com.b.a.af D;
    public static final com.b.a.ae<URI> E = new ak();
    public static final com.b.a.af F;
    public static final com.b.a.ae<InetAddress> G = new am();
    public static final com.b.a.af H;
    public static final com.b.a.ae<UUID> I = new an();

    public static final com.b.a.af J;

    public static final com.b.a.af K = new ao();

    public static final com.b.a.ae<Calendar> L = new aq();
    public static final com.b.a.af M;

    public static final com.b.a.ae<Locale> N = new ar();
    public static final com.b.a.af O;

    public static final com.b.a.ae<com.b.a.t> P = new as();
    public static final com.b.a.af Q;

    public static final com.b.a.af R = a();

    /**
     * Returns a new at on each call; R keeps the one made during initialization.
     */
    public static com.b.a.af a() {
        return new at();
    }

    public static <TT> com.b.a.af a(Class<TT> type,
                                    com.b.a.ae<TT> typeAdapter) {
        return new au(type, typeAdapter);
    }

    /**
     * Pairs a primitive class with its wrapper class around one adapter; the static block uses it
     * for boolean, byte, short, int and char.
     */
    public static <TT> com.b.a.af a(Class<TT> unboxed,
                                    Class<TT> boxed,
                                    com.b.a.ae<? super TT> typeAdapter) {
        return new av(unboxed, boxed, typeAdapter);
    }

    /**
     * Used below for InetAddress and com.b.a.t, whose adapters are wrapped in ay rather than au.
     */
    public static <TT> com.b.a.af b(Class<TT> base,
                                    com.b.a.ae<TT> typeAdapter) {
        return new ay(base, typeAdapter);
    }

    /**
     * Takes a base class and a concrete class; used for Calendar with GregorianCalendar.
     */
    public static <TT> com.b.a.af b(Class<TT> base,
                                    Class<? extends TT> baseClass,
                                    com.b.a.ae<? super TT> typeAdapter) {
        return new ax(base, baseClass, typeAdapter);
    }

    static {
        g = a(Boolean.TYPE, Boolean.class, e);
        i = a(Byte.TYPE, Byte.class, h);
        k = a(Short.TYPE, Short.class, j);
        m = a(Integer.TYPE, Integer.class, l);
        // Number is paired with adapter q through the single-class helper, not the primitive and
        // wrapper one.
        r = a(Number.class, q);
        t = a(Character.TYPE, Character.class, s);
        x = a(String.class, u);
        z = a(StringBuilder.class, y);
        B = a(StringBuffer.class, A);
        D = a(URL.class, C);
        F = a(URI.class, E);
        H = b(InetAddress.class, G);
        J = a(UUID.class, I);
        M = b(Calendar.class, GregorianCalendar.class, L);
        O = a(Locale.class, N);
        Q = b(com.b.a.t.class, P);
    }
}
