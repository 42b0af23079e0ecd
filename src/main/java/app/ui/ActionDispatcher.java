/*
 * Bundles several small callbacks behind one class, where the mode given at construction selects
 * what apply, f, createExtractor and the other entry points do. The largest pair, apply modes 17
 * and 18, turn a subtitle cue into a Bundle and back. Mode 18 writes text, spans, alignments,
 * layout numbers and an optional bitmap under fixed keys, and mode 17 reads the same keys to
 * rebuild the cue. Modes 2 and 10 pass a nested instance in mode 12, whose apply reads field c of
 * a y.v0_2. f folds strings or context elements, and createExtractor loads optional media
 * extractors by reflection.
 */
package app.ui;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.text.Layout;
import android.text.SpannableString;
import android.text.Spanned;

import com.velvavia.app.PlayerActivity;

import app.util.AppUtils;
import j3.Unit;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.lang.reflect.Constructor;
import java.lang.reflect.InvocationTargetException;
import java.util.ArrayList;

// Conversores e callbacks escolhidos pelo modo.
public final class ActionDispatcher implements t3.l_2, c3.e_2, t3.p_2, t3.a_2, b0.e_2 {
    public final int mode;

    public ActionDispatcher(int mode) {
        this.mode = mode;
    }

    /**
     * Decodes through AppUtils and rewraps both kinds of failure as l0.d_2. The message for a
     * decoding failure reports both the array length and the requested length.
     */
    public static Bitmap decodeBitmap(byte[] data, int length) throws l0.d_2 {
        try {
            return AppUtils.decodeBitmapData(data, length);
        } catch (y.i0_2 e) {
            throw new l0.d_2("Could not decode image data with BitmapFactory. (data.length = " + data.length
                    + ", input length = " + length + ")", e);
        } catch (IOException e) {
            throw new l0.d_2(e);
        }
    }

    @Override
    public void accept(Object obj) {
        ((p0.t0_2) obj).b.getClass();
    }

