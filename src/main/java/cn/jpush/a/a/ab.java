/*
 * Represents one protobuf message whose 26 optional fields each hold a nested message of its own
 * type. The presence of each field is one bit in b_3, from bit value 1 for c up to 33554432 for B.
 * That bit alone decides whether the field is written and whether it counts toward the size. The
 * writer a(output) first calls c(), which sums the encoded sizes of the present fields once and
 * caches the total in D. Instances come from the shared default a() or from a builder obtained
 * through ad() or a(prototype).
 */
package cn.jpush.a.a;

import java.io.IOException;

public final class ab extends com.google.protobuf.jpush.h {
	/**
	 * Shared default instance, whose fields the static block fills with each field type's a()
	 * value. Reading a field of the default therefore gives that value rather than null.
	 */
	private static final ab a = new ab();
	/**
	 * A and B are written as field numbers 35 and 36, gated by presence bits 16777216 and
	 * 33554432.
	 */
	ai A;
	as B;
	// presence bits of the optional fields
	int b_3;
	bl c;
	bn d_3;
	bi e_3;
	be f_2;
	d g;
	h h_2;
	j i;
	o j_2;
	s k;
	m l;
	q m_2;
	u n;
	ba o_2;
	aq p;
	bc q_2;
	ay r;
	b s_2;
	f t;
	af u_2;
	bp v;
	am w;
	aw x;
	ak y;
	au z;
	/**
	 * Memo for ac(): -1 means not yet checked and 1 means the check passed.
	 */
	private byte C = -1;
	/**
	 * Cached result of c(); -1 means the size has not been computed yet.
	 */
	private int D = -1;

	static {
		a.c = bl.a();
		a.d_3 = bn.a();
		a.e_3 = bi.a();
		a.f_2 = be.a();
		a.g = d.a();
		a.h_2 = h.a();
		a.i = j.a();
		a.j_2 = o.a();
		a.k = s.a();
		a.l = m.a();
		a.m_2 = q.a();
		a.n = u.a();
		a.o_2 = ba.a();
		a.p = aq.a();
		a.q_2 = bc.a();
		a.r = ay.a();
		a.s_2 = b.a();
		a.t = f.a();
		a.u_2 = af.a();
		a.v = bp.a();
		a.w = am.a();
		a.x = aw.a();
		a.y = ak.a();
		a.z = au.a();
		a.A = ai.a();
		a.B = as.a();
	}

	/**
	 * Returns a new builder obtained from ac.access$7100().
	 */
	public static ac ad() {
		return ac.access$7100();
	}

	/**
	 * Presence bit 1 marks field c, written as number 1, and its value comes from d(). The
	 * has-methods that follow test bits 2, 4, 8 and so on, for fields in the order d_3, e_3
	 * through z, A, B.
	 */
	public final boolean b() {
		return (this.b_3 & 1) == 1;
	}

	public final boolean e() {
		return (this.b_3 & 2) == 2;
	}

	public final boolean g() {
		return (this.b_3 & 4) == 4;
	}

	public final boolean i() {
		return (this.b_3 & 8) == 8;
	}

	public final boolean k() {
		return (this.b_3 & 16) == 16;
	}

	public final boolean m() {
		return (this.b_3 & 32) == 32;
	}

	public final boolean o() {
		return (this.b_3 & 64) == 64;
	}

	public final boolean q() {
		return (this.b_3 & 128) == 128;
	}

	public final boolean s() {
		return (this.b_3 & 256) == 256;
	}

	public final boolean u() {
		return (this.b_3 & 512) == 512;
	}

	public final boolean w() {
		return (this.b_3 & 1024) == 1024;
	}

	public final boolean y() {
		return (this.b_3 & 2048) == 2048;
	}

	/**
	 * Bit 4096 is field o_2, written as number 13, and its value is read through B(). From here
	 * through ab(), each has-method pairs with the getter named one letter later.
	 */
	public final boolean A() {
		return (this.b_3 & 4096) == 4096;
	}

	public final ba B() {
		return this.o_2;
	}

	public final boolean C() {
		return (this.b_3 & 8192) == 8192;
	}

	public final boolean E() {
		return (this.b_3 & 16384) == 16384;
	}

	public final aq D() {
		return this.p;
	}

	public final boolean G() {
		return (this.b_3 & 32768) == 32768;
	}

	public final ay H() {
		return this.r;
	}

	public final boolean I() {
		return (this.b_3 & 65536) == 65536;
	}

	public final b J() {
		return this.s_2;
	}

	public final boolean K() {
		return (this.b_3 & 131072) == 131072;
	}

	public final f L() {
		return this.t;
	}

	public final boolean M() {
		return (this.b_3 & 262144) == 262144;
	}

	public final af N() {
		return this.u_2;
	}

