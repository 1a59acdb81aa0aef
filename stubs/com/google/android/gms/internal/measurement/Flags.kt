// Stand-in for Play services' measurement flags: each flag's value is the one set in flags.Registry under its name, else its default.
package com.google.android.gms.internal.measurement

import flags.Registry

class MeasurementFlag(@JvmField val name: String, private val defaultValue: Any) {
    fun b(): Any? = Registry.FLAGS.read(name, defaultValue)
}

class FlagInstance(@JvmField val s: Any)

/** Supplies the object that holds a group of flags. */
class FlagSupplier(flags: Any) {
    @JvmField
    val s = FlagInstance(flags)

    fun get(): Any = s.s
}

private fun flag(name: String, defaultValue: Any) = MeasurementFlag("measurement.$name", defaultValue)

interface l3_2
interface M3_2
interface r3_2
interface c3_2
interface t4_2
interface b4_2
interface x3_2
interface Z2_2

object k3_2 { @JvmField val t = FlagSupplier(m3_2) }
object e3_2 { @JvmField val t = FlagSupplier(g3_2) }
object O3_2 { @JvmField val t = FlagSupplier(Q3_2) }
object R3_2 { @JvmField val t = FlagSupplier(T3_2) }
object L3_2 { @JvmField val t = FlagSupplier(N3_2) }
object q3_2 { @JvmField val t = FlagSupplier(s3_2) }
object b3_2 { @JvmField val t = FlagSupplier(d3_2) }
object s4_2 { @JvmField val t = FlagSupplier(u4_2) }
object a4_2 { @JvmField val t = FlagSupplier(c4_2) }
object w3_2 { @JvmField val t = FlagSupplier(y3_2) }
object Y2_2 { @JvmField val t = FlagSupplier(a3_2) }

object m3_2 : l3_2 { @JvmField val a = flag("m3_2.a", false) }
object N3_2 : M3_2 { @JvmField val a = flag("N3_2.a", false) }
object s3_2 : r3_2 { @JvmField val a = flag("s3_2.a", false) }
object d3_2 : c3_2 { @JvmField val a = flag("d3_2.a", false) }
object u4_2 : t4_2 { @JvmField val a = flag("u4_2.a", false) }
object c4_2 : b4_2 { @JvmField val a = flag("c4_2.a", false) }
object y3_2 : x3_2 { @JvmField val c = flag("y3_2.c", false) }
object a3_2 : Z2_2 { @JvmField val a = flag("a3_2.a", false) }

object Q3_2 {
    @JvmField val a = flag("Q3_2.a", false)
    @JvmField val e = flag("Q3_2.e", 0L)
    @JvmField val f = flag("Q3_2.f", "")
}

object T3_2 {
    @JvmField val d = flag("T3_2.d", false)
    @JvmField val f = flag("T3_2.f", false)
    @JvmField val h = flag("T3_2.h", false)
}

object g3_2 {
    @JvmField val c = flag("g3_2.c", false)
    @JvmField val d = flag("g3_2.d", 0L)
    @JvmField val e = flag("g3_2.e", "")
    @JvmField val h = flag("g3_2.h", "")
    @JvmField val i = flag("g3_2.i", 0L)
    @JvmField val j = flag("g3_2.j", 0L)
    @JvmField val n = flag("g3_2.n", "")
    @JvmField val q = flag("g3_2.q", 0L)
    @JvmField val w = flag("g3_2.w", 0L)
    @JvmField val K = flag("g3_2.K", 0L)
    @JvmField val N = flag("g3_2.N", "")
    @JvmField val P = flag("g3_2.P", 0L)
    @JvmField val S = flag("g3_2.S", 0L)
    @JvmField val X = flag("g3_2.X", 0L)
    @JvmField val a0 = flag("g3_2.a0", "")
    @JvmField val e0 = flag("g3_2.e0", 0L)
    @JvmField val h0 = flag("g3_2.h0", 0L)
    @JvmField val m0 = flag("g3_2.m0", 0L)
    @JvmField val n0 = flag("g3_2.n0", 0L)
    @JvmField val p0 = flag("g3_2.p0", 0L)
    @JvmField val t0 = flag("g3_2.t0", 0L)
    @JvmField val u0 = flag("g3_2.u0", "")
    @JvmField val v0 = flag("g3_2.v0", 0L)
    @JvmField val w0 = flag("g3_2.w0", "")
}