    @Override
    public Object apply(Object obj) {
        switch (this.mode) {
            case 2:
                j0.r_2 source = (j0.r_2) obj;
                source.v();
                return d3.g0_2.i(d3.q_2.q(source.P.b, new ActionDispatcher(12)));
            case 9:
                // Returns the simple class name of the object that b() yields.
                return ((w0.m_2) obj).b().getClass().getSimpleName();
            case 10:
                return d3.g0_2.i(d3.q_2.q(((p0.y_2) obj).k().b, new ActionDispatcher(12)));
            case 12:
                return ((y.v0_2) obj).c;
            case 14:
                return (q1.p_2) obj;
            case 15:
                return ((t1.a_2) obj).b;
            case 16:
                return ((t1.a_2) obj).c;
            case 17:
                Bundle bundle = (Bundle) obj;
                // The text is optional, and spans are restored only when both the text and the
                // span list are present.
                CharSequence charSequence = bundle.getCharSequence(a0.b_2.r);
                if (charSequence != null) {
                    ArrayList parcelableArrayList = bundle.getParcelableArrayList(a0.b_2.s);
                    if (parcelableArrayList != null) {
                        // Spans are set on a SpannableString copy of the text, and that copy then
                        // replaces the plain text in the rebuilt cue.
                        SpannableString valueOf = SpannableString.valueOf(charSequence);
                        charSequence = valueOf;
                        for (Object obj2 : parcelableArrayList) {
                            Bundle bundle2 = (Bundle) obj2;
                            // Each span entry holds the start, end and flags for setSpan plus a
                            // type code. Codes 1 and 2 carry a nested bundle and code 3 carries
                            // none. A missing code reads as -1 and adds no span.
                            int i3 = bundle2.getInt(a0.d_2.a);
                            int i4 = bundle2.getInt(a0.d_2.b);
                            int i7 = bundle2.getInt(a0.d_2.c);
                            int i9 = bundle2.getInt(a0.d_2.d, -1);
                            Bundle bundle3 = bundle2.getBundle(a0.d_2.e);
                            if (i9 != 1) {
                                if (i9 != 2) {
                                    if (i9 == 3) {
                                        valueOf.setSpan(new a0.e_2(), i3, i4, i7);
                                    }
                                } else if (bundle3 != null) {
                                    valueOf.setSpan(new a0.h_2(bundle3.getInt(a0.h_2.d), bundle3.getInt(a0.h_2.e), bundle3.getInt(a0.h_2.f)), i3, i4, i7);
                                } else {
                                    // Type 2 without its nested bundle ends in a
                                    // NullPointerException.
                                    throw null;
                                }
                            } else {
                                // Type 1 needs its nested bundle and the string under a0.g_2.c;
                                // without them a NullPointerException is thrown.
                                String string = bundle3.getString(a0.g_2.c);
                                if (string != null) {
                                    valueOf.setSpan(new a0.g_2(bundle3.getInt(a0.g_2.d), string), i3, i4, i7);
                                } else {
                                    throw null;
                                }
                            }
                        }
                    }
                }
                Layout.Alignment alignment = (Layout.Alignment) bundle.getSerializable(a0.b_2.t);
                Layout.Alignment alignment2 = (Layout.Alignment) bundle.getSerializable(a0.b_2.u);
                Bitmap bitmap = (Bitmap) bundle.getParcelable(a0.b_2.v);
                // A parcelable bitmap takes precedence; otherwise the PNG bytes written by mode 18
                // are decoded. With neither present, the cue has no bitmap.
                if (bitmap == null) {
                    byte[] byteArray = bundle.getByteArray(a0.b_2.w);
                    bitmap = byteArray != null ? BitmapFactory.decodeByteArray(byteArray, 0, byteArray.length) : null;
                }
                // Paired values are read only when both keys exist, for example the x float and
                // the y int together. A missing value falls back to Integer.MIN_VALUE or
                // -Float.MAX_VALUE, the boolean to false, the G int to -16777216 and the J float
                // to 0.
                return new a0.b_2(charSequence, alignment, alignment2, bitmap,
                        bundle.containsKey(a0.b_2.x) && bundle.containsKey(a0.b_2.y) ? bundle.getFloat(a0.b_2.x) : -3.4028235E38f,
                        bundle.containsKey(a0.b_2.x) && bundle.containsKey(a0.b_2.y) ? bundle.getInt(a0.b_2.y) : Integer.MIN_VALUE,
                        bundle.containsKey(a0.b_2.z) ? bundle.getInt(a0.b_2.z) : Integer.MIN_VALUE,
                        bundle.containsKey(a0.b_2.A) ? bundle.getFloat(a0.b_2.A) : -3.4028235E38f,
                        bundle.containsKey(a0.b_2.B) ? bundle.getInt(a0.b_2.B) : Integer.MIN_VALUE,
                        bundle.containsKey(a0.b_2.D) && bundle.containsKey(a0.b_2.C) ? bundle.getInt(a0.b_2.C) : Integer.MIN_VALUE,
                        bundle.containsKey(a0.b_2.D) && bundle.containsKey(a0.b_2.C) ? bundle.getFloat(a0.b_2.D) : -3.4028235E38f,
                        bundle.containsKey(a0.b_2.E) ? bundle.getFloat(a0.b_2.E) : -3.4028235E38f,
                        bundle.containsKey(a0.b_2.F) ? bundle.getFloat(a0.b_2.F) : -3.4028235E38f,
                        bundle.containsKey(a0.b_2.G) && bundle.getBoolean(a0.b_2.H, false),
                        bundle.containsKey(a0.b_2.G) ? bundle.getInt(a0.b_2.G) : -16777216,
                        bundle.containsKey(a0.b_2.I) ? bundle.getInt(a0.b_2.I) : Integer.MIN_VALUE,
                        bundle.containsKey(a0.b_2.J) ? bundle.getFloat(a0.b_2.J) : 0.0f);
            case 18:
                // Writes every numeric field unconditionally, so a bundle made here always passes
                // the containsKey checks in mode 17.
                a0.b_2 cue = (a0.b_2) obj;
                Bitmap asFramebuffer = cue.d;
                Bundle bundle4 = new Bundle();
                CharSequence charSequence2 = cue.a;
                if (charSequence2 != null) {
                    bundle4.putCharSequence(a0.b_2.r, charSequence2);
                    if (charSequence2 instanceof Spanned) {
                        Spanned spanned = (Spanned) charSequence2;
                        ArrayList arrayList = new ArrayList();
                        // Spans are collected by class with codes 1, 2 and 3, which match the
                        // codes mode 17 switches on. a0.d_2.a builds each entry from the text, the
                        // span, its code and its extra bundle.
                        for (a0.g_2 span : spanned.getSpans(0, spanned.length(), a0.g_2.class)) {
                            Bundle bundle5 = new Bundle();
                            bundle5.putString(a0.g_2.c, span.a);
                            bundle5.putInt(a0.g_2.d, span.b);
                            arrayList.add(a0.d_2.a(spanned, span, 1, bundle5));
                        }
                        for (a0.h_2 span : spanned.getSpans(0, spanned.length(), a0.h_2.class)) {
                            Bundle bundle6 = new Bundle();
                            bundle6.putInt(a0.h_2.d, span.a);
                            bundle6.putInt(a0.h_2.e, span.b);
                            bundle6.putInt(a0.h_2.f, span.c);
                            arrayList.add(a0.d_2.a(spanned, span, 2, bundle6));
                        }
                        for (a0.e_2 span : spanned.getSpans(0, spanned.length(), a0.e_2.class)) {
                            arrayList.add(a0.d_2.a(spanned, span, 3, null));
                        }
                        // The list key is written only when at least one span was found, so plain
                        // text round-trips as text alone.
                        if (!arrayList.isEmpty()) {
                            bundle4.putParcelableArrayList(a0.b_2.s, arrayList);
                        }
                    }
                }
                bundle4.putSerializable(a0.b_2.t, cue.b);
                bundle4.putSerializable(a0.b_2.u, cue.c);
                bundle4.putFloat(a0.b_2.x, cue.e);
                bundle4.putInt(a0.b_2.y, cue.f);
                bundle4.putInt(a0.b_2.z, cue.g);
                bundle4.putFloat(a0.b_2.A, cue.h);
                bundle4.putInt(a0.b_2.B, cue.i);
                bundle4.putInt(a0.b_2.C, cue.n);
                bundle4.putFloat(a0.b_2.D, cue.o);
                bundle4.putFloat(a0.b_2.E, cue.j);
                bundle4.putFloat(a0.b_2.F, cue.k);
                bundle4.putBoolean(a0.b_2.H, cue.l);
                bundle4.putInt(a0.b_2.G, cue.m);
                bundle4.putInt(a0.b_2.I, cue.p);
                bundle4.putFloat(a0.b_2.J, cue.q);
                if (asFramebuffer != null) {
                    ByteArrayOutputStream byteArrayOutputStream = new ByteArrayOutputStream();
                    // Bitmaps are stored as PNG bytes; PNG is lossless, so the quality argument 0
                    // has no effect.
                    b0.a_2.i(asFramebuffer.compress(Bitmap.CompressFormat.PNG, 0, byteArrayOutputStream));
                    bundle4.putByteArray(a0.b_2.w, byteArrayOutputStream.toByteArray());
                }
                return bundle4;
            default:
                // Returns field b of the t1.a_2, with the sentinel -9223372036854775807 replaced
                // by 0. Mode 15 returns the same field without that replacement.
                long timestampUs = ((t1.a_2) obj).b;
                if (timestampUs == -9223372036854775807L) {
                    return 0L;
                }
                return timestampUs;
        }
    }