	public final boolean O() {
		return (this.b_3 & 524288) == 524288;
	}

	public final bp P() {
		return this.v;
	}

	public final boolean Q() {
		return (this.b_3 & 1048576) == 1048576;
	}

	public final am R() {
		return this.w;
	}

	public final boolean S() {
		return (this.b_3 & 2097152) == 2097152;
	}

	public final aw T() {
		return this.x;
	}

	public final boolean U() {
		return (this.b_3 & 4194304) == 4194304;
	}

	public final ak V() {
		return this.y;
	}

	public final boolean W() {
		return (this.b_3 & 8388608) == 8388608;
	}

	public final au X() {
		return this.z;
	}

	public final boolean Y() {
		return (this.b_3 & 16777216) == 16777216;
	}

	public final ai Z() {
		return this.A;
	}

	public final boolean aa() {
		return (this.b_3 & 33554432) == 33554432;
	}

	public final as ab() {
		return this.B;
	}

	/**
	 * Initialization check that inspects no field. The first call stores 1 in C, and every call
	 * returns true.
	 */
	public final boolean ac() {
		byte memoized;
		if((memoized = this.C) != -1) {
			return memoized == 1;
		} else {
			this.C = (byte)1;
			return true;
		}
	}

	/**
	 * Writes each present field in ascending field-number order and skips absent fields entirely.
	 * Numbers 17, 21, 22 and 24 to 30 are never written by this class.
	 */
	@Override
	public final void a(com.google.protobuf.jpush.e output) throws IOException {
		// Called only to fill the size cache in D before any bytes are written; its return value
		// is discarded.
		this.c();
		if((this.b_3 & 1) == 1) {
			output.a(1, this.c);
		}

		if((this.b_3 & 2) == 2) {
			output.a(2, this.d_3);
		}

		if((this.b_3 & 4) == 4) {
			output.a(3, this.e_3);
		}

		if((this.b_3 & 8) == 8) {
			output.a(4, this.f_2);
		}

		if((this.b_3 & 16) == 16) {
			output.a(5, this.g);
		}

		if((this.b_3 & 32) == 32) {
			output.a(6, this.h_2);
		}

		if((this.b_3 & 64) == 64) {
			output.a(7, this.i);
		}

		if((this.b_3 & 128) == 128) {
			output.a(8, this.j_2);
		}

		if((this.b_3 & 256) == 256) {
			output.a(9, this.k);
		}

		if((this.b_3 & 512) == 512) {
			output.a(10, this.l);
		}

		if((this.b_3 & 1024) == 1024) {
			output.a(11, this.m_2);
		}

		if((this.b_3 & 2048) == 2048) {
			output.a(12, this.n);
		}

		if((this.b_3 & 4096) == 4096) {
			output.a(13, this.o_2);
		}

		if((this.b_3 & 8192) == 8192) {
			output.a(14, this.p);
		}

		if((this.b_3 & 16384) == 16384) {
			output.a(15, this.q_2);
		}

		if((this.b_3 & 32768) == 32768) {
			output.a(16, this.r);
		}

		if((this.b_3 & 65536) == 65536) {
			// Bit 65536 maps to field number 18, not 17, so bit order and field numbers diverge
			// from here on. The two tables here and in c() must be edited in step.
			output.a(18, this.s_2);
		}

		if((this.b_3 & 131072) == 131072) {
			output.a(19, this.t);
		}

		if((this.b_3 & 262144) == 262144) {
			output.a(20, this.u_2);
		}

		if((this.b_3 & 524288) == 524288) {
			// Bit 524288 jumps to field 23, and bit 1048576 below jumps to field 31.
			output.a(23, this.v);
		}

		if((this.b_3 & 1048576) == 1048576) {
			output.a(31, this.w);
		}

		if((this.b_3 & 2097152) == 2097152) {
			output.a(32, this.x);
		}

		if((this.b_3 & 4194304) == 4194304) {
			output.a(33, this.y);
		}

		if((this.b_3 & 8388608) == 8388608) {
			output.a(34, this.z);
		}

		if((this.b_3 & 16777216) == 16777216) {
			output.a(35, this.A);
		}

		if((this.b_3 & 33554432) == 33554432) {
			output.a(36, this.B);
		}

	}

