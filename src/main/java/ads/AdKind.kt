package ads

/** The kind of ad cache a shared pool keeps, by id; AdType is the default (MultiActionSupplier kind 9). */
sealed class AdKind(val id: Int) {
    object AdType : AdKind(-1)

    companion object {
        val all: List<AdKind> get() = listOf(AdType)
    }
}
