/*
 * Stand-in for a scrambled library name: media3's Player.Listener as the first commit writes it.
 * Playback-state and error callbacks hand on to s and u; the other scrambled callbacks are no-ops
 * that nothing in media3 calls.
 */
package y;

import androidx.media3.common.PlaybackException;
import androidx.media3.common.Player;

import java.util.List;

public interface n0_2 extends Player.Listener {
    @Override
    default void onPlaybackStateChanged(int state) { s(state); }

    @Override
    default void onPlayerError(PlaybackException error) { u(new j0_2(error)); }

    void s(int state);

    void u(j0_2 error);

    default void A(e0_2 value) {}
    default void a(int value) {}
    default void c(b1_2 value) {}
    default void d(int value) {}
    default void e(int value, o0 previous, o0 current) {}
    default void g(int value) {}
    default void l() {}
    default void p(int value, boolean flag) {}
    default void r(a0.c_2 value) {}
    default void m(boolean flag) {}
    default void B(e1_2 value) {}
    default void F(j0_2 value) {}
    default void j(boolean flag) {}
    default void o(List<?> list) {}
    default void v(boolean flag) {}
    default void x(int first, int second) {}
    default void q(int value, boolean flag) {}
    default void E(boolean flag) {}
    default void k(l0_2 value) {}
    default void y(z0 value) {}
    default void n(k0_2 value) {}
    default void t(g0_2 value) {}
    default void b(b0_2 value, int reason) {}
    default void w(m0_2 value) {}
}