	// serialized size, computed once and cached
	@Override
	public final int c() {
		int size;
		if((size = this.D) != -1) {
			return size;
		} else {
			// Example: with b_3 = 5 only bits 1 and 4 are set, so size becomes e.b(1, c) plus
			// e.b(3, e_3) and no other field adds anything. With b_3 = 0 the size stays 0.
			size = 0;
			if((this.b_3 & 1) == 1) {
				size = 0 + com.google.protobuf.jpush.e.b(1, this.c);
			}

			if((this.b_3 & 2) == 2) {
				size += com.google.protobuf.jpush.e.b(2, this.d_3);
			}

			if((this.b_3 & 4) == 4) {
				size += com.google.protobuf.jpush.e.b(3, this.e_3);
			}

			if((this.b_3 & 8) == 8) {
				size += com.google.protobuf.jpush.e.b(4, this.f_2);
			}

			if((this.b_3 & 16) == 16) {
				size += com.google.protobuf.jpush.e.b(5, this.g);
			}

			if((this.b_3 & 32) == 32) {
				size += com.google.protobuf.jpush.e.b(6, this.h_2);
			}

			if((this.b_3 & 64) == 64) {
				size += com.google.protobuf.jpush.e.b(7, this.i);
			}

			if((this.b_3 & 128) == 128) {
				size += com.google.protobuf.jpush.e.b(8, this.j_2);
			}

			if((this.b_3 & 256) == 256) {
				size += com.google.protobuf.jpush.e.b(9, this.k);
			}

			if((this.b_3 & 512) == 512) {
				size += com.google.protobuf.jpush.e.b(10, this.l);
			}

			if((this.b_3 & 1024) == 1024) {
				size += com.google.protobuf.jpush.e.b(11, this.m_2);
			}

			if((this.b_3 & 2048) == 2048) {
				size += com.google.protobuf.jpush.e.b(12, this.n);
			}

			if((this.b_3 & 4096) == 4096) {
				size += com.google.protobuf.jpush.e.b(13, this.o_2);
			}

			if((this.b_3 & 8192) == 8192) {
				size += com.google.protobuf.jpush.e.b(14, this.p);
			}

			if((this.b_3 & 16384) == 16384) {
				size += com.google.protobuf.jpush.e.b(15, this.q_2);
			}

			if((this.b_3 & 32768) == 32768) {
				size += com.google.protobuf.jpush.e.b(16, this.r);
			}

			if((this.b_3 & 65536) == 65536) {
				size += com.google.protobuf.jpush.e.b(18, this.s_2);
			}

			if((this.b_3 & 131072) == 131072) {
				size += com.google.protobuf.jpush.e.b(19, this.t);
			}

			if((this.b_3 & 262144) == 262144) {
				size += com.google.protobuf.jpush.e.b(20, this.u_2);
			}

			if((this.b_3 & 524288) == 524288) {
				size += com.google.protobuf.jpush.e.b(23, this.v);
			}

			if((this.b_3 & 1048576) == 1048576) {
				size += com.google.protobuf.jpush.e.b(31, this.w);
			}

			if((this.b_3 & 2097152) == 2097152) {
				size += com.google.protobuf.jpush.e.b(32, this.x);
			}

			if((this.b_3 & 4194304) == 4194304) {
				size += com.google.protobuf.jpush.e.b(33, this.y);
			}

			if((this.b_3 & 8388608) == 8388608) {
				size += com.google.protobuf.jpush.e.b(34, this.z);
			}

			if((this.b_3 & 16777216) == 16777216) {
				size += com.google.protobuf.jpush.e.b(35, this.A);
			}

			if((this.b_3 & 33554432) == 33554432) {
				size += com.google.protobuf.jpush.e.b(36, this.B);
			}

			// Stored before returning, so later calls skip the sum. The cached value stays as it
			// is even if the fields or b_3 change afterwards.
			this.D = size;
			return size;
		}
	}

	/**
	 * Used only to build the shared default instance a.
	 */
	private ab() {
	}

	private ab(ac builder) {
		super((byte) 0);
	}

	/**
	 * Package-level entry point with an extra byte parameter, giving code in this package a way to
	 * reach the private builder constructor; the byte itself is ignored.
	 */
	ab(ac builder, byte marker) {
		this(builder);
	}

	public final bl d() {
		return this.c;
	}

	public final bn f() {
		return this.d_3;
	}

	public final bi h() {
		return this.e_3;
	}

	public final be j() {
		return this.f_2;
	}

	public final d l() {
		return this.g;
	}

	public final h n() {
		return this.h_2;
	}

	public final j p() {
		return this.i;
	}

	public final o r() {
		return this.j_2;
	}

	public final s t() {
		return this.k;
	}

	public final m v() {
		return this.l;
	}

	public final q x() {
		return this.m_2;
	}

	public final u z() {
		return this.n;
	}

	public final bc F() {
		return this.q_2;
	}

	/**
	 * Returns the one shared default instance rather than a new object.
	 */
	public static ab a() {
		return a;
	}

	/**
	 * Returns a new builder from ac.access$7100() with prototype handed to that builder's a
	 * method.
	 */
	public static ac a(ab prototype) {
		return ac.access$7100().a(prototype);
	}
}
