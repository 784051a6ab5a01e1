package c7

/** kotlin.Unit.INSTANCE under the name the decompiled Java callers use. */
object v_2 {
    @JvmField
    val a: Unit = Unit
}
