package reflection

object ClassMapping {
    /** The Java class behind a Kotlin class reference; null for none. */
    @JvmStatic
    fun javaClassOf(kotlinClass: kotlin.jvm.internal.ClassBasedDeclarationContainer?): Class<*>? = kotlinClass?.jClass
}