    @Override
    public Object b_3(Object obj) {
        // Only checks that the string is non-null, then returns Unit.
        String str = (String) obj;
        int i = PlayerActivity.DEFAULT_INDEX;
        u3.Intrinsics.checkNotNullParameter(str, "it");
        return Unit.INSTANCE;
    }

    // Construtor do extrator opcional por reflexão; FLAC só quando a biblioteca nativa está disponível.
    public Constructor createExtractor() throws ClassNotFoundException, IllegalAccessException, NoSuchMethodException, InvocationTargetException {
        // Mode 20 loads the FLAC extractor and any other mode loads the MIDI extractor. Missing
        // classes surface as ClassNotFoundException, which the caller must handle.
        int i = this.mode;
        if (i != 20) {
            return Class.forName("androidx.media3.decoder.midi.MidiExtractor").asSubclass(w0.m_2.class).getConstructor(null);
        }
        // Boolean.TRUE.equals also treats a null result from isAvailable as unavailable, and in
        // that case null is returned instead of a constructor.
        if (!Boolean.TRUE.equals(Class.forName("androidx.media3.decoder.flac.FlacLibrary").getMethod("isAvailable", null).invoke(null, null))) {
            return null;
        }
        // Unlike the MIDI constructor, this one takes a single int argument.
        return Class.forName("androidx.media3.decoder.flac.FlacExtractor").asSubclass(w0.m_2.class).getConstructor(Integer.TYPE);
    }

    @Override
    public Object f(Object obj, Object obj2) {
        switch (this.mode) {
            case 6:
                // Joins elements with a comma and a space: folding A and then B onto an empty
                // string gives "A" and then "A, B".
                String str = (String) obj;
                m3.f_2 element = (m3.f_2) obj2;
                u3.Intrinsics.checkNotNullParameter(str, "acc");
                if (str.length() == 0) {
                    return element.toString();
                }
                return str + ", " + element;
            default:
                m3.h_2 coroutineContext = (m3.h_2) obj;
                m3.f_2 element2 = (m3.f_2) obj2;
                m3.h_2 element3 = element2;
                u3.Intrinsics.checkNotNullParameter(coroutineContext, "acc");
                // The element's key is first removed from the accumulated context, so the element
                // replaces any earlier entry under the same key. If nothing else remains, the
                // element alone is the result.
                m3.h_2 minusKey = coroutineContext.f(element2.getKey());
                m3.i_2 emptyContext = m3.i_2.h;
                if (minusKey == emptyContext) {
                    return element3;
                }
                m3.d_2 key = m3.d_2.h;
                // When the remainder holds an entry under m3.d_2.h, that entry is taken out and
                // wrapped outermost, so it stays at the outer end after every addition.
                m3.e_2 continuationInterceptor = (m3.e_2) minusKey.o(key);
                if (continuationInterceptor == null) {
                    return new m3.b_2(element2, minusKey);
                }
                m3.h_2 minusKey2 = minusKey.f(key);
                return minusKey2 == emptyContext ? new m3.b_2(continuationInterceptor, element3) : new m3.b_2(continuationInterceptor, new m3.b_2(element2, minusKey2));
        }
    }

    @Override
    public Object n() {
        // Each call returns a new instance.
        return new h4.s_2();
    }
}
